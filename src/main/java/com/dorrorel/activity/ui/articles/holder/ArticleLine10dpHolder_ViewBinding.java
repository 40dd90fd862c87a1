/*
 * Looks up the spacer row's three views in a given view tree, assigns them to the holder's fields,
 * and nulls them on unbind. unbind can succeed only once per instance.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class ArticleLine10dpHolder_ViewBinding implements Unbinder {
    private ArticleLine10dpHolder target;

    @UiThread
    public ArticleLine10dpHolder_ViewBinding(ArticleLine10dpHolder target, View source) {
        this.target = target;

        // These are plain views, so each lookup only requires the id to exist, with no type check.
        target.topLine = Utils.findRequiredView(source, R.id.v_line_top, "field 'topLine'");
        target.line = Utils.findRequiredView(source, R.id.v_line, "field 'line'");
        target.bomLine = Utils.findRequiredView(source, R.id.v_line_bom, "field 'bomLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleLine10dpHolder target = this.target;
        // A null target means unbind has already run, so a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topLine = null;
        target.line = null;
        target.bomLine = null;
    }
}
