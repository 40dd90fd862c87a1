/*
 * Seeds favourites for user 7 and opens the favourites page from the me tab. The first test checks
 * the content tab. The second switches to the forum tab, deletes the kept forum through its row's
 * button and confirmation, then checks the cars' tab.
 */
package com.dorrorel.activity.ui.user;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;

/** The me tab's favourites list the contents, forums (one deleted there) and car series the user keeps. */
@RunWith(RobolectricTestRunner.class)
public class MyFavoriteTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void listsTheFavouriteContents() {
        Store store = harness.store();
        // The content's _id "41" is what the favourite row's id points at.
        store.put("contents", "[{\"type\":1,\"_id\":\"41\",\"title\":\"Spring road trip\",\"username\":\"racer\",\"pubTime\":\"12-14\"}]");
        // uid "7" ties the favourite to the user signed in below.
        store.put("favorites", "[{\"uid\":\"7\",\"type\":\"1\",\"id\":\"41\",\"time\":5}]");
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);

        harness.view("tv_favorite").performClick();
        assertNotNull(harness.followTo(MyFavoriteActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("Spring road trip"), 5000));
    }

    @Test
    public void listsTheKeptForumsAndCarSeries() {
        Store store = harness.store();
        store.put("forums", "[{\"forumId\":12,\"forumName\":\"Roadsters club\"}]");
        store.put("forumFavorites", "[{\"uid\":\"7\",\"forumId\":\"12\"}]");
        // seriesId 301 is matched by the favourite row below, which also uses type "1".
        store.put("seriesHeaders", "[{\"seriesId\":301,\"seriesName\":\"Sample series\",\"guidePrice\":\"10.00-15.00万\"}]");
        store.put("favorites", "[{\"uid\":\"7\",\"type\":\"1\",\"id\":\"301\",\"time\":5}]");
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);
        harness.view("tv_favorite").performClick();
        assertNotNull(harness.followTo(MyFavoriteActivity.class, 2000));

        // Selects the forum tab by its label.
        harness.shown("论坛").performClick();
        assertTrue(harness.runUntil(() -> harness.texts().contains("Roadsters club"), 5000));
        // Starts from the title's text view and walks up to the row.
        View row = harness.shown("Roadsters club");
        // Stops at the first ancestor that holds a delete button, which is the row containing this
        // title.
        while (row.findViewById(R.id.btn_delete) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_delete).performClick(); // the row's delete, then its confirmation
        // The positive button confirms the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the backend row and the shown row must be gone.
        assertTrue(harness.runUntil(() -> store.list("forumFavorites").size() == 0 && !harness.texts().contains("Roadsters club"), 5000));
        ((ViewGroup) ((ViewGroup) harness.view("stl")).getChildAt(0)).getChildAt(2).performClick(); // the cars' tab
        // The series shows only through the favourite row whose id matches its seriesId.
        assertTrue(harness.runUntil(() -> harness.texts().contains("Sample series"), 5000));
    }
}
