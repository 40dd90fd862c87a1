/*
 * Drives the article home fragment: it fires network requests for the update check, the message
 * and order counts, XBB news and share reporting, and loads hot-search data through a Retrofit
 * service. While a fragment is attached, the presenter is registered with SubscribeManager.
 * Subscription changes then come back through onDatabaseUpdated, which filters and orders the
 * subscribed channels before handing them to the view. Results meant for the fragment are either
 * checked against getView() for null or routed through stashOrRun. Requests are tagged either with
 * the presenter or with a fixed string, and the string tags let a refresh cancel its own earlier
 * request.
 */
package com.dorrorel.activity.ui.articles.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.foolchen.lib.tracker.Tracker;
import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.converter.ConverterImpl;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.articles.ArticlesFragment;
import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.pub.service.SearchService;
import com.dorrorel.activity.ui.xbb.inter.XBBShareCollectEvent;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.IDatabaseUpdateListener;
import com.dorrorel.comp.db.article.SubscribeExtensionKt;
import com.dorrorel.comp.db.article.SubscribeManager;
import com.dorrorel.comp.db.article.data.Channel;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.network.RetrofitManager;
import com.dorrorel.core.utils.SharePreferenceUtil;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.CheckVersion;
import com.dorrorel.data.entity.HotSearch;
import com.dorrorel.data.entity.PersonalCenterMsgNumber;
import com.dorrorel.data.entity.Response;
import com.dorrorel.data.entity.XbbTopicNews;
import com.dorrorel.lib.rx.ResultFunc;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticlesPresenter extends BasePresenter<ArticlesFragment> implements IDatabaseUpdateListener<SubscribeManager> {

    /**
     * Created once per presenter from the shared Retrofit instance and used by both hot-search
     * loaders.
     */
    private SearchService searchService = RetrofitManager.INSTANCE.getRetrofit().create(SearchService.class);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests that were executed with this presenter as their tag.
        cancelAllRequest(this);
    }

    //检查版本更新
    public void checkUpdate() {
        // The result reaches the view only when both the parsed version and the view are non-null.
        // Network errors go to an empty handler, so no callback reaches the fragment on failure.
        String url = API.CHECK_NEW_VERSION_URL;
        PrivacyRequest<CheckVersion> request = new PrivacyRequest<>(url, CheckVersion.class, new CallBack<CheckVersion>() {
            @Override
            public void onResponse(CheckVersion response) {
                handleVersion(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            public void handleVersion(final CheckVersion version) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (version != null && getView() != null) {
                            getView().onCheckUpdateSuccess(version);
                        }
                    }
                });
            }

        });
        request.converter(new ConverterImpl<CheckVersion>());
        RequestManager.executeRequest(request, this);
    }

    @Override
    protected void onTakeView(ArticlesFragment articlesFragment) {
        super.onTakeView(articlesFragment);
        // Paired with unregister in onDropView, so the listener registration follows the attached
        // view.
        SubscribeManager.INSTANCE.register(this);
    }

    @Override
    protected void onDropView() {
        super.onDropView();
        SubscribeManager.INSTANCE.unregister(this);
    }

    @Override
    public void onDatabaseUpdated(SubscribeManager item) {
        // Read once, before the loop, so the null check below and the delivery use the same
        // reference.
        final ArticlesFragment view = getView();
        List<Channel> channels = item.getSubscriptions().getChannels();
        final List<Channel> list = new ArrayList<>();
        for (Channel channel : channels) {
            if (!channel.getSubscribed()) continue;
            if (channel.getType() == 10) continue;
            if (channel.getType() == 2) continue;
            if (channel.getType() == 1 && channel.getChannelId() == 1L) {
                list.add(0, channel);// 置于首位
                continue;
            }
            if (channel.getType() == 5 && channel.getChannelId() == 30L) {
                // With zero or one channel already collected, the channel is appended, which puts
                // it at index 0 or 1.
                if (list.size() > 1) {
                    list.add(1, channel);// 置于第二位
                } else {
                    list.add(channel);
                }
                continue;
            }
            list.add(channel);
        }

        // The self-media entry is added unless the stored preference is false; a missing
        // preference counts as true. Continuing the example, min(2, 4) = 2 gives [B, C,
        // self-media, A, D].
        boolean isInsert = SharePreferenceUtil.getBooleanValue(XcarKt.sGetApplicationContext(), "self_media_is_show", true);
        if (isInsert){
            // Runs after the loop so it lands third, behind the pinned channels. With fewer than
            // two channels in the list it is appended instead.
            list.add(Math.min(2, list.size()), SubscribeExtensionKt.getSelfMediaChannel());
        }


        // When no view is attached, a tracking event records the unfiltered channel list. The
        // filtered list is then handed to stashOrRun, whose runnable receives the fragment and
        // delivers it.
        if (view != null) {
            view.onSubscriptionsLoaded(list);
        } else {
            Map<String,Object> map = new HashMap<>();
            map.put("fagment",true);
            map.put("data",item.getSubscriptions().getChannels());
            Tracker.INSTANCE.trackEvent("ArticlesBug",map);
            stashOrRun(new PresenterRunnableImpl() {
                @Override
                public void iRun(@NonNull ArticlesFragment helper) {
                    applySubscriptions(helper);
                }

                public void applySubscriptions(ArticlesFragment helper) {
                    helper.onSubscriptionsLoaded(list);
                }
            });
        }
    }


    /***
     * 刷新未读信息数字
     */
    public void refreshMsgNumber() {

        final String url = API.REFRESH_MSG_NUMBER;
        String tag = "fresh_num";
        // Any earlier request under the same tag is cancelled first, so repeated refreshes do not
        // stack up requests under this tag.
        cancelAllRequest(tag);
        PrivacyRequest<PersonalCenterMsgNumber> request = new PrivacyRequest<PersonalCenterMsgNumber>(url, PersonalCenterMsgNumber.class, new CallBack<PersonalCenterMsgNumber>() {

            @Override
            public void onResponse(PersonalCenterMsgNumber response) {
                handleMessageCount(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            public void handleMessageCount(final PersonalCenterMsgNumber msgNumber) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        NavigationActivity.showMessageCount(msgNumber);
                    }
                });
            }

        }, new CacheCallBack<PersonalCenterMsgNumber>() {
            @Override
            public void onCacheResponse(PersonalCenterMsgNumber response) {
                handleCachedMessageCount(response);
            }

            @Override
            public void onCacheErrorResponse(VolleyError error) {

            }

            public void handleCachedMessageCount(final PersonalCenterMsgNumber msgNumber) {
                // The cached result is shown only when it reports success, while the network
                // result above is passed to showMessageCount without that check.
                if (msgNumber != null && msgNumber.isSuccess()) {
                    NavigationActivity.showMessageCount(msgNumber);
                }
            }



        }) {
            @Override
            public String getCacheKey() {
                // Appending the logged-in uid keeps a separate cached count for each account, so
                // one user's cached number is not read for another.
                return url + LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid();
            }
        };


        // Sent with cookies, a cache-then-network policy and caching enabled, so the cache
        // callback above has stored data to read.
        request.needCookie();
        request.setPolicy(RequestPolicy.CACHE_THEN_NET);
        request.converter(new UnzipConverter<PersonalCenterMsgNumber>());
        request.setShouldCache(true);
        RequestManager.executeRequest(request, tag);
    }


    /**
     * Fetches the XBB new-message state and updates the navigation badge. The tag is set on the
     * request itself, and the request is executed with the presenter as owner.
     */
    public void refreshXbbNews() {

        String tag = "refresh_xbb_news";
        cancelAllRequest(tag);
        PrivacyRequest<XbbTopicNews> request = new PrivacyRequest<XbbTopicNews>(API.XBB_NEW_MSG, XbbTopicNews.class, new CallBack<XbbTopicNews>() {

            @Override
            public void onResponse(XbbTopicNews response) {
                handleXbbNews(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            public void handleXbbNews(@NonNull final XbbTopicNews news) {
                // This runnable is run directly rather than through stashOrRun.
                new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        // The badge is updated when none is currently marked as shown, or whenever
                        // getIsInsider() returns 1, even if one is already shown.
                        if (!NavigationActivity.mShowXbbNews || news.getIsInsider() == 1) {
                            NavigationActivity.showXbbTopicNews(news.getHasRed(), news.getIsInsider());
                        }
                    }
                }.run();
            }

        });

        request.needCookie();
        request.setPolicy(RequestPolicy.DEFAULT);
        request.converter(new UnzipConverter<XbbTopicNews>());
        request.setTag(tag);
        RequestManager.executeRequest(request, this);
    }


    /**
     * 获取订单数量
     */
    public void getGoGoOrderNum() {
        // Reuses the message-count endpoint but reads only the order count from it, without
        // caching or a cancel tag. The count is delivered to the fragment only on success.
        final String url = API.REFRESH_MSG_NUMBER;
        PrivacyRequest<PersonalCenterMsgNumber> request = new PrivacyRequest<PersonalCenterMsgNumber>(url, PersonalCenterMsgNumber.class, new CallBack<PersonalCenterMsgNumber>() {

            @Override
            public void onResponse(PersonalCenterMsgNumber response) {
                handleOrderNum(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            public void handleOrderNum(@Nullable final PersonalCenterMsgNumber msgNumber) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull ArticlesFragment helper) {
                        applyOrderNum(helper);
                    }

                    public void applyOrderNum(@NonNull final ArticlesFragment articlesFragment) {
                        if (msgNumber != null && msgNumber.isSuccess()) {
                            articlesFragment.getOrderNumSuccess(msgNumber.getGogoOrderNum());
                        }
                    }

                });
            }

        });
        request.needCookie();
        request.converter(new UnzipConverter<PersonalCenterMsgNumber>());
        RequestManager.executeRequest(request, this);
    }


    /**
     * 上报分享收集事件
     */
    public void collectXBBShare(XBBShareCollectEvent collectEvent) {
        // A null event sends nothing.
        if (collectEvent == null) {
            return;
        }
        // The result handler is empty, so nothing is reported back. The five event fields are sent
        // as body parameters, and caching is off so each call goes out.
        PrivacyRequest<Response> collectRequest = new PrivacyRequest<Response>(1, API.XBB_COLLECT_SHARE, Response.class, new CallBack<Response>() {

            @Override
            public void onResponse(Response response) {
                handleCollectResult(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            protected void handleCollectResult(final Response response) {

            }

        });
        collectRequest.body("xid", collectEvent.getXid());
        collectRequest.body("type", collectEvent.getType());
        collectRequest.body("channel", collectEvent.getChannel());
        collectRequest.body("state", collectEvent.getState());
        collectRequest.body("position", collectEvent.getPosition());
        collectRequest.setShouldCache(false);
        collectRequest.converter(new UnzipConverter<Response>());
        collectRequest.needCookie();
        RequestManager.executeRequest(collectRequest, "COLLECT_SHARE");

    }


    /**
     * Both hot-search loaders run the same chain and differ only in the boolean passed to
     * getHotSearchData. The call runs on the io scheduler and results arrive on the Android main
     * thread. The view is refreshed only when both the result and the view are non-null.
     */
    public void loadCacheHotSearch(){
        searchService.getHotSearchData(0,true)
                .map(new ResultFunc<HotSearch>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HotSearch>() {
                    @Override
                    public void accept(HotSearch hotSearch) throws Exception {
                        handleHotSearch(hotSearch);
                    }

                    public void handleHotSearch(HotSearch hotSearch){
                        if (hotSearch != null &&getView() != null) {
                            getView().refreshHotSearch(hotSearch);
                        }
                    }
                    
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors end in an empty handler, so a failed load leaves the current
                        // hot-search display unchanged.
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable){

                    }
                });
        

    }

    /**
     * Same chain as loadCacheHotSearch, with false as the flag.
     */
    public void loadHotSearch(){
        searchService.getHotSearchData(0,false)
                .map(new ResultFunc<HotSearch>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HotSearch>() {
                    @Override
                    public void accept(HotSearch hotSearch) throws Exception {
                        handleHotSearch(hotSearch);
                    }

                    public void handleHotSearch(HotSearch hotSearch){
                        if (hotSearch != null &&getView() !=null) {
                            getView().refreshHotSearch(hotSearch);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable){

                    }

                });
        

    }






}
