/*
 * Loads a paged list of videos related to a given video and sends report, collect, praise and
 * share requests for it, passing each result to the fragment through stashOrRun. onRefresh fetches
 * the first page for a video id, and onLoad then pages forward from lastVideoId. lastVideoId is
 * shared state: onRefresh sets it, and each non-empty page moves it to the id of that page's last
 * item. So onLoad is meant to follow a refresh. Requests are grouped by cancel tag: `this` for
 * refresh, praise and share, then loadTag, reportTag and collectTag, and onDestroy cancels all of
 * them. The nested CommentExecutor supplies the comment URLs and request bodies used for video
 * comments.
 */
package com.dorrorel.activity.ui.articles.presenter;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.RemoveDuplicateConverter;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.articles.XTVInfoVideoListFragment;
import com.dorrorel.activity.ui.articles.presenter.executor.Executor;
import com.dorrorel.activity.ui.articles.presenter.executor.ExecutorListener;
import com.dorrorel.activity.ui.base.PrePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.data.entity.CommEntity;
import com.dorrorel.data.entity.CommentReply;
import com.dorrorel.data.entity.Response;
import com.dorrorel.data.entity.XTVInfoVideoList;
import com.dorrorel.data.entity.XTVInfoVideoRecommendList;
import com.dorrorel.data.entity.XTVRecommendVideo;

import java.util.List;

public class XTVInfoVideoListPresenter extends PrePresenter<XTVInfoVideoListFragment, List<XTVRecommendVideo>, List<XTVRecommendVideo>> {

    /**
     * Anchor id for the next onLoad; starts as the refreshed video's id and is then replaced by
     * the last item id of each non-empty page.
     */
    private long lastVideoId;

    private String collectTag = "COLLECT_TAG";
    private String reportTag  = "REPORT_TAG";
    private String loadTag    = "LOAD_TAG";

