package com.dorrorel.activity.ui.articles;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.articles.adapter.ArticlesAdapter;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

import java.util.ArrayList;
import java.util.List;

/** The news tests' look at a list (the texts a row shows, the row showing a text) and the home tab's way to a channel. */
public final class NewsViews {
    private NewsViews() {
    }

    /** Starts the main screen, on the home tab. */
    public static NavigationActivity start(StartHarness harness) {
        harness.usedCity(1, "北京", 1, "北京");
        harness.runServices(); // the start's work (the local database) that the application began
        return (NavigationActivity) harness.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrorel.bbs", NavigationActivity.class.getName()));
    }

    /**
     * Shows the home tab's channel of the name, as the user does: a channel not among the tabs is first
     * added on the subscribe page (or, subscribed but left out when the tabs were made, shown on leaving it).
     * Returns the channel's page.
     */
    public static View channel(StartHarness harness, NavigationActivity main, String name) {
        View home = ((ArticlesFragment) main.getItemDelegate(0)).getView();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.stl)).getChildAt(0);
        if (!harness.runUntil(() -> tabs.getChildCount() > 0, 5000)) {
            throw new AssertionError("no channels");
        }
        if (row(tabs, name) == null) {
            try {
                Thread.sleep(1500); // the button takes one touch in 1.5 s of real time (Rx throttle), as a user's next one comes
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            home.findViewById(R.id.subscribe).performClick();
            Activity subscribe = harness.followTo(FragmentContainerActivity.class, 2000);
            RecyclerView mine = subscribe.findViewById(R.id.rv_subscribe);
            RecyclerView others = subscribe.findViewById(R.id.rv);
            if (!harness.runUntil(() -> mine.getChildCount() > 0, 3000)) {
                throw new AssertionError("no subscribe page");
            }
            if (row(others, name) != null) {
                row(others, name).performClick(); // else it is subscribed, and leaving the page shows it again
            }
            subscribe.onBackPressed();
            if (!harness.runUntil(() -> harness.current() == main && row(tabs, name) != null, 3000)) {
                throw new AssertionError("channel " + name + " not shown");
            }
        }
        row(tabs, name).performClick();
        harness.run(100);
        ViewPager pager = home.findViewById(R.id.vp);
        return ((ArticlesAdapter) pager.getAdapter()).getPage(pager.getCurrentItem()).getView();
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The first child of the list whose texts hold the text, or null. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Touches the view showing the text (or the nearest of its parents that takes touches); false when none shows it. */
    public static boolean click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
