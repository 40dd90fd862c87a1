/*
 * Wires FavoriteXBBQuoteHolder's annotated fields and click methods to the views of one row. The
 * constructor looks up each required view by id and casts it to the field's type; for clickable
 * views it also installs a debouncing listener that calls the matching holder method. References
 * to the clickable views are kept so that unbind can detach their listeners. unbind clears the
 * target and every field, and it may be called only once.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.CompatRadioButton;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public class FavoriteXBBQuoteHolder_ViewBinding implements Unbinder {
  /**
   * Holds the target until unbind; whether it is null records whether the bindings are still live.
   */
  private FavoriteXBBQuoteHolder target;

  /**
   * Views that received click listeners, kept only so that unbind can remove those listeners.
   */
  private View deleteView;
  private View containerView;
  private View userIconView;
  private View nameView;
  private View quoteDescView;
  private View titleView;
  private View contentView;

  @UiThread
  public FavoriteXBBQuoteHolder_ViewBinding(final FavoriteXBBQuoteHolder target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method and appears only in the error message
    // when the view is absent.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onDeleteClick'");
    target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
    deleteView = view;
    // DebouncingOnClickListener drops a second click posted before the first has been handled, so
    // a doubled tap does not call onDeleteClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClick(v);
      }
    });
    // rl_container and tv_quote_desc both route to itemClick, which reads the item from whichever
    // view was clicked.
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.rl_container, "field 'mRlContainer' and method 'itemClick'");
    target.mRlContainer = Utils.castView(view, com.dorrorel.activity.R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sdv_user, "field 'mSdvUser' and method 'onUserIconClick'");
    target.mSdvUser = Utils.castView(view, R.id.sdv_user, "field 'mSdvUser'", SimpleDraweeView.class);
    userIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserIconClick(v);
      }
    });
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    // Name and avatar share onUserIconClick, each through its own listener instance.
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'mTvName' and method 'onUserIconClick'");
    target.mTvName = Utils.castView(view, R.id.tv_name, "field 'mTvName'", TextView.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserIconClick(v);
      }
    });
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.tv_quote_desc, "field 'mTvQuoteDesc' and method 'itemClick'");
    target.mTvQuoteDesc = Utils.castView(view, com.dorrorel.activity.R.id.tv_quote_desc, "field 'mTvQuoteDesc'", LinksClickableTextView.class);
    quoteDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClick(v);
      }
    });
    // Display-only views are found and cast in a single step, with no listener and no stored
    // reference.
    target.mTvWhole = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_whole, "field 'mTvWhole'", TextView.class);
    target.mTvXbbContent = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_xbb_content, "field 'mTvXbbContent'", LinksClickableTextView.class);
    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvTypeLabel = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_type_label, "field 'mTvTypeLabel'", TextView.class);
    // Both the title and rl_content call onTitleClick.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onTitleClick'");
    target.mTvTitle = Utils.castView(view, R.id.tv_title, "field 'mTvTitle'", LinksClickableTextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleClick(v);
      }
    });
    target.mRlSdv = Utils.findRequiredViewAsType(source, R.id.rl_sdv, "field 'mRlSdv'", RelativeLayout.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    target.mIvLocal = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_local, "field 'mIvLocal'", ImageView.class);
    // The divider is bound as a plain View, so no cast is needed.
    target.mQuoteDivider = Utils.findRequiredView(source, com.dorrorel.activity.R.id.quote_divider, "field 'mQuoteDivider'");
    view = Utils.findRequiredView(source, R.id.rl_content, "field 'mRlContent' and method 'onTitleClick'");
    target.mRlContent = Utils.castView(view, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleClick(v);
      }
    });
    target.mCrb = Utils.findRequiredViewAsType(source, R.id.crb, "field 'mCrb'", CompatRadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteXBBQuoteHolder target = this.target;
    // The target is cleared straight after this check, so a second call fails here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the holder's fields drops its references to the row's views.
    target.mBtnDelete = null;
    target.mRlContainer = null;
    target.mSdvUser = null;
    target.mIvVip = null;
    target.mTvName = null;
    target.mTvTime = null;
    target.mTvQuoteDesc = null;
    target.mTvWhole = null;
    target.mTvXbbContent = null;
    target.mSdv = null;
    target.mTvTypeLabel = null;
    target.mTvTitle = null;
    target.mRlSdv = null;
    target.mIvPlay = null;
    target.mIvLocal = null;
    target.mQuoteDivider = null;
    target.mRlContent = null;
    target.mCrb = null;

    // Detaches each listener so that the views no longer reach the holder through the anonymous
    // listener classes.
    deleteView.setOnClickListener(null);
    deleteView = null;
    containerView.setOnClickListener(null);
    containerView = null;
    userIconView.setOnClickListener(null);
    userIconView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    quoteDescView.setOnClickListener(null);
    quoteDescView = null;
    titleView.setOnClickListener(null);
    titleView = null;
    contentView.setOnClickListener(null);
    contentView = null;
  }
}
