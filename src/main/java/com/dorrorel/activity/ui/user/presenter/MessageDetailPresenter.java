/*
 * Drives a private-message conversation screen: it keeps the oldest-first list of messages shown,
 * with MessageTimeline header entries between them, and passes each change to the fragment through
 * stashOrRun or a direct view call. setup creates a MessageManager and registers this presenter as
 * its listener, and setup must run before start, loadPrevious, send or any EventBus delivery,
 * since those use the manager without a null check. Older pages arrive in onPreviousSuccess and
 * prepend to the list, while polled data arrives in onLoopSuccess, replaces matching local entries
 * and appends. Sending stores the message locally as in progress and starts MessageService, whose
 * sticky events come back through onMessageEventReceived while a view is attached. Drafts,
 * deletes, reports and history clearing use the greenDAO session or Volley requests tagged with
 * this presenter, and onDestroy cancels those requests and disposes the tracked Rx subscriptions.
 */
package com.dorrorel.activity.ui.user.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.data.MessageTimeline;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.ui.pub.util.TimeUtils;
import com.dorrorel.activity.ui.user.MessageDetailFragment;
import com.dorrorel.activity.ui.user.MessageService;
import com.dorrorel.activity.ui.user.inter.MessageListener;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.dao.MessageDao;
import com.dorrorel.comp.db.dao.MessageDraftDao;
import com.dorrorel.comp.db.dao.MessageIndexDao;
import com.dorrorel.comp.db.data.Message;
import com.dorrorel.comp.db.data.MessageDraft;
import com.dorrorel.comp.db.data.MessageIndex;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.CommEntity;
import com.dorrorel.data.entity.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

public class MessageDetailPresenter extends BasePresenter<MessageDetailFragment> implements MessageListener {
    /**
     * Opened once in onCreate and shared by the send, draft and history-clearing code, including
     * work that runs on the io scheduler.
     */
    private DaoSession daoSession;
    /**
     * The other party of the conversation; setup sets it first, then each MessageIndex from
     * onPreviousSuccess or onLoopSuccess overwrites it, together with userName, userPortrait and
     * reported.
     */
    private long userId;
    private String userName;
    private String userPortrait;

    /**
     * Null until setup runs and again after onDestroy; onTakeView and onDropView check for null,
     * but the other callers do not.
     */
    private MessageManager messageManager;

    /**
     * Disposed and emptied by disposeAll in onDestroy; the subscriptions in tryDraft, report and
     * clearOwnerHistory are not added here.
     */
    private List<Disposable> disposables = new ArrayList<>();

    /**
     * createTimeline calls applyPattern before every format, so this initial pattern never reaches
     * the output.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("E a HH:mm", Locale.getDefault());

    /**
     * The stored draft for this conversation, or null when none is known; tryDraft compares new
     * text against it to skip writes that change nothing.
     */
    private MessageDraft draft;
    /**
     * Read once in onCreate; it is both owner and sender of outgoing messages and a query key for
     * drafts and the message index.
     */
    private long ownerUid;
    /**
     * Zero while the conversation has no index row id; loadDraft then matches drafts by owner and
     * user only.
     */
    private long messageIndexId;

    /**
     * Starts true so paging stays enabled until a page reports that nothing older exists.
     */
    private boolean hasPrevious = true;
    private boolean reported;

