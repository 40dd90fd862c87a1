package com.dorrorel.activity.util.media.impl;

import com.dorrorel.activity.util.media.ProgressListener;
import com.dorrorel.activity.util.okhttp.ProgressRequestListener;

import okhttp3.RequestBody;

/**
 * Upload body of the media pipeline: reports the share of the body sent, from 0 to 1, to the
 * pipeline's {@link ProgressListener}.
 */
class ProgressRequestBody extends com.dorrorel.activity.util.okhttp.ProgressRequestBody {

    ProgressRequestBody(RequestBody body, final ProgressListener listener) {
        super(body, listener == null ? null : new ProgressRequestListener() {
            @Override
            public void onProgress(int progress, boolean done) {
                listener.onProgressUpdate(progress / 100f);
            }
        });
    }
}
