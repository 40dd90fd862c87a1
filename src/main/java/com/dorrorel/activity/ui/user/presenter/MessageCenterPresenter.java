package com.dorrorel.activity.ui.user.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.RemoveDuplicateConverter;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.user.Event.FollowEvent;
import com.dorrorel.activity.ui.user.MessageCenterFragment;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.CommentReply;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.MessageCenterList;
import com.dorrorel.data.entity.MessageCenterListItem;
import com.dorrorel.data.entity.PersonalCenterMsgNumber;
import com.dorrorel.data.entity.Response;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for the message center list. It handles refresh, load-more with a 20-item page, follow
 * toggling, replies, the unread count and message deletion. Network list requests are tagged with
 * this presenter so they can be cancelled as a group.
 */
public class MessageCenterPresenter extends RefreshAndMorePresenter<MessageCenterFragment, MessageCenterList, MessageCenterList> {

    /**
     * 删除所有消息
     */
    public static final int TYPE_DELETE_MSG = 1;

    /**
     * 删除所有系统消息
     */
    public static int TYPE_DELETE_SYS_MSG = 2;

    /**
     * 删除动作为删除一条消息
     */
    public static final int ACTION_DELETE_SINGLE = 1;

    /**
     * 删除动作为删除一类消息
     */
    public static final int ACTION_DELETE_ALL = 2;

    private boolean loadingMore;

    private RemoveDuplicateConverter<MessageCenterList> converter;

    private int newMsgCount;

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // Page size. buildListUrl puts it into the URL together with the current offset.
        configLimit(20);
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * Cancels the list requests in flight and rolls back the page offset, so the next load asks
     * for the same page again.
     */
    public void cancelLoadNet() {
        cancelAllRequest(this);
        rollbackOffset();
    }

