/*
 * Connects CarInfoFragment to its layout. The constructor looks up each required view by id and
 * stores it in one of 25 fragment fields, then attaches 12 click targets to fragment methods
 * through debouncing listeners. unbind reverses both steps. The click targets are also kept in
 * this object's own fields, because unbind clears the fragment's fields first and still needs
 * those views to detach their listeners. The views must already be inflated under source when the
 * constructor runs, and unbind may be called only once.
 */
package com.dorrorel.activity.ui.cars.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.PopupView;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.vp.NoneSwipeViewPager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.R;

public class CarInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while the binding is live; unbind sets it to null, which marks the binding as
   * cleared.
   */
  private CarInfoFragment target;

  /**
   * One field per click target, so unbind removes each listener from the same view it was set on.
   */
  private View viewSdv;

  private View viewIbAddContrast;

  private View viewVCalculator;

  private View viewVParameter;

  private View viewTvSortType;

  private View viewTvType4S;

  private View viewTvTypeAll;

  private View viewVDismiss;

  private View viewBtnAskPrice;

  private View viewBtnAskPriceBottom;

  private View viewBtnContrast;

  private View viewTvRetry;

  @UiThread
  public CarInfoFragment_ViewBinding(final CarInfoFragment target, View source) {
    this.target = target;

    // Reused for each click target in turn and copied into that target's own field before the next
    // lookup overwrites it.
    View view;
    target.mFbl = Utils.findRequiredViewAsType(source, R.id.fbl, "field 'mFbl'", FlexboxLayout.class);
    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'mTvName'", TextView.class);
    target.mTvSortType = Utils.findRequiredViewAsType(source, R.id.tv_sort_type, "field 'mTvSortType'", TextView.class);
    target.mPv = Utils.findRequiredViewAsType(source, R.id.pv, "field 'mPv'", PopupView.class);
    target.mTvGuidePrice = Utils.findRequiredViewAsType(source, R.id.tv_guide_price, "field 'mTvGuidePrice'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", NoneSwipeViewPager.class);
    // v_favorite is typed as ImageView, so the layout must supply an ImageView or a subclass under
    // that id.
    target.mIvFavorite = Utils.findRequiredViewAsType(source, R.id.v_favorite, "field 'mIvFavorite'", ImageView.class);
    target.mPbFavorite = Utils.findRequiredViewAsType(source, R.id.pb_favorite, "field 'mPbFavorite'", ProgressBar.class);
    // mBtnAskPrice holds the bottom button (btn_ask_price_bottom) and mBtnHeaderASkPrice the
    // header one (btn_ask_price). The click methods below follow the ids, with askPrice on the
    // header button and askBottomPrice on the bottom one.
    target.mBtnAskPrice = Utils.findRequiredViewAsType(source, R.id.btn_ask_price_bottom, "field 'mBtnAskPrice'", Button.class);
    target.mBtnHeaderASkPrice = Utils.findRequiredViewAsType(source, R.id.btn_ask_price, "field 'mBtnHeaderASkPrice'", Button.class);
    target.mViewBottom = Utils.findRequiredViewAsType(source, R.id.view_bottom, "field 'mViewBottom'", RelativeLayout.class);
    target.mTvCtstCount = Utils.findRequiredViewAsType(source, R.id.tv_contrast_count, "field 'mTvCtstCount'", TextView.class);
    target.mTvImageCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvImageCount'", TextView.class);
    target.mStl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mStl'", SmartTabLayout.class);
    // ib_add_contrast is bound as a TextView although it is used as a button, so the layout's view
    // must be a TextView or a subclass.
    target.mBtnAddContrast = Utils.findRequiredViewAsType(source, R.id.ib_add_contrast, "field 'mBtnAddContrast'", TextView.class);
    target.mTvLocalPrice = Utils.findRequiredViewAsType(source, R.id.tv_local_price, "field 'mTvLocalPrice'", TextView.class);
    target.mIvSaving = Utils.findRequiredViewAsType(source, R.id.iv_price_issaving, "field 'mIvSaving'", ImageView.class);
    target.mTvSecondPrice = Utils.findRequiredViewAsType(source, R.id.tv_second_price, "field 'mTvSecondPrice'", TextView.class);
    target.mTvLoanPrice = Utils.findRequiredViewAsType(source, R.id.tv_loan_price, "field 'mTvLoanPrice'", TextView.class);
    target.mLinearSecondHand = Utils.findRequiredViewAsType(source, R.id.linear_second_hand_price, "field 'mLinearSecondHand'", LinearLayout.class);
    target.mLinearLoan = Utils.findRequiredViewAsType(source, R.id.linear_loan, "field 'mLinearLoan'", LinearLayout.class);
    target.mShareActionView = Utils.findRequiredViewAsType(source, R.id.fav, "field 'mShareActionView'", FurtherActionView.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cLayout, "field 'mCl'", CoordinatorLayout.class);
    // Click targets are looked up again by id rather than taken from the fields above, because
    // several of them, such as v_calculator and v_parameter, have no field in the fragment.
    view = Utils.findRequiredView(source, R.id.sdv, "method 'toImageList'");
    viewSdv = view;
    // ButterKnife's DebouncingOnClickListener ignores further debounced clicks until the main
    // thread has handled the current one, so a quick double tap calls toImageList once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toImageList(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_add_contrast, "method 'addToContrast'");
    viewIbAddContrast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addToContrast(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_calculator, "method 'toCalculator'");
    viewVCalculator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCalculator(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_parameter, "method 'toParams'");
    viewVParameter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toParams(p0);
      }
    });
    // tv_sort_type is both the field mTvSortType and the click target for selectType.
    view = Utils.findRequiredView(source, R.id.tv_sort_type, "method 'selectType'");
    viewTvSortType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectType(p0);
      }
    });
    // tv_type_4s, tv_type_all and v_dismiss are click targets only; the fragment keeps no field
    // for them.
    view = Utils.findRequiredView(source, R.id.tv_type_4s, "method 'select4S'");
    viewTvType4S = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.select4S(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_all, "method 'selectAll'");
    viewTvTypeAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_dismiss, "method 'selectDismiss'");
    viewVDismiss = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDismiss(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ask_price, "method 'askPrice'");
    viewBtnAskPrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.askPrice(p0);
      }
    });
    // The bottom ask-price button, which is also the field mBtnAskPrice, calls askBottomPrice.
    view = Utils.findRequiredView(source, R.id.btn_ask_price_bottom, "method 'askBottomPrice'");
    viewBtnAskPriceBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.askBottomPrice(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_contrast, "method 'toContrast'");
    viewBtnContrast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toContrast(p0);
      }
    });
    // tv_retry has no field; its click reaches the fragment's onRetryClick.
    view = Utils.findRequiredView(source, R.id.tv_retry, "method 'onRetryClick'");
    viewTvRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and nulled first, so a second unbind fails at once with the exception
    // below instead of clearing fields twice.
    CarInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields releases the views once they are detached.
    target.mFbl = null;
    target.mSdv = null;
    target.mTvName = null;
    target.mTvSortType = null;
    target.mPv = null;
    target.mTvGuidePrice = null;
    target.mViewPager = null;
    target.mIvFavorite = null;
    target.mPbFavorite = null;
    target.mBtnAskPrice = null;
    target.mBtnHeaderASkPrice = null;
    target.mViewBottom = null;
    target.mTvCtstCount = null;
    target.mTvImageCount = null;
    target.mStl = null;
    target.mBtnAddContrast = null;
    target.mTvLocalPrice = null;
    target.mIvSaving = null;
    target.mTvSecondPrice = null;
    target.mTvLoanPrice = null;
    target.mLinearSecondHand = null;
    target.mLinearLoan = null;
    target.mShareActionView = null;
    target.mMsv = null;
    target.mCl = null;

    // Listeners are removed through the stored views, since the fragment fields that share some of
    // these views are already null at this point.
    viewSdv.setOnClickListener(null);
    viewSdv = null;
    viewIbAddContrast.setOnClickListener(null);
    viewIbAddContrast = null;
    viewVCalculator.setOnClickListener(null);
    viewVCalculator = null;
    viewVParameter.setOnClickListener(null);
    viewVParameter = null;
    viewTvSortType.setOnClickListener(null);
    viewTvSortType = null;
    viewTvType4S.setOnClickListener(null);
    viewTvType4S = null;
    viewTvTypeAll.setOnClickListener(null);
    viewTvTypeAll = null;
    viewVDismiss.setOnClickListener(null);
    viewVDismiss = null;
    viewBtnAskPrice.setOnClickListener(null);
    viewBtnAskPrice = null;
    viewBtnAskPriceBottom.setOnClickListener(null);
    viewBtnAskPriceBottom = null;
    viewBtnContrast.setOnClickListener(null);
    viewBtnContrast = null;
    viewTvRetry.setOnClickListener(null);
    viewTvRetry = null;
  }
}
