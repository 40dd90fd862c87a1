/*
 * Operations a play holder exposes so outside code, such as the network receiver, can control
 * playback and its overlays.
 */
package com.norrarel.library;

public interface VideoPlayHolderInterface {
    void pausePlay();

    void startPlay();

    void stopPlay();

    void resumePlay();

    void goFullScreen();

    void onShowNotWifiTip(boolean notConnectWifi);

    void onShowPlayIcon(boolean show);

    void onShowCover();

    void onHideCover();
}
