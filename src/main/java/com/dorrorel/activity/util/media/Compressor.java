/*
 * Contract for compressing one media file into a Response, with a cancel hook.
 */
package com.dorrorel.activity.util.media;

import com.dorrorel.activity.util.media.model.Response;

import java.io.IOException;

public interface Compressor {
    Response compress() throws IOException;

    void cancel();
}
