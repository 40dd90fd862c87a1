/*
 * Presents a paged comment list and lets the user post comments and replies, vote and praise. The
 * list URL, the network calls and the posting are delegated to an Executor set from outside. The
 * concrete executor also selects the tracking labels and, for XAttitudeDetailCommentExecutor, the
 * type stamped on locally built comments. Refresh, paging and cache results feed the
 * RefreshAndMorePresenter callbacks, while post and vote results reach the fragment through
 * stashOrRun. A successful post hands the view a locally built Comment filled from the logged-in
 * user's details.
 */
package com.dorrorel.activity.ui.articles.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.CommentListFragment;
import com.dorrorel.activity.ui.articles.presenter.executor.ArticleCommentExecutor;
import com.dorrorel.activity.ui.articles.presenter.executor.ArticleImageCommentExecutor;
import com.dorrorel.activity.ui.articles.presenter.executor.Executor;
import com.dorrorel.activity.ui.articles.presenter.executor.ExecutorListener;
import com.dorrorel.activity.ui.articles.presenter.executor.XAttitudeDetailCommentExecutor;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.xbb.presenter.XBBDetailCommentExecutor;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.AttitudeVote;
import com.dorrorel.data.entity.Comment;
import com.dorrorel.data.entity.CommentFloor;
import com.dorrorel.data.entity.CommentList;
import com.dorrorel.data.entity.CommentReply;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommentListPresenter extends RefreshAndMorePresenter<CommentListFragment, CommentList, CommentList> {
    /**
     * Must be set through setExecutor before any load, paging, post or praise call, since those
     * dereference it without a null check. onDestroy disposes it and clears it.
     */
    private Executor executor;

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // Page size of 20, used as the limit in every list URL built by buildListUrl.
        configLimit(20);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposed before the field is cleared. After this, the list and post methods must not be
        // called, because they need the executor.
        if (executor != null) {
            executor.dispose();
            executor = null;
        }
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public void loadCache(long id) {
        // The offset is reset first, so the cached request is for the first page.
        resetOffset();
        executor.loadCache(buildListUrl(id), CommentList.class, new ExecutorListener<CommentList>() {
            @Override
            public void onCacheResponse(CommentList response) {
                handleCache(response);
            }

            public void handleCache(CommentList commentList) {
                // Cached data is applied only when it reports success; a failed or missing cache
                // result is ignored.
                if (commentList != null && commentList.isSuccess()) {
                    onCacheSuccess(commentList);
                    onMoreFinal(commentList.isFinal());
                }
            }
        });
    }

    public void load(long id) {
        // Refresh state is started before the URL is built, so any change onRefreshStart makes to
        // the paging state is reflected in the request.
        onRefreshStart();
        executor.load(buildListUrl(id), CommentList.class, new ExecutorListener<CommentList>() {
            @Override
            public void onResponse(CommentList response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onRefreshFailure(error);
            }

            public void handleResponse(CommentList commentList) {
                // 拿到网络数据后取消缓存请求
                executor.cancelCacheRequest();
                // A null body gets the generic message produced from a null error, while a body
                // that reports failure shows the server's own message. Both paths call
                // onRefreshFailure.
                if (commentList != null && commentList.isSuccess()) {
                    onRefreshSuccess(commentList);
                    onMoreFinal(commentList.isFinal());
                } else {
                    if (commentList == null) {
                        onRefreshFailure(VolleyErrorUtils.convertErrorToMessage(null));
                    } else {
                        onRefreshFailure(commentList.getMessage());
                    }
                }
            }
        });
    }

    public void nextPage(long id) {
        // The URL uses the offset kept by the base presenter at the time of the call.
        executor.nextPage(buildListUrl(id), CommentList.class, new ExecutorListener<CommentList>() {
            @Override
            public void onResponse(CommentList response) {
                handleMore(response);
            }

            public void handleMore(CommentList commentList) {
                // Mirrors the refresh handling but routes the results to the load-more callbacks.
                if (commentList != null && commentList.isSuccess()) {
                    onMoreSuccess(commentList);
                    onMoreFinal(commentList.isFinal());
                } else {
                    if (commentList == null) {
                        onMoreFailure(VolleyErrorUtils.convertErrorToMessage(null));
                    } else {
                        onMoreFailure(commentList.getMessage());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onMoreFailure(error);
            }
        });
    }

    /**
     * Posts a top-level comment. Every outcome is tracked as a main-comment click with reply id 0
     * and result "1" or "0". A network error or a failure carrying a server message is also
     * reported through trackNetWorkingError, with id, content and source joined by commas, e.g.
     * "42,Nice,feed".
     */
    public void comment(final long id, final CharSequence content, final String source, final int index) {
        executor.comment(id, content, source, index, new ExecutorListener<CommentReply>() {
            @Override
            public void onResponse(final CommentReply reply) {
                handleReply(reply);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        TrackUtilKt.trackNetWorkingError(executor.getCommentUrl(), id + "," + content + "," + source, getView().getString(R.string.text_publish_net_error));
                        getView().onFailure(VolleyErrorUtils.convertErrorToMessage(error), null, null);
                        trackCommentClick(true, id, 0, "0", index);
                    }
                });
            }

            public void handleReply(final CommentReply reply) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (reply != null && reply.isSuccess()) {
                            // On success, the view gets a local comment built with isReply false,
                            // together with the server reply.
                            getView().onSuccess(reply.getMessage(), buildLocalComment(content, false), reply);
                            trackCommentClick(true, id, 0, "1", index);
                        } else {
                            if (reply != null) {
                                getView().onFailure(reply != null ? reply.getMessage() : null, null, null);
                                trackCommentClick(true, id, 0, "0", index);
                                TrackUtilKt.trackNetWorkingError(executor.getCommentUrl(), id + "," + content + "," + source, reply.getMessage());
                            } else {
                                getView().onFailure(VolleyErrorUtils.convertErrorToMessage(null), null, null);
                                trackCommentClick(true, id, 0, "0", index);
                            }
                        }
                    }
                });
            }
        });
    }

    public void comment(final long id, final CharSequence content, final String source, final Comment target, final int index) {
        // The target's type is stored on the executor before posting, so buildLocalComment, called
        // with isReply true, stamps the same type on the local reply.
        if (executor instanceof XAttitudeDetailCommentExecutor) {
            ((XAttitudeDetailCommentExecutor) executor).setParentType(target.getType());
        }
        // Posts a reply to target. On success, the local comment carries one floor quoting the
        // target, and no reply object is passed to the view. Tracking uses the target id as the
        // reply id.
        executor.comment(id, content, source, target.getUserId(), target.getUserName(), target.getId(), target.getContent(), index, new ExecutorListener<CommentReply>() {

            public void handleReply(final CommentReply reply) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (reply != null && reply.isSuccess()) { // success
                            getView().onSuccess(reply.getMessage(), attachFloor(buildLocalComment(content, true), target), null);
                            trackCommentClick(false, id, target.getId(), "1", index);
                        } else {
                            if (reply != null) {
                                getView().onFailure(reply != null ? reply.getMessage() : null, null, null);
                                trackCommentClick(false, id, target.getId(), "0", index);
                            } else {
                                getView().onFailure(VolleyErrorUtils.convertErrorToMessage(null), null, null);
                                trackCommentClick(false, id, target.getId(), "0", index);
                            }

                        }
                    }
                });
            }

            @Override
            public void onResponse(CommentReply response) {
                handleReply(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onFailure(VolleyErrorUtils.convertErrorToMessage(error), null, null);
                        trackCommentClick(false, id, target.getId(), "0", index);
                    }
                });
            }
        });
    }

    /**
     * Sends a vote for the comment along with the vote type; caching is off and cookies are
     * attached.
     */
    public void vote(final long commentId, final int type) {
        PrivacyRequest<AttitudeVote> attitudeVoteRequest =
                new PrivacyRequest<>(1, API.ARTICLE_ATTITUDE_VOTE_URL, AttitudeVote.class, new CallBack<AttitudeVote>() {
                    @Override
                    public void onResponse(final AttitudeVote attitudeVoteResult) {
                        handleVote(attitudeVoteResult);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull CommentListFragment helper) {
                                applyFailure(helper);
                            }

                            public void applyFailure(@NonNull CommentListFragment articlesFragment) {
                                articlesFragment.voteFailed(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                            }
                        });
                    }

                    protected void handleVote(final AttitudeVote attitudeVoteResult) {
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull CommentListFragment helper) {
                                applyVote(helper);
                            }

                            public void applyVote(@NonNull CommentListFragment articlesFragment) {
                                // A vote succeeds only when the result reports success and its
                                // error code equals 1. Otherwise the server message is shown, and
                                // a null result or a transport error shows the generic
                                // network-error text.
                                if (attitudeVoteResult == null) {
                                    articlesFragment.voteFailed(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                                } else {
                                    if (attitudeVoteResult.isSuccess() && attitudeVoteResult.getErrorCode() == 1) {
                                        articlesFragment.voteSuccess(type, attitudeVoteResult);
                                    } else {
                                        articlesFragment.voteFailed(attitudeVoteResult.getMessage());
                                    }
                                }
                            }
                        });
                    }
                });
        attitudeVoteRequest.body("xid", commentId);
        attitudeVoteRequest.body("type", type);
        attitudeVoteRequest.setShouldCache(false);
        attitudeVoteRequest.needCookie();
        attitudeVoteRequest.converter(new UnzipConverter<AttitudeVote>());
        executeRequest(attitudeVoteRequest, this);
    }

    public void addPraise(long commentId, long userId) {
        // The praise call always goes through the executor. Tracking is added only for executors
        // that map to a support type.
        executor.praise(commentId, userId);

        if (!TextExtensionKt.isEmpty(getSupportTrackType())) {
            trackSupport(commentId, userId);
        }
    }

    private String buildListUrl(long id) {
        // Fills the executor's URL template with id, offset and limit in that order, e.g. id 42,
        // offset 0 and the limit of 20 set in onCreate. The default locale is used for formatting.
        return String.format(Locale.getDefault(), executor.getCommentListUrl(), id, getOffset(), getLimit());
    }

    /**
     * Builds a placeholder comment from the logged-in user's uid, name, icon and VIP flag, timed
     * as "just now" and marked local. For XAttitudeDetailCommentExecutor, a reply takes the parent
     * type stored before posting and a top-level comment takes the executor's own type. Other
     * executors leave the type unset.
     */
    private Comment buildLocalComment(CharSequence content, boolean isReply) {
        Comment comment = new Comment();
        if (content != null) {
            comment.setContent(content.toString());
        }
        // Build user info
        Context context = XcarKt.sGetApplicationContext();
        LoginUtil util = LoginUtil.getInstance(context);
        comment.setUserId(util.getUidLong());
        comment.setUserName(util.getUname());
        comment.setIcon(util.getIcon());
        comment.setIsVIP(util.getIsVip());
        comment.setTime(context.getString(R.string.text_just_now));
        comment.setLocalComment(true);

        if (executor instanceof XAttitudeDetailCommentExecutor) {
            if (isReply) {
                comment.setType(((XAttitudeDetailCommentExecutor) executor).getParentType());
            } else {
                comment.setType(((XAttitudeDetailCommentExecutor) executor).getType());
            }
        }

        return comment;
    }

    /**
     * Replaces the comment's floors with a single entry quoting the replied-to comment's content
     * and author under the first-floor label.
     */
    private Comment attachFloor(@NonNull Comment comment, @NonNull Comment replyComment) {
        CommentFloor floor = new CommentFloor();
        floor.setContent(replyComment.getContent());
        floor.setUserName(replyComment.getUserName());
        floor.setFloorName(XcarKt.sGetApplicationContext().getString(R.string.text_first_floor));

        List<CommentFloor> floors = new ArrayList<>();
        floors.add(floor);
        comment.setFloors(floors);
        return comment;
    }

    /**
     * Main comments report click type 1, an empty reply id and the source derived from the
     * executor. Replies report click type 2, the target id and the source "comment". The position
     * flag is "1" only for index 0.
     */
    private void trackCommentClick(boolean isMainCommentClick, long id, long replyId, String result, int index) {
        String mainInfo = getTrackSource();
        int clickTypeInt = 1;
        String replyInfo = "";
        if (!isMainCommentClick) {
            clickTypeInt = 2;
            replyInfo = String.valueOf(replyId);
            mainInfo = "comment";
        }

        TrackUtilKt.commentClickTrack(mainInfo, String.valueOf(id), replyInfo, result, index == 0 ? "1" : "0", clickTypeInt);
    }

    private void trackSupport(long supportId, long replyId) {
        TrackUtilKt.supportTracker("commentlist", getSupportTrackType(), supportId, replyId);
    }

    private String getTrackSource() {
        // XAttitudeDetailCommentExecutor maps to "X_position", ArticleImageCommentExecutor to
        // "articleImage", and any other executor to "news".
        return executor instanceof XAttitudeDetailCommentExecutor ?
                "X_position" :
                executor instanceof ArticleImageCommentExecutor
                        ? "articleImage" :
                        "news";
    }

    public String getDevCommentType() {
        // Same pattern with a different mapping: "standpoint", "xbb", or "news" as the fallback.
        return executor instanceof XAttitudeDetailCommentExecutor ?
                "standpoint" :
                executor instanceof XBBDetailCommentExecutor ?
                        "xbb" :
                        "news";
    }


    /**
     * Returns an empty string for executors other than the two article executors, which turns off
     * support tracking in addPraise. ArticleImageCommentExecutor is tested first, so an executor
     * matching both types gets "articleImage".
     */
    private String getSupportTrackType() {
        String type = "";
        if (executor instanceof ArticleImageCommentExecutor) {
            type = "articleImage";
        } else if (executor instanceof ArticleCommentExecutor) {
            type = "newsComment";
        }
        return type;
    }


}
