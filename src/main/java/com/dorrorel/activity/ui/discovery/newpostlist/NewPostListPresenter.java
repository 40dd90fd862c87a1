/*
 * Loads a forum's header (forum info, collect status, sub-forum pages and top posts) and toggles
 * whether the forum is collected, delivering results to a NewPostListInteractor. onCreate
 * registers three requests: id -1 for the network header, -2 for the collect toggle and -3 for the
 * cached header. loadHeader, collect and loadCache start them by those ids. Each factory reads
 * forumId when it builds its observable, so setIntenData must run before a request starts. The
 * cached header sets headerLoaded, which the network header's failure handler passes on, and a
 * successful toggle flips collected, which chooses the next toggle action.
 */
package com.dorrorel.activity.ui.discovery.newpostlist;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.PostBaseData;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.PostListHeaderResp;
import com.dorrorel.activity.ui.pub.service.SearchNewService;
import com.dorrorel.activity.util.ExposeExtension;
import com.dorrorel.comp.geo.utils.CityMemory;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.network.RetrofitManager;
import com.dorrorel.data.entity.Forum;
import com.dorrorel.data.entity.ForumCollectEntity;
import com.dorrorel.lib.rx.BasePresenter;
import com.dorrorel.lib.rx.ResultFunc;
import com.dorrorel.lib.rx.Strategy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import nucleus5.presenter.Factory;

public class NewPostListPresenter extends BasePresenter<NewPostListInteractor> {

    private int forumId;
    private String forumName;
    private boolean subForum;
    /**
     * Stays -10 until setIntenData or setmFromType replaces it.
     */
    private int fromType = -10;
    /**
     * Chooses the action of the next toggle request. The presenter flips it only after a
     * successful toggle; setCollected lets the caller set it directly.
     */
    private boolean collected;
    private CityMemory cityMemory;
    /**
     * Set true when the cached header renders successfully and false when the cache read fails. It
     * is passed to showFailure when the network header fails.
     */
    private boolean headerLoaded;
    private PostService postService;
    private SearchNewService searchService;
    /**
     * Holds the last ad-plus-top-posts list built by either header path; getTopPostNum reports its
     * size.
     */
    private List<PostBaseData> topPostList;

