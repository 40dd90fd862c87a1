/*
 * Shows and edits the user's push notification settings. A master switch backed by ConfigUtil
 * turns push delivery on or off and shows or hides the rows below it; its layout depends on
 * whether the system allows the app's notifications and on login state, and is rebuilt on every
 * resume. Seven per-type switches are filled from settings the presenter loads, with cached and
 * refreshed data applied through the same onCacheSuccess. Each user toggle sends its type code and
 * new state back through upDateSetting, while mApplyingSettings keeps the loading pass from being
 * sent back as user changes.
 */
package com.dorrorel.activity.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.receiver.XcarJPushReceiver;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.user.presenter.MessageSettingPresenter;
import com.dorrorel.activity.util.ConfigUtil;
import com.dorrorel.activity.util.NotificationUtil;
import com.dorrorel.activity.widget.CompatSwitch;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.Cache;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.data.entity.PushMsgSetting;
import com.dorrorel.data.entity.PushMsgSettingList;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 *用户通知设置
 */

@RequiresPresenter(MessageSettingPresenter.class)
@NBSInstrumented
public class MessageSettingFragment extends BaseFragment<MessageSettingPresenter> implements CompoundButton.OnCheckedChangeListener,
        Cache<PushMsgSettingList>, Refresh<PushMsgSettingList> {
    /**
     * Type codes used both ways: matched against PushMsgSetting.getType() when settings load, and
     * sent to the presenter when a switch changes.
     */
    public static final int MSG_DISTURB = 1;//消息免打扰设置
    public static final int MSG_SYSTEM = 2;//系统通知
    public static final int MSG_COMMENT = 3;//评论
    public static final int MSG_PRAISE = 4;//点赞
    public static final int MSG_NEW_FAN = 5;//新粉丝
    public static final int MSG_PRIVATE = 6;//私信
    public static final int MSG_NOTICE = 7;//留意
    @BindView(R.id.switch_disturb)
    CompatSwitch mSwitchDisturb;
    @BindView(R.id.switch_sys_msg)
    CompatSwitch mSwitchSysMsg;
    @BindView(R.id.switch_comment_msg)
    CompatSwitch mSwitchCommentMsg;
    @BindView(R.id.switch_praise_msg)
    CompatSwitch mSwitchPraiseMsg;
    @BindView(R.id.switch_new_fan_msg)
    CompatSwitch mSwitchNewFanMsg;
    @BindView(R.id.switch_private_msg)
    CompatSwitch mSwitchPrivateMsg;
    @BindView(R.id.switch_notice_msg)
    CompatSwitch mSwitchNoticeMsg;
    @BindView(R.id.switch_message)
    CompatSwitch mSwitchMessage;
    @BindView(R.id.ll_new_msg)
    LinearLayout mLlNewMsg;
    @BindView(R.id.rl_setting_message)
    RelativeLayout mRlMessage;
    @BindView(R.id.tv_message_hint)
    TextView mTvMessageHint;
    @BindView(R.id.rl_setting_disturb)
    RelativeLayout mRlDisturb;
    @BindView(com.dorrorel.bbs.R.id.cl)
    CoordinatorLayout cl;
    @BindView(R.id.rl_setting_main)
    RelativeLayout rlSettingMain;
    /**
     * True only while onCacheSuccess applies loaded values; onCheckedChanged ignores changes
     * during that time.
     */
    private boolean mApplyingSettings;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // setupViews touches the bound views, so it runs after setContentView has inflated the
        // layout.
        View view = setContentView(R.layout.fragment_message_setting, inflater, container);
        setupViews();
        return view;
    }

    /**
     * Listeners are attached before settings load. So setChecked in onCacheSuccess also runs
     * onCheckedChanged whenever a loaded value differs from the switch's state, but
     * upDateSetting is skipped while loaded values are applied.
     */
    private void setupViews() {
        allowBack(true, ThemeUtil.getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        allowTitle(true);
        setTitle(R.string.text_setting_push_msg);
        setHasOptionsMenu(true);
        mSwitchDisturb.setOnCheckedChangeListener(this);
        mSwitchSysMsg.setOnCheckedChangeListener(this);
        mSwitchCommentMsg.setOnCheckedChangeListener(this);
        mSwitchPraiseMsg.setOnCheckedChangeListener(this);
        mSwitchNewFanMsg.setOnCheckedChangeListener(this);
        mSwitchPrivateMsg.setOnCheckedChangeListener(this);
        mSwitchNoticeMsg.setOnCheckedChangeListener(this);
        setupMessageSwitch();
        // Settings are loaded only for a logged-in user; otherwise the per-type switches keep
        // their current state.
        if (LoginUtil.getInstance(getContext()).checkLogin()) {
            getPresenter().loadSettings(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume, because the user may have changed notification permission in
        // the system settings opened from this screen.
        setupMessageSwitch();
        if (LoginUtil.getInstance(getContext()).checkLogin()) {
            // On first display this runs right after setupViews, so loadSettings is called twice,
            // first with true and then with false.
            getPresenter().loadSettings(false);
        }
    }

    /**
     * Builds the master switch area from two checks. With notifications allowed, a logged-in user
     * gets the switch with the type rows shown only when new-message push is on, and toggling
     * updates the config, the rows and push delivery; a logged-out user gets the switch alone.
     * With notifications blocked, the switch is hidden, a hint shows, and the row opens system
     * settings.
     */
    private void setupMessageSwitch() {
        mLlNewMsg.setVisibility(View.GONE);
        if (NotificationUtil.isNotificationEnabled(getContext())) {
            mRlDisturb.setVisibility(View.VISIBLE);
            mTvMessageHint.setVisibility(View.GONE);
            mSwitchMessage.setVisibility(View.VISIBLE);
            mRlMessage.setBackgroundResource(ThemeUtil.getResourcesId(getContext(), R.attr.color_background_normal, R.color.color_background_normal));
            mRlMessage.setOnClickListener(null);
            // When new-message push is off this is overridden just below; when it is on, the
            // disturb row follows the switch's current checked state.
            mRlDisturb.setVisibility(mSwitchMessage.isChecked() ? View.VISIBLE : View.GONE);
            if (ConfigUtil.getInstance().isNewMsg()) {
                mLlNewMsg.setVisibility(View.VISIBLE);
            } else {
                mRlDisturb.setVisibility(View.GONE);
                mLlNewMsg.setVisibility(View.GONE);
            }
            if (LoginUtil.getInstance(getContext()).checkLogin()) {
                // Set before the new listener is attached, so restoring the stored value does not
                // run the config and push calls of the listener created below.
                mSwitchMessage.setChecked(ConfigUtil.getInstance().isNewMsg());
                mSwitchMessage.jumpDrawablesToCurrentState();
                mSwitchMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        ConfigUtil.getInstance().setNewMsgAble(isChecked);
                        if (!isChecked) {
                            mRlDisturb.setVisibility(View.GONE);
                            mLlNewMsg.setVisibility(View.GONE);
                            XcarJPushReceiver.stopJPush(getContext());
                        } else {
                            mLlNewMsg.setVisibility(View.VISIBLE);
                            mRlDisturb.setVisibility(View.VISIBLE);
                            XcarJPushReceiver.resumeJPush(getContext());
                        }
                    }
                });
            } else {
                // Logged out: the type rows stay hidden whatever the switch shows, since settings
                // are not loaded for a logged-out user.
                mLlNewMsg.setVisibility(View.GONE);
                mRlDisturb.setVisibility(View.GONE);
                mSwitchMessage.setChecked(ConfigUtil.getInstance().isNewMsg());
                mSwitchMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        ConfigUtil.getInstance().setNewMsgAble(isChecked);
                        if (!isChecked) {
                            XcarJPushReceiver.stopJPush(getContext());
                        } else {
                            XcarJPushReceiver.resumeJPush(getContext());
                        }
                    }
                });
            }
        } else {
            mRlDisturb.setVisibility(View.GONE);
            mTvMessageHint.setVisibility(View.VISIBLE);
            mSwitchMessage.setVisibility(View.GONE);
            // The selector background gives click feedback now that the whole row acts as a
            // button.
            mRlMessage.setBackgroundResource(ThemeUtil.getResourcesId(getContext(), R.attr.item_white_selector, R.color.color_background_normal));
            mRlMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The instrumentation enter and exit calls wrap the handler and must stay
                    // paired.
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    MessageSettingFragment.this.click(view);
                    // Opens the general system settings screen rather than an app-specific page.
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The toolbar home button closes the host activity; each return path calls the exit hook
        // before returning.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return onOptionsItemSelected;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before onCreateView, where setupViews already calls getPresenter().
        injectorPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Maps the toggled switch to its type code and reports it. Any id that is not one of the seven
     * type switches leaves type at -1, which still reaches upDateSetting; for switch_message the
     * rows and push state change first.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Skips values set by onCacheSuccess, so loading settings does not send them back through
        // upDateSetting.
        if (mApplyingSettings) {
            return;
        }
        int type = -1;
        switch (buttonView.getId()) {
            case R.id.switch_disturb:
                type = MSG_DISTURB;
                break;
            case R.id.switch_sys_msg:
                type = MSG_SYSTEM;
                break;
            case R.id.switch_comment_msg:
                type = MSG_COMMENT;
                break;
            case R.id.switch_praise_msg:
                type = MSG_PRAISE;
                break;
            case R.id.switch_new_fan_msg:
                type = MSG_NEW_FAN;
                break;
            case R.id.switch_private_msg:
                type = MSG_PRIVATE;
                break;
            case R.id.switch_notice_msg:
                type = MSG_NOTICE;
                break;
            case R.id.switch_message:
                if (!isChecked) {
                    mRlDisturb.setVisibility(View.GONE);
                    mLlNewMsg.setVisibility(View.GONE);
                    XcarJPushReceiver.stopJPush(getContext());
                } else {
                    mLlNewMsg.setVisibility(View.VISIBLE);
                    mRlDisturb.setVisibility(View.VISIBLE);
                    XcarJPushReceiver.resumeJPush(getContext());
                }
                break;
            default:

                break;
        }

        getPresenter().upDateSetting(type, isChecked);
    }

    /**
     * Applies loaded settings to the type switches. Status 1 means checked and any other status
     * unchecked; entries with an unknown type are ignored, and of two entries for one type the
     * later wins. Example: type 3 with status 1 checks the comment switch. A null or empty list
     * changes nothing.
     */
    @Override
    public void onCacheSuccess(PushMsgSettingList data) {
        if (data.getSettingList() != null && data.getSettingList().size() > 0) {
            // Held for the whole loop, because each setChecked that changes a value fires
            // onCheckedChanged.
            mApplyingSettings = true;
            List<PushMsgSetting> list = data.getSettingList();
            for (int i = 0; i < list.size(); i++) {
                boolean isCheck = list.get(i).getStatus() == 1;
                switch (data.getSettingList().get(i).getType()) {
                    case MSG_DISTURB:
                        mSwitchDisturb.setChecked(isCheck);
                        // Shows the loaded state at once, without the toggle animation.
                        mSwitchDisturb.jumpDrawablesToCurrentState();
                        break;
                    case MSG_SYSTEM:
                        mSwitchSysMsg.setChecked(isCheck);
                        mSwitchSysMsg.jumpDrawablesToCurrentState();
                        break;
                    case MSG_COMMENT:
                        mSwitchCommentMsg.setChecked(isCheck);
                        mSwitchCommentMsg.jumpDrawablesToCurrentState();
                        break;
                    case MSG_PRAISE:
                        mSwitchPraiseMsg.setChecked(isCheck);
                        mSwitchPraiseMsg.jumpDrawablesToCurrentState();
                        break;
                    case MSG_NEW_FAN:
                        mSwitchNewFanMsg.setChecked(isCheck);
                        mSwitchNewFanMsg.jumpDrawablesToCurrentState();
                        break;
                    case MSG_PRIVATE:
                        mSwitchPrivateMsg.setChecked(isCheck);
                        mSwitchPrivateMsg.jumpDrawablesToCurrentState();
                        break;
                    case MSG_NOTICE:
                        mSwitchNoticeMsg.setChecked(isCheck);
                        mSwitchNoticeMsg.jumpDrawablesToCurrentState();
                        break;
                    default:
                        break;
                }
            }
            mApplyingSettings = false;
        }
    }

    @Override
    public void onRefreshStart() {
    }

    /**
     * Fresh data is applied exactly as cached data is.
     */
    @Override
    public void onRefreshSuccess(PushMsgSettingList data) {
        onCacheSuccess(data);
    }

    /**
     * A failed refresh leaves the switches as they were; no message is shown here.
     */
    @Override
    public void onRefreshFailure(String message) {
    }

    /**
     * Has no effect here; the switch already shows the new state because the user set it.
     */
    public void onSetSuccess(String authed) {
    }
}
