/*
 * Loads pages of recommended videos for the list fragment and sends praise, favourite, report and
 * play-count requests for its items. onRefresh loads the first page from a given id and onLoadMore
 * continues from lastId, which each non-empty page moves to its last item's id; both pass replies
 * through one shared RemoveDuplicateConverter. Each kind of request is sent under its own tag so
 * it can be cancelled on its own, and onDestroy cancels the four named tags. View callbacks go
 * through stashOrRun, which the base presenter provides.
 */
package com.dorrorel.activity.ui.xbb.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.RemoveDuplicateConverter;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.PrePresenter;
import com.dorrorel.activity.ui.xbb.XbbVideoListFragment;
import com.dorrorel.activity.ui.xbb.data.RecommendVideo;
import com.dorrorel.activity.ui.xbb.data.RecommendVideoItem;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.CommEntity;
import com.dorrorel.data.entity.Response;

import java.util.ArrayList;
import java.util.List;

public class XbbVideoRecommendPresenter extends PrePresenter<XbbVideoListFragment, List<RecommendVideoItem>, List<RecommendVideoItem>> {
    /**
     * Created lazily and shared by refresh and load-more, so one converter instance handles every
     * page; what it removes is decided in that class.
     */
    private RemoveDuplicateConverter<RecommendVideo> recommendConverter;

    /**
     * Paging cursor: set to xid by onRefresh and setXid, then to the last item's id after each
     * non-empty page, and used as the xid of the next load-more URL.
     */
    private long lastId;

    /**
     * Tags for favourite, report and load-more requests; praise requests use the object praiseTag
     * instead.
     */
    private String collectTag = "COLLECT_TAG";
    private String reportTag = "REPORT_TAG";
    private String loadMoreTag = "LOAD_MORE";
    private Object praiseTag = new Object();


