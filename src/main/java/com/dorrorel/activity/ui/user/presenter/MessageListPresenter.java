package com.dorrorel.activity.ui.user.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.converter.Converter;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.data.MessageEntity;
import com.dorrorel.activity.data.MessageListEntity;
import com.dorrorel.activity.request.RemoveDuplicateConverter;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.user.MessageListFragment;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.dao.MessageDao;
import com.dorrorel.comp.db.dao.MessageDraftDao;
import com.dorrorel.comp.db.data.Message;
import com.dorrorel.comp.db.data.MessageDraft;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.PersonalCenterMsgNumber;
import com.dorrorel.data.entity.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

/**
 * Presenter for the private message list. It pages the list from the network and attaches any
 * local draft or failed outgoing message to each entry before the page reaches the view.
 */
public class MessageListPresenter extends RefreshAndMorePresenter<MessageListFragment, MessageListEntity, MessageListEntity> {

    public static final int ACTION_DELETE_ONE_USER_ALL_MSG = 1;
    public static final int ACTION_DELETE_ONE_USER_ONE_MSG = 2;
    public static final int ACTION_DELETE_ALL_USER_ALL_MSG = 3;

    private Converter<MessageListEntity> converter;

    private boolean mLoadMore;

    private DaoSession mSession;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Twenty entries per page. getOffset() and getLimit() fill the list URL.
        configLimit(20);

