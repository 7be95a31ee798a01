/*
 * Checks the dashboard grid for each login type, the ticker and double back press, the darshan
 * page, and the route links of Reach_Activity. Taps go through the grid's adapter, and the
 * resulting intent is started with follow. Each check therefore sees the screen a real tap would
 * open.
 */
package com.example.hp.demoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DashboardTest extends AppTestBase {

    /** Taps a dashboard cell and answers the screen that it opened. */
    static Activity tap(MainActivity dashboard, int position) throws Exception {
        GridView grid = dashboard.findViewById(R.id.DashboardGrid);
        // The item view comes straight from the adapter, and position doubles as the id argument.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return follow(dashboard);
    }

    void checkCells(String type, Class<?>... screens) throws Exception {
        login(type);
        MainActivity dashboard = start(MainActivity.class);
        GridView grid = dashboard.findViewById(R.id.DashboardGrid);
        // The grid has one cell beyond the listed screens: the logout cell at the end.
        assertEquals(screens.length + 1, grid.getAdapter().getCount());
        for (int position = 0; position < screens.length; position++) {
            assertEquals(screens[position], tap(dashboard, position).getClass());
        }
        // The last cell logs out. It opens the login screen, finishes the dashboard and clears the
        // session type to an empty string.
        Activity login = tap(dashboard, screens.length);
        assertEquals(Login_Activity.class, login.getClass());
        assertTrue(dashboard.isFinishing());
        assertEquals("", new UserSessionManager(login).getType());
    }

    @Test
    public void visitorDashboardOpensEachScreenAndSendsTheUserId() throws Exception {
        checkCells("user", Reach_Activity.class, User_Noifications_Acitvity.class, LostFound_Activity.class,
                Programs_Acitvity.class, PDFview_Activity.class, Help_Activity.class, PDFview_Activity.class,
                Dhrsala_Activity.class, Instruction_Activity.class, Howto_Activity.class);
        // The backend stores the visitor's token under id 7 asynchronously, so the test waits for
        // it rather than checking at once.
        waitFor(() -> backend.tokens.containsKey("7"));
    }

    @Test
    public void adminAndSubadminDashboards() throws Exception {
        checkCells("admin", Request_Acitvity.class, User_Noifications_Acitvity.class, CreatePro_Activity.class,
                Programs_Acitvity.class, PDFview_Activity.class, Help_Activity.class, PDFview_Activity.class,
                Dhrsala_Activity.class, Instruction_Activity.class, Howto_Activity.class);
        // The subadmin grid is the admin grid without CreatePro_Activity. Programs_Acitvity
        // therefore moves from cell 3 to cell 2, and every later cell moves up by one.
        checkCells("subadmin", Request_Acitvity.class, User_Noifications_Acitvity.class,
                Programs_Acitvity.class, PDFview_Activity.class, Help_Activity.class, PDFview_Activity.class,
                Dhrsala_Activity.class, Instruction_Activity.class, Howto_Activity.class);
    }

    @Test
    public void tickerAndBackTwiceToExit() throws Exception {
        login("user");
        MainActivity dashboard = start(MainActivity.class);
        // The ticker is checked only for containing this text, so the surrounding text may change.
        assertTrue(((TextView) dashboard.findViewById(R.id.txtTicker)).getText().toString().contains("श्री श्याम मंदिर कमेटी"));
        dashboard.onBackPressed();
        // The first back press only shows the toast and keeps the screen; a second press in a row
        // finishes it.
        assertEquals("Press Back Twice To Exit..", ShadowToast.getTextOfLatestToast());
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void darshanPageShowsItsHeadingAndUrl() throws Exception {
        login("user");
        // Cell 4 is the first PDFview_Activity cell in the visitor grid; its title and address
        // come from the intent's extras.
        Activity page = tap(start(MainActivity.class), 4);
        assertEquals("|| दैनिक दर्शन ||", page.getTitle().toString());
        assertEquals("http://www.temple-portal.example/category/darshan",
                shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
    }

    static String loaded(Activity from) throws Exception {
        Activity page = follow(from);
        // Reach links open the plain Webview_Activity, not PDFview_Activity.
        assertEquals(Webview_Activity.class, page.getClass());
        return shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl();
    }

    /** Opens the route dialog with the given button and picks one of its two routes. */
    static String route(Reach_Activity reach, String button, int which) throws Exception {
        // The route handlers are public click methods, found by name through reflection and called
        // with a null view.
        Reach_Activity.class.getMethod(button, android.view.View.class).invoke(reach, (Object) null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        // Runs the work the click posted, so the started intent exists before loaded follows it.
        shadowOf(Looper.getMainLooper()).idle();
        return loaded(reach);
    }

    @Test
    public void reachRoutesOpenTheirPages() throws Exception {
        Reach_Activity reach = start(Reach_Activity.class);
        // Each route dialog offers two routes, chosen by the negative and positive buttons; the
        // asserts pair each button with the start of its address.
        assertTrue(route(reach, "road", DialogInterface.BUTTON_NEGATIVE).startsWith("https://www.google.co.in/maps/dir/Jaipur"));
        assertTrue(route(reach, "road", DialogInterface.BUTTON_POSITIVE).startsWith("https://www.google.co.in/maps/dir/Delhi"));
        assertTrue(route(reach, "train", DialogInterface.BUTTON_NEGATIVE).contains("jaipur-jp-to-ringas"));
        assertTrue(route(reach, "train", DialogInterface.BUTTON_POSITIVE).contains("delhi-cantt-dec-to-jaipur"));
        // choice and Nearest open their pages directly, without a dialog.
        reach.choice(null);
        assertTrue(loaded(reach).startsWith("https://www.google.co.in/maps/dir//Khatu"));
        reach.Nearest(null);
        // This address is ApiClient.BASE_URL followed by pages/facility. It does not follow
        // backend.url, even though the property points at the test backend here.
        assertEquals("http://temple-portal.example/backend/pages/facility", loaded(reach));
    }
}
