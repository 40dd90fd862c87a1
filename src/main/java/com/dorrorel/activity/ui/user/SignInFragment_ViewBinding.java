/*
 * Wires a SignInFragment to its inflated layout. The constructor finds each required view by id,
 * casts it where the field has a narrower type, and stores it in the fragment's fields. It also
 * attaches debounced click listeners that forward to the fragment's handler methods. Eight clicked
 * views are also kept in this object's own fields so unbind can detach their listeners later. The
 * constructor must run before the fragment uses any bound field, and unbind may run only once.
 * After unbind, the fragment's fields are null and the listeners are gone.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.activity.widget.CompatSwitch;

public class SignInFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. A null value marks the binding as already cleared, and unbind
   * uses that to reject a second call.
   */
  private SignInFragment target;

  /**
   * Views from here down are kept only so unbind can clear their click listeners. Each is assigned
   * in the constructor at the moment its listener is attached.
   */
  private View viewIvLeft;

  private View viewIvRight;

  private View viewBtnDownload;

  private View viewInSignFail;

  private View viewTvMall;

  private View viewTvCloseAutoSignHint;

  private View viewTvTip;

  private View viewLayoutFailure;

  /**
   * The ids come from both com.dorrorel.activity.R and com.dorrorel.bbs.R, and the inflated layout must
   * contain all of them.
   */
  @UiThread
  public SignInFragment_ViewBinding(final SignInFragment target, View source) {
    this.target = target;

    // This one local is reused for every view that needs a click listener, whether or not it also
    // fills a fragment field.
    View view;
    // A missing id or a view of the wrong type fails here with an exception whose message includes
    // the quoted field description, so the fragment never gets a null field.
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl_layout, "field 'mCl'", CoordinatorLayout.class);
    target.mRlTopDate = Utils.findRequiredViewAsType(source, R.id.rl_date_layout, "field 'mRlTopDate'", RelativeLayout.class);
    target.mMsv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.multi_state_view, "field 'mMsv'", MultiStateView.class);
    target.mLlScreen = Utils.findRequiredViewAsType(source, R.id.ll_rootLayout, "field 'mLlScreen'", RelativeLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    // mToolBar is a plain View, so the view is stored without a cast.
    target.mToolBar = Utils.findRequiredView(source, R.id.tool_bar, "field 'mToolBar'");
    target.mRlQr = Utils.findRequiredViewAsType(source, R.id.rl_qr, "field 'mRlQr'", RelativeLayout.class);
    // A view that has both a field and a click method is found once as a plain View and then cast.
    // The same instance then gets the field, the listener and the saved reference.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'mImageLeft' and method 'preMonth'");
    target.mImageLeft = Utils.castView(view, R.id.iv_left, "field 'mImageLeft'", ImageView.class);
    viewIvLeft = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // runs the re-enable it posts. A quick double tap on the arrow therefore calls preMonth once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.preMonth(v);
      }
    });
    target.mTextDate = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_date, "field 'mTextDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'mImageRight' and method 'nextMonth'");
    target.mImageRight = Utils.castView(view, R.id.iv_right, "field 'mImageRight'", ImageView.class);
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextMonth(v);
      }
    });
    target.mTvSignedIn = Utils.findRequiredViewAsType(source, R.id.tv_sign_in, "field 'mTvSignedIn'", TextView.class);
    target.mTotalImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mTotalImage'", SimpleDraweeView.class);
    target.mGridLayout = Utils.findRequiredViewAsType(source, R.id.grid_layout, "field 'mGridLayout'", GridLayout.class);
    // mVBomLine is a plain View, so no cast is needed.
    target.mVBomLine = Utils.findRequiredView(source, R.id.v_line_bom, "field 'mVBomLine'");
    view = Utils.findRequiredView(source, R.id.btn_download, "field 'mBtnDownload' and method 'downloadImage'");
    target.mBtnDownload = Utils.castView(view, R.id.btn_download, "field 'mBtnDownload'", Button.class);
    viewBtnDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.downloadImage(v);
      }
    });
    target.mRlCalendar = Utils.findRequiredViewAsType(source, R.id.rl_calendar, "field 'mRlCalendar'", RelativeLayout.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.in_sign_fail, "field 'mVSignLayoutFailLayout' and method 'clickSignFailLayout'");
    // mVSignLayoutFailLayout is typed as View, so the found view is assigned directly with no
    // castView step.
    target.mVSignLayoutFailLayout = view;
    viewInSignFail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSignFailLayout(v);
      }
    });
    target.mTvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mTvDay'", TextView.class);
    target.mTvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'mTvRemind'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mLlContinuity = Utils.findRequiredViewAsType(source, R.id.ll_continuity, "field 'mLlContinuity'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_mall, "field 'mTvMall' and method 'clickGoMall'");
    target.mTvMall = Utils.castView(view, R.id.tv_mall, "field 'mTvMall'", TextView.class);
    viewTvMall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGoMall(v);
      }
    });
    // mSignNotice gets a field but no click listener here.
    target.mSignNotice = Utils.findRequiredViewAsType(source, R.id.switch_sign_notice, "field 'mSignNotice'", CompatSwitch.class);
    view = Utils.findRequiredView(source, R.id.tv_close_auto_sign_hint, "field 'mTvCloseAutoSignHint' and method 'clickCloseAutoSignHint'");
    target.mTvCloseAutoSignHint = Utils.castView(view, R.id.tv_close_auto_sign_hint, "field 'mTvCloseAutoSignHint'", TextView.class);
    viewTvCloseAutoSignHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // clickCloseAutoSignHint takes no argument, so the clicked view v is not passed on.
        target.clickCloseAutoSignHint();
      }
    });
    // tv_tip and layout_failure have click methods but no fragment field. Their views are held
    // only in this binding, for unbind.
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.tv_tip, "method 'onOpenSignRule'");
    viewTvTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenSignRule(v);
      }
    });
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.layout_failure, "method 'clickCurrentFailLayout'");
    viewLayoutFailure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCurrentFailLayout(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInFragment target = this.target;
    // A second unbind fails here rather than calling setOnClickListener on saved views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other work, so the check above catches every later call.
    this.target = null;

    // Nulls every field the constructor set, including mSignNotice, which has no listener. After
    // this the fragment holds no references into the destroyed view tree.
    target.mCl = null;
    target.mRlTopDate = null;
    target.mMsv = null;
    target.mLlScreen = null;
    target.mScrollView = null;
    target.mToolBar = null;
    target.mRlQr = null;
    target.mImageLeft = null;
    target.mTextDate = null;
    target.mImageRight = null;
    target.mTvSignedIn = null;
    target.mTotalImage = null;
    target.mGridLayout = null;
    target.mVBomLine = null;
    target.mBtnDownload = null;
    target.mRlCalendar = null;
    target.mPb = null;
    target.mVSignLayoutFailLayout = null;
    target.mTvDay = null;
    target.mTvRemind = null;
    target.mRv = null;
    target.mLlContinuity = null;
    target.mTvMall = null;
    target.mSignNotice = null;
    target.mTvCloseAutoSignHint = null;

    // Removing each listener also drops the anonymous listener's captured reference to the
    // fragment. The saved view reference is then released.
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewBtnDownload.setOnClickListener(null);
    viewBtnDownload = null;
    viewInSignFail.setOnClickListener(null);
    viewInSignFail = null;
    viewTvMall.setOnClickListener(null);
    viewTvMall = null;
    viewTvCloseAutoSignHint.setOnClickListener(null);
    viewTvCloseAutoSignHint = null;
    viewTvTip.setOnClickListener(null);
    viewTvTip = null;
    viewLayoutFailure.setOnClickListener(null);
    viewLayoutFailure = null;
  }
}
