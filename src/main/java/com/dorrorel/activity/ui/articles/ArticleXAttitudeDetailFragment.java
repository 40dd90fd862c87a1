/*
 * Shows one two-sided opinion topic and lets the user vote, praise the featured debater, comment
 * or reply, and share it. On create, the fragment reads the topic id from its arguments and asks
 * the presenter to load. The presenter then calls back into the interactor methods here
 * (onLoadSuccess, voteSuccess, onCommentSuccess, shareToXbbSuccess and their failures), which
 * rebind the views. Two ParticipateView composers share one onSend. The flags isShareToXbbMode,
 * isNewCommentMode, isReplyPending, isVotePending and isSubmitting decide what a send does and
 * what is refreshed afterwards. Actions that need an account build a UIRunnable, which runs at
 * once when checkOrLogin passes and is posted otherwise; its uiRun checks the login again before
 * acting.
 */
package com.dorrorel.activity.ui.articles;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.foolchen.lib.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.adapter.ArticleXAttitudeDetailAdapter;
import com.dorrorel.activity.ui.articles.interactor.ArticleXAttitudeDetailInteractor;
import com.dorrorel.activity.ui.articles.presenter.ArticleXAttitudeDetailPresenter;
import com.dorrorel.activity.ui.articles.presenter.executor.XAttitudeDetailCommentExecutor;
import com.dorrorel.activity.ui.articles.view.XAttitudeVoteDialog;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.topic.TopicSearchFragment;
import com.dorrorel.activity.ui.user.HomePageFragment;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.ResourceUtil;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.ToastDialog;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.account.utils.sensor.AccountSensorUtilKt;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.share.ShareActionListener;
import com.dorrorel.comp.share.ShareUtil;
import com.dorrorel.comp.share.picture.DrawSharePicUtil;
import com.dorrorel.comp.share.picture.PicShareInteractor;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.comp.views.data.ShareType;
import com.dorrorel.comp.views.internal.FurtherAction;
import com.dorrorel.comp.views.internal.FurtherShareActionListener;
import com.dorrorel.comp.views.reply.ParticipateView;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.AttitudeVote;
import com.dorrorel.data.entity.Comment;
import com.dorrorel.data.entity.PicShareInfo;
import com.dorrorel.data.entity.ShareInfo;
import com.dorrorel.data.entity.XAttitudeDetail;
import com.dorrorel.data.entity.XAttitudeDetailDebaterInfo;
import com.dorrorel.data.entity.XAttitudeDetailInfo;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.vp.SimpleTextWatcherAdapter;
import com.dorrorel.lib.widgets.view.vp.expression.Expressions;

import io.reactivex.functions.Consumer;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import nucleus5.factory.RequiresPresenter;

import org.jetbrains.annotations.NotNull;

/**
 * Implements the presenter's interactor plus the vote dialog, share panel, picture share and
 * composer listener interfaces, so each of those collaborators calls straight back into this
 * fragment.
 */
