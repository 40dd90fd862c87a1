// Stand-in for the Youku cloud player's events; each does nothing unless overridden.
package com.youku.cloud.player;

import com.youku.cloud.module.PlayerErrorInfo;
import com.youku.cloud.module.VideoInfo;

public abstract class PlayerListener {
    public void onError(int errorCode, PlayerErrorInfo info) {
    }

    public void onAdBegin(int index) {
    }

    public void onAdEnd(int index) {
    }

    public void onTimeout() {
    }

    public void onVideoInfoGetted(boolean success, VideoInfo info) {
    }

    public void onLoading() {
    }

    public void onLoaded() {
    }

    public void onRealVideoStart() {
    }

    public void onComplete() {
    }
}
