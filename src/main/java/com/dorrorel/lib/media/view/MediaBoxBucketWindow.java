/*
 * A modal list popup as wide as the screen that reports each row click, by position, to one
 * listener. Every constructor lets the superclass initialize first and then runs the same setup,
 * so sizing, modality, background and the click handler match however the window is built. The
 * listener can be set or replaced at any time, and clicks that arrive while it is null are
 * ignored.
 */
package com.dorrorel.lib.media.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.lib.R;
import com.dorrorel.lib.media.utils.Utils;

public class MediaBoxBucketWindow extends ListPopupWindow {

    private BucketListener bucketListener;

    public MediaBoxBucketWindow(@NonNull Context context) {
        super(context);
        setUp(context);
    }

    public MediaBoxBucketWindow(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setUp(context);
    }

    public MediaBoxBucketWindow(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp(context);
    }

    public MediaBoxBucketWindow(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setUp(context);
    }

    /**
     * The screen width is applied both as content width and as window width, so the list spans the
     * whole screen. The plain ColorDrawable replaces the popup's default background. The list's
     * own background color is set only if getListView already returns a list at this point.
     */
    private void setUp(Context context) {
        int width = Utils.getScreenWidth(context);
        setContentWidth(width);
        setWidth(width);
        setModal(true);
        setBackgroundDrawable(new ColorDrawable());
        ListView listView = getListView();
        if (listView != null) {
            listView.setBackgroundColor(ContextCompat.getColor(context, R.color.media_color_background_secondary));
        }
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The instrumentation enter and exit calls bracket the click, and the listener
                // check sits between them, so both calls are made even when no listener is set.
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (bucketListener != null) {
                    bucketListener.onBucketClicked(position);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    public void setBucketListener(BucketListener bucketListener) {
        this.bucketListener = bucketListener;
    }

    /**
     * Receives the zero-based adapter position of the clicked row.
     */
    public interface BucketListener {
        void onBucketClicked(int position);
    }
}
