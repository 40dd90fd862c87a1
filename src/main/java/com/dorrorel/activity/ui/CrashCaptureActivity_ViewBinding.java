/*
 * Fills the crash activity's two TextView fields by resource id and clears them again on unbind.
 * Lookups throw if a view is missing, so the layout must already be set when the binding is
 * created.
 */
package com.dorrorel.activity.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class CrashCaptureActivity_ViewBinding implements Unbinder {
    private CrashCaptureActivity target;

    @UiThread
    public CrashCaptureActivity_ViewBinding(CrashCaptureActivity target) {
        // Searches from the window's decor view, so any view in the activity's content is found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CrashCaptureActivity_ViewBinding(CrashCaptureActivity target, View source) {
        this.target = target;

        target.mTextOutputPath = Utils.findRequiredViewAsType(source, R.id.text_output_path, "field 'mTextOutputPath'", TextView.class);
        target.mTextStackTrace = Utils.findRequiredViewAsType(source, R.id.text_stack_trace, "field 'mTextStackTrace'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CrashCaptureActivity target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextOutputPath = null;
        target.mTextStackTrace = null;
    }
}
