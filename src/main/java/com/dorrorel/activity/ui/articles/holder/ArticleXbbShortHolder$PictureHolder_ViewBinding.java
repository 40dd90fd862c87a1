/*
 * Copies the four child views a PictureHolder uses out of its inflated item view into the holder's
 * fields, and unbind later nulls those fields again.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class ArticleXbbShortHolder$PictureHolder_ViewBinding implements Unbinder {
  private ArticleXbbShortHolder.PictureHolder target;

  @UiThread
  public ArticleXbbShortHolder$PictureHolder_ViewBinding(ArticleXbbShortHolder.PictureHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws, quoting the field name, when the id is missing from the layout
    // or the view has another type, so a layout mismatch fails at construction.
    target.mPicture = Utils.findRequiredViewAsType(source, R.id.picture, "field 'mPicture'", SimpleDraweeView.class);
    target.mTag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'mTag'", TextView.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    target.mShadow = Utils.findRequiredView(source, R.id.shadow, "field 'mShadow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleXbbShortHolder.PictureHolder target = this.target;
    // Because target is cleared before the fields, a second unbind call reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicture = null;
    target.mTag = null;
    target.mCount = null;
    target.mShadow = null;
  }
}
