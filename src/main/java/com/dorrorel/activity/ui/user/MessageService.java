/*
 * Sends one chat message per queued intent on the IntentService worker thread, keeping the local
 * database and listening screens in step at each stage. onHandleIntent marks the message as in
 * progress, stores it and posts a sticky event. uploadPicture then replaces a local image path
 * with the uploaded one, and sendMessage posts the message and blocks until the network callback
 * fills in server fields or reports an error. Each outcome is written back through saveMessage and
 * announced with postEvent, whose failure text is null unless the send failed. currentMessageId
 * keeps the id the message arrived with, so saveMessage can drop the row stored under it once the
 * server assigns a new id.
 */
package com.dorrorel.activity.ui.user;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.facebook.common.util.UriUtil;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.activity.util.fresco.FrescoUtil;
import com.dorrorel.activity.util.media.Compressor;
import com.dorrorel.activity.util.media.CompressorFactory;
import com.dorrorel.activity.util.media.impl.BytesPipelineImpl;
import com.dorrorel.activity.util.media.model.Response;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.dao.MessageDao;
import com.dorrorel.comp.db.dao.MessageIndexDao;
import com.dorrorel.comp.db.data.Message;
import com.dorrorel.comp.db.data.MessageIndex;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.MessageResult;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageService extends IntentService {

    /**
     * Intent extra keys written by start and read back in onHandleIntent; both sides must use the
     * same constants.
     */
    private static final String EXTRA_MESSAGE = "message";

    private static final String EXTRA_USER_ID = "user_id";

    private static final String EXTRA_USER_NAME = "user_name";

    private static final String EXTRA_RETRY = "retry";

    /**
     * True from onCreate until onDestroy, that is while this service instance exists to work
     * through queued sends; static so other classes can check it without a service reference.
     */
    public static boolean mRunning = false;

    public MessageService() {
        super("MessageService");
    }

    public MessageService(String name) {
        super(name);
    }

    /**
     * Queues one send with the message as a Parcelable extra. Starting through the application
     * context ties the start to the app rather than to the caller. Repeated calls are handled one
     * after another on the single worker thread, not in parallel.
     */
    public static void start(Context context, Message message, long userId, String userName, boolean retry) {
        Intent intent = new Intent(context, MessageService.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_USER_NAME, userName);
        intent.putExtra(EXTRA_RETRY, retry);
        context.getApplicationContext().startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRunning = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRunning = false;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) return;
        Message message = intent.getParcelableExtra(EXTRA_MESSAGE);
        // Recorded before any server reply can change the id, so saveMessage can later delete the
        // row keyed by this original id.
        currentMessageId = message.getId();
        long userId = intent.getLongExtra(EXTRA_USER_ID, 0);
        String userName = intent.getStringExtra(EXTRA_USER_NAME);
        boolean retry = intent.getBooleanExtra(EXTRA_RETRY, false);

        // state: 0 sent, 1 sending, 2 failed
        message.setState(Message.STATE_PROGRESSING);
        // The first save and event show the message as in progress before any network work starts,
        // so the screen can display it at once.
        saveMessage(message, userId, userName);
        postEvent(message, userId, retry, null);

        try {
            // Upload comes first because sendMessage sends the picture field as the image value,
            // so a local path must already be swapped for the uploaded one; the save after it
            // stores the new path and size.
            uploadPicture(message);
            saveMessage(message, userId, userName);
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            // A missing or unrecognized image or a failed upload ends the send here; the text is
            // never sent and the event carries a generic network error string.
            message.setState(Message.STATE_FAILURE);
            saveMessage(message, userId, userName);
            postEvent(message, userId, retry, getApplicationContext().getString(R.string.text_net_error));
            return;
        }
        try {
            // Blocks until a request callback answers; on success the message already holds the
            // server id, index id and time.
            sendMessage(message, userId);
        } catch (Exception e) {
            // Error text from the server or the converted network error becomes the event's
            // failure text.
            message.setState(Message.STATE_FAILURE);
            saveMessage(message, userId, userName);
            postEvent(message, userId, retry, e.getMessage());
            e.printStackTrace();
            return;
        }
        message.setState(Message.STATE_NORMAL);
        saveMessage(message, userId, userName);
        postEvent(message, userId, retry, null);
    }

    /**
     * Monitor shared by sendMessage and its request callbacks: the worker thread waits on it and
     * the callbacks notify it.
     */
    private final Object lock = new Object();

    private long currentMessageId;

    /**
     * Turns the callback-based request into a blocking call. The worker holds lock while building
     * and queuing the request, and wait() releases it; the callbacks must take the same lock to
     * call notifyAll, so they cannot wake the worker before it is waiting. Results cross threads
     * through the one-slot array e, since the anonymous class can only capture effectively final
     * locals.
     */
    private void sendMessage(final Message message, final long userId) throws Exception {
        final IOException[] e = new IOException[1];
        synchronized (lock) {
            PrivacyRequest<MessageResult> request = new PrivacyRequest<>(1,
                    API.MESSAGE_DETAIL_SEND_URL, MessageResult.class, new CallBack<MessageResult>() {
                @Override
                public void onResponse(MessageResult response) {
                    handleResult(response);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    message.setState(Message.STATE_FAILURE);
                    e[0] = new IOException(VolleyErrorUtils.convertErrorToMessage(error));
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }

                public void handleResult(MessageResult response) {
                    if (response.isSuccess()) {
                        message.setState(Message.STATE_NORMAL);
                        // A zero index id or time from the reply leaves the existing value in
                        // place.
                        if (response.getIndexId() != 0L) {
                            message.setIndexId(response.getIndexId());
                        }
                        message.setId(response.getId());
                        if (response.getMillis() != 0L) {
                            // Server time is in seconds and stored in milliseconds: 12 becomes
                            // 12000.
                            message.setMillis(response.getMillis() * 1000L);
                        }
                    } else {
                        // A reply that is not a success still wakes the worker, which then throws
                        // this IOException carrying the server message.
                        e[0] = new IOException(response.getMessage());
                    }

                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
            });
            // Text and image are added only when non-empty, so a text-only or picture-only message
            // sends just one of them.
            request.body("uid", userId);
            if (!TextUtil.isEmpty(message.getMessage())) {
                request.body("content", message.getMessage());
            }
            if (!TextUtil.isEmpty(message.getPicture())) {
                request.body("image", message.getPicture());
            }
            request.needCookie();
            request.converter(new UnzipConverter<MessageResult>());
            RequestManager.executeRequest(request, MessageService.this);
            try {
                lock.wait();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Rethrown on the worker thread so onHandleIntent handles network errors and rejected
            // replies on the same failure path.
            if (e[0] != null) throw e[0];
        }
    }

    /**
     * Uploads a local image and points the message at the uploaded copy. Empty paths and paths
     * already starting with http are left as they are, so a retry after a successful upload skips
     * the upload.
     */
    private void uploadPicture(Message message) throws IOException, IllegalStateException {
        String imagePath = message.getPicture();
        if (TextUtil.isEmpty(imagePath)) return;
        if (imagePath.startsWith("http")) return;
        File image = new File(imagePath);
        if (!image.exists()) throw new IOException(imagePath + ",图片文件不存在");
        // The compressor works on bytes with fixed arguments; a null result means the file could
        // not be handled and is reported as IllegalStateException, which onHandleIntent also
        // catches.
        final Compressor compressor = CompressorFactory.createBytesCompressor(image, 900, 900, 200);
        if (compressor == null) throw new IllegalStateException(imagePath + ",无法识别的图片");
        Response compress = compressor.compress();
        BytesPipelineImpl worker = new BytesPipelineImpl(API.MESSAGE_UPLOAD_IMAGE_URL, compress.getBytes());
        worker.setCookie(LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getCookie());
        Response response = worker.transfer();
        // Width and height come from the compressed result, not the original file, so stored sizes
        // match the uploaded bytes.
        message.setPicture(response.getPath());
        message.setWidth(compress.getWidth());
        message.setHeight(compress.getHeight());
        // Prefetches the uploaded image into the Fresco cache at that size so it can show without
        // another download.
        FrescoUtil.prefetch(getApplicationContext(), UriUtil.parseUriOrNull(response.getPath()),
                compress.getWidth(), compress.getHeight());
    }

    /**
     * Created on the first save and reused for the life of this service instance.
     */
    private DaoSession daoSession;

    /**
     * Writes the message so one row remains for it. It first deletes duplicate rows with the same
     * owner, index id and id, and ensures an index row exists for this owner and peer when the
     * index id is known. It then deletes rows under the current owner and index id that carry
     * either the original or the current id, and inserts the message afresh. Example: a message
     * queued as id 5 and given id 900 loses any rows for 5 or 900 under that index id before the
     * new row is written.
     */
    private void saveMessage(Message message, long userId, String userName) {
        if (daoSession == null) {
            daoSession = new DaoMaster(AppSQLiteOpenHelper.getHelper(
                    getApplicationContext()).getWritableDatabase()).newSession();
        }
        MessageDao messageDao = daoSession.getMessageDao();
        Long index = message.getIndex();
        long indexId = message.getIndexId();
        List<Message> list = messageDao.queryBuilder()
                .where(MessageDao.Properties.OwnerId.eq(message.getOwnerId()))
                .where(MessageDao.Properties.IndexId.eq(indexId))
                .where(MessageDao.Properties.Id.eq(message.getId()))
                .list();
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                Message temp = list.get(i);
                Long tempIndex = temp.getIndex();
                // A row is kept only if its index equals the message's or either index is null;
                // removing it from the list leaves deleteInTx to remove the rest.
                if (tempIndex != null && index != null && !tempIndex.equals(index)) continue;
                list.remove(temp);
                break;
            }
            messageDao.deleteInTx(list);
        }
        // Zero means no conversation index yet, so no index row is created or changed.
        if (indexId != 0L) {
            MessageIndexDao messageIndexDao = daoSession.getMessageIndexDao();
            MessageIndex messageIndex = messageIndexDao.queryBuilder()
                    .where(MessageIndexDao.Properties.OwnerId.eq(message.getOwnerId()))
                    .where(MessageIndexDao.Properties.UserId.eq(userId))
                    .unique();
            // When this owner and peer have no index row, a new one is inserted carrying the
            // server index id and this message id.
            if (messageIndex == null) {
                messageIndex = new MessageIndex(null, indexId, message.getOwnerId(), userId, userName, null, false, message.getId(), true);
                messageIndexDao.insertOrReplace(messageIndex);
            } else {
                if (messageIndex.getId() != indexId) {
                    messageIndex.setId(indexId);
                    // Attaches the session so the entity's own update() has a DAO to write
                    // through.
                    messageIndex.__setDaoSession(daoSession);
                    messageIndex.update();
                }
            }
        }
        // Removes the row stored under the id the message arrived with as well as any under its
        // current id, so a server-assigned id does not leave the old local row behind.
        messageDao.queryBuilder()
                .where(MessageDao.Properties.OwnerId.eq(message.getOwnerId()))
                .where(MessageDao.Properties.IndexId.eq(message.getIndexId()))
                .whereOr(MessageDao.Properties.Id.eq(currentMessageId),
                        MessageDao.Properties.Id.eq(message.getId()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        messageDao.insertOrReplace(message);
    }

    /**
     * Sticky posting keeps the latest event, so a screen that registers after the send has
     * finished still receives its result.
     */
    private void postEvent(Message message, long userId, boolean retry, String failure) {
        MessageEvent event = new MessageEvent();
        event.message = message;
        event.userId = userId;
        event.retry = retry;
        event.failure = failure;
        EventBus.getDefault().postSticky(event);
    }

    /**
     * Payload read by subscribers: the message with its current state, the peer user id, the retry
     * flag given to start, and failure text or null.
     */
    public static class MessageEvent {
        public Message message;
        public long userId;
        public boolean retry;
        public String failure;
    }
}
