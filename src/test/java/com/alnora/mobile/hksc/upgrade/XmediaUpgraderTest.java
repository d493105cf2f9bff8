/*
 * Runs the app's upgrade against the test server, with a new server and driver for each test from
 * AppTestBase. Home or Settings asks for the listed version, and confirming the dialog downloads
 * the archive to the path XMFileUtil gives for XmediaUpgrader.UPGRADE_FILE. Robolectric's package
 * manager shadow plays the platform: tests set the installed versionCode, the signatures and what
 * the archive at that path reads as. The main looper only moves when a test calls idleFor, so
 * delayed checks run exactly when a test advances the clock.
 */
package com.alnora.mobile.hksc.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.activity.HomeActivity;
import com.alnora.mobile.hksc.activity.SettingsActivity;
import com.alnora.mobile.hksc.start.AppTestBase;
import com.alnora.mobile.hksc.start.StandInData;
import com.alnora.mobile.hksc.utils.XMFileUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The upgrade: the stand-in lists version 1.1.0 (versionCode 2) of this package; the manifest is versionCode 1. */
public class XmediaUpgraderTest extends AppTestBase {

    /**
     * Each test gets a new instance, so this reads the application Robolectric created for that
     * test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Shared opening of the download tests: Home's check is delayed, so the clock is moved past it
     * before waiting for the dialog's version text.
     */
    private void homeOffersTheUpgrade() {
        app.launch(new Intent(context, HomeActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(app.waitFor(5000, () -> app.texts().contains("1.1.0")));
    }

    @Test
    public void homeChecksFiveSecondsAfterItStarts() {
        app.launch(new Intent(context, HomeActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // At 4 s of looper time the check has not run yet, so waitFor gives up and returns false;
        // one more second reaches the 5 s mark.
        assertFalse(app.waitFor(500, () -> app.texts().contains("1.1.0")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(app.waitFor(5000, () -> app.texts().contains("Faster start and a new live guide.")));
        assertTrue(app.texts().contains("1.1.0"));
    }

    @Test
    public void settingsVersionRowSaysLatestWhenInstalledIsNewest() {
        // Raising the installed versionCode to 2, equal to the listed one, makes the app say it is
        // up to date instead of offering 1.1.0.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 2;
        app.launch(new Intent(context, SettingsActivity.class)).step("tap version_item").step("tap update");
        assertTrue(app.waitFor(3000, () -> context.getString(R.string.latest_version).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(app.texts().contains("1.1.0"));
    }

    @Test
    public void downloadThenAsksTheSystemToInstallThroughTheFileProvider() {
        // The platform's part: the downloaded archive is this package, signed like the installed app.
        Signature signature = new Signature("30820122");
        // The installed app and the archive share one signature, and the archive's info is
        // registered for the exact path the upgrader saves to.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures = new Signature[] {signature};
        PackageInfo archive = new PackageInfo();
        archive.packageName = context.getPackageName();
        archive.signatures = new Signature[] {signature};
        File file = new File(XMFileUtil.getDefaultFilePath(XmediaUpgrader.UPGRADE_FILE));
        shadowOf(context.getPackageManager()).setPackageArchiveInfo(file.getPath(), archive);

        homeOffersTheUpgrade();
        app.step("tap upgrade_sure");
        assertTrue(app.waitFor(5000, () -> !app.externalUrls.isEmpty()));
        // The install request names the file through the app's file provider authority rather than
        // a file path; 6144 is the full size the server sends.
        assertEquals("content://" + context.getPackageName() + ".fileprovider/upgrade/netupdate.bin", app.externalUrls.get(0));
        assertEquals(6144, file.length());
    }

    @Test
    public void aWholeFileSentDespiteTheRangeReplacesAnEarlierPart() throws Exception {
        byte[] whole = new byte[6144];
        // The real bytes are fetched here, before the handler is swapped, so this request is not
        // counted.
        try (java.io.InputStream in = new java.net.URL(server.getApiAddress().replace("/api/", "/files/upgrade-11.apk")).openStream()) {
            new java.io.DataInputStream(in).readFully(whole);
        }
        // This server answers every download with the whole file (200), whatever Range it is asked.
        java.util.concurrent.atomic.AtomicInteger downloads = new java.util.concurrent.atomic.AtomicInteger();
        com.sun.net.httpserver.HttpServer http = StandInData.field(server, "mServer");
        http.removeContext("/files/");
        http.createContext("/files/", ex -> {
            downloads.addAndGet(ex.getRequestHeaders().containsKey("Range") ? 1 : 0);
            ex.sendResponseHeaders(200, whole.length);
            ex.getResponseBody().write(whole);
            ex.close();
        });
        homeOffersTheUpgrade();
        File file = new File(XMFileUtil.getDefaultFilePath(XmediaUpgrader.UPGRADE_FILE));
        // A 1000-byte prefix left from an earlier try makes the app ask with Range. If the
        // 6144-byte whole reply were appended, the file would reach 7144 bytes and never equal
        // 6144.
        java.nio.file.Files.write(file.toPath(), java.util.Arrays.copyOf(whole, 1000));
        app.step("tap upgrade_sure");
        assertTrue(app.waitFor(5000, () -> file.length() == whole.length));
        app.settle(1000);
        assertArrayEquals(whole, java.nio.file.Files.readAllBytes(file.toPath()));
        assertEquals(1, downloads.get());
    }

    @Test
    public void aFileThatIsNotThisAppSignedLikeItIsNotInstalled() {
        homeOffersTheUpgrade();
        app.step("tap upgrade_sure");
        // No archive info is registered here, so the file is not taken as this package. No install
        // URL appears within 2 s, even though the download completed.
        assertFalse(app.waitFor(2000, () -> !app.externalUrls.isEmpty()));
        assertEquals(6144, new File(XMFileUtil.getDefaultFilePath(XmediaUpgrader.UPGRADE_FILE)).length());
    }

    @Test
    public void failedDownloadShowsItsFailedState() {
        homeOffersTheUpgrade();
        // Stopping the server after the dialog is shown makes the download request itself fail.
        server.stop();
        app.step("tap upgrade_sure");
        assertTrue(app.waitFor(5000, () -> app.texts().contains(context.getString(R.string.dialog_downloadfail))));
    }
}
