/*
 * Shows the signed-in user's message list and lets them reply, follow or unfollow senders, delete
 * single messages or clear the whole list. MessageCenterPresenter loads the data and reports back
 * through the Cache, Refresh and More callbacks. The adapter is built on the first successful
 * load; loadState and hasMore control when the next page is requested. Replies take one of two
 * paths: ParticipateView sends text through the presenter, and ParticipateImageView builds a Draft
 * for PostCommentService. Event-bus subscriptions are registered in onCreateView and removed in
 * onDestroyView, and they handle login changes and publish results.
 */
package com.dorrorel.activity.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.foolchen.lib.tracker.Tracker;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorrorel.activity.service.PostCommentService;
import com.dorrorel.activity.service.PublishService;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.ArticleXAttitudeDetailFragment;
import com.dorrorel.activity.ui.articles.XTVInfoVideoListFragment;
import com.dorrorel.activity.ui.base.LazyFragment;
import com.dorrorel.activity.ui.base.util.Cache;
import com.dorrorel.activity.ui.base.util.More;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.discovery.util.PostSensorUtil;
import com.dorrorel.activity.ui.images.AuthorImagesFragment;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.user.Event.FollowEvent;
import com.dorrorel.activity.ui.user.adapter.MessageCenterAdapter;
import com.dorrorel.activity.ui.user.presenter.MessageCenterPresenter;
import com.dorrorel.activity.ui.user.util.AttentionSensorUtil;
import com.dorrorel.activity.ui.user.util.DeleteSensorUtil;
import com.dorrorel.activity.ui.user.util.EmptySensorUtil;
import com.dorrorel.activity.ui.user.util.HomePageSensorUtil;
import com.dorrorel.activity.ui.xbb.XBBLightArticlePreviewActivity;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.ToastDialog;
import com.dorrorel.activity.view.TopRecommendToast;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.data.Draft;
import com.dorrorel.comp.db.data.Paragraph;
import com.dorrorel.comp.js.utils.NavigationUtil;
import com.dorrorel.comp.navigator.groups.ArticlePathsKt;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.comp.theme.IThemeListener;
import com.dorrorel.comp.views.ParticipateImageView;
import com.dorrorel.comp.views.floating.MissionCompleteWindow;
import com.dorrorel.comp.views.reply.ParticipateView;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.CommentReply;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.MessageCenterList;
import com.dorrorel.data.entity.MessageCenterListItem;
import com.dorrorel.data.entity.PersonalCenterMsgNumber;
import com.dorrorel.lib.media.MediaBox;
import com.dorrorel.lib.media.data.Media;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;
import com.dorrorel.lib.widgets.view.vp.SimpleTextWatcherAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presenter calls back through the Cache, Refresh and More interfaces, and list rows call back
 * through MessageCenterAdapterListener. The parent MessageIndexFragment reaches this page through
 * Clear. Each ParticipateView or ParticipateImageView listener routes its input box's events here.
 */
