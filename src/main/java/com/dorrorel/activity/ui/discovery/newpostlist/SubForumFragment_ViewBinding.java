/*
 * Binds SubForumFragment's annotated fields to views in its layout and routes clicks on the two
 * card containers to the fragment's click handlers. The constructor looks up every view as
 * required, so a missing id or a wrong view type fails right there. It also keeps both containers
 * so that unbind can remove their listeners. unbind may be called only once; it nulls the
 * fragment's view fields and detaches both listeners.
 */
package com.dorrorel.activity.ui.discovery.newpostlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class SubForumFragment_ViewBinding implements Unbinder {
  private SubForumFragment target;

  private View viewRlSubForm;

  private View viewRlSubForm1;

  @UiThread
  public SubForumFragment_ViewBinding(final SubForumFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_sub_form, "field 'rlSubForm' and method 'onSubFormClick'");
    target.rlSubForm = Utils.castView(view, R.id.rl_sub_form, "field 'rlSubForm'", RelativeLayout.class);
    viewRlSubForm = view;
    // ButterKnife's debouncing listener ignores clicks that repeat in quick succession, and the
    // fragment's clickLocked check still applies inside onSubFormClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubFormClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sub_form1, "field 'rlSubForm1' and method 'onSubForm1Click'");
    target.rlSubForm1 = Utils.castView(view, R.id.rl_sub_form1, "field 'rlSubForm1'", RelativeLayout.class);
    viewRlSubForm1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubForm1Click(clicked);
      }
    });
    target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", SimpleDraweeView.class);
    target.ivCar1 = Utils.findRequiredViewAsType(source, R.id.iv_car1, "field 'ivCar1'", SimpleDraweeView.class);
    // tv_forum_name is resolved from com.dorrorel.bbs.R, matching the fragment's @BindView, while the
    // other ids come from com.dorrorel.activity.R.
    target.tvForumName = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_forum_name, "field 'tvForumName'", TextView.class);
    target.tvForumName1 = Utils.findRequiredViewAsType(source, R.id.tv_forum_name1, "field 'tvForumName1'", TextView.class);
    target.tvPostNum = Utils.findRequiredViewAsType(source, R.id.tv_post_num, "field 'tvPostNum'", TextView.class);
    target.tvPostNum1 = Utils.findRequiredViewAsType(source, R.id.tv_post_num1, "field 'tvPostNum1'", TextView.class);
    // line is bound as a plain View, so no type cast is checked for it.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SubForumFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSubForm = null;
    target.rlSubForm1 = null;
    target.ivCar = null;
    target.ivCar1 = null;
    target.tvForumName = null;
    target.tvForumName1 = null;
    target.tvPostNum = null;
    target.tvPostNum1 = null;
    target.line = null;

    // Listeners are removed through the stored container references, since the fragment's own
    // fields were nulled above.
    viewRlSubForm.setOnClickListener(null);
    viewRlSubForm = null;
    viewRlSubForm1.setOnClickListener(null);
    viewRlSubForm1 = null;
  }
}
