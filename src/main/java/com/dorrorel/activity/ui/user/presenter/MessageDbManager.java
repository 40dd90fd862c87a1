/*
 * Stores and reads chat messages and their per-conversation index records in a greenDAO database,
 * running each query on the RxJava io scheduler and delivering results to a Consumer on the
 * Android main thread. One DaoSession, built in the constructor, is shared by every operation.
 * Most writers hold the shared lock so that io-thread tasks touching the same rows run one at a
 * time. Each subscription is kept in a list so that dispose() can cancel all pending work, for
 * example when the owning screen goes away.
 */
package com.dorrorel.activity.ui.user.presenter;

import android.support.annotation.Nullable;

import com.dorrorel.activity.ui.user.MessageService;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.dao.MessageDao;
import com.dorrorel.comp.db.dao.MessageIndexDao;
import com.dorrorel.comp.db.data.Message;
import com.dorrorel.comp.db.data.MessageIndex;
import com.dorrorel.configuration.XcarKt;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class MessageDbManager {
    /**
     * Holds every subscription started here, including superseded reload subscriptions, until
     * dispose() empties it.
     */
    private List<Disposable> disposables = new ArrayList<>();
    private DaoSession daoSession;
    private Disposable reloadDisposable;
    /**
     * Monitor taken by every database task except loadIndex, so reads and writes of messages and
     * indexes do not interleave across io threads.
     */
    private final Object lock = new Object();

    /**
     * Opens the writable database and creates the single session whose entity cache every method
     * below reads and writes.
     */
    MessageDbManager() {
        DaoMaster daoMaster = new DaoMaster(AppSQLiteOpenHelper.getHelper(XcarKt.sGetApplicationContext()).getWritableDb());
        daoSession = daoMaster.newSession();
    }

    public void dispose() {
        // Uses the iterator's remove so the list can be emptied while it is walked;
        // already-disposed or null entries are dropped without a second dispose.
        Iterator<Disposable> iterator = disposables.iterator();
        while (iterator.hasNext()) {
            Disposable disposable = iterator.next();
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            iterator.remove();
        }

    }

    /**
     * Looks up the index for an owner and user pair, or builds an unsaved one if none exists. For
     * an existing index it also finds the id of its oldest message by ascending Millis.
     * firstMessageId is 0 when the index is new or has no messages. This query does not take the
     * lock.
     */
    void loadIndex(long ownerId, long userId, String userName, Consumer<IndexLoadResult> consumer) {
        disposables.add(Observable.create((ObservableOnSubscribe<IndexLoadResult>) e -> {
            MessageIndex index = daoSession.getMessageIndexDao().queryBuilder()
                    .where(MessageIndexDao.Properties.OwnerId.eq(ownerId))
                    .where(MessageIndexDao.Properties.UserId.eq(userId)).build().unique();
            IndexLoadResult result = new IndexLoadResult();
            if (index == null) {
                index = new MessageIndex();
                index.setOwnerId(ownerId);
                index.setUserId(userId);
                index.setUserName(userName);
                // The new index is not inserted here, but it is attached to the session so that
                // greenDAO entity methods such as update() can be called on it later.
                index.__setDaoSession(daoSession);
            } else {
                Message message = daoSession.getMessageDao().queryBuilder()
                        .where(MessageDao.Properties.OwnerId.eq(ownerId))
                        .where(MessageDao.Properties.IndexId.eq(index.getId()))
                        .orderAsc(MessageDao.Properties.Millis).limit(1).unique();
                result.firstMessageId = message == null ? 0 : message.getId();
            }
            result.index = index;
            e.onNext(result);
            e.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer));
    }

    /**
     * Upserts an index keyed by owner and user: inserts it when no row matches, otherwise copies
     * selected fields onto the stored row. The emitted value has no consumer, so the caller gets
     * no result.
     */
    public void insertIndex(@android.support.annotation.NonNull MessageIndex newIndex) {
        disposables.add(Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object> e) throws Exception {
                synchronized (lock) {
                    MessageIndexDao indexDao = daoSession.getMessageIndexDao();
                    MessageIndex oldIndex = indexDao.queryBuilder()
                            .where(MessageIndexDao.Properties.OwnerId.eq(newIndex.getOwnerId()))
                            .where(MessageIndexDao.Properties.UserId.eq(newIndex.getUserId())).unique();
                    if (oldIndex == null)
                        indexDao.insertOrReplace(newIndex);
                    else updateSync(oldIndex, newIndex);
                    e.onNext(newIndex);
                    e.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe());
    }

    /**
     * Copies only id, loopId, reported flag, portrait and initialized flag; owner, user and user
     * name on the stored row stay as they were. oldIndex must be attached to the session for
     * update() to work, which holds when it comes from a query.
     */
    protected void updateSync(MessageIndex oldIndex, @android.support.annotation.NonNull MessageIndex newIndex) {
        oldIndex.setId(newIndex.getId());
        oldIndex.setLoopId(newIndex.getLoopId());
        oldIndex.setReported(newIndex.getReported());
        oldIndex.setUserPortrait(newIndex.getUserPortrait());
        oldIndex.setInitialized(newIndex.getInitialized());
        oldIndex.update();
    }

    /**
     * Finds the stored message by owner, indexId and the Index property, not by id. If none
     * matches, the message is inserted; otherwise only id, millis and state are copied onto the
     * stored row and saved.
     */
    public void updateMessage(Message newMessage) {
        disposables.add(Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object> e) throws Exception {
                synchronized (lock) {
                    MessageDao dao = daoSession.getMessageDao();
                    QueryBuilder<Message> queryBuilder = dao.queryBuilder();
                    queryBuilder.where(MessageDao.Properties.OwnerId.eq(newMessage.getOwnerId()))
                            .where(MessageDao.Properties.IndexId.eq(newMessage.getIndexId()))
                            .where(MessageDao.Properties.Index.eq(newMessage.getIndex()));
                    Message oldMessage = queryBuilder.unique();
                    if (oldMessage == null)
                        dao.insertOrReplace(newMessage);
                    else {
                        oldMessage.setId(newMessage.getId());
                        oldMessage.setMillis(newMessage.getMillis());
                        oldMessage.setState(newMessage.getState());
                        oldMessage.__setDaoSession(daoSession);
                        oldMessage.update();
                    }
                    // The emitted Object only signals completion; subscribe() is called with no
                    // consumer.
                    e.onNext(new Object());
                    e.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe());
    }

    /**
     * Saves a batch of messages and returns the conversation as reloaded from the database after
     * offsetId. A null list yields a new empty list and an empty list is returned as is, neither
     * touching the database.
     */
    void insertMessages(long ownerId, long indexId, long offsetId, List<Message> messages, boolean merge, @android.support.annotation.NonNull Consumer<List<Message>> consumer) {
        disposables.add(Observable.create((ObservableOnSubscribe<List<Message>>) e -> {
                    synchronized (lock) {
                        List<Message> result;
                        if (messages == null) result = new ArrayList<>();
                        else if (messages.isEmpty()) result = messages;
                        else {
                            MessageDao dao = daoSession.getMessageDao();
                            // When merging, rows with the same owner, index and id as an incoming
                            // message are deleted one by one first, so the transactional insert
                            // below writes fresh rows.
                            if (merge) {
                                for (Message item : messages)
                                    dao.queryBuilder()
                                            .where(MessageDao.Properties.OwnerId.eq(ownerId))
                                            .where(MessageDao.Properties.IndexId.eq(indexId))
                                            .where(MessageDao.Properties.Id.eq(item.getId()))
                                            .buildDelete().executeDeleteWithoutDetachingEntities();
                            }
                            dao.insertOrReplaceInTx(messages);
                            // The returned list is re-read from the database, not the input, so it
                            // also holds messages saved earlier that are newer than the offset.
                            result = queryMessages(dao, ownerId, indexId, offsetId, merge);
                        }
                        e.onNext(result);
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer));
    }

    /**
     * Cancels any reload still in flight before starting a new one, so only the most recent
     * request reaches its consumer.
     */
    void reloadMessages(long ownerId, long indexId, long offsetId, boolean merge, Consumer<List<Message>> consumer) {
        if (reloadDisposable != null && !reloadDisposable.isDisposed())
            reloadDisposable.dispose();

        reloadDisposable = Observable.create(new ObservableOnSubscribe<List<Message>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<Message>> e) throws Exception {
                synchronized (lock) {
                    // Clearing the session's entity cache makes the query build entities from
                    // current rows instead of cached objects changed by other tasks.
                    daoSession.clear();
                    MessageDao messageDao = daoSession.getMessageDao();
                    e.onNext(queryMessages(messageDao, ownerId, indexId, offsetId, merge));
                    e.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
        disposables.add(reloadDisposable);
    }

    @Nullable
    private List<Message> queryMessages(MessageDao dao, long ownerId, long indexId, long offsetId, boolean merge) {
        Message offsetMessage = dao.queryBuilder()
                .where(MessageDao.Properties.OwnerId.eq(ownerId))
                .where(MessageDao.Properties.IndexId.eq(indexId))
                .where(MessageDao.Properties.Id.eq(offsetId))
                .unique();
        long millis = offsetMessage == null ? 0 : offsetMessage.getMillis();
        List<Message> list = dao.queryBuilder()
                .where(MessageDao.Properties.OwnerId.eq(ownerId))
                .where(MessageDao.Properties.IndexId.eq(indexId))
                .where(MessageDao.Properties.Millis.gt(millis))
                .orderAsc(MessageDao.Properties.Millis).distinct().list();
        // When merging, rows that share an id are collapsed. For rows with ids 7, 7 and 9, the
        // first 7 is kept, takes the content of the second 7, and is saved; the second 7 is
        // deleted. The result holds 7 and 9.
        if (merge) {
            if (list != null && !list.isEmpty()) {
                List<Message> send = new ArrayList<>();
                for (Message item : list) {
                    int index = indexOfMessage(send, item);
                    if (index == -1)
                        send.add(item);
                    else {
                        Message send_item = send.get(index);
                        send_item.setState(item.getState());
                        send_item.setMessage(item.getMessage());
                        send_item.setPicture(item.getPicture());
                        send_item.setWidth(item.getWidth());
                        send_item.setHeight(item.getHeight());
                        send_item.setIsOpposite(item.getIsOpposite());
                        send_item.setOwnerId(item.getOwnerId());
                        send_item.setUserId(item.getUserId());
                        send_item.__setDaoSession(daoSession);
                        send_item.update();

                        item.__setDaoSession(daoSession);
                        item.delete();
                    }
                }
                list = send;
            }
        }
        return list;
    }

    /**
     * Linear search by id, returning -1 when nothing matches. An entry or item with a null id
     * never matches, so such messages are always appended as distinct entries.
     */
    private int indexOfMessage(List<Message> list, Message item) {
        int index = -1;
        if (list != null && !list.isEmpty()) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Message item_from_list = list.get(i);
                if (item_from_list.getId() != null
                        && item.getId() != null && item_from_list.getId().equals(item.getId())) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    /**
     * 这个技术方法，不改变data中的state(因此不需要更新data)，但是会更改db中的state
     */
    public void insertWithoutCallBack(List<Message> data) {
        // Null or empty input schedules nothing; otherwise the whole list is upserted in one
        // transaction and no result is delivered.
        if (data != null && !data.isEmpty()) {
            disposables.add(Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<Object> e) throws Exception {
                    synchronized (lock) {
                        MessageDao messageDao = daoSession.getMessageDao();
                        messageDao.insertOrReplaceInTx(data);
                        e.onNext(new Object());
                        e.onComplete();
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe());
        }
    }

    /**
     * Loads up to limit messages older than offsetMillis, newest first, then reverses them into
     * ascending order. With Millis 10, 20, 30, 40, offsetMillis 35 and limit 2, the query yields
     * 30, 20 and the consumer gets 20, 30. An offsetMillis of 0 or less removes the upper bound.
     */
    void queryMessagesBefore(long ownerId, long indexId, long offsetMillis, int limit, Consumer<List<Message>> consumer) {
        disposables.add(Observable.create(new ObservableOnSubscribe<List<Message>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<Message>> e) throws Exception {
                synchronized (lock) {
                    MessageDao messageDao = daoSession.getMessageDao();
                    QueryBuilder<Message> queryBuilder = messageDao.queryBuilder();
                    queryBuilder.where(MessageDao.Properties.OwnerId.eq(ownerId))
                            .where(MessageDao.Properties.IndexId.eq(indexId));
                    if (offsetMillis > 0)
                        queryBuilder.where(MessageDao.Properties.Millis.lt(offsetMillis));
                    queryBuilder.orderDesc(MessageDao.Properties.Millis).limit(limit);
                    List<Message> result = queryBuilder.list();
                    if (result == null) result = new ArrayList<>();
                    else if (!MessageService.mRunning) {
                        for (Message item : result) {
                            if (item.getState() == Message.STATE_PROGRESSING) {
                                item.setState(Message.STATE_FAILURE);
                                item.__setDaoSession(daoSession);
                                item.update();
                            }
                        }
                    }
                    Collections.reverse(result);
                    e.onNext(result);
                    e.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer));
    }

    /**
     * 删除消息，如果是loopId则同时更新loopId
     */
    void removeMessage(long ownerId, long indexId, Message message, Consumer<MessageIndex> consumer) {
        // The index is looked up by matching the indexId argument against the UserId column, while
        // messages are then filtered by that index's own id.
        disposables.add(Observable.create(new ObservableOnSubscribe<MessageIndex>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<MessageIndex> e) throws Exception {
                synchronized (lock) {
                    MessageIndex index = daoSession.getMessageIndexDao().queryBuilder()
                            .where(MessageIndexDao.Properties.OwnerId.eq(ownerId))
                            .where(MessageIndexDao.Properties.UserId.eq(indexId)).build().unique();
                    // If the removed message is the index's loopId, loopId moves to the newest
                    // message with smaller Millis, or to 0 when none is older. With messages id 1
                    // at 10 and id 2 at 20 and loopId 2, removing id 2 sets loopId to 1.
                    if (index.getLoopId() == message.getId().longValue()) {
                        Message loopMessage = daoSession.getMessageDao().queryBuilder()
                                .where(MessageDao.Properties.OwnerId.eq(ownerId))
                                .where(MessageDao.Properties.IndexId.eq(index.getId()))
                                .where(MessageDao.Properties.Millis.lt(message.getMillis()))
                                .orderDesc(MessageDao.Properties.Millis).limit(1).unique();
                        if (loopMessage == null) {
                            index.setLoopId(0L);
                        } else {
                            index.setLoopId(loopMessage.getId());
                        }
                        index.__setDaoSession(daoSession);
                        index.update();
                    }

                    // The delete runs after the loopId search, so that search is not affected by
                    // the row being removed; the updated index is then emitted.
                    daoSession.getMessageDao().queryBuilder()
                            .where(MessageDao.Properties.OwnerId.eq(ownerId))
                            .where(MessageDao.Properties.IndexId.eq(index.getId()))
                            .where(MessageDao.Properties.Id.eq(message.getId()))
                            .buildDelete().executeDeleteWithoutDetachingEntities();
                    e.onNext(index);
                    e.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer));
    }

    /**
     * Result of loadIndex. firstMessageId stays at its default 0 when the index was just created
     * or holds no messages.
     */
    static class IndexLoadResult {
        MessageIndex index;
        long firstMessageId;
    }
}
