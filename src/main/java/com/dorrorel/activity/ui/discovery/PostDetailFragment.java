/*
 * Runs a forum post detail screen. A two-tab, non-swiping pager holds child pages for all content
 * and for author only, and each child page reports its loaded state through onLoadSuccess. The
 * stored flags then decide what the options menu, the bottom bar, the report and mark entries and
 * the favorite icon show. User actions are sent to the presenter, which answers through the public
 * success and failure methods. Those methods hide the shared progress dialog, show a snackbar and
 * pass results back to every pager page with the callback name, parameter and id that the page
 * supplied. Two buses are used: the default EventBus is registered from onCreate until
 * onDestroyView, and the publish bus only while the fragment is resumed.
 */
package com.dorrorel.activity.ui.discovery;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.foolchen.lib.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.Constants;
import com.dorrorel.activity.R;
import com.dorrorel.activity.service.PublishService;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.discovery.adapter.PostDetailPageNumberAdapter;
import com.dorrorel.activity.ui.discovery.event.PostMoveEvent;
import com.dorrorel.activity.ui.discovery.presenter.PostDetailPresenter;
import com.dorrorel.activity.ui.discovery.util.PostSensorUtil;
import com.dorrorel.activity.ui.topic.TopicSearchFragment;
import com.dorrorel.activity.ui.user.MissionCenterFragment;
import com.dorrorel.activity.ui.user.util.AttentionSensorUtil;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.PopupView;
import com.dorrorel.core.NavAdapter;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.groups.WebPathsKt;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.comp.views.data.MarksEntity;
import com.dorrorel.comp.views.data.ShareType;
import com.dorrorel.comp.views.floating.MissionCompleteWindow;
import com.dorrorel.comp.views.internal.FurtherAction;
import com.dorrorel.comp.views.internal.FurtherActionListener;
import com.dorrorel.comp.views.internal.FurtherFavoriteListener;
import com.dorrorel.comp.views.internal.FurtherPostActionListener;
import com.dorrorel.comp.views.internal.FurtherReportProvider;
import com.dorrorel.comp.views.internal.FurtherShareActionListener;
import com.dorrorel.comp.views.reply.ParticipateView;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.BloodJarUtil;
import com.dorrorel.core.utils.SharePreferenceUtil;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.vp.NoneSwipeViewPager;
import com.dorrorel.lib.widgets.view.vp.SimpleTextWatcherAdapter;
import com.dorrorel.lib.widgets.view.vp.expression.Expressions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the listener interfaces of the action panel, the participate input and the child
 * pages, so each of them calls back into this fragment directly. The annotation makes the
 * presenter library create the PostDetailPresenter that getPresenter() returns.
 */
