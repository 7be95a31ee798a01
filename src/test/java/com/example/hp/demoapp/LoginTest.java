/*
 * Drives the visitor and admin login screens against the test backend by typing a mobile number
 * into the user field. Before each test, setup grants the phone-state permission and sets a device
 * id, so the screens can read one. The last test takes the permission away again.
 */
package com.example.hp.demoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.widget.AutoCompleteTextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
    Application app;

    @Before
    public void phone() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
    }

    static void type(android.app.Activity screen, String mobile) {
        ((AutoCompleteTextView) screen.findViewById(R.id.user)).setText(mobile);
    }

    String visitorLogin(String mobile) throws Exception {
        Login_Activity screen = start(Login_Activity.class);
        type(screen, mobile);
        // Typing alone starts the login, because no button is pressed. The screen finishes once
        // the server's answer has been stored in the session.
        waitFor(screen::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        UserSessionManager session = new UserSessionManager(screen);
        assertTrue(session.isUserLoggedIn());
        assertEquals("user", session.getType());
        return session.getUserId();
    }

    @Test
    public void visitorLogsInWithTheIdThatTheServerGives() throws Exception {
        String first = visitorLogin("5550123456");
        // A different number yields a different id, and the first number yields its first id
        // again, so the backend keeps one id per mobile.
        assertNotEquals(first, visitorLogin("5550123457"));
        assertEquals(first, visitorLogin("5550123456"));
    }

    static Admin_Login_Activity adminLogin() throws Exception {
        Login_Activity screen = start(Login_Activity.class);
        // The admin button on the visitor login screen leads to the admin login screen.
        screen.findViewById(R.id.admin).performClick();
        return (Admin_Login_Activity) follow(screen);
    }

    @Test
    public void adminNumbersLogInAsAdminAndSubadmin() throws Exception {
        // Each number maps to the role in its pair; the third number below belongs to neither pair
        // and starts nothing.
        String[][] numbers = {{"5550100001", "admin"}, {"5550100002", "subadmin"}};
        for (String[] number : numbers) {
            Admin_Login_Activity screen = adminLogin();
            type(screen, number[0]);
            waitFor(screen::isFinishing);
            assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertEquals(number[1], new UserSessionManager(screen).getType());
        }
        Admin_Login_Activity screen = adminLogin();
        type(screen, "5550100003");
        // Only the work already queued on the main thread runs before the check.
        shadowOf(screen.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkNothingIsSent() throws Exception {
        // A null active network makes ConnectionDetector report offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Login_Activity screen = start(Login_Activity.class);
        type(screen, "5550123456");
        assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());
        // No dialog at all shows that the network check runs before the loader is opened.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedCallShowsSomethingWentWrong() throws Exception {
        // Stopping the backend first makes the login call fail at the connection.
        backend.stop();
        Login_Activity screen = start(Login_Activity.class);
        type(screen, "5550123456");
        // Waits until the latest dialog is no longer the loader, that is, until the error alert
        // has replaced it.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("Something went wrong", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The screen stays open for another try.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withoutPermissionTheLoaderCloses() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Login_Activity screen = start(Login_Activity.class);
        type(screen, "5550123456");
        // A denied permission starts the runtime permission request instead of a login.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
        // The loader opened for the attempt is dismissed again, and the session stays logged out.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new UserSessionManager(screen).isUserLoggedIn());
    }
}
