package com.dorrorel.activity.ui.xbb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The community page's publish button and its menu: the first child is the toggle, the other
 * children (the publish choices) show while the view is expanded, over a dimmed background that
 * collapses it when touched.
 */
public class XBBPopView extends FrameLayout {

    /** Told when the menu opens or closes. */
    public interface Listener {
        void onExpand();

        void onCollapse();
    }

    private static final int DIM = 0x99000000;

    private boolean expanded;
    private Listener listener;

    public XBBPopView(Context context) {
        super(context);
    }

    public XBBPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XBBPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            getChildAt(0).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expanded) {
                        collapse();
                    } else {
                        expand();
                    }
                }
            });
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
            }
        });
        showMenu(false);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        if (expanded) {
            return;
        }
        showMenu(true);
        if (listener != null) {
            listener.onExpand();
        }
    }

    public void collapse() {
        if (!expanded) {
            return;
        }
        showMenu(false);
        if (listener != null) {
            listener.onCollapse();
        }
    }

    /** Closes the menu at once, telling no listener (the page is leaving or a choice was made). */
    public void collapseDirectly() {
        showMenu(false);
    }

    private void showMenu(boolean show) {
        expanded = show;
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(show ? VISIBLE : GONE);
        }
        setBackgroundColor(show ? DIM : 0);
        setClickable(show);
    }
}
