/*
 * Shows an endlessly paged, pull-to-refresh list of comments for one item, and lets a logged-in
 * user post a new comment or a reply from a bottom input view. The static openers put the item id,
 * a web link and a Parcelable Executor into the arguments. initViews hands that executor to the
 * presenter, starts the cache load and auto-refreshes after 400 ms. Presenter results return
 * through the Cache, Refresh and More callbacks, which switch the multi-state layout and bind,
 * replace or append list data, while the ReplyListener callbacks end a send. The executor's
 * subtype adds behaviour: with an attitude-detail executor, a first new comment needs a vote, and
 * the comment count and vote type go back as the activity result.
 */
package com.dorrorel.activity.ui.articles;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.adapter.CommentListAdapter;
import com.dorrorel.activity.ui.articles.presenter.CommentListPresenter;
import com.dorrorel.activity.ui.articles.presenter.XTVInfoVideoListPresenter;
import com.dorrorel.activity.ui.articles.presenter.executor.ArticleCommentExecutor;
import com.dorrorel.activity.ui.articles.presenter.executor.Executor;
import com.dorrorel.activity.ui.articles.presenter.executor.XAttitudeDetailCommentExecutor;
import com.dorrorel.activity.ui.articles.view.XAttitudeVoteDialog;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.images.AuthorImagesFragment;
import com.dorrorel.activity.ui.pub.holder.CommentListHolder;
import com.dorrorel.activity.ui.pub.presenter.executor.ReplyListener;
import com.dorrorel.activity.ui.user.HomePageFragment;
import com.dorrorel.activity.ui.user.MissionCenterFragment;
import com.dorrorel.activity.ui.xbb.presenter.XBBDetailCommentExecutor;
import com.dorrorel.activity.util.ResourceUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.views.floating.MissionCompleteWindow;
import com.dorrorel.comp.views.reply.ParticipateView;
import com.dorrorel.core.internal.Cache;
import com.dorrorel.core.internal.More;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.AttitudeVote;
import com.dorrorel.data.entity.Comment;
import com.dorrorel.data.entity.CommentList;
import com.dorrorel.data.entity.MissionComplete;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import nucleus5.factory.RequiresPresenter;

