/*
 * Wraps another OkHttp request body and counts the bytes passed to the network sink while the body
 * is written. Each write is reported to a listener as a percentage of the wrapped body's length,
 * together with a done flag.
 */
package com.dorrorel.activity.util.okhttp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {
    private final RequestBody body;
    private final ProgressRequestListener listener;

    public ProgressRequestBody(RequestBody body, ProgressRequestListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        // When the wrapped body cannot compute its length, this returns -1 instead of throwing.
        try {
            return body.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // 包装 sink 以统计写入进度
        // Each write (a retry writes the body again) wraps the sink it is given, counting from 0.
        BufferedSink bufferedSink = Okio.buffer(wrapSink(sink));
        body.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long totalLength = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Bytes are forwarded before they are counted, so progress only reflects data
                // already handed downstream.
                super.write(source, byteCount);
                // The total is fetched lazily on the first write, not when the body is
                // constructed.
                if (totalLength == 0) {
                    totalLength = contentLength();
                }
                bytesWritten += byteCount;
                // This is the percentage of bytes forwarded so far. With a total of 2000, a
                // 500-byte write reports 25, and done becomes true only when the count reaches
                // exactly 2000.
                int progress = (int) (100F * bytesWritten / totalLength);
                if (listener != null) {
                    listener.onProgress(progress, bytesWritten == totalLength);
                }
            }
        };
    }
}