    /**
     * Created on the first onLoad and kept for the presenter's life, so the same converter
     * instance handles every load-more page, while refresh uses a fresh UnzipConverter each time.
     */
    private RemoveDuplicateConverter<XTVInfoVideoRecommendList> loadConverter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ten items per request; the limit goes into both the refresh URL and the load-more URL.
        configLimit(10);
        // onLoad sets this flag to true, and both of its callbacks set it back to false.
        mLoadingMore = false;
    }

    @Override
    public Object getCacheTag() {
        return "cache";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelAllRequest(mCacheTag);
        cancelAllRequest(reportTag);
        cancelAllRequest(loadTag);
        cancelAllRequest(collectTag);
        // Refresh, praise and share requests all use the presenter itself as tag, so this one call
        // cancels all three kinds.
        cancelAllRequest(this);
    }

    /***
     * 刷新
     *
     * @param videoId
     */
    public void onRefresh(long videoId) {
        // Since refresh, praise and share share the `this` tag, starting a refresh also aborts any
        // praise or share still in flight.
        cancelAllRequest(this);
        // Arguments are positional and must match the placeholders of API.XTVINFO_VIDEO_LIST in
        // this order: video id, the constant 8, limit, offset.
        String url = String.format(API.XTVINFO_VIDEO_LIST, videoId, 8, getLimit(), getOffset());
        // The anchor is set before the response arrives, so an onLoad issued meanwhile pages from
        // the requested video id.
        lastVideoId = videoId;

        PrivacyRequest<XTVInfoVideoList> videoListRequest = new PrivacyRequest<>(0, url, XTVInfoVideoList.class,
                new CallBack<XTVInfoVideoList>() {
                    @Override
                    public void onResponse(final XTVInfoVideoList videoList) {
                        handleRefreshResponse(videoList);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onRefreshFailure(R.string.text_net_error);
                    }

                    public void handleRefreshResponse(final XTVInfoVideoList videoList) {
                        // A null body is not treated as a refresh failure; it goes through
                        // onMoreFinal(false), the same as an empty list.
                        if (videoList == null) {
                            onMoreFinal(false);
                        } else if (videoList.isSuccess()) {
                            if (videoList.getList().size() > 0) {
                                onRefreshSuccess(videoList.getList());
                                // The anchor moves to the last returned item; for ids [5, 9, 12],
                                // lastVideoId becomes 12.
                                lastVideoId = videoList.getList().get(videoList.getList().size() - 1).getId();
                            } else {
                                onMoreFinal(false);
                            }

                            // Ad info is forwarded for every successful response, including one
                            // with an empty list.
                            stashOrRun(new UIRunnableImpl() {
                                @Override
                                public void uiRun() {
                                    getView().onRefreshAdinfo(videoList.getAdInfo());
                                }
                            });
                        } else {
                            // A response the server marks as unsuccessful reports the server's own
                            // message as the failure text.
                            onRefreshFailure(videoList.getMessage());
                        }
                    }
                });
        videoListRequest.needCookie();
        videoListRequest.setShouldCache(false);
        videoListRequest.converter(new UnzipConverter<XTVInfoVideoList>());
        executeRequest(videoListRequest, this);
    }

    /***
     * 加载更多
     */
    public void onLoad() {
        // The flag is raised before the request is built, so it stays true until one of the
        // callbacks below clears it.
        mLoadingMore = true;
        // Only a previous page request is cancelled; refresh, report and collect requests use
        // other tags and keep running.
        cancelAllRequest(loadTag);
        // Paging is anchored on lastVideoId plus the limit; unlike refresh, no offset is sent.
        String url = String.format(API.XTVINFO_VIDEO_RECOMMEND_LIST, lastVideoId, getLimit());

        PrivacyRequest<XTVInfoVideoRecommendList> List = new PrivacyRequest<>(0, url, XTVInfoVideoRecommendList.class,
                new CallBack<XTVInfoVideoRecommendList>() {
                    @Override
                    public void onResponse(final XTVInfoVideoRecommendList videoList) {
                        handleLoadResponse(videoList);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mLoadingMore = false;
                        onMoreFailure(R.string.text_net_error);
                    }

                    public void handleLoadResponse(final XTVInfoVideoRecommendList videoList) {
                        mLoadingMore = false;
                        // Here a null body counts as a network failure, unlike in refresh, where
                        // it ends the list.
                        if (videoList == null) {
                            onMoreFailure(R.string.text_net_error);
                        } else if (videoList.isSuccess()) {
                            List<XTVRecommendVideo> lists = videoList.getLists();
                            // A null or empty page ends paging with onMoreFinal(true) and leaves
                            // lastVideoId unchanged, so a retry asks for the same position again.
                            if (lists == null || lists.isEmpty()) {
                                onMoreFinal(true);
                            } else {
                                onMoreSuccess(videoList.getLists());
                                // After appending, the server's isFinal value decides whether more
                                // pages may be requested.
                                onMoreFinal(videoList.isFinal());
                                // The barrage flag is only forwarded when a page actually contains
                                // items.
                                notifyBarrageEnable(videoList.barrageEnable());

                                // Advances the anchor to the last item of this page so the next
                                // onLoad continues after it.
                                lastVideoId = videoList.getLists().get(videoList.getLists().size() - 1).getId();
                            }
                        } else {
                            onMoreFailure(videoList.getMessage());
                        }
                    }
                });
        List.needCookie();
        List.setShouldCache(false);

        if (null == loadConverter) {
            loadConverter = new RemoveDuplicateConverter<>();
        }
        List.converter(loadConverter);
        // Tagged with loadTag, so the next onLoad or onDestroy can cancel it without touching the
        // other request groups.
        executeRequest(List, loadTag);
    }

    /**
     * Forwards the barrage-enabled flag from a load-more page to the fragment, using the
     * core-utils UIRunnableImpl rather than the imported one.
     */
    private void notifyBarrageEnable(final boolean barrageEnable) {
        stashOrRun(new com.dorrorel.core.utils.runnable.UIRunnableImpl() {
            @Override
            public void uiRun() {
                getView().onBarrageEnable(barrageEnable);
            }
        });
    }

    /**
     * Sends a report for a video with the given reason and maps the outcome to onReportSuccess or
     * onReportFail. A null entity fails with an empty message. If both isSuccess and
     * isOperateSuccess hold, it succeeds with getErrorMsg. If isSuccess holds but isOperateSuccess
     * does not, it fails with getErrorMsg. Otherwise it fails with getMessage.
     */
    public void report(final XTVRecommendVideo video, String reason) {
        PrivacyRequest<CommEntity> report = new PrivacyRequest<>(1, API.XBB_REPORT_URL, CommEntity.class, new CallBack<CommEntity>() {
            @Override
            public void onResponse(final CommEntity entity) {
                handleReportResponse(entity);
            }

            public void handleReportResponse(final CommEntity entity) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        // If the view is gone by the time the runnable runs, the result is
                        // dropped.
                        if (null != getView()) {
                            if (null == entity) {
                                getView().onReportFail(video, "");
                            } else if (entity.isSuccess()) {
                                if (entity.isOperateSuccess()) {
                                    getView().onReportSuccess(video, entity.getErrorMsg());
                                } else {
                                    getView().onReportFail(video, entity.getErrorMsg());
                                }
                            } else {
                                getView().onReportFail(video, entity.getMessage());
                            }
                        }
                    }
                });
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (null != getView()) {
                            getView().onReportFail(video, VolleyErrorUtils.convertErrorToMessage(error));
                        }
                    }
                });
            }
        });
        report.setShouldCache(false);
        report.converter(new UnzipConverter<CommEntity>());
        report.body("xid", video.getId());
        report.body("reason", reason);
        report.needCookie();
        // Sent through RequestManager directly under reportTag; a new report does not cancel an
        // earlier one, and onDestroy cancels any still pending.
        RequestManager.executeRequest(report, reportTag);
    }

    /**
     * Adds or removes a video from favorites, depending on isCollect, and echoes isCollect back to
     * the view so it knows which operation the result belongs to. Outcome mapping follows report:
     * null, operation-level failure and server failure each end in onCollectOperateFail with a
     * different message.
     */
    public void collect(final XTVRecommendVideo video, final boolean isCollect) {
        PrivacyRequest<CommEntity> collect = new PrivacyRequest<>(API.FAVORITE_URL, CommEntity.class, new CallBack<CommEntity>() {
            @Override
            public void onResponse(final CommEntity entity) {
                handleCollectResponse(entity);
            }

            public void handleCollectResponse(final CommEntity entity) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (null != getView()) {
                            if (null == entity) {
                                getView().onCollectOperateFail(video, "", isCollect);
                            } else if (entity.isSuccess()) {
                                if (entity.isOperateSuccess()) {
                                    getView().onCollectOperateSuccess(video, entity.getErrorMsg(), isCollect);
                                } else {
                                    getView().onCollectOperateFail(video, entity.getErrorMsg(), isCollect);
                                }
                            } else {
                                getView().onCollectOperateFail(video, entity.getMessage(), isCollect);
                            }
                        }
                    }
                });
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (null != getView()) {
                            getView().onCollectOperateFail(video, VolleyErrorUtils.convertErrorToMessage(error), isCollect);
                        }
                    }
                });
            }
        });

        // The two actions build different bodies: "add" sends type 4 plus the raw id as a string,
        // and "del" sends only an id built by AppUtil.formatId(4, id).
        collect.body("action", isCollect ? "add" : "del");
        if (isCollect) {
            collect.body("type", 4);
            collect.body("id", String.valueOf(video.getId()));
        } else {
            collect.body("id", AppUtil.formatId(4, video.getId()));
        }
        collect.setShouldCache(false);
        collect.converter(new UnzipConverter<CommEntity>());
        collect.needCookie();
        // collectTag groups favorite requests so onDestroy can cancel them.
        RequestManager.executeRequest(collect, collectTag);
    }

    /***
     * 点赞 请求
     *
     * @param videoId
     */
    public void onPraise(final long videoId) {
        // Cancelling the `this` group aborts any running refresh or share; a second praise also
        // replaces the first.
        cancelAllRequest(this);

        PrivacyRequest<Response> praiseRequest = new PrivacyRequest<>(1, API.XTVINFO_VIDEO_PRAISE,
                Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(final Response response) {
                handlePraiseResponse(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (null != getView()) {
                            getView().onPraiseError(VolleyErrorUtils.convertErrorToMessage(error));
                        }
                    }
                });
            }

            public void handlePraiseResponse(final Response response) {
                // Only a successful response reaches the view; a null or unsuccessful body
                // produces no callback at all.
                if (response != null && response.isSuccess()) {

                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            if (null != getView()) {
                                getView().onPraiseSuccess(videoId);
                            }
                        }
                    });
                }
            }
        });
        praiseRequest.needCookie();
        praiseRequest.body("vid", videoId);
        praiseRequest.converter(new UnzipConverter<Response>());
        executeRequest(praiseRequest, this);
    }

    /***
     * 分享xtv文章到xbb
     *
     * @param id
     * @param type
     * @param reason
     */
    public void shareArticleToXbb(final long id, final int type, final String reason) {
        // Shares the `this` tag with refresh and praise, so starting a share cancels those
        // requests.
        cancelAllRequest(this);

        PrivacyRequest<Response> request = new PrivacyRequest<>(1, API.SHARE_TO_XBB, Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(final Response response) {
                handleShareResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // PresenterRunnableImpl hands the fragment in as a non-null helper, so these
                // callbacks use it directly without a getView() null check.
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull XTVInfoVideoListFragment helper) {
                        helper.shareToXbbFailure(VolleyErrorUtils.convertErrorToMessage(null));
                    }
                });
            }

            public void handleShareResponse(final Response response) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull XTVInfoVideoListFragment helper) {
                        if (null == response) {
                            helper.shareToXbbFailure(VolleyErrorUtils.convertErrorToMessage(null));
                        } else if (!response.isSuccess()) {
                            helper.shareToXbbFailure(response.getMessage());
                        } else {
                            helper.shareToXbbSuccess(response.getMessage());
                        }
                    }
                });
            }
        });
        request.needCookie();
        // The body carries the share type, the target id and the user's text as "type", "id" and
        // "text".
        request.body("type", type);
        request.body("id", id);
        request.body("text", reason);
        request.setShouldCache(false);
        request.converter(new UnzipConverter<Response>());
        executeRequest(request, this);
    }

    /**
     * Supplies the video-comment endpoints and comment body layout to the base Executor, and can
     * travel in a Parcel through CREATOR.
     */
    public static class CommentExecutor extends Executor {

        @Override
        @NonNull
        public String getCommentListUrl() {
            return API.VIDEO_COMMENT_LIST;
        }

        @Override
        @NonNull
        public String getCommentUrl() {
            return API.XTV_SEND_COMMENT;
        }

        @Override
        @NonNull
        public String getPraiseUrl() {
            return API.XTV_COMMENT_PRAISE;
        }

        @Override
        protected void simpleBody(int action, long id, CharSequence charSequence, String iExtra, PrivacyRequest<CommentReply> request) {
            // iExtra is ignored, and the reply fields are filled with -1 and "", so if action 2
            // reaches this path those placeholder values are sent.
            fillCommentBody(action, id, charSequence.toString(), -1, "", -1, "", request);
        }

        @Override
        public void praise(final long id, final long commentId) {
            // Comment praise goes to the executor's praise URL under the default policy with an
            // ExecutorListener, and is tagged with the executor instance, not the presenter.
            PrivacyRequest<Response> praiseReq = buildRequest(1, RequestPolicy.DEFAULT, getPraiseUrl(),
                    Response.class, new ExecutorListener<Response>());
            praiseReq.body("id", id).body("commentId", commentId);
            praiseReq.setShouldCache(false);
            RequestManager.executeRequest(praiseReq, this);
        }

        private void fillCommentBody(int action, long id, String content,
                                     long parentId, String parentName,
                                     long commentId, String originComment, PrivacyRequest<CommentReply> commentReq) {
            // Every comment body carries action, target id, the current user's id and name, the
            // text and a fixed deviceType of "3".
            commentReq.body("action", action).body("id", id).body("uid", getUserId()).body("uname", getUserName())
                    .body("content", content).body("deviceType", "3");
            // action 2 is a reply and carries the replied-to comment
            if (action == 2) {
                commentReq.body("parentId", parentId).body("parentName", parentName)
                        .body("commentId", commentId).body("originalContent", originComment);
            }
        }

        /**
         * Restores state through Executor's Parcel constructor; CREATOR relies on it.
         */
        protected CommentExecutor(Parcel in) {
            super(in);
        }

        public CommentExecutor() {
        }

        /**
         * Parcelable creator required so a CommentExecutor can be rebuilt from a Parcel, for
         * example when passed in a Bundle.
         */
        public static final Parcelable.Creator<CommentExecutor> CREATOR = new Parcelable.Creator<CommentExecutor>() {
            @Override
            public CommentExecutor createFromParcel(Parcel in) {
                return new CommentExecutor(in);
            }

            @Override
            public CommentExecutor[] newArray(int size) {
                return new CommentExecutor[size];
            }
        };
    }
}
