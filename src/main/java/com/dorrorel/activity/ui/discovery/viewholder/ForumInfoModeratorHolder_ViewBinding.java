/*
 * Finds the moderator row's child views by id, stores them in the holder's fields, and clears them
 * again on unbind. The constructor must run before ForumInfoModeratorHolder.onBindView touches
 * those fields. unbind nulls them so the holder no longer refers to the views.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class ForumInfoModeratorHolder_ViewBinding implements Unbinder {
  private ForumInfoModeratorHolder target;

  @UiThread
  public ForumInfoModeratorHolder_ViewBinding(ForumInfoModeratorHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'imageView'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
    target.mFlLayout = Utils.findRequiredViewAsType(source, R.id.fl_image, "field 'mFlLayout'", RelativeLayout.class);
    target.mVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mVip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumInfoModeratorHolder target = this.target;
    // A second call to unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.name = null;
    target.mFlLayout = null;
    target.mVip = null;
  }
}
