/*
 * Declares the actions a video holder exposes: full and small screen, cover toggling, start at a
 * position, pause, stop, resume, play icon and Wi-Fi tip.
 */
package com.norrarel.library.inter;

public interface VideoHolderInterface {

    void goFullScreen();

    void goSmallScreen();

    void onShowCover();

    void onHideCover();

    void starPlay(int position);

    void pausePlay();

    void stopPlay();

    void resumePlay(boolean temp);

    void onShowPlayIcon(boolean shouldShow);

    void onShowNotWifiTip(boolean show);
}
