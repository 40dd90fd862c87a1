package com.dorrorel.activity.ui.user;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.data.CarHistory;
import com.dorrorel.comp.db.data.CarSeriesHistory;
import com.dorrorel.comp.db.data.MotoHistory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the user read (the footprints the reading pages keep) shows in the me tab's history; after the pages shown are deleted, the rest pages again. */
@RunWith(RobolectricTestRunner.class)
public class HistoryIndexTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void showsWhatWasRead() {
        harness.store().put("contents", "[{\"type\":1,\"_id\":\"41\",\"title\":\"Spring road trip\",\"author_name\":\"racer\"}]");
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);
        FootprintManager.INSTANCE.put(1, 41); // as the article page does when the user reads it
        harness.run(200);

        harness.view("tv_my_history").performClick();
        assertNotNull(harness.followTo(HistoryIndexActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("Spring road trip"), 5000));
    }

    /** Of 80 cars seen, the two pages shown are deleted: the other 40 show a page at a time again. */
    @Test
    public void pagesTheCarsLeftAfterDeletingThoseShown() {
        for (int i = 1; i <= 80; i++) { // as the car page keeps what the user saw
            history().getCarHistoryDao().insertOrReplace(new CarHistory(i, 0, "", "", "Car " + i, "", "", 0, 1000L * i, 0, false));
        }
        pagesWhatIsLeftAfterDeletingWhatWasShown(2, "tab_car", "tv_car");
    }

    /** The same for 80 motorcycles seen. */
    @Test
    public void pagesTheMotorcyclesLeftAfterDeletingThoseShown() {
        for (int i = 1; i <= 80; i++) { // as the motorcycle page keeps what the user saw
            history().getMotoHistoryDao().insertOrReplace(new MotoHistory(i, "Moto " + i, "", "", 1000L * i, false));
        }
        pagesWhatIsLeftAfterDeletingWhatWasShown(3, "tab_motor_cycle");
    }

    /** The same for 80 car series seen (the car tab's first list). */
    @Test
    public void pagesTheCarSeriesLeftAfterDeletingThoseShown() {
        for (int i = 1; i <= 80; i++) { // as the series page keeps what the user saw
            history().getCarSeriesHistoryDao().insertOrReplace(new CarSeriesHistory(i, "Series " + i, "", "", 0, 1000L * i, false));
        }
        pagesWhatIsLeftAfterDeletingWhatWasShown(1, "tab_car");
    }

    private static DaoSession history() {
        return new DaoMaster(AppSQLiteOpenHelper.getHelper(RuntimeEnvironment.getApplication()).getWritableDb()).newSession();
    }

    /** Opens the history's tab, loads a second page, deletes all shown, and scrolls down the first page of the rest. */
    private void pagesWhatIsLeftAfterDeletingWhatWasShown(int type, String... tabs) {
        StringBuilder contents = new StringBuilder("[");
        for (int i = 1; i <= 80; i++) {
            contents.append(i > 1 ? "," : "").append("{\"type\":").append(type).append(",\"_id\":\"").append(i).append("\",\"title\":\"Seen ").append(i).append("\",\"price\":\"1万\"}");
        }
        harness.store().put("contents", contents.append("]").toString());
        harness.signedIn("7", "driver");
        harness.main(NavigationActivity.PAGE_PERSONAL);
        harness.view("tv_my_history").performClick();
        HistoryIndexActivity index = harness.followTo(HistoryIndexActivity.class, 2000);
        for (String tab : tabs) {
            harness.view(tab).performClick();
            harness.run(200);
        }
        assertTrue(harness.runUntil(() -> rows() == 20, 5000));
        scrollDown();
        assertTrue(harness.runUntil(() -> rows() == 40, 5000));

        shadowOf(index).clickMenuItem(R.id.action_edit);
        harness.view("tv_check_all").performClick();
        harness.view("linear_select").findViewById(R.id.tv_delete).performClick(); // the bar's, not a row's
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(harness.runUntil(() -> rows() == 20, 5000));
        scrollDown();
        assertTrue(harness.runUntil(() -> rows() == 40, 5000));
    }

    private void scrollDown() {
        RecyclerView list = list(harness.current().getWindow().getDecorView());
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    private int rows() {
        RecyclerView list = list(harness.current().getWindow().getDecorView());
        return list == null ? -1 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** The tab's list shown. */
    private static RecyclerView list(View view) {
        if (view.getId() == R.id.mRv && view.isShown()) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