@RequiresPresenter(ArticleXAttitudeDetailPresenter.class)
@NBSInstrumented
public class ArticleXAttitudeDetailFragment extends BaseFragment<ArticleXAttitudeDetailPresenter>
        implements ArticleXAttitudeDetailInteractor, XAttitudeVoteDialog.AttitudeClickListener, ShareActionListener,
        PicShareInteractor, FurtherShareActionListener, ParticipateView.Listener, ParticipateView.StateChangeListener,
        ParticipateView.TopicClickListener {

    /**
     * Key of the topic id in the arguments bundle; both open helpers write it, and initViews,
     * trackComment and getTrackProperties read it back.
     */
    public static final String KEY_ID = "id";
    /**
     * Extras read from the comment list's result intent in onActivityResult; a missing extra falls
     * back to the value already held in detailInfo.
     */
    public static final String COMMENT_COUNT = "comment_count";
    public static final String VOTE_ATTITUDE = "vote_attitude";

    /**
     * Placeholder image shown while loading; initViews picks the themed drawable.
     */
    @BindView(R.id.loading_sdv)
    SimpleDraweeView mLoadingSdv;
    @BindView(com.dorrorel.bbs.R.id.rv)
    RecyclerView mRv;
    @BindView(com.dorrorel.bbs.R.id.msv)
    MultiStateLayout mMsv;
    @BindView(com.dorrorel.bbs.R.id.cl)
    CoordinatorLayout mCl;
    @BindView(com.dorrorel.bbs.R.id.fav)
    FurtherActionView mFav;
    @BindView(com.dorrorel.bbs.R.id.tv_content)
    TextView mTvContent;
    @BindView(com.dorrorel.bbs.R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_positive_attitude)
    TextView mTvPosiAttitude;
    @BindView(R.id.tv_opposition_attitude)
    TextView mTvOppoAttitude;
    @BindView(com.dorrorel.bbs.R.id.sdv_icon)
    SimpleDraweeView mSdvIcon;
    @BindView(com.dorrorel.bbs.R.id.sdv)
    SimpleDraweeView mSdvImage;
    @BindView(R.id.tv_positive_count)
    TextView mTvPosiCount;
    @BindView(R.id.tv_opposition_count)
    TextView mTvOppoCount;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    /**
     * Row showing the total comment count; a click opens the full comment list through
     * toCommentList.
     */
    @BindView(R.id.view_comment)
    RelativeLayout mRlTotalComment;
    @BindView(R.id.tv_comment_count)
    TextView mTvTotalCount;
    /**
     * The two vote bars sit side by side; updateVoteBar sizes their widths, and clicking one votes
     * 1 (positive) or 2 (opposite) unless the user has already taken a side.
     */
    @BindView(R.id.rl_positive_progress)
    RelativeLayout mRlPosiPro;
    @BindView(R.id.rl_opposition_progress)
    RelativeLayout mRlOppoPro;
    @BindView(R.id.text_reply)
    TextView mTextReply;
    /**
     * Praise area of the debater header; it stops being clickable once the debater is liked.
     */
    @BindView(R.id.view_detail_praise)
    RelativeLayout mViewPraise;
    @BindView(R.id.view_detail_comment)
    RelativeLayout mViewComment;
    @BindView(R.id.iv_detail_praise)
    ImageView mIvPraise;
    @BindView(R.id.tv_detail_praise_count)
    TextView mTvPraiseCount;
    @BindView(R.id.tv_detail_comment_count)
    TextView mTvHeaderCommentCount;
    @BindView(R.id.tv_debater_name)
    TextView mTvDebaterName;
    @BindView(R.id.tv_debater_content)
    TextView mTvDebaterContent;
    @BindView(R.id.rl_debater_content)
    RelativeLayout mRlDebaterContent;
    /**
     * Toggle for the panel holding both sides' descriptions; its selected state tracks whether the
     * panel is showing or sliding in.
     */
    @BindView(R.id.iv_show_attitude)
    ImageView mIvAttitude;
    @BindView(R.id.tv_positive_content)
    TextView mTvPositiveContent;
    @BindView(R.id.tv_opposite_content)
    TextView mTvOppositeContent;
    @BindView(R.id.ll_content)
    LinearLayout mLlAttitudeContent;
    @BindView(R.id.bottom)
    RelativeLayout mBottom;
    @BindView(R.id.image_vip)
    ImageView mIvVip;

    /**
     * Main composer for comments and replies to this topic.
     */
    @BindView(R.id.ptv)
    ParticipateView mPtv;
    /**
     * Second composer, used only to share the topic to XBB; it supports inserting topics with '#'.
     */
    @BindView(R.id.ptv_xbb)
    ParticipateView mXbbPtv;

    /**
     * Created on the first bindComments and updated in place on later loads.
     */
    private ArticleXAttitudeDetailAdapter adapter;
    private XAttitudeDetailDebaterInfo debaterInfo;
    /**
     * Stays null until a load succeeds; vote, comment and count handlers read it, so most of them
     * bail out or need it to be set.
     */
    private XAttitudeDetailInfo detailInfo;
    private long articleId;
    /**
     * True for a top-level comment, which requires a chosen side before sending; false for a reply
     * to an existing comment.
     */
    private boolean isNewCommentMode = true;

    /**
     * Opposite side's share of all votes as a whole percent (0 to 100), recomputed by
     * updateVoteBar and handed to the vote dialog and the comment executor.
     */
    private int oppositePercent;
    /**
     * Minimum pixel width of either vote bar, so a side with very few votes still shows its label.
     */
    private int minBarWidth;
    private XAttitudeVoteDialog voteDialog;
    /**
     * Set when a vote comes from the vote dialog opened by onSend; voteSuccess then sends the
     * composer's text.
     */
    private boolean isVotePending = false;
    /**
     * Marks a reply made from the debater header; onCommentSuccess then also raises the header's
     * comment count.
     */
    private boolean isReplyPending = false;
    /**
     * Holds the current attitude, comment count and opposite percent, and is passed to the comment
     * list screen.
     */
    private XAttitudeDetailCommentExecutor commentExecutor;
    private long quotedCommentId;
    private ToastDialog progressDialog;
    /**
     * Blocks a second send while a vote, comment or XBB share is in flight; every early return and
     * every presenter callback resets it.
     */
    private boolean isSubmitting = false;
    private AlertDialog topicEmojiDialog;
    private AlertDialog topicLengthDialog;
    /**
     * When true, onSend posts the XBB composer's text as a share instead of a comment.
     */
    private boolean isShareToXbbMode;
    private XAttitudeDetail detail;
    /**
     * Index in the XBB composer's text where a topic picked in the topic search is inserted.
     */
    private int topicCursorPosition = 0;
    /**
     * Text of the XBB composer before the latest change; the watcher uses it to tell a fresh '#'
     * from one typed right after a lone '#'.
     */
    private String lastInputText = "";
    /**
     * Created on the first picture share and disposed in onDestroyView.
     */
    private DrawSharePicUtil picShareUtil = null;

    /**
     * Opens the host activity with the topic id as its only argument.
     */
    public static void open(ContextHelper contextHelper, long id) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ID, id);
        ArticleXAttitudeDetailActivity.open(contextHelper, bundle);
    }

    /**
     * Builds the same bundle and makes the same call as open; the RESULT_OK the caller can receive
     * is set in finish.
     */
    public static void openForResult(ContextHelper contextHelper, long id) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ID, id);
        ArticleXAttitudeDetailActivity.open(contextHelper, bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is injected here, before onCreateView; setHasOptionsMenu is needed for
        // onCreateOptionsMenu to be called.
        super.onCreate(savedInstanceState);
        injectorPresenter();
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews uses bound views, so it must run after setContentView has inflated and bound
        // the layout.
        View view = setContentView(R.layout.fragment_article_attitude_detail, inflater, container);
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Composers get the lifecycle callbacks forwarded; the null checks cover calls made while
        // no view is bound.
        if (mPtv != null) mPtv.onResume();
        if (mXbbPtv != null) mXbbPtv.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPtv != null) mPtv.onPause();
        if (mXbbPtv != null) mXbbPtv.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_further_action, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path below calls the matching exit hook, so the instrumentation enter/exit
        // calls stay paired.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        int id = item.getItemId();

        // The overflow action toggles the share panel: it closes it when it is open and otherwise
        // opens it on the share action.
        if (id == R.id.action_further_action) {
            if (mFav.isShowing()) {
                mFav.close();
            } else {
                mFav.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION);
            }
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else if (id == android.R.id.home) {
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }

        boolean result = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return result;
    }

    @Override
    public void finish() {
        // Marks the result as OK before closing, so a caller that opened this screen for a result
        // gets RESULT_OK.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    /**
     * Order matters: listeners and the executor must exist and the id must be read before load is
     * called, because the load callbacks use commentExecutor and articleId.
     */
    private void initViews() {
        setTitle(getString(R.string.text_attitude_detail_title));
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv.setNestedScrollingEnabled(false);
        mIvAttitude.setSelected(true);
        mFav.setShareActionListener(this);
        mFav.setFavoriteEnable(false);
        mFav.setReportEnable(false);
        // 100 dp converted to pixels, for example 300 px on a density-3 screen.
        minBarWidth = DimenExtensionKt.dp2px(100);

        initListeners();

        bindClickListeners();

        // Watches for a single '#' typed into the XBB composer and opens the topic search. Typing
        // '#' at index 2 of "hi" records position 3, closes the composer and opens the search. If
        // the previous text was exactly "#", a further '#' opens the search again without closing
        // the composer, but only when it is not typed at index 0.
        mXbbPtv.setTextWatcher(new SimpleTextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 输入单个#时打开话题搜索页
                if (count == 1 && TextUtils.equals(s.subSequence(start, start + 1), "#")) {
                    if (!TextUtils.equals(lastInputText, "#")) {
                        topicCursorPosition = start + count;
                        mXbbPtv.close();
                        TopicSearchFragment.open_edit(ArticleXAttitudeDetailFragment.this);
                    } else if (start != 0) {
                        topicCursorPosition = start + count;
                        TopicSearchFragment.open_edit(ArticleXAttitudeDetailFragment.this);
                    }
                }
                // Updated after every change, not just '#' inserts, so the next change compares
                // against the current text.
                lastInputText = s.toString();
            }
        });

        commentExecutor = new XAttitudeDetailCommentExecutor();

        // Without arguments articleId stays 0 and the load is made with id 0.
        if (getArguments() != null) {
            articleId = getArguments().getLong(KEY_ID);
        }

        // The placeholder is themed through an attribute, falling back to the default drawable.
        mLoadingSdv.setActualImageResource(ThemeUtil.getResourcesId(getContext(), R.attr.ic_xbb_detail_place_holder, R.drawable.ic_xbb_detail_place_holder));
        getPresenter().load(articleId);
    }

    @Override
    public void onDestroyView() {
        // Dialogs are closed and composers disposed before super tears the view down, while the
        // bound views still exist.
        dismissProgressDialog();
        progressDialog = null;
        if (voteDialog != null && voteDialog.isShowing()) {
            voteDialog.cancel();
        }
        voteDialog = null;
        if (mPtv != null) mPtv.dispose();
        if (mXbbPtv != null) mXbbPtv.dispose();
        // Cancels a running slide, so its end listener does not change the visibility of the panel
        // after the view is gone.
        if (mLlAttitudeContent != null && mLlAttitudeContent.animate() != null) {
            mLlAttitudeContent.animate().cancel();
        }
        if (topicEmojiDialog != null && topicEmojiDialog.isShowing()) {
            topicEmojiDialog.cancel();
        }
        if (topicLengthDialog != null && topicLengthDialog.isShowing()) {
            topicLengthDialog.cancel();
        }
        if (picShareUtil != null) {
            picShareUtil.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the request code toCommentList passes to the comment list. Its result carries
        // the latest attitude and comment count.
        if (requestCode == 10001
                && resultCode == Activity.RESULT_OK) {
            if (commentExecutor == null || detailInfo == null || data == null) {
                return;
            }
            // Posted to the UI thread, so the views are updated there.
            post(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    int commentCount = data.getIntExtra(COMMENT_COUNT, detailInfo.getCommentCount());
                    int attitude = data.getIntExtra(VOTE_ATTITUDE, detailInfo.getAttitude());
                    detailInfo.setAttitude(attitude);
                    detailInfo.setCommentCount(commentCount);
                    // Any nonzero attitude counts as having supported a side; for example,
                    // attitude 2 gives support 1, and updateVoteEnabled then disables both bars.
                    detailInfo.setSupport(attitude == 0 ? 0 : 1);
                    updateVoteEnabled();
                    updateCommentCount();
                }
            });
        } else if (TopicSearchFragment.checkResult(requestCode, resultCode)) {
            // XBB选择话题回调
            String topics = TopicSearchFragment.getMessage(data);
            if (null != topics && null != mXbbPtv) {
                String text = mXbbPtv.getText().toString();

                // For example, text "ab#cd" with the position at 3 and a 6-character topics string
                // gives "ab#" plus the topics plus "cd", with the cursor placed at 9, right after
                // the inserted topics.
                int newIndex = topicCursorPosition + topics.length();
                // The joined text is re-parsed for expressions at the edit text's size, so emoji
                // spans keep rendering.
                mXbbPtv.setText(Expressions.parseExpressions(getContext(), String.valueOf(text.substring(0, topicCursorPosition) + topics + text.substring(topicCursorPosition, text.length())), (int) mXbbPtv.getEt().getTextSize()));
                mXbbPtv.setSelection(newIndex);
                // The composer is reopened after a 200 ms delay instead of at once.
                postDelay(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        mXbbPtv.open();
                    }
                }, 200);
            }
        }
    }

    @OnClick({R.id.tv_debater_name, R.id.sdv_icon})
    public void toPersonalInfo(View view) {
        // Nothing happens until a load has provided the debater.
        if (debaterInfo == null){
            return;
        }
        click(view);
        HomePageFragment.open(this, String.valueOf(debaterInfo.getUid()), debaterInfo.getUserName());
    }

    @OnClick(R.id.btn_retry)
    public void onRetryClick(View view) {
        getPresenter().load(articleId);
    }

    @OnClick(R.id.rl_positive_progress)
    public void onPositiveClick(View view) {
        voteAttitude(1);
    }

    @OnClick(R.id.rl_opposition_progress)
    public void onOppositionClick(View view) {
        voteAttitude(2);
    }

    @OnClick(R.id.view_detail_praise)
    public void onPraiseClick(View view) {
        // Clicking is disabled at once against double taps; the runnable re-enables it only if the
        // login check fails.
        mViewPraise.setClickable(false);
        LoginUtil loginUtil = LoginUtil.getInstance();
        UIRunnable runnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (!loginUtil.checkLogin()) {
                    mViewPraise.setClickable(true);
                    return;
                }

                // The like is applied optimistically before the request. The shown count is the
                // stored praise count plus one; the stored count itself is left unchanged.
                if (debaterInfo != null) {
                    debaterInfo.setLike(1);
                    mTvPraiseCount.setText(AppUtil.formatNumber(debaterInfo.getPraiseCount() + 1));
                    mIvPraise.setSelected(debaterInfo.isLike());
                    mTvPraiseCount.setEnabled(debaterInfo.isLike());
                    // After a like the icon is selected, so the praise area stays unclickable.
                    mViewPraise.setClickable(!mIvPraise.isSelected());
                    getPresenter().addPraise(articleId, debaterInfo.getCommentId(), debaterInfo.getType());
                }

            }
        };
        if (loginUtil.checkOrLogin(this)) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    @OnClick(R.id.view_detail_comment)
    public void onCommentClick(View view) {
        // The runnable makes the area clickable again as soon as it runs, whatever the login
        // outcome.
        mViewComment.setClickable(false);
        LoginUtil loginUtil = LoginUtil.getInstance();
        UIRunnable runnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                mViewComment.setClickable(true);
                if (!loginUtil.checkLogin()) return;

                isNewCommentMode = false;

                // Replies to the debater's comment through quoteComment, which opens the composer
                // with that comment quoted.
                if (debaterInfo != null)
                    quoteComment(debaterInfo.getCommentId(), debaterInfo.getUid(), debaterInfo.getUserName(), debaterInfo.getContent(), debaterInfo.getType());
                // Set after quoteComment, because quoteComment's runnable clears isReplyPending
                // when it runs immediately; setting it afterwards keeps the flag for
                // onCommentSuccess.
                isReplyPending = true;
            }
        };
        if (loginUtil.checkOrLogin(this)) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    @OnClick(R.id.iv_show_attitude)
    public void showAttitude(View view) {
        // Cancels any running slide first, so a new toggle starts from the current position.
        mLlAttitudeContent.animate().cancel();
        if (mLlAttitudeContent.getVisibility() != View.VISIBLE) {
            mIvAttitude.setSelected(true);
            // Slide-in: starts 800 px above and moves to 0 over 500 ms, made visible as the
            // animation starts. Slide-out reverses this and hides the panel when the animation
            // ends.
            mLlAttitudeContent.setTranslationY(-800);
            mLlAttitudeContent.animate().translationY(0).setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            mLlAttitudeContent.setVisibility(View.VISIBLE);
                        }
                    }).start();
        } else {
            mIvAttitude.setSelected(false);
            mLlAttitudeContent.animate().translationY(-800).setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mLlAttitudeContent.setVisibility(View.GONE);
                        }
                    }).start();
        }
    }

    @Override
    public void onClipComplete() {
        // Called after a share link has been copied.
        UIUtils.showSuccessSnackBar(mCl, getString(R.string.text_clip_complete));
    }

    @Override
    public void onProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    @Override
    public void onLoadFailure(String msg) {
        // A failed reload keeps content that is already shown; the failure state and message
        // appear only when no content has loaded yet.
        if (mMsv.getState() != MultiStateLayout.STATE_CONTENT) {
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
            UIUtils.showFailSnackBar(mCl, msg);
        }
        // The margin follows the layout state, so it is removed while the failure or loading view
        // is shown.
        updateBottomMargin();
    }

    @Override
    public void onLoadSuccess(XAttitudeDetail detail) {
        // Kept for onShareCalled, which reads the share info from it.
        this.detail = detail;
        mMsv.setState(MultiStateLayout.STATE_CONTENT);
        // bindDetail must run first: it sets detailInfo, which the comment binding and
        // updateCommentCount read.
        bindDetail(detail);
        bindDebater(detail);
        bindComments(detail.getCommentList(), detail.getDetailInfo());
        updateCommentCount();
        updateBottomMargin();
    }

    @Override
    public void voteSuccess(int attitude, AttitudeVote vote) {
        // isSubmitting is cleared before the pending send below, otherwise onSend would return
        // without doing anything.
        isSubmitting = false;
        disableVote();
        // With the attitude now set, the onSend call below passes the "no side chosen" check and
        // posts the comment.
        detailInfo.setAttitude(attitude);
        commentExecutor.setType(attitude);
        updateVoteBar(vote.getPositiveSide(), vote.getNegativeSide());
        if (isVotePending) {
            onSend(mPtv.getText());
        }
        isVotePending = false;
    }

    @Override
    public void voteFailed(String error) {
        isSubmitting = false;
        // A failed vote drops the pending send and makes the bars clickable again; the composer
        // text is kept.
        isVotePending = false;
        setVoteClickable(true);
        UIUtils.showFailSnackBar(mCl, error);
    }

    /**
     * Opens the composer for a new top-level comment, resetting the reply and share flags so that
     * onSend takes the comment path.
     */
    @Override
    public void comment() {
        LoginUtil loginUtil = LoginUtil.getInstance();
        UIRunnable runnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (!loginUtil.checkLogin()) return;

                if (detailInfo == null) return;
                isShareToXbbMode = false;
                isNewCommentMode = true;
                isReplyPending = false;
                mPtv.setHint(getString(R.string.text_publish_comment));
                mPtv.setXbbViewVisible(false);
                // The presenter builds the request parameters now; the composer keeps them and
                // onSend passes them back with the text.
                mPtv.setDelayParams(getPresenter().commentParams(articleId, detailInfo.getWebLink()));
                mPtv.open();
            }
        };
        if (loginUtil.checkOrLogin(this)) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    @Override
    public void onCommentFailure(String errMsg) {
        // Clears the send guard and the progress dialog so the user can retry; the composer text
        // is not cleared.
        isSubmitting = false;
        dismissProgressDialog();
        UIUtils.showFailSnackBar(mCl, errMsg);

        if (!isNewCommentMode) {
            String.valueOf(quotedCommentId);
        }
        isReplyPending = false;
    }

    @Override
    public void onCommentSuccess(Comment comment, String successMsg) {
        isSubmitting = false;
        mPtv.clearText();
        mPtv.setDelayParams(null);
        // The local count is raised by one instead of reloading; updateCommentCount below shows
        // the new total.
        detailInfo.setCommentCount(detailInfo.getCommentCount() + 1);
        dismissProgressDialog();
        UIUtils.showSuccessSnackBar(mCl, successMsg);
        // The new comment is inserted into the adapter directly, then the list's visibility is
        // rechecked, since it may have been empty and hidden.
        adapter.insertComment(comment);

        if (isReplyPending) {
            // Only a reply made from the debater header raises the header's comment count.
            int commentCount = debaterInfo.getCommentCount();
            debaterInfo.setCommentCount(commentCount + 1);
            mTvHeaderCommentCount.setText(AppUtil.formatNumber(debaterInfo.getCommentCount()));
        }
        isReplyPending = false;
        updateCommentListVisibility();
        updateCommentCount();

        if (!isNewCommentMode) {
            String.valueOf(quotedCommentId);
        }
    }

    /**
     * Opens the composer as a reply to the given comment, with the user name in the hint and the
     * quoted comment's details in the request parameters.
     */
    @Override
    public void quoteComment(final long commentId, final long uid, final String userName, final String content, final int type) {
        LoginUtil loginUtil = LoginUtil.getInstance();
        UIRunnable runnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (!loginUtil.checkLogin()) return;
                isShareToXbbMode = false;
                isNewCommentMode = false;
                isReplyPending = false;

                mPtv.setHint(getString(R.string.text_reply_somebody_mask, userName));
                mPtv.setXbbViewVisible(false);
                quotedCommentId = commentId;

                // Reads detailInfo without a null check, so this is reached only after a
                // successful load has set it.
                mPtv.setDelayParams(getPresenter().quoteCommentParams(articleId, detailInfo.getWebLink(), uid, userName, commentId, content, type));
                mPtv.open();
            }
        };
        if (loginUtil.checkOrLogin(this)) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    @Override
    public void addPraise(View view, long commentId, int type) {
        // Called from the adapter for a praise on a list comment; the view itself is not used.
        getPresenter().addPraise(articleId, commentId, type);
    }

    @Override
    public void toCommentList() {
        // The executor is refreshed with the latest attitude, count and opposite percent before
        // being passed to the comment list. The 10001 request code matches the check in
        // onActivityResult.
        if (commentExecutor == null) {
            commentExecutor = new XAttitudeDetailCommentExecutor();
        }
        commentExecutor.setType(detailInfo.getAttitude());
        commentExecutor.setCommentCount(detailInfo.getCommentCount());
        commentExecutor.setOppositePercent(oppositePercent);
        CommentListFragment.openForResult(this, articleId, detailInfo.getWebLink(), 10001, commentExecutor);
    }

    @Override
    public void shareToXbbSuccess(String successMsg) {
        // On success the XBB composer is cleared and closed; on failure its text stays for another
        // try.
        isShareToXbbMode = false;
        isSubmitting = false;
        dismissProgressDialog();
        mXbbPtv.clearText();
        closeXBBParticipate();
        UIUtils.showSuccessSnackBar(mCl, successMsg);
    }

    @Override
    public void shareToXbbFailure(String errMsg) {
        isShareToXbbMode = false;
        isSubmitting = false;
        dismissProgressDialog();
        UIUtils.showFailSnackBar(mCl, errMsg);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back is consumed by whichever composer handles it; the XBB composer is asked only when
        // the main one did not consume it.
        return (mPtv != null && mPtv.onBackPressed()) || (mXbbPtv != null && mXbbPtv.onBackPressed());
    }

    @Override
    public void onSend(CharSequence text) {
        // isSubmitting is set before any check. Each rejection path clears it again; otherwise it
        // stays set until a presenter callback clears it.
        if (isSubmitting) {
            return;
        }
        isSubmitting = true;
        // XBB share path: the text is rejected if it is too long. Emoji in topics or topics that
        // are too long open a confirm dialog, and confirming there shares the text anyway.
        if (isShareToXbbMode) {
            if (mXbbPtv.isOpened()) mXbbPtv.close();
            if (mXbbPtv.isExceed()) {
                UIUtils.showFailSnackBar(mCl, getString(R.string.text_message_exceed));
                isSubmitting = false;
                return;
            }

            if (!TextUtil.checkTopicsEmoji(mXbbPtv.getText().toString())) {
                showTopicEmojiDialog(mXbbPtv.getText().toString());
                isSubmitting = false;
                return;
            }

            if (!TextUtil.checkTopicsLength(mXbbPtv.getText().toString())) {
                showTopicLengthDialog();
                isSubmitting = false;
                return;
            }

            showProgressDialog();
            progressDialog.setMessage(getString(R.string.text_sending));
            // The fixed value 20 is passed through to the presenter unchanged, here and in both
            // confirm dialogs.
            getPresenter().shareAttitudeToXbb(articleId, 20, text.toString());
        } else {
            // Comment path: the composer is closed before the checks, so a rejection message is
            // shown with the composer already closed.
            if (mPtv.isOpened()) mPtv.close();
            // Text made only of whitespace counts as empty and is not sent.
            if (TextExtensionKt.isEmpty(TextExtensionKt.trim(text))) {
                UIUtils.showFailSnackBar(mCl, getString(R.string.text_message_is_empty));
                isSubmitting = false;
                return;
            }

            if (mPtv.isExceed()) {
                UIUtils.showFailSnackBar(mCl, getString(R.string.text_message_exceed));
                isSubmitting = false;
                return;
            }

            // A new comment needs a chosen side first (attitude 0 means none yet); replies skip
            // this check. This return clears isSubmitting, so the pending text can be sent again
            // after a vote or once the dialog is dismissed.
            if (isNewCommentMode && detailInfo.getAttitude() == 0) {
                isSubmitting = false;
                showVoteDialog();
                return;
            }

            if (getArguments() != null) {
                // The id is read again from the arguments, shadowing the field, and only for
                // tracking.
                long articleId = getArguments().getLong(KEY_ID, 0L);
                trackComment(articleId);
            }
            showProgressDialog();
            progressDialog.setMessage(getString(R.string.text_sending));
            // The trimmed text is sent together with the current attitude, the composer's
            // show-in-XBB state and the parameters stored when the composer was opened.
            getPresenter().comment(isNewCommentMode, text.toString().trim(), detailInfo.getAttitude(), mPtv.getShowInXbbState(), mPtv.getDelayParams());
        }
    }

    /**
     * Records a comment event; the "commentId" key carries the topic id, not a comment id.
     */
    private void trackComment(long articleId) {
        Map<String, Object> map = new HashMap<>();
        map.put("comment_type", "X_position");
        map.put("commentId", articleId);
        map.put("source_url", "Xstanddetail");
        Tracker.INSTANCE.trackEvent("comment", map);
    }

    private void showTopicEmojiDialog(final String content) {
        if (getContext() == null) return;
        // A new dialog is built whenever none is showing, so the confirm handler always captures
        // the latest content.
        if (topicEmojiDialog == null || !topicEmojiDialog.isShowing())
            topicEmojiDialog = new AlertDialog.Builder(getContext())
                    .setMessage(R.string.text_xbb_topic_emoji_exit)
                    .setPositiveButton(R.string.text_shop_copy_code_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 先判断长度
                            if (!TextUtil.checkTopicsLength(content)) {
                                showTopicLengthDialog();
                            } else if (mXbbPtv != null) {
                                showProgressDialog();
                                progressDialog.setMessage(getString(R.string.text_sending));
                                getPresenter().shareAttitudeToXbb(articleId, 20, content);
                            }
                            dialog.cancel();
                        }
                    }).setNegativeButton(R.string.text_shop_copy_code_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Declining reopens the XBB composer so the user can edit the text.
                            openXBBParticipate();
                        }
                    }).create();
        if (!topicEmojiDialog.isShowing()) {
            topicEmojiDialog.show();
        }
    }

    private void showTopicLengthDialog() {
        if (getContext() == null) return;
        // Built once and reused; its confirm handler reads the composer's current text when
        // clicked instead of capturing it.
        if (topicLengthDialog == null)
            topicLengthDialog = new AlertDialog.Builder(getContext())
                    .setMessage(R.string.text_xbb_topic_length_out)
                    .setPositiveButton(R.string.text_shop_copy_code_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mXbbPtv != null) {
                                showProgressDialog();
                                progressDialog.setMessage(getString(R.string.text_sending));
                                getPresenter().shareAttitudeToXbb(articleId, 20, mXbbPtv.getText().toString());
                            }
                            dialog.cancel();
                        }
                    }).setNegativeButton(R.string.text_shop_copy_code_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            openXBBParticipate();
                        }
                    }).create();
        if (!topicLengthDialog.isShowing()) {
            topicLengthDialog.show();
        }
    }

    /**
     * Guards keep open and close from being repeated on a composer that is already in that state.
     */
    protected void openXBBParticipate() {
        if (mXbbPtv != null && !mXbbPtv.isOpened()) {
            mXbbPtv.open();
        }
    }

    protected void closeXBBParticipate() {
        if (mXbbPtv != null && mXbbPtv.isOpened()) {
            mXbbPtv.close();
        }
    }

    @Override
    public void onTopicClicked(View v) {
        click(v);
        if (mXbbPtv != null && mXbbPtv.isOpened()) {
            mXbbPtv.close();
        }
        if (mXbbPtv != null) {
            // Placing the cursor position at the end of the current text makes the picked topic
            // get appended.
            topicCursorPosition = mXbbPtv.getText().toString().length();
        }
        TopicSearchFragment.open(this);
    }

    @Override
    public void onStateChanged(int newState) {
        // A composer opening or closing changes whether the bottom bar should show.
        updateBottomVisibility();
    }

    @Override
    public void onPositiveClick() {
        // Votes from the vote dialog set isVotePending, so voteSuccess sends the waiting composer
        // text.
        voteThenComment(1);
    }

    @Override
    public void onOppositeClick() {
        voteThenComment(2);
    }

    private void voteAttitude(int attitude) {
        // Bars are made unclickable until voteSuccess disables them or voteFailed re-enables them.
        setVoteClickable(false);
        getPresenter().vote(articleId, attitude);
    }

    private void bindDetail(XAttitudeDetail detail) {
        // detailInfo is replaced on every load, even with null, in which case the views keep their
        // previous values.
        detailInfo = detail.getDetailInfo();
        if (detailInfo != null) {
            mSdvImage.setImageURI(detailInfo.getImage());
            mTvTitle.setText(detailInfo.getTitle());
            mTvContent.setText(detailInfo.getContent());
            mTvPosiAttitude.setText(detailInfo.getPositiveTitle());
            mTvOppoAttitude.setText(detailInfo.getNegativeTitle());
            mTvPositiveContent.setText(detailInfo.getPositiveSideDesc());
            mTvOppositeContent.setText(detailInfo.getNegativeSideDesc());
            updateVoteEnabled();
            // The executor gets the loaded attitude and count before updateVoteBar also gives it
            // the opposite percent.
            commentExecutor.setType(detailInfo.getAttitude());
            commentExecutor.setCommentCount(detailInfo.getCommentCount());
            updateVoteBar(detailInfo.getPositiveSide(), detailInfo.getNegativeSide());
        }
    }

    private void bindDebater(XAttitudeDetail detail) {
        debaterInfo = detail.getDebaterInfo();
        if (debaterInfo != null) {
            mRlDebaterContent.setVisibility(View.VISIBLE);
            mSdvIcon.setImageURI(debaterInfo.getIcon());
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            mIvVip.setVisibility(debaterInfo.isVip() ? View.VISIBLE : View.INVISIBLE);
            mTvDebaterName.setText(debaterInfo.getUserName());
            mTvDebaterContent.setText(debaterInfo.getContent());
            mTvPraiseCount.setText(AppUtil.formatNumber(debaterInfo.getPraiseCount()));
            mIvPraise.setSelected(debaterInfo.isLike());
            mTvPraiseCount.setEnabled(debaterInfo.isLike());
            // A debater the user already liked cannot be praised again.
            mViewPraise.setClickable(!debaterInfo.isLike());
            mTvHeaderCommentCount.setText(AppUtil.formatNumber(debaterInfo.getCommentCount()));
        } else {
            mRlDebaterContent.setVisibility(View.GONE);
        }
    }

    private void bindComments(List<Comment> comments, XAttitudeDetailInfo detailInfo) {
        if (adapter == null) {
            // A missing detailInfo gives a comment count of 0.
            adapter = new ArticleXAttitudeDetailAdapter(this, comments, detailInfo != null ? detailInfo.getCommentCount() : 0);
            mRv.setAdapter(adapter);
        } else {
            adapter.update(comments, detailInfo != null ? detailInfo.getCommentCount() : 0);
        }
        updateCommentListVisibility();
    }

    private void updateCommentListVisibility() {
        // The list is hidden when the adapter has no items, so no empty list is shown.
        if (adapter.getItemCount() == 0) {
            mRv.setVisibility(View.GONE);
        } else {
            mRv.setVisibility(View.VISIBLE);
        }
    }

    private void voteThenComment(int attitude) {
        isVotePending = true;
        getPresenter().vote(articleId, attitude);
    }

    private void bindClickListeners() {
        // Clicks arrive as reactive streams; they are registered as disposables so the base class
        // can release them.
        addDisposable(AppUtil.clicks(mTextReply, new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                comment();
            }
        }), AppUtil.clicks(mRlTotalComment, new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                toCommentList();
            }
        }));
    }

    /**
     * Once the user supports a side, both bars are disabled and unclickable. This dereferences
     * detailInfo, so it is called only after a load has set it.
     */
    private void updateVoteEnabled() {
        if (mRlOppoPro != null && mRlPosiPro != null) {
            mRlOppoPro.setEnabled(!detailInfo.isSupport());
            mRlPosiPro.setEnabled(!detailInfo.isSupport());
            mRlOppoPro.setClickable(!detailInfo.isSupport());
            mRlPosiPro.setClickable(!detailInfo.isSupport());
        }
    }

    private void updateCommentCount() {
        int count = detailInfo != null ? detailInfo.getCommentCount() : 0;
        // A zero count hides the number instead of showing 0.
        if (count == 0) {
            mTvTotalCount.setVisibility(View.GONE);
        } else {
            mTvTotalCount.setText(AppUtil.formatNumber(count));
            mTvTotalCount.setVisibility(View.VISIBLE);
        }
    }

    private void updateBottomMargin() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCl.getLayoutParams();
        // Leaves 48 dp below the content for the bottom bar, but only while the content state is
        // shown.
        layoutParams.bottomMargin = mMsv.getState() == MultiStateLayout.STATE_CONTENT ? DimenExtensionKt.dp2px(48) : 0;
        mCl.setLayoutParams(layoutParams);
    }

    private void showVoteDialog() {
        // The composer is closed so the dialog is not shown over it; the text stays for the send
        // that follows the vote.
        if (mPtv.isOpened()) {
            mPtv.close(false);
        }
        if (voteDialog == null) {
            if (getContext() != null)
                ThemeUtil.getTheme(getContext());
            // The dialog is built once, with the day style, and then reused.
            voteDialog = new XAttitudeVoteDialog(getContext(), R.style.XAttitudeVoteDialog_Day);
            voteDialog.setListener(this);
        }
        if (!voteDialog.isShowing()) {
            voteDialog.show();
        }
        // The dialog shows both percentages; for example, an opposite percent of 37 gives 63 on
        // the positive side.
        int positivePercent = 100 - oppositePercent;
        voteDialog.setData(positivePercent, oppositePercent);
    }

    /**
     * Splits the screen width minus 48 dp between the two bars in proportion to the votes, with
     * each bar at least minBarWidth. On a 1080 px screen at density 3, 90 positive and 10 opposite
     * votes give a total width of 936, a ratio of 0.1 and an opposite width of 93, which is raised
     * to 300 with 636 left for the positive bar.
     */
    private void updateVoteBar(int positive, int opposite) {
        mTvPosiCount.setText(AppUtil.formatNumber(positive));
        mTvOppoCount.setText(AppUtil.formatNumber(opposite));
        float oppositeCount = opposite;
        float total = positive * 1.0F + oppositeCount;
        int totalWidth = ContextExtensionKt.getScreenWidth(XcarKt.sGetApplicationContext()) - DimenExtensionKt.dp2px(48);
        // With no votes at all the ratio defaults to 0.5, an even split at 50 percent.
        float ratio = total != 0.0F ? oppositeCount / total : 0.5F;
        oppositePercent = percentToInt(ratio);
        commentExecutor.setOppositePercent(oppositePercent);
        // The minimum-width clamp changes only the bar widths; oppositePercent keeps the true
        // ratio.
        int oppositeWidth = (int) (totalWidth * ratio);
        int positiveWidth = totalWidth - oppositeWidth;
        if (oppositeWidth < minBarWidth) {
            oppositeWidth = minBarWidth;
            positiveWidth = totalWidth - oppositeWidth;
        } else if (positiveWidth < minBarWidth) {
            positiveWidth = minBarWidth;
            oppositeWidth = totalWidth - positiveWidth;
        }
        ViewGroup.LayoutParams oppositeLayoutParams = mRlOppoPro.getLayoutParams();
        oppositeLayoutParams.width = oppositeWidth;
        // Each bar keeps its current measured height; only the width changes.
        oppositeLayoutParams.height = mRlOppoPro.getHeight();
        mRlOppoPro.setLayoutParams(oppositeLayoutParams);

        ViewGroup.LayoutParams positiveLayoutParams = mRlPosiPro.getLayoutParams();
        positiveLayoutParams.width = positiveWidth;
        positiveLayoutParams.height = mRlPosiPro.getHeight();
        mRlPosiPro.setLayoutParams(positiveLayoutParams);
    }

    /**
     * Formats the ratio as a percent string and drops the last character, the percent sign, before
     * parsing; for example, 0.1 formats as "10%" and returns 10.
     */
    private int percentToInt(double num) {
        NumberFormat percentInstance = NumberFormat.getPercentInstance();
        percentInstance.setMinimumIntegerDigits(0);
        String format = percentInstance.format(num);
        return Integer.parseInt(format.substring(0, format.length() - 1));
    }

    /**
     * Only the enabled state changes here; clickability is set separately by setVoteClickable.
     */
    private void disableVote() {
        mRlOppoPro.setEnabled(false);
        mRlPosiPro.setEnabled(false);
    }

    private void setVoteClickable(boolean clickable) {
        mRlOppoPro.setClickable(clickable);
        mRlPosiPro.setClickable(clickable);
    }

    private void showProgressDialog() {
        if (getContext() == null) return;
        // The dialog is built once, shows a progress indicator and cannot be dismissed by the
        // user; it is reused for every send.
        if (progressDialog == null) {
            progressDialog = new ToastDialog(getContext());
            progressDialog.setProgress(true);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void initListeners() {
        if (getActivity() == null) return;

        // Keyboard changes re-evaluate the bottom bar, because it hides whenever the keyboard is
        // up.
        KeyboardVisibilityEvent.setEventListener(getActivity(), new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                updateBottomVisibility();
            }
        });

        mPtv.setListener(this);
        mPtv.setStateChangeListener(this);
        // Both composers start closed.
        mPtv.close(false);
        // When this flag is set, the main composer starts checked.
        if (ResourceUtil.XBB_ATTITUDE) {
            mPtv.setChecked();
        }

        mXbbPtv.setListener(this);
        mXbbPtv.setStateChangeListener(this);
        mXbbPtv.setTopicClickListener(this);
        mXbbPtv.close(false);
    }

    private void updateBottomVisibility() {
        // The bottom bar shows only when the main composer is closed and the keyboard is hidden; a
        // missing view or activity hides it.
        if ((mPtv != null && !mPtv.isOpened()) && (getActivity() != null && !KeyboardVisibilityEvent.isKeyboardVisible(getActivity())))
            setBottomVisible(true);
        else
            setBottomVisible(false);
    }

    private void setBottomVisible(boolean visible) {
        if (mBottom == null) return;
        mBottom.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResult(boolean isSuccess, String message) {
        if (isSuccess) {
            UIUtils.showSuccessSnackBar(mCl, message);
        } else {
            UIUtils.showFailSnackBar(mCl, message);
        }
    }

    @Override
    public void onCancel() {
        UIUtils.showFailSnackBar(mCl, getString(R.string.text_share_cancel));
    }


    @Override
    public void onShareCalled(@ShareType int channel) {
        // Nothing is shared before a load, and the panel stays open in that case.
        if (detail == null) {
            return;
        }

        ShareInfo shareInfo = detail.getShareInfo();
        if (shareInfo != null) {
            String title = shareInfo.getTitle();
            String shareLink = shareInfo.getWebLink();
            String content = shareInfo.getContent();
            String imgUrl = shareInfo.getImageUrl();
            // Label used for tracking, overwritten by each channel branch that names its own; the
            // link and XBB branches do not share here directly.
            String shareChannel = "wechat";

            if (channel == ShareType.LINK) {
                shareChannel = "copy";
                ShareUtil.shareLink(shareLink, this);
            } else if (channel == ShareType.XBB) {
                LoginUtil loginUtil = LoginUtil.getInstance();
                UIRunnable runnable = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (!loginUtil.checkLogin()) return;
                        if (detailInfo == null) return;
                        // The XBB branch only opens the XBB composer in share mode; the actual
                        // post happens when onSend is called with that composer's text.
                        isShareToXbbMode = true;
                        mXbbPtv.setTitle(getString(R.string.text_share_to_xbb));
                        mXbbPtv.setHint(getString(R.string.text_xbb_la_edit_hint));
                        mXbbPtv.setXbbViewVisible(false);
                        mXbbPtv.open();
                    }
                };
                if (loginUtil.checkOrLogin(this)) {
                    runnable.run();
                } else {
                    post(runnable);
                }
            } else if (channel == ShareType.WECHAT) {
                shareChannel = "wechat";
                ShareUtil.shareWeChat(1, title, content, shareLink, imgUrl, this);
            } else if (channel == ShareType.MOMENT) {
                shareChannel = "moments";

                // This channel shares a drawn picture instead of a link; the result comes back
                // through onPicCreateSuccess or onPicCreateFailure.
                PicShareInfo picShareInfo = new PicShareInfo();
                picShareInfo.setCoverPic(imgUrl);
                picShareInfo.setTitle(title);
                picShareInfo.setDescribe(content);
                picShareInfo.setShareLink(shareLink);

                if (picShareUtil == null) {
                    picShareUtil = new DrawSharePicUtil(getContext(), this);
                }
                picShareUtil.createSharePic(picShareInfo, 2003);
            } else if (channel == ShareType.QQ) {
                shareChannel = "qq";
                ShareUtil.shareQQ(1, title, content, shareLink, imgUrl, this);
            } else if (channel == ShareType.QQ_ZONE) {
                shareChannel = "qqzone";
                ShareUtil.shareQZone(1, title, content, shareLink, imgUrl, this);
            } else if (channel == ShareType.WEIBO) {
                shareChannel = "webo";
                // The title is built from a formatted string holding the topic title and the link,
                // followed by a fixed suffix.
                String title2 = XcarKt.sGetApplicationContext().getString(R.string.text_share_xbb_reply_title, title, shareLink) + getString(R.string.text_https_share_post_weibo);
                ShareUtil.shareWeibo(1, title2, imgUrl, this);
            }

            // Both trackers record the chosen channel label and the topic id after any channel
            // runs.
            AccountSensorUtilKt.trackShare("", shareChannel, "X_position", String.valueOf(articleId), "-1");
            TrackUtilKt.shareTrack("", shareChannel, "X_position", String.valueOf(articleId), "-1");
        }
        // The panel closes whether or not share info was present.
        mFav.close();
    }

    @Override
    public @Nullable
    Map<String, ?> getTrackProperties(Context context) {
        Map<String, Object> map = new HashMap<>();
        if (getArguments() != null) {
            long articleId = getArguments().getLong(KEY_ID, 0L);
            // "viewId" is added first, so a "viewId" coming from the base class properties would
            // replace it in putAll.
            map.put("viewId", String.valueOf(articleId));
        }
        Map<String, ?> properties = super.getTrackProperties(context);
        if (properties != null) {
            map.putAll(properties);
        }
        return map;
    }

    @Override
    public void onPicCreateSuccess(@NotNull String path) {
        // Shares the drawn picture file at the given path once it has been created.
        ShareUtil.sharePicture(2, path, this);
    }

    @Override
    public void onPicCreateFailure(@NotNull String msg) {
        UIUtils.showFailSnackBar(mCl, msg);
    }

    /**
     * Nothing is shown while the picture is being drawn.
     */
    @Override
    public void onPicCreateStart() {

    }
}
