/*
 * Connects a UseCarHomeFragment to its inflated view. The constructor finds each required view by
 * id, checks it against the field's type and stores it in the fragment. Four of these views also
 * get debounced click listeners that forward to the fragment's tocity, onManageCarListClick,
 * onAddUseCar and retry methods. Those four views are also held in this binding's own fields so
 * that unbind can detach their listeners. unbind nulls every fragment field the constructor set
 * and may be called only once, because a second call throws.
 */
package com.dorrorel.activity.ui.usecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.view.ViewCustomizeLabel;
import com.dorrorel.activity.view.vp.ViewPagerIndicator;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.views.scroll.HeaderScrollView;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.refresh.AppBarRefreshLayout;

public class UseCarHomeFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, and the check at the top of unbind uses that to detect a repeated call.
     */
    private UseCarHomeFragment target;

    /**
     * These views got click listeners and are kept only so unbind can remove them. The constructor
     * assigns each one just before setting its listener.
     */
    private View viewTvUseCarCity;
    private View viewTvUseCarLoveManager;
    private View viewRlUseCarAddCar;
    private View viewLayoutFailure;

    @UiThread
    public UseCarHomeFragment_ViewBinding(final UseCarHomeFragment target, View source) {
        this.target = target;

        View view;
        // Ids come from two R classes, com.dorrorel.bbs and com.dorrorel.activity. Every id must exist in
        // the inflated layout, or the lookup throws at bind time.
        target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        target.mPrl = Utils.findRequiredViewAsType(source, R.id.prl, "field 'mPrl'", AppBarRefreshLayout.class);
        target.mStl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mStl'", SmartTabLayout.class);
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
        target.mProgress = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.topic_progress, "field 'mProgress'", ProgressBar.class);
        target.mRlUseCarTitle = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_use_car_title, "field 'mRlUseCarTitle'", TextView.class);
        target.mRlUseCarWeatherUnit = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_use_car_weather_unit, "field 'mRlUseCarWeatherUnit'", TextView.class);
        target.mRlUseCarWeather = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_use_car_weather, "field 'mRlUseCarWeather'", RelativeLayout.class);
        target.mRlWeather = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_weather, "field 'mRlWeather'", RelativeLayout.class);
        // A single lookup serves both the field and the listener: findRequiredView fetches the
        // view, castView checks that it is a TextView, and that same object then receives the
        // listener.
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.tv_use_car_city, "field 'mTvUseCarCity' and method 'tocity'");
        target.mTvUseCarCity = Utils.castView(view, com.dorrorel.activity.R.id.tv_use_car_city, "field 'mTvUseCarCity'", TextView.class);
        viewTvUseCarCity = view;
        // This listener passes the clicked view on to tocity. The love-manager and add-car
        // listeners call their methods with no arguments.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tocity(p0);
            }
        });
        target.mTvUseCarWeather = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_use_car_weather, "field 'mTvUseCarWeather'", TextView.class);
        target.mTvUseCarWeatherType = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_use_car_weather_type, "field 'mTvUseCarWeatherType'", TextView.class);
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.tv_use_car_love_manager, "field 'mTvUseCarLoveManager' and method 'onManageCarListClick'");
        target.mTvUseCarLoveManager = Utils.castView(view, com.dorrorel.activity.R.id.tv_use_car_love_manager, "field 'mTvUseCarLoveManager'", TextView.class);
        viewTvUseCarLoveManager = view;
        // onManageCarListClick takes no parameters, so the clicked view p0 is dropped here.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onManageCarListClick();
            }
        });
        // Both the looping pager and its indicator are required. If the layout lacks either one,
        // the exception stops the constructor partway, and the listeners already set on the city
        // and love-manager views stay attached.
        target.mLoopVpUseCar = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.loop_vp_use_car, "field 'mLoopVpUseCar'", ViewPager.class);
        target.mVpi = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.vp_expressions_indicator_use_car, "field 'mVpi'", ViewPagerIndicator.class);
        // castView throws if the view with this id is not a RelativeLayout.
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.rl_use_car_add_car, "field 'mRlUseCarAddCar' and method 'onAddUseCar'");
        target.mRlUseCarAddCar = Utils.castView(view, com.dorrorel.activity.R.id.rl_use_car_add_car, "field 'mRlUseCarAddCar'", RelativeLayout.class);
        viewRlUseCarAddCar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddUseCar();
            }
        });
        target.mRlIndicatorUseCar = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_indicator_use_car, "field 'mRlIndicatorUseCar'", RelativeLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", HeaderScrollView.class);
        target.mLabelView = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.view_label, "field 'mLabelView'", ViewCustomizeLabel.class);
        // The failure view is looked up only for its listener. No fragment field stores it, so it
        // does not appear among the field resets in unbind.
        view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
        viewLayoutFailure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retry(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UseCarHomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the stored target before the resets means a second unbind fails at the check
        // above instead of clearing fields that are already null.
        this.target = null;

        // Every fragment field the constructor assigned is reset here, so the views of a discarded
        // layout are no longer reachable through the fragment.
        target.mVp = null;
        target.mCl = null;
        target.mPrl = null;
        target.mStl = null;
        target.mMsv = null;
        target.mLoading = null;
        target.mProgress = null;
        target.mRlUseCarTitle = null;
        target.mRlUseCarWeatherUnit = null;
        target.mRlUseCarWeather = null;
        target.mRlWeather = null;
        target.mTvUseCarCity = null;
        target.mTvUseCarWeather = null;
        target.mTvUseCarWeatherType = null;
        target.mTvUseCarLoveManager = null;
        target.mLoopVpUseCar = null;
        target.mVpi = null;
        target.mRlUseCarAddCar = null;
        target.mRlIndicatorUseCar = null;
        target.mScrollView = null;
        target.mLabelView = null;

        // Each listener captures the fragment, so detaching them stops these views, and anything
        // still holding them, from keeping the fragment reachable.
        viewTvUseCarCity.setOnClickListener(null);
        viewTvUseCarCity = null;
        viewTvUseCarLoveManager.setOnClickListener(null);
        viewTvUseCarLoveManager = null;
        viewRlUseCarAddCar.setOnClickListener(null);
        viewRlUseCarAddCar = null;
        viewLayoutFailure.setOnClickListener(null);
        viewLayoutFailure = null;
    }
}
