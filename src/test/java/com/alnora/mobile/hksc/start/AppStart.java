package com.alnora.mobile.hksc.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubserver.StubServer;

/**
 * The program's start. The app is a phone app; here its host is Robolectric. This starts the server
 * stand-in (or uses the one at --api/--ad), lets Robolectric create the application and launch the
 * launcher activity, follows the app from screen to screen, runs the user's steps, and ends.
 * Usage: AppStart [--api URL --ad URL] [step; step; ...]   (steps: see AppDriver.step)
 */
public class AppStart {

    public static void main(String[] args) throws Exception {
        String line = " " + String.join(" ", args) + " ";
        String api = option(line, "--api");
        String ad = option(line, "--ad");
        String steps = line.replaceAll("\\s--(api|ad)\\s+\\S+", " ").trim();
        StubServer server = null;
        if (api == null) {
            server = StubServer.start(0);
            api = server.getApiAddress();
            ad = server.getAdAddress();
        }
        System.out.println("API " + api + "  ad API " + ad);
        System.setProperty("hksc.api", api);
        System.setProperty("hksc.ad", ad);
        System.setProperty("hksc.steps", steps);
        Result result = JUnitCore.runClasses(AppWalk.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("the app stopped: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        if (server != null) {
            server.stop();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static String option(String line, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\s" + name + "\\s+(\\S+)").matcher(line);
        return m.find() ? m.group(1) : null;
    }
}
