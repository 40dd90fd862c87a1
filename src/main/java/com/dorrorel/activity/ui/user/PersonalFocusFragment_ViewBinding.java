/*
 * Extends the parent binding for PreFragment with five more views of a PersonalFocusFragment,
 * found by id and assigned to the fragment's fields. The constructor runs the parent binding
 * first; unbind clears this level's fields and then calls the parent's unbind, so teardown runs in
 * reverse order of setup.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.dorrorel.activity.ui.base.PreFragment_ViewBinding;
import com.dorrorel.activity.ui.xbb.view.ForwardView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

public class PersonalFocusFragment_ViewBinding extends PreFragment_ViewBinding {
  /**
   * Reference typed to the subclass, kept apart from the parent's own so its fields can be set and
   * cleared here.
   */
  private PersonalFocusFragment target;

  @UiThread
  public PersonalFocusFragment_ViewBinding(PersonalFocusFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMultiStateView'", MultiStateLayout.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    target.mFav = Utils.findRequiredViewAsType(source, R.id.fav, "field 'mFav'", FurtherActionView.class);
    target.mXBBFav = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.fdv_xbb, "field 'mXBBFav'", ForwardView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PersonalFocusFragment target = this.target;
    // A repeated unbind throws here before the parent's unbind is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMultiStateView = null;
    target.mCl = null;
    target.mFav = null;
    target.mXBBFav = null;
    target.mLoading = null;

    // Called last so the parent's fields are cleared after this level's.
    super.unbind();
  }
}
