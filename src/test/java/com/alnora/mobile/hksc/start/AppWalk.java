package com.alnora.mobile.hksc.start;

import com.alnora.mobile.hksc.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** One walk through the app, run by AppStart (not a test: its name keeps it out of the suite). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppWalk {

    @Test
    public void walk() {
        AppDriver driver = new AppDriver(System.getProperty("hksc.api"), System.getProperty("hksc.ad"));
        String steps = System.getProperty("hksc.steps", "").trim();
        // A walk that begins with "launch KEY=VALUE ..." starts the app itself, with a notification's data.
        if (!steps.startsWith("launch")) {
            driver.launch();
            driver.waitForSplash();
        }
        if (steps.isEmpty()) {
            // The splash moves on by itself; let it, then let Home load.
            driver.waitFor(20000, () -> !(driver.current() instanceof MainActivity));
            driver.settle(3000);
            driver.step("shot");
        }
        for (String step : steps.split(";")) {
            if (driver.closed) {
                break;
            }
            driver.step(step);
        }
        driver.settle(1000);
    }
}
