/*
 * Declares player lifecycle callbacks for start, stop, pause, resume and completion.
 */
package com.norrarel.library.inter;

public interface VideoPlayerListener {
    void onStartPlayer();
    void onStopPlayer();
    void onPausePlayer();
    void onResumePlayer();
    void onCompletePlayer();
}
