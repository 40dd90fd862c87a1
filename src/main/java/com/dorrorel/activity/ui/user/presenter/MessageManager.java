/*
 * Keeps one conversation between the logged-in owner and another user in step with the server.
 * obtain() loads the stored index from the local database. If the index is not yet initialized, it
 * fetches history from the server page by page; otherwise it shows the stored messages. After
 * that, a Handler timer polls for new ones. Responses are decoded through detailConverter, written
 * through MessageDbManager and passed to every registered MessageListener. The fields lastMsgId,
 * index and interval are shared by both network callbacks and read by the next request.
 */
package com.dorrorel.activity.ui.user.presenter;

import android.os.Handler;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.data.MessageDetail;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.user.MessageService;
import com.dorrorel.activity.ui.user.converter.MessageDeserializer;
import com.dorrorel.activity.ui.user.inter.MessageListener;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.data.Message;
import com.dorrorel.comp.db.data.MessageIndex;
import com.dorrorel.configuration.XcarKt;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MessageManager {

    /**
     * Kept as a field so updateIndex can push each new index id into it through setIndexId.
     */
    private final MessageDeserializer deserializer;

    private long userId;
    /**
     * Starts as the constructor's messageId, is replaced by a stored index id and then by each
     * response's id, and is sent with every init and loop request.
     */
    private long lastMsgId;

    private long ownerId;
    private String userName;
    private String userPortrait;

    private List<MessageListener> listeners = new ArrayList<>();
    private MessageDbManager dbManager = new MessageDbManager();

    private UnzipConverter<MessageDetail> detailConverter;
    private MessageIndex index;
    private InitCallBack initCallBack;
    private Runnable loopRunnable;
    private LoopCallBack loopCallBack;

    /**
     * Set once by scheduleLoop and never cleared, so the init success path, the init error path
     * and loadPrevious can all call scheduleLoop without starting a second polling chain.
     */
    private boolean scheduled = false;
    /**
     * Poll delay in milliseconds; the 2000 default is replaced by the server's interval in seconds
     * times 1000.
     */
    private long interval = 2000;
    private Handler handler = new Handler();

    private boolean disposed = false;

    public MessageManager(long userId, long messageId, String userName) {
        this.userId = userId;
        this.lastMsgId = messageId;
        this.userName = userName;
        // Read once here, so the owner id stays fixed for this manager's lifetime.
        this.ownerId = LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUidLong();
        this.detailConverter = new UnzipConverter<>();
        this.detailConverter.registerBooleanTypeAdapter();
        this.deserializer = new MessageDeserializer(ownerId, userId, lastMsgId);
        // Registered for Message, so message entries parsed by detailConverter go through this
        // deserializer, which holds this conversation's ids.
        this.detailConverter.register(Message.class, deserializer);
    }

    /**
     * 停止请求
     */
    public void dispose() {
        // Init requests are tagged "continuous" rather than with this, so cancelAll(this) does not
        // cancel them; InitCallBack checks this flag before notifying listeners.
        disposed = true;
        RequestManager.cancelAll(this);
        dbManager.dispose();
        // A null token removes every pending callback, including the queued loopRunnable, which
        // stops polling.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 注册消息监听 调用{@link #unregister(MessageListener)}移除
     *
     * @param l 监听
     */
    public void register(MessageListener l) {
        // Duplicates are ignored so a listener is never notified twice per event.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    /**
     * 移除消息监听 注册方法为{@link #register(MessageListener)}
     *
     * @param l 监听
     */
    public void unregister(MessageListener l) {
        if (listeners.contains(l)) {
            listeners.remove(l);
        }
    }

    /**
     * 唤醒时显示消息
     */
    public void onResume() {
        // loopRunnable exists only after scheduleLoop has run, so resuming before the first load
        // finishes does not start polling.
        if (null != loopRunnable) {
            handler.post(loopRunnable);
        }
    }

    /**
     * 暂停时取消显示
     */
    public void onPause() {
        // Only the queued tick is removed; a loop request already sent still delivers to
        // LoopCallBack.
        handler.removeCallbacks(loopRunnable);
    }

    /**
     * 获取数据 如果已经初始化 则加载以前数据
     */
    public void obtain() {
        dbManager.loadIndex(ownerId, userId, userName, new Consumer<MessageDbManager.IndexLoadResult>() {
            @Override
            public void accept(@NonNull MessageDbManager.IndexLoadResult result) throws Exception {
                handleIndexLoaded(result);
            }

            void handleIndexLoaded(@NonNull final MessageDbManager.IndexLoadResult result) throws Exception {
                if (result.index != null) {
                    index = result.index;
                    if (result.index.getId() != null) lastMsgId = index.getId();
                }

                // An uninitialized index leads to onInitStart and a server fetch before
                // result.firstMessageId; an initialized one shows stored messages through
                // loadPrevious(0), which also starts polling.
                if (!index.getInitialized()) {
                    for (MessageListener l : listeners) {
                        l.onInitStart();
                    }
                    obtain(result.firstMessageId);
                    // Name and portrait come from the stored index only when it has an id;
                    // updateIndex later overwrites userPortrait from the server.
                    if (index.getId() != null) {
                        userName = index.getUserName();
                        userPortrait = index.getUserPortrait();
                    }
                } else {
                    loadPrevious(0);
                }
            }
        });
    }

    /**
     * Fills API.MESSAGE_INIT_URL with userId, lastMsgId and beforeId; one lazily created
     * InitCallBack is shared by every page.
     */
    public void obtain(long beforeId) {
        if (initCallBack == null) initCallBack = new InitCallBack();
        PrivacyRequest<MessageDetail> request = new PrivacyRequest<>(String.format(Locale.getDefault(),
                API.MESSAGE_INIT_URL, userId, lastMsgId, beforeId),
                MessageDetail.class, initCallBack);
        request.setPolicy(RequestPolicy.DEFAULT);
        request.needCookie();
        request.converter(detailConverter);
        RequestManager.executeRequest(request, "continuous");
    }

    public void loadPrevious(final long messageId) {
        // Reads up to 500 stored messages before messageId; the more-flag is true only for a full
        // page, e.g. 500 gives true and 499 gives false.
        dbManager.queryMessagesBefore(ownerId, lastMsgId, messageId, 500, new Consumer<List<Message>>() {
            @Override
            public void accept(@NonNull List<Message> messages) throws Exception {
                notifyPreviousLoaded(messages);
            }

            void notifyPreviousLoaded(@NonNull List<Message> messages) throws Exception {
                for (MessageListener l : listeners) {
                    l.onPreviousSuccess(messages, messages.size() >= 500, index);
                }
                scheduleLoop();
            }
        });
    }

    public void updateIndexWithReport(boolean reported) {
        // Updates the shared index object in place and persists it, so index must already be set.
        index.setReported(reported);
        dbManager.insertIndex(index);
    }

    public void updateMessage(Message message) {
        dbManager.updateMessage(message);
    }

    /**
     * 删除一条消息
     *
     * @param m 删除哪条消息
     */
    public void deleteMessage(Message m) {
        // The database returns the index updated after the removal, and it replaces the field so
        // later loop requests use its loop id.
        dbManager.removeMessage(ownerId, userId, m, new Consumer<MessageIndex>() {
            @Override
            public void accept(@NonNull MessageIndex messageIndex) throws Exception {
                handleIndexUpdated(messageIndex);
            }

            void handleIndexUpdated(@NonNull MessageIndex index) throws Exception {
                MessageManager.this.index = index;
            }
        });
    }

    /**
     * 只从本地加载消息 不请求网络
     */
    public void localLoop(long messageId) {
        lastMsgId = messageId;
        // The loop id falls back to 0 when no index is loaded; listeners get onLoopSuccess just as
        // after a network poll.
        dbManager.reloadMessages(ownerId, lastMsgId, index == null ? 0 : index.getLoopId(), true, new Consumer<List<Message>>() {
            @Override
            public void accept(@NonNull List<Message> messages) throws Exception {
                handleLocalMessages(messages);
            }

            void handleLocalMessages(@NonNull List<Message> messages) throws Exception {
                for (MessageListener l : listeners) {
                    l.onLoopSuccess(messages, index);
                }
            }
        });
    }

    private void requestLoop() {
        // When offline, the tick sends nothing but the runnable still reposts itself, so polling
        // resumes once connected.
        if (NetworkUtils.isConnected()) {
            if (loopCallBack == null) loopCallBack = new LoopCallBack();
            PrivacyRequest<MessageDetail> request = new PrivacyRequest<>(API.MESSAGE_LOOP_URL,
                    MessageDetail.class, loopCallBack);
            request.body("uid", userId);
            // A zero id means none is known yet, so the parameter is left out.
            if (lastMsgId != 0) {
                request.body("msgId", lastMsgId);
            }
            // id为0 不加
            if (index.getLoopId() != 0) {
                request.body("detailId", index.getLoopId());
            }
            request.setPolicy(RequestPolicy.DEFAULT);
            request.needCookie();
            request.setShouldCache(false);
            request.converter(detailConverter);
            // Tagged with this so dispose() cancels outstanding loop requests.
            RequestManager.executeRequest(request, MessageManager.this);
        }
    }

    private void scheduleLoop() {
        if (scheduled) return;
        scheduled = true;
        if (loopRunnable == null) {
            loopRunnable = new Runnable() {
                @Override
                public void run() {
                    // Clearing a pending copy first keeps at most one delayed tick queued, even
                    // when onResume posts the runnable again.
                    handler.removeCallbacks(loopRunnable);
                    // While MessageService.mRunning is true the request is skipped, but the timer
                    // keeps ticking.
                    if (!MessageService.mRunning) {
                        requestLoop();
                    }
                    // Reads interval on every tick, so a new server interval takes effect on the
                    // next repost.
                    handler.postDelayed(loopRunnable, interval);
                }
            };
        }
        handler.post(loopRunnable);
    }

    /**
     * 保存消息
     *
     * @param detail 消息列表
     */
    private void saveLoopMessages(MessageDetail detail, final boolean showNow) {
        // showNow is passed through to the database: the init path passes false and polling passes
        // true.
        dbManager.insertMessages(ownerId, lastMsgId, index.getLoopId(), detail.getMessages(), showNow, new Consumer<List<Message>>() {
            @Override
            public void accept(@NonNull List<Message> messages) throws Exception {
                handleLoopMessages(messages);
            }

            void handleLoopMessages(@NonNull List<Message> messages) throws Exception {
                for (MessageListener l : listeners) {
                    l.onLoopSuccess(messages, index);
                }
            }
        });
    }

    private void updateIndex(MessageDetail detail, boolean init) {
        List<Message> messages = detail.getMessages();
        // The loop id only moves forward, e.g. stored 120 and a last message id of 150 give 150,
        // while an empty or null list keeps 120.
        long loopId = index == null ? 0 : index.getLoopId();
        if (messages != null && !messages.isEmpty()) {
            loopId = Math.max(loopId, messages.get(messages.size() - 1).getId());
        }
        lastMsgId = detail.getId();
        deserializer.setIndexId(lastMsgId);
        userPortrait = detail.getPortraitOpposite();

        // An index is created when none exists or it is uninitialized; otherwise the existing
        // object is changed in place, which listeners that received it will see. Both branches
        // persist it.
        if (index == null || !index.getInitialized()) {
            index = new MessageIndex(null,
                    lastMsgId,
                    ownerId, userId, userName, userPortrait,
                    detail.isReport(),
                    loopId, init);
            dbManager.insertIndex(index);
        } else {
            index.setId(lastMsgId);
            index.setOwnerId(ownerId);
            index.setUserId(userId);
            index.setUserName(userName);
            index.setUserPortrait(userPortrait);
            index.setReported(detail.isReport());
            index.setLoopId(loopId);
            index.setInitialized(init);
            dbManager.insertIndex(index);
        }
    }

    class InitCallBack implements CallBack {
        @Override
        public void onResponse(Object response) {
            handleInitDetail((MessageDetail) response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (disposed) return;
            for (MessageListener l : listeners) {
                l.onInitFinish();
            }
            scheduleLoop();
        }

        void handleInitDetail(final MessageDetail detail) {
            if (detail.isSuccess()) {
                // Only the first page of an uninitialized conversation reaches listeners;
                // updateIndex(detail, true) then marks the index initialized, so later pages are
                // stored silently.
                if (!disposed && (index == null || !index.getInitialized())) {
                    saveLoopMessages(detail, false);
                } else {
                    dbManager.insertWithoutCallBack(detail.getMessages());
                }
                updateIndex(detail, true);
                // 还有更早的消息 继续请求
                if (detail.isHasMore()) {
                    // Asks for the next older page before the first message of this one; this runs
                    // before the disposed check, so paging continues after dispose.
                    obtain(detail.getMessages().get(0).getId());
                }

                if (disposed) return;
                for (MessageListener l : listeners) {
                    l.onInitFinish();
                }
                scheduleLoop();
            } else {
                // A non-success body is handled like a network error: listeners get onInitFinish
                // and polling starts anyway.
                onErrorResponse(null);
            }
        }
    }

    class LoopCallBack implements CallBack {
        @Override
        public void onResponse(Object response) {
            handleLoopDetail((MessageDetail) response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }

        void handleLoopDetail(MessageDetail detail) {
            if (detail.isSuccess()) {
                // The server gives seconds, e.g. 5 becomes a 5000 ms delay.
                interval = 1000L * detail.getInterval();
                // 保存消息以及更新index
                saveLoopMessages(detail, true);
                // Keeps the current initialized flag rather than setting it, so polling never
                // marks an uninitialized conversation as initialized.
                updateIndex(detail, index != null && index.getInitialized());
            }
        }
    }
}
