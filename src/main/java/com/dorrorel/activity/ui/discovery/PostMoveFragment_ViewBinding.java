/*
 * Binds the move form's fields to views in its inflated layout and routes three clicks: the target
 * row to onRlTarget, the reason row to onRlReasonClick and the submit button to onSubmitClick.
 * Each required lookup throws if the id is missing or has the wrong type. The clickable views are
 * kept separately so unbind can remove their listeners after nulling the fragment's fields.
 */
package com.dorrorel.activity.ui.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class PostMoveFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind. A second unbind finds it null and throws.
   */
  private PostMoveFragment target;

  private View viewRlReason;

  private View viewRlTarget;

  private View viewBtnSubmit;

  @UiThread
  public PostMoveFragment_ViewBinding(final PostMoveFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_target, "field 'mRlTarget' and method 'onRlTarget'");
    target.mRlTarget = Utils.castView(view, R.id.rl_target, "field 'mRlTarget'", RelativeLayout.class);
    viewRlTarget = view;
    // Debouncing keeps a fast double tap, for example on submit, from calling onMovePost twice
    // through onSubmitClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRlTarget(v);
      }
    });
    target.mTvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'mTvTarget'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_reason, "field 'mRlReason' and method 'onRlReasonClick'");
    target.mRlReason = Utils.castView(view, R.id.rl_reason, "field 'mRlReason'", RelativeLayout.class);
    viewRlReason = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRlReasonClick(v);
      }
    });
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onSubmitClick'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClick(v);
      }
    });
    // The snackbar anchor used by the fragment's failure messages; its id comes from a different R
    // class.
    target.mCl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.cl, "field 'mCl'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostMoveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlTarget = null;
    target.mTvTarget = null;
    target.mRlReason = null;
    target.mTvReason = null;
    target.mBtnSubmit = null;
    target.mCl = null;

    // Listeners are removed last, through the stored views, because the fragment's own references
    // are already null by this point.
    viewRlTarget.setOnClickListener(null);
    viewRlTarget = null;
    viewRlReason.setOnClickListener(null);
    viewRlReason = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
  }
}
