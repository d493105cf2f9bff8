package com.alnora.mobile.hksc.start;

import com.alnora.mobile.hksc.utils.NetworkChangeMonitor;
import com.alnora.mobile.hksc.utils.PlayerTimerHelper;
import com.alnora.mobile.hksc.utils.XMLocalSetting;

import android.content.Intent;

import com.alnora.mobile.hksc.activity.LoginFirstActivity;
import com.tellato.xmedia.acpi.APIXMediaUser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        server = createServer();
        app = new AppDriver(server.getApiAddress(), server.getAdAddress());
        app.quiet = true;
    }

    /** The stand-in this test runs against; a test may give one of its own (for example one that bills as paid). */
    protected StubServer createServer() throws Exception {
        return StubServer.start(0);
    }

    /** A user the stand-in knows, registered through the SDK. */
    protected void register(String phone, String password) {
        APIXMediaUser user = new APIXMediaUser();
        user.getPhoneOrEmailCode(phone, 0);
        user.checkPhoneOrEmailCode(phone, AppDriver.codeSentTo(phone));
        user.register(phone, password, "", "", "", phone, "", null);
    }

    /** A user the stand-in knows (registered through the SDK), logged in through the app's own login screen. */
    protected void logIn(String phone, String password) {
        register(phone, password);
        app.launch(new Intent(RuntimeEnvironment.getApplication(), LoginFirstActivity.class))
                .step("type login_username " + phone)
                .step("type login_password " + password)
                .step("tap next");
        app.waitFor(5000, () -> !(app.current() instanceof LoginFirstActivity));
        app.finishAll();
    }

    @After
    public void stopApp() throws Exception {
        app.finishAll();
        server.stop();
        // Each test's application is new, but these singletons would keep the last one's context (or play time).
        forget(XMLocalSetting.class, "sSettingInstance");
        forget(NetworkChangeMonitor.class, "mInstance");
        forget(PlayerTimerHelper.class, "sInstance");
    }

    private static void forget(Class<?> type, String field) throws Exception {
        java.lang.reflect.Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
