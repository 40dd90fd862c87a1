/*
 * ButterKnife binder for MessageDetailHolder: the constructor finds each annotated view in the row
 * and assigns it to the holder's field, and unbind clears the fields again. The failure and
 * progress views use optional lookups, which leave the field null when the layout lacks them.
 * Every other view uses a required lookup.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.Space;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public class MessageDetailHolder_ViewBinding implements Unbinder {
  private MessageDetailHolder target;

  @UiThread
  public MessageDetailHolder_ViewBinding(MessageDetailHolder target, View source) {
    this.target = target;

    // An optional lookup returns null for an id that is absent, which matches the @Nullable fields
    // in the holder.
    target.mFailure = Utils.findOptionalViewAsType(source, R.id.failure, "field 'mFailure'", ImageView.class);
    target.mProgress = Utils.findOptionalViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    // A required lookup throws if the view is missing or of the wrong type, and the error names
    // the field.
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", LinksClickableTextView.class);
    target.mPortrait = Utils.findRequiredViewAsType(source, R.id.portrait, "field 'mPortrait'", SimpleDraweeView.class);
    target.mSpace = Utils.findRequiredViewAsType(source, R.id.space, "field 'mSpace'", Space.class);
    target.mPicture = Utils.findRequiredViewAsType(source, R.id.picture, "field 'mPicture'", SimpleDraweeView.class);
    target.mPictureDeleted = Utils.findRequiredViewAsType(source, R.id.picture_deleted, "field 'mPictureDeleted'", TextView.class);
    // Content and VIP ids come from com.dorrorel.bbs.R, matching the R used in the holder's
    // annotations.
    target.mContent = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.content, "field 'mContent'", RelativeLayout.class);
    target.mVip = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.iv_vip, "field 'mVip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before its fields, so a second unbind throws instead of running again.
    MessageDetailHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFailure = null;
    target.mProgress = null;
    target.mMessage = null;
    target.mPortrait = null;
    target.mSpace = null;
    target.mPicture = null;
    target.mPictureDeleted = null;
    target.mContent = null;
    target.mVip = null;
  }
}
