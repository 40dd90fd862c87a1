/*
 * Looks up the row's title and tag views and stores them in the holder; unbind clears both fields
 * and can run only once per binding.
 */
package com.dorrorel.activity.ui.cars.seriesforum.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class SeriesTopPostHolder_ViewBinding implements Unbinder {
    private SeriesTopPostHolder target;

    @UiThread
    public SeriesTopPostHolder_ViewBinding(SeriesTopPostHolder target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The tag id comes from the com.dorrorel.bbs R class, as in the holder's own import.
        target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SeriesTopPostHolder target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvTag = null;
    }
}
