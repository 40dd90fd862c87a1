/*
 * Callback told that a share was cancelled, or given a success flag and a message string.
 */
package com.dorrorel.comp.share;

public interface ShareActionListener {
    void onCancel();
    void onResult(boolean isSuccess, String message);

}
