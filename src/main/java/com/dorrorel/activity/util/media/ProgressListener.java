/*
 * Callback that receives progress updates as a float percentage.
 */
package com.dorrorel.activity.util.media;

public interface ProgressListener {
    void onProgressUpdate(float percentage);
}
