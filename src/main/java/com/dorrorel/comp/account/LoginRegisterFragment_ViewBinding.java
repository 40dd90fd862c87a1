/*
 * Binds a LoginRegisterFragment to a view tree. The constructor copies the root coordinator
 * layout, the declaration text view and the view pager into the fragment's fields. It also
 * attaches debounced click listeners to four image views that call the fragment's weixinLogin,
 * weiboLogin, qqLogin and close. unbind undoes all of it and works only once.
 */
package com.dorrorel.comp.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.lib.widgets.view.LinksClickableTextView;
import com.dorrorel.lib.widgets.view.vp.NoneSwipeViewPager;

public class LoginRegisterFragment_ViewBinding implements Unbinder {
    private LoginRegisterFragment target;

    /**
     * Each clicked view is kept here only so unbind can remove the listener it was given; the
     * fragment has no field for these four views.
     */
    private View weixinView;
    private View weiboView;
    private View qqView;
    private View closeView;

    @UiThread
    public LoginRegisterFragment_ViewBinding(final LoginRegisterFragment target, View source) {
        this.target = target;

        // One local is reused for each clicked view in turn, so each lookup has to be stored in
        // its own field before the next one overwrites it.
        View view;
        // findRequiredViewAsType fails at once if the id is absent or has the wrong type; the
        // quoted text names the member in that error.
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl_root_layout, "field 'mCl'", CoordinatorLayout.class);
        target.mLctDeclatation = Utils.findRequiredViewAsType(source, R.id.lct_declaration, "field 'mLctDeclatation'", LinksClickableTextView.class);
        target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", NoneSwipeViewPager.class);
        view = Utils.findRequiredView(source, R.id.iv_weixin, "method 'weixinLogin'");
        weixinView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so one double tap cannot start two
        // logins; doClick gets the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.weixinLogin(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_weibo, "method 'weiboLogin'");
        weiboView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.weiboLogin(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_qq, "method 'qqLogin'");
        qqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.qqLogin(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close(p0);
            }
        });
    }

    /**
     * target is cleared before anything else, so a second call hits the "Bindings already cleared"
     * exception instead of touching views that are already null. The fragment's view fields are
     * then nulled, and each listener is detached so the views stop referring to the fragment.
     */
    @Override
    @CallSuper
    public void unbind() {
        LoginRegisterFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCl = null;
        target.mLctDeclatation = null;
        target.mVp = null;

        weixinView.setOnClickListener(null);
        weixinView = null;
        weiboView.setOnClickListener(null);
        weiboView = null;
        qqView.setOnClickListener(null);
        qqView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
