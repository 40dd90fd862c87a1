package com.dorrorel.activity.ui.articles.combo;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.articles.ArticlesFragment;
import com.dorrorel.activity.ui.articles.NewsViews;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** B8: when the version check names a combined tab, the home tab shows it with its news. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ComboTabTest {
    private final StartHarness harness = new StartHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void showsTheCombinedTab() {
        harness.store().put("appVersion", "{\"versionCode\":238,\"comboPageName\":\"聚合\"}");
        harness.store().put("combo", "{\"newsList\":[{\"type\":1,\"_id\":801,\"title\":\"降价快讯\"}]}");
        NavigationActivity main = NewsViews.start(harness);
        View home = ((ArticlesFragment) main.getItemDelegate(0)).getView();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.stl)).getChildAt(0);
        assertTrue(harness.runUntil(() -> NewsViews.row(tabs, "聚合") != null, 5000));
        NewsViews.row(tabs, "聚合").performClick();
        assertTrue(harness.runUntil(() -> harness.texts().contains("降价快讯"), 5000));
    }
}
