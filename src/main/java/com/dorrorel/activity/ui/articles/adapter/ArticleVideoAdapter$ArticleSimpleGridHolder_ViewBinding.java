/*
 * Attaches the container and text views of a label cell to its holder, and clears them on
 * unbind(), which may run once per instance.
 */
package com.dorrorel.activity.ui.articles.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class ArticleVideoAdapter$ArticleSimpleGridHolder_ViewBinding implements Unbinder {
    private ArticleVideoAdapter.ArticleSimpleGridHolder target;

    @UiThread
    public ArticleVideoAdapter$ArticleSimpleGridHolder_ViewBinding(ArticleVideoAdapter.ArticleSimpleGridHolder target, View source) {
        this.target = target;

        // Both ids must exist in the inflated item layout with the given types, or the lookup
        // throws naming the field.
        target.itemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'itemContainer'", RelativeLayout.class);
        target.itemContent = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'itemContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleVideoAdapter.ArticleSimpleGridHolder target = this.target;
        // Setting target to null first makes a repeated unbind() throw here instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemContainer = null;
        target.itemContent = null;
    }
}
