package com.dorrorel.activity.ui.cars;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.activity.StartHarness;
import com.dorrorel.activity.ui.navigation.NavigationActivity;

/** Finds what the user sees on a screen of the find-car tab, scrolling its lists as the user would. */
public final class Screens {
    private Screens() {
    }

    /** The shown view with the text (or the nearest clickable view holding it), scrolling the lists to it; null if none. */
    public static View find(StartHarness harness, View root, String text) {
        View found = shown(root, text);
        for (int pass = 0; found == null && pass < 2; pass++) {
            for (RecyclerView list : lists(root, new java.util.ArrayList<>())) {
                int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
                for (int i = 0; found == null && i < count; i++) {
                    list.scrollToPosition(i);
                    harness.run(0);
                    found = shown(root, text);
                }
                if (found != null) {
                    break;
                }
            }
        }
        return found;
    }

    /** Starts the main screen on the find-car tab and opens its motorcycle page; the screen's root view. */
    public static View motorcycles(StartHarness harness) {
        View page = harness.main(NavigationActivity.PAGE_FIND_CAR).getWindow().getDecorView();
        click(harness, page, "摩托车");
        return page;
    }

    /** Touches the view with the text. */
    public static void click(StartHarness harness, View root, String text) {
        View view = find(harness, root, text);
        if (view == null) {
            throw new AssertionError("not shown: " + text + " in " + harness.texts());
        }
        view.performClick();
        harness.run(100);
    }

    /** The last shown view with the id (the screen's own button after its lists' rows). */
    public static View last(View view, String idName) {
        View found = null;
        if (view.isShown() && view.getId() == view.getResources().getIdentifier(idName, "id", view.getContext().getPackageName())) {
            found = view;
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View inner = last(((ViewGroup) view).getChildAt(i), idName);
                found = inner != null ? inner : found;
            }
        }
        return found;
    }

    private static java.util.List<RecyclerView> lists(View view, java.util.List<RecyclerView> into) {
        if (view.isShown() && view instanceof RecyclerView) {
            into.add((RecyclerView) view);
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    private static View shown(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), text);
                if (found != null) {
                    return found.isClickable() || !view.isClickable() ? found : view;
                }
            }
        }
        return null;
    }
}
