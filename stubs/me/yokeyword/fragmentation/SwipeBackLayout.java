// Stand-in for Fragmentation's SwipeBackLayout: a drag from the left edge slides the content away and closes its page.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    public enum EdgeLevel {
        MAX, MIN, MED
    }

    private static final float CLOSE_FRACTION = 0.3f;

    private final int touchSlop;
    private int edgeSize;
    private boolean enableGesture = true;
    private Activity activity;
    private Fragment fragment;
    private View content;
    private float downX;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /** Width of the left edge (in pixels) where a drag starts. */
    public void setEdgeLevel(int widthPixel) {
        edgeSize = widthPixel;
    }

    public void setEdgeLevel(EdgeLevel edgeLevel) {
        int width = getResources().getDisplayMetrics().widthPixels;
        // MIN keeps the current edge width here, while the library sets its default edge width.
        edgeSize = edgeLevel == EdgeLevel.MAX ? width : edgeLevel == EdgeLevel.MED ? width / 2 : edgeSize;
    }

    /** Moves the activity's window content into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild == null || decorChild == this) {
            return;
        }
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    public void attachToFragment(Fragment fragment, View view) {
        this.fragment = fragment;
        addView(view);
        content = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture || content == null) {
            return super.onInterceptTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downX <= edgeSize && event.getX() - downX > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        float offset = Math.max(0, event.getX() - downX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(offset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // On release the content snaps back, or the page closes, at once; the library
                // animates the slide and draws a shadow and the page beneath while dragging.
                content.setTranslationX(0);
                if (event.getActionMasked() == MotionEvent.ACTION_UP && offset > getWidth() * CLOSE_FRACTION) {
                    close();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void close() {
        if (fragment != null) {
            if (fragment.getFragmentManager() != null && fragment.getFragmentManager().getBackStackEntryCount() > 0) {
                fragment.getFragmentManager().popBackStack();
            } else if (fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
        } else if (activity != null) {
            activity.finish();
        }
    }
}
