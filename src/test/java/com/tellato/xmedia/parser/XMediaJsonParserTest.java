/*
 * Tests the main JSON parser: a flat reply with nested menu, recommend, content and episode lists
 * binds into one ReturnDefaultElement, a reply that is not JSON gives null, and parseLoginRel
 * called with true is expected to save the returned token in XMediaApiUtil.
 */
package com.tellato.xmedia.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tellato.xmedia.elements.ElementContentInfo;
import com.tellato.xmedia.elements.ElementMenuInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.requester.XMediaApiUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class XMediaJsonParserTest {

	private static byte[] utf8(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	@Test
	public void flatReplyBindsWithNestedLists() {
		// One reply carries both menus and contents; currPage is left out so its default can be
		// checked.
		String reply = "{\"resultCode\":0,\"description\":\"ok\",\"pageCount\":2,"
				+ "\"menus\":[{\"menuId\":3,\"menuName\":\"电影\",\"type\":\"vod\",\"categoryId\":\"c9\","
				+ "\"recommend\":[{\"title\":\"Hot\",\"rContent\":[{\"title\":\"A\",\"type\":\"live\",\"url\":\"s1\"}]}]}],"
				+ "\"contents\":[{\"contentId\":\"42\",\"playTime\":1700000000000,"
				+ "\"episodes\":[{\"contentId\":\"42-1\",\"name\":\"E1\",\"sort\":\"1\"}]}]}";
		ReturnDefaultElement re = new XMediaJsonParser().parse(utf8(reply));

		assertEquals(0, re.resultCode);
		assertEquals(2, re.pageCount);
		// A missing currPage reads -1, not 0.
		assertEquals(-1, re.currPage);
		ElementMenuInfo menu = re.menus.get(0);
		assertEquals(3, menu.menuId);
		// The non-ASCII name must survive the UTF-8 encoding in utf8().
		assertEquals("电影", menu.menuName);
		ElementMenuInfo.MenuRecommendContentInfo item = menu.recommend.get(0).rContent.get(0);
		assertEquals("live", item.type);
		assertEquals("s1", item.url);
		ElementContentInfo content = re.contents.get(0);
		// 1700000000000 is larger than 2147483647, so playTime must be bound as a long.
		assertEquals(1700000000000L, content.playTime);
		assertEquals("42-1", content.episodes.get(0).contentId);

		// A reply that is not JSON gives null instead of an exception the requesters don't catch.
		assertNull(new XMediaJsonParser().parse(utf8("<html>502 Bad Gateway</html>")));
	}

	@Test
	public void loginReplyStoresToken() {
		// Cleared first so the token read afterwards can only come from this parse.
		XMediaApiUtil.setUserToken("");
		String reply = "{\"resultCode\":0,\"description\":\"\",\"token\":\"tk-7\","
				+ "\"userInfo\":{\"userid\":\"u1\",\"name\":\"amy\"}}";
		ReturnDefaultElement re = new XMediaJsonParser().parseLoginRel(utf8(reply), true);

		assertEquals("amy", re.userInfo.name);
		assertEquals("tk-7", XMediaApiUtil.getUserToken());
	}
}
