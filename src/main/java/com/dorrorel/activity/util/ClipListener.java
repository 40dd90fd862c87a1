/*
 * Single-method callback signalling that a clip has completed.
 */
package com.dorrorel.activity.util;

public interface ClipListener {
    void onClipComplete();
}
