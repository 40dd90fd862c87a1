/*
 * Extends the parent binding so the parent's fields are found first, then binds this class's own
 * mTextContent.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public class XBBDetailTextLongArticleHolder_ViewBinding extends XBBDetailTextTinyVideoHolder_ViewBinding {
  private XBBDetailTextLongArticleHolder target;

  @UiThread
  public XBBDetailTextLongArticleHolder_ViewBinding(XBBDetailTextLongArticleHolder target,
      View source) {
    // The parent constructor fills the parent's mTextContent from the same view before this class
    // binds its own field.
    super(target, source);

    this.target = target;

    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mTextContent'", LinksClickableTextView.class);
  }

  @Override
  public void unbind() {
    XBBDetailTextLongArticleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextContent = null;

    // This class clears its own field first. The parent unbind then clears the parent's field
    // through its separate private target reference.
    super.unbind();
  }
}
