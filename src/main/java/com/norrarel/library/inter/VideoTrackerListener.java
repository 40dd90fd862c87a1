/*
 * Declares one callback for a tracking event when a video completes.
 */
package com.norrarel.library.inter;

public interface VideoTrackerListener {
    void onVideoCompleteTrackEvent();
}
