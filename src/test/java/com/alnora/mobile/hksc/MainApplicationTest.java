/*
 * Checks the application's start-up wiring under Robolectric. The main and ad API managers must
 * point at their default addresses with the device type "phone". A stored token and a stored
 * address override must be applied again when onCreate runs.
 */
package com.alnora.mobile.hksc;

import static org.junit.Assert.assertEquals;

import com.alnora.mobile.hksc.utils.XMConstant;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.acpi.XMediaADAPIManager;
import com.tellato.xmedia.requester.XMediaApiUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startUpPointsTheApiAtTheAddressAndKeepsTheLogin() {
        assertEquals(XMConstant.DEFAULT_API_ADDRESS, XMediaACPIManager.newInstance().getAPIAddress());
        assertEquals(XMConstant.DEFAULT_AD_API_ADDRESS, XMediaADAPIManager.newInstance().getAPIAddress());
        assertEquals("phone", XMediaACPIManager.newInstance().getDeviceType());

        // A restart after login and a stored address override.
        XMLocalSetting.newInstance().setToken("token-1");
        XMLocalSetting.newInstance().setAPIAddr("http://localhost:8080/api");
        // Running onCreate again re-reads the settings just stored, as a new process start would.
        RuntimeEnvironment.getApplication().onCreate();
        // The stored address comes back with a slash appended.
        assertEquals("http://localhost:8080/api/", XMediaACPIManager.newInstance().getAPIAddress());
        assertEquals("token-1", XMediaApiUtil.getUserToken());
        // Emptying both settings afterwards stops later tests from starting logged in or with the
        // override.
        XMLocalSetting.newInstance().setAPIAddr("");
        XMLocalSetting.newInstance().setToken("");
    }
}
