/*
 * Shows one post's detail screen, driven by XBBDetailPresenter through the XBBDetailInteractor
 * callbacks implemented here. onCreate hands the arguments to the presenter. onCreateView wires
 * the lists and click handlers, then starts the first load. On that load, onSuccess installs the
 * body adapter, fills the counters and only then asks for the first comment page. The comment list
 * has its own state layout and paging: a first page replaces the adapter data, later pages append,
 * and a new reply goes on top. Most remaining callbacks only surface the given message in a
 * snackbar.
 */
package com.dorrorel.activity.ui.xbb;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.xbb.adapter.AbsXBBDetailAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XBBReplyListAdapter;
import com.dorrorel.activity.ui.xbb.data.XBBReplyItem;
import com.dorrorel.activity.ui.xbb.inter.XBBDetailFollowInteractor;
import com.dorrorel.activity.ui.xbb.inter.XBBDetailInteractor;
import com.dorrorel.activity.ui.xbb.presenter.XBBDetailPresenter;
import com.dorrorel.activity.ui.xbb.view.ForwardView;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.comp.navigator.groups.WebPathsKt;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.comp.views.floating.MissionCompleteWindow;
import com.dorrorel.comp.views.reply.ParticipateView;
import com.dorrorel.comp.views.scroll.HeaderScrollView;
import com.dorrorel.data.entity.NoteImageEntity;
import com.dorrorel.data.entity.XBBDetail;
import com.dorrorel.data.entity.XBBInfo;
import com.dorrorel.data.entity.XBBSourceInfo;
import com.dorrorel.data.entity.XbbItemInfo;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener;
import com.dorrorel.lib.widgets.view.recyclerview.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

/**
 * A feed post's (xbb) detail: its body in the list of the post's type, its comments below it, and
 * the bottom bar to reply, praise and see the comment and forward counts. Opened by the
 * "/xbb/detail/xbbDetail" route with the post's "id" and "author_id".
 */
@RequiresPresenter(XBBDetailPresenter.class)
public class XBBDetailFragment extends BaseFragment<XBBDetailPresenter> implements XBBDetailInteractor {

    RelativeLayout mBottom;
    RecyclerView mRv;
    MultiStateLayout mMsv;
    ProgressBar mProgressBar;
    CoordinatorLayout mCl;
    TextView mTextReply;
    View mViewPraise;
    ImageView mIvPraise;
    TextView mTvPraiseCount;
    View mViewComment;
    TextView mTvCommentCount;
    ParticipateView mPtv;
    FurtherActionView mFav;
    FurtherActionView mCommentFav;
    SimpleDraweeView mLoadingSdv;
    TextView mTvRelayCount;
    RelativeLayout mViewRelay;
    ForwardView mFdvXbb;
    ProgressBar mLoading;
    HeaderScrollView mHeaderScrollView;
    LoadMoreRecyclerView mRvComment;
    View mViewCommentIcon;
    AppCompatTextView mReplySort;
    MultiStateLayout mCommentMsl;

