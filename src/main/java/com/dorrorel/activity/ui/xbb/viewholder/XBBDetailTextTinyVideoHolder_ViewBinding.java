/*
 * Finds the single text view for the tiny-video holder and clears it on unbind. Subclass bindings
 * extend this class and reach its unbind through super.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public class XBBDetailTextTinyVideoHolder_ViewBinding implements Unbinder {
  /**
   * Because this field is private, a subclass binding keeps its own target reference alongside
   * this one.
   */
  private XBBDetailTextTinyVideoHolder target;

  @UiThread
  public XBBDetailTextTinyVideoHolder_ViewBinding(XBBDetailTextTinyVideoHolder target,
      View source) {
    this.target = target;

    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mTextContent'", LinksClickableTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XBBDetailTextTinyVideoHolder target = this.target;
    // Once the target is cleared, any second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextContent = null;
  }
}
