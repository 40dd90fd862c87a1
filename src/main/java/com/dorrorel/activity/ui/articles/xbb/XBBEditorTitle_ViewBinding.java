/*
 * Binds the title holder's edit field and cover view, with no click handlers. unbind nulls both
 * fields and throws if the binding was already cleared.
 */
package com.dorrorel.activity.ui.articles.xbb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionEditText;

public class XBBEditorTitle_ViewBinding implements Unbinder {
  private XBBEditorTitle target;

  @UiThread
  public XBBEditorTitle_ViewBinding(XBBEditorTitle target, View source) {
    this.target = target;

    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", ExpressionEditText.class);
    target.mCover = Utils.findRequiredView(source, R.id.cover, "field 'mCover'");
  }

  @Override
  @CallSuper
  public void unbind() {
    XBBEditorTitle target = this.target;
    // The target is nulled after this check, so a second call always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtTitle = null;
    target.mCover = null;
  }
}