    /**
     * With isLoadCache true, the list is read only from the cache (CACHE_ONLY). Otherwise it uses
     * the default policy and the result is cached for later cache-only loads.
     */
    public void onRefresh(final boolean isLoadCache) {
        onRefreshStart();
        cancelAllRequest(this);

        PrivacyRequest<MessageCenterList> refreshRequest = new PrivacyRequest<MessageCenterList>(
                0,
                isLoadCache ? RequestPolicy.CACHE_ONLY : RequestPolicy.DEFAULT, buildListUrl(), MessageCenterList.class,
                new CallBack<MessageCenterList>() {
                    @Override
                    public void onResponse(MessageCenterList response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onErrorResponse(final com.foolchen.volley.VolleyError error) {
                        onRefreshFailure(error);
                    }

                    private void handleResponse(final MessageCenterList list) {
                        // A network response has arrived, so any cache-only load still pending is
                        // cancelled. This stops an older cached list from being applied over the
                        // fresh one.
                        cancelAllRequest("TAG_CACHE");
                        if (list == null) {
                            onRefreshFailure(R.string.text_net_error);
                            return;
                        }
                        if (list.isSuccess()) {
                            // Kept so that load-more can tell whether the divider falls inside a
                            // later page.
                            newMsgCount = list.getNewMsg();
                            // insert a divider item (type -1) after the new messages
                            if (list.getNewMsg() > 0 && list.getNewMsg() < list.getMsgList().size()
                                    && (getView() == null || getView().getItemCount() != 0)) {
                                MessageCenterListItem item = new MessageCenterListItem();
                                item.setType(-1);
                                list.getMsgList().add(list.getNewMsg(), item);
                            }
                            onRefreshSuccess(list);
                            // Paging ends when the server reports no more items.
                            onMoreFinal(!list.getHasMore());

                            stashOrRun(new UIRunnableImpl() {
                                @Override
                                public void uiRun() {
                                    stashOrRun(new UIRunnableImpl() {
                                        @Override
                                        public void uiRun() {
                                            // The new-message count is shown only when it is
                                            // positive.
                                            if (list.getNewMsg() > 0) {
                                                getView().showRefreshCount(list.getNewMsg());
                                            }
                                        }
                                    });
                                }
                            });

                        } else {
                            onRefreshFailure(list.getMessage());
                        }


                    }
                },
                new CacheCallBack<MessageCenterList>() {
                    @Override
                    public void onCacheResponse(MessageCenterList response) {
                        handleCache(response);
                    }

                    @Override
                    public void onCacheErrorResponse(VolleyError error) {
                    }

                    private void handleCache(MessageCenterList response) {
                        if (response != null && response.isSuccess()) {
                            onCacheSuccess(response);
                            onMoreFinal(!response.getHasMore());
                        } else {
                            // An unusable cached list clears the cached content already shown and
                            // marks the cache as not loaded.
                            stashOrRun(new PresenterRunnableImpl() {
                                @Override
                                public void iRun(@NonNull UIRunnableHelper helper) {
                                    applyToView((MessageCenterFragment) helper);
                                }

                                public void applyToView(@NonNull MessageCenterFragment view) {
                                    setCacheSuccess(false);
                                    view.clearCache();
                                }
                            });
                        }
                    }
                }
        ) {
            @Override
            public String getCacheKey() {
                // The user id is added to the cache key so that different accounts never read each
                // other's cached message list.
                return super.getCacheKey() + LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid();
            }
        };

        refreshRequest.needCookie();
        refreshRequest.setShouldCache(true);
        // A new converter is made on every refresh, and onLoadMore reuses it. So onRefresh must
        // run before the first onLoadMore.
        converter = new RemoveDuplicateConverter<>();
        converter.registerBooleanTypeAdapter();
        refreshRequest.converter(converter);

        // Cache-only loads use the "TAG_CACHE" tag, not this presenter. The cancelAllRequest(this)
        // at the start of the next refresh leaves them alone, and the network handler cancels them
        // explicitly.
        executeRequest(refreshRequest, isLoadCache ? "TAG_CACHE" : this);
    }

    private String buildListUrl() {
        return String.format(Locale.getDefault(), API.MESSAGE_CENTER_LIST, getOffset(), getLimit());
    }

    public void onLoadMore() {
        // Stays true until the load-more request returns or fails. isLoadingMore exposes it so a
        // second load is not started meanwhile.
        loadingMore = true;
        cancelAllRequest(this);

        PrivacyRequest<MessageCenterList> loadMoreRequest
                = new PrivacyRequest<MessageCenterList>(0, buildListUrl(), MessageCenterList.class,
                new CallBack<MessageCenterList>() {
                    @Override
                    public void onResponse(MessageCenterList response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onErrorResponse(com.foolchen.volley.VolleyError error) {
                        loadingMore = false;
                        onMoreFailure(R.string.text_net_error);
                    }

                    private void handleResponse(final MessageCenterList list) {
                        loadingMore = false;
                        // A null body is treated as the end of the list, not as an error.
                        if (list == null) {
                            onMoreFinal(true);
                        } else if (list.isSuccess()) {
                            stashOrRun(new UIRunnableImpl() {
                                @Override
                                public void uiRun() {
                                    // itemCount - 1 is treated as the count of items already
                                    // shown. Example: newMsgCount 25, itemCount 21 (20 shown) and
                                    // a page of 20 gives 25 in [20, 40), so the divider goes at
                                    // page index 5.
                                    if (getView() != null && newMsgCount >= getView().getItemCount() - 1
                                            && newMsgCount < getView().getItemCount() - 1 + list.getMsgList().size()) {
                                        MessageCenterListItem item = new MessageCenterListItem();
                                        item.setType(-1);
                                        list.getMsgList().add(newMsgCount - (getView().getItemCount() - 1), item);
                                    }
                                }
                            });
                            onMoreSuccess(list);
                            onMoreFinal(!list.getHasMore());
                        } else {
                            onMoreFailure(list.getMessage());
                        }
                    }
                }
        );
        loadMoreRequest.needCookie();
        loadMoreRequest.setShouldCache(false);
        loadMoreRequest.converter(converter);
        executeRequest(loadMoreRequest, this);
    }

    /**
     * isFollow is sent unchanged as "action". The server's reply decides the new state that is
     * reported.
     */
    public void onFollow(final int position, int isFollow, final long uid) {
        PrivacyRequest<FollowResponse> request = new PrivacyRequest<FollowResponse>(1,
                API.FOLLOW_CANCEL_FOLLOW_URL, FollowResponse.class, new CallBack<FollowResponse>() {
            @Override
            public void onResponse(FollowResponse response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(com.foolchen.volley.VolleyError error1) {
                final com.foolchen.volley.VolleyError e = error1;
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        applyToView((MessageCenterFragment) helper);
                    }

                    public void applyToView(@NonNull MessageCenterFragment view) {
                        view.onFocusFailed(e.getMessage(), position);
                    }
                });
            }

            private void handleResponse(final FollowResponse baseEntity) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (baseEntity == null) {
                            if (getView() != null) {
                                getView().onFocusFailed(null, position);
                            }
                        } else if (baseEntity.isSuccess()) {
                            stashOrRun(new UIRunnableImpl() {
                                @Override
                                public void uiRun() {
                                    if (getView() != null) {
                                        // Other screens are told about the new follow state only
                                        // while this view is attached, and before the view itself
                                        // is updated.
                                        EventBus.getDefault().post(new FollowEvent.FollowChangedEvent(uid, baseEntity.getState()));
                                        getView().onFocusSuccess(baseEntity, position);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
        request.body("action", isFollow);
        request.body("uid", uid);
        request.needCookie();
        request.converter(new UnzipConverter<FollowResponse>());
        executeRequest(request, this);
    }

    /**
     * Base parameters for a reply that has no parent comment (action 1). reply() adds the
     * parameters specific to each target.
     */
    public Map<String, Object> createDelayParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("action", 1);
        addCommonParams(params);
        return params;
    }

    /**
     * Parameters for a reply to a comment (action 2). The "parentId" key gets xbbId and
     * "commentId" gets parentId, so keep the argument order.
     */
    public Map<String, Object> createDelayParams(long parentId, long xbbId, String xbbContent, String msg) {
        Map<String, Object> params = new HashMap<>();
        params.put("parentId", xbbId);
        params.put("parentName", xbbContent);
        params.put("commentId", parentId);
        params.put("originalContent", msg);
        params.put("action", 2);
        addCommonParams(params);
        return params;
    }

    /**
     * Every reply carries device type 3 and the logged-in user's id and name.
     */
    private void addCommonParams(Map<String, Object> params) {
        params.put("deviceType", 3);
        params.put("uid", LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid());
        params.put("uname", LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUname());
    }

    /**
     * The caller's params map is changed in place. The item type picks the endpoint: 1, 2, 3 and 6
     * are handled. Any other type, or a null item, returns without sending anything.
     */
    public void reply(MessageCenterListItem item, String msg, Map<String, Object> params) {
        if (item == null) {
            return;
        }
        String url = null;
        // A missing web link is sent as an empty string rather than left out.
        String webLink = item.getWebLink() == null ? "" : item.getWebLink();
        //补充参数
        switch (item.getType()) {
            case 2: {//文章
                url = API.ARTICLE_COMMENT_URL;
                params.put("newsId", item.getNewsId());
                params.put("webLink", webLink);
                params.put("deviceType", 3);
                break;
            }
            case 1: {//小黑板
                url = API.XBB_ADD_COMMENT_URL;
                params.put("xbbid", item.getXbbId());
                params.put("webLink", webLink);
                params.put("originalContent", item.getContent());
                break;
            }
            case 3: {//小电视
                url = API.XTV_SEND_COMMENT;
                // For this endpoint "action" is always 2. It overwrites whatever createDelayParams
                // put there.
                params.put("action", 2);
                params.put("id", item.getXtvId());
                params.put("deviceType", 3);
                break;
            }
            case 6: {//X态度
                url = API.X_STANDPOINT_COMMENT;
                params.put("xid", item.getXid());
                params.put("type", item.isPositiveSide() ? 1 : 2);
                params.put("webLink", webLink);
                break;
            }
        }
        if (url == null) {
            return;
        }

        PrivacyRequest<CommentReply> request = new PrivacyRequest<CommentReply>(1
                , RequestPolicy.DEFAULT,
                url, CommentReply.class, new CallBack<CommentReply>() {
            @Override
            public void onResponse(CommentReply response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(com.foolchen.volley.VolleyError error) {
                final com.foolchen.volley.VolleyError e = error;
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        applyToView((MessageCenterFragment) helper);
                    }

                    public void applyToView(@NonNull MessageCenterFragment view) {
                        view.onReplyFailure(e != null ? e.getMessage() : null);
                    }
                });
            }

            private void handleResponse(final CommentReply reply) {
                if (reply == null) {
                    onErrorResponse(null);
                    return;
                }
                if (!reply.isSuccess()) {
                    stashOrRun(new PresenterRunnableImpl() {
                        @Override
                        public void iRun(@NonNull UIRunnableHelper helper) {
                            applyToView((MessageCenterFragment) helper);
                        }

                        public void applyToView(@NonNull MessageCenterFragment view) {
                            view.onReplyFailure(reply.getMessage());
                        }
                    });
                } else {
                    stashOrRun(new PresenterRunnableImpl() {
                        @Override
                        public void iRun(@NonNull UIRunnableHelper helper) {
                            applyToView((MessageCenterFragment) helper);
                        }

                        public void applyToView(@NonNull MessageCenterFragment view) {
                            view.onReplySuccess(item.getType(), reply.getMessage(), reply);
                        }
                    });
                }
            }
        });
        request.body(params);
        // The reply text is added last, so it overwrites any "content" key already in params.
        request.body("content", msg);
        request.setShouldCache(false);
        request.needCookie();
        request.converter(new UnzipConverter<CommentReply>());
        // Tagged "TAG_REPLY" rather than with this presenter, so cancelAllRequest(this) from
        // refresh or load-more is not aimed at a reply in progress.
        RequestManager.executeRequest(request, "TAG_REPLY");
    }

    public void refreshMsgNumber() {
        // Only one unread-count request runs at a time. A new call cancels the one before.
        cancelAllRequest("TAG_REFRESH_NUM");
        String url = API.REFRESH_MSG_NUMBER;
        PrivacyRequest<PersonalCenterMsgNumber> request =
                new PrivacyRequest<PersonalCenterMsgNumber>(url, PersonalCenterMsgNumber.class,
                        new CallBack<PersonalCenterMsgNumber>() {
                            @Override
                            public void onResponse(PersonalCenterMsgNumber response) {
                                handleResponse(response);
                            }

                            @Override
                            public void onErrorResponse(com.foolchen.volley.VolleyError error) {
                            }

                            private void handleResponse(final PersonalCenterMsgNumber number) {
                                stashOrRun(new PresenterRunnableImpl() {

                                    @Override
                                    public void iRun(@NonNull UIRunnableHelper helper) {
                                        applyToView((MessageCenterFragment) helper);
                                    }

                                    public void applyToView(@NonNull MessageCenterFragment view) {
                                        view.onShowRefreshMsgNumber(number);
                                        NavigationActivity.showMessageCount(number);
                                    }
                                });
                            }
                        }, new CacheCallBack<PersonalCenterMsgNumber>() {
                    @Override
                    public void onCacheResponse(PersonalCenterMsgNumber response) {
                        handleCache(response);
                    }

                    @Override
                    public void onCacheErrorResponse(VolleyError error) {
                    }

                    private void handleCache(PersonalCenterMsgNumber response) {

                    }
                }) {
                    @Override
                    public String getCacheKey() {
                        String uid = LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid();
                        // The cache key is the URL plus the user id, which keeps each account's
                        // counts apart.
                        return url + uid;
                    }
                };

        request.needCookie();
        // The cache is read before the network. The cache callback does nothing, so the view and
        // the navigation badge are updated only from the network response.
        request.setPolicy(RequestPolicy.CACHE_THEN_NET);
        request.converter(new UnzipConverter<PersonalCenterMsgNumber>());
        request.setShouldCache(true);
        RequestManager.executeRequest(request, "TAG_REFRESH_NUM");
    }

    public void deleteMessage(long id, final int type, final int action) {
        PrivacyRequest<Response> request = new PrivacyRequest<Response>(1,
                API.MESSAGE_CENTER_DELETE, Response.class,
                new CallBack<Response>() {
                    @Override
                    public void onResponse(Response response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onErrorResponse(com.foolchen.volley.VolleyError error) {
                        final com.foolchen.volley.VolleyError e = error;
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull UIRunnableHelper helper) {
                                applyToView((MessageCenterFragment) helper);
                            }

                            public void applyToView(@NonNull MessageCenterFragment view) {
                                view.onDeleteFailure(e.getMessage());
                            }
                        });
                    }

                    public void handleResponse(final Response response) {
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull UIRunnableHelper helper) {
                                applyToView((MessageCenterFragment) helper);
                            }

                            public void applyToView(@NonNull MessageCenterFragment view) {
                                // Success reports the action back, so the view can tell a single
                                // removal from clearing a whole type.
                                if (response.isSuccess()) {
                                    view.onDeleteSuccess(action, response.getMessage());
                                } else {
                                    view.onDeleteFailure(response.getMessage());
                                }
                            }
                        });
                    }
                });

        // Only a single delete sends "ids". For ACTION_DELETE_ALL, id is ignored and the server
        // gets just the type and action.
        if (action == ACTION_DELETE_SINGLE) {
            request.body("ids", id);
        }
        request.body("type", type);
        request.body("action", action);
        request.needCookie();
        request.converter(new UnzipConverter<Response>());
        executeRequest(request, this);
    }
}