    /**
     * Both services are created from the shared Retrofit instance here, so the request factories
     * can use them without null checks.
     */
    public NewPostListPresenter() {
        postService = RetrofitManager.INSTANCE.getRetrofit().create(PostService.class);
        searchService = RetrofitManager.INSTANCE.getRetrofit().create(SearchNewService.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // Created here; getmCityMemory also creates it lazily if it is read before onCreate.
        cityMemory = new CityMemory();
        // These calls only register the requests; nothing runs until loadHeader, collect or
        // loadCache starts the matching id.
        produceHeader();
        produceCacheHeader();
        produceCollect();
    }

    public void setIntenData(int forumId, String forumName, boolean subForum, int fromType) {
        this.forumId = forumId;
        this.forumName = forumName;
        this.subForum = subForum;
        this.fromType = fromType;
    }

    public void loadCache() {
        start(-3);
    }

    public void loadHeader() {
        start(-1);
    }

    public void collect() {
        start(-2);
    }

    private void produceCacheHeader() {
        produce(-3, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<PostListHeaderResp>>() {
            @Override
            public Observable<PostListHeaderResp> create() {
                // Passing true as the third argument selects the cache query. ResultFunc unwraps
                // the Result envelope into the response type, the request runs on the io scheduler
                // and the callbacks run on the main thread.
                return postService.getHeader(forumId, 1, true)
                        .map(new ResultFunc<PostListHeaderResp>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<NewPostListInteractor, PostListHeaderResp>() {
            @Override
            public void accept(NewPostListInteractor interactor, PostListHeaderResp resp) throws Exception {
                switch (resp.getErrorCode()) {
                    // Error code 1 is the only success case; any other code shows the empty state
                    // with the server's message.
                    case 1:
                        headerLoaded = true;
                        interactor.renderForumInfo(PostListHelper.converForumInfo(resp));
                        interactor.renderCollectStatus(resp.isCollected());
                        interactor.renderSuBForumList(PostListHelper.converSubForumInfo(resp.getSubForumList()));
                        topPostList = PostListHelper.converTopPostList(resp.getToAds(), resp.getTopList());
                        // The second argument is true only for more than two items. For example,
                        // one ad plus two top posts gives 3 and true, while two top posts alone
                        // give false.
                        interactor.renderTopPostList(topPostList, topPostList.size() > 2);

                        break;
                    default:
                        interactor.showEmpty(resp.getErrorMsg());
                        break;
                }
            }
        }, new BiConsumer<NewPostListInteractor, Throwable>() {
            @Override
            public void accept(NewPostListInteractor interactor, Throwable throwable) throws Exception {
                // A failed cache read only clears headerLoaded and shows nothing, so the network
                // path reports errors.
                headerLoaded = false;
            }
        });
    }


    private void produceHeader() {
        produce(-1, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<PostListHeaderResp>>() {
            @Override
            public Observable<PostListHeaderResp> create() {
                // Same request as the cached path, but with false as the cache flag.
                return postService.getHeader(forumId, 1, false)
                        .map(new ResultFunc<PostListHeaderResp>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<NewPostListInteractor, PostListHeaderResp>() {
            @Override
            public void accept(NewPostListInteractor interactor, PostListHeaderResp resp) throws Exception {
                switch (resp.getErrorCode()) {
                    case 1:
                        interactor.renderForumInfo(PostListHelper.converForumInfo(resp));
                        interactor.renderCollectStatus(resp.isCollected());
                        interactor.renderSuBForumList(PostListHelper.converSubForumInfo(resp.getSubForumList()));
                        topPostList = PostListHelper.converTopPostList(resp.getToAds(), resp.getTopList());
                        interactor.renderTopPostList(topPostList, topPostList.size() > 2);
                        // Ad exposure URLs are reported only after a network header, never after a
                        // cached one.
                        exposeAds(resp);
                        break;
                    default:
                        interactor.showEmpty(resp.getErrorMsg());
                        break;
                }
            }
        }, new BiConsumer<NewPostListInteractor, Throwable>() {
            @Override
            public void accept(NewPostListInteractor interactor, Throwable throwable) throws Exception {
                // The message comes from the app's string resources, and headerLoaded tells the
                // view whether the cached header already rendered.
                interactor.showFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error), headerLoaded);
            }
        });
    }

    private void produceCollect() {
        produce(-2, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<ForumCollectEntity>>() {
            @Override
            public Observable<ForumCollectEntity> create() {
                // The action is read from collected when the observable is built: false sends
                // "add" and true sends "del".
                return searchService.forumCollect(collected ? "del" : "add", forumId)
                        .map(new ResultFunc<ForumCollectEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<NewPostListInteractor, ForumCollectEntity>() {
            @Override
            public void accept(NewPostListInteractor interactor, ForumCollectEntity entity) throws Exception {
                if (entity.isOperationSuccess()) {
                    // Flipping only on success keeps collected in step with the server, so the
                    // next call sends the opposite action.
                    collected = !collected;
                    interactor.onCollectSuccess(entity.getErrorMsg());
                } else {
                    interactor.onCollectFailed(entity.getErrorMsg());
                }
            }
        }, new BiConsumer<NewPostListInteractor, Throwable>() {
            @Override
            public void accept(NewPostListInteractor interactor, Throwable throwable) throws Exception {
                interactor.onCollectFailed(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
            }
        });
    }

    public int getTopPostNum() {
        // Returns 0 until a header success has built topPostList.
        return topPostList != null ? topPostList.size() : 0;
    }

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public int getForumId() {
        return forumId;
    }

    public void setmForumId(int mForumId) {
        this.forumId = mForumId;
    }

    public int getmFromType() {
        return fromType;
    }

    public void setmFromType(int fromType) {
        this.fromType = fromType;
    }

    public boolean isSubForum() {
        return subForum;
    }

    public void setSubForum(boolean subForum) {
        this.subForum = subForum;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public CityMemory getmCityMemory() {
        if (cityMemory == null) {
            cityMemory = new CityMemory();
        }
        return cityMemory;
    }


    /**
     * Builds a new Forum from the current id and name on each call.
     */
    public Forum getForum() {
        Forum forum = new Forum();
        forum.setId(forumId);
        forum.setName(forumName);
        return forum;
    }

    private void exposeAds(PostListHeaderResp resp) {
        // Any exception here, including a null ad from getToAds, is caught and printed so it never
        // leaves the success handler.
        try {
            ExposeExtension.INSTANCE.exposeUrls(resp.getToAds().getExposureUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
