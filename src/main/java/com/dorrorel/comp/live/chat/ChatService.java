package com.dorrorel.comp.live.chat;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.comp.live.chat.interactor.ChatSocketConstansKt;
import com.dorrorel.data.entity.ChatMsg;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 聊天室消息提供
 */

public class ChatService {
    private String serverAddress;
    private MsgRcvListener listener;
    private volatile WebSocketClient socketClient;
    private JsonObject pongMessage;
    private volatile ExecutorService messageExecutor = Executors.newFixedThreadPool(10);
    /**
     * A Handler built with no Looper argument binds to the Looper of the thread constructing
     * ChatService, so the instance must be created on a Looper thread and onMsg runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (listener != null && msg.obj instanceof ChatMsg) {
                listener.onMsg((ChatMsg) msg.obj);
            }
        }
    };

    public ChatService(String serverAddress, MsgRcvListener listener) {
        this.serverAddress = serverAddress;
        this.listener = listener;
    }

    /**
     * Tears down any earlier connection first, so calling start twice leaves one socket; the pong
     * payload is read only by ChatMessageTask when a ping arrives.
     */
    public void start() {
        release();
        connectSocket();
        if (pongMessage == null) {
            pongMessage = new JsonObject();
        }
        pongMessage.remove("type");
        pongMessage.addProperty("type", "pong");

    }

    @NBSInstrumented
    class ChatMessageTask implements Runnable {
        private String payload = "";

        public ChatMessageTask(String payload) {
            this.payload = payload;
        }

        @Override
        public void run() {
            ChatMsg chatMsg = NBSGsonInstrumentation.fromJson(new Gson(), payload, ChatMsg.class);
            // Only a message whose inner msg type equals LIVE_PING is answered; anything else,
            // including one with a null msg, goes to the listener.
            if (null != chatMsg.getMsg() && chatMsg.getMsg().getType().equals(ChatSocketConstansKt.getLIVE_PING())) {
                // Reads socketClient once so a concurrent release that nulls the field cannot turn
                // the send into a null dereference.
                WebSocketClient client = socketClient;
                if (client == null) {
                    return;
                }
                try { 
                    client.send(pongMessage.toString());
                } catch (Exception e) {
                    // Reconnects only if the failing client is still current, under the same lock
                    // as connectSocket. This way several failing pong sends, or a reconnect
                    // already under way, do not start duplicate connections.
                    synchronized (ChatService.this) {
                        if (socketClient == client) {
                            connectSocket();
                        }
                    }
                }
            } else {
                if (mainHandler != null) {
                    // what is 0 and the ChatMsg rides in obj, which handleMessage checks before
                    // calling onMsg.
                    mainHandler.obtainMessage(0, chatMsg).sendToTarget();
                }
            }
        }
    }

    private Thread connectThread;

    /**
     * Each call replaces connectThread, which makes any earlier connecting thread stale. Building
     * and connecting happen off the caller's thread, and client.connect() returns without waiting
     * for the handshake.
     */
    private synchronized void connectSocket() {
        connectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final WebSocketClient client = new WebSocketClient(new URI("ws://" + serverAddress)) {
                        @Override
                        public void onOpen(ServerHandshake handshakedata) {
                            // A client that was installed and then replaced before its handshake
                            // finished closes itself instead of reporting onOpen.
                            if (socketClient != this) {
                                close();
                                return;
                            }
                            if (listener != null) {
                                listener.onOpen();
                            }
                        }

                        @Override
                        public void onMessage(String message) {
                            // After release the executor field is null and a fresh pool is created
                            // here. A pool shut down but not yet nulled drops the message, and a
                            // rejection from a concurrent shutdown is caught.
                            ExecutorService executor = messageExecutor;
                            if (executor == null) {
                                executor = messageExecutor = Executors.newFixedThreadPool(10);
                            }
                            if (!executor.isShutdown()) {
                                try {
                                    executor.execute(new ChatMessageTask(message));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onClose(int code, String reason, boolean remote) {
                        }

                        @Override
                        public void onError(Exception ex) {
                            final WebSocketClient failed = this;
                            // Retried from the main thread after 1500 ms; release() drops a pending
                            // retry, and one for a client since replaced does nothing.
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (socketClient == failed) {
                                        ChatService.this.reconnect();
                                    }
                                }
                            }, 1500);
                        }
                    };
                    synchronized (ChatService.this) {
                        // Stops if release or a newer connectSocket replaced this thread while the
                        // client was being built, so only the latest attempt installs its socket.
                        if (connectThread != Thread.currentThread()) {
                            return;
                        }
                        socketClient = client;
                    }
                    client.connect();
                } catch (URISyntaxException e1) {
                    e1.printStackTrace();
                }
            }
        });
        connectThread.start();
    }

    /**
     * Drops the failed socket, its pool and any pending deliveries before the new connect thread
     * starts.
     */
    private void reconnect() {
        release();
        connectSocket();
    }

    public void release() {
        synchronized (this) {
            // Nulling connectThread marks a still-running connect thread as stale, so it returns
            // before installing its client.
            if (connectThread != null && connectThread.isAlive()) {
                connectThread.interrupt();
                connectThread = null;
            }
        }
        if (socketClient != null) {
            socketClient.close();
            socketClient = null;
        }
        // shutdown lets already queued tasks finish but rejects new ones; onMessage later builds a
        // new pool.
        if (messageExecutor != null) {
            messageExecutor.shutdown();
            messageExecutor = null;
        }
        if (mainHandler != null) {
            // A null token removes every pending message and callback, both undelivered ChatMsg
            // posts and a pending error retry.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * onMsg runs on mainHandler's thread, while onOpen is called directly on the socket's callback
     * thread.
     */
    public interface MsgRcvListener {
        void onMsg(ChatMsg chatMsg);

        void onOpen();
    }
}