@RequiresPresenter(MessageCenterPresenter.class)
@NBSInstrumented
public class MessageCenterFragment extends LazyFragment<MessageCenterPresenter>
        implements Cache<MessageCenterList>, More<MessageCenterList>,
        Refresh<MessageCenterList>, MessageIndexFragment.Clear, MessageCenterAdapter.MessageCenterAdapterListener,
        IThemeListener, ParticipateImageView.PhotoClickListener, ParticipateView.Listener, ParticipateView.StateChangeListener {

    /**
     * Its own load-more is switched off in onCreateView, so paging is driven only by the scroll
     * listener and onLoadMoreClick, which both go through loadMoreIfAtEnd.
     */
    @BindView(R.id.rv)
    EndlessRecyclerView mRecyclerView;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    /**
     * Switches between the empty, failure and content states, depending on the adapter's item
     * count and on whether the presenter reports a successful cache load.
     */
    @BindView(R.id.multi_state_view)
    MultiStateLayout mMsv;
    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mRefreshLayout;
    @BindView(R.id.tv)
    TextView mTvSysMsg;
    /**
     * Text-only reply box; its send goes to onSend, which passes the text to the presenter's reply
     * method together with selectedItem.
     */
    @BindView(R.id.pv)
    ParticipateView mPtv;
    /**
     * loadMoreIfAtEnd sets 1, onMoreFailure sets 2, and onMoreSuccess or a pull-refresh that
     * cancels paging sets 3. The scroll listener starts no new page while the value is 1, so a
     * failed page (2) can still be retried by scrolling.
     */
    private int loadState = 3;//1 正在加载 2 加载错误 3 加载更多
    /**
     * onReplySuccess compares the reply type with this value as well as with 2, so reply types 1
     * and 2 take the mission-window branch.
     */
    private int replyCode = 1;


    /**
     * Reply box with one optional image, used only for type 4 items in onReplyClick; its sends go
     * through buildDraft and PostCommentService rather than the presenter.
     */
    @BindView(R.id.post_detail_ptv_reply)
    ParticipateImageView mParticipateImageView;
    @BindView(com.dorrorel.activity.R.id.rl_sys_msg)
    RelativeLayout mRlSysMsg;
    @BindView(com.dorrorel.activity.R.id.tv_sys_number)
    TextView mTvNum;
    @BindView(com.dorrorel.activity.R.id.toast)
    TopRecommendToast mToast;
    @BindView(com.dorrorel.activity.R.id.view_line)
    View mViewLine;
    /**
     * Login overlay: shown when logged out or after logout, hidden after login. While it is
     * visible, onSysMsgClick ignores taps.
     */
    @BindView(com.dorrorel.activity.R.id.rl_login)
    RelativeLayout mRlLogin;
    @BindView(com.dorrorel.activity.R.id.iv_login)
    ImageView mIvLogin;
    @BindView(com.dorrorel.activity.R.id.btn_login)
    TextView mTvLogin;
    private ToastDialog progressDialog;
    private MessageDeleteDialog deleteDialog;
    /**
     * Kept so that showClearConfirm can cancel an earlier confirmation before opening a new one.
     */
    private AlertDialog clearDialog;
    /**
     * Stays null until the first onCacheSuccess, so several handlers check for null before using
     * it.
     */
    private MessageCenterAdapter adapter;
    /**
     * Set in every onResume and cleared by the first span click, so only one span navigation is
     * allowed per resume.
     */
    private boolean resumed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before onCreateView first calls getPresenter().
        injectorPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_homepage_msg_list, inflater, container);
        // These three registrations are matched by the three unregisters in onDestroyView, so
        // events reach this fragment only while its view exists.
        PublishService.getBus().register(this);
        PostCommentService.getBus().register(this);
        EventBus.getDefault().register(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Registering the empty and failure views lets pull-to-refresh work even when the list
        // itself is hidden.
        mRefreshLayout.registerViewForScroll(mMsv.getEmptyView());
        mRefreshLayout.registerViewForScroll(mMsv.getFailureView());
        mRecyclerView.setLoadMoreEnable(false);
        // Must be set here, before lazyLoad, the login handlers or any click handler call
        // checkLogin.
        loginUtil = LoginUtil.getInstance(getContext());
        mRecyclerView.addItemDecoration(new SpaceItemDecoration());
        GeneralItemAnimator animator = new SwipeDismissItemAnimator();
        // Change animations are off, so notifyItemChanged on a single row (for example after a
        // follow) redraws it in place.
        animator.setSupportsChangeAnimations(false);
        mRecyclerView.setItemAnimator(animator);
        final RecyclerViewTouchActionGuardManager guardManager = new RecyclerViewTouchActionGuardManager();
        // Created here but attached to the list only when onCacheSuccess first builds and wraps
        // the adapter.
        swipeManager = new RecyclerViewSwipeManager();
        guardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        guardManager.setEnabled(true);

        setupPtv();
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                TrackUtilKt.refreshOrLoadTrack("inform", "2");
                trackRefresh();
                // A pull-refresh while a page is loading cancels that load and resets loadState to
                // 3, so paging can start again after the refresh.
                if (getPresenter().isLoadingMore()) {
                    getPresenter().cancelLoadNet();
                    loadState = 3;
                }
                // The first load at the end of onCreateView passes true; a user pull passes false.
                getPresenter().onRefresh(false);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // hasMore starts false and becomes true only after onMoreFinal receives a
                // non-final result, so no scrolling triggers paging before that.
                if (!hasMore)
                    return;
                // Paging is considered only once scrolling stops, no page is in flight and the
                // adapter exists.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && loadState != 1 && adapter != null) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        int lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        loadMoreIfAtEnd(lastPosition);
                    }
                }
            }
        });
        setupParticipateImageView();
        getPresenter().onRefresh(true);
        return view;
    }

    private void setupParticipateImageView() {
        mParticipateImageView.setPhotoClickListener(this);
        // The box starts closed; openReplyHint opens it with a user-specific hint.
        mParticipateImageView.close(false);
        mParticipateImageView.setListener(new ParticipateImageView.Listener() {
            @Override
            public void onSend(CharSequence text) {
                // The box closes first; sending then stops if PostCommentService... if
                // PublishService is still running or the text is too long.
                mParticipateImageView.close();
                if (PublishService.mRunning) {
                    UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_publishing));
                    return;
                }

                if (mParticipateImageView.isExceed()) {
                    UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.self_media_text_content_is_too_many));
                    return;
                }
                // A send needs text or a picked image. Text made only of spaces passes this check,
                // but buildDraft trims it away and adds no text paragraph.
                if (!TextUtils.isEmpty(text) || selectedMedia.size() > 0) {
                    sendComment();
                }

            }
        });
        mParticipateImageView.setTextWatcher(new SimpleTextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                mParticipateImageView.isEnable();
            }
        });
    }

    /**
     * Filled from the picker result in onActivityResult. buildDraft uses only the first entry. The
     * list is cleared after a successful PostCommentService reply or when the preview returns no
     * items.
     */
    private List<Media> selectedMedia = new ArrayList<>();

    /**
     * The draft is marked pending before it is handed over; the outcome arrives later as a
     * PostCommentService.ReplyEvent in receiveResult.
     */
    private void sendComment() {
        Draft draft = buildDraft();
        draft.setState(Draft.STATE_PENDING);
        PostCommentService.start(getContext(), draft);
    }

    /**
     * Set from the item's tid and replyId in the type 4 branch of onReplyClick, and copied into
     * the draft by buildDraft; both are 0 until such a reply has been opened.
     */
    private int topicId = 0;
    private int floorId = 0;

    /**
     * Builds at most one text paragraph followed by at most one image paragraph. For example, text
     * "  hi  " with two media selected gives [text "hi", image with the first media's path]; blank
     * text with no media gives an empty paragraph list.
     */
    private Draft buildDraft() {
        Draft draft = new Draft();
        draft.setId(topicId);
        draft.setFloorId(floorId);

        List<Paragraph> paragraphs = new ArrayList<>();
        String text = mParticipateImageView.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            text = text.trim();
            if (text.length() > 0) {
                Paragraph paragraph = Paragraph.createTextParagraph();
                paragraph.setContent(text);
                paragraphs.add(paragraph);
            }
        }
        if (!selectedMedia.isEmpty()) {
            Paragraph paragraph = Paragraph.createImage();
            paragraph.setDisplayPath(selectedMedia.get(0).getPath());
            paragraphs.add(paragraph);
        }
        draft.setParagraphs(paragraphs);
        return draft;
    }

    @Override
    public void onSelectImage(View view) {
        openImagePicker();
    }

    private void openImagePicker() {
        // Single-item picker that allows GIFs and the camera, without cropping. The chosen media
        // comes back through onActivityResult.
        MediaBox.create()
                .mediaType(0)
                .single()
                .gif(true)
                .camera(true)
                .crop(false)
                .startMediaBox(this, new MediaBox.MediaBoxPermissionCallBack() {
                    @Override
                    public void onPermissionDeny(String permiss) {
                        mClickableUtil.resume();
                    }
                });
    }

    @Override
    public void toBigImage(View view) {
        Context context = getContext();
        if (context != null) {
            // Opens the current selection in XBBLightArticlePreviewActivity for result;
            // onActivityResult tells this preview result apart from a picker result with
            // MediaBox.checkPreview.
            Intent intent = MediaBox.create()
                    .preview()
                    .gif(MediaBox.gif(this))
                    .data(selectedMedia)
                    .position(1)
                    .buildArgs();

            intent.setClass(context, XBBLightArticlePreviewActivity.class);
            startActivityForResult(intent, 11112, 2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Requests a page only when the last visible position is the adapter's last index. With 20
     * items, a last visible position of 19 loads, and 18 does nothing. A running pull-refresh is
     * cancelled and stopped so the two requests never overlap.
     */
    private void loadMoreIfAtEnd(int lastPosition) {
        if (lastPosition == adapter.getItemCount() - 1 && hasMore) {
            loadState = 1;
            adapter.setLoading();
            if (mRefreshLayout.isRefresh()) {
                getPresenter().cancelLoadNet();
                mRefreshLayout.stopRefresh();
            }
            getPresenter().onLoadMore();
        }
    }

    /**
     * Fills the count into the "new messages received" string resource and shows it in the top
     * toast.
     */
    public void showRefreshCount(int count) {
        String result = getString(com.dorrorel.activity.R.string.text_msg_list_receive_new, count);
        mToast.showToast(result);
    }

    /**
     * When logged out, it shows the login overlay and loads nothing. Otherwise it hides the
     * overlay, scrolls to the top and starts an automatic pull-refresh. Retry, login, account
     * switch and the login button all reuse it.
     */
    @Override
    protected void lazyLoad() {
        if (!loginUtil.checkLogin()) {
            mRlLogin.setVisibility(View.VISIBLE);
            return;
        } else {
            mRlLogin.setVisibility(View.GONE);
        }
        // Guards against the refresh layout not having been bound yet.
        if (mRefreshLayout != null) {
            mRecyclerView.scrollToPosition(0);
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Each time the page becomes visible, the parent's clear button is re-evaluated against
        // the current list.
        refreshParentClearStatus();
    }

    @OnClick(R.id.btn_retry)
    void onRetry(View v) {
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        // Releases the input box and toast first, then leaves all three buses registered in
        // onCreateView, before the view is torn down.
        if (mPtv != null) {
            mPtv.dispose();
        }
        if (mToast != null) {
            mToast.destroyView();
        }
        EventBus.getDefault().unregister(this);
        PublishService.getBus().unregister(this);
        PostCommentService.getBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressedSupport() {
        // The open reply box consumes Back first. Otherwise the answer comes from
        // MissionCenterFragment.cancel with the missionWindow, which may still be null.
        if (mPtv != null && mPtv.onBackPressed()) {
            return true;
        } else {
            return MissionCenterFragment.cancel(missionWindow);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000 is the request code onSysMsgClick uses to open XcarNotifyFragment; a successful
        // return refreshes the unread counts, but only if the user is still logged in.
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            if (LoginUtil.getInstance(getContext()).checkLogin()) {
                getPresenter().refreshMsgNumber();
            }
        }

        // Any result may carry media extras, and data can be null, so both checks come before
        // reading the media.
        Bundle bundle = data == null ? null : data.getExtras();
        if (bundle != null) {
            List<Media> selectedData = MediaBox.getData(bundle);
            if (selectedData != null) {
                int size = selectedData.size();
                // A non-preview result with at least one item replaces the selection, shows its
                // first image and enlarges the edit area to make room for the image.
                if (size > 0 && !MediaBox.checkPreview(requestCode)) {
                    selectedMedia.clear();
                    selectedMedia.addAll(selectedData);

                    final Media image = selectedData.get(0);
                    if (mParticipateImageView != null) {

                        mParticipateImageView.setImage(image.getPath());
                        mParticipateImageView.setEditHeight(getContext().getResources().getDimensionPixelSize(com.dorrorel.activity.R.dimen.post_participate_tv_has_image_height), true);
                        mParticipateImageView.isEnable();
                    }
                }
                // A preview that comes back with zero items clears the selection and removes the
                // picture from the box.
                if (size == 0 && MediaBox.checkPreview(requestCode)) {
                    selectedMedia.clear();
                    mParticipateImageView.deletePic();
                }

            }
        }
    }

    /**
     * An empty message falls back to the network-error text. The failure snackbar appears only
     * while the delete dialog is showing; otherwise the message is dropped.
     */
    public void onDeleteFailure(String message) {
        if (TextUtils.isEmpty(message)) {
            message = getString(com.dorrorel.activity.R.string.text_net_error);
        }
        if (deleteDialog != null && deleteDialog.getDialog().isShowing()) {
            deleteDialog.dismiss();
            UIUtils.showFailSnackBar(mCl, message);
        }
    }

    /**
     * While the delete dialog is showing, closing it and showing the success snackbar wait 2.5
     * seconds. The dialog is checked again inside the delayed runnable because it may have closed
     * in the meantime. The list clear and the state update happen at once.
     */
    public void onDeleteSuccess(int from, final String message) {
        if (deleteDialog != null && deleteDialog.getDialog().isShowing()) {
            postDelay(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    if (deleteDialog != null && deleteDialog.getDialog() != null && deleteDialog.getDialog().isShowing()) {
                        deleteDialog.dismiss();
                    }
                    UIUtils.showSuccessSnackBar(mCl, message);
                }
            }, 2500L);
        }
        // 2: the whole list was cleared
        if (from == 2)
            adapter.clearList();
        // Recomputes empty versus content after every successful delete, and refreshes the options
        // menu.
        updateStateView();
    }

    public void closePtv() {
        // Closes the text reply box only if it is open.
        if (mPtv != null && mPtv.isOpened()) {
            mPtv.close();
        }
    }

    private AlertDialog cancelFocusDialog;

    /**
     * Dismisses any earlier dialog first, so only one is ever shown. OK shows the row's overlay
     * and sends onFollow with 2; Cancel hides the overlay. onFocusClick uses 1 when following, so
     * 2 belongs to the unfollow path.
     */
    private void showCancelFocusDialog(final RelativeLayout relativeLayout, final MessageCenterListItem item, final int position) {
        if (cancelFocusDialog != null && cancelFocusDialog.isShowing()) {
            cancelFocusDialog.dismiss();
            cancelFocusDialog = null;
        }
        if (getContext() == null)
            return;

        cancelFocusDialog = new AlertDialog.Builder(getContext())
                .setMessage(com.dorrorel.activity.R.string.text_xbb_focus_cancel)
                .setPositiveButton(com.dorrorel.activity.R.string.text_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        relativeLayout.setVisibility(View.VISIBLE);
                        getPresenter().onFollow(position, 2, item.getUid());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(com.dorrorel.activity.R.string.text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        relativeLayout.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                }).create();
        cancelFocusDialog.show();
    }

    @OnClick(com.dorrorel.activity.R.id.rl_sys_msg)
    void onSysMsgClick(View view) {
        // No-op while the login overlay is showing, so logged-out users cannot open system
        // notifications.
        if (mRlLogin.getVisibility() == View.VISIBLE)
            return;
        click(view);
        XcarNotifyFragment.openForResult(this, 10000);
    }

    @OnClick(com.dorrorel.activity.R.id.btn_login)
    void onLoginClick(View view) {
        click(view);
        // The runnable checks login again, so when it is posted after checkOrLogin returns false,
        // it acts only if login has succeeded by the time it runs.
        UIRunnable runnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (loginUtil.checkLogin()) {
                    mRlLogin.setVisibility(View.GONE);
                    lazyLoad();
                }
            }
        };
        if (loginUtil.checkOrLogin(this)) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerSwitchAccount(LoginUtil.SwitchAccountEvent event) {
        // Waits 300 ms. It then stops any refresh, runs a first-load refresh for the new account
        // through lazyLoad, and drops any unsent reply text.
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                mRefreshLayout.stopRefresh();
                getPresenter().onRefresh(true);
                lazyLoad();
                if (mPtv != null) {
                    mPtv.clearText();
                }
            }
        }, 300L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerLoginOut(LoginUtil.LoginOutEvent event) {
        // Shows the login overlay, resets the navigation badge to an empty PersonalCenterMsgNumber
        // and clears any unsent reply text.
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                mRlLogin.setVisibility(View.VISIBLE);
                NavigationActivity.showMessageCount(new PersonalCenterMsgNumber());
                if (mPtv != null) {
                    mPtv.clearText();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerLoginIn(LoginUtil.LoginInEvent event) {
        // Hides the login overlay and reloads the list for the newly logged-in user.
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                mRlLogin.setVisibility(View.GONE);
                lazyLoad();
            }
        });
    }

    /**
     * Created on first use and shared by both paths that can report a completed mission:
     * receiveResult and onReplySuccess.
     */
    private MissionCompleteWindow missionWindow;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveResult(PublishService.ReplyEvent e) {
        // When the publish succeeded and completed a mission, the mission window is shown on top
        // of the success snackbar.
        if (e.isSuccess) {
            UIUtils.showSuccessSnackBar(mCl, e.message);
            if (e.isMissionCompleted) {
                if (missionWindow == null) {
                    missionWindow = new MissionCompleteWindow(getContext());
                }
                missionWindow.show(getContentView(), e.award, e.description);
            }
        } else {
            UIUtils.showFailSnackBar(mCl, e.message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followChangedEvent(FollowEvent.FollowChangedEvent e) {
        // Follow changes made on other screens reach this list by uid, so every row from that user
        // can be updated, not only a clicked one.
        long uid = e.getUid();
        int status = e.getFollowStatus();
        if (adapter != null) {
            adapter.updateFollowStatus(uid, status);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveDraftEvent(PublishService.SaveDraftEvent event) {
        UIUtils.showFailSnackBar(mCl, event.getMsg());
    }


    @Override
    public void onClear(View view) {
        // Called through MessageIndexFragment.Clear; the click is tracked before the confirmation
        // opens.
        Map map = new HashMap();
        map.put("source_url", "msg_letter_delet");
        Tracker.INSTANCE.trackView(view, map);
        EmptySensorUtil.informTracker();

        showClearConfirm();
    }

    @Override
    public boolean isClearEnable() {
        // Reports clearing as available only when the list has at least one item.
        return adapter != null && adapter.getItemCount() > 0;
    }

    public void clearPtv() {
        if (mPtv != null) {
            mPtv.clearText();
        }
    }

    private void showClearConfirm() {
        // Cancels any earlier confirmation so that at most one is open.
        dismissClearConfirm();

        if (getContext() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(com.dorrorel.activity.R.string.text_sure_to_clear_msg_list)
                    .setPositiveButton(com.dorrorel.activity.R.string.text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming while offline shows the network error and sends nothing.
                            if (!NetworkUtils.isConnected()) {
                                UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_net_error));
                                return;
                            }
                            // The clear-all request passes -1 as the id and 2 as the last
                            // argument, while a single delete in onDeleteClick passes the item id
                            // and 1.
                            getPresenter().deleteMessage(-1L, 1, 2);

                            // One MessageDeleteDialog is created lazily and reused.
                            // onDeleteSuccess and onDeleteFailure dismiss it.
                            if (deleteDialog == null) {
                                deleteDialog = MessageDeleteDialog.newInstance();
                            }
                            deleteDialog.show(getFragmentManager(), "clear_dialog");

                        }
                    })
                    .setNegativeButton(com.dorrorel.activity.R.string.text_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            clearDialog = builder.create();
            clearDialog.show();
        }
    }

    private void dismissClearConfirm() {
        if (clearDialog != null && clearDialog.isShowing()) {
            clearDialog.cancel();
            clearDialog = null;
        }
    }

    private void updateStateView() {
        // Zero items shows the empty state; any other count shows the content state.
        mMsv.setState(adapter.getItemCount() == 0 ? MultiStateLayout.STATE_EMPTY : MultiStateLayout.STATE_CONTENT);

        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onRefreshStart() {
        // With no cached data on screen, the content state is shown so that the refresh starts
        // over the list area rather than an empty or failure page.
        if (!getPresenter().isCacheSuccess() && mMsv != null) {
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
        }
    }

    @Override
    public void onCacheSuccess(MessageCenterList data) {
        // On the first call the adapter is wrapped by the swipe manager. The listener is set, the
        // wrapped adapter is given to the list, and only then is the manager attached to the list.
        // Later calls replace the data and jump to the top instead. onRefreshSuccess reuses this
        // method.
        if (adapter == null) {
            adapter = new MessageCenterAdapter(data.getMsgList(), data.isFinal());
            RecyclerView.Adapter wrappedAdapter = swipeManager.createWrappedAdapter(adapter);
            adapter.setListener(this);
            mRecyclerView.setAdapter(wrappedAdapter);
            swipeManager.attachRecyclerView(mRecyclerView);
        } else {
            adapter.update(data.getMsgList(), data.isFinal());
            mRecyclerView.scrollToPosition(0);
        }
        if (adapter.getItemCount() == 0)
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
        else
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
        // The parent's clear button follows the new item count.
        refreshParentClearStatus();
    }

    public void clearCache() {
        if (adapter != null) {
            // Empties the list but shows the content state rather than the empty page.
            adapter.clearList();
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
        }
    }

    @Override
    public void onMoreSuccess(MessageCenterList data) {
        // Resets the guard so that the next scroll can request a page, then appends the page along
        // with its final flag.
        loadState = 3;
        adapter.addData(data.getMsgList(), data.isFinal());
    }

    @Override
    public void onMoreFailure(String t) {
        UIUtils.showFailSnackBar(mCl, t);
        // The value 2 still lets the scroll listener retry, and the adapter shows its failure
        // footer, whose tap goes through onLoadMoreClick.
        loadState = 2;
        adapter.setFailure();
    }

    @Override
    public void onMoreFinal(boolean isFinal) {
        // A final page sets hasMore to false, which stops both the scroll listener and
        // loadMoreIfAtEnd.
        hasMore = !isFinal;
    }

    private boolean hasMore;

    @Override
    public void onRefreshSuccess(MessageCenterList data) {
        // The spinner stops before the data is applied through onCacheSuccess; after a successful
        // refresh the unread counts are refreshed too, but only when logged in.
        mRefreshLayout.stopRefresh();
        onCacheSuccess(data);
        if (LoginUtil.getInstance(getContext()).checkLogin()) {
            getPresenter().refreshMsgNumber();
        }
    }

    @Override
    public void onRefreshFailure(String t) {
        mRefreshLayout.stopRefresh();
        // Without a successful cache load, the failure page appears. Otherwise the already shown
        // data is kept, as empty or content, and only a snackbar reports the error.
        if (!getPresenter().isCacheSuccess()) {
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
        } else {
            if (adapter.getItemCount() == 0)
                mMsv.setState(MultiStateLayout.STATE_EMPTY);
            else
                mMsv.setState(MultiStateLayout.STATE_CONTENT);
        }
        UIUtils.showFailSnackBar(mCl, t);
    }

    public void onFocusSuccess(FollowResponse response, int position) {
        if (adapter != null) {
            // The follow state stored in the row comes from the server response, and only that
            // position is redrawn.
            adapter.getItem(position).setFollowStatus(response.getState());
            adapter.notifyItemChanged(position);
        }
        UIUtils.showSuccessSnackBar(mCl, response.getMessage());
    }

    public void onShowRefreshMsgNumber(PersonalCenterMsgNumber model) {
        NavigationActivity.showMessageCount(model);
    }

    public void onFocusFailed(String message, int position) {
        String result = getString(com.dorrorel.activity.R.string.text_net_error);
        // The server message is used only when the device is online and the message is non-empty;
        // otherwise the generic network-error text is shown. The row is redrawn either way.
        if (NetworkUtils.isConnected() && !TextUtils.isEmpty(message)) {
            result = message;
        }
        UIUtils.showFailSnackBar(mCl, result);
        adapter.notifyItemChanged(position);
    }

    private void showProgress() {
        // Creates one non-cancelable progress dialog lazily and reuses it on later sends.
        if (getContext() != null && progressDialog == null) {
            progressDialog = new ToastDialog(getContext());
            progressDialog.setProgress(true);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void hideProgress() {
        // hideProgress is called from both reply outcomes.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void setupPtv() {
        mPtv.setListener(this);
        mPtv.setStateChangeListener(this);
        // The text box starts closed; reply, openReplyEditor and openQuoteEditor open it.
        mPtv.close(false);
    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onSend(CharSequence text) {

        // The box closes before validation. Text that is empty after trimming, or over the limit,
        // stops the send with a snackbar.
        if (mPtv.isOpened()) {
            mPtv.close();
        }
        if (TextExtensionKt.isEmpty(TextExtensionKt.trim(text))) {
            UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_message_is_empty));
            return;
        }
        if (mPtv.isExceed()) {
            UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_message_exceed));
            return;
        }
        showProgress();
        progressDialog.setMessage(getString(com.dorrorel.activity.R.string.text_sending));

        // selectedItem is the row last chosen in onReplyClick; the trimmed text goes out with the
        // delay params set when the editor was opened.
        getPresenter().reply(selectedItem, text.toString().trim(), mPtv.getDelayParams());
    }

    public void reply() {
        // Opens a general comment editor whose delay params have no reply target; like the other
        // editors, it checks login again when the runnable actually runs.
        UIRunnable uiRunnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (loginUtil.checkLogin()) {
                    mPtv.setHint(getString(com.dorrorel.activity.R.string.text_publish_comment));
                    mPtv.setDelayParams(getPresenter().createDelayParams());
                    mPtv.open();
                }
            }
        };
        if (loginUtil.checkOrLogin(this)) {
            uiRunnable.run();
        } else {
            post(uiRunnable);
        }
    }

    private MessageCenterListItem selectedItem;

    /**
     * Targets a specific user; the hint names that user.
     */
    private void openReplyEditor(final long replyId, final long uid, final String username, final String content) {
        UIRunnable uiRunnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (loginUtil.checkLogin()) {
                    mPtv.setHint(getString(com.dorrorel.activity.R.string.text_reply_somebody_mask, username));
                    TrackUtilKt.trackAppClick("messagePage_reply");

                    mPtv.setDelayParams(getPresenter().createDelayParams(replyId, uid, username, content));
                    mPtv.open();
                }
            }
        };

        if (loginUtil.checkOrLogin(this)) {
            uiRunnable.run();
        } else {
            post(uiRunnable);
        }
    }

    /**
     * Builds the same delay params as openReplyEditor but uses the general comment hint; it is
     * used for quoted items.
     */
    private void openQuoteEditor(final long replyId, final long uid, final String username, final String content) {
        UIRunnable uiRunnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (loginUtil.checkLogin()) {
                    mPtv.setHint(getString(com.dorrorel.activity.R.string.text_publish_comment));
                    TrackUtilKt.trackAppClick("messagePage_reply");
                    mPtv.setDelayParams(getPresenter().createDelayParams(replyId, uid, username, content));
                    mPtv.open();
                }
            }
        };

        if (loginUtil.checkOrLogin(this)) {
            uiRunnable.run();
        } else {
            post(uiRunnable);
        }
    }

    public void onReplySuccess(int type, String message, CommentReply reply) {
        // The text and reply target are reset before the result is shown, so the next send starts
        // clean.
        mPtv.clearText();
        mPtv.setDelayParams(null);
        hideProgress();

        String result;
        // For type 2 or replyCode (1), a completed mission shows the mission window instead of the
        // snackbar. Any other type, for example 3, shows the snackbar with the message even when a
        // mission was completed.
        if (type == 2 || type == replyCode) {
            if (reply != null && reply.isMissionCompleted()) {
                if (missionWindow == null) {
                    missionWindow = new MissionCompleteWindow(getContext());
                }
                missionWindow.show(getContentView(), reply.getAward(), reply.getDescription());
                return;
            } else {
                result = message;
            }
        } else {
            result = message;
        }
        UIUtils.showSuccessSnackBar(mCl, result);
    }

    public void onReplyFailure(String message) {
        hideProgress();
        // Same message rule as onFocusFailed: the server text is used only when online and
        // non-empty.
        String result = getString(com.dorrorel.activity.R.string.text_net_error);
        if (NetworkUtils.isConnected() && !TextUtils.isEmpty(message)) {
            result = message;
        }
        UIUtils.showFailSnackBar(mCl, result);
    }

    private LoginUtil loginUtil;

    @Override
    public void onItemClick(View v, MessageCenterListItem item, int position) {
        // Rows of type 8 or -1, and taps that arrive with no adapter or an empty list, open
        // nothing. Deleted items and items whose comment was deleted are ignored too.
        if (item.getType() == 8 || item.getType() == -1 || adapter == null || adapter.getItemCount() == 0)
            return;
        if (item.getIsDel() || item.getCommentIsDel()) {
            return;
        }

        int type = item.getType();
        // Type 1 skips click(v) and, having no case below, only records the tracking click.
        if (type != 1) {
            click(v);
        }
        TrackUtilKt.trackAppClick("messagePage_detail");
        switch (type) {
            case 2:
                ArticlePathsKt.toArticleDetail(this, item.getNewsId());
                break;
            case 3:
                XTVInfoVideoListFragment.open(this, item.getXtvId());
                break;
            case 4:
                PostSensorUtil.bbsPostAppClickTrack(getContext(), v, String.valueOf(item.getTid()));
                PostDetailPathsKt.toPostDetail(getContext(), item.getTid(), item.getPage());
                break;
            case 5:
                HomePageSensorUtil.appClickTrack(getContext(), v, String.valueOf(item.getUid()));
                HomePageFragment.open(this, String.valueOf(item.getUid()), item.getUsername());
                break;
            case 6:
                ArticleXAttitudeDetailFragment.open(this, item.getXid());
                break;
            case 7:
                // Type 7 opens the friend list of the logged-in user, whose uid is read from
                // LoginUtil and parsed as an int.
                MyFriendFragmentKt.myFriendFragmentOpen(this, Integer.parseInt(LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid()), 1);
                break;
            default:
                break;
        }

    }

    /**
     * The same login-then-open pattern as the text editors, but for the image reply box used by
     * forum replies.
     */
    private void openReplyHint(final String username) {
        UIRunnable uiRunnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (loginUtil.checkLogin()) {
                    mParticipateImageView.setHint(getString(com.dorrorel.activity.R.string.self_media_text_reply_somebody_mask, username));
                    mParticipateImageView.open();
                }
            }
        };

        if (loginUtil.checkOrLogin(this)) {
            uiRunnable.run();
        } else {
            post(uiRunnable);
        }
    }

    @Override
    public void onReplyClick(View v, MessageCenterListItem item, int position) {
        // Quoted items always go to the quote editor, whatever their type. Otherwise types 1, 2, 3
        // and 6 open the text reply editor, type 4 opens the image reply box, and other types do
        // nothing.
        if (item.isQuote()) {
            selectedItem = item;
            openQuoteEditor(item.getReplyId(), item.getUid(), item.getUsername(), item.getContent());
        } else {
            int type = item.getType();
            switch (type) {
                case 1:
                case 2:
                case 3:
                case 6: {
                    selectedItem = item;
                    openReplyEditor(item.getReplyId(), item.getUid(), item.getUsername(), item.getContent());
                    return;
                }
                case 4: {
                    // forum posts are answered through the image-capable reply box
                    click(v);
                    // buildDraft reads these two values when the reply is sent.
                    topicId = item.getTid();
                    floorId = item.getReplyId();
                    openReplyHint(item.getUsername());
                    return;
                }
                default:
                    return;
            }
        }

    }

    @Override
    public void onHeadClick(View v, MessageCenterListItem item, int position) {
        // No profile opens for a deleted item or comment.
        if (item.getIsDel() || item.getCommentIsDel()) {
            return;
        }
        click(v);
        TrackUtilKt.trackAppClick("messagePage_user");
        HomePageFragment.open(this, String.valueOf(item.getUid()), item.getUsername());
    }

    @Override
    public void onFocusClick(RelativeLayout relativeLayout, View v, MessageCenterListItem item, int position) {
        // The network check runs before the null and login checks, so offline taps always show the
        // error.
        if (!NetworkUtils.isConnected()) {
            UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_net_error));
            return;
        }
        if (item == null || !loginUtil.checkLogin())
            return;
        // An item that is not followed is followed at once, with the row's overlay shown while
        // onFollow(…, 1, …) runs. An item already followed goes through the confirmation dialog
        // instead.
        if (!item.getFollowStatus()) {
            AttentionSensorUtil.attentionTrack(String.valueOf(item.getUid()), "infromlist");
            trackFollowAction(String.valueOf(item.getUid()), "attention");

            relativeLayout.setVisibility(View.VISIBLE);
            getPresenter().onFollow(position, 1, item.getUid());
        } else {
            AttentionSensorUtil.cancelAttentionTrack(String.valueOf(item.getUid()), "inform");
            trackFollowAction(String.valueOf(item.getUid()), "cancel_attention");

            showCancelFocusDialog(relativeLayout, item, position);
        }
    }

    @Override
    public void onDeleteClick(View v, MessageCenterListItem item, int position) {
        // The delete is tracked before the network check, so offline attempts are tracked as well.
        DeleteSensorUtil.tracker("inform", String.valueOf(item.getId()), "");
        if (!NetworkUtils.isConnected()) {
            UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_net_error));
            return;
        }

        // The row is removed right away, without waiting for the server. If a type -1 item then
        // sits at position 0, it is removed as well.
        getPresenter().deleteMessage(item.getId(), 1, 1);
        adapter.delete(item);
        if (adapter.getItem(0) != null && adapter.getItem(0).getType() == -1) {
            adapter.removeFirstPosition();
        }
    }

    public int getItemCount() {
        // Returns 0 before the adapter exists, so callers need no null check.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    public void onBigPicClick(View view, MessageCenterListItem item, int position) {
        click(view);
        // Opens the item's image list starting at its first image.
        AuthorImagesFragment.open(this, item.getImageList(), item.getImageList().get(0));
    }

    @Override
    public void onLoadMoreClick() {
        // Uses the same end-of-list check as the scroll listener, so a tap elsewhere in the list
        // loads nothing.
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            loadMoreIfAtEnd(lastPosition);
        }
    }

    @Override
    public void onSpanClickListener(View v, int type, String url) {
        // Navigation happens only on the first span tap after a resume; later taps do nothing
        // until onResume runs again.
        if (resumed) {
            resumed = false;
            if (!TextUtils.isEmpty(url)) {
                NavigationUtil.navigateToActivity(this, url);
            }
        }
    }

    @Override
    public void onParseUri(View view, String uri) {
        click(view);
        // Only the personal-page scheme URI is handled. Its "params" query value is parsed as
        // JSON, and the profile opens with the "uid" and "uname" fields. A JSON error is printed
        // and the tap does nothing more.
        if (uri.contains("appxcar://m.dorrorel.com.cn.personal")) {
            try {
                String params = Uri.parse(uri).normalizeScheme().getQueryParameter("params");
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(params);
                HomePageSensorUtil.appClickTrack(getContext(), view, jsonObject.getString("uid"));
                HomePageFragment.open(this, jsonObject.getString("uid"), jsonObject.getString("uname"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    @Override
    public Map<String, ?> getTrackProperties(Context context) {
        // Supplies the page title string as the tracker's view property.
        Map<String, Object> map = new HashMap<>();
        map.put("title", context.getString(com.dorrorel.activity.R.string.text_message_center_list_sensor));
        return map;
    }

    /**
     * Adds 10 dp above every row, including the first.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private SpaceItemDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = DimenExtensionKt.dp2px(10);
        }
    }

    /**
     * Sends a follow or unfollow event with the target uid and a fixed reason and source.
     */
    private void trackFollowAction(String uid, String action) {
        Map<String, Object> map = new HashMap<>();
        map.put("attention_UID", uid);
        map.put("attention_reason", "normal");
        map.put("source_url", "infromlist");
        Tracker.INSTANCE.trackEvent(action, map);
    }

    /**
     * Sends a "refresh" event with a fixed source on each pull-refresh.
     */
    private void trackRefresh() {
        Map<String, Object> map = new HashMap<>();
        map.put("source_url", "bbslist");
        Tracker.INSTANCE.trackEvent("refresh", map);
    }

    private void refreshParentClearStatus() {
        Fragment fragment = getParentFragment();
        // Only a MessageIndexFragment parent is notified; any other parent is ignored.
        if (fragment != null && fragment instanceof MessageIndexFragment) {
            ((MessageIndexFragment) getParentFragment()).refreshItemClearStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveResult(PostCommentService.ReplyEvent e) {
        // On success the text and picked media are cleared and setSendingOver(false) is called; on
        // failure the text and image stay in the box and setSendingOver(true) is called.
        if (e.isSuccess) {
            UIUtils.showSuccessSnackBar(mCl, e.message);
            if (mParticipateImageView != null) {
                mParticipateImageView.clearText();
                selectedMedia.clear();
                mParticipateImageView.setSendingOver(false);
            }
        } else {
            mParticipateImageView.setSendingOver(true);
            UIUtils.showFailSnackBar(mCl, e.message);
        }
    }

    /**
     * Holds the swipe manager created in onCreateView; onCacheSuccess uses it to wrap the adapter
     * and attaches it to the list.
     */
    private RecyclerViewSwipeManager swipeManager;
}
