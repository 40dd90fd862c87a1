/*
 * Runs the screen where the user picks a reason for moving a post, inside a SlideActivity. open
 * packs the current reason, notice value and custom text into the arguments. initViews reads them
 * back, shows the custom-text panel when the current reason is the custom label, and starts the
 * load. The presenter answers through onLoadReasonSuccess or onLoadReasonFailure, which switch the
 * MultiStateLayout between loading, content, empty and failure. A selection arrives as a
 * MoveReasonSelectEvent on the EventBus, which is registered in onCreate and unregistered in
 * onDestroy; the commit button posts a MoveReasonCustomEvent and closes the screen.
 */
package com.dorrorel.activity.ui.discovery;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.discovery.adapter.PostMoveReasonAdapter;
import com.dorrorel.activity.ui.discovery.event.PostMoveEvent;
import com.dorrorel.activity.ui.discovery.interactor.PostMoveDataInteractor;
import com.dorrorel.activity.ui.discovery.presenter.PostMoveReasonPresenter;
import com.dorrorel.activity.view.ScrollEditText;
import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.PostMoveList;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
@RequiresPresenter(PostMoveReasonPresenter.class)
public class PostMoveReasonFragment extends BaseFragment<PostMoveReasonPresenter> implements PostMoveDataInteractor {

    /**
     * Argument keys written by open and read back in initViews; the two must use the same keys.
     */
    private static final String KEY_REASON = "key_reason";
    private static final String KEY_NOTICE = "key_notice";
    private static final String KEY_CUSTOM_REASON = "key_custom_reason";
    @BindView(com.dorrorel.bbs.R.id.rv)
    RecyclerView mRv;
    @BindView(com.dorrorel.bbs.R.id.msl)
    MultiStateLayout mMsl;
    @BindView(R.id.et_custom)
    ScrollEditText mEtCustom;
    @BindView(R.id.rl_custom)
    RelativeLayout mRlCustom;
    @BindView(R.id.btn_custom_commit)
    Button mRlCommit;
    @BindView(com.dorrorel.bbs.R.id.cl)
    CoordinatorLayout mSnackLayout;

    private PostMoveReasonAdapter adapter;
    private String reason;
    private int notice;
    private String customReason;
    /**
     * Every item handed to the adapter, kept so the custom-selection event can redraw the same
     * list with the custom entry marked.
     */
    private List<String> reasonItems;

