/*
 * Binds the views of a settings screen's inflated layout into a SettingFragment and routes their
 * clicks to the fragment's handler methods, then undoes all of it on unbind. The constructor looks
 * up every required id under the given root, casts it to the field's declared type and stores it
 * on the target. Thirteen of those views also get a debounced click listener and are remembered in
 * this object's own fields. unbind is meant to run once after construction: it clears the
 * fragment's view fields, detaches those thirteen listeners and drops the remembered views, and a
 * second call throws.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.activity.widget.CompatSwitch;

public class SettingFragment_ViewBinding implements Unbinder {
    /**
     * Each of these thirteen fields holds a view that received a click listener in the
     * constructor. They exist so unbind can still reach that view and detach its listener after
     * the target's own fields have been set to null.
     */
    private View accountView;
    private View accountAndSecurityView;
    private View pushMsgView;
    private View cacheView;
    private View nightView;
    private View safeView;
    private View feedbackView;
    private View netTestView;
    private View recommendView;
    private View aboutView;
    private View exitView;
    private View safeSwitchView;
    private View changeNetView;
    /**
     * The fragment being bound; set to null by unbind, which is how a repeated unbind is detected.
     */
    private SettingFragment target;

    /**
     * source is the root the target's layout was inflated into. A missing id, or a view of the
     * wrong class, throws an IllegalStateException here whose message is built from the
     * description string, naming the field and, where given, the click method. A layout that drops
     * one of these ids therefore fails at bind time rather than later with a null field.
     */
    @UiThread
    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;

        // view is reused for each clickable entry: it is found once, cast into the target's field,
        // saved for unbind, and then given its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.rl_setting_account, "field 'mRlAccount' and method 'onAccountClicked'");
        target.mRlAccount = Utils.castView(view, R.id.rl_setting_account, "field 'mRlAccount'", RelativeLayout.class);
        accountView = view;
        // The anonymous listener captures target, so the view keeps the fragment reachable until
        // unbind replaces the listener with null. The debouncing listener ignores further taps on
        // this or any other debounced view until the main thread runs its next posted task, so a
        // fast double tap reaches a handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAccountClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_account_and_security, "field 'mRlAccountAndSecurity' and method 'onAccountAndSecurityClicked'");
        target.mRlAccountAndSecurity = Utils.castView(view, R.id.rl_setting_account_and_security, "field 'mRlAccountAndSecurity'", RelativeLayout.class);
        accountAndSecurityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAccountAndSecurityClicked(v);
            }
        });
        // The error text for this push-message row names the field mRlSetting, so a binding
        // failure for this id is reported under that name.
        view = Utils.findRequiredView(source, R.id.rl_setting_push_msg, "field 'mRlSetting' and method 'onPushMsgSetClick'");
        target.mRlSetting = Utils.castView(view, R.id.rl_setting_push_msg, "field 'mRlSetting'", RelativeLayout.class);
        pushMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPushMsgSetClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_cache, "field 'mRlCache' and method 'onCacheClicked'");
        target.mRlCache = Utils.castView(view, R.id.rl_setting_cache, "field 'mRlCache'", RelativeLayout.class);
        cacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCacheClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_night, "field 'mRlNight' and method 'onNightClicked'");
        target.mRlNight = Utils.castView(view, R.id.rl_setting_night, "field 'mRlNight'", RelativeLayout.class);
        nightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNightClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_safe, "field 'mRlSafe' and method 'onSafeClicked'");
        target.mRlSafe = Utils.castView(view, R.id.rl_setting_safe, "field 'mRlSafe'", RelativeLayout.class);
        safeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSafeClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_feedback, "field 'mRlFeedback' and method 'onFeedbackClicked'");
        target.mRlFeedback = Utils.castView(view, R.id.rl_setting_feedback, "field 'mRlFeedback'", RelativeLayout.class);
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFeedbackClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_net_test, "field 'mRlNetTest' and method 'onNetTestClicked'");
        target.mRlNetTest = Utils.castView(view, R.id.rl_setting_net_test, "field 'mRlNetTest'", RelativeLayout.class);
        netTestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNetTestClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_recommend, "field 'mRlRecommend' and method 'onRecommendClicked'");
        target.mRlRecommend = Utils.castView(view, R.id.rl_setting_recommend, "field 'mRlRecommend'", RelativeLayout.class);
        recommendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRecommendClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_about, "field 'mRlAbout' and method 'onAboutClicked'");
        target.mRlAbout = Utils.castView(view, R.id.rl_setting_about, "field 'mRlAbout'", RelativeLayout.class);
        aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAboutClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_exit, "field 'mRlExit' and method 'onExitClicked'");
        target.mRlExit = Utils.castView(view, R.id.rl_setting_exit, "field 'mRlExit'", RelativeLayout.class);
        exitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onExitClicked(v);
            }
        });
        // The night switch and the video auto-play switch below are only looked up and
        // type-checked; this class sets no click listener on them.
        target.mSwitchNight = Utils.findRequiredViewAsType(source, R.id.switch_night, "field 'mSwitchNight'", CompatSwitch.class);
        // Unlike the row listeners, the safe switch and the change-net row call their handlers
        // with no arguments, so the clicked view is not passed on.
        view = Utils.findRequiredView(source, R.id.switch_safe, "field 'mSwitchSafe' and method 'onSafeSwitchClicked'");
        target.mSwitchSafe = Utils.castView(view, R.id.switch_safe, "field 'mSwitchSafe'", CompatSwitch.class);
        safeSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSafeSwitchClicked();
            }
        });
        target.mSwitchVideoAutoPlay = Utils.findRequiredViewAsType(source, R.id.switch_video_auto_play, "field 'mSwitchVideoAutoPlay'", CompatSwitch.class);
        // This id comes from com.dorrorel.bbs.R rather than com.dorrorel.activity.R. It still has to exist
        // in the same inflated layout, or binding throws.
        target.mCl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        // The text, progress, main-row and arrow views from here on are plain typed lookups with
        // no listener, so unbind only has to clear their fields.
        target.mTvExit = Utils.findRequiredViewAsType(source, R.id.tv_exit, "field 'mTvExit'", TextView.class);
        target.mTvMessageHint = Utils.findRequiredViewAsType(source, R.id.tv_message_hint, "field 'mTvMessageHint'", TextView.class);
        target.mTvDisturbHint = Utils.findRequiredViewAsType(source, R.id.tv_disturb_hint, "field 'mTvDisturbHint'", TextView.class);
        target.mTvSettingCache = Utils.findRequiredViewAsType(source, R.id.tv_setting_cache, "field 'mTvSettingCache'", TextView.class);
        target.mDisturbPb = Utils.findRequiredViewAsType(source, R.id.disturb_pb, "field 'mDisturbPb'", ProgressBar.class);
        target.mRlMain = Utils.findRequiredViewAsType(source, R.id.rl_setting_main, "field 'mRlMain'", RelativeLayout.class);
        target.mIvAccountArrow = Utils.findRequiredViewAsType(source, R.id.iv_account_arrow, "field 'mIvAccountArrow'", ImageView.class);
        target.mIvAccountSecurityArrow = Utils.findRequiredViewAsType(source, R.id.iv_account_security_arrow, "field 'mIvAccountSecurityArrow'", ImageView.class);
        target.mIvPushArrow = Utils.findRequiredViewAsType(source, R.id.iv_push_arrow, "field 'mIvPushArrow'", ImageView.class);
        target.mIvFeedBackArrow = Utils.findRequiredViewAsType(source, R.id.iv_feedback_arrow, "field 'mIvFeedBackArrow'", ImageView.class);
        target.mIvNetTestArrow = Utils.findRequiredViewAsType(source, R.id.iv_net_test_arrow, "field 'mIvNetTestArrow'", ImageView.class);
        target.mIvRecommendArrow = Utils.findRequiredViewAsType(source, R.id.iv_recommend_arrow, "field 'mIvRecommendArrow'", ImageView.class);
        target.mIvAboutArrow = Utils.findRequiredViewAsType(source, R.id.iv_about_arrow, "field 'mIvAboutArrow'", ImageView.class);
        // The change-net row is bound after the other lookups but follows the same find, cast,
        // remember and listen sequence, and it is detached last in unbind.
        view = Utils.findRequiredView(source, R.id.rl_setting_change_net, "field 'mRlChangeNet' and method 'onChangeNet'");
        target.mRlChangeNet = Utils.castView(view, R.id.rl_setting_change_net, "field 'mRlChangeNet'", RelativeLayout.class);
        changeNetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangeNet();
            }
        });
        target.mTvChangeNet = Utils.findRequiredViewAsType(source, R.id.tv_setting_change_net, "field 'mTvChangeNet'", TextView.class);

        // Collects twelve labels into one list in exactly this order, so index 0 is the account
        // label and index 11 is the push-message label, and any code that indexes mListTvs depends
        // on that order. Each lookup throws when its id is missing, so no null reaches the filter
        // and the list holds all twelve. The first entry, like mCl, takes its id from
        // com.dorrorel.bbs.R.
        target.mListTvs = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_account, "field 'mListTvs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_account_and_security, "field 'mListTvs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mListTvs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_night, "field 'mListTvs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_safe, "field 'mListTvs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'mListTvs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'mListTvs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_about, "field 'mListTvs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'mListTvs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_disturb, "field 'mListTvs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_net_test, "field 'mListTvs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_push_msg, "field 'mListTvs'", TextView.class));
    }

    /**
     * Releases everything the constructor attached; CallSuper requires an overriding subclass to
     * call this. target is copied into a local and the field is cleared first, so a second call
     * sees null and throws instead of clearing twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        SettingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields stops the fragment from holding the old view tree once its views
        // are gone. Fragment code that reads any of them after unbind will get null.
        target.mRlAccount = null;
        target.mRlAccountAndSecurity = null;
        target.mRlSetting = null;
        target.mRlCache = null;
        target.mRlNight = null;
        target.mRlSafe = null;
        target.mRlFeedback = null;
        target.mRlNetTest = null;
        target.mRlRecommend = null;
        target.mRlAbout = null;
        target.mRlExit = null;
        target.mSwitchNight = null;
        target.mSwitchSafe = null;
        target.mSwitchVideoAutoPlay = null;
        target.mCl = null;
        target.mTvExit = null;
        target.mTvMessageHint = null;
        target.mTvDisturbHint = null;
        target.mTvSettingCache = null;
        target.mDisturbPb = null;
        target.mRlMain = null;
        target.mIvAccountArrow = null;
        target.mIvAccountSecurityArrow = null;
        target.mIvPushArrow = null;
        target.mIvFeedBackArrow = null;
        target.mIvNetTestArrow = null;
        target.mIvRecommendArrow = null;
        target.mIvAboutArrow = null;
        target.mRlChangeNet = null;
        target.mTvChangeNet = null;
        target.mListTvs = null;

        // Each remembered view drops its listener, which also drops that listener's reference to
        // the fragment. None of these fields can be null here, because the constructor throws
        // before finishing if any lookup fails.
        accountView.setOnClickListener(null);
        accountView = null;
        accountAndSecurityView.setOnClickListener(null);
        accountAndSecurityView = null;
        pushMsgView.setOnClickListener(null);
        pushMsgView = null;
        cacheView.setOnClickListener(null);
        cacheView = null;
        nightView.setOnClickListener(null);
        nightView = null;
        safeView.setOnClickListener(null);
        safeView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        netTestView.setOnClickListener(null);
        netTestView = null;
        recommendView.setOnClickListener(null);
        recommendView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
        exitView.setOnClickListener(null);
        exitView = null;
        safeSwitchView.setOnClickListener(null);
        safeSwitchView = null;
        changeNetView.setOnClickListener(null);
        changeNetView = null;
    }
}
