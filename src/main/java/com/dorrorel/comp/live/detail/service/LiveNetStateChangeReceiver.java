/*
 * Forwards each network-type change reported by NetStateReceiver to a
 * LiveNetStateChangeInteractor; the default and airplane-mode callbacks do nothing here.
 */
package com.dorrorel.comp.live.detail.service;

import android.content.Context;

import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.core.receiver.NetStateReceiver;
import com.dorrorel.comp.live.detail.interactor.LiveNetStateChangeInteractor;

public class LiveNetStateChangeReceiver extends NetStateReceiver {

    private Context context;
    private LiveNetStateChangeInteractor interactor;

    public LiveNetStateChangeReceiver(Context context,LiveNetStateChangeInteractor interactor){
        this.context = context;
        this.interactor = interactor;
    }

    @Override
    public void onNetStatChange(NetworkUtils.NetworkType type) {
        // A null interactor makes the receiver ignore every change rather than fail.
        if (interactor == null) {
            return;
        }
        interactor.onStateChange(type);

    }

    @Override
    public void onDefault() {
    }

    @Override
    public void onAirMode() {

    }
}
