/*
 * Binds the content text, currency text and spacer view of an XBBDetailHonerHolder from its item
 * view, and clears those fields on unbind.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public class XBBDetailHonerHolder_ViewBinding implements Unbinder {
  private XBBDetailHonerHolder target;

  @UiThread
  public XBBDetailHonerHolder_ViewBinding(XBBDetailHonerHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source. The first two also throw if the view is
    // not of the given class.
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mTextContent'", LinksClickableTextView.class);
    target.mTextCurrency = Utils.findRequiredViewAsType(source, R.id.text_currency, "field 'mTextCurrency'", TextView.class);
    target.mViewSpace = Utils.findRequiredView(source, R.id.view_space, "field 'mViewSpace'");
  }

  @Override
  @CallSuper
  public void unbind() {
    XBBDetailHonerHolder target = this.target;
    // A repeated unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextContent = null;
    target.mTextCurrency = null;
    target.mViewSpace = null;
  }
}