    /**
     * Ordered oldest first, mixing real messages and MessageTimeline headers; the fragment is
     * notified with indices into this list, so each mutation must be followed by the matching
     * notification.
     */
    List<Message> items = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        DaoMaster mDaoMaster = new DaoMaster(AppSQLiteOpenHelper.getHelper(XcarKt.sGetApplicationContext()).getWritableDb());
        daoSession = mDaoMaster.newSession();
        // A later change of login is not picked up by this presenter.
        ownerUid = LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUidLong();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also cancels any pending server delete from delete, which is sent with this presenter as
        // its tag.
        RequestManager.cancelAll(this);
        disposeAll();
        if (messageManager != null) {
            messageManager.dispose();
            // Unregistering stops MessageListener callbacks arriving after the view state is gone.
            messageManager.unregister(this);
            messageManager = null;
        }
    }

    /**
     * Returns the live list itself, so callers see every later insert and removal.
     */
    public List<Message> getItems() {
        return items;
    }

    /**
     * Replaces the conversation keys and builds a new manager for them; onTakeView can only resume
     * a manager that already exists.
     */
    public void setup(long userId, String userName, long indexId) {
        this.userId = userId;
        this.userName = userName;
        this.messageIndexId = indexId;

        messageManager = new MessageManager(this.userId, this.messageIndexId, this.userName);
        messageManager.register(this);
    }

    /**
     * Results come back through the MessageListener callbacks below.
     */
    public void start() {
        messageManager.obtain();
    }

    /**
     * Pages from the oldest shown entry's time; a header at index 0 carries the same millis as the
     * message after it, because prependTimeline copies that time, and an empty list pages from now
     * so the newest messages come first.
     */
    public void loadPrevious() {
        Message current = items.isEmpty() ? null : items.get(0);
        messageManager.loadPrevious(current == null ? System.currentTimeMillis() : current.getMillis());
    }

    @Override
    public void onInitStart() {
        stashOrRun(new PresenterRunnableImpl() {
            @Override
            public void iRun(@NonNull UIRunnableHelper uiRunnableHelper) {
                notifyLoadStart((MessageDetailFragment) uiRunnableHelper);
            }

            public void notifyLoadStart(@NonNull MessageDetailFragment fragment) {
                fragment.onLoadStart();
            }
        });
    }

    @Override
    public void onInitFinish() {
        stashOrRun(new PresenterRunnableImpl() {
            @Override
            public void iRun(@NonNull UIRunnableHelper uiRunnableHelper) {
                notifyLoadFinish((MessageDetailFragment) uiRunnableHelper);
            }

            public void notifyLoadFinish(@NonNull MessageDetailFragment fragment) {
                fragment.onLoadFinish();
            }
        });
    }

    @Override
    public void onPreviousSuccess(@NonNull final List<Message> data, final boolean hasPrevious, MessageIndex mi) {
        this.hasPrevious = hasPrevious;
        // A null id becomes 0, the value loadDraft treats as no index.
        this.messageIndexId = mi.getId() == null ? 0 : mi.getId();
        this.userId = mi.getUserId();
        this.userName = mi.getUserName();
        this.userPortrait = mi.getUserPortrait();
        this.reported = mi.getReported();
        // A one-slot array lets the inner classes record the index; -1 means no header to remove.
        final int[] removeIndex = {-1};
        disposables.add(Observable.create(new ObservableOnSubscribe<List<Message>>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<Message>> subscriber) throws Exception {
                // Mutates data in place, so the list emitted below already contains its headers.
                prependTimeline(data);
                MessageTimeline timeline = null;
                // Scans from the end to find the newest header in the page.
                for (int i = data.size() - 1; i >= 0; i--) {
                    Message message = data.get(i);
                    if (message instanceof MessageTimeline) {
                        timeline = (MessageTimeline) message;
                        break;
                    }
                }

                if (timeline != null) {
                    // Walks current items oldest first; the first entry at least ten minutes newer
                    // ends the search, so only a header right at the top can be chosen.
                    for (int i = 0, size = items.size(); i < size; i++) {
                        Message message = items.get(i);
                        if (message.getMillis() - timeline.getMillis() >= 10 * 60 * 1000) {
                            break;
                        }

                        if (message instanceof MessageTimeline && message.getMillis() - timeline.getMillis() < 10 * 60 * 1000) {
                            removeIndex[0] = i;
                            break;
                        }
                    }
                }

                subscriber.onNext(data);
                subscriber.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<List<Message>, List<Message>>() {
                    @Override
                    public List<Message> apply(@io.reactivex.annotations.NonNull List<Message> messages) throws Exception {
                        return messages;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Message>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull List<Message> messages) throws Exception {
                        // Captured before inserting so that only the first page scrolls to the
                        // bottom.
                        boolean empty = items.isEmpty();
                        // The removal must happen before addAll because removeIndex counts
                        // positions in the old list; after prepending, that position would be
                        // shifted by the page size.
                        if (removeIndex[0] != -1) {
                            items.remove(removeIndex[0]);

                            // With a view attached the fragment is told at once; otherwise the
                            // notification goes through stashOrRun.
                            if (getView() != null) {
                                getView().onItemRemoved(removeIndex[0]);
                            } else {
                                stashOrRun(new PresenterRunnableImpl() {
                                    @Override
                                    public void iRun(@NonNull UIRunnableHelper uiRunnableHelper) {
                                        notifyRemoved((MessageDetailFragment) uiRunnableHelper);
                                    }

                                    public void notifyRemoved(@NonNull MessageDetailFragment fragment) {
                                        fragment.onItemRemoved(removeIndex[0]);
                                    }
                                });
                            }
                        }
                        items.addAll(0, messages);
                        // The page size includes the headers prependTimeline added, matching the
                        // inserted range.
                        final int size = messages.size();
                        if (getView() != null) {
                            getView().onUserUpdated(userId, userName, userPortrait);
                            getView().onItemRangeInserted(0, size);
                            if (empty) {
                                getView().onScrollToBottom();
                            }
                        } else {
                            stashOrRun(new PresenterRunnableImpl() {
                                @Override
                                public void iRun(@NonNull UIRunnableHelper uiRunnableHelper) {
                                    notifyUpdated((MessageDetailFragment) uiRunnableHelper);
                                }

                                public void notifyUpdated(@NonNull MessageDetailFragment fragment) {
                                    fragment.onUserUpdated(userId, userName, userPortrait);
                                    fragment.onItemRangeInserted(0, size);
                                    if (empty) {
                                        fragment.onScrollToBottom();
                                    }
                                }
                            });
                        }
                    }
                }));
    }

    /**
     * Holds only the newest loop pipeline, so a new loop result disposes one that has not
     * finished.
     */
    private Disposable loopDisposable;


    @Override
    public void onLoopSuccess(@NonNull final List<Message> data, MessageIndex mi) {
        // Conversation metadata is refreshed even when the polled list is empty and the method
        // returns next.
        this.messageIndexId = mi.getId() == null ? 0 : mi.getId();
        this.userId = mi.getUserId();
        this.userName = mi.getUserName();
        this.userPortrait = mi.getUserPortrait();
        this.reported = mi.getReported();
        if (data.isEmpty()) {
            return;
        }

        // Filled during subscribe, then read by the map step and the consumer, so all three stages
        // share one list.
        final List<Message> removable = new ArrayList<>();
        if (loopDisposable != null && !loopDisposable.isDisposed()) {
            loopDisposable.dispose();
        }

        loopDisposable = Observable.create(new ObservableOnSubscribe<List<Message>>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<Message>> subscriber) throws Exception {
                long millis = -1;
                String message = null;
                String picture = null;
                String path = null;
                if (!data.isEmpty()) {
                    Message message2 = data.get(0);
                    millis = message2.getMillis();
                    message = message2.getMessage();
                    picture = message2.getPicture();
                    path = message2.getPath();
                }

                // Nulls become empty strings so the equals checks below cannot throw and treat
                // null and empty alike.
                if (message == null) message = "";
                if (picture == null) picture = "";
                if (path == null) path = "";

                // Collect local items that the looped data replaces: newer ones, and near-simultaneous duplicates
                if (millis != -1) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        Message item = items.get(i);
                        // Anything at or after the batch's first time is covered by the looped
                        // data and is removed.
                        if (item.getMillis() >= millis) {
                            removable.add(item);
                        } else {
                            String message0 = item.getMessage();
                            String picture0 = item.getPicture();
                            String path0 = item.getPath();
                            if (message0 == null) message0 = "";
                            if (picture0 == null) picture0 = "";
                            if (path0 == null) path0 = "";

                            boolean withPicture = !TextUtil.isEmpty(picture);
                            // The window depends on whether the looped message has a picture: 5000
                            // ms with one, 800 ms without.
                            long duration = withPicture ? 5000 : 800;

                            // Items are visited newest first, so the first one outside the window
                            // means every older item is outside too.
                            if (Math.abs(item.getMillis() - millis) > duration) {
                                break;
                            } else {
                                // Same text and same picture counts as the same message.
                                if (message.equals(message0) && picture.equals(picture0)) {
                                    removable.add(item);
                                } else if (!TextUtil.isEmpty(picture) && picture.startsWith("http")
                                        && !TextUtil.isEmpty(picture0) && picture.equals(picture0)) {
                                    removable.add(item);
                                } else {
                                    // A local item whose picture is not a URL matches on the file
                                    // path; send stores the image value as both picture and path.
                                    if (!picture0.startsWith("http") && !TextUtil.isEmpty(path) && path.equals(path0)) {
                                        removable.add(item);
                                    }
                                }
                            }
                        }
                    }
                }

                subscriber.onNext(data);
                subscriber.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<List<Message>, List<Message>>() {
                    @Override
                    public List<Message> apply(@io.reactivex.annotations.NonNull List<Message> messages) throws Exception {
                        // With no items the batch starts with its own header; otherwise headers
                        // are placed relative to the newest header that survives removal.
                        if (items.isEmpty()) {
                            prependTimeline(messages);
                        } else {
                            insertTimelines(messages, removable);
                        }
                        return messages;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Message>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull final List<Message> messages) throws Exception {
                        // The list is changed inside the deferred runnable, so items and the
                        // fragment's notification stay in step even when no view is attached yet.
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull UIRunnableHelper helper) {
                                notifyLoop((MessageDetailFragment) helper);
                            }

                            public void notifyLoop(@NonNull MessageDetailFragment fragment) {
                                if (!removable.isEmpty()) {
                                    items.removeAll(removable);
                                }
                                items.addAll(messages);

                                fragment.onUserUpdated(userId, userName, userPortrait);
                                // Removals and appends land at scattered positions, so a full
                                // data-set change is reported instead of ranges.
                                fragment.onDataSetChanged();
                                fragment.onScrollToBottom();
                            }
                        });
                    }
                });

        disposables.add(loopDisposable);
    }

    public void cancelLoadNet() {
        RequestManager.cancelAll(this);
    }

    public void delete(final Message message) {
        // Looks the message up with equals; the index is taken now and used later inside the
        // runnable.
        final int indexOf = items.indexOf(message);
        if (indexOf == -1) return;

        stashOrRun(new PresenterRunnableImpl() {
            @Override
            public void iRun(@NonNull UIRunnableHelper helper) {
                removeItem((MessageDetailFragment) helper);
            }

            public void removeItem(@NonNull MessageDetailFragment fragment) {
                // If the message sits right after a header and is last or followed by another
                // header, that header would be left alone, so both go. Example: [H, A, H, B] and
                // delete B at 3: items[2] is a header and 3 is the last index, so positions 3 and
                // 2 are removed and the range (2, 2) is reported.
                if (indexOf > 0
                        && items.get(indexOf - 1) instanceof MessageTimeline) {
                    if (indexOf == items.size() - 1
                            || items.get(indexOf + 1) instanceof MessageTimeline) {
                        items.remove(indexOf);
                        items.remove(indexOf - 1);
                        fragment.onItemRangeRemoved(indexOf - 1, 2);
                    } else {
                        items.remove(indexOf);
                        fragment.onItemRemoved(indexOf);
                    }
                } else {
                    items.remove(indexOf);
                    fragment.onItemRemoved(indexOf);
                }
            }
        });

        // The manager removes the local copy whatever the message's state.
        messageManager.deleteMessage(message);

        // Only messages in STATE_NORMAL get a server delete; the response is ignored through
        // EMPTY_CALLBACK.
        if (message.getState() == Message.STATE_NORMAL) {
            PrivacyRequest request = new PrivacyRequest<Response>(1, API.PRIVATE_MSG_DELETE, Response.class,
                    PrivacyRequest.EMPTY_CALLBACK);
            request.body("action", 2);
            request.body("id", message.getId());
            request.needCookie();
            request.converter(new UnzipConverter<Response>());
            executeRequest(request, this);
        }
    }

    /**
     * Builds an outgoing message from the logged-in user; id, millis and stamp come from three
     * separate clock reads, and the image value is stored as both picture and path for later
     * matching in onLoopSuccess.
     */
    public void send(MessageDetailFragment fragment, String content, String image, int w, int h) {
        Message message = new Message();
        message.setOwnerId(ownerUid);
        message.setUserId(ownerUid);
        message.setMessage(content);
        message.setPicture(image);
        message.setPath(image);
        message.setWidth(w);
        message.setHeight(h);
        message.setIndexId(messageIndexId);
        message.setMillis(System.currentTimeMillis());
        message.setId(System.currentTimeMillis());
        message.setStamp(System.currentTimeMillis());
        message.setIs_vip(LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getVipStatus());
        send(fragment, message, false);
    }

    public void send(MessageDetailFragment fragment, Message message, boolean retry) {
        // Marks the message in progress and stores it: a null getIndex means it has no local row
        // yet, so it is inserted, while a retried message is updated.
        message.setState(Message.STATE_PROGRESSING);
        message.__setDaoSession(daoSession);
        if (message.getIndex() == null) {
            daoSession.insert(message);
        } else {
            message.update();
        }

        // A local event is fed in directly so the list refreshes before the service reports; with
        // no failure and a progressing state, onMessageEventReceived only runs localLoop.
        MessageService.MessageEvent event = new MessageService.MessageEvent();
        event.userId = userId;
        event.message = message;
        event.failure = null;
        event.retry = retry;
        onMessageEventReceived(event);

        MessageService.start(XcarKt.sGetApplicationContext(), message, userId, userName, retry);
    }

    /**
     * Reads the stored draft on the io scheduler; defaultDraft stands in for no result because
     * RxJava 2 does not allow null emissions, and the identity check below filters it out.
     */
    public void loadDraft() {
        final MessageDraft defaultDraft = new MessageDraft();
        disposables.add(Observable.create(new ObservableOnSubscribe<MessageDraft>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<MessageDraft> subscriber) throws Exception {
                QueryBuilder<MessageDraft> builder = daoSession.getMessageDraftDao().queryBuilder();
                builder.where(MessageDraftDao.Properties.OwnerId.eq(ownerUid))
                        .where(MessageDraftDao.Properties.UserId.eq(userId));
                // Only adds the conversation id filter when an index id is known.
                if (messageIndexId != 0) {
                    builder.where(MessageDraftDao.Properties.MessageId.eq(messageIndexId));
                }
                MessageDraft draft = builder.unique();
                subscriber.onNext(draft == null ? defaultDraft : draft);
                subscriber.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MessageDraft>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull final MessageDraft draft) throws Exception {
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull UIRunnableHelper helper) {
                                notifyDraft((MessageDetailFragment) helper);
                            }

                            public void notifyDraft(@NonNull MessageDetailFragment fragment) {
                                if (draft != defaultDraft) {
                                    MessageDetailPresenter.this.draft = draft;
                                    fragment.onDraftLoaded(draft.getMessage());
                                }
                            }
                        });
                    }
                }));
    }

    /**
     * Saves or clears the draft on the io scheduler without waiting for it: empty text deletes an
     * existing draft, and other text inserts a new one or updates the current one.
     */
    public void tryDraft(final String text) {
        // Text equal to the current draft needs no write.
        if (draft != null && TextUtils.equals(draft.getMessage(), text)) return;

        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Object> subscriber) throws Exception {
                if (TextUtil.isEmpty(text)) {
                    if (draft != null) {
                        draft.__setDaoSession(daoSession);
                        draft.delete();
                        draft = null;
                    }
                } else {
                    MessageDraftDao messageDraftDao = daoSession.getMessageDraftDao();
                    if (draft == null) {
                        draft = new MessageDraft();
                        updateDraft(text);
                        messageDraftDao.insertOrReplace(draft);
                    } else {
                        updateDraft(text);
                        draft.__setDaoSession(daoSession);
                        draft.update();
                    }
                }
                subscriber.onNext(new Object());
                subscriber.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Requires draft to be non-null; it records the current conversation keys and the current
     * time.
     */
    private void updateDraft(String text) {
        draft.setOwnerId(ownerUid);
        draft.setUserId(userId);
        draft.setMessageId(messageIndexId);
        draft.setMessage(text);
        draft.setMillis(System.currentTimeMillis());
    }

    /**
     * Reports a user with a reason; a null response shows the generic network error string, a
     * response that is not isSuccess shows its message, and a successful response whose operation
     * failed shows its error message.
     */
    public void report(int uid, String text) {
        PrivacyRequest<CommEntity> request = new PrivacyRequest<>(1, API.PRIVATE_MSG_REPORT, CommEntity.class, new CallBack<CommEntity>() {
            @Override
            public void onResponse(CommEntity response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        notifyFailure((MessageDetailFragment) helper);
                    }

                    protected void notifyFailure(@NonNull MessageDetailFragment fragment) {
                        fragment.onReportFailure(VolleyErrorUtils.convertErrorToMessage(error));
                    }
                });
            }

            public void handleResponse(final CommEntity response) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull UIRunnableHelper helper) {
                        notifyResult((MessageDetailFragment) helper);
                    }

                    public void notifyResult(@NonNull MessageDetailFragment fragment) {
                        if (response == null) {
                            fragment.onReportFailure(fragment.getString(R.string.text_net_error));
                        } else if (response.isSuccess()) {
                            if (response.isOperateSuccess()) {
                                // On success the flag is set at once and the index row is updated
                                // on the io scheduler, so isReported is true before the database
                                // write finishes.
                                MessageDetailPresenter.this.reported = true;
                                fragment.onReportSuccess();
                                Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Object> subscriber) throws Exception {
                                        messageManager.updateIndexWithReport(true);
                                        subscriber.onNext(new Object());
                                        subscriber.onComplete();
                                    }
                                }).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe();
                            } else {
                                fragment.onReportFailure(response.getErrorMsg());
                            }
                        } else {
                            fragment.onReportFailure(response.getMessage());
                        }
                    }
                });
            }
        });
        request.setShouldCache(false);
        request.converter(new UnzipConverter<CommEntity>());
        request.body("reportUid", uid);
        request.body("reason", text);
        request.needCookie();
        RequestManager.executeRequest(request, this);
    }


    /**
     * Clears the stored history with one user on the io scheduler: it finds the owner's index row
     * for uid, deletes it, bulk-deletes every message carrying its id, then resets its initialized
     * flag, and shows a completion toast on the main thread.
     */
    public void clearOwnerHistory(final long uid) {
        Observable.create(new ObservableOnSubscribe<MessageIndex>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<MessageIndex> subscriber) throws Exception {
                MessageIndex messageIndex = daoSession.getMessageIndexDao().queryBuilder()
                        .where(MessageIndexDao.Properties.OwnerId.eq(ownerUid))
                        .where(MessageIndexDao.Properties.UserId.eq(uid))
                        .unique();
                if (messageIndex != null) {
                    messageIndex.delete();
                    Long indexId = messageIndex.getId();
                    if (indexId != null) {
                        daoSession.getMessageDao().queryBuilder()
                                .where(MessageDao.Properties.IndexId.eq(indexId))
                                .buildDelete().executeDeleteWithoutDetachingEntities();
                        messageIndex.setInitialized(false);
                        messageIndex.update();
                    }
                }
                subscriber.onNext(messageIndex);
                subscriber.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MessageIndex>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull MessageIndex messageIndex) throws Exception {
                        UIUtils.toast("清理完成");
                    }
                });

    }

    /**
     * Because the subscriber is sticky, registering delivers any MessageEvent still held by
     * EventBus.
     */
    @Override
    protected void onTakeView(MessageDetailFragment view) {
        super.onTakeView(view);
        EventBus.getDefault().register(this);
        if (messageManager != null) {
            messageManager.onResume();
        }
    }

    @Override
    protected void onDropView() {
        super.onDropView();
        EventBus.getDefault().unregister(this);
        if (messageManager != null) {
            messageManager.onPause();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEventReceived(final MessageService.MessageEvent event) {
        // Removing the sticky event keeps it from being delivered again on the next registration.
        EventBus.getDefault().removeStickyEvent(MessageService.MessageEvent.class);
        long indexId = event == null || event.message == null ? 0 : event.message.getIndexId();
        messageManager.localLoop(indexId);

        Message message = event == null ? null : event.message;
        if (message == null || message.getState() != Message.STATE_FAILURE) {
            return;
        }
        stashOrRun(new PresenterRunnableImpl() {
            @Override
            public void iRun(@NonNull UIRunnableHelper helper) {
                notifyMessage((MessageDetailFragment) helper);
            }

            protected void notifyMessage(@NonNull MessageDetailFragment fragment) {
                fragment.onMessage(event.failure);
            }
        });
    }

    /**
     * Copies the id, text, picture, state, size and time of dst onto src in place; owner, user,
     * index and path of src are left unchanged.
     */
    protected void update(Message src, Message dst) {
        src.setId(dst.getId());
        src.setMessage(dst.getMessage());
        src.setPicture(dst.getPicture());
        src.setState(dst.getState());
        src.setWidth(dst.getWidth());
        src.setHeight(dst.getHeight());
        src.setMillis(dst.getMillis());
    }

    public boolean hasPrevious() {
        return hasPrevious;
    }

    public boolean isReported() {
        return reported;
    }

    /**
     * Removes each entry through the iterator, so the list is empty afterwards and later
     * subscriptions start a fresh set.
     */
    private void disposeAll() {
        if (!disposables.isEmpty()) {
            Iterator<Disposable> iterator = disposables.iterator();
            while (iterator.hasNext()) {
                Disposable disposable = iterator.next();
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                iterator.remove();
            }
        }
    }

    @NonNull
    private MessageTimeline createTimeline(long millis) {
        MessageTimeline mt = new MessageTimeline();
        mt.setMillis(millis);
        timeFormat.applyPattern(timeFormatPattern(millis));
        mt.setFormattedTime(timeFormat.format(millis));
        return mt;
    }

    /**
     * From today: time of day only; earlier this week: weekday and time; earlier this year: month,
     * day and time; older: year, month and day with no time. The boundaries come from TimeUtils.
     */
    private String timeFormatPattern(long millis) {
        if (millis >= TimeUtils.getStartOfDay()) {
            return "a hh点mm分";
        } else if (millis < TimeUtils.getStartOfDay() && millis >= TimeUtils.getStartOfWeek()) {
            return "E a hh点mm分";
        } else if (millis >= TimeUtils.getStartOfYear()) {
            return "M月d日 a hh点mm分";
        } else {
            return "yyyy-M-d";
        }
    }

    /**
     * Always opens a non-empty page with a header at its first message's time, then adds headers
     * for later gaps.
     */
    private void prependTimeline(@NonNull List<Message> data) {
        if (!data.isEmpty()) {
            long millis = data.get(0).getMillis();
            MessageTimeline firstTimeline = createTimeline(millis);
            data.add(0, firstTimeline);
            insertTimelinesAfter(millis, data);
        }
    }

    /**
     * Uses the newest header in items that is not about to be removed as the starting point; with
     * none found it passes -1, so the first new message always gets a header.
     */
    private void insertTimelines(@io.reactivex.annotations.NonNull List<Message> messages, List<Message> removable) {
        long previous = -1;
        for (int i = items.size() - 1; i >= 0; i--) {
            Message message = items.get(i);
            if (message instanceof MessageTimeline) {
                if (removable == null || !removable.contains(message)) {
                    previous = message.getMillis();
                    break;
                }
            }
        }

        insertTimelinesAfter(previous, messages);
    }

    /**
     * Inserts a header before each message more than ten minutes after the last header, measuring
     * from that header and not from the previous message. Example: messages at 0, 6 and 12 minutes
     * after a header at 0: 6 minutes adds nothing, 12 minutes adds a header.
     */
    private void insertTimelinesAfter(long previous, @NonNull List<Message> data) {
        for (int i = 0; i < data.size(); i++) {
            Message message = data.get(i);
            if (message instanceof MessageTimeline) continue;
            long millis = message.getMillis();
            if (millis - previous > 10 * 60 * 1000) {
                // The insert moves the message to i + 1; the next pass sees it again with a zero
                // gap, so no second header is added.
                data.add(i, createTimeline(millis));
                previous = millis;
            }
        }
    }
}