    /**
     * Null until onSuccess, and may stay null or lack info after an empty result; bindCounts and
     * the post praise handler check both before reading it.
     */
    private XBBDetail detail;
    private XBBReplyListAdapter commentAdapter;
    private MissionCompleteWindow missionWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments fall back to 0 for "id", "author_id" and "from_type", and the
        // presenter is still initialised with them.
        long id = args == null ? 0 : args.getLong("id");
        long authorId = args == null ? 0 : args.getLong("author_id");
        int fromType = args == null ? 0 : args.getInt("from_type");
        // init and setInteractor run here so both are in place before onCreateView calls load().
        getPresenter().init(id, authorId, fromType);
        getPresenter().setInteractor(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_xbb_detail, inflater, container);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvComment.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts empty; its rows are replaced or extended only by the comment callbacks and
        // onReplySuccess.
        commentAdapter = new XBBReplyListAdapter(new ArrayList<XBBReplyItem>());
        mRvComment.setAdapter(commentAdapter);
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
                XBBReplyItem item = commentAdapter.getItem(position);
                // Only taps on the praise-count child act; taps on any other child of the row
                // change nothing.
                if (item == null || v.getId() != R.id.xbb_cl_praise_count) return;
                // The comment's praise toggles: shown at once, then sent.
                if (item.isPraised()) {
                    getPresenter().cancelPraise(item.getId());
                } else {
                    addPraise(v, item.getId());
                }
                // The flip happens whatever the request's outcome. An unpraised row showing 4
                // becomes praised with 5, and a second tap takes it back to 4 and sends
                // cancelPraise, because isPraised is read before the flip.
                item.setPraised(!item.isPraised());
                item.setPraiseCount(item.getPraiseCount() + (item.isPraised() ? 1 : -1));
                commentAdapter.notifyItemChanged(position);
            }
        });
        mRvComment.setListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                getPresenter().loadMoreCommentList(XBBDetailFragment.this);
            }
        });
        mViewPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the post's praise, not a comment's, which goes through the two-argument
                // addPraise.
                addPraise(v);
            }
        });
        mTextReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reply();
            }
        });
        mPtv.setListener(new ParticipateView.Listener() {
            @Override
            public void onSend(CharSequence content) {
                // Empty input sends nothing. Non-empty text goes out with the parameters set by
                // reply() or quoteReply(), or with fresh defaults if the view holds none.
                if (TextUtils.isEmpty(content)) return;
                Map<String, Object> params = mPtv.getDelayParams();
                getPresenter().reply(content.toString(), params != null ? params : getPresenter().createDelayParams());
            }
        });
        // The loading state is set before the request so onSuccess, onFailure or onOffline can
        // replace it.
        mMsv.setState(MultiStateLayout.STATE_LOADING);
        getPresenter().load();
        return view;
    }

    /**
     * Puts the page back into loading before refreshing, so the result callbacks replace it just
     * as on the first load.
     */
    void refresh(View view) {
        mMsv.setState(MultiStateLayout.STATE_LOADING);
        getPresenter().refresh();
    }

    void refreshComment() {
        // Reloads the first comment page, the same call onSuccess makes once the post arrives.
        getPresenter().getStepCommentList(this);
    }

    void commentIconClick() {
        navigateToCommentList();
    }

    private void showMessage(String message) {
        // Null or empty messages show nothing, so callbacks can pass their text straight through.
        if (!TextUtils.isEmpty(message)) {
            UIUtils.showSuccessSnackBar(mCl, message);
        }
    }

    private void bindCounts() {
        // Needs a loaded post; before onSuccess, or after an empty result, the counters keep
        // whatever they showed.
        if (detail == null || detail.getInfo() == null) return;
        XBBInfo info = detail.getInfo();
        mTvPraiseCount.setText(String.valueOf(info.getPraiseCount()));
        mIvPraise.setSelected(info.isPraised());
        mTvCommentCount.setText(String.valueOf(info.getCommentCount()));
        mTvRelayCount.setText(String.valueOf(info.getQuoteNum()));
    }

    @Override
    public void onSuccess(XBBDetail xbbHeaderData) {
        detail = xbbHeaderData;
        // A null result, or one without info, counts as empty, and comments are then not
        // requested.
        if (detail == null || detail.getInfo() == null) {
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
            return;
        }
        mMsv.setState(MultiStateLayout.STATE_CONTENT);
        // The body adapter is chosen by AbsXBBDetailAdapter.create from the loaded detail and
        // replaces any earlier one, such as after a refresh.
        mRv.setAdapter(AbsXBBDetailAdapter.create(this, detail));
        bindCounts();
        getPresenter().getStepCommentList(this);
    }

    @Override
    public void onFailure(String msg) {
        mMsv.setState(MultiStateLayout.STATE_FAILURE);
        showMessage(msg);
    }

    @Override
    public void onOffline(String message) {
        mMsv.setState(MultiStateLayout.STATE_EMPTY);
        showMessage(message);
    }

    @Override
    public void onProgress(int progress) {
        mProgressBar.setProgress(progress);
        // The bar hides at 100 or above: 99 keeps it visible, 100 hides it.
        mProgressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoadCommentStart() {
        mCommentMsl.setState(MultiStateLayout.STATE_LOADING);
    }

    @Override
    public void onGetCommentEmpty() {
        // Clears rows from an earlier load so stale comments don't stay in the adapter behind the
        // empty state.
        commentAdapter.setNewData(new ArrayList<XBBReplyItem>());
        mCommentMsl.setState(MultiStateLayout.STATE_EMPTY);
    }

    @Override
    public void onGetCommentSuccess(boolean hasNext, List<XBBReplyItem> result) {
        // The page is copied into a new list for the adapter, and a first page replaces every row
        // shown.
        commentAdapter.setNewData(new ArrayList<>(result));
        mCommentMsl.setState(MultiStateLayout.STATE_CONTENT);
        // hasNext decides whether reaching the end of the list asks for another page.
        mRvComment.setLoadMoreEnable(hasNext);
    }

    @Override
    public void onLoadCommentFailure(String message) {
        mCommentMsl.setState(MultiStateLayout.STATE_FAILURE);
    }

    @Override
    public void onLoadMoreStart() {
        mRvComment.setLoading();
    }

    @Override
    public void onLoadMoreCommentSuccess(boolean hasNext, List<XBBReplyItem> result) {
        mRvComment.setIdle();
        // A null page appends nothing but still updates the paging flag.
        if (result != null) {
            commentAdapter.addData(result);
        }
        mRvComment.setLoadMoreEnable(hasNext);
    }

    @Override
    public void onLoadMoreCommentFailure(String message) {
        // Unlike onLoadCommentFailure, the comment state layout is left as it is, so rows already
        // loaded stay listed.
        mRvComment.setFailure();
        showMessage(message);
    }

    @Override
    public void onDeleteSuccess(String handleMessage) {
        showMessage(handleMessage);
        // Deleting the post closes this screen after the message is shown.
        finish();
    }

    @Override
    public void onDeleteFailure(String message) {
        showMessage(message);
    }

    @Override
    public void onReportFailure(String message) {
        showMessage(message);
    }

    @Override
    public void onReportSuccess(String message) {
        showMessage(message);
    }

    @Override
    public void onCommentReportSuccess(String message) {
        showMessage(message);
    }

    @Override
    public void onCommentReportFailure(String message) {
        showMessage(message);
    }

    @Override
    public void onFavoriteSuccess(String message) {
        showMessage(message);
    }

    @Override
    public void onFavoriteFailure(String message) {
        showMessage(message);
    }

    @Override
    public void onNoticeSuccess(int focusType) {
        if (mRv.getAdapter() != null) {
            // Redraws the whole body list; before onSuccess sets an adapter there is nothing to
            // redraw.
            mRv.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onNoticeClick(int focus, XBBSourceInfo xbbSourceInfo) {
        // The live's reminder: focus is the row's position, the source is the live.
        if (xbbSourceInfo == null) return;
        // The live's source id is passed to the presenter as text, together with its title and
        // play time.
        getPresenter().onLiveNotify(focus, String.valueOf(xbbSourceInfo.getSourceId()),
                xbbSourceInfo.getSourceTitle(), xbbSourceInfo.getPlaytimeInt());
    }

    @Override
    public void onVideoClicked(String url, String name, String coverUrl, long size, int type) {
        WebPathsKt.toWebView(getContext(), url);
    }

    @Override
    public void onParseUri(View view, String uri) {
        WebPathsKt.toWebView(getContext(), uri);
    }

    @Override
    public void onSendQuoteSuccess(XbbItemInfo itemInfo, String message) {
        showMessage(message);
    }

    @Override
    public void onSendQuoteFail(XbbItemInfo xbbItemInfo, String message) {
        showMessage(message);
    }

    @Override
    public List<NoteImageEntity> getNoteImages() {
        // Returns a new empty list on each call, so this screen supplies no note images.
        return new ArrayList<>();
    }

    @Override
    public void addPraise(View view) {
        // A post praise is sent only when a post is loaded and not yet praised. Unlike a comment's
        // praise, there is no cancel path here.
        if (detail == null || detail.getInfo() == null || detail.getInfo().isPraised()) return;
        getPresenter().addPraise();
        // Counts are rebound right after the request call, so they show whatever the presenter has
        // put into the detail's info by then.
        bindCounts();
    }

    @Override
    public void addPraise(View view, long id) {
        getPresenter().addPraise(id);
    }

    @Override
    public void reply() {
        // A plain reply gets fresh default parameters, which replace any left over from an earlier
        // quoteReply.
        mPtv.setDelayParams(getPresenter().createDelayParams());
        mPtv.open();
    }

    @Override
    public void quoteReply(long sourceId, long id, String nickname, String uid) {
        // An empty or null uid gives a parent uid of 0; a non-numeric uid makes Long.parseLong
        // throw.
        long parentUid = TextUtils.isEmpty(uid) ? 0 : Long.parseLong(uid);
        // The presenter's map is copied into a HashMap before the view holds it. A null nickname
        // becomes an empty string here and in the hint, so a nickname "Ann" gives the reply text,
        // a space and "Ann".
        Map<String, Object> params = new java.util.HashMap<String, Object>(getPresenter().createDelayParams(id, parentUid, nickname == null ? "" : nickname, ""));
        mPtv.setDelayParams(params);
        mPtv.setHint(getString(R.string.text_xbb_comment_reply) + " " + (nickname == null ? "" : nickname));
        mPtv.open();
    }

    @Override
    public void onReplySuccess(XBBReplyItem xbbReplyItem, String snackbarContent) {
        mPtv.clearText();
        mPtv.close();
        if (xbbReplyItem != null) {
            // A new top-level reply goes first in the list, and the comment area switches to
            // content in case it was showing the empty state.
            commentAdapter.addData(0, xbbReplyItem);
            mCommentMsl.setState(MultiStateLayout.STATE_CONTENT);
        }
        showMessage(snackbarContent);
    }

    @Override
    public void onReplyFailure(String failureMessage) {
        showMessage(failureMessage);
    }

    @Override
    public void onChildReplySuccess(XBBReplyItem xbbReplyItem, String snackBarText) {
        // A reply to a comment clears and closes the input but adds nothing to the list.
        mPtv.clearText();
        mPtv.close();
        showMessage(snackBarText);
    }

    @Override
    public void navigateToCommentList() {
        // Scrolls by the largest int offset so the comment list, below the post body, comes into
        // view.
        mHeaderScrollView.scrollTo(0, Integer.MAX_VALUE);
    }

    @Override
    public void addOrRemoveFollow(long uid, boolean state, int categoryId, XBBDetailFollowInteractor.ResultListener resultListener) {
        // A null listener is replaced by one that does nothing, so the presenter always receives a
        // listener.
        getPresenter().addOrRemoveFollow(uid, state, resultListener != null ? resultListener : new XBBDetailFollowInteractor.ResultListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(boolean isSuccess, int focusState) {
            }
        });
    }

    @Override
    public void onAddOrRemoveFollowResult(boolean result, int focusState, String toastText) {
        showMessage(toastText);
    }

    @Override
    public void onClipComplete() {
        showMessage(getString(R.string.self_media_text_clip_success));
    }

    @Override
    public void onMissionComplete(int score, String description) {
        // One window is created on the first completed mission and reused for every later one.
        if (missionWindow == null) {
            missionWindow = new MissionCompleteWindow(getContext());
        }
        missionWindow.show(mCl, score, description);
    }
}
