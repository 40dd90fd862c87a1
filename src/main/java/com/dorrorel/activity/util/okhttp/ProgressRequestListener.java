/*
 * Callback for upload progress, giving a percentage and whether all bytes have been written.
 */
package com.dorrorel.activity.util.okhttp;

public interface ProgressRequestListener {
    void onProgress(int progress, boolean done);
}
