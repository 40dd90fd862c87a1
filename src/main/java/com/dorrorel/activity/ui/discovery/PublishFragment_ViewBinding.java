/*
 * Connects PublishFragment to its inflated layout. The constructor finds eleven required views,
 * including the list, the expression keyboard and editor, the tool layout, the progress frame and
 * the extension popup with its list and title, and writes each into the fragment. There are no
 * click bindings, so unbind only resets the same eleven fields to null. It throws if called twice.
 */
package com.dorrorel.activity.ui.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.ui.discovery.view.PublishToolLayout;
import com.dorrorel.activity.view.PopupView;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionEditText;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionKeyboard;

public class PublishFragment_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind; a null value means the bindings have already been cleared.
   */
  private PublishFragment target;

  @UiThread
  public PublishFragment_ViewBinding(PublishFragment target, View source) {
    this.target = target;

    // Every view here is required; a missing id or wrong type throws during binding, naming the
    // field from the quoted text. Ids mix com.dorrorel.bbs.R and com.dorrorel.activity.R, so the layout
    // must carry both.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mViewBottom = Utils.findRequiredViewAsType(source, R.id.view_bottom, "field 'mViewBottom'", LinearLayout.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    // The keyboard, tool layout, editor and popup views come from com.dorrorel.activity.R; the
    // list, bottom bar and coordinator come from com.dorrorel.bbs.R.
    target.mEk = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ek, "field 'mEk'", ExpressionKeyboard.class);
    target.mToolLayout = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tool_layout, "field 'mToolLayout'", PublishToolLayout.class);
    target.mEditorView = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.editor_view, "field 'mEditorView'", FrameLayout.class);
    target.mEditor = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.editor, "field 'mEditor'", ExpressionEditText.class);
    target.mFlProgress = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.fl_verify_progress, "field 'mFlProgress'", FrameLayout.class);
    // The extension popup takes three separate views, for its list, container and title, and each
    // must be in the layout.
    target.mExtendPopRv = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.pv_rv_extend, "field 'mExtendPopRv'", RecyclerView.class);
    target.mExtendPopView = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.pv_extend, "field 'mExtendPopView'", PopupView.class);
    target.mExtendPopTitle = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.pv_extend_title, "field 'mExtendPopTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishFragment target = this.target;
    // The check stops a second unbind; the fields below are cleared in the same order they were
    // bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mViewBottom = null;
    target.mCl = null;
    target.mEk = null;
    target.mToolLayout = null;
    target.mEditorView = null;
    target.mEditor = null;
    target.mFlProgress = null;
    target.mExtendPopRv = null;
    target.mExtendPopView = null;
    target.mExtendPopTitle = null;
  }
}