    /**
     * customReason may be null or empty, and then initViews leaves the edit text untouched.
     */
    public static void open(ContextHelper helper, String currentReason, int notice, String customReason) {
        Bundle args = new Bundle();
        args.putString(KEY_REASON, currentReason);
        args.putString(KEY_CUSTOM_REASON, customReason);
        args.putInt(KEY_NOTICE, notice);
        SlideActivity.open(helper, PostMoveReasonFragment.class.getName(), args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the custom-text panel
        // stays above the keyboard instead of being covered.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ViewExtensionKt.hideSoftInput(mEtCustom);
        setHasOptionsMenu(true);
        injectorPresenter();
        // EventBus throws if an object is registered twice, so the check keeps a repeated onCreate
        // on the same instance from failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        reasonItems = new ArrayList<>();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_slide, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.menu_navigation_close) {
            closeSlideActivity();
            return true;

        } else if (i == android.R.id.home) {
            closeSlideActivity();
            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return setContentView(R.layout.fragment_post_move_reason, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews();
    }

    /**
     * Without arguments, reason stays null, so the custom panel stays hidden and no reason starts
     * out selected.
     */
    private void initViews() {
        if (getArguments() != null) {
            reason = getArguments().getString(KEY_REASON);
            notice = getArguments().getInt(KEY_NOTICE);
            customReason = getArguments().getString(KEY_CUSTOM_REASON);
        }

        setTitle(XcarKt.sGetApplicationContext().getString(R.string.text_forum_move_reason));

        mRv.setLayoutManager(new LinearLayoutManager(getContext()));

        // The panel shows only when the passed reason equals the custom label string; a null
        // reason or any other text gives GONE.
        mRlCustom.setVisibility(reason != null && XcarKt.sGetApplicationContext().getString(R.string.text_forum_move_custom).equals(reason) ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(customReason)) {
            mEtCustom.setText(customReason);
        }

        loadReasons();
    }

    @Override
    public void onLoadReasonSuccess(PostMoveList moveList) {
        // A null result, a null reason list or an empty one all lead to the empty state, and the
        // adapter is not touched.
        if (moveList != null && moveList.getReasonList() != null && !moveList.getReasonList().isEmpty()) {
            List<String> list = moveList.getReasonList();

            // Frames the server reasons: the send-message label goes first and the custom label
            // last, so [A, B] becomes [send-message, A, B, custom].
            list.add(0, XcarKt.sGetApplicationContext().getString(R.string.text_forum_move_send_message));
            list.add(XcarKt.sGetApplicationContext().getString(R.string.text_forum_move_custom));

            if (reasonItems == null)
                reasonItems = new ArrayList<>();

            // Items are appended rather than replaced, so reasonItems grows by the full framed
            // list on each successful load.
            reasonItems.addAll(list);

            // The adapter is built on the first success and refreshed in place after that; it is
            // set on the RecyclerView each time.
            if (adapter == null) {
                adapter = new PostMoveReasonAdapter(list, reason, notice);
            } else {
                adapter.refreshData(list, reason, notice);
            }
            mRv.setAdapter(adapter);

            // content
            mMsl.setState(MultiStateLayout.STATE_CONTENT);
        } else {
            // empty
            mMsl.setState(MultiStateLayout.STATE_EMPTY);
        }
    }

    @Override
    public void onLoadReasonFailure(String msg) {
        // failure
        mMsl.setState(MultiStateLayout.STATE_FAILURE);
    }

    /**
     * The loading state is set before the request, so a retry from the failure view also shows the
     * loading state while it waits.
     */
    private void loadReasons() {
        // loading
        mMsl.setState(MultiStateLayout.STATE_LOADING);
        getPresenter().loadReasonData();
    }

    /**
     * Tapping the failure layout runs the same load again.
     */
    @OnClick(com.dorrorel.bbs.R.id.layout_failure)
    public void onFailureClick() {
        loadReasons();
    }

    /**
     * Delivered on the main thread, so the handler can change view visibility and the adapter
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReasonReceiveEvent(PostMoveEvent.MoveReasonSelectEvent event) {
        // Matching is done on the label text: any other reason closes the whole slide stack at
        // once. The custom label keeps the screen open, shows the input panel and redraws the
        // saved items with custom marked as chosen.
        if (!XcarKt.sGetApplicationContext().getString(R.string.text_forum_move_custom).equals(event.getReason())) {  //如果不是自定义
            closeSlideActivity();
        } else {
            mRlCustom.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.refreshData(reasonItems, XcarKt.sGetApplicationContext().getString(R.string.text_forum_move_custom), notice);
            }
        }
    }

    /**
     * closeAll runs only while the fragment is attached and its host is a SlideActivity; otherwise
     * the call does nothing.
     */
    private void closeSlideActivity() {
        if (getActivity() != null) {
            FragmentActivity activity = getActivity();
            if (activity instanceof SlideActivity) {
                ((SlideActivity)activity).closeAll();
            }
        }
    }

    /**
     * The trimmed text is posted before the screen closes, so blank input is sent as an empty
     * string.
     */
    @OnClick(R.id.btn_custom_commit) void onCustomCommitClick(View view) {
        ViewExtensionKt.hideSoftInput(mEtCustom);
        EventBus.getDefault().post(new PostMoveEvent.MoveReasonCustomEvent(mEtCustom.getText().toString().trim()));
        closeSlideActivity();
    }
}