@NBSInstrumented
@RequiresPresenter(CommentListPresenter.class)
public class CommentListFragment extends BaseFragment<CommentListPresenter> implements XAttitudeVoteDialog.AttitudeClickListener, CommentListHolder.CommentListListener, ReplyListener<Comment>, ParticipateView.Listener, ParticipateView.StateChangeListener, Cache<CommentList>, More<CommentList>, Refresh<CommentList> {
    @BindView(R.id.prl)
    PullRefreshLayout mPrl;
    @BindView(R.id.msv)
    MultiStateLayout mMsv;
    @BindView(R.id.rv)
    EndlessRecyclerView mRv;
    @BindView(R.id.fl_reply)
    View mBtnReply;
    @BindView(R.id.view_bottom)
    FrameLayout mViewBottom;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.ptv)
    ParticipateView mPtv;
    /**
     * Created on first use by showProgressDialog and then reused; it is shown while a comment is
     * sent and dismissed in onSuccess, onFailure and releaseResources.
     */
    private ProgressDialog progressDialog;
    private CommentListAdapter adapter;
    /**
     * True makes onSend post a top-level comment and false makes it reply to replyComment; reply
     * and onReply set it just before they open the input view.
     */
    private boolean isNewComment = true;
    /**
     * The comment being answered; onSend reads it only while isNewComment is false.
     */
    private Comment replyComment;
    /**
     * Read from the "executor" argument in initViews. Its runtime type selects the Xbb toggle, the
     * tracking call, the vote gate and whether an activity result is set.
     */
    private Executor executor;
    private MissionCompleteWindow missionCompleteWindow;
    private XAttitudeVoteDialog voteDialog;

    /**
     * Stops onSend from running again until the send finishes; it is cleared on every early return
     * in onSend, in both vote callbacks, and in onSuccess and onFailure.
     */
    private boolean isSending = false;
    /**
     * Passed to the adapter only when bindComments first creates it.
     */
    private boolean isAttitudeDetail = false;

    /**
     * Opens the container activity hosting this fragment, with the item id, executor and web link
     * as its arguments.
     */
    public static void open(ContextHelper helper, long id, String url, Executor executor) {
        Bundle args = new Bundle();
        args.putLong("id", id);
        args.putParcelable("executor", executor);
        args.putString("web_link", url);
        FragmentContainerActivity.open(helper, CommentListFragment.class.getName(), args, 1);
    }

    /**
     * Takes the same arguments as open, but the requestCode lets the caller receive the result
     * that setActivityResult writes.
     */
    public static void openForResult(ContextHelper helper, long id, String url, int requestCode, Executor executor) {
        Bundle args = new Bundle();
        args.putLong("id", id);
        args.putParcelable("executor", executor);
        args.putString("web_link", url);
        FragmentContainerActivity.openForResult(helper, requestCode, CommentListFragment.class.getName(), args, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onOptionsItemSelected would not receive the home button.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews reads mPrl, mRv and mPtv, so it has to run after the layout is set.
        View contentView = setContentView(R.layout.fragment_comment_list, inflater, container);
        initViews();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mPtv is null whenever the view bindings are cleared, so the input view's lifecycle calls
        // are skipped then.
        if (null != mPtv) {
            mPtv.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mPtv) {
            mPtv.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        // Runs before super so the bound views are still there to be disposed and stopped.
        releaseResources();
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The enter hook is paired with an exit hook on each return path, so both branches call
        // the exit hook before returning.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The home button goes through the finish override, so an activity result is still set.
        if (item.getItemId() == android.R.id.home) {
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else {
            boolean handled = super.onOptionsItemSelected(item);
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return handled;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back presses are handled in order: the input view consumes one first, then an open
        // mission window is cancelled; only after that is the result set and false returned, which
        // lets the default back handling run.
        if (mPtv != null && mPtv.onBackPressed()) {
            return true;
        }
        if (MissionCenterFragment.cancel(missionCompleteWindow)) {
            return true;
        }
        setActivityResult();
        return false;
    }

    @Override
    public void finish() {
        // The result has to be set before super.finish closes the activity.
        setActivityResult();
        super.finish();
    }

    /**
     * Only attitude-detail executors set a result here: RESULT_OK, with the comment count under
     * "comment_count" and the current vote type under "vote_attitude". Other executors set
     * nothing.
     */
    private void setActivityResult() {
        if (executor instanceof XAttitudeDetailCommentExecutor) {
            Intent result = new Intent();
            result.putExtra("comment_count", ((XAttitudeDetailCommentExecutor) executor).getCommentCount());
            result.putExtra("vote_attitude", ((XAttitudeDetailCommentExecutor) executor).getType());
            if (getActivity() != null)
                getActivity().setResult(Activity.RESULT_OK, result);
        }
    }

    @Override
    public void onCacheSuccess(CommentList data) {
        // onRefreshSuccess also runs through this method, so cached data and fresh data both show
        // the content state.
        if (mMsv.getState() != MultiStateLayout.STATE_CONTENT) {
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
        }
        // The bottom bar is shown as soon as any list data arrives; bindComments may still switch
        // to the empty state.
        setBottomVisible(true);

        bindComments(data);
    }

    @Override
    public void onMoreSuccess(CommentList data) {
        appendComments(data);
    }

    @Override
    public void onMoreFailure(String message) {
        // Marks paging as failed on the list and shows the message; the loaded pages stay in
        // place.
        mRv.setFailure();
        UIUtils.showFailSnackBar(mCl, message);
    }

    @Override
    public void onMoreFinal(boolean wasFinal) {
        // A final page turns paging off. Otherwise the list goes back to idle so that reaching the
        // end calls onLoad again.
        mRv.setLoadMoreEnable(!wasFinal);
        if (!wasFinal) {
            mRv.setIdle();
        }
    }

    @Override
    public void onRefreshSuccess(CommentList data) {
        // Reuses the cache path to switch the layout and rebind the data, then stops the refresh
        // spinner.
        onCacheSuccess(data);
        mPrl.stopRefresh();
        // When neither the new page's items nor the adapter hold anything, the input view opens at
        // once. For example, an item with zero comments opens the composer right after the
        // refresh. Only getItems and adapter.getCount are checked.
        if (!((data.getItems() != null && data.getItems().size() > 0)
                || (adapter != null && adapter.getCount() > 0))) {
            reply(mBtnReply);
        }
    }

    @Override
    public void onRefreshFailure(String message) {
        // The failure layout appears only when no cached list is on screen; with cached content
        // visible, only the snackbar is shown.
        if (!getPresenter().isCacheSuccess()) {
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
        }
        UIUtils.showFailSnackBar(mCl, message);
        mPrl.stopRefresh();
    }

    @Override
    public void onRefreshStart() {
        // When the cache load succeeded, its content stays visible instead of being replaced by
        // the loading state.
        if (!getPresenter().isCacheSuccess()) {
            mMsv.setState(MultiStateLayout.STATE_LOADING);
        }
    }

    @OnClick(R.id.layout_failure)
    public void retry(View view) {
        // autoRefresh fires the refresh listener set in initViews, which loads the first page
        // again.
        mPrl.autoRefresh();
    }

    @OnClick(R.id.fl_reply)
    public void reply(View view) {
        // Runs at once when ensureLoggedIn is true. Otherwise the runnable is posted, and it
        // checks isLoggedIn again before doing anything. The same pattern guards praise and reply.
        UIRunnable runnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (isLoggedIn()) {
                    // Sets top-level mode, which also clears any reply target chosen earlier
                    // through onReply.
                    isNewComment = true;
                    mPtv.setHint(getString(R.string.text_publish_comment));
                    mPtv.open();
                }
            }
        };
        if (ensureLoggedIn()) {
            runnable.run();
        } else {
            click(view);
            post(runnable);
        }
    }

    @Override
    public void onUserClicked(long userId, String userName) {
        if (click()) {
            HomePageFragment.open(this, String.valueOf(userId), userName);
        }
    }

    @Override
    public void onImageClicked(String imageUrl) {
        if (click()) {
            AuthorImagesFragment.open(this, imageUrl, null);
        }
    }

    /**
     * Item clicks do nothing; users, images, praise and replies arrive through the
     * CommentListListener callbacks.
     */
    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object item) {
    }

    @Override
    public void onPraiseClicked(View v, final Comment comment, final int position) {
        UIRunnable runnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (isLoggedIn()) {
                    // The flag and count change locally and the list is redrawn before addPraise
                    // is sent. For example, a count of 4 shows 5 straight away.
                    comment.setPraised(true);
                    comment.setPraiseCount(comment.getPraiseCount() + 1);
                    adapter.notifyDataSetChanged();
                    // For attitude detail, the comment's type is stored on the executor before the
                    // praise request.
                    if (executor instanceof XAttitudeDetailCommentExecutor) {
                        ((XAttitudeDetailCommentExecutor) executor).setParentType(comment.getType());
                    }
                    getPresenter().addPraise(getArguments().getLong("id"), comment.getId());
                }
            }
        };
        if (ensureLoggedIn()) {
            runnable.run();
        } else {
            click(v);
            post(runnable);
        }
    }

    @Override
    public void onReply(View v, final Comment comment) {
        UIRunnable runnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (isLoggedIn()) {
                    // Reply mode: onSend will pass replyComment to the presenter.
                    isNewComment = false;
                    replyComment = comment;
                    mPtv.setHint(getString(R.string.text_comment_user_mask, comment.getUserName()));
                    mPtv.open();
                }
            }
        };
        if (ensureLoggedIn()) {
            runnable.run();
        } else {
            click(v);
            post(runnable);
        }
    }

    @Override
    public void onSend(CharSequence text) {
        // A second call while a send is in progress is ignored.
        if (isSending) return;
        isSending = true;
        // The input view closes before the text is checked. Its text is kept, because clearText
        // runs only in onSuccess.
        if (mPtv.isOpened()) {
            mPtv.close();
        }
        // Text made only of whitespace, such as "  ", trims to empty and is rejected.
        if (TextExtensionKt.isEmpty(TextExtensionKt.trim(text))) {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_message_is_empty));
            isSending = false;
            return;
        }
        // The input view decides whether the text is too long; such text is rejected with a
        // message.
        if (mPtv.isExceed()) {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_message_exceed));
            isSending = false;
            return;
        }
        // While the attitude type is 0 a new comment needs a vote first. isSending is reset
        // here, and voteSuccess calls onSend again with the same text.
        if (isNewComment && executor instanceof XAttitudeDetailCommentExecutor && ((XAttitudeDetailCommentExecutor) executor).getType() == 0) {
            isSending = false;
            showVoteDialog();
            return;
        }
        // The message is set after showProgressDialog, which clears any earlier message.
        showProgressDialog();
        progressDialog.setMessage(getString(R.string.text_sending));
        // The tracking call runs only for XBB executors, with the item id as a string.
        if (executor instanceof XBBDetailCommentExecutor) {
            TrackUtilKt.trackXbbComment(null, getArguments().getLong("id") + "", null);
        }
        // Both paths send the id, the trimmed text, the web link and the input view's Xbb state;
        // the reply path also sends replyComment.
        if (isNewComment) {
            if (null != getArguments()) {
                getPresenter().comment(getArguments().getLong("id"), text.toString().trim(), getArguments().getString("web_link"), mPtv.getShowInXbbState());
            }
        } else {
            if (null != getArguments()) {
                getPresenter().comment(getArguments().getLong("id"), text.toString().trim(), getArguments().getString("web_link"), replyComment, mPtv.getShowInXbbState());
            }
        }
    }

    /**
     * Stores the voted type (1 or 2, from the click handlers) on the executor, so the type is no
     * longer 0. It then resends the input view's text, which now passes the vote gate in onSend.
     */
    public void voteSuccess(int type, AttitudeVote vote) {
        isSending = false;
        if (executor instanceof XAttitudeDetailCommentExecutor) {
            ((XAttitudeDetailCommentExecutor) executor).setType(type);
        }
        onSend(mPtv.getText());
    }

    /**
     * Clears the send guard so the user can send again after the failure message.
     */
    public void voteFailed(String message) {
        isSending = false;
        UIUtils.showFailSnackBar(mCl, message);
    }

    @Override
    public void onPositiveClick() {
        // A positive vote is sent as type 1 and an opposite vote as type 2; voteSuccess later
        // receives the type.
        getPresenter().vote(getArguments().getLong("id"), 1);
    }

    @Override
    public void onOppositeClick() {
        getPresenter().vote(getArguments().getLong("id"), 2);
    }

    /**
     * Closes the input view, creates the dialog once with this fragment as its listener, shows it
     * if hidden, and then fills in two percentages that add up to 100. For example, an
     * oppositePercent of 30 gives 70 and 30.
     */
    private void showVoteDialog() {
        if (mPtv.isOpened())
            mPtv.close(false);
        if (voteDialog == null) {
            voteDialog = new XAttitudeVoteDialog(getContext());
            voteDialog.setListener(this);
        }
        if (!voteDialog.isShowing())
            voteDialog.show();
        // The cast depends on onSend calling this method only when the executor is an
        // XAttitudeDetailCommentExecutor.
        int oppositePercent = executor == null ? 0 : ((XAttitudeDetailCommentExecutor) executor).getOppositePercent();
        voteDialog.setData(100 - oppositePercent, oppositePercent);
    }

    @Override
    public void onStateChanged(int state) {
        // Each state change of the input view shows or hides the bottom bar.
        updateBottomVisibility();
    }

    @Override
    public void onFailure(String message, Comment comment, Object extra) {
        // Clears the guard and the dialog so the user can retry; the typed text is still in the
        // input view.
        isSending = false;
        dismissProgressDialog();
        UIUtils.showFailSnackBar(mCl, message);
    }

    @Override
    public void onSuccess(String message, Comment comment, Object extra) {
        isSending = false;
        // Counts the new comment, so setActivityResult reports the larger count.
        if (executor instanceof XAttitudeDetailCommentExecutor) {
            ((XAttitudeDetailCommentExecutor) executor).addCommentCount();
        }
        dismissProgressDialog();
        UIUtils.showSuccessSnackBar(mCl, message);
        // Text is cleared only after a successful send.
        mPtv.clearText();

        // When no adapter exists yet (the first comment on an empty list), one is built from the
        // new comment alone.
        if (adapter != null) {
            adapter.insert(comment);
        } else {
            adapter = new CommentListAdapter(comment);
            mRv.setAdapter(adapter);
        }

        // Leaves the empty or failure state that an empty list showed before.
        if (mMsv.getState() != MultiStateLayout.STATE_CONTENT) {
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
        }

        // A completed mission from the send shows a reward window, which is created once; back
        // presses and releaseResources cancel it.
        if (extra instanceof MissionComplete) {
            MissionComplete missionComplete = (MissionComplete) extra;
            if (missionComplete.isMissionCompleted()) {
                if (null == missionCompleteWindow) {
                    missionCompleteWindow = new MissionCompleteWindow(getContext());
                }
                missionCompleteWindow.show(getContentView(), missionComplete.getAward(), missionComplete.getDescription());
            }
        }

        // Scrolls to the adapter's newest position; the -1 returned when there is no adapter skips
        // the scroll.
        scrollToPosition(getNewestPosition());
    }

    @Override
    public void onClipComplete() {
        UIUtils.showSuccessSnackBar(mCl, getString(R.string.text_clip_complete));
    }

    private void initViews() {
        // Uses the theme's back icon, or ic_back_selector when the theme does not set one.
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        allowTitle(false);

        // Registering these views keeps pull-to-refresh working while the empty or failure layout
        // is showing.
        mPrl.registerViewForScroll(mMsv.getEmptyView());
        mPrl.registerViewForScroll(mMsv.getFailureView());
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The presenter gets the executor before loadCache, so the cache load uses it.
        executor = getArguments().getParcelable("executor");
        getPresenter().setExecutor(executor);
        getPresenter().loadCache(getArguments().getLong("id"));
        // Three executor types show the Xbb toggle, each checked by default when its ResourceUtil
        // flag is true; every other executor hides the toggle.
        if (executor instanceof ArticleCommentExecutor) {
            mPtv.setXbbViewVisible(true);
            if (ResourceUtil.XBB_NEWS) {
                mPtv.setChecked();
            }
        } else if (executor instanceof XAttitudeDetailCommentExecutor) {
            mPtv.setXbbViewVisible(true);
            if (ResourceUtil.XBB_ATTITUDE) {
                mPtv.setChecked();
            }
        } else if (executor instanceof XTVInfoVideoListPresenter.CommentExecutor) {
            mPtv.setXbbViewVisible(true);
            if (ResourceUtil.XBB_XTV) {
                mPtv.setChecked();
            }
        } else {
            mPtv.setXbbViewVisible(false);
        }

        isAttitudeDetail = executor instanceof XAttitudeDetailCommentExecutor;

        // A manual refresh sets paging back to idle and then reloads from the first page.
        mPrl.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRv.setIdle();
                getPresenter().load(getArguments().getLong("id"));
            }
        });

        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                // Stops any pull-refresh before requesting the next page. The listener can still
                // fire after mPrl is cleared, so that case is skipped.
                if (mPrl != null) {
                    mPrl.stopRefresh();
                    getPresenter().nextPage(getArguments().getLong("id"));
                }
            }
        });
        // The refresh starts 400 ms after the views are set up, while the cache load started
        // earlier runs meanwhile.
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                mPrl.autoRefresh();
            }
        }, 400);

        // The input view starts closed, and its state changes drive the bottom bar through
        // onStateChanged.
        mPtv.setListener(this);
        mPtv.close(false);
        mPtv.setStateChangeListener(this);
    }

    private void setBottomVisible(boolean visible) {
        if (null != mViewBottom) {
            mViewBottom.setVisibility(visible ? View.VISIBLE : View.GONE);
            // Assumes mCl sits in a RelativeLayout. Its bottom margin matches the bar's height
            // while the bar is visible, so the bar does not cover the list, and drops to 0 when
            // the bar is hidden.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCl.getLayoutParams();
            params.bottomMargin = visible ? getResources().getDimensionPixelSize(R.dimen.view_bottom_height) : 0;
            mCl.setLayoutParams(params);
        }
    }

    /**
     * Empty data switches to the empty state and binds nothing. Otherwise the first data creates
     * the adapter and registers item clicks, and later data replaces what the adapter holds.
     */
    private void bindComments(CommentList data) {
        if (showEmptyIfNeeded(data)) return;
        if (adapter == null) {
            adapter = new CommentListAdapter(data, isAttitudeDetail);
            adapter.setOnItemClick(this);
            mRv.setAdapter(adapter);
        } else {
            adapter.update(data);
        }
    }

    /**
     * Appends the next page to the adapter that the first bind created.
     */
    private void appendComments(CommentList data) {
        adapter.add(data);
    }

    /**
     * Data counts as non-empty when either hot or items holds an entry, and a null list counts as
     * empty. For example, 2 hot and 0 items still shows content.
     */
    private boolean showEmptyIfNeeded(CommentList data) {
        if ((data.getHot() != null && !data.getHot().isEmpty()) ||
                (data.getItems() != null && !data.getItems().isEmpty())) {
            return false;
        } else {
            showEmptyState();
            return true;
        }
    }

    private void showEmptyState() {
        mMsv.setState(MultiStateLayout.STATE_EMPTY);
    }

    /**
     * Disposes of the input view, closes the progress dialog, stops refreshing and cancels any
     * mission window.
     */
    private void releaseResources() {
        mPtv.dispose();

        dismissProgressDialog();

        mPrl.stopRefresh();

        MissionCenterFragment.cancel(missionCompleteWindow);
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        // Clears the previous message because the dialog is reused. Making it not cancelable keeps
        // back presses from closing it during a send.
        progressDialog.setMessage(null);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Only a dialog that is showing gets cancelled, so calling this again does nothing.
            progressDialog.cancel();
        }
    }

    private boolean ensureLoggedIn() {
        // Unlike isLoggedIn, this passes the fragment to checkOrLogin; a false result makes the
        // callers post their runnable.
        return LoginUtil.getInstance().checkOrLogin(this);
    }

    private boolean isLoggedIn() {
        return LoginUtil.getInstance().checkLogin();
    }

    private void updateBottomVisibility() {
        // The bottom bar shows only when the input view is closed and the keyboard is hidden; a
        // null mPtv hides it.
        if (mPtv != null && !mPtv.isOpened() && !mPtv.isKeyboardVisible()) {
            setBottomVisible(true);
        } else {
            setBottomVisible(false);
        }
    }

    private void scrollToPosition(int position) {
        // -1 means there is no adapter, so nothing scrolls.
        if (position != -1)
            mRv.scrollToPosition(position);
    }

    private int getNewestPosition() {
        return adapter != null ? adapter.getNewestPosition() : -1;
    }
}