    @Override
    public void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // Page size 10, read back through getLimit when building the list URL.
        configLimit(10);
        mLoadingMore = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Report, favourite, praise and load-more requests run under their own tags, so each tag is
        // cancelled here by name.
        cancelAllRequest(collectTag);
        cancelAllRequest(praiseTag);
        cancelAllRequest(reportTag);
        cancelAllRequest(loadMoreTag);
    }


    /**
     * Sent as a list URL parameter and checked by buildFavoriteUrl, so it should be set before the
     * first refresh.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    private String buildRecommendUrl(long xid) {
        // The argument order xid, type, limit, offset must match the placeholders of
        // API.MEDIA_VIDEO_RECOMMEND_LIST.
        return String.format(API.MEDIA_VIDEO_RECOMMEND_LIST, xid, type, getLimit(), getOffset());
    }

    public void onRefresh(long xid) {
        // This also cancels play-count requests tagged with this.
        cancelAllRequest(this);
        // A pending load-more is dropped so an older page cannot be appended after the refreshed
        // list.
        cancelAllRequest(loadMoreTag);
        mLoadingMore = false;
        this.lastId = xid;

        PrivacyRequest<RecommendVideo> request = new PrivacyRequest<>(0, buildRecommendUrl(xid), RecommendVideo.class, new CallBack<RecommendVideo>() {
            @Override
            public void onResponse(RecommendVideo response) {
                handleRefresh(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onMoreFailure(R.string.text_net_error);
            }

            private void handleRefresh(RecommendVideo result) {
                // On refresh, a null or empty reply passes false to onMoreFinal, while load-more
                // passes true for the same cases.
                if (result == null) {
                    onMoreFinal(false);
                } else if (result.isSuccess()) {
                    List<RecommendVideoItem> items = result.getItems();
                    if (items != null && items.size() > 0) {
                        // The items are copied into a new list before being handed to
                        // onRefreshSuccess.
                        List<RecommendVideoItem> newItems = new ArrayList<>(items);
                        onRefreshSuccess(newItems);

                        notifyBarrageEnable(result.barrageEnable());

                        // Moves the cursor to the last item, e.g. items with ids 5, 8, 12 leave
                        // lastId at 12 for the next onLoadMore.
                        lastId = newItems.get(newItems.size() - 1).getId();
                        onMoreFinal(result.isFinal());
                    } else {
                        onMoreFinal(false);
                    }
                } else {
                    onMoreFailure(result.getMessage());
                }
            }

        });

        request.needCookie();
        request.setShouldCache(false);
        if (null == recommendConverter) {
            recommendConverter = new RemoveDuplicateConverter<>();
        }
        request.converter(recommendConverter);
        // Tagged with this, the same tag as play-count requests and getCacheTag, so the next
        // onRefresh cancels both.
        executeRequest(request, this);


    }

    private void notifyBarrageEnable(final boolean enable) {
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                getView().onBarrageEnable(enable);
            }
        });
    }

    public void onLoadMore() {
        // Set before sending and cleared on both the reply and the error path, so it stays true
        // only while a page is in flight.
        mLoadingMore = true;
        cancelAllRequest(loadMoreTag);

        PrivacyRequest<RecommendVideo> request = new PrivacyRequest<>(0, buildRecommendUrl(lastId), RecommendVideo.class, new CallBack<RecommendVideo>() {
            @Override
            public void onResponse(RecommendVideo response) {
                handleLoadMore(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                mLoadingMore = false;
                onMoreFailure(R.string.text_net_error);
            }

            private void handleLoadMore(RecommendVideo result) {
                // Cleared first so every branch below, including failure, ends the loading state.
                mLoadingMore = false;
                if (result == null) {
                    onMoreFinal(true);
                } else if (result.isSuccess()) {
                    List<RecommendVideoItem> items = result.getItems();
                    // onMoreSuccess is called even with a null or empty list; the final flag is
                    // decided after.
                    onMoreSuccess(items);
                    if (items == null || items.isEmpty()) {
                        onMoreFinal(true);
                    } else {
                        onMoreFinal(result.isFinal());
                        // The cursor moves only on a non-empty page, so an empty page leaves
                        // lastId where it was.
                        lastId = result.getItems().get(result.getItems().size() - 1).getId();
                    }
                } else {
                    onMoreFailure(result.getMessage());
                }
            }

        });
        request.needCookie();
        request.setShouldCache(false);
        if (null == recommendConverter) {
            recommendConverter = new RemoveDuplicateConverter<>();
        }
        request.converter(recommendConverter);
        executeRequest(request, loadMoreTag);
    }


    public void onPraise(final long id, final boolean praise) {
        // This cancels any praise still pending under praiseTag, so praises made in
        // quick succession keep only the latest.
        cancelAllRequest(praiseTag);

        // The second placeholder gets "add" to praise and "del" to withdraw it.
        String api = String.format(API.VIDEO_PRAISE_URL, id, praise ? "add" : "del");
        PrivacyRequest<Response> request = new PrivacyRequest<>(0, api, Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                handlePraise(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new com.dorrorel.activity.ui.base.runnable.UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (getView() != null) {
                            getView().onPraiseError(VolleyErrorUtils.convertErrorToMessage(error));
                        }
                    }
                });
            }

            private void handlePraise(Response result) {
                // A null or unsuccessful reply produces no view callback; only network errors
                // reach onPraiseError.
                if (result != null && result.isSuccess()) {
                    stashOrRun(new com.dorrorel.activity.ui.base.runnable.UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            if (getView() != null) {
                                getView().onPraiseSuccess(id, praise, praise ? XcarKt.sGetApplicationContext().getResources().getString(R.string.basicui_text_praise_success) : XcarKt.sGetApplicationContext().getResources().getString(R.string.basicui_text_cancel_praise_success));
                            }
                        }
                    });
                }
            }
        });
        request.needCookie();
        request.converter(new UnzipConverter<Response>());
        executeRequest(request, praiseTag);
    }


    /**
     * Same flow as onPraise with the self-media URL; both share praiseTag, so starting either
     * cancels a pending request of the other.
     */
    public void onPraiseSelfMedia(final long id, final boolean praise) {
        cancelAllRequest(praiseTag);

        PrivacyRequest<Response> request = new PrivacyRequest<>(0, buildSelfMediaPraiseUrl(id, praise), Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                handlePraiseSelfMedia(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new com.dorrorel.activity.ui.base.runnable.UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (getView() != null) {
                            getView().onPraiseError(VolleyErrorUtils.convertErrorToMessage(error));
                        }
                    }
                });
            }

            private void handlePraiseSelfMedia(Response result) {
                if (result != null && result.isSuccess()) {
                    stashOrRun(new com.dorrorel.activity.ui.base.runnable.UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            if (getView() != null) {
                                getView().onPraiseSuccess(id, praise, praise ? XcarKt.sGetApplicationContext().getResources().getString(R.string.basicui_text_praise_success) : XcarKt.sGetApplicationContext().getResources().getString(R.string.basicui_text_cancel_praise_success));
                            }
                        }
                    });
                }
            }
        });
        request.needCookie();
        request.converter(new UnzipConverter<Response>());
        executeRequest(request, praiseTag);
    }

    private String buildSelfMediaPraiseUrl(long xid, boolean praise) {
        // Withdrawing uses "cancel" here, not "del" as in onPraise.
        return String.format(API.SELF_MEDIA_PRAISE, xid, praise ? "add" : "cancel");
    }

    /**
     * Earlier report requests are not cancelled, so several can be pending under reportTag until
     * onDestroy; it is sent through RequestManager directly.
     */
    public void report(final RecommendVideoItem item, String type) {

        PrivacyRequest<CommEntity> request = new PrivacyRequest<>(0, buildReportUrl(item, type), CommEntity.class, new CallBack<CommEntity>() {
            @Override
            public void onResponse(CommEntity response) {
                handleReport(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new com.dorrorel.activity.ui.base.runnable.UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (getView() != null) {
                            getView().onReportFail(item, VolleyErrorUtils.convertErrorToMessage(error));
                        }
                    }
                });
            }

            private void handleReport(final CommEntity result) {
                stashOrRun(new com.dorrorel.activity.ui.base.runnable.UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (getView() != null) {
                            // A null reply fails with an empty message; a successful reply still
                            // fails unless isOperateSuccess holds, and both outcomes then show
                            // getErrorMsg.
                            if (result == null) {
                                getView().onReportFail(item, "");
                            } else if (result.isSuccess()) {
                                if (result.isOperateSuccess()) {
                                    getView().onReportSuccess(item, result.getErrorMsg());
                                } else {
                                    getView().onReportFail(item, result.getErrorMsg());
                                }
                            } else {
                                getView().onReportFail(item, result.getMessage());
                            }
                        }
                    }
                });
            }
        });
        request.setShouldCache(false);
        request.converter(new UnzipConverter<CommEntity>());
        request.needCookie();
        RequestManager.executeRequest(request, reportTag);

    }


    private String buildReportUrl(RecommendVideoItem item, String type) {
        return String.format(API.VIDEO_REPORT_URL, item.getId(), type);
    }


    private String buildFavoriteUrl(RecommendVideoItem item, boolean favorite) {
        // With type 19 the self-media favourite endpoint is used, taking the plain item id and
        // "add" or "del".
        if (this.type == 19) {
            return String.format(API.SELF_MEDIA_FAVOURITE, item.getId(), favorite ? "add" : "del");
        }
        // Adding sends only the item id, while removing sends "type:id", e.g. an item of type 3
        // and id 42 is removed as "3:42".
        return String.format(API.VIDEO_FAVORITE_URL, favorite ? item.getId() : (item.getType() + ":" + item.getId()), favorite ? "add" : "del");
    }


    /**
     * Favourite requests are not cancelled before sending; they run under collectTag, and results
     * follow the same branches as report.
     */
    public void collect(final RecommendVideoItem item, final boolean favorite) {

        PrivacyRequest<CommEntity> request = new PrivacyRequest<>(0, buildFavoriteUrl(item, favorite), CommEntity.class, new CallBack<CommEntity>() {
            @Override
            public void onResponse(CommEntity response) {
                handleCollect(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new com.dorrorel.activity.ui.base.runnable.UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (getView() != null) {
                            getView().onCollectOperateFail(item, VolleyErrorUtils.convertErrorToMessage(error), favorite);
                        }
                    }
                });
            }

            private void handleCollect(final CommEntity result) {
                stashOrRun(new com.dorrorel.activity.ui.base.runnable.UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (getView() != null) {
                            if (result == null) {
                                getView().onCollectOperateFail(item, "", favorite);
                            } else if (result.isSuccess()) {
                                if (result.isOperateSuccess()) {
                                    getView().onCollectOperateSuccess(item, result.getErrorMsg(), favorite);
                                } else {
                                    getView().onCollectOperateFail(item, result.getErrorMsg(), favorite);
                                }
                            } else {
                                getView().onCollectOperateFail(item, result.getMessage(), favorite);
                            }
                        }
                    }
                });
            }
        });
        request.setShouldCache(false);
        request.converter(new UnzipConverter<CommEntity>());
        request.needCookie();
        RequestManager.executeRequest(request, collectTag);

    }


    /**
     * Reports a play with the four body fields; the reply and any error are ignored. Tagged with
     * this, so the next onRefresh cancels it if still pending.
     */
    public void onVideoPlay(long xid, long uid, int type, long vid) {
        PrivacyRequest<Response> request = new PrivacyRequest<>(1, API.XBB_VIDEO_BEEN_PLAYED, Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                handlePlay(response);
            }

            private void handlePlay(Response result) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        request.body("xid", xid);
        request.body("uid", uid);
        request.body("vid", vid);
        request.body("type", type);

        request.needCookie();
        request.converter(new UnzipConverter<Response>());
        executeRequest(request, this);
    }

    /**
     * Moves the cursor without sending anything, so the next onLoadMore starts from xid.
     */
    public void setXid(long xid) {
        this.lastId = xid;
    }

    @Override
    public Object getCacheTag() {
        // Returns this, the same object used as the tag of refresh and play-count requests.
        return this;
    }
}
