/*
 * Follows or unfollows a recommended user and pages the list of users shown under "might be
 * interested", both through cookie-bearing PrivacyRequests queued under this presenter. Responses
 * reach the fragment through stashOrRun, and a successful follow is also posted on the default
 * EventBus as a FollowChangedEvent. irUserOffset moves forward by pageSize only when a user page
 * arrives, so each refreshUser call asks for the next block of users.
 */
package com.dorrorel.activity.ui.articles.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.articles.ArticlePostFragment;
import com.dorrorel.activity.ui.articles.adapter.ArticlePostListPagerAdapter;
import com.dorrorel.activity.ui.articles.holder.ArticlePostRecommendUserItemHolder;
import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.ui.user.Event.FollowEvent;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.PostIrUserEntities;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ArticlePostPresenter extends BasePresenter<ArticlePostFragment> {
    /**
     * The step added to irUserOffset after each non-null user page.
     */
    private final int pageSize = 10;
    /**
     * Read when refreshUser builds its URL and advanced only in its success callback; for example
     * 0, then 10, then 20, while a failure leaves it unchanged so the same block is asked for
     * again.
     */
    private int irUserOffset = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels both follow and user-list requests still queued under this presenter.
        RequestManager.cancelAll(this);
    }

    /**
     * 关注或者取消关注用户
     *
     * @param uid    目标用户
     * @param follow true 为请求关注，false 为请求取消关注
     */
    public void addOrRemoveFollow(final long uid, final boolean follow, final ArticlePostRecommendUserItemHolder holder, final RecyclerView recyclerView, final int position) {
        // Earlier requests under this presenter are cancelled before the follow request is built.
        cancelAllRequest(this);
        String url = API.FOLLOW_CANCEL_FOLLOW_URL;
        CallBack<FollowResponse> callback = new CallBack<FollowResponse>() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull ArticlePostFragment fragment) {
                        fragment.onFollowFailure(uid, holder, VolleyErrorUtils.convertErrorToMessage(fragment.getContext(), error));
                    }
                });
            }

            @Override
            public void onResponse(final FollowResponse response) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull ArticlePostFragment fragment) {
                        if (response == null) {
                            // A null response gets the follow-specific network error string, while
                            // transport errors are turned into a message by VolleyErrorUtils.
                            fragment.onFollowFailure(uid, holder, XcarKt.sGetApplicationContext().getString(R.string.text_follow_net_error));
                        } else if (!response.isSuccess()) {
                            // 请求失败回调
                            fragment.onFollowFailure(uid, holder, response.getMessage());
                        } else {
                            // The event carries the server's state and is posted before the
                            // fragment callback.
                            EventBus.getDefault().post(new FollowEvent.FollowChangedEvent(uid, response.getState()));
                            // 请求成功回调
                            fragment.onFollowSuccess(uid, response, holder, recyclerView, position, follow);
                        }
                    }
                });
            }
        };
        // 1: POST
        PrivacyRequest request = new PrivacyRequest<>(1, url, FollowResponse.class, callback);
        request.setShouldCache(false);
        request.converter(new UnzipConverter<FollowResponse>());
        request.needCookie();
        // The action value is 1 to follow and 2 to unfollow, sent with the target uid in the POST
        // body.
        request.body("action", (Object) (follow ? 1 : 2)).body("uid", uid);
        executeRequest(request, this);
    }

    /**
     * 刷新可能感兴趣的用户
     */
    public void refreshUser(final ArticlePostListPagerAdapter adapter, final List<Object> users) {
        CallBack<PostIrUserEntities> callback = new CallBack<PostIrUserEntities>() {
            @Override
            public void onResponse(final PostIrUserEntities entities) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull ArticlePostFragment fragment) {
                        // A response without a user list neither advances the offset nor calls the
                        // fragment, so the adapter gets no success or failure call.
                        if (entities != null && entities.getIrUserList() != null) {
                            irUserOffset = irUserOffset + pageSize;
                            fragment.refreshIrUserSuccess(entities, adapter, users);
                        }
                    }
                });
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull ArticlePostFragment fragment) {
                        // On failure the same adapter and list are handed back and the offset is
                        // not advanced.
                        fragment.refreshIrUserFailure(adapter, users);
                    }
                });
            }
        };
        // The offset is read now, when the request is built, so two calls made before either
        // response arrives ask for the same block.
        String url = String.format(API.POST_IR_USER_URL, irUserOffset);
        // 0: GET
        PrivacyRequest request = new PrivacyRequest<>(0, url, PostIrUserEntities.class, callback);
        request.needCookie();
        request.converter(new UnzipConverter<PostIrUserEntities>());
        RequestManager.executeRequest(request, this);
    }
}
