/*
 * Connects FavoriteXViewHolder's view fields to views found by id in the given source view, and
 * sends clicks on the delete button and on the content row to its onDeleteClick and itemClick
 * methods. The constructor does all lookups up front, so a missing or wrongly typed view fails
 * when the binding is built rather than at first use. unbind then clears the fields and both click
 * listeners, and may be called only once.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.CompatRadioButton;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public class FavoriteXViewHolder_ViewBinding implements Unbinder {
    private FavoriteXViewHolder target;

    private View viewBtnDelete;
    private View viewRlContent;

    @UiThread
    public FavoriteXViewHolder_ViewBinding(final FavoriteXViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException quoting this description if the id is
        // absent. The view is also kept in viewBtnDelete so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onDeleteClick'");
        target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
        viewBtnDelete = view;
        // DebouncingOnClickListener ignores further taps until the current one has been handled on
        // the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteClick(v);
            }
        });
        // These views only get their fields set, with no click handling attached.
        target.mCrb = Utils.findRequiredViewAsType(source, R.id.crb, "field 'mCrb'", CompatRadioButton.class);
        target.mSdv = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.sv_picture, "field 'mSdv'", SimpleDraweeView.class);
        view = Utils.findRequiredView(source, R.id.rl_content, "field 'mRlContent' and method 'itemClick'");
        target.mRlContent = Utils.castView(view, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
        viewRlContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.itemClick(v);
            }
        });
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", LinksClickableTextView.class);
        target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FavoriteXViewHolder target = this.target;
        // Nulling target first makes a second call throw instead of clearing an already released
        // holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnDelete = null;
        target.mCrb = null;
        target.mSdv = null;
        target.mRlContent = null;
        target.mTvContent = null;
        target.mTvTag = null;

        viewBtnDelete.setOnClickListener(null);
        viewBtnDelete = null;
        viewRlContent.setOnClickListener(null);
        viewRlContent = null;
    }
}
