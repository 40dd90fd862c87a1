package com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag;

import android.view.View;

/**
 * Shows which column of a comparison is being dragged: it lifts (grows and fades a little) while held and settles
 * back when let go.
 */
public class DragAnimationUtils {

    private static final float SELECTED_SCALE = 1.05f;
    private static final float SELECTED_ALPHA = 0.8f;
    private static final long DURATION = 150;

    public static void itemSelected(View view) {
        if (view == null) return;
        view.animate().scaleX(SELECTED_SCALE).scaleY(SELECTED_SCALE).alpha(SELECTED_ALPHA).setDuration(DURATION).start();
    }

    public static void itemUnSelected(View view) {
        if (view == null) return;
        view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(DURATION).start();
    }
}