        // One DAO session is kept for the presenter's lifetime and reused by every fillDrafts
        // call.
        mSession = new DaoMaster(AppSQLiteOpenHelper.getHelper(XcarKt.sGetApplicationContext()).getReadableDatabase()).newSession();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests are tagged either with this presenter or with string tags, so each tag has to
        // be cancelled on its own.
        cancelAllRequest(this);
        cancelAllRequest("MessageListPresenter");
        cancelAllRequest("PersonalMessagePresenter_delete_msg");
        cancelAllRequest("PersonalMessagePresenter_push");
    }

    public boolean isLoadMore() {
        return mLoadMore;
    }

    /**
     * Only requests tagged with this presenter are dropped. Cache-only reads and deletes use
     * string tags and keep running.
     */
    public void cancelRequest() {
        rollbackOffset();
        cancelAllRequest(this);
    }

    public void load(boolean readCache, String uid) {
        onRefreshStart();
        cancelAllRequest(this);

        // The format arguments are offset, limit and uid, in that order.
        String url = String.format(Locale.getDefault(), API.PERSONAL_MESSAGE_LIST_URL, getOffset(), getLimit(), uid);
        PrivacyRequest<MessageListEntity> request = new PrivacyRequest<>(url,
                MessageListEntity.class,
                new CallBack() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((MessageListEntity) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onRefreshFailure(error);
                    }

                    void handleResponse(MessageListEntity response) {
                        if (null == response) {
                            onRefreshFailure(R.string.text_net_error);
                        } else if (response.isSuccess()) {
                            onRefreshSuccess(response);
                            // After a successful refresh, the final flag from the response decides
                            // whether more pages can be requested.
                            onMoreFinal(response.isFinal());
                        } else {
                            onRefreshFailure(response.getMessage());
                        }
                    }
                },
                new CacheCallBack() {
                    @Override
                    public void onCacheResponse(Object response) {
                        handleCacheResponse((MessageListEntity) response);
                    }

                    @Override
                    public void onCacheErrorResponse(VolleyError error) {
                    }

                    void handleCacheResponse(final MessageListEntity response) {
                        // A cache miss or an unsuccessful cached body is reported to the fragment,
                        // and the cache-success flag is cleared.
                        if (null == response || !response.isSuccess()) {
                            stashOrRun(new PresenterRunnableImpl() {
                                @Override
                                public void iRun(@NonNull UIRunnableHelper fragment) {
                                    showCacheError((MessageListFragment) fragment);
                                }

                                void showCacheError(@NonNull MessageListFragment fragment) {
                                    fragment.onCacheError();
                                    setCacheSuccess(false);
                                }
                            });
                            return;
                        }

                        onCacheSuccess(response);
                        onMoreFinal(response.isFinal());
                    }
                });
        // The converter is built here and reused by loadNextPage, so load must run before
        // loadNextPage.
        converter = new MessageListConverter().registerBooleanTypeAdapter();
        request.converter(converter);
        // Only the first page is cached. A cache-only read uses a string tag, so a following
        // network load does not cancel it through cancelAllRequest(this).
        request.setShouldCache(true);
        request.needCookie();
        request.setPolicy(readCache ? RequestPolicy.CACHE_ONLY : RequestPolicy.DEFAULT);
        executeRequest(request, readCache ? "MessageListPresenter" : this);
    }

    public void loadNextPage(String uid) {
        // This stays true until the page's response or error arrives. Both paths reset it.
        mLoadMore = true;
        cancelAllRequest(this);
        String url = String.format(Locale.getDefault(), API.PERSONAL_MESSAGE_LIST_URL, getOffset(), getLimit(), uid);
        PrivacyRequest<MessageListEntity> request = new PrivacyRequest<>(url,
                MessageListEntity.class,
                new CallBack() {
                    @Override
                    public void onResponse(Object response) {
                        handleMoreResponse((MessageListEntity) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mLoadMore = false;
                        onMoreFailure(error);
                    }

                    void handleMoreResponse(MessageListEntity response) {
                        mLoadMore = false;
                        if (null == response) {
                            onMoreFailure(R.string.text_net_error);
                            return;
                        }

                        if (response.isSuccess()) {
                            onMoreSuccess(response);
                            onMoreFinal(response.isFinal());
                        } else {
                            // Unlike a refresh, a failed page shows the generic network error, not
                            // the server's message.
                            onMoreFailure(R.string.text_net_error);
                        }
                    }
                });
        request.converter(converter);
        request.setShouldCache(false);
        request.needCookie();
        executeRequest(request, this);
    }

    public void delete(final int action, final long id) {
        // Only one delete runs at a time. Starting another cancels the previous one.
        cancelAllRequest("PersonalMessagePresenter_delete_msg");
        // 1 = POST
        PrivacyRequest<Response> request = new PrivacyRequest<>(1,
                API.PRIVATE_MSG_DELETE,
                Response.class,
                new CallBack() {
                    @Override
                    public void onResponse(Object response) {
                        handleDeleteResponse((Response) response);
                    }

                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull UIRunnableHelper fragment) {
                                showDeleteFailure((MessageListFragment) fragment);
                            }

                            void showDeleteFailure(@NonNull MessageListFragment fragment) {
                                fragment.onDeleteFailure(obtainMessage(error));
                            }
                        });
                    }

                    void handleDeleteResponse(final Response response) {
                        if (null == response) {
                            // A missing body goes through the same failure path, with a null
                            // error.
                            onErrorResponse(null);
                            return;
                        }
                        if (!response.isSuccess()) {
                            // A server-side refusal is wrapped as a VolleyError so the fragment
                            // gets one failure callback.
                            onErrorResponse(createVolleyError(response));
                            return;
                        }
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull UIRunnableHelper fragment) {
                                showDeleteSuccess((MessageListFragment) fragment);
                            }

                            void showDeleteSuccess(@NonNull MessageListFragment fragment) {
                                fragment.onDeleteSuccess(id, action, response.getMessage());
                            }
                        });
                    }
                });
        request.body("action", action);
        // The id is sent for single-user and single-message deletes only. Delete-all sends just
        // the action.
        if (action != ACTION_DELETE_ALL_USER_ALL_MSG) {
            request.body("id", id);
        }
        request.needCookie();
        request.converter(new UnzipConverter<>());
        request.setShouldCache(false);
        executeRequest(request, "PersonalMessagePresenter_delete_msg");
    }

    /**
     * Drafts are attached on the io thread, then the view is asked to resort on the main thread. A
     * null or empty list does nothing.
     */
    public void sort(final List<MessageEntity> messages) {
        if (messages == null || messages.isEmpty())
            return;
        Observable.create(new ObservableOnSubscribe<List<MessageEntity>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<MessageEntity>> e) {
                fillDrafts(messages);
                e.onNext(messages);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MessageEntity>>() {
                    @Override
                    public void accept(@NonNull List<MessageEntity> messages) {
                        handleSorted(messages);
                    }

                    void handleSorted(@NonNull List<MessageEntity> messages) {
                        // The view may already be detached when the io work finishes.
                        if (null != getView())
                            getView().resort();
                    }
                });
    }

    public void refreshMsgNumber() {
        cancelAllRequest("TAG_REFRESH_NUM");

        final String url = API.REFRESH_MSG_NUMBER;
        PrivacyRequest<PersonalCenterMsgNumber> request = new PrivacyRequest<PersonalCenterMsgNumber>(url,
                PersonalCenterMsgNumber.class,
                new CallBack() {
                    @Override
                    public void onResponse(Object response) {
                        handleNumber((PersonalCenterMsgNumber) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }

                    void handleNumber(final PersonalCenterMsgNumber response) {
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull UIRunnableHelper fragment) {
                                showRefreshNumber((MessageListFragment) fragment);
                            }

                            void showRefreshNumber(@NonNull MessageListFragment fragment) {
                                fragment.onShowRefreshMsgNumber(response);
                            }
                        });
                    }
                },
                new CacheCallBack() {
                    @Override
                    public void onCacheResponse(Object response) {
                        handleCacheNumber((PersonalCenterMsgNumber) response);
                    }

                    @Override
                    public void onCacheErrorResponse(VolleyError error) {

                    }

                    // Cached counts go straight to the navigation badge, and only when successful.
                    // Network counts always go to the fragment.
                    void handleCacheNumber(PersonalCenterMsgNumber response) {
                        if (null != response && response.isSuccess()) {
                            NavigationActivity.showMessageCount(response);
                        }
                    }
                }) {

            @Override
            public String getCacheKey() {
                return url + LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid();
            }
        };
        request.needCookie();
        // Cached counts are delivered first, then the network result.
        request.setPolicy(RequestPolicy.CACHE_THEN_NET);
        request.converter(new UnzipConverter<PersonalCenterMsgNumber>());
        request.setShouldCache(true);
        RequestManager.executeRequest(request, "TAG_REFRESH_NUM");
    }

    /**
     * This runs both from the list converter and from sort's io work. Synchronization keeps their
     * use of the shared session from interleaving. Any exception stops the loop, so later entries
     * keep whatever message they already had.
     */
    private synchronized void fillDrafts(List<MessageEntity> messages) {
        try {
            if (messages != null && !messages.isEmpty()) {
                // Drafts and stored messages are looked up for the logged-in account only.
                long ownerId = LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUidLong();
                MessageDraftDao draftDao = mSession.getMessageDraftDao();
                MessageDao messageDao = mSession.getMessageDao();
                for (MessageEntity entity : messages) {
                    fillDraft(ownerId, draftDao, messageDao, entity);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A draft takes precedence over a failed send. A draft clears the failure flag, and a failed
     * send sets it. With neither, the attached message becomes null and the failure flag is left
     * as it was.
     */
    private synchronized void fillDraft(long ownerId, MessageDraftDao draftDao, MessageDao messageDao, MessageEntity entity) {
        Message m = null;

        long messageId = entity.getMsgId();
        MessageDraft draft = draftDao.queryBuilder()
                .where(MessageDraftDao.Properties.OwnerId.eq(ownerId))
                .where(MessageDraftDao.Properties.UserId.eq(entity.getUid()))
                .where(MessageDraftDao.Properties.MessageId.eq(messageId))
                .limit(1)
                .unique();

        if (null != draft) {
            m = new Message();
            m.setMessage(draft.getMessage());
            m.setPicture(draft.getPicture());
            m.setMillis(draft.getMillis());
            entity.setFailure(false);
        } else {
            // The entry's msgId is matched against IndexId. Only the newest stored message by
            // Millis is checked.
            Message message = messageDao.queryBuilder()
                    .where(MessageDao.Properties.OwnerId.eq(ownerId))
                    .where(MessageDao.Properties.IndexId.eq(entity.getMsgId()))
                    .orderDesc(MessageDao.Properties.Millis)
                    .limit(1)
                    .unique();
            if (message != null && message.getState() == Message.STATE_FAILURE) {
                m = new Message();
                m.setMessage(message.getMessage());
                m.setPicture(message.getPicture());
                m.setMillis(message.getMillis());
                entity.setFailure(true);
            }
        }

        entity.setMessage(m);
    }

    /**
     * Drafts are attached while the response is parsed, so callbacks already receive filled
     * entries. A null parse result passes null, which fillDrafts ignores.
     */
    class MessageListConverter extends RemoveDuplicateConverter<MessageListEntity> {
        @Override
        public MessageListEntity convert(Type type, String data) throws IOException {
            MessageListEntity entity = super.convert(type, data);
            fillDrafts(null == entity ? null : entity.getMsgList());
            return entity;
        }
    }
}
