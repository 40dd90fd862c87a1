/*
 * Finds the text row's six child views by id and stores them in the ForumInfoTextHolder fields,
 * then nulls all of them on unbind. onBindView relies on every one of these fields being set
 * first.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class ForumInfoTextHolder_ViewBinding implements Unbinder {
  private ForumInfoTextHolder target;

  @UiThread
  public ForumInfoTextHolder_ViewBinding(ForumInfoTextHolder target, View source) {
    this.target = target;

    // The divider lines are kept as plain View fields, so findRequiredView is used without a type
    // check.
    target.topLine = Utils.findRequiredView(source, R.id.v_line_top, "field 'topLine'");
    target.bomLine = Utils.findRequiredView(source, R.id.v_line_bom, "field 'bomLine'");
    target.text1 = Utils.findRequiredViewAsType(source, R.id.tv_text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.tv_text2, "field 'text2'", TextView.class);
    // This id comes from the com.dorrorel.bbs R class while the others come from
    // com.dorrorel.activity, matching the @BindView on rightArray.
    target.rightArray = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.iv_arrow, "field 'rightArray'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.ll_rootLayout, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumInfoTextHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLine = null;
    target.bomLine = null;
    target.text1 = null;
    target.text2 = null;
    target.rightArray = null;
    target.rootLayout = null;
  }
}
