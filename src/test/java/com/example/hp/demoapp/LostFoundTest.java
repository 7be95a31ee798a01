/*
 * Runs lost and found reports end to end. Visitors file them through the dashboard form, subadmins
 * and admins review them in the request list, and admins decide them. The reporter then sees and
 * deletes the resulting notifications. Other tests cover a missing name, a stopped backend, an
 * error status and no network. Roles change within one test by calling login again, which rewrites
 * the same session with id 7.
 */
package com.example.hp.demoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LostFoundTest extends AppTestBase {

    static void fill(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Picks a picture in a form, as the phone's image picker would answer. */
    static void pickPhoto(PhotoForm_Activity form) throws Exception {
        form.photo(null);
        // The picker intent is taken from the queue of activities started for a result, so photo
        // must run first.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        Uri photo = Uri.parse("content://media/external/images/1");
        // The content resolver answers the chosen address with the bytes of the logo drawable.
        shadowOf(form.getContentResolver()).registerInputStream(photo, form.getResources().openRawResource(R.drawable.logo));
        // Delivering RESULT_OK with that address runs onActivityResult, which fills image before
        // send is called.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
    }

    void report(String person, int type, boolean withPhoto) throws Exception {
        login("user");
        // Cell 2 of the visitor grid is the lost and found form. The type parameter then picks a
        // spinner position, and positions 0 and 1 show different words in the admin list.
        LostFound_Activity form = (LostFound_Activity) DashboardTest.tap(start(MainActivity.class), 2);
        fill(form, R.id.name_type, person);
        ((Spinner) form.findViewById(R.id.type)).setSelection(type);
        fill(form, R.id.age, "8");
        fill(form, R.id.name, "Ramesh");
        fill(form, R.id.mobile, "5550123456");
        fill(form, R.id.address, "Gate 2");
        fill(form, R.id.paddress, "Jaipur");
        fill(form, R.id.description, "red shirt");
        if (withPhoto) {
            pickPhoto(form);
        }
        form.send(null);
        // The form finishes only after a non-empty success answer, so each report is stored before
        // the next one begins.
        waitFor(form::isFinishing);
    }

    static View row(ListView list, int position) {
        // Builds a fresh row from the adapter, so each call shows the adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a pending request and answers it with the dialog's button, then waits for the reload. */
    static void decide(ListView list, int position, int button, String status) throws Exception {
        // Tapping a pending row opens the decision dialog.
        row(list, position).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // The row is rebuilt on every poll until the reloaded list shows the expected status.
        waitFor(() -> text(row(list, position), R.id.status).equals("Status : " + status));
    }

    @Test
    public void reportsAreDecidedByAdminsAndTheReporterIsNotified() throws Exception {
        report("Sita", 0, true);
        report("Mohan", 1, false);

        login("subadmin");
        // Cell 0 of a subadmin or admin grid is the request list; its adapter is set only once the
        // answer arrives.
        ListView list = DashboardTest.tap(start(MainActivity.class), 0).findViewById(R.id.grid_service);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is Mohan's report, which was sent second, so the list shows the newest report
        // first.
        View mohan = row(list, 0);
        assertEquals("व्यक्ति का नाम : Mohan : पाया  आयु :8", text(mohan, R.id.desc));
        assertEquals("रिश्तेदार का नाम/परिचित : Ramesh", text(mohan, R.id.name));
        assertEquals("मोबाइल नंबर : 5550123456", text(mohan, R.id.artist));
        assertEquals("पता : Gate 2", text(mohan, R.id.address));
        assertEquals("स्थाई पता : Jaipur", text(mohan, R.id.paddress));
        assertEquals("विवरण : red shirt", text(mohan, R.id.desc1));
        // Only the date's shape is checked: two-digit day, two-digit month, four-digit year.
        assertTrue(text(mohan, R.id.time).matches("दिनांक : \\d\\d-\\d\\d-\\d{4}"));
        assertEquals("Status : अपूर्ण", text(mohan, R.id.status));
        // A report sent without a picture hides the photo button; Sita's report, sent with one,
        // shows it.
        assertEquals(View.GONE, mohan.findViewById(R.id.photo).getVisibility());

        View sita = row(list, 1);
        assertEquals("व्यक्ति का नाम : Sita : खोया  आयु :8", text(sita, R.id.desc));
        assertEquals(View.VISIBLE, sita.findViewById(R.id.photo).getVisibility());
        sita.findViewById(R.id.photo).performClick();
        ImageView photo = ShadowDialog.getLatestDialog().findViewById(R.id.img);
        // The picture loads into the dialog asynchronously, so the test waits for a drawable.
        waitFor(() -> photo.getDrawable() != null);

        login("admin");
        ListView requests = DashboardTest.tap(start(MainActivity.class), 0).findViewById(R.id.grid_service);
        waitFor(() -> requests.getAdapter() != null);
        // Row 1 is decided with the negative button and row 0 with the positive one. Each decision
        // reloads the list before the status check passes.
        decide(requests, 1, DialogInterface.BUTTON_NEGATIVE, "मंजूर की");
        decide(requests, 0, DialogInterface.BUTTON_POSITIVE, "मना की");
        Dialog last = ShadowDialog.getLatestDialog();
        row(requests, 0).performClick();
        // Tapping a request that has already been decided opens no new dialog.
        assertSame(last, ShadowDialog.getLatestDialog());

        login("user");
        Activity notifications = DashboardTest.tap(start(MainActivity.class), 1);
        ListView notes = notifications.findViewById(R.id.grid_service);
        waitFor(() -> notes.getAdapter() != null);
        // Each of the two decisions left one notification for the reporter.
        assertEquals(2, notes.getAdapter().getCount());
        View note = row(notes, 0);
        assertEquals("खोया पाया निवेदन", text(note, R.id.artist));
        assertTrue(text(note, R.id.desc).startsWith("Sita"));
        assertTrue(text(note, R.id.time).startsWith("Date : "));
        note.findViewById(R.id.delete).performClick();
        // A delete reloads the list, which drops from two rows to one.
        waitFor(() -> notes.getAdapter().getCount() == 1);
        row(notes, 0).findViewById(R.id.delete).performClick();
        // Deleting the last notification leaves an empty list, and the screen then closes with the
        // no-data toast.
        waitFor(notifications::isFinishing);
        assertEquals("No data Found !!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportWithoutThePersonsNameSendsNothing() throws Exception {
        login("user");
        LostFound_Activity form = start(LostFound_Activity.class);
        fill(form, R.id.age, "8");
        form.send(null);
        assertEquals("Please enter the person's name", ShadowToast.getTextOfLatestToast());
        // Runs any queued work before checking that the form stayed open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(form.isFinishing());
    }

    @Test
    public void failedCallShowsTheTextInsteadOfTheList() throws Exception {
        // With the backend stopped, the notification request fails, and the screen swaps the list
        // for the text view.
        backend.stop();
        login("user");
        Activity notifications = start(User_Noifications_Acitvity.class);
        View text = notifications.findViewById(R.id.text);
        waitFor(() -> text.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, notifications.findViewById(R.id.grid_service).getVisibility());
    }

    @Test
    public void errorStatusOnAnActionOrADeleteShowsSomethingWentWrong() throws Exception {
        report("Sita", 0, false);
        report("Mohan", 1, false);
        login("admin");
        Request_Acitvity screen = start(Request_Acitvity.class);
        ListView requests = screen.findViewById(R.id.grid_service);
        waitFor(() -> requests.getAdapter() != null);
        decide(requests, 0, DialogInterface.BUTTON_NEGATIVE, "मंजूर की");
        // Resetting the toasts means the wait below can only match a toast from the next action.
        ShadowToast.reset();
        String url = backend.url();
        // ApiClient rereads the property for each request, so later calls go to a path under
        // missing/ on the same server. That server answers with an error status rather than
        // failing to connect.
        System.setProperty("backend.url", url + "missing/");
        row(requests, 1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        // The loader must also be closed on the error path.
        assertFalse(screen.progressDialog.isShowing());

        // Restoring the address lets the notification list load before the delete is redirected in
        // the same way.
        System.setProperty("backend.url", url);
        login("user");
        User_Noifications_Acitvity notifications = start(User_Noifications_Acitvity.class);
        ListView notes = notifications.findViewById(R.id.grid_service);
        waitFor(() -> notes.getAdapter() != null);
        ShadowToast.reset();
        System.setProperty("backend.url", url + "missing/");
        row(notes, 0).findViewById(R.id.delete).performClick();
        waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(notifications.progressDialog.isShowing());
    }

    @Test
    public void withoutNetworkTheListScreensCloseTheirLoader() {
        // With no network, each list screen must close its loader straight away without making a
        // call; only the last toast is checked.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        login("admin");
        assertFalse(start(Request_Acitvity.class).progressDialog.isShowing());
        assertFalse(start(User_Noifications_Acitvity.class).progressDialog.isShowing());
        assertFalse(start(Programs_Acitvity.class).progressDialog.isShowing());
        assertEquals("No internet", ShadowToast.getTextOfLatestToast());
    }
}
