/*
 * Adds a forum to the user's favorites or removes it with one GET request, sent with cookies and
 * unzipped, and reports the outcome to a PostListFragment. Both the error and the response paths
 * hide the collect progress bar before showing success or a message.
 */
package com.dorrorel.activity.ui.discovery.presenter;

import android.support.annotation.NonNull;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.Request;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.discovery.PostListFragment;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.data.entity.ForumCollectEntity;

import java.util.Locale;

public class PostListPresenter extends BasePresenter<PostListFragment> {
    private int collectStatus = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests tagged with this are cancelled, so a pending collect's callbacks are dropped.
        RequestManager.cancelAll(this);
    }

    public void collect(final int forumId, final boolean isDelete) {
        // Example: isDelete true and forum 12 fill the format with del and then 12; the forum id
        // is passed as a string.
        String url = String.format(Locale.getDefault(), API.FAVORITE_COMMUNITY_ADD_DELETE_URL, isDelete ? "del" : "add", String.valueOf(forumId));
        PrivacyRequest<ForumCollectEntity> request = new PrivacyRequest<>(
                Request.Method.GET,
                url,
                ForumCollectEntity.class,
                new CallBack<ForumCollectEntity>() {
                    @Override
                    public void onResponse(@NonNull ForumCollectEntity response) {
                        handleCollect(response);
                    }

                    @Override
                    public void onErrorResponse(@NonNull VolleyError error) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                // The progress bar is hidden on failure too, then the Volley error
                                // is turned into a message using the view's context.
                                getView().onHideCollectProgressBar();
                                getView().onCollectOperationFail(VolleyErrorUtils.convertErrorToMessage(getView().getContext(), error));
                            }
                        });
                    }

                    public void handleCollect(ForumCollectEntity entity) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                getView().onHideCollectProgressBar();

                                if (entity.isOperationSuccess()) {
                                    // Passes !isDelete, so true means the forum was added and
                                    // false means it was removed.
                                    getView().onCollectOperationSuccess(!isDelete);
                                } else {
                                    // Covers every answer where isOperationSuccess is false,
                                    // showing the server's error message.
                                    getView().onCollectOperationFail(entity.getErrorMsg());
                                }
                            }
                        });
                    }
                });
        request.needCookie();
        request.converter(new UnzipConverter<ForumCollectEntity>());
        RequestManager.executeRequest(request, this);
    }
}
