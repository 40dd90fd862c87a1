/*
 * Shows the app's settings screen and runs its toggles, navigation rows, cache clearing and logout
 * through SettingPresenter, which is attached via @RequiresPresenter. initView restores the switch
 * states, shows login-dependent rows, registers on the EventBus and starts a cache-size check.
 * That check reports back through onCacheCalculateComplete. The video auto-play flag and the
 * eye-protection flag are persisted to SharedPreferences under "video_auto_play" and
 * "is_inSafeEye". The eye-protection flag is also stored in the runtime configuration. Logout is
 * confirmed in a lazily built dialog and then passed to the presenter. The EventBus registration
 * made in initView is undone in onDestroyView, and login visibility is checked again in onResume.
 */
package com.dorrorel.activity.ui.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.foolchen.lib.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.API;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.user.Event.SettingEvent;
import com.dorrorel.activity.ui.user.presenter.SettingPresenter;
import com.dorrorel.activity.ui.user.view.ChangeNetDialogKt;
import com.dorrorel.activity.util.CacheUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.DayNightViewKt;
import com.dorrorel.activity.widget.CompatSwitch;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.account.AccountAndSecurityFragment;
import com.dorrorel.comp.account.AccountFragment;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.lifecycle.ActivityLifecycleCallbacksImplKt;
import com.dorrorel.core.utils.SharePreferenceUtil;
import com.dorrorel.data.entity.LoginEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(SettingPresenter.class)
@NBSInstrumented
public class SettingFragment extends BaseFragment<SettingPresenter> implements CompoundButton.OnCheckedChangeListener{
    @BindView(com.dorrorel.activity.R.id.rl_setting_main) RelativeLayout mRlMain;
    @BindView(com.dorrorel.activity.R.id.rl_setting_account_and_security) RelativeLayout mRlAccountAndSecurity;
    @BindView(com.dorrorel.activity.R.id.rl_setting_account) RelativeLayout mRlAccount;               
    @BindView(com.dorrorel.activity.R.id.rl_setting_change_net) RelativeLayout mRlChangeNet;
    @BindView(com.dorrorel.activity.R.id.rl_setting_push_msg) RelativeLayout mRlSetting;
    @BindView(com.dorrorel.activity.R.id.rl_setting_safe) RelativeLayout mRlSafe;
    @BindView(com.dorrorel.activity.R.id.rl_setting_night) RelativeLayout mRlNight;
    @BindView(com.dorrorel.activity.R.id.rl_setting_feedback) RelativeLayout mRlFeedback;
    @BindView(com.dorrorel.activity.R.id.rl_setting_recommend) RelativeLayout mRlRecommend;
    @BindView(com.dorrorel.activity.R.id.rl_setting_about) RelativeLayout mRlAbout;
    @BindView(com.dorrorel.activity.R.id.rl_setting_cache) RelativeLayout mRlCache;
    @BindView(com.dorrorel.activity.R.id.rl_setting_exit) RelativeLayout mRlExit;
    @BindView(com.dorrorel.activity.R.id.rl_setting_net_test) RelativeLayout mRlNetTest;
    /**
     * The ids come from two R classes, com.dorrorel.bbs and com.dorrorel.activity. The order here sets the
     * index order in mListTvs.
     */
    @BindViews({R.id.tv_account, com.dorrorel.activity.R.id.tv_account_and_security, com.dorrorel.activity.R.id.tv_message,
                com.dorrorel.activity.R.id.tv_night, com.dorrorel.activity.R.id.tv_safe, com.dorrorel.activity.R.id.tv_feedback,
                com.dorrorel.activity.R.id.tv_recommend, com.dorrorel.activity.R.id.tv_about, com.dorrorel.activity.R.id.tv_cache,
                com.dorrorel.activity.R.id.tv_disturb, com.dorrorel.activity.R.id.tv_net_test, com.dorrorel.activity.R.id.tv_push_msg})
    List<TextView> mListTvs;
    @BindView(com.dorrorel.activity.R.id.switch_night) CompatSwitch mSwitchNight;
    @BindView(com.dorrorel.activity.R.id.switch_safe) CompatSwitch mSwitchSafe;
    @BindView(R.id.cl) CoordinatorLayout mCl;
    @BindView(com.dorrorel.activity.R.id.tv_setting_cache) TextView mTvSettingCache;
    @BindView(com.dorrorel.activity.R.id.iv_account_arrow) ImageView mIvAccountArrow;
    @BindView(com.dorrorel.activity.R.id.iv_account_security_arrow) ImageView mIvAccountSecurityArrow;
    @BindView(com.dorrorel.activity.R.id.iv_feedback_arrow) ImageView mIvFeedBackArrow;
    @BindView(com.dorrorel.activity.R.id.iv_push_arrow) ImageView mIvPushArrow;
    @BindView(com.dorrorel.activity.R.id.iv_recommend_arrow) ImageView mIvRecommendArrow;
    @BindView(com.dorrorel.activity.R.id.iv_about_arrow) ImageView mIvAboutArrow;
    @BindView(com.dorrorel.activity.R.id.tv_exit) TextView mTvExit;
    @BindView(com.dorrorel.activity.R.id.iv_net_test_arrow) ImageView mIvNetTestArrow;
    @BindView(com.dorrorel.activity.R.id.switch_video_auto_play) CompatSwitch mSwitchVideoAutoPlay;
    @BindView(com.dorrorel.activity.R.id.tv_disturb_hint) TextView mTvDisturbHint;
    @BindView(com.dorrorel.activity.R.id.disturb_pb) ProgressBar mDisturbPb;
    @BindView(com.dorrorel.activity.R.id.tv_message_hint) TextView mTvMessageHint;
    @BindView(com.dorrorel.activity.R.id.tv_setting_change_net) TextView mTvChangeNet;

