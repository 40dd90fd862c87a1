/*
 * Drives a recommended-article feed for ArticleRecommendFragment: loadCache shows a cached page,
 * load refreshes from the server and nextPage appends, and all three build their url from the
 * shared page counter, offset, limit and four server timestamps. load and nextPage parse through
 * one shared ArticleListConverter, which strips articles already shown as the top item or in the
 * focus list; loadCache uses it too. The same presenter also sends side actions (not-like removal,
 * follow, praise, collect, report, vote count) and hands their results to the fragment through
 * stashOrRun with PresenterRunnableImpl. Requests are filed under three tags (the presenter
 * itself, loadTag and deleteTag), and onDestroy cancels all three.
 */
package com.dorrorel.activity.ui.articles.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.RemoveDuplicateConverter;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.articles.ArticleRecommendFragment;
import com.dorrorel.activity.ui.articles.holder.ArticlePushUserItemHolder;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.user.Event.FollowEvent;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.DeviceUtil;
import com.dorrorel.activity.util.ExposeExtension;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.basic.utils.DeviceUtilKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.HeadersUtils;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.Article;
import com.dorrorel.data.entity.AttitudeVoteResponse;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.CommEntity;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.Response;
import com.dorrorel.data.entity.XbbPushUserInfo;
import com.dorrorel.data.homeEntity.HomeRecommendEntity;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ArticleRecommendPresenter extends RefreshAndMorePresenter<ArticleRecommendFragment, HomeRecommendEntity, HomeRecommendEntity> {
    /**
     * Only loadCache files its request under this tag, so the cancelAllRequest(loadTag) in load's
     * callback reaches just the cache request.
     */
    private String loadTag = "ArticleRecommendPresenter";
    /**
     * remove is the only user of this tag, which keeps its request out of reach of the
     * cancelAllRequest(this) in nextPage; only onDestroy cancels it.
     */
    private String deleteTag = "ArticleRecommendPresenter_delete";
    /**
     * Created lazily by whichever of loadCache, load or nextPage runs first, then reused by all
     * three.
     */
    private RemoveDuplicateConverter<HomeRecommendEntity> removeDuplicateConverter;
    /**
     * Set from the refresh response's drop-down ad; null when that response had no ad or the ad
     * had no images.
     */
    private String dropDownAdUrl;
    private BaseFeedEntity dropDownAd;
    private String dropDownAdTitle;
    /**
     * Sent in every feed url; starts at 1 and grows by one only after a successful refresh, so
     * nextPage keeps sending the value the last refresh left.
     */
    private int page = 1;
    /**
     * True from the start of nextPage until its response or error arrives; read through
     * isLoadMore.
     */
    private boolean loadingMore;
    /**
     * The four timestamps come back in each successful response and are sent in the next url; load
     * zeroes them first so a refresh always starts from 0.
     */
    private long newsTimeStamp = 0;
    private long bbsTimeStamp = 0;
    private long videoTimeStamp = 0;
    private long xbbTimeStamp = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);

        // The limit that buildRecommendUrl reads back through getLimit().
        configLimit(10);
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        // One cancel per tag this class uses: the presenter for feed and action requests, loadTag
        // for the cache read, deleteTag for remove.
        cancelAllRequest(this);
        cancelAllRequest(loadTag);
        cancelAllRequest(deleteTag);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isLoadMore() {
        return loadingMore;
    }

    public void cancelRequest() {
        // The offset is rolled back before cancelling, and only requests under the presenter tag
        // are cancelled; the cache and remove requests keep running.
        rollbackOffset();
        RequestManager.cancelAll(this);
    }

    /**
     * Reads a cached page for the feed url after resetting the offset; unlike load, it does not
     * touch page, the timestamps or the drop-down ad.
     */
    public void loadCache() {
        resetOffset();
        PrivacyRequest<HomeRecommendEntity> request =
                new PrivacyRequest<>(buildRecommendUrl(), HomeRecommendEntity.class, new CacheCallBack() {
                    @Override
                    public void onCacheResponse(Object o) {
                        handleCacheEntity((HomeRecommendEntity) o);
                    }

                    @Override
                    public void onCacheErrorResponse(VolleyError error) {
                    }

                    public void handleCacheEntity(HomeRecommendEntity entity) {
                        // A null or unsuccessful cached entity is dropped without telling the
                        // fragment.
                        if (entity != null && entity.isSuccess()) {
                            onCacheSuccess(entity);
                            onMoreFinal(entity.isFinal());
                        }
                    }
                });
        request.needCookie();
        request.headers(HeadersUtils.getHeaders(XcarKt.sGetApplicationContext()));

        // Same lazy creation as in load and nextPage, so one converter instance serves all three.
        if (null == removeDuplicateConverter) {
            removeDuplicateConverter = new ArticleListConverter();
        }
        request.converter(removeDuplicateConverter);
        executeRequest(request, loadTag);
    }

    public void load() {
        // Zeroed before buildRecommendUrl runs at the request below, so the refresh url carries 0
        // for all four.
        newsTimeStamp = 0;
        bbsTimeStamp = 0;
        videoTimeStamp = 0;
        xbbTimeStamp = 0;
        // Signalled before the request is built, so the refresh state is already set when a
        // response or error comes back.
        onRefreshStart();
        PrivacyRequest<HomeRecommendEntity> request =
                new PrivacyRequest<>(buildRecommendUrl(), HomeRecommendEntity.class, new CallBack() {
                    @Override
                    public void onResponse(Object o) {
                        handleLoadEntity((HomeRecommendEntity) o);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onRefreshFailure(R.string.text_net_error);
                    }

                    public void handleLoadEntity(HomeRecommendEntity entity) {
                        // Drops a cache read that is still pending, so a cached page is not
                        // delivered after this fresh one.
                        cancelAllRequest(loadTag);

                        if (entity == null) {
                            onRefreshFailure(R.string.text_net_error);
                        } else if (entity.isSuccess()) {
                            // When the response has no drop-down ad only the url is cleared;
                            // dropDownAd and dropDownAdTitle keep the values from an earlier
                            // refresh.
                            if(entity.getDropDownAd() != null){
                                updateDropDownAd(entity.getDropDownAd().getImageUrlList(),entity.getDropDownAd());
                            }else{
                                dropDownAdUrl = null;
                            }
                            // Order on success: fragment update, end-of-list flag, ad exposure,
                            // then the timestamps and page for the next url.
                            onRefreshSuccess(entity);
                            onMoreFinal(entity.isFinal());
                            exposeAds(entity);
                            // Stored after the fragment update; the next nextPage url reads these
                            // values when it is built.
                            newsTimeStamp = entity.getNewsTimeStamp();
                            bbsTimeStamp = entity.getBbsTimeStamp();
                            videoTimeStamp = entity.getVideoTimeStamp();
                            xbbTimeStamp = entity.getXbbTimeStamp();
                            // Example: the first refresh sends page=1 and leaves page at 2; every
                            // nextPage after it sends page=2 until the next successful refresh
                            // makes it 3.
                            page++;
                        } else {
                            // An unsuccessful entity shows the server's message; a null entity or
                            // a network error shows text_net_error.
                            onRefreshFailure(entity.getMessage());
                        }
                    }
                });
        request.headers(HeadersUtils.getHeaders(XcarKt.sGetApplicationContext()));
        if (null == removeDuplicateConverter) {
            removeDuplicateConverter = new ArticleListConverter();
        }
        request.needCookie();
        request.converter(removeDuplicateConverter);
        // Only the refresh is marked cacheable here; collect, report and refreshVoteCount turn
        // caching off.
        request.setShouldCache(true);
        // This shares the presenter tag with nextPage, follow, praise, vote, collect and report.
        // cancelAllRequest(this) in nextPage drops all of them, including an unfinished refresh.
        executeRequest(request, this);
    }

    private void updateDropDownAd(List<String> imageUrlList, BaseFeedEntity dropDownAd) {
        this.dropDownAd = dropDownAd;
        this.dropDownAdTitle = dropDownAd.getTitle();
        // Only the first image url is kept; a null or empty list clears it.
        if(imageUrlList != null && imageUrlList.size() > 0){
            dropDownAdUrl = imageUrlList.get(0);
        }else{
            dropDownAdUrl = null;
        }
    }

    public void nextPage() {
        cancelAllRequest(this);
        // Set after the cancel, so a dropped earlier request cannot clear it for this one.
        loadingMore = true;
        PrivacyRequest<HomeRecommendEntity> request =
                new PrivacyRequest<>(buildRecommendUrl(), HomeRecommendEntity.class, new CallBack() {
                    @Override
                    public void onResponse(Object o) {
                        handleMoreEntity((HomeRecommendEntity) o);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Reset on both the error and response paths, so isLoadMore goes back to
                        // false whatever the outcome.
                        loadingMore = false;
                        onMoreFailure(R.string.text_net_error);
                    }

                    public void handleMoreEntity(HomeRecommendEntity entity) {
                        loadingMore = false;

                        // A null entity is treated as the end of the list, not as a failure.
                        if (entity == null) {
                            onMoreFinal(true);
                        } else if (entity.isSuccess()) {
                            onMoreSuccess(entity);
                            onMoreFinal(entity.isFinal());
                            // The timestamps move forward but page does not change on a next-page
                            // success.
                            newsTimeStamp = entity.getNewsTimeStamp();
                            bbsTimeStamp = entity.getBbsTimeStamp();
                            videoTimeStamp = entity.getVideoTimeStamp();
                            xbbTimeStamp = entity.getXbbTimeStamp();
                        } else {
                            onMoreFailure(entity.getMessage());
                        }
                    }
                });
        request.headers(HeadersUtils.getHeaders(XcarKt.sGetApplicationContext()));
        if (null == removeDuplicateConverter) {
            removeDuplicateConverter = new ArticleListConverter();
        }
        request.needCookie();
        request.converter(removeDuplicateConverter);
        executeRequest(request, this);
    }

    public void remove(final BaseFeedEntity entity) {
        // Fire-and-forget: the empty callback means the fragment is never told the result.
        PrivacyRequest<Response> request = new PrivacyRequest<>(1, API.ARTICLE_NOT_LIKE,
                Response.class, new CallBack.EmptyCallBack());
        LoginUtil loginUtil = LoginUtil.getInstance();
        if (loginUtil.checkLogin()) {
            // uid is added only when logged in; deviceId, id and type are always sent.
            request.body("uid", loginUtil.getUid());
        }
        request.body("deviceId", DeviceUtil.getDeviceId(XcarKt.sGetApplicationContext()));
        request.body("id", entity.getId());
        int type = entity.getType();
        // Type 8 is sent as 5; any other type goes out unchanged, so type 3 stays 3.
        request.body("type", entity.getType() == 8 ? 5 : type);
        request.converter(new UnzipConverter<Response>());
        executeRequest(request, deleteTag);
    }

    /**
     * Follows or unfollows uid by action; the result reaches the fragment through nested
     * stashOrRun calls.
     */
    public void onFollow(final int action, final int uid) {
        PrivacyRequest<FollowResponse> request = new PrivacyRequest<>(1,
                API.FOLLOW_CANCEL_FOLLOW_URL, FollowResponse.class, new CallBack() {
            @Override
            public void onResponse(Object o) {
                handleFollowResponse((FollowResponse) o);
            }

            public void handleFollowResponse(final FollowResponse response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {

                        // The success check runs inside the outer UI runnable, and each branch
                        // queues a second runnable that gets the fragment.
                        if (response.isSuccess()) {
                            stashOrRun(new PresenterRunnableImpl() {
                                @Override
                                public void iRun(@NonNull ArticleRecommendFragment uiObject) {
                                    applyToFragment(uiObject);
                                }

                                public void applyToFragment(@NonNull ArticleRecommendFragment fragment) {
                                    // The event carrying uid and the new state is posted before
                                    // the fragment is told, so other listeners see the change too.
                                    EventBus.getDefault().post(new FollowEvent.FollowChangedEvent(uid, response.getState()));
                                    fragment.onFollowSuccess(response);

                                }
                            });
                        } else {
                            stashOrRun(new PresenterRunnableImpl() {
                                @Override
                                public void iRun(@NonNull ArticleRecommendFragment uiObject) {
                                    applyToFragment(uiObject);
                                }

                                public void applyToFragment(@NonNull ArticleRecommendFragment fragment) {
                                    fragment.onFollowFailed(response.getErrorMsg());
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull ArticleRecommendFragment uiObject) {
                        applyToFragment(uiObject);
                    }

                    public void applyToFragment(@NonNull ArticleRecommendFragment fragment) {
                        // A network error always shows the text_net_error string rather than
                        // details from the error.
                        fragment.onFollowFailed(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                    }
                });
            }
        });
        request.body("action", action);
        request.body("uid", uid);
        request.needCookie();
        request.converter(new UnzipConverter<FollowResponse>());
        // Filed under the presenter tag, so a later nextPage cancels it if it has not finished.
        executeRequest(request, this);
    }

    /**
     * Same follow request as onFollow, but it carries the pushed user, row position, holder and
     * RecyclerView through to the fragment so that one row can be updated.
     */
    public void onPushUserFollow(final XbbPushUserInfo userInfo,
                                 final int position, final int action,
                                 final int uid, final ArticlePushUserItemHolder holder,
                                 final RecyclerView rv) {
        String url = API.FOLLOW_CANCEL_FOLLOW_URL;
        CallBack callBack = new CallBack() {
            @Override
            public void onResponse(Object o) {
                handleFollowResponse((FollowResponse) o);
            }

            public void handleFollowResponse(final FollowResponse response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {

                        // A non-success response and a network error both reach onFollowFailed.
                        if (response.isSuccess()) {
                            stashOrRun(new PresenterRunnableImpl() {
                                @Override
                                public void iRun(@NonNull ArticleRecommendFragment uiObject) {
                                    applyToFragment(uiObject);
                                }

                                public void applyToFragment(@NonNull ArticleRecommendFragment fragment) {
                                    EventBus.getDefault().post(new FollowEvent.FollowChangedEvent(uid, response.getState()));
                                    // The extra arguments let the fragment update the exact item
                                    // that was tapped.
                                    fragment.onFollowSuccess(userInfo, response, position, holder, rv);

                                }
                            });
                        } else {
                            stashOrRun(new PresenterRunnableImpl() {
                                @Override
                                public void iRun(@NonNull ArticleRecommendFragment uiObject) {
                                    applyToFragment(uiObject);
                                }

                                public void applyToFragment(@NonNull ArticleRecommendFragment fragment) {
                                    // The holder is passed on failure too, so the fragment can
                                    // reset that row.
                                    fragment.onFollowFailed(response.getErrorMsg(), holder);
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull ArticleRecommendFragment uiObject) {
                        applyToFragment(uiObject);
                    }

                    public void applyToFragment(@NonNull ArticleRecommendFragment fragment) {
                        fragment.onFollowFailed(XcarKt.sGetApplicationContext().getString(R.string.text_net_error), holder);
                    }
                });
            }
        };
        PrivacyRequest<FollowResponse> request = new PrivacyRequest<>(1,
                url, FollowResponse.class, callBack);

        request.body("action", action);
        request.body("uid", uid);
        request.needCookie();
        request.converter(new UnzipConverter<FollowResponse>());
        executeRequest(request, this);
    }

    public void onPraise(long xid) {
        // Other requests under the presenter tag are left running. The praise result is ignored.
        PrivacyRequest<Response> request = new PrivacyRequest<>(1, API.XBB_PRAISE_URL,
                Response.class, new CallBack.EmptyCallBack());
        request.needCookie();
        request.body("xid", xid);
        request.converter(new UnzipConverter<Response>());
        executeRequest(request, this);
    }


    /**
     * Adds or deletes a favourite; unlike remove and the follow calls, it uses the constructor
     * without a method code.
     */
    public void collect(final Article entity, final boolean isAdd) {
        PrivacyRequest<CommEntity> privacyRequest
                = new PrivacyRequest<>(API.FAVORITE_URL, CommEntity.class, new CallBack() {
            @Override
            public void onResponse(Object o) {
                handleCollectEntity((CommEntity) o);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull ArticleRecommendFragment uiObject) {
                        applyToFragment(uiObject);
                    }

                    public void applyToFragment(@NonNull ArticleRecommendFragment fragment) {
                        fragment.onCollectOperateFail(entity, VolleyErrorUtils.convertErrorToMessage(error), isAdd);
                    }
                });
            }

            public void handleCollectEntity(final CommEntity entity1) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull ArticleRecommendFragment uiObject) {
                        applyToFragment(uiObject);
                    }

                    public void applyToFragment(@NonNull ArticleRecommendFragment fragment) {
                        // Outcome mapping: null means fail with an empty message; success with
                        // isOperateSuccess means success with getErrorMsg; success without it
                        // means fail with getErrorMsg; anything else means fail with getMessage.
                        if (entity1 == null) {
                            fragment.onCollectOperateFail(entity, "", isAdd);
                        } else if (entity1.isSuccess()) {
                            if (entity1.isOperateSuccess()) {
                                fragment.onCollectOperateSuccess(entity, entity1.getErrorMsg(), isAdd);
                            } else {
                                fragment.onCollectOperateFail(entity, entity1.getErrorMsg(), isAdd);
                            }
                        } else {
                            fragment.onCollectOperateFail(entity, entity1.getMessage(), isAdd);
                        }
                    }
                });
            }
        });
        privacyRequest.body("action", isAdd ? "add" : "del");
        if (isAdd) {
            // Adding sends type 3 and the raw xid as a string; deleting sends no type and an id
            // built by AppUtil.formatId(3, xid).
            privacyRequest.body("type", 3).body("id", String.valueOf(entity.getXid()));
        } else {
            privacyRequest.body("id", AppUtil.formatId(3, entity.getXid()));
        }
        privacyRequest.setShouldCache(false);
        privacyRequest.converter(new UnzipConverter<CommEntity>());
        privacyRequest.needCookie();
        // Filed under the presenter tag, so cancelRequest and nextPage both cancel a pending
        // collect.
        RequestManager.executeRequest(privacyRequest, this);
    }

    /**
     * Reports an article with a reason; the result mapping matches collect's, without the isAdd
     * flag.
     */
    public void report(final Article entity, String reason) {

        PrivacyRequest<CommEntity> reportRequest = new PrivacyRequest<>(1, getReportUrl(),
                CommEntity.class, new CallBack() {
            @Override
            public void onResponse(Object o) {
                handleReportEntity((CommEntity) o);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull ArticleRecommendFragment uiObject) {
                        applyToFragment(uiObject);
                    }

                    public void applyToFragment(@NonNull ArticleRecommendFragment fragment) {
                        // The error text comes from VolleyErrorUtils, not a fixed string as in the
                        // follow calls.
                        fragment.onReportFail(entity, VolleyErrorUtils.convertErrorToMessage(error));
                    }
                });
            }

            public void handleReportEntity(final CommEntity entity1) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull ArticleRecommendFragment uiObject) {
                        applyToFragment(uiObject);
                    }

                    public void applyToFragment(@NonNull ArticleRecommendFragment fragment) {
                        if (entity1 == null) {
                            fragment.onReportFail(entity, "");
                        } else if (entity1.isSuccess()) {
                            if (entity1.isOperateSuccess()) {
                                fragment.onReportSuccess(entity, entity1.getErrorMsg());
                            } else {
                                fragment.onReportFail(entity, entity1.getErrorMsg());
                            }
                        } else {
                            fragment.onReportFail(entity, entity1.getMessage());
                        }
                    }
                });
            }
        });
        reportRequest.setShouldCache(false);
        reportRequest.converter(new UnzipConverter<CommEntity>());
        // The article's xid is sent with the reason given by the caller.
        reportRequest.body("xid", entity.getXid());
        reportRequest.body("reason", reason);
        reportRequest.needCookie();
        RequestManager.executeRequest(reportRequest, this);
    }

    public void refreshVoteCount(final long articleId) {
        // Like onPraise, this leaves other requests under the presenter tag running.
        String url = String.format(Locale.getDefault(), API.ARTICLE_ATTITUDE_OBTAIN_VOTE_URL, articleId);

        PrivacyRequest<AttitudeVoteResponse> request = new PrivacyRequest<>(url, AttitudeVoteResponse.class,
                new CallBack() {
            @Override
            public void onResponse(Object o) {
                handleVoteResponse((AttitudeVoteResponse) o);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }

            public void handleVoteResponse(final AttitudeVoteResponse vote) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull ArticleRecommendFragment uiObject) {
                        applyToFragment(uiObject);
                    }

                    public void applyToFragment(@NonNull ArticleRecommendFragment fragment) {
                        // The response is passed to the fragment as it is, with no success check
                        // here.
                        fragment.onRefreshVoteSuccess(vote);
                    }
                });
            }
        });
        request.converter(new UnzipConverter<AttitudeVoteResponse>());
        request.setShouldCache(false);
        executeRequest(request, this);
    }

    /**
     * Called only after a successful refresh, so next pages never report exposures; top ads, then
     * focus items, then list ads are sent.
     */
    private void exposeAds(HomeRecommendEntity entity) {
        if (entity != null) {
            List<BaseFeedEntity> topAds = entity.getTopAd();
            List<BaseFeedEntity> adList = entity.getAdList();
            List<BaseFeedEntity> focusList = entity.getFocusList();
            if (topAds != null && topAds.size() > 0) {
                for (BaseFeedEntity topAd : topAds) {
                    // An item whose exposure list is null or empty is skipped; a null list of
                    // items skips that group.
                    if (topAd.getExposureUrl() != null && topAd.getExposureUrl().size() > 0) {
                        ExposeExtension.INSTANCE.exposeUrls(topAd.getExposureUrl());
                    }
                }
            }
            if (focusList != null && focusList.size() > 0) {
                for (BaseFeedEntity focus : focusList) {
                    if (focus.getExposureUrl() != null && focus.getExposureUrl().size() > 0) {
                        ExposeExtension.INSTANCE.exposeUrls(focus.getExposureUrl());
                    }
                }
            }
            if (adList != null && adList.size() > 0) {
                for (BaseFeedEntity ad : adList) {
                    if (ad.getExposureUrl() != null && ad.getExposureUrl().size() > 0) {
                        ExposeExtension.INSTANCE.exposeUrls(ad.getExposureUrl());
                    }
                }
            }
        }
    }

    /**
     * Parses through the parent converter, then removes from the article list the first top item
     * and every focus item found in it, unless the matching article is a special resource.
     */
    class ArticleListConverter extends RemoveDuplicateConverter<HomeRecommendEntity> {
        private ArticleListConverter() {
        }

        @Override
        public HomeRecommendEntity convert(Type t, String body) throws IOException {
            HomeRecommendEntity entity = super.convert(t, body);
            // Example: top=[A], focus=[C], articles=[A,B,C], none special, gives articles=[B]; if
            // A in the articles is special, it stays.
            List<BaseFeedEntity> top = entity.getTopList();
            List<BaseFeedEntity> list = entity.getArticles();
            List<BaseFeedEntity> recom = entity.getFocusList();
            if (null != top && top.size() > 0 && null != list && list.size() > 0) {
                BaseFeedEntity topEntity = top.get(0);
                // contains, indexOf and remove all rely on BaseFeedEntity equality, and the
                // special flag is read from the list's copy, not from the top item.
                if (list.contains(topEntity) && !list.get(list.indexOf(topEntity)).isSpecialResource()) {
                    //不是指定资源, 则去重
                    list.remove(topEntity);
                }
            }
            if (null != recom && !recom.isEmpty() && null != list && list.size() > 0) {
                for (BaseFeedEntity recomEntity : recom) {
                    // remove(Object) drops only the first equal article, so a focus item that
                    // appears twice in the list leaves one copy.
                    if (list.contains(recomEntity) && !list.get(list.indexOf(recomEntity)).isSpecialResource()) {
                        //不是指定资源, 则去重
                        list.remove(recomEntity);
                    }
                }

            }
            return entity;
        }
    }

    /**
     * Builds the recommend list url; the uid is appended when logged in.
     */
    private String buildRecommendUrl() {
        // The template gets deviceId, offset, limit, page and the news, bbs, video and xbb
        // timestamps, in that order, so its placeholders must follow that order.
        String deviceId = DeviceUtilKt.getDeviceId(XcarKt.sGetApplicationContext());
        String url = String.format(Locale.getDefault(), API.ARTICLE_RECOMMEND_URL, deviceId, getOffset(),
                getLimit(), page, newsTimeStamp, bbsTimeStamp, videoTimeStamp, xbbTimeStamp);

        if (LoginUtil.getInstance().checkLogin()) {
            // The uid is read from the login state each time, so a login or logout changes the
            // next url.
            url += "&uid=" + LoginUtil.getInstance().getUid();
        }

        return url;
    }

    private String getReportUrl() {
        // The report request uses a fixed url with no per-article parts; the xid goes in the body.
        return API.XBB_REPORT_URL;
    }

    public String getDropDownAdUrl() {
        // Null after a refresh with no drop-down ad or with no images.
        return dropDownAdUrl;
    }

    public BaseFeedEntity getDropDownAd() {
        // Keeps the last ad seen; a refresh without one does not clear it.
        return dropDownAd;
    }

    public String getDropDownAdTitle() {
        // Taken from the same ad as getDropDownAd, so it also survives refreshes that have no ad.
        return dropDownAdTitle;
    }
}
