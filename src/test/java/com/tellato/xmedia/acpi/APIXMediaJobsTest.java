/*
 * End-to-end tests of the SDK facades for users, VOD, live, play, products, upgrades and ads, run
 * against a StubServer started on a free port before each test and stopped after it. useServer
 * points the main and the ad API managers at the server and clears the stored ad device sign. A
 * test can also swap in a subclassed server through the same method. Verification codes are read
 * from what the server prints to System.out, and signIn chains code request, code check,
 * registration and login. Result codes in the assertions are those each scenario expects from the
 * server.
 */
package com.tellato.xmedia.acpi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alnora.crypto.api.XMediaCryptoJNI;
import com.tellato.xmedia.elements.ElementContentInfo;
import com.tellato.xmedia.elements.ElementMenuInfo;
import com.tellato.xmedia.elements.ReturnADElement;
import com.tellato.xmedia.elements.ReturnAppUpgradeElement;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.requester.ADXMediaApiUtil;
import com.tellato.xmedia.requester.ADXMediaHttpUtil;
import com.tellato.xmedia.requester.XMediaApiUtil;
import com.tellato.xmedia.requester.XMediaHttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** Each SDK job through its facade against the server stand-in, started in-process on a free port. */
@RunWith(RobolectricTestRunner.class)
public class APIXMediaJobsTest {

