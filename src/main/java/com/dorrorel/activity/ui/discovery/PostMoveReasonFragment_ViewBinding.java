/*
 * Connects PostMoveReasonFragment to its inflated layout. The constructor finds each bound view in
 * source, writes it straight into the fragment's fields and attaches debounced click listeners for
 * the commit button and the failure layout. unbind undoes all of this and can run only once per
 * binding.
 */
package com.dorrorel.activity.ui.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.ScrollEditText;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

/**
 * Binds views and clicks for PostMoveReasonFragment. Ids come from both com.dorrorel.bbs.R and
 * com.dorrorel.activity.R, so the inflated layout must hold both sets.
 */
public class PostMoveReasonFragment_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind; a null value marks bindings that have already been cleared.
   */
  private PostMoveReasonFragment target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View viewCustomCommit;

  private View viewFailure;

  @UiThread
  public PostMoveReasonFragment_ViewBinding(final PostMoveReasonFragment target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type throws at this point, and the quoted text names the
    // field in the error message.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mMsl = Utils.findRequiredViewAsType(source, R.id.msl, "field 'mMsl'", MultiStateLayout.class);
    target.mEtCustom = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.et_custom, "field 'mEtCustom'", ScrollEditText.class);
    target.mRlCustom = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_custom, "field 'mRlCustom'", RelativeLayout.class);
    // One lookup serves both the mRlCommit field and the click handler: it is found once and then
    // cast to Button.
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.btn_custom_commit, "field 'mRlCommit' and method 'onCustomCommitClick'");
    target.mRlCommit = Utils.castView(view, com.dorrorel.activity.R.id.btn_custom_commit, "field 'mRlCommit'", Button.class);
    viewCustomCommit = view;
    // The debouncing listener drops quick repeat taps, so a double tap does not post the custom
    // reason twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCustomCommitClick(v);
      }
    });
    target.mSnackLayout = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mSnackLayout'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onFailureClick'");
    viewFailure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFailureClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostMoveReasonFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mMsl = null;
    target.mEtCustom = null;
    target.mRlCustom = null;
    target.mRlCommit = null;
    target.mSnackLayout = null;

    // Detaching the listeners drops the anonymous classes' hold on the fragment.
    viewCustomCommit.setOnClickListener(null);
    viewCustomCommit = null;
    viewFailure.setOnClickListener(null);
    viewFailure = null;
  }
}
