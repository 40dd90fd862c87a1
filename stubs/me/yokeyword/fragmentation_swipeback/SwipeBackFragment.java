// Stand-in for Fragmentation's SwipeBackFragment: a SupportFragment whose view can sit in a SwipeBackLayout.
package me.yokeyword.fragmentation_swipeback;

import android.view.View;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.SwipeBackLayout;

public class SwipeBackFragment extends SupportFragment {

    private SwipeBackLayout swipeBackLayout;
    private boolean swipeBackEnable = true;
    private int edgeLevel = -1;

    /** Wraps the fragment's view in a fresh SwipeBackLayout, with the settings made so far. */
    protected View attachToSwipeBack(View view) {
        swipeBackLayout = new SwipeBackLayout(view.getContext());
        swipeBackLayout.setEnableGesture(swipeBackEnable);
        if (edgeLevel >= 0) {
            swipeBackLayout.setEdgeLevel(edgeLevel);
        }
        swipeBackLayout.attachToFragment(this, view);
        return swipeBackLayout;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        if (swipeBackLayout != null) {
            swipeBackLayout.setEnableGesture(enable);
        }
    }

    public void setEdgeLevel(int widthPixel) {
        edgeLevel = widthPixel;
        if (swipeBackLayout != null) {
            swipeBackLayout.setEdgeLevel(widthPixel);
        }
    }
}