	/**
	 * The server the facades talk to; useServer stops the previous one before replacing it, and
	 * stopServer stops it after each test.
	 */
	private StubServer mServer;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the OS choose a free port.
		useServer(StubServer.start(0));
		assertTrue(XMediaCryptoJNI.init(RuntimeEnvironment.getApplication()));
	}

	@After
	public void stopServer() {
		mServer.stop();
	}

	/**
	 * Re-initialises both managers with the new server's addresses and the same device fields each
	 * time, so a server swapped in mid-test is used by every later call; the empty device sign
	 * means ad calls start unsigned until initADApi.
	 */
	private void useServer(StubServer server) {
		if (mServer != null) {
			mServer.stop();
		}
		mServer = server;
		XMediaACPIManager.newInstance().initAPI(server.getApiAddress(), "0a:1b:2c:3d:4e:5f", "phone", "HK", "1.0",
				"test phone", "model", "maker", "15", "sn-1", false, "");
		XMediaADAPIManager.newInstance().initAPI(server.getAdAddress(), "0a:1b:2c:3d:4e:5f", "phone", "HK", "1.0", false, "");
		ADXMediaApiUtil.setDeviceSign("");
	}

	/** Asks a code and reads it where the stand-in "sends" it: its console. */
	private static String requestCode(String account, int useType) {
		// System.out is swapped for a capturing stream only around the request and restored in
		// finally, even when the assertion fails.
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			assertEquals(0, new APIXMediaUser().getPhoneOrEmailCode(account, useType).resultCode);
		} finally {
			System.setOut(console);
		}
		// The code is the digits in a printed line of the form "code <digits> sent to <account>".
		Matcher code = Pattern.compile("code (\\d+) sent to " + account).matcher(printed.toString());
		assertTrue(code.find());
		return code.group(1);
	}

	/**
	 * Registers a fresh phone and logs in; the login also stores the token where later facade
	 * calls read it, as registerLoginLogout checks through XMediaApiUtil.getUserToken().
	 */
	private static ReturnDefaultElement signIn(String phone, String password) {
		APIXMediaUser user = new APIXMediaUser();
		assertEquals(0, user.checkPhoneOrEmailCode(phone, requestCode(phone, 0)).resultCode);
		assertEquals(0, user.register(phone, password, "", "", "", phone, "", null).resultCode);
		return user.login(phone, password, false);
	}

	@Test
	public void registerLoginLogout() {
		APIXMediaUser user = new APIXMediaUser();
		String code = requestCode("91234567", 0);
		// Appending a digit makes a wrong code, expected to give 1; the right code still passes
		// afterwards.
		assertEquals(1, user.checkPhoneOrEmailCode("91234567", code + "0").resultCode);
		assertEquals(0, user.checkPhoneOrEmailCode("91234567", code).resultCode);
		assertEquals(0, user.register("91234567", "secret", "", "", "", "91234567", "", null).resultCode);
		// Registering the same phone again gives 1000, and so does asking a register code for it.
		assertEquals(1000, user.register("91234567", "other", "", "", "", "91234567", "", null).resultCode);
		assertEquals(1000, user.getPhoneOrEmailCode("91234567", 0).resultCode);

		// 1002 for a wrong password, 1001 for a phone never registered.
		assertEquals(1002, user.login("91234567", "wrong", false).resultCode);
		assertEquals(1001, user.login("97654321", "secret", false).resultCode);
		ReturnDefaultElement in = user.login("91234567", "secret", false);
		assertEquals(0, in.resultCode);
		assertEquals("91234567", in.userInfo.phone);
		// No product has been bought, so the package name is empty.
		assertEquals("", in.userInfo.validPackage);
		assertEquals(in.token, XMediaApiUtil.getUserToken());

		assertEquals(0, user.logout().resultCode);
		// The server forgets the token: sent again it is refused.
		XMediaACPIManager.newInstance().setToken(in.token);
		assertEquals(1009, new APIXMediaVod().queryFavorityList("vod").resultCode);
		assertEquals(1009, user.logout().resultCode);
	}

	@Test
	public void forgottenPasswordIsResetWithCode() {
		signIn("92345678", "old");
		APIXMediaUser user = new APIXMediaUser();
		// A useType 1 code for a phone never registered gives 1001.
		assertEquals(1001, user.getPhoneOrEmailCode("98888888", 1).resultCode);
		// Setting a new password before a useType 1 code is checked gives 1; after the check it
		// succeeds and only the new password logs in.
		assertEquals(1, user.updatePswByPhoneOrEmail("92345678", "new").resultCode);
		assertEquals(0, user.checkPhoneOrEmailCode("92345678", requestCode("92345678", 1)).resultCode);
		assertEquals(0, user.updatePswByPhoneOrEmail("92345678", "new").resultCode);
		assertEquals(1002, user.login("92345678", "old", false).resultCode);
		assertEquals(0, user.login("92345678", "new", false).resultCode);
	}

	@Test
	public void favouritesAddListCancel() {
		APIXMediaVod vod = new APIXMediaVod();
		// Without a token favourites are refused with 1009.
		assertEquals(1009, vod.addFavority(1, "vod", "v2001").resultCode);
		signIn("93456789", "pw");

		// A first argument of 1 adds and 0, further down, cancels; an unknown content id gives 1.
		assertEquals(0, vod.addFavority(1, "vod", "v2001").resultCode);
		assertEquals(1, vod.addFavority(1, "vod", "no-such-content").resultCode);
		ReturnDefaultElement list = vod.queryFavorityList("vod");
		assertEquals(1, list.pageCount);
		assertEquals("Tea House Days", list.contents.get(0).name);
		assertEquals("0", list.contents.get(0).playProgress);
		// The detail reply carries the favourite flag, checked again after cancelling.
		assertTrue(vod.queryContentDetailInfo("v2001").contentInfo.isFavorites);

		assertEquals(0, vod.addFavority(0, "vod", "v2001").resultCode);
		assertTrue(vod.queryFavorityList("vod").contents.isEmpty());
		assertFalse(vod.queryContentDetailInfo("v2001").contentInfo.isFavorites);
	}

	@Test
	public void historyRecordListDelete() {
		APIXMediaVod vod = new APIXMediaVod();
		assertEquals(1009, vod.queryPlayHistoryList().resultCode);
		signIn("94567890", "pw");

		// An episode record with sort "2" and progress "95", then a film record with an empty
		// sort.
		assertEquals(0, vod.addPlayHistory("v2001", "v2001-2", "", "2", "95").resultCode);
		assertEquals(0, vod.addPlayHistory("v1001", "v1001", "", "", "10").resultCode);
		ReturnDefaultElement list = vod.queryPlayHistoryList();
		assertEquals(2, list.contents.size());
		// The record added last is expected first in the list.
		assertEquals("v1001", list.contents.get(0).contentId);
		ElementContentInfo series = list.contents.get(1);
		assertEquals("2", series.playSort);
		assertEquals("95", series.playProgress);
		assertTrue(series.playTime > 0);

		assertEquals(0, vod.deletePlayHistoryList("v1001").resultCode);
		assertEquals(1, vod.queryPlayHistoryList().contents.size());
		// The literal "all" clears the whole history.
		assertEquals(0, vod.deletePlayHistoryList("all").resultCode);
		assertTrue(vod.queryPlayHistoryList().contents.isEmpty());
	}

	@Test
	public void catalogue() {
		APIXMediaVod vod = new APIXMediaVod();
		// Menu ids from this reply feed the next queries, so the order of the tabs matters to
		// every later lookup here.
		ReturnDefaultElement tabs = vod.queryMenuList(0, "US_en");
		assertEquals(4, tabs.menus.size());
		assertEquals("VOD", tabs.menus.get(2).menuName);
		assertEquals("user", tabs.menus.get(3).type);
		ElementMenuInfo movies = vod.queryMenuList(tabs.menus.get(2).menuId, "US_en").menus.get(0);
		assertEquals("movie", movies.categoryId);

		ElementMenuInfo.MenuRecommendInfo row = vod.queryMenuRecommends(movies.menuId).menus.get(0).recommend.get(0);
		assertEquals("v1001", row.rContent.get(0).url);
		// Poster URLs are expected beside the API: the API address with "api/" replaced by "img/".
		assertTrue(row.rContent.get(0).poster.startsWith(mServer.getApiAddress().replace("api/", "img/")));
		ElementMenuInfo.MenuRecommendContentInfo live = vod.queryMenuRecommends(tabs.menus.get(1).menuId)
				.menus.get(0).recommend.get(0).rContent.get(1);
		assertEquals("live", live.type);
		assertEquals("vip-month", live.productId);

		ReturnDefaultElement page = vod.queryCategoryContentList(2, 2, "vod", "movie");
		assertEquals(5, page.pageCount);
		assertEquals("v1005", page.contents.get(0).contentId);
		ElementContentInfo detail = vod.queryContentDetailInfo("v2001").contentInfo;
		assertEquals("TVSERIES", detail.templateModel);
		assertEquals(6, detail.episodes.size());
		assertEquals("v2001-6", detail.episodes.get(5).contentId);
		ReturnDefaultElement related = vod.querySimilarContentList("v2001", 30, 0);
		assertEquals(2, related.contents.size());
		assertEquals("v2002", related.contents.get(0).contentId);
		assertEquals("v2003", new APIXMediaGlobalSearch().search("vod", 30, 0, "harbour").contents.get(0).content.get(1).id);

		APIXMediaLive channels = new APIXMediaLive();
		assertEquals("s102", channels.queryAllChannel(0, -1).channels.get(1).scheduleId);
		ReturnDefaultElement epg = channels.queryChannelEpgList("c1", "0");
		assertEquals(20, epg.schedules.size());
		Calendar twoDaysAgo = Calendar.getInstance();
		twoDaysAgo.add(Calendar.DAY_OF_MONTH, -2);
		// The first EPG day is expected two days before today; Locale.ROOT keeps the formatted
		// date independent of the machine's locale.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(twoDaysAgo.getTime()), epg.schedules.get(0).date);

		APIXMediaBase base = new APIXMediaBase();
		assertEquals(360, base.queryConfig().sysInfo.pVodDuration);
		assertEquals(5, base.queryStartAnnimation().animation.duration);
		assertFalse(base.getTips(0).enContent.isEmpty());
	}

	@Test
	public void playFreePaidAndPreview() {
		APIXMediaPlay play = new APIXMediaPlay();
		// Before sign-in playAuth gives 1009.
		assertEquals(1009, play.playAuth("v1001", "vod", null).resultCode);
		signIn("95678901", "pw");

		ReturnDefaultElement free = play.playAuth("v2001-3", "vod", null);
		assertEquals(0, free.resultCode);
		// The play code returned with the URL is passed back when reporting playing time.
		assertTrue(free.playUrl.endsWith("/media/vod/v2001-3/auto.mp4"));
		assertEquals(0, play.playDurationRecord("v2001-3", "vod", free.playCode, "60", "1").resultCode);
		// For a user with no product, v1002 and live schedule s102 give 2000, while s101 plays.
		assertEquals(2000, play.playAuth("v1002", "vod", null).resultCode);
		assertEquals(2000, play.playAuth("s102", "live", null).resultCode);
		assertEquals(0, play.playAuth("s101", "live", null).resultCode);

		// playNoAuth needs no sign-in; v1002 has a preview URL, v1004 gives 2000.
		assertTrue(play.playNoAuth("v1002", "preview", "vod").playUrl.endsWith("/media/preview/v1002.mp4"));
		assertEquals(2000, play.playNoAuth("v1004", "preview", "vod").resultCode);

		APIXMediaProduct product = new APIXMediaProduct();
		// Two products on sale, but none valid and no orders for a new user.
		assertEquals(2, product.queryProductList().products.size());
		assertTrue(product.queryValidProductList().products.isEmpty());
		assertTrue(product.queryOrderList().orders.isEmpty());
	}

	@Test
	public void paidContentPlaysWhenBillingSaysPaid() throws Exception {
		// One day from now in epoch ms; expiredTime is later compared with until / 1000, seconds.
		final long until = System.currentTimeMillis() + 86400000L;
		// A subclassed server whose paidUntil reports vip-month as paid until that time; listen(0)
		// starts it on a free port and useServer stops the one from startServer.
		useServer(new StubServer() {
			@Override
			protected long paidUntil(String userId, String productId) {
				return "vip-month".equals(productId) ? until : 0;
			}
		}.listen(0));
		assertEquals("VIP monthly", signIn("96789012", "pw").userInfo.validPackage);

		assertEquals(0, new APIXMediaPlay().playAuth("v1002", "vod", null).resultCode);
		// v3002 is expected to stay locked with only vip-month paid.
		assertEquals(2000, new APIXMediaPlay().playAuth("v3002", "vod", null).resultCode);
		ReturnDefaultElement valid = new APIXMediaProduct().queryValidProductList();
		assertEquals(1, valid.products.size());
		assertEquals(String.valueOf(until / 1000), valid.products.get(0).expiredTime);
	}

	@Test
	public void upgradeVersionsAndDownload() throws Exception {
		APIXMediaAppUpgrade upgrade = new APIXMediaAppUpgrade();
		// Versions are found by package name; another package gets an empty list and download id
		// "0" gives 1.
		ReturnAppUpgradeElement versions = upgrade.checkUpgrade("com.alnora.mobile.hksc");
		assertEquals(2, versions.allVersion.get(0).versionCode);
		assertTrue(upgrade.checkUpgrade("com.example.other").allVersion.isEmpty());
		assertEquals(1, upgrade.obtainDownloadAddress("0").resultCode);

		String url = upgrade.obtainDownloadAddress(versions.allVersion.get(0).id).downloadUrl;
		HttpURLConnection whole = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(6144, whole.getContentLength());
		whole.disconnect();
		// Resumed as XmediaDownLoader asks: from the bytes already saved to the total size.
		HttpURLConnection rest = (HttpURLConnection) new URL(url).openConnection();
		// HTTP ranges are inclusive, but the file ends at byte 6143, so 6000 to 6144 is expected
		// to yield 6144 - 6000 = 144 bytes with status 206.
		rest.setRequestProperty("Range", "bytes=6000-6144");
		assertEquals(HttpURLConnection.HTTP_PARTIAL, rest.getResponseCode());
		InputStream in = rest.getInputStream();
		int read = 0;
		while (in.read() != -1) {
			read++;
		}
		in.close();
		assertEquals(144, read);
	}

	@Test
	public void adSignContentShow() {
		APIXMediaAD ad = new APIXMediaAD();
		// Before initADApi there is no device sign and ad queries give 1001; initADApi stores the
		// sign later ad calls send.
		assertEquals(1001, ad.queryAdsByAdsense("BottomBanner").resultCode);
		assertEquals(0, ad.initADApi().resultCode);
		assertFalse(ADXMediaApiUtil.getDeviceSign().isEmpty());

		ReturnADElement banner = ad.queryAdsByAdsense("BottomBanner");
		assertEquals("ad-101", banner.adDetail.adId);
		assertTrue(banner.adDetail.materials.get(0).url.endsWith("/img/ad-banner.png"));
		// The VodStart material is a video, unlike the banner's image.
		assertTrue(ad.queryAdsByAdsense("VodStart").adDetail.materials.get(0).url.endsWith(".mp4"));
		assertEquals(0, ad.postAdPlayRecord(banner.adDetail.adId, banner.adDetail.materials.get(0).materialId,
				banner.adDetail.scheduleId, "", "ok").resultCode);

		// A sign the server never issued makes the play record fail with 1001.
		ADXMediaApiUtil.setDeviceSign("not-issued");
		assertEquals(1001, ad.postAdPlayRecord("ad-101", 1, "as-101", "", "ok").resultCode);
	}

	/** A server that takes the connection but never answers: the requests give up after the read timeout. */
	@Test
	public void aServerThatNeverAnswersTimesOut() throws Exception {
		// Calls run on another thread with a 5 s cap, so a hang fails the test instead of blocking
		// the run.
		ExecutorService caller = Executors.newSingleThreadExecutor();
		// The OS accepts connections on the backlog, but nothing reads them, so each request waits
		// for a reply that never comes.
		try (ServerSocket silent = new ServerSocket(0, 8, InetAddress.getLoopbackAddress())) {
			String address = "http://127.0.0.1:" + silent.getLocalPort() + "/";
			XMediaACPIManager.newInstance().setAPIAddress(address);
			XMediaADAPIManager.newInstance().setAPIAddress(address);
			// Built only to change the timeouts later requests use: 500 ms here, set back to 10000
			// in finally so later tests are not cut short.
			new XMediaHttpUtil(10000, 500);
			new ADXMediaHttpUtil(10000, 500);
			// -1 is the result code expected when no reply arrives in time.
			assertEquals(-1, (int) caller.submit(() -> new APIXMediaVod().queryFavorityList("vod").resultCode).get(5, TimeUnit.SECONDS));
			assertEquals(-1, (int) caller.submit(() -> new APIXMediaAD().queryAdsByAdsense("BottomBanner").resultCode).get(5, TimeUnit.SECONDS));
		} finally {
			caller.shutdownNow();
			new XMediaHttpUtil(10000, 10000);
			new ADXMediaHttpUtil(10000, 10000);
		}
	}
}
