/*
 * Moves progress callbacks onto the main thread. onProgress, which may run on a network thread,
 * packs the values into a message and posts it to a handler on the main looper, and that handler
 * then calls onUIRequestProgress.
 */
package com.dorrorel.activity.util.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class UIProgressRequestListener implements ProgressRequestListener {

    /**
     * The handler is bound to the main looper explicitly, so instances can be created on any
     * thread.
     */
    private final Handler handler = new ProgressHandler(Looper.getMainLooper(), this);

    @Override
    public void onProgress(int progress, boolean done) {
        // Message.obtain takes a message from the shared pool instead of allocating a new one each
        // time.
        Message message = Message.obtain();
        ProgressMessage progressMessage = new ProgressMessage();
        progressMessage.progress = progress;
        progressMessage.done = done;
        message.obj = progressMessage;
        message.what = ProgressHandler.RESPONSE_CODE;
        handler.sendMessage(message);
    }

    public abstract void onUIRequestProgress(int progress, boolean done);

    static class ProgressHandler extends Handler {
        public static final int RESPONSE_CODE = 1;
        /**
         * The handler reaches the listener only through this weak reference and drops an update
         * once the listener has been collected.
         */
        private final WeakReference<UIProgressRequestListener> listenerRef;

        public ProgressHandler(Looper looper, UIProgressRequestListener listener) {
            super(looper);
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESPONSE_CODE:
                    UIProgressRequestListener listener = listenerRef.get();
                    if (listener != null) {
                        ProgressMessage progressMessage = (ProgressMessage) msg.obj;
                        listener.onUIRequestProgress(progressMessage.progress, progressMessage.done);
                    }
                    break;
                default:
                    // Any other message code gets the default Handler behaviour.
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    class ProgressMessage {
        int progress;
        boolean done;

        private ProgressMessage() {
        }
    }
}
