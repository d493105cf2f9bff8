/*
 * Saves a VOD and a live test address in TestVideoAddressActivity, then opens each details screen
 * and reads the URL its player was given. save fills a row's edit box, taps its save button and
 * expects the Saved toast. played closes every screen and launches a details screen with the same
 * extras Home uses. Saving an empty VOD address clears the setting, and playback goes back to the
 * server's own VOD path.
 */
package com.alnora.mobile.hksc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.start.AppTestBase;
import com.alnora.mobile.hksc.utils.StartActivityTool;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.alnora.mobile.hksc.videoplayer.VodVideoView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Test video address: its settings row is hidden, so it is opened directly. */
public class TestVideoAddressActivityTest extends AppTestBase {

    private void save(String row, String address) {
        // Toasts are reset first, so the Saved check sees only this save's toast.
        ShadowToast.reset();
        ((EditText) app.view(row).findViewById(R.id.address_edit)).setText(address);
        app.click(app.view(row).findViewById(R.id.address_save));
        // settle(100) lets the save handler run before the toast is read.
        app.settle(100);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    /** The address the player of the detail screen is given, as Home's rows open it. */
    private String played(Class<?> screen, String id, String player) {
        // All screens are finished first, so the launched details screen is the current one whose
        // player is looked up.
        app.finishAll();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(StartActivityTool.CONTENT_ID, id)
                .putExtra(StartActivityTool.CHANNNEL_ID, "").putExtra(StartActivityTool.QUALITY, ""));
        VodVideoView view = (VodVideoView) app.view(player);
        // The play URL is set only after the details request answers, so it is polled for up to
        // eight seconds; the wait is not asserted, and the method returns whatever the player
        // holds then.
        app.waitFor(8000, () -> view.getPlayUrl() != null && !view.getPlayUrl().isEmpty());
        return view.getPlayUrl();
    }

    @Test
    public void savedAddressesArePlayedAndAnEmptySaveClearsThem() {
        logIn("55501234", "secret12");
        // Both addresses are built from the API address by replacing its api/ segment with a media
        // path on the same server.
        String vod = server.getApiAddress().replace("api/", "media/test/vod.mp4");
        String live = server.getApiAddress().replace("api/", "media/test/live.m3u8");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), TestVideoAddressActivity.class));
        save("vod_item", vod);
        save("live_item", live);
        assertEquals(vod, played(VodDetailsActivity.class, "v1001", "vod_videoplayer"));
        assertEquals(live, played(LiveDetailsActivity.class, "s101", "live_videoplayer"));

        app.finishAll();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), TestVideoAddressActivity.class));
        // On reopening, the saved VOD address is shown in square brackets.
        assertTrue(app.texts().contains("[" + vod + "]"));
        save("vod_item", "");
        assertEquals("", XMLocalSetting.newInstance().getVodAddress());
        // With the address cleared, the player is given the server's VOD path for v1001 instead.
        assertTrue(played(VodDetailsActivity.class, "v1001", "vod_videoplayer").contains("/media/vod/v1001"));
    }
}
