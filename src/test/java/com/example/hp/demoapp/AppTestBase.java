/*
 * Shared base for the Robolectric tests. Each test gets its own backend, whose address is
 * published in backend.url before the test and cleared after it. Helpers seed a logged-in session,
 * start screens, follow started intents and pump the main looper until asynchronous answers
 * arrive.
 */
package com.example.hp.demoapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Runs each test against a fresh backend replacement on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend();
        System.setProperty("backend.url", backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Clearing the property makes any later code fall back to ApiClient's built-in address.
        System.clearProperty("backend.url");
    }

    /** Lets the main looper run, as on a phone, until the condition holds or ten seconds pass. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 20 ms of real time for the network thread, then advances the looper by
        // 50 ms. 500 rounds give 10 s of real waiting and 25 s of looper time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The final check turns a timeout into a test failure.
        assertTrue(condition.getAsBoolean());
    }

    static void login(String type) {
        // The user id is 7 in every test, so logging in again only switches the type over the same
        // id.
        new UserSessionManager(RuntimeEnvironment.getApplication()).createUserLoginSession(true, "7", type);
    }

    static <T extends Activity> T start(Class<T> screen) {
        // setup drives create, start and resume, so work that onCreate starts, such as the first
        // requests, has already begun when this returns.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Starts the screen that the activity started last, as the system would. */
    static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity removes the intent from the queue, so a second follow on the same
        // activity starts the screen that was opened after it.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
