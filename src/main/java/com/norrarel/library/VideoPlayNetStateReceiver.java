/*
 * Reacts to network type changes by controlling the holder currently playing, which it gets from
 * the scroll listener. The holder is used only if it implements VideoPlayHolderInterface. Wi-Fi
 * clears the tip and starts playback, while other connected types pause and show the tip, or just
 * start if the tip is disabled.
 */
package com.norrarel.library;

import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.core.receiver.NetStateReceiver;

public class VideoPlayNetStateReceiver extends NetStateReceiver {

    private VideoPlayScrollListener scrollListener;
    public VideoPlayNetStateReceiver(VideoPlayScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onAirMode() {

    }

    @Override
    public void onDefault() {

    }

    @Override
    public void onNetStatChange(NetworkUtils.NetworkType curType) {
        VideoPlayHolderInterface holderInterface = null;
        // Any other kind of holder, or a null listener, leaves the change unhandled.
        if (scrollListener != null && scrollListener.getCurrentPlayHolder() instanceof VideoPlayHolderInterface) {
            holderInterface = (VideoPlayHolderInterface) scrollListener.getCurrentPlayHolder();
        }
        if (holderInterface == null) {
            return;
        }
        if (curType == NetworkUtils.NetworkType.NETWORK_NO || curType == NetworkUtils.NetworkType.NETWORK_UNKNOWN) {
            // 无网络时不处理
        } else if (curType == NetworkUtils.NetworkType.WIFI) {
            holderInterface.onShowNotWifiTip(false);
            holderInterface.startPlay();
        } else {
            // On mobile or any other connected type, the stored tip preference decides between
            // pausing with the warning and starting.
            if (NorraRelPlayerUtil.getNeedWifiTip()) {
                holderInterface.pausePlay();
                holderInterface.onShowNotWifiTip(true);
            } else {
                holderInterface.startPlay();
            }
        }
    }
}
