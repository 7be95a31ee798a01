/*
 * Drives program creation and listing through the app's own screens. The create helper opens the
 * program form from the main screen's tile at index 2, fills it, submits it and waits for the form
 * to finish. The first test then opens the list from tile 3 to check order, text and picture. The
 * second test checks the form's title check, and that the list screen closes itself when there is
 * nothing to show.
 */
package com.example.hp.demoapp;

import static com.example.hp.demoapp.LostFoundTest.fill;
import static com.example.hp.demoapp.LostFoundTest.row;
import static com.example.hp.demoapp.LostFoundTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProgramsTest extends AppTestBase {

    /**
     * Returns only once the form is finishing, so a later create or list read comes after this
     * submission; every program gets the same fixed date.
     */
    void create(String title, String description, boolean withPicture) throws Exception {
        CreatePro_Activity form = (CreatePro_Activity) DashboardTest.tap(start(MainActivity.class), 2);
        fill(form, R.id.title, title);
        fill(form, R.id.description, description);
        fill(form, R.id.date, "25-12-2026");
        if (withPicture) {
            LostFoundTest.pickPhoto(form);
        }
        form.send(null);
        waitFor(form::isFinishing);
    }

    @Test
    public void createdProgramsAreListedNewestFirst() throws Exception {
        login("admin");
        create("Phalgun Mela", "Fair", true);
        create("Bhajan Sandhya", "<p>Evening <b>bhajans</b></p>", false);

        ListView list = DashboardTest.tap(start(MainActivity.class), 3).findViewById(R.id.grid_service);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View newest = row(list, 0);
        // Created second yet shown at row 0, so the list puts the newest program first.
        assertEquals("Title : Bhajan Sandhya", text(newest, R.id.title));
        assertEquals("Date  : 25-12-2026", text(newest, R.id.date));
        // The markup in the description must show as plain text, and trim drops any whitespace
        // around it.
        assertEquals("Description : Evening bhajans", text(newest, R.id.desc).trim());
        ImageView picture = row(list, 1).findViewById(R.id.img);
        // Row 1 is the program created with a photo; the wait ends once Picasso has set its
        // drawable on the row's image.
        waitFor(() -> picture.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
    }

    @Test
    public void programWithoutTitleSendsNothingAndAnEmptyListCloses() throws Exception {
        login("admin");
        CreatePro_Activity form = start(CreatePro_Activity.class);
        fill(form, R.id.description, "Fair");
        form.send(null);
        assertEquals("Please enter the title", ShadowToast.getTextOfLatestToast());
        // Checked at once, without a wait: a missing title must keep the form open as well as
        // raise the toast.
        assertFalse(form.isFinishing());

        Activity programs = start(Programs_Acitvity.class);
        waitFor(programs::isFinishing);
        assertEquals("No data Found !!", ShadowToast.getTextOfLatestToast());
    }
}
