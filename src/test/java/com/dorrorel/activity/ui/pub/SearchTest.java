package com.dorrorel.activity.ui.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** E1: the home page's search shows the hot words, the suggestions for a typed word, the articles holding it and the history. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SearchTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void hotWordsSuggestionsResultsHistory() {
        harness.store().put("associatives", "[{\"type\":0,\"name\":\"新能源车\",\"id\":0},{\"type\":0,\"name\":\"紧凑型SUV\",\"id\":0}]")
                .put("hotSearch", "[\"新能源\",\"紧凑型SUV\"]")
                .put("news", "[{\"id\":1001,\"title\":\"紧凑型SUV选购指南\",\"putTime\":\"2026-12-01\",\"image\":\"\",\"label\":\"导购\",\"authorName\":\"编辑部\"},"
                        + "{\"id\":1002,\"title\":\"新能源车冬季续航实测\",\"putTime\":\"2026-12-05\",\"image\":\"\",\"label\":\"评测\",\"authorName\":\"编辑部\"}]");
        harness.usedCity(1, "北京", 1, "北京");
        harness.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
        harness.run(500);
        harness.view("search").performClick();
        assertNotNull(harness.followTo(SearchActivity.class, 2000));
        assertTrue(harness.runUntil(() -> harness.texts().contains("紧凑型SUV"), 5000));

        // A typed word brings the suggestions holding it; touching one searches it.
        ((EditText) harness.view("et_sv_search")).setText("新能");
        assertTrue(harness.runUntil(() -> harness.texts().contains("新能源车"), 5000));
        RecyclerView suggestions = (RecyclerView) harness.view("rv");
        suggestions.getChildAt(0).performClick();
        assertTrue(harness.runUntil(() -> harness.texts().contains("新能源车冬季续航实测"), 5000));
        assertFalse(harness.texts().contains("紧凑型SUV选购指南"));

        // Clearing the word shows the search kept in the history.
        harness.view("iv_clear").performClick();
        harness.run(500);
        ViewGroup history = (ViewGroup) harness.view("fbl_history");
        assertEquals("新能源车", ((TextView) history.getChildAt(0)).getText().toString());
    }
}