@RequiresPresenter(PostDetailPresenter.class)
@NBSInstrumented
public class PostDetailFragment extends BaseFragment<PostDetailPresenter> implements
        PostDetailPagerFragment.PostDetailCallback, FurtherActionListener,
        FurtherFavoriteListener, FurtherPostActionListener,
        FurtherReportProvider, FurtherShareActionListener, ParticipateView.Listener, ParticipateView.StateChangeListener, ParticipateView.TopicClickListener {

    /**
     * Page type for pager position 0, the full thread; getPageType maps every other position to
     * TYPE_AUTHOR.
     */
    public static final int TYPE_ALL = 1;
    public static final int TYPE_AUTHOR = 2;
    /**
     * Forum id compared with a move target in onPostEventSuccess. Moving the post to this forum
     * closes the screen; moving it to any other forum shows a snackbar and refreshes the detail.
     */
    public static final int RECYCLER_FID = 559;
    /**
     * Copied from the "id" argument in initViews and read only by the delete tracking in
     * onPostEventSuccess; the other methods read the argument directly.
     */
    private Long postId;

    /**
     * Source code sent with a share to Xbb, recomputed from shareType just before each send.
     */
    private int xbbSource = 0;

    /**
     * Set by shareXbb and read when the share is finally sent, so the last shareXbb call decides
     * the source code.
     */
    private int shareType;

    /**
     * Source-only int constraint for getPageType's return value; it has no runtime effect.
     */
    @IntDef({TYPE_ALL, TYPE_AUTHOR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    @BindView(com.dorrorel.bbs.R.id.fav)
    FurtherActionView mFurtherActionView;
    @BindView(R.id.ptv)
    ParticipateView mPtv;
    @BindView(com.dorrorel.bbs.R.id.view_bottom)
    RelativeLayout mViewBottom;
    @BindView(com.dorrorel.bbs.R.id.rl_evaluate)
    RelativeLayout mRlEvaluateLayout;

    @BindView(com.dorrorel.bbs.R.id.nsvp)
    NoneSwipeViewPager mNsvp;

    @BindView(R.id.ll_new_post_detail_bottom)
    RelativeLayout llNewPostDetailBottom;

    @BindView(R.id.text_reply)
    TextView mTextReply;//文字回复(旧版)
    @BindView(R.id.iv_favorite)
    ImageView ivFavorite;//收藏(新版)
    @BindView(R.id.tv_page_number)
    TextView mTvPageNumber;//页码（旧版）
    @BindView(R.id.tv_page_number_b)
    TextView mTvPageNumberB;//页码（新版）
    @BindView(R.id.text_reply_b)
    TextView mTvReplyB;//回复（新版）
    @BindView(R.id.rl_collect)
    RelativeLayout mRlCollect;//收藏

    @BindView(com.dorrorel.bbs.R.id.pv)
    PopupView mPv;
    @BindView(com.dorrorel.bbs.R.id.rv_page_number)
    RecyclerView mRvPageNumber;
    @BindView(com.dorrorel.bbs.R.id.cl)
    CoordinatorLayout mCl;
    @BindView(com.dorrorel.bbs.R.id.stl)
    SmartTabLayout mStl;
    @BindView(com.dorrorel.bbs.R.id.pb_favorite)
    ProgressBar pbFavorite;//收藏Loading（新版）
    /**
     * Its item count is used as the total page count by bottom(), jumpToPage and
     * updatePageNumberHeight.
     */
    private PostDetailPageNumberAdapter pageNumberAdapter;
    /**
     * Single confirmation dialog slot shared by the unfollow, best-answer and essence-removal
     * prompts; dismissDialog cancels the old one before a new one is stored.
     */
    private AlertDialog dialog;

    /**
     * Created lazily in showProgress and not cancelable, so it stays up until a presenter callback
     * calls hideProgress.
     */
    private ProgressDialog progressDialog;
    private PostDetailPageAdapter pagerAdapter;
    /**
     * The fields from here to authorUid are filled by onLoadSuccess and then read by the action
     * panel getters and the author checks.
     */
    private boolean essence;
    private boolean favorite;
    /**
     * A value of 2 keeps the bottom bar and the menu enabled even when replying is disabled.
     */
    private int pageMode;
    private int forumId;
    private boolean replyEnabled;
    private boolean moderator;
    private long floorId;
    private boolean marked;
    private boolean reported;
    private long authorUid;
    private MissionCompleteWindow missionWindow;
    private String authorName;
    private String authorAvatar;

    /**
     * Offset at which text returned from topic search is inserted into the participate input.
     */
    private int inputCursor = 0;
    /**
     * Full input text after the previous change; the "#" watcher compares it to tell a new trigger
     * from an input that was already just "#".
     */
    private String lastInputText = "";
    private AlertDialog topicLengthDialog;  /*提示长度超限dialog*/
    private AlertDialog topicEmojiDialog;   /*提示话题含表情dialog*/
    /**
     * Posted after a login prompt in onEssenceActionCalled. It reloads the current page only if
     * the user really ended up logged in.
     */
    private UIRunnable loginRetryTask = new UIRunnableImpl() {

        @Override
        public void uiRun() {
            if (LoginUtil.getInstance(getContext()).checkLogin()) {
                retryCurrentPage();
            }
        }
    };
    /**
     * Initialised to true and never reassigned in this class. It picks the new bottom bar, the
     * page label variant and the tracking names.
     */
    private boolean useNewLayout = true;//是否启用新布局
    /**
     * Set by the first onLoadSuccess, so onResume refreshes the valuation banner only after post
     * data has arrived.
     */
    private boolean loaded = false;

    /**
     * Starts the detail activity with the post id under "id" and page 1 under "page"; the pager
     * adapter reads both keys to build its child pages.
     */
    public static void open(ContextHelper helper, long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putInt("page", 1);
        PostDetailActivity.open(helper, bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the further-action menu item appears.
        setHasOptionsMenu(true);
        // The guard keeps a re-created fragment from registering twice, which EventBus rejects
        // with an exception. It is paired with the unregister in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Records this post id in the footprint history under category 2.
        if (getArguments() != null)
            FootprintManager.INSTANCE.put(2, getArguments().getLong("id"));
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
        if (loaded) {
            updateEvaluateVisibility();
        }
        // Registered only while resumed and unregistered in onPause, so reply and draft results
        // posted while paused do not reach this fragment.
        PublishService.getBus().register(this);

        if (mPtv != null)
            mPtv.onResume();
        BloodJarUtil.open(getActivity(), false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs without a null check because the bound views exist between onCreateView and
        // onDestroyView.
        mFurtherActionView.onPause();
        PublishService.getBus().unregister(this);

        if (mPtv != null)
            mPtv.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run after the layout is set, because it uses the bound view fields.
        View view = setContentView(R.layout.fragment_post_detail, inflater, container);
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases the panels and dialogs first, while the bound views still exist, and only then
        // calls super.
        releaseResources();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (topicEmojiDialog != null && topicEmojiDialog.isShowing()) {
            topicEmojiDialog.cancel();
        }
        if (topicLengthDialog != null && topicLengthDialog.isShowing()) {
            topicLengthDialog.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the essence screen reports success, the essence flag is set and the pages receive
        // "requestEssence" with 1; removal in onRemoveEssenceSuccess sends 2.
        AddOrRemoveEssenceFragment.onActivityResult(requestCode, resultCode, data, new AddOrRemoveEssenceFragment.Listener() {
            @Override
            public void onResult(String message) {
                UIUtils.showSuccessSnackBar(mCl, message);
                essence = true;
                sendCallBack("requestEssence", 1);
            }
        });

        // After the screen opened with request code 1014 returns, the current page is reloaded,
        // but only if the user is now logged in.
        if (requestCode == 1014) {
            if (LoginUtil.getInstance(getContext()).checkLogin()) {
                PostDetailPagerFragment fragment = getCurrentPagerFragment();
                if (fragment != null)
                    fragment.reloadCurrentPage();
            }
        }

        //话题
        if (TopicSearchFragment.checkResult(requestCode, resultCode)) {
            String message = TopicSearchFragment.getMessage(data);
            //点击增加话题前
            if (!TextUtils.isEmpty(message) && mPtv != null) {
                String content = mPtv.getText().toString();
                int index = inputCursor + message.length();
                mPtv.setText(Expressions.parseExpressions(getContext(), new StringBuilder(content)
                                .insert(inputCursor, message).toString(),
                        (int) mPtv.getEt().getTextSize()));
                mPtv.setSelection(index);
                // The panel is reopened after 200 ms rather than at once, giving the returning
                // screen time to settle before the input opens.
                postDelay(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        mPtv.open();
                    }
                }, 200);
            } else if (mPtv != null) {
                String contentString = mPtv.getText().toString();
                mPtv.setText(contentString);
                postDelay(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        mPtv.open();
                    }
                }, 200);
            }

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_further_action, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.action_further_action);
        if (item != null) {
            // The item is disabled only when replies are off and pageMode is not 2, which matches
            // the lock applied to the bottom bar in onLoadSuccess.
            if (!replyEnabled && pageMode != 2) {
                item.setEnabled(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The instrumentation enter call must be matched by an exit call on every return path, so
        // both branches below call onOptionsItemSelectedExit.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == R.id.action_further_action) {
            if (mFurtherActionView.isShowing())
                mFurtherActionView.close();
            else {
                trackClick("分享");
                // Report and mark are turned off when the logged-in uid equals the post author, so
                // a user cannot report or mark their own post.
                boolean isAuthor = LoginUtil.getInstance(getContext()).getUidLong() == authorUid;
                mFurtherActionView.setReportEnable(!isAuthor);
                mFurtherActionView.setMarkEnable(!isAuthor);
                mFurtherActionView.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION);
            }
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean b = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return b;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back presses are consumed in this order: action panel, page-number popup, participate
        // panel, mission window. The first one that handles it stops the chain.
        if (this.mFurtherActionView.onBackPressed())
            return true;
        if (this.mPv.isShowing()) {
            this.mPv.dismiss();
            return true;
        }
        if (mPtv != null) {
            if (mPtv.onBackPressed()) {
                return true;
            }
        }
        return MissionCenterFragment.cancel(missionWindow);
    }

    /**
     * 发帖的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveResult(PublishService.ReplyEvent event) {
        // Reply results from the publish service. A completed mission also opens the reward
        // window.
        if (event.isSuccess) {
            UIUtils.showSuccessSnackBar(mCl, event.message);
            if (event.isMissionCompleted) {
                // The window is created on first use and then reused for later rewards.
                if (missionWindow == null)
                    missionWindow = new MissionCompleteWindow(getContext());
                missionWindow.show(getContentView(), event.award, event.description);
            }
        } else {
            UIUtils.showFailSnackBar(mCl, event.message);
        }
    }

    /**
     * 保存草稿通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveDraftEvent(PublishService.SaveDraftEvent event) {
        // Draft save messages are always shown in the failure style.
        UIUtils.showFailSnackBar(mCl, event.getMsg());
    }


    @OnClick(R.id.tv_evalute_car)
    public void onEvalutateCarClick(View view) {
        TrackUtilKt.trackAppClick("postDetail_B_gujia");
        // Opens the used-car valuation page in a titled web view.
        WebPathsKt.toTitleWebView(getContext(), "https://a.dorrorel.com.cn/used/pinggu/?fromType=app&sourceType=2", "卖车估价");
    }

    @OnClick(R.id.iv_evaluate_close)
    public void onEvaluateClose(View view) {
        mRlEvaluateLayout.setVisibility(View.GONE);
        // The flag is static on AppUtil, so updateEvaluateVisibility keeps the banner hidden on
        // later checks in this process as well.
        AppUtil.IS_EVALUATE_CLOSE = true;
    }

    @Override
    public void onLoadSuccess(boolean replyEnabled, String tid, int currentPage, int totalPage, boolean moderator, boolean favorite, boolean essence,
                              String authorName, String authorAvatar, long floorId, boolean marked, boolean reported, long authorUid, int forumId, int pageMode) {
        // Called by child pages each time a page finishes loading. The page-number label is
        // enabled first and disabled again in the locked case, so it ends up enabled exactly when
        // replies are on or pageMode is 2. The other controls are only ever disabled here.
        loaded = true;
        this.pageMode = pageMode;
        this.authorName = authorName;
        this.authorAvatar = authorAvatar;
        mTextReply.setEnabled(replyEnabled);
        mTvReplyB.setEnabled(replyEnabled);
        mTvPageNumberB.setEnabled(true);
        updateEvaluateVisibility();
        if (!replyEnabled && pageMode != 2) {
            mViewBottom.setEnabled(false);
            llNewPostDetailBottom.setEnabled(false);
            mRlCollect.setEnabled(false);
            mTvPageNumber.setEnabled(false);
            mTvPageNumberB.setEnabled(false);
        }
        this.replyEnabled = replyEnabled;
        this.moderator = moderator;
        this.essence = essence;
        this.favorite = favorite;
        this.forumId = forumId;
        this.floorId = floorId;
        this.marked = marked;
        this.reported = reported;
        this.authorUid = authorUid;
        updateBottomBar();
        updatePageNumber(currentPage, totalPage);
        // A bottom margin the height of the bottom bar stops the pager content from sitting under
        // the bar. Layout params are created if the pager has none.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mNsvp.getLayoutParams();
        if (params == null) {
            params = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);
        }
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.view_bottom_height);
        mNsvp.setLayoutParams(params);
        if (mStl.getVisibility() != View.VISIBLE)
            mStl.setVisibility(View.VISIBLE);
        mFurtherActionView.setModeratorEnable(this.moderator);
        // Report is disabled when the logged-in user is the post author.
        mFurtherActionView.setReportEnable(LoginUtil.getInstance(getContext()).getUidLong() == this.authorUid ? false : true);
        if (getActivity() != null)
            getActivity().invalidateOptionsMenu();
    }

    /*更新评估组件显示隐藏*/
    private void updateEvaluateVisibility() {
        // Shows the valuation banner only when the "show_car_tools" preference is true and the
        // user has not closed it. The null checks cover calls from onResume.
        if (getContext() != null && SharePreferenceUtil.getBooleanValue(getContext(), "show_car_tools", false) && !AppUtil.IS_EVALUATE_CLOSE) {
            if (mRlEvaluateLayout != null)
                mRlEvaluateLayout.setVisibility(View.VISIBLE);
        } else if (mRlEvaluateLayout != null) {
            mRlEvaluateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The new layout shows the favorite button in its own bottom bar, so the favorite entry is
     * removed from the action panel and the old bar is hidden.
     */
    private void updateBottomBar() {
        if (useNewLayout) {
            ivFavorite.setImageResource(favorite ? R.drawable.ic_collected : R.drawable.ic_collect);
            mFurtherActionView.setFavoriteEnable(false);
            llNewPostDetailBottom.setVisibility(View.VISIBLE);
            mViewBottom.setVisibility(View.GONE);

        } else {
            llNewPostDetailBottom.setVisibility(View.GONE);
            mViewBottom.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void addOrRemoveFollow(final String callbackName, final String callbackParam, final String callbackId, final long uid, final boolean follow) {
        final UIRunnable runnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                showProgress();
                getPresenter().addOrRemoveFollow(uid, follow, callbackName, callbackParam, callbackId);
            }
        };
        if (follow) {
            AttentionSensorUtil.attentionTrack(String.valueOf(uid), "bbsdetail");
            trackAttentionEvent(String.valueOf(uid), "attention");
            runnable.run();
        } else {
            trackAttentionEvent(String.valueOf(uid), "cancel_attention");
            AttentionSensorUtil.cancelAttentionTrack(String.valueOf(uid), "bbsdetail");
            // Any earlier confirmation is cancelled before the dialog field is replaced, so it is
            // not left showing.
            dismissDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(R.string.text_cancel_follow)
                    .setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            runnable.run();
                        }
                    })
                    .setNegativeButton(R.string.text_cancel, null);
            dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void addPraise(String callbackName, String callbackParam, String callbackId) {
        // The page is told the praise succeeded straight away with true, without waiting for any
        // presenter result.
        getPresenter().addPraise(getArguments().getLong("id"));
        PostDetailPagerFragment fragment = getCurrentPagerFragment();
        if (fragment != null)
            fragment.addPraiseComplete(true, callbackName, callbackParam, callbackId);
    }

    @Override
    public void awardOrDropMarks(long floorId, String callbackName, String callbackParam, String callbackId, int mark) {
        if (getArguments() != null && mark > 0)
            PostSensorUtil.postFollowRewardTracker(String.valueOf(getArguments().getLong("id", -1L)), floorId + "", useNewLayout);
        showProgress();
        if (getArguments() != null)
            getPresenter().loadMarks(getArguments().getLong("id"), floorId, callbackName, callbackParam, callbackId);
    }

    @Override
    public void report(long floorId, String callbackName, String callbackParam, String callbackId) {
        if (getArguments() != null)
            PostSensorUtil.postFollowReportTracker(String.valueOf(getArguments().getLong("id", -1L)), floorId + "", useNewLayout);
        getPresenter().setActionAndCallBack(callbackName, callbackParam, callbackId);
        getPresenter().setFloorId(floorId);
        mFurtherActionView.setAction(FurtherAction.ID_FURTHER_REPORT_ACTION);
    }



    @Override
    public void shareXbb(int type, String content) {
        this.shareType = type;
        final LoginUtil loginUtil = LoginUtil.getInstance(XcarKt.sGetApplicationContext());
        final UIRunnable runnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (loginUtil.checkLogin()) {
                    mPtv.setXbbViewVisible(false);
                    mPtv.open();
                }
            }
        };

        if (loginUtil.checkOrLogin(this)) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    @Override
    public void callShare() {
        mFurtherActionView.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION);
    }

    @Override
    public void requestBestAnswer(final long floorId, final String callbackName, final String callbackParam, final String callbackId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.text_best_answer_title)
                .setPositiveButton(R.string.text_affirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgress();
                        getPresenter().requestBestAnswer(getArguments().getLong("id"), floorId, callbackName, callbackParam, callbackId);
                    }
                })
                .setNegativeButton(R.string.text_cancel, null);
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void showMessage(boolean success, String message) {
        if (success)
            UIUtils.showSuccessSnackBar(mCl, message);
        else
            UIUtils.showFailSnackBar(mCl, message);
    }

    @OnClick(R.id.rl_collect)
    public void collect(View v) {
        // Tracks the bottom-bar click and then shares the action panel's favorite path.
        TrackUtilKt.favoriteTrack(null, forumId + "", "bbs_detail_B");
        onFavoriteClicked(v);
    }

    /**
     * Swaps the favorite icon for a spinner while a request is running.
     */
    private void showFavoriteLoading(boolean show) {
        if (show) {
            pbFavorite.setVisibility(View.VISIBLE);
            ivFavorite.setVisibility(View.GONE);
        } else {
            pbFavorite.setVisibility(View.GONE);
            ivFavorite.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.tv_page_number)
    public void pageNumber(View v) {
        mPv.show();
    }

    @OnClick(R.id.tv_page_number_b)
    public void pageNumberB(View v) {
        mPv.show();
    }

    @OnClick(R.id.iv_cancel)
    public void cancelPageNumber(View v) {
        mPv.dismiss();
    }

    /**
     * Jumps to the first page.
     */
    @OnClick(2131299483)
    public void header(View v) {
        jumpToPage(1);
    }

    @OnClick({R.id.tv_first_page})
    public void bottom(View v) {
        jumpToPage(pageNumberAdapter.getCount());
    }

    /**
     * Stores the new favorite state and redraws the bottom-bar icon from it.
     */
    public void addOrRemoveFavoriteSuccess(boolean add, String message) {
        this.favorite = add;
        if (useNewLayout) {
            showFavoriteLoading(false);
            ivFavorite.setImageResource(favorite ? R.drawable.ic_collected : R.drawable.ic_collect);
        }
        UIUtils.showSuccessSnackBar(mCl, message);
    }

    public void addOrRemoveFavoriteFailure(String description) {
        showFavoriteLoading(false);
        UIUtils.showFailSnackBar(mCl, description);
    }

    /**
     * Every pager page is notified, so both tabs update the follow state.
     */
    public void addOrRemoveFollowSuccess(int uid, String message, String callbackName, String callbackParam, String callbackId) {
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            PostDetailPagerFragment fragment = (PostDetailPagerFragment) pagerAdapter.getPage(i);
            fragment.addOrRemoveFollowComplete(true, uid, callbackName, callbackParam, callbackId);
        }
        hideProgress();
        UIUtils.showSuccessSnackBar(mCl, message);
    }

    /**
     * Uid -1 is sent together with false for a failed request.
     */
    public void addOrRemoveFollowFailure(String description, String callbackName, String callbackParam, String callbackId) {
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            PostDetailPagerFragment fragment = (PostDetailPagerFragment) pagerAdapter.getPage(i);
            fragment.addOrRemoveFollowComplete(false, -1, callbackName, callbackParam, callbackId);
        }
        hideProgress();
        UIUtils.showFailSnackBar(mCl, description);
    }

    public void onRemoveEssenceFailure(String description) {
        hideProgress();
        UIUtils.showFailSnackBar(mCl, description);
    }

    /**
     * Essence removal reports 2 to the pages; adding essence reports 1.
     */
    public void onRemoveEssenceSuccess(String message) {
        hideProgress();
        essence = false;
        UIUtils.showSuccessSnackBar(mCl, message);
        sendCallBack("requestEssence", 2);
    }

    public void onReportFailure(String description, String callbackName, String callbackParam, String callbackId) {
        hideProgress();
        UIUtils.showFailSnackBar(mCl, description);
        dispatchCallBack(callbackName, callbackParam, callbackId, false);
    }

    /**
     * reported is set before invalidateState so the panel reads the new value through isReported.
     */
    public void onReportSuccess(String message, String callbackName, String callbackParam, String callbackId) {
        reported = true;
        hideProgress();
        UIUtils.showSuccessSnackBar(mCl, message);
        dispatchCallBack(callbackName, callbackParam, callbackId, true);
        mFurtherActionView.invalidateState();
    }

    public void onSetBestAnswerFailure(String description, String callbackName, String callbackParam, String callbackId) {
        hideProgress();
        UIUtils.showFailSnackBar(mCl, description);
        dispatchCallBack(callbackName, callbackParam, callbackId, false);
    }

    public void onSetBestAnswerSuccess(String message, String callbackName, String callbackParam, String callbackId) {
        hideProgress();
        UIUtils.showSuccessSnackBar(mCl, message);
        dispatchCallBack(callbackName, callbackParam, callbackId, true);
        mFurtherActionView.invalidateState();
    }

    @Override
    public boolean isMarked() {
        return marked;
    }

    @Override
    public boolean isEssence() {
        return essence;
    }

    /**
     * Takes the marks the presenter loaded and adds the moderator flag from the last load.
     */
    @Override
    public MarksEntity getMarks() {
        MarksEntity entity = getPresenter().getMarks();
        entity.setModeartor(moderator);
        return entity;
    }

    @Override
    public void onFontSizeChanged(int size) {
        // Forwards the font size to every page, then closes the panel.
        sendCallBack("requestFontSize", size);
        mFurtherActionView.close();
    }

    @Override
    public void onImageModeChanged(int mode) {
        sendCallBack("requestImageMode", mode);
        mFurtherActionView.close();
    }

    @Override
    public void onEssenceActionCalled() {
        // If the user is not logged in, loginRetryTask runs 100 ms later and reloads the page once
        // login has finished.
        if (!LoginUtil.getInstance(getContext()).checkOrLogin(this)) {
            postDelay(loginRetryTask, 100);
        } else {
            final long postId = getArguments().getLong("id");
            // A post that is already essence needs confirmed removal. Otherwise the essence screen
            // opens with true, because !essence is true in this branch, and its result comes back
            // through onActivityResult.
            if (isEssence()) {
                dismissDialog();
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(R.string.text_are_you_sure_to_remove_essence)
                        .setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showProgress();
                                getPresenter().removeEssence(postId);
                            }
                        })
                        .setNegativeButton(R.string.text_cancel, null);
                dialog = builder.create();
                dialog.show();
            } else
                AddOrRemoveEssenceFragment.open(this, postId, !essence);
        }
        mFurtherActionView.close();
    }

    @Override
    public void onPostMove() {
        if (getArguments() != null)
            PostMoveFragment.open(this, getArguments().getLong("id"), forumId);
        mFurtherActionView.close();
    }

    @Override
    public void onMarkClicked() {
        if (getArguments() != null)
            PostSensorUtil.postRewardTracker(String.valueOf(getArguments().getLong("id", -1L)), useNewLayout);
        if (!LoginUtil.getInstance(getContext()).checkOrLogin(this, this, new UIRunnableImpl() {
            @Override
            public void uiRun() {
                // Authors cannot mark their own post. Others load marks for the stored floor with
                // mark 0, so awardOrDropMarks skips the reward tracking.
                if (authorUid == LoginUtil.getInstance(getContext()).getUidLong()) {
                    UIUtils.showFailSnackBar(mCl, getString(R.string.text_cannot_mark_yourself));
                    mFurtherActionView.close();
                } else
                    awardOrDropMarks(floorId, "requestGrade", null, "stableCallBack", 0);
            }
        }, 400))
            mFurtherActionView.close();

    }

    @Override
    public void onMarkCalled(int grade, MarksEntity marks) {
        showProgress();
        if (getArguments() != null)
            getPresenter().awardOrDropMarks(getArguments().getLong("id"), grade);
        mFurtherActionView.close();
    }

    @Override
    public String[] provideItems() {
        // The report reasons shown by the action panel come from a string array resource.
        return getResources().getStringArray(R.array.post_report_items);
    }

    @Override
    public void onReportCalled(String reason) {
        showProgress();
        if (getArguments() != null)
            getPresenter().report(getArguments().getLong("id"), reason);
        mFurtherActionView.close();
    }

    @Override
    public void onReportClicked(View view) {
        if (getArguments() != null)
            PostSensorUtil.postReportTracker(String.valueOf(getArguments().getLong("id", -1L)), useNewLayout);
        if (!LoginUtil.getInstance(getContext()).checkOrLogin(this, this, new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (authorUid == LoginUtil.getInstance(getContext()).getUidLong()) {
                    UIUtils.showFailSnackBar(mCl, getString(R.string.text_cannot_report_yourself));
                    mFurtherActionView.close();
                } else {
                    getPresenter().setActionAndCallBack("requestReport", null, "stableCallBack");
                    getPresenter().setFloorId(floorId);
                    mFurtherActionView.setAction(FurtherAction.ID_FURTHER_REPORT_ACTION);
                }
            }
        }, 400))
            mFurtherActionView.close();
    }

    @Override
    public boolean isReported(View v) {
        return reported;
    }

    @Override
    public void onShareCalled(@ShareType int type) {
        PostDetailPagerFragment fragment = getCurrentPagerFragment();
        if (fragment != null)
            fragment.onShareCalled(type);
        mFurtherActionView.close();
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public void onFavoriteClicked(View v) {
        if (getArguments() != null)
            TrackUtilKt.favoriteOrCancelTrack(!favorite, "bbs_post", String.valueOf(getArguments().getLong("id", 0L)), "bbsdetail");
        trackClick("收藏");
        final LoginUtil loginUtil = LoginUtil.getInstance(getContext());
        final UIRunnable runnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (loginUtil.checkLogin()) {
                    if (useNewLayout) {
                        showFavoriteLoading(true);
                    }
                    // Toggles the favorite. The result arrives through addOrRemoveFavoriteSuccess
                    // or addOrRemoveFavoriteFailure.
                    getPresenter().addOrRemoveFavorite(getArguments().getLong("id"), !favorite);
                }
            }
        };
        if (loginUtil.checkOrLogin(this)) {
            runnable.run();
        } else {
            click(v);
            post(runnable);
        }
        mFurtherActionView.close();
    }

    public void onDeleteFailure(String message) {
        hideProgress();
        UIUtils.showFailSnackBar(mCl, message);
    }

    /**
     * The message is returned in the activity result, so the caller's static onActivityResult can
     * show it after this screen finishes.
     */
    public void onDeleteSuccess(String message) {
        hideProgress();
        Intent i = new Intent();
        i.putExtra("message", message);
        if (getActivity() != null)
            getActivity().setResult(Constants.POST_DETAIL_DELETE_SUCCESS_RESULT_CODE, i);
        finish();
    }

    public void onMarksLoadFailure(String description) {
        hideProgress();
        UIUtils.showFailSnackBar(mCl, description);
        if (mFurtherActionView.isShowing())
            mFurtherActionView.close();
    }

    /**
     * The marks panel opens only after its data has loaded.
     */
    public void onMarksLoadSuccess() {
        hideProgress();
        mFurtherActionView.setAction(FurtherAction.ID_FURTHER_MARKS_ACTION);
    }

    /**
     * Pages receive a map: {"result": false} on failure, and {"result": true, "grade": mark} on
     * success.
     */
    public void onAwardOrDropMarksFailure(String description, String callbackName, String callbackParam, String callbackId) {
        hideProgress();
        Map<String, Object> result = new HashMap<>();
        result.put("result", false);
        dispatchCallBack(callbackName, callbackParam, callbackId, result);
        UIUtils.showFailSnackBar(mCl, description);
    }

    public void onAwardOrDropMarksSuccess(int mark, String message, String callbackName, String callbackParam, String callbackId) {
        // marked is set so that isMarked reports true to the action panel.
        marked = true;
        hideProgress();
        Map<String, Object> result = new HashMap<>();
        result.put("result", true);
        result.put("grade", mark);
        dispatchCallBack(callbackName, callbackParam, callbackId, result);
        UIUtils.showSuccessSnackBar(mCl, message);
    }

    @OnClick(R.id.text_reply)
    public void reply(View v) {
    }

    @OnClick(R.id.text_reply_b)
    public void replyB(View v) {
    }

    private void initViews() {
        // The tab strip stays invisible and the old bar hidden until onLoadSuccess sets them up.
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        mStl.setVisibility(View.INVISIBLE);
        mViewBottom.setVisibility(View.GONE);
        setupViewPager();
        setupPageNumberList();
        mFurtherActionView.setActionListener(this);
        mFurtherActionView.setPostActionListener(this);
        mFurtherActionView.setShareActionListener(this);
        mFurtherActionView.setFavoriteListener(this);
        mFurtherActionView.setReportProvider(this);
        mPtv.setTitle(getString(R.string.text_share_to_xbb));
        mPtv.setHint(getString(R.string.text_xbb_la_edit_hint));
        mPtv.setSendText(getString(R.string.text_publish));
        mPtv.setXbbViewVisible(false);
        mPtv.setShowInXbb(true);
        mPtv.setListener(this);
        // Puts the reply box into its closed style at startup.
        mPtv.close(false);//回复框样式初始化
        mPtv.setStateChangeListener(this);
        mPtv.setTopicClickListener(this);
        // Typing a single "#" opens topic search. If the previous text was not exactly "#", the
        // cursor is saved after it and the panel closes first. If the previous text was "#",
        // search opens only when the new "#" is not at index 0. Example: typing "#" at the end of
        // "abc" sets inputCursor to 3 + 1 = 4.
        mPtv.setTextWatcher(new SimpleTextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && TextUtils.equals(s.subSequence(start, start + 1), "#")) {
                    if (!TextUtils.equals(lastInputText, "#")) {
                        inputCursor = start + count;
                        mPtv.close();
                        TopicSearchFragment.open_edit(PostDetailFragment.this);
                    } else if (start != 0) {
                        inputCursor = start + count;
                        TopicSearchFragment.open_edit(PostDetailFragment.this);
                    }
                }
                // Updated after every change, so the next call compares against this text.
                lastInputText = s.toString();
            }

        });

        if (getArguments() != null) {
            postId = getArguments().getLong("id", 0);
        }
    }

    private void setupViewPager() {
        // Child fragments go through the child fragment manager, so they follow this fragment's
        // lifecycle.
        pagerAdapter = new PostDetailPageAdapter(getChildFragmentManager());
        mNsvp.setAdapter(pagerAdapter);
        mStl.setViewPager(mNsvp);
        View view = mStl.getTabAt(0);
        // Removes the first tab's left, top and bottom padding when the tab view is a TextView.
        if (view instanceof TextView) {
            view.setPadding(0, 0, view.getPaddingRight(), 0);
        }
        mStl.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // The label shows 1 of 1 until the newly selected page reports its real numbers
                // through onLoadSuccess.
                updatePageNumber(1, 1);

                // Tracking errors are caught and printed so they cannot break the page change.
                try {
                    if (pagerAdapter != null && useNewLayout) {
                        if (position == 0) {
                            TrackUtilKt.trackAppClick("bbs_detail_ckqb_B");
                        } else {
                            TrackUtilKt.trackAppClick("bbs_detail_zklz_B");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });
    }

    private void setupPageNumberList() {
        mRvPageNumber.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with one page until the first load calls update.
        pageNumberAdapter = new PostDetailPageNumberAdapter(1);
        pageNumberAdapter.setOnItemClick(new OnItemClickListener<Integer>() {
            @Override
            public void onItemClick(SmartRecyclerAdapter adapter, View v, int position, Integer item) {
                jumpToPage(item);
            }
        });
        mRvPageNumber.setAdapter(pageNumberAdapter);
        updatePageNumberHeight();
    }

    /**
     * toPage is called only when the target differs from the current page. The label is updated
     * anyway and the popup is dismissed.
     */
    private void jumpToPage(int number) {
        PostDetailPagerFragment fragment = getCurrentPagerFragment();
        if (fragment != null)
            if (fragment.getCurrentPage() != number)
                fragment.toPage(number);
        updatePageNumber(number, pageNumberAdapter.getCount());
        mPv.dismiss();
    }

    private void retryCurrentPage() {
        PostDetailPagerFragment fragment = getCurrentPagerFragment();
        if (fragment != null) {
            fragment.retry();
        }
    }

    /**
     * Returns the page at the pager's current position. Callers check the result for null before
     * use.
     */
    private PostDetailPagerFragment getCurrentPagerFragment() {
        int currentPosition = mNsvp.getCurrentItem();
        return (PostDetailPagerFragment) pagerAdapter.getPage(currentPosition);
    }

    /**
     * Releases the participate view, dialogs, action panel and mission window together when the
     * view is destroyed.
     */
    private void releaseResources() {
        mPtv.dispose();//切断对象
        hideProgress();
        dismissDialog();
        mFurtherActionView.dispose();
        MissionCenterFragment.cancel(missionWindow);
    }

    /**
     * The dialog is built once and reused by every request.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.cancel();
    }

    /**
     * Shows the current page coloured blue through HTML inside the page template with the total
     * page count. For example, 3 and 10 fill the template with a blue "3" and "10". The popup list
     * and its height are updated as well.
     */
    private void updatePageNumber(int currentPage, int totalPage) {
        if (useNewLayout) {
            mTvPageNumberB.setText(TextExtensionKt.fromHtml(getString(R.string.text_page_mask_with_suffix_b,
                    UIUtils.addColorToTextByHtml(String.valueOf(currentPage), getColor(getContext(), R.attr.color_blue_normal, R.color.color_blue_normal)), String.valueOf(totalPage))));
        } else {
            mTvPageNumber.setText(TextExtensionKt.fromHtml(getString(R.string.text_page_mask_with_suffix,
                    UIUtils.addColorToTextByHtml(String.valueOf(currentPage), getColor(getContext(), R.attr.color_blue_normal, R.color.color_blue_normal)), String.valueOf(totalPage))));
        }
        pageNumberAdapter.update(currentPage, totalPage);
        updatePageNumberHeight();
    }

    private void updatePageNumberHeight() {
        int count = pageNumberAdapter.getCount();
        // Each row is 44 dp, and at most 4 rows are shown before the list scrolls. For example, 2
        // pages give 88 dp, 10 pages give 176 dp and 0 pages give 0.
        int height = count < 4 ? DimenExtensionKt.dp2px(44) * count : DimenExtensionKt.dp2px(44) * 4;
        ViewGroup.LayoutParams params = mRvPageNumber.getLayoutParams();
        if (params == null)
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = height;
        mRvPageNumber.setLayoutParams(params);
    }

    private void sendCallBack(final String callbackName, final Object result) {
        // Internal results always use the "stableCallBack" id with no parameter.
        dispatchCallBack(callbackName, null, "stableCallBack", result);
    }

    /**
     * Sends one result to every page, skipping any page that is not a PostDetailPagerFragment.
     */
    private void dispatchCallBack(String callbackName, String callbackParam, String callbackId, Object result) {
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Fragment fragment = pagerAdapter.getPage(i);
            if (fragment instanceof PostDetailPagerFragment) {
                ((PostDetailPagerFragment) fragment).callBack(callbackName, callbackParam, callbackId, result);
            }
        }
    }

    /**
     * Builds two pages from the same post id and start page, differing only in their type.
     */
    class PostDetailPageAdapter extends NavAdapter {
        PostDetailPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PostDetailPagerFragment.newInstance(getArguments().getLong("id"), getArguments().getInt("page"), getPageType(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getPageType(position) == TYPE_ALL ? getString(R.string.text_all_content) : getString(R.string.text_authors_only);
        }

        private @Type
        int getPageType(int position) {
            return position == 0 ? TYPE_ALL : TYPE_AUTHOR;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    private void trackClick(String action) {
        // Click events are grouped under one fixed event key for this screen.
        AppUtil.clickEvent("7tiezixiangqingye", action);
    }

    /**
     * For callers of this screen: when the detail returns the delete result, the returned message
     * is shown in the given container.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, ViewGroup container) {
        if (requestCode == Constants.POST_DETAIL_REQUEST_CODE && resultCode == Constants.POST_DETAIL_DELETE_SUCCESS_RESULT_CODE) {
            String message = data.getStringExtra("message");
            UIUtils.showSuccessSnackBar(container, message);
        }
    }

    @Override
    public void onSend(CharSequence content) {
        // Checks run in this order: overall length of 500, emoji in topics, then topic length.
        // Only text that passes all three is sent without a prompt.
        if (mPtv.isOpened())
            mPtv.close();
        if (content.length() > 500) {
            onShareXbbFailure(getString(R.string.text_message_exceed));
        } else if (!TextUtil.checkTopicsEmoji(mPtv.getText().toString())) {
            showEmojiExitDialog(mPtv.getText().toString());
        } else if (!TextUtil.checkTopicsLength(mPtv.getText().toString())) {
            showTopicLengthDialog();
        } else {
            showProgress();
            xbbSource = 0;
            // shareType maps to a source code: 1 and 5 give 17, 3 gives 18, 4 gives 19, and any
            // other value leaves 0. For example, shareType 4 sends 19. The two dialogs below
            // repeat this mapping, so change all three together.
            if (shareType == 1) {
                xbbSource = 17;
            } else if (shareType == 3) {
                xbbSource = 18;
            } else if (shareType == 4) {
                xbbSource = 19;
            } else if (shareType == 5) {
                xbbSource = 17;
            }
            getPresenter().sharePostToXbb(getArguments().getLong("id"), xbbSource, content.toString());
        }
    }

    /**
     * 话题
     */
    @Override
    public void onTopicClicked(View view) {
        click(view);
        if (mPtv != null && mPtv.isOpened()) {
            mPtv.close();
        }
        //点击话题前的光标位置
        if (mPtv != null)
            inputCursor = mPtv.getText().toString().length();
        TopicSearchFragment.open(this);
    }

    @Nullable
    @Override
    public Map<String, String> getTrackProperties(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("content_type", "bbs_post");
        if (getArguments() != null) {
            map.put("viewId", String.valueOf(getArguments().getLong("id")));
        }
        map.put("action_type", "3");
        return map;
    }

    private void showEmojiExitDialog(final String content) {
        // The dialog is rebuilt unless it is showing, so it carries the current text. Confirming
        // still checks the topic length before sending, and declining reopens the input panel.
        if (topicEmojiDialog == null || !topicEmojiDialog.isShowing()) {
            topicEmojiDialog = new AlertDialog.Builder(getContext())
                    .setMessage(R.string.text_xbb_topic_emoji_exit)
                    .setPositiveButton(R.string.text_shop_copy_code_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends content, the text captured when the dialog was built, not the
                            // current contents of the field.
                            if (!TextUtil.checkTopicsLength(content)) {//长度
                                showTopicLengthDialog();
                            } else if (mPtv != null) {
                                showProgress();
                                xbbSource = 0;
                                if (shareType == 1 || shareType == 5) {
                                    xbbSource = 17;
                                } else if (shareType == 3) {
                                    xbbSource = 18;
                                } else if (shareType == 4) {
                                    xbbSource = 19;
                                }
                                getPresenter().sharePostToXbb(getArguments().getLong("id"), xbbSource, content);
                            }
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton(R.string.text_shop_copy_code_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            openParticipate();
                        }
                    })
                    .create();
        }
        if (!topicEmojiDialog.isShowing()) {
            topicEmojiDialog.show();
        }
    }

    /**
     * Built once and then reused. Confirming sends the field's text as it is at click time, even
     * though the topic length check failed.
     */
    private void showTopicLengthDialog() {

        if (topicLengthDialog == null) {
            topicLengthDialog = new AlertDialog.Builder(getContext())
                    .setMessage(R.string.text_xbb_topic_length_out)
                    .setPositiveButton(R.string.text_shop_copy_code_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mPtv != null) {
                                showProgress();
                                xbbSource = 0;
                                if (shareType == 1 || shareType == 5) {
                                    xbbSource = 17;
                                } else if (shareType == 3) {
                                    xbbSource = 18;
                                } else if (shareType == 4) {
                                    xbbSource = 19;
                                }
                                // The source code mapping matches the one in onSend.
                                getPresenter().sharePostToXbb(getArguments().getLong("id"), xbbSource, mPtv.getText().toString());
                            }
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton(R.string.text_shop_copy_code_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            openParticipate();
                        }
                    })
                    .create();
        }
        if (!topicLengthDialog.isShowing()) {
            topicLengthDialog.show();
        }
    }

    /**
     * Both helpers do nothing when the view is absent or already in the requested state.
     */
    protected void openParticipate() {
        if (mPtv != null && !mPtv.isOpened())
            mPtv.open();
    }

    protected void closeParticipate() {
        if (mPtv != null && mPtv.isOpened())
            mPtv.close();
    }

    /**
     * Share results are tracked as "0" for failure, "1" for success and "2" for cancel.
     */
    public void onShareXbbFailure(String description) {
        hideProgress();
        trackShareXbb("0");
        UIUtils.showFailSnackBar(mCl, description);
    }

    public void onShareXbbSuccess(String message) {
        // The text is cleared only after a successful share, so after a failure the user can retry
        // without retyping.
        if (mPtv != null)
            mPtv.clearText();
        trackShareXbb("1");
        hideProgress();
        closeParticipate();
        UIUtils.showSuccessSnackBar(mCl, getString(R.string.text_share_success));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareCancelEvent(ParticipateView.CloseClickEvent event) {

        trackShareXbb("2");
    }

    @Override
    public void onStateChanged(int state) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEventSuccess(PostMoveEvent.MoveSuccessEvent event) {
        // Moves to any forum other than RECYCLER_FID refresh the detail through an event. A move
        // to RECYCLER_FID is tracked as a deletion and closes the screen.
        if (event.getToFid() != RECYCLER_FID) {
            String message = event.getMoveSuccess();
            UIUtils.showSuccessSnackBar(mCl, message);
            EventBus.getDefault().post(new PostMoveEvent.MoveRefreshPostDetailEvent());
        } else {
            // The click is keyed as the current uid and post id joined by an underscore.
            TrackUtilKt.trackAppClick(LoginUtil.getInstance().getUid() + "_" + postId, null, "submit_remove");
            trackDelete(String.valueOf(event.getTid()));
            finish();
        }
    }

    private void trackDelete(String id) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("delet_type", "post");
        properties.put("deleteId", id);
        Tracker.INSTANCE.trackEvent("delete", properties);
    }

    private void trackShareXbb(String result) {
        if (getArguments() != null)
            PostSensorUtil.postShareXbbTrack(String.valueOf(getArguments().getLong("id", -1L)), result);
    }

    /**
     * The source_url value changes with the layout, so both attention events are attributed to the
     * active layout.
     */
    private void trackAttentionEvent(String uid, String event) {
        Map<String, String> properties = new HashMap<>();
        properties.put("attention_UID", uid);
        properties.put("attention_reason", "normal");
        properties.put("source_url", useNewLayout ? "postDetail_B" : "bbsdetail");
        Tracker.INSTANCE.trackEvent(event, properties);
    }

    @Nullable
    @Override
    public String getTrackName(Context context) {
        // The new layout is tracked under its own page name; otherwise the base class name is
        // used.
        if (useNewLayout) {
            return "postDetail_B";
        }
        return super.getTrackName(context);
    }

    private void refreshData() {
    }
}
