/*
 * Declares paired callbacks for entering and leaving full-screen playback.
 */
package com.norrarel.library.inter;

public interface VideoFullScreenListener {
    void onStartFullScreen();
    void onStopFullScreen();

}
