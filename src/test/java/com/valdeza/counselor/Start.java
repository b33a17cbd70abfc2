/*
 * Runs this class through JUnitCore from a main method, so the app can be driven end to end
 * without an IDE test runner. The single test uses the inherited log-in helper and prints the
 * texts on the main screen. Failure traces go to standard output, and the exit status reports the
 * result.
 */
package com.valdeza.counselor;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The program's start on this machine, where Robolectric plays the Android host: starts the
 * backend stand-in, launches the launcher with the real application, logs in with the seed
 * account as a user would and prints what the main screen shows.
 */
public class Start extends AppTestBase {

    public static void main(String[] args) {
        // Must be set before runClasses loads the Robolectric runner, because the runner reads the
        // property when it starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The backend stand-in and the request threads would keep the JVM alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        System.out.println("Backend stand-in at " + server.baseUrl());
        Activity main = loginAsDoctor();
        // texts collects the strings shown under the decor view; with the URL line and any failure
        // traces, this is all the program prints.
        System.out.println(main.getClass().getSimpleName() + " shows: " + texts(main.getWindow().getDecorView()));
    }
}
