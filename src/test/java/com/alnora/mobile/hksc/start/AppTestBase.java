package com.alnora.mobile.hksc.start;

import com.alnora.mobile.hksc.utils.NetworkChangeMonitor;
import com.alnora.mobile.hksc.utils.XMLocalSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * Tests of the app's jobs: each runs the app as its start does, against the server stand-in started
 * in-process on a free port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTestBase {

    protected StubServer server;
    protected AppDriver app;

    @Before
    public void startApp() throws Exception {
        server = StubServer.start(0);
        app = new AppDriver(server.getApiAddress(), server.getAdAddress());
        app.quiet = true;
    }

    @After
    public void stopApp() throws Exception {
        app.finishAll();
        server.stop();
        // Each test's application is new, but these singletons would keep the last one's context.
        forget(XMLocalSetting.class, "sSettingInstance");
        forget(NetworkChangeMonitor.class, "mInstance");
    }

    private static void forget(Class<?> type, String field) throws Exception {
        java.lang.reflect.Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
