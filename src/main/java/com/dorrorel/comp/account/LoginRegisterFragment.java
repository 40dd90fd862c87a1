/*
 * Hosts the login screen: a pager of phone and username login pages, third-party login buttons,
 * and screen-wide feedback through progress dialogs and snackbars. Child pages reach it through
 * EventBus events, which it receives between the register in onCreateView and the unregister in
 * onDestroyView. It checks their input and hands the work to the presenter. The presenter reports
 * back through the public on… callbacks. These dismiss the progress dialog and then finish the
 * activity with RESULT_OK, show an error, or open a follow-up screen for result. onActivityResult
 * ends the flow when a follow-up screen succeeds, and it parses the QQ result payload.
 */
package com.dorrorel.comp.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.logger.Logger;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.basic.hooks.HookService;
import com.dorrorel.basic.hooks.IHook;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.comp.account.adapter.LoginRegisterAdapter;
import com.dorrorel.comp.account.data.SelectAreaEntity;
import com.dorrorel.comp.account.event.PhoneLoginEvent;
import com.dorrorel.comp.account.event.UserNameLoginEvent;
import com.dorrorel.comp.account.presenter.LoginRegisterPresenter;
import com.dorrorel.comp.account.utils.AccountTrackerKt;
import com.dorrorel.comp.account.utils.sensor.AccountSensorUtilKt;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.NavigatorKt;
import com.dorrorel.comp.share.ShareCore;
import com.dorrorel.comp.share.data.Platform;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.core.utils.SharePreferenceUtil;
import com.dorrorel.core.utils.UIUtilsKt;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.LoginEntity;
import com.dorrorel.data.entity.QQLogin;
import com.dorrorel.data.entity.ThirdLoginEntity;
import com.dorrorel.data.entity.VerifyStatusEntity;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;
import com.dorrorel.lib.widgets.view.vp.NoneSwipeViewPager;

import kotlin.Pair;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(LoginRegisterPresenter.class)
@NBSInstrumented
public class LoginRegisterFragment extends AbsFragment<LoginRegisterPresenter> {

    /**
     * Area code compared with the selected area in onSendPhoneReceiveEvent; only this value shows
     * a progress dialog before the verify status request.
     */
    public static final int CN_CODE = 86;
    /**
     * Status in the QQ result payload that counts as a completed login; onActivityResult handles
     * status 2 as a new registration.
     */
    public static final int Login_STATUS_SUCCESS = 1;
    /**
     * Preference key under which onSuccess stores the presenter's user name.
     */
    public static final String SP_ACCOUNT = "sp_account";

    /**
     * Passes no arguments, so onViewCreated skips the position lookup and the pager stays on its
     * first page.
     */
    public static void open(ContextHelper ctx) {
        AccountContainerActivityKt.open(ctx, LoginRegisterFragment.class.getName(), null);
    }

    @BindView(R2.id.tv_declaration) LinksClickableTextView mLctDeclatation;
    @BindView(R2.id.vp) NoneSwipeViewPager mVp;
    @BindView(R2.id.cl) CoordinatorLayout mCl;
    private boolean resumed;