    /**
     * Built on the first logout tap and reused after that; it is dismissed in onDestroyView if it
     * is still showing.
     */
    private Dialog exitDialog;

    public static void open(ContextHelper helper) {
        FragmentContainerActivity.open(helper, SettingFragment.class.getName(), null, 1);
    }

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_setting, inflater, container);
        initView();
        return view;
    }

    private void initView() {
        // Without this the fragment never receives onOptionsItemSelected, so the home handling
        // below would not run.
        setHasOptionsMenu(true);
        setTitle(com.dorrorel.activity.R.string.text_setting_name);
        // The back icon comes from the current theme's attribute, which is why onThemeChanged
        // repeats this call.
        allowBack(true,
                getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector,
                        com.dorrorel.activity.R.drawable.ic_back_selector));
        // EventBus throws if the same subscriber registers twice, so a view that is recreated
        // while still registered must skip the register call.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Defaults to true when nothing is saved. The value is applied before the listener is
        // attached at the next step, so restoring it does not count as a user toggle.
        mSwitchVideoAutoPlay
                .setChecked(
                        SharePreferenceUtil.getBooleanValue(XcarKt.sGetApplicationContext(), "video_auto_play", true));
        isLogin();

        // Attached only after setChecked, so restoring the saved value neither tracks an event nor
        // writes the preference again.
        mSwitchVideoAutoPlay.setOnCheckedChangeListener(this);

        // The label shows placeholder text until the size computed by checkCache arrives through
        // onCacheCalculateComplete.
        mTvSettingCache.setText(getResources().getString(com.dorrorel.activity.R.string.text_cache_convert));
        //调用Persenter的方法进行缓存计算
        getPresenter().checkCache();
        // The configuration entry may be absent, and the null check comes before the Boolean
        // unboxing. The switch is only ever turned on here; otherwise it keeps its layout state.
        if (XcarKt.sGetConfiguration("is_inSafeEye") != null
                && (Boolean) XcarKt.sGetConfiguration("is_inSafeEye")) {
            mSwitchSafe.setChecked(true);
        }
        // The network-switch row appears only when API.DEBUG is set.
        mRlChangeNet.setVisibility(API.DEBUG ? View.VISIBLE : View.GONE);
        // Shows the saved "init_net_type" value, or API.HTTPS_HOST when none has been saved.
        mTvChangeNet.setText(getString(com.dorrorel.activity.R.string.text_personal_change_net) + " ：" + SharePreferenceUtil
                .getStringValue(getContext(), "init_net_type", API.HTTPS_HOST));
    }

    @Override public void onResume() {
        super.onResume();
        // Checked again on every resume, so coming back from the account screens after a login or
        // logout updates the rows.
        isLogin();
    }

    @Override public void onThemeChanged() {
        super.onThemeChanged();
        allowBack(true,
                getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector,
                        com.dorrorel.activity.R.drawable.ic_back_selector));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The home (up) item finishes the whole host activity. The null check covers a fragment
        // that is already detached.
        if (item.getItemId() == android.R.id.home) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @OnClick(com.dorrorel.activity.R.id.rl_setting_change_net)
    public void onChangeNet() {
        // Uses the activity's framework FragmentManager from getFragmentManager, not a support
        // manager.
        ChangeNetDialogKt.showChangeNetDialog(this, getActivity().getFragmentManager(), "CHANGE_NET");
    }

    /**
     * description：进入账户
     */
    @OnClick(com.dorrorel.activity.R.id.rl_setting_account)
    public void onAccountClicked(View view) {
        // Each navigation row calls click(view) before opening its target. The cache row does not
        // call it, and the logout row tracks through Tracker instead.
        click(view);
        //进入账户
        AccountFragment.open(this);
    }


    /**
     * description：进入账户及安全
     */
    @OnClick(com.dorrorel.activity.R.id.rl_setting_account_and_security)
    public void onAccountAndSecurityClicked(View view) {
        click(view);
        //进入账户及安全
        AccountAndSecurityFragment.open(this);
    }

    /**
     * description：清除缓存
     */
    @OnClick(com.dorrorel.activity.R.id.rl_setting_cache)
    public void onCacheClicked(View view) {
        //清除缓存
        CacheUtil.clearImageCache();
        // Resets the label to the placeholder text and recomputes the size.
        mTvSettingCache.setText(getResources().getString(com.dorrorel.activity.R.string.text_cache_convert));
        // The success snackbar appears at once, without waiting for the new size to be calculated.
        getPresenter().checkCache();
        UIUtils.showSuccessSnackBar(mCl, getResources().getString(com.dorrorel.activity.R.string.text_setting_cache_done));
    }

    /**
     * description：夜间模式设置
     */
    @OnClick(com.dorrorel.activity.R.id.rl_setting_night)
    public void onNightClicked(View view) {
        click(view);
    }

    /**
     * 护眼设置
     */
    @OnClick(com.dorrorel.activity.R.id.rl_setting_safe)
    public void onSafeClicked(View view) {
        click(view);
    }

    /**
     * 护眼Switch
     */
    @OnClick(com.dorrorel.activity.R.id.switch_safe)
    public void onSafeSwitchClicked() {
        // isChecked is read after the click, so it is the switch's new state. For example, turning
        // it on stores true in the configuration (which initView reads back), tracks "darkOn", and
        // saves true to SharedPreferences under the same key.
        XcarKt.sWithConfiguration("is_inSafeEye", mSwitchSafe.isChecked());
        TrackUtilKt.trackAppClick(null, null, mSwitchSafe.isChecked() ? "darkOn" : "darkOff");
        SharePreferenceUtil.setValue(getContext(), "is_inSafeEye", mSwitchSafe.isChecked());
        if (getActivity() != null) {
            // Runs only while the fragment is attached; the switch state is passed together with
            // the references from the lifecycle callbacks.
            DayNightViewKt.toggle(mSwitchSafe.isChecked(), ActivityLifecycleCallbacksImplKt.getRefs());
        }
    }

    /**
     * description：进入意见反馈界面
     */
    @OnClick(com.dorrorel.activity.R.id.rl_setting_feedback)
    public void onFeedbackClicked(View view) {
        click(view);
        FeedbackFragment.open(this);
    }

    /**
     * description：进入网络测试界面
     */
    @OnClick(com.dorrorel.activity.R.id.rl_setting_net_test)
    public void onNetTestClicked(View view) {
        click(view);
        NetworkTestFragment.open(this);
    }

    /**
     * description：进入向朋友推荐界面
     */
    @OnClick(com.dorrorel.activity.R.id.rl_setting_recommend)
    public void onRecommendClicked(View view) {
        click(view);
        RecommendFragment.open(this);
    }

    /**
     * description：进入关于界面
     */
    @OnClick(com.dorrorel.activity.R.id.rl_setting_about)
    public void onAboutClicked(View view) {
        click(view);
        AboutFragment.open(this);
    }

    /**
     * description：退出登录
     */
    @OnClick(com.dorrorel.activity.R.id.rl_setting_exit)
    public void onExitClicked(View view) {
        // The tap is tracked before the dialog appears, so it is recorded even if the user then
        // cancels.
        Map<String,Object> map=new HashMap<>();
        map.put("source_url","setting_logout");
        Tracker.INSTANCE.trackView(view,map);
        // The negative button has a null listener, so it only dismisses the dialog; only the
        // positive button reaches the presenter.
        if (exitDialog == null) {
            exitDialog =
                    new AlertDialog.Builder(getActivity()).setMessage(getResources().getString(
                            com.dorrorel.activity.R.string.text_alertdialog_exit)).setPositiveButton(
                            getResources().getString(com.dorrorel.activity.R.string.text_alertdialog_comfirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Logout work happens in the presenter; loginOut and
                                    // updateComplete below are the view methods it has to work
                                    // with.
                                    getPresenter().exitAccount();
                                }
                            }).setNegativeButton(
                            getResources().getString(com.dorrorel.activity.R.string.text_alertdialog_cancel), null)
                            .show();
        }
        exitDialog.show();
    }


    @OnClick(com.dorrorel.activity.R.id.rl_setting_push_msg)
    public void onPushMsgSetClick(View view){
        click(view);
        MessageSettingActivity.open(this);
    }


    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1002 closes this screen; requestCode is ignored, and any other result
        // leaves the screen open.
        if (resultCode == 1002) {
            finish();
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Dismissing a dialog that is still showing avoids leaking its window once the view is
        // gone.
        if(exitDialog != null && exitDialog.isShowing()){
            exitDialog.dismiss();
        }
        // Mirrors the registration in initView. The bus stops delivering to a fragment without
        // views, and the next initView can register again.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * MAIN thread mode makes the snackbar touch views on the UI thread, whichever thread posts the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedBackSuccessEvent(SettingEvent.FeedBackSuccessEvent event){
        UIUtils.showSuccessSnackBar(mRlMain,getString(com.dorrorel.activity.R.string.text_feedback_submit_success));
    }

    public void updateComplete() {
        finish();
    }

    public void loginOut() {
        LoginUtil.getInstance(getActivity()).loginOut();
    }

    public void switchAccount(LoginEntity loginEntity) {
        // Passes the login entity to the presenter together with the LoginUtil instance for the
        // host activity.
        getPresenter().switchAccount(loginEntity, LoginUtil.getInstance(getActivity()));
    }

    public void onCacheCalculateComplete(String cache) {
        // Replaces the placeholder text set in initView and onCacheClicked.
        mTvSettingCache.setText(cache);
    }

    public void isLogin() {
        // The account-security and logout rows are shown or hidden together; the plain account row
        // stays visible in both cases.
        boolean isLogin = LoginUtil.getInstance(getContext()).checkLogin();
        if (isLogin) {
            mRlAccountAndSecurity.setVisibility(View.VISIBLE);
            mRlExit.setVisibility(View.VISIBLE);
        } else {
            mRlAccountAndSecurity.setVisibility(View.GONE);
            mRlExit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Tracks "videoAutoOn" or "videoAutoOff", then saves the value under "video_auto_play" in
        // the application context, the same key and context initView reads.
        TrackUtilKt.trackAppClick(null, null, isChecked ? "videoAutoOn" : "videoAutoOff");
        SharePreferenceUtil.setValue(XcarKt.sGetApplicationContext(), "video_auto_play", isChecked);
    }
}
