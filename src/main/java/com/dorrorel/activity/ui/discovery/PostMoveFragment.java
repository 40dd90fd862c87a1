/*
 * A form screen for moving a post to another forum. It is opened with the post and forum IDs, and
 * it collects the target forum, the reason, a custom reason and a notice flag. These arrive as
 * EventBus events from the target and reason picker screens it opens. Submit validates the state
 * and calls the presenter's onMovePost. The presenter answers through the interactor callbacks:
 * success posts a MoveSuccessEvent and finishes the screen, failure shows a snackbar. EventBus
 * registration spans onCreate to onDestroy, so events posted while a picker covers this screen are
 * still delivered.
 */
package com.dorrorel.activity.ui.discovery;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.discovery.event.PostMoveEvent;
import com.dorrorel.activity.ui.discovery.interactor.PostMoveInteractor;
import com.dorrorel.activity.ui.discovery.presenter.PostMovePresenter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.ToastDialog;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.PostMoveForumInfos;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(PostMovePresenter.class)
@NBSInstrumented
public class PostMoveFragment extends BaseFragment<PostMovePresenter> implements PostMoveInteractor {

    /**
     * Values for sendNotice. The picker's notice event replaces the default NO_SEND_NOTICE.
     */
    public static final int IS_SEND_NOTICE = 1;
    public static final int NO_SEND_NOTICE = 2;

    @BindView(R.id.rl_target)
    RelativeLayout mRlTarget;
    @BindView(R.id.tv_target)
    TextView mTvTarget;
    @BindView(R.id.rl_reason)
    RelativeLayout mRlReason;
    @BindView(R.id.tv_reason)
    TextView mTvReason;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(com.dorrorel.bbs.R.id.cl)
    CoordinatorLayout mCl;

    /**
     * Stays 0 until a target event arrives, and onSubmitClick rejects any value of 0 or below.
     */
    private int targetFid;

    /**
     * Holds either a preset reason or the custom-reason label string. customReason holds the typed
     * text, and only matters when reason equals that label.
     */
    private String reason;
    private String customReason;

    private int sendNotice = NO_SEND_NOTICE;

    /**
     * Created on first use and reused afterwards.
     */
    private ToastDialog progressDialog;

    private long forumId;
    private long postId;

    /**
     * Request code 1 is passed to the container activity.
     */
    public static void open(ContextHelper helper, long postId, long forumId) {
        Bundle args = new Bundle();
        args.putLong("key_id", postId);
        args.putLong("key_forumid", forumId);
        FragmentContainerActivity.open(helper, PostMoveFragment.class.getName(), args, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard avoids EventBus throwing on a second register of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Without arguments both IDs stay 0 and are still sent on submit.
        if (null != getArguments()) {
            forumId = getArguments().getLong("key_forumid");
            postId = getArguments().getLong("key_id");
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home && null != getActivity()) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base setContentView inflates the layout and returns it. The menu flag and title are
        // set afterwards in initToolbar.
        View contentView = setContentView(R.layout.fragment_post_move, inflater, container);

        initToolbar();

        return contentView;
    }

    private void initToolbar() {
        setHasOptionsMenu(true);
        setTitle(XcarKt.sGetApplicationContext().getString(R.string.text_post_move));

        int drawableId = getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector);
        allowBack(true, drawableId);
    }

    @OnClick(R.id.rl_reason)
    public void onRlReasonClick(View view) {
        // Passes the current state so the reason picker can show what is already chosen.
        PostMoveReasonFragment.open(this, reason, sendNotice, customReason);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReasonReceiveEvent(PostMoveEvent.MoveReasonSelectEvent event) {
        reason = event.getReason();

        // A preset reason discards any earlier custom text. If the custom label is chosen, the
        // field stays blank until onCustomReasonReceiveEvent supplies the typed text.
        customReason = "";

        if(!XcarKt.sGetApplicationContext().getString(R.string.text_forum_move_custom).equals(reason)){
            mTvReason.setText(reason);
        }else {
            mTvReason.setText("");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetReceiveEvent(PostMoveEvent.MoveTargetSelectEvent event) {
        PostMoveForumInfos infos = event.getInfos();
        // No null check on infos: the event is expected to always carry one.
        mTvTarget.setText(infos.getForumName());
        targetFid = infos.getFid();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendNoticeReceiveEvent(PostMoveEvent.MoveSendNoticeCheckedChangedEvent event) {
        sendNotice = event.getNotice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomReasonReceiveEvent(PostMoveEvent.MoveReasonCustomEvent event) {
        // Sets both values together, so reason is expected to be the custom label when
        // customReason is filled.
        reason = event.getReason();
        customReason = event.getCustomReason();

        mTvReason.setText(customReason);
    }

    @OnClick(R.id.rl_target)
    public void onRlTarget(View view) {
        PostMoveTargetFragment.open(this);
    }

    @OnClick(R.id.btn_submit)
    void onSubmitClick(View view) {
        // Target is checked before reason, so only the first missing item is reported.
        if (targetFid <= 0) {
            UIUtils.showFailSnackBar(mCl, XcarKt.sGetApplicationContext().getString(R.string.text_forum_move_target_empty));
            return;
        }
        // Fails when no reason is set, or when the custom label is chosen with empty text.
        // Example: reason is the custom label and customReason is "", so the reason-empty snackbar
        // appears and nothing is sent.
        if (TextUtils.isEmpty(reason) || (XcarKt.sGetApplicationContext().getString(R.string.text_forum_move_custom).equals(reason) && TextUtils.isEmpty(customReason))) {
            UIUtils.showFailSnackBar(mCl, XcarKt.sGetApplicationContext().getString(R.string.text_forum_move_reason_empty));
            return;
        }

        showProgressDialog(XcarKt.sGetApplicationContext().getString(R.string.text_forum_move_dialog_message));

        // With the custom label the typed text is sent. Otherwise the preset reason string itself
        // is sent.
        String submitReason = XcarKt.sGetApplicationContext().getString(R.string.text_forum_move_custom).equals(reason) ? customReason : reason;

        // The presenter takes int IDs, so the long forum and post IDs are narrowed with a cast.
        getPresenter().onMovePost((int) forumId, (int) postId, submitReason, sendNotice, targetFid);
    }

    @Override
    public void onPostSuccess(int fid, int tid, String message) {
        dismissProgressDialog();

        // Other subscribers receive fid, tid and message before this screen finishes.
        EventBus.getDefault().post(new PostMoveEvent.MoveSuccessEvent(fid, tid, message));

        finish();
    }

    @Override
    public void onPostFailure(String message) {
        // The form state is kept, so the user can resubmit without re-entering anything.
        dismissProgressDialog();

        UIUtils.showFailSnackBar(mCl, message);
    }

    private void showProgressDialog(String message) {
        // Only cancels a dialog that is showing; the same instance is then shown again. The
        // message is set only when the dialog is created, so a later call with different text
        // keeps the first message.
        dismissProgressDialog();

        if (null == progressDialog && null != getContext()) {
            progressDialog = new ToastDialog(getContext());
            progressDialog.setProgress(true);
            progressDialog.setMessage(message);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Uses cancel rather than dismiss, and does nothing if the dialog was never created or is
        // already hidden.
        if (null != progressDialog && progressDialog.isShowing())
            progressDialog.cancel();
    }
}