    /**
     * Stops quick repeated taps on declaration links from opening several web views: a tap clears
     * it, and onResume sets it again when the user returns.
     */
    private boolean canOpenWebView = true;

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        canOpenWebView = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events from the child pages arrive
        // only while the view exists.
        EventBus.getDefault().register(this);
        View view = setContentView(R.layout.fragment_login_register, inflater, container);
        setHasOptionsMenu(true);
        replaceActionBar(getToolBar());
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable
                .ic_back_selector));

        AccountTrackerKt.uploadTrack();

        // Shows the soft keyboard when the screen opens, and pans the window rather than resizing
        // it so the focused field stays visible.
        if (null != getActivity() && getActivity().getWindow() != null)
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams
                    .SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams
                    .SOFT_INPUT_ADJUST_PAN);

        KeyboardVisibilityEvent.setEventListener(getActivity(), new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
            }
        });

        mLctDeclatation.setSpanClickListener(new LinksClickableTextView.SpanClickListener() {
            @Override
            public void onClick(View view, int type, String link) {
                if (canOpenWebView) {
                    canOpenWebView = false;
                    NavigatorKt.navigateToWebView(LoginRegisterFragment.this, link, false);
                }
            }
        });

        // The child fragment manager makes the pages children of this fragment, tied to its
        // lifecycle.
        mVp.setAdapter(new LoginRegisterAdapter(getChildFragmentManager()));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Page 0 is the phone page and 1 the username page, the same indices the jump events
            // below use; a missing "position" gives 0.
            int checkedId = args.getInt("position", 0);
            mVp.setCurrentItem(checkedId);
        }

        // Warns up front when offline; showErrorMessage also resets the presenter's login flag.
        if (!NetworkUtils.isConnected()) {
            showErrorMessage(getString(R.string.account_text_net_error));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful result from any follow-up screen ends the login flow. 1016 comes from the
        // bind-phone screen, 1 from improve-info or the validator, and 2 from improve-info or
        // bind-phone; 1015 and 1023 are handled the same way.
        if (getActivity() != null) {
            AccountTrackerKt.uploadTrack();
            if (resultCode == Activity.RESULT_OK && requestCode == 1015) {//登录逻辑
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else if (requestCode == 1023 && resultCode == Activity.RESULT_OK) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else if (resultCode == Activity.RESULT_OK && requestCode == 1016) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else if (resultCode == Activity.RESULT_OK && requestCode == 1) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else if (resultCode == Activity.RESULT_OK && requestCode == 2) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }

        AccountTrackerKt.uploadTrack();

        // Result code 1014 carries the QQ outcome as a JSON string extra; it is checked apart from
        // the request code and the branch above.
        if (resultCode == 1014) {
            String qqLoginInfo = data.getStringExtra("qqLoginInfo");
            QQLogin qqLogin = null;
            if (null != qqLoginInfo) {
                // A payload Gson cannot parse shows a login failure, reports the raw string
                // through the crash hook if one is registered, and returns.
                try {
                    Gson mGson = new GsonBuilder().create();
                    qqLogin = mGson.fromJson(qqLoginInfo, QQLogin.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorMessage(getString(R.string.account_text_login_failure));

                    IHook hook = HookService.INSTANCE.get("hook_nbs_crash");
                    if (hook != null) {
                        hook.onHook(new Pair<>("QQ登录失败,字符串非法", qqLoginInfo));
                    }

                    return;
                }

                // With status 1, a phone-bound account logs in directly with an entity built from
                // the payload. An unbound account goes to improve-info when a QQ id exists,
                // otherwise to bind-phone with request code 1016. Status 2 counts as a
                // registration and any other status as a failure. Each non-failure path fires the
                // privacy hook with 2.
                if (qqLogin.getStatus() == Login_STATUS_SUCCESS) {
                    AccountTrackerKt.loginTracker("2", "qq", null);
                    if (qqLogin.isBound()) {//账号是否邦定手机
                        getPresenter().thirdLogin(buildLoginEntity(qqLogin.getUid(), qqLogin.getUname(), qqLogin.getIcon(),qqLogin.getCookieId(),
                                qqLogin.getBbs_auth(),qqLogin.getTelephone(),0,0));
                        // 隐私政治
                        IHook hook = HookService.INSTANCE.get("hook_privacy");
                        if (hook != null) {
                            hook.onHook(2);
                        }
                    } else {
                        // The QQ id goes in the uid position, name and icon are empty, and the
                        // payload uid fills the last parameter.
                        if (!TextExtensionKt.isEmpty(qqLogin.getQqId()))
                            openImproveInfoAsync(3, qqLogin.getQqId(), "", "", qqLogin.getUid());
                        else
                            openBindPhone(this, 3, "", "", qqLogin.getUname(), qqLogin.getUid(), 2, 1016);

                        // 隐私政治
                        IHook hook = HookService.INSTANCE.get("hook_privacy");
                        if (hook != null) {
                            hook.onHook(2);
                        }
                    }
                } else if (qqLogin.getStatus() == 2) {
                    AccountSensorUtilKt.trackRegister("qq", "personal");
                    AccountTrackerKt.registerTracker("qq");
                    openImproveInfoAsync(3, qqLogin.getQqId(), "", "", qqLogin.getUid());
                    // 隐私政治
                    IHook hook = HookService.INSTANCE.get("hook_privacy");
                    if (hook != null) {
                        hook.onHook(2);
                    }
                } else {
                    showErrorMessage(getString(R.string.account_text_login_failure));
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path must call the matching exit after this enter call, so the early return
        // below calls it too.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);

        if (item.getItemId() == android.R.id.home) {
            if (getActivity() != null) {
                // The home arrow finishes the activity with result code 1002 instead of RESULT_OK.
                getActivity().setResult(1002);
                getActivity().finish();

                NBSActionInstrumentation.onOptionsItemSelectedExit();
                return true;
            }
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    /**
     * No thread mode is given, so EventBus delivers on the posting thread. Error messages also
     * reset the presenter's login flag; other messages only show a snackbar.
     */
    @Subscribe
    public void onShowMessage(Message message) {
        if (message.error) {
            showErrorMessage(message.message);
        } else {
            showSnackBar(message.message);
        }
    }

    public static final String SP_PHONE = "sp_phone";
    private SelectAreaEntity selectedArea;
    private String phone;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendPhoneReceiveEvent(PhoneLoginEvent.SendPhoneEvent event) {
        // Phone and area are kept for onCodeSuccess, which opens code login with them.
        phone = event.getPhone();
        selectedArea = event.getSelectAreaEntity();
        AccountSensorUtilKt.trackLogin("telephone", "sign");
        if (selectedArea.getCode() == CN_CODE) {
            onShowProgress(getString(R.string.account_text_doing_validate));
            // The key joins the area code and the number with a hyphen: area 86 and phone "12345"
            // give "86-12345".
            getPresenter().getVerifyStatusCode(selectedArea.getCode() + "-" + phone);
        } else {
            getPresenter().getVerifyStatusCode(selectedArea.getCode() + "-" + phone);//国外手机号
        }
    }

    public static class OpenRecommendPageEvent {
    }

    /**
     * Kept from the last username login so that the validator and bind-phone screens opened
     * afterwards get the same credentials.
     */
    private String userName;
    private String password;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginByUNameEvent(UserNameLoginEvent.LoginEvent event) {
        AccountSensorUtilKt.trackLogin("telephone", "sign");
        String userName = event.getName();
        String password = event.getPwd();
        this.userName = userName;
        this.password = password;
        // An empty name is reported before an empty password; the presenter is called only when
        // both are present.
        if (TextUtils.isEmpty(userName))
            showErrorMessage(getString(R.string.account_text_name_empty));
        else if (TextUtils.isEmpty(password))
            showErrorMessage(getString(R.string.account_text_pwd_empty));
        else
            getPresenter().login(getContext(), userName, password);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumoUNameLoginEvent(PhoneLoginEvent.jumpUserNameLoginEvent event) {
        mVp.setCurrentItem(1);
        findRecyclerView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpPhoneLoginEvent(UserNameLoginEvent.JumpPhoneEvent event) {
        mVp.setCurrentItem(0);
        findRecyclerView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccessEvent(PhoneLoginEvent.LoginSuccessEvent event) {
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Shows the soft keyboard for whichever view in the activity has focus, if any; called after
     * switching pages.
     */
    private void findRecyclerView() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                ViewExtensionKt.showSoftInput(view);
            }
        }
    }

    @OnClick(R2.id.tv_wxlogin)
    public void weixinLogin(View view) {
        AccountSensorUtilKt.trackLogin("wechat", "sign");
        click(view);
        // WeChat and QQ check that the app is installed before showing progress; Weibo has no such
        // check. The presenter receives the login type used throughout: 1 Weibo, 2 WeChat, 3 QQ.
        if (ShareCore.INSTANCE.isInstalled(Platform.WECHAT)) {
            onShowProgress(getString(R.string.account_text_login_progressing));
            getPresenter().loginWinXin(2);
        } else {
            showErrorMessage(getString(R.string.account_text_please_install_weixin_app));
        }
    }

    @OnClick(R2.id.tv_sinalogin)
    void weiboLogin(View view) {
        onShowProgress(getString(R.string.account_text_login_progressing));
        AccountSensorUtilKt.trackLogin("webo", "sign");
        click(view);
        getPresenter().loginWeibo(1);
    }

    @OnClick(R2.id.tv_qqlogin)
    void qqLogin(View view) {
        AccountSensorUtilKt.trackLogin("qq", "sign");
        click(view);
        if (ShareCore.INSTANCE.isInstalled(Platform.QQ)) {
            onShowProgress(getString(R.string.account_text_login_progressing));
            getPresenter().loginQQ(3);
        } else {
            showErrorMessage(getString(R.string.account_text_please_install_qq_app));
        }
    }

    @OnClick(R2.id.iv_close)
    void close(View view) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }


    /**
     * Only one dialog is tracked at a time; onShowProgress dismisses the previous one before
     * creating a new one.
     */
    private ProgressDialog progressDialog;

    /**
     * Depends on selectedArea and phone set by onSendPhoneReceiveEvent; the entity's key is saved
     * under "app_praise_type" before the code login screen opens.
     */
    public void onCodeSuccess(VerifyStatusEntity entity) {
        onDismissProgress();
        Logger.t("Login").d("get code success");
        SharePreferenceUtil.setValue(XcarKt.sGetApplicationContext(), "app_praise_type", entity.getKey());
        VerificationCodeLoginActivityKt.verificationCodeLoginOpen(this, String.valueOf(selectedArea.getCode()), phone, entity.getVerifyMsg());
    }

    /**
     * 第三方登录成功
     */
    public void onThirdLoginSuccess() {
        // Posted as a UI runnable; the activity is checked again when the runnable executes.
        post(new UIRunnableImpl() {
            @Override public void uiRun() {
                onDismissProgress();
                if (getActivity() != null) {
                    AccountTrackerKt.uploadTrack();
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * 第三方登录 没绑定手机号，跳转绑定手机页面
     */
    public void onThirdLoginUnbindindTel(final int loginType, final String uid, final String uname, final String icon, final String cookie) {
        post(new UIRunnableImpl() {
            @Override public void uiRun() {
                onDismissProgress();
                // Request code 1016 makes a successful bind finish this flow in onActivityResult;
                // 2 is passed as the bind type.
                openBindPhone(LoginRegisterFragment.this, loginType, uid, uname, icon, cookie, 2, 1016);
            }
        });
    }

    /**
     * Unlike the posted callbacks this runs directly, and it carries the entity's VIP and insider
     * status into the login entity.
     */
    public void onThirdLoginToLogin(ThirdLoginEntity entity) {
        onDismissProgress();
        getPresenter().thirdLogin(buildLoginEntity(entity.getUid(), entity.getUname(), entity.getIcon(),entity.getCookieId()
                ,entity.getBbs_auth(),entity.getTelephone(),entity.getVipStatus(),entity.getInsiderStatus()));
    }

    /**
     * 第三方登录 跳转完善信息页面
     */
    public void onThirdLoginImproveInformation(final int loginType, final String uid, final String uname,
                                               final String icon) {


        post(new UIRunnableImpl() {
            @Override public void uiRun() {
                // Only Weibo (1) and WeChat (2) record a registration; other types open
                // improve-info untracked. Request code 1 sends a successful result back through
                // onActivityResult.
                if (loginType == 1) {
                    AccountSensorUtilKt.trackRegister("webo", "personal");
                    AccountTrackerKt.registerTracker("webo");
                } else if (loginType == 2) {
                    AccountSensorUtilKt.trackRegister("wechat", "personal");
                    AccountTrackerKt.registerTracker("wechat");
                }

                onDismissProgress();
                ThirdImproveInfoFragment.openForResult(LoginRegisterFragment.this, loginType, uid, uname, icon, "", 1);
            }
        });
    }

    /**
     * QQ登录 跳转完善信息页面
     */
    public void onQQLoginImproveInformation(int loginType, String uname, String icon) {
        onDismissProgress();
        // Uses request code 2 and an empty uid, unlike the third-party path, which uses 1.
        ThirdImproveInfoFragment.openForResult(this, loginType, "", uname, icon, "", 2);
    }


    /**
     * 第三方登录 失败 提示错误信息
     */
    public void onThirdLoginFailed(final String message) {
        post(new UIRunnableImpl() {
            @Override public void uiRun() {
                onDismissProgress();
                showErrorMessage(message);
            }
        });
    }

    /**
     * 第三方登录授权 成功
     */
    public void onThirdLoginAuthorizationSuccess(final int loginType, final String token, final String access_token) {
        // Authorization only yields the tokens; the presenter's login request uses them, and its
        // outcome returns through the callbacks above.
        post(new UIRunnableImpl() {
            @Override public void uiRun() {
                getPresenter().thirdLoginRequest(loginType, token, access_token);
            }
        });
    }


    /**
     * QQ登录授权 成功
     */
    public void onQQLoginAuthorizationSuccess(final int loginType, final String token, final String access_token) {
        post(new UIRunnableImpl() {
            @Override public void uiRun() {
                getPresenter().qqLoginRequest(loginType, token, access_token);
            }
        });
    }

    /**
     * 第三方登录授权 授权失败
     */
    public void onThirdLoginAuthorizationFailed(int loginType) {
        onDismissProgress();
        // Prefixes the platform label for known types: type 3 gives the QQ label followed by the
        // failure text; unknown types show the failure text alone.
        switch (loginType) {
            case 3:
                showErrorMessage(getString(R.string.account_text_qq) + getString(R.string.account_text_login_failure));
                break;
            case 2:
                showErrorMessage(getString(R.string.account_text_weixin) + getString(R.string.account_text_login_failure));
                break;
            case 1:
                showErrorMessage(getString(R.string.account_text_weibo) + getString(R.string.account_text_login_failure));
                break;
            default:
                showErrorMessage(getString(R.string.account_text_login_failure));
                break;
        }
    }


    /**
     * 显示Progress
     *
     * @param message message
     */
    public void onShowProgress(String message) {
        // Dismisses any existing dialog first. The new dialog cannot be cancelled by an outside
        // touch or by back, so it stays until onDismissProgress.
        onDismissProgress();
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * 隐藏progress
     */
    public void onDismissProgress() {
        // Works when no dialog exists; the field is cleared in every case.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        progressDialog = null;

    }

    /**
     * 成功登录之后 finish
     */
    public void onSuccess(boolean isShowAdv) {
        // The user name is saved before the context check; the activity finishes only if it is
        // still attached.
        SharePreferenceUtil.setValue(getActivity(), SP_ACCOUNT, getPresenter().getUserName());
        if (getContext() == null || getActivity() == null) {
            return;
        }
        AccountTrackerKt.uploadTrack();
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * 跳转登录验证页面
     */
    public void onSuspicion(String phone) {
        // The login flag is reset first; the validator receives the name and password stored by
        // onLoginByUNameEvent, with request code 1.
        getPresenter().setLogin(false);
        LoginValidatorFragment.openForResult(1, this, phone, userName, password);
    }

    /**
     * 跳转到绑定手机页面
     */
    public void onTelephoneAbsent(String uid, String uname) {
        getPresenter().setLogin(false);
        // The bind screen receives the stored user name and password with request code 2.
        BindPhoneActivity.openForResult(this, userName, password, 2);
    }

    /**
     * 取消登录
     */
    public void onCancel(boolean isShowAdv) {
        getPresenter().setLogin(false);
    }

    @Override
    public boolean isIgnored() {
        return true;
    }


    /**
     * Event payload for onShowMessage; error chooses showErrorMessage over a plain snackbar.
     */
    public static class Message {
        public boolean error;
        public String message;
    }


    /**
     * Builds the entity passed to thirdLogin with login status 1 and a success message already
     * set; QQ logins pass 0 for VIP and insider status.
     */
    private LoginEntity buildLoginEntity(String uid, String uname, String icon, String cookie,String auth,String telephone, int isVip, int isInsider) {
        LoginEntity entity = new LoginEntity();
        entity.setLoginStatus(1);
        entity.setLoginMsg(getString(R.string.account_text_login_success));
        entity.setUid(uid);
        entity.setUname(uname);
        entity.setIcon(icon);
        entity.setCookie(cookie);
        entity.setAuth(auth);
        entity.setTelephone(telephone);
        entity.setIsVip(isVip);
        entity.setIsInsider(isInsider);
        return entity;
    }


    public void showErrorMessage(String errorMsg) {
        // Every error shown through here also resets the presenter's login flag.
        getPresenter().setLogin(false);//重置
        UIUtilsKt.showSnackBar(mCl, errorMsg);
    }

    public void getVerCodeError() {
        showErrorMessage(getString(R.string.account_text_login_validator_code_post_fail));
    }

    private void showSnackBar(String msg) {
        UIUtilsKt.showSnackBar(mCl, msg);
    }

    private void openBindPhone(ContextHelper ctx, int loginType, String uid, String uname, String icon, String cookie, int bindTypePhone, int requestCode) {
        BindPhoneActivity.openForResult(ctx, loginType, uid, uname, icon, cookie, bindTypePhone , requestCode);
    }

    /**
     * Posts dismissing the dialog and opening improve-info with request code 1; the last parameter
     * is passed through unchanged.
     */
    private void openImproveInfoAsync(int loginType, String uid,String uname,String icon, String idea){

         post(new UIRunnableImpl() {
            @Override public void uiRun() {
                onDismissProgress();
                ThirdImproveInfoFragment.openForResult(LoginRegisterFragment.this, loginType, uid, uname, icon, idea, 1);
            }
        });
    }

}
