/*
 * Implements the network-state receiver by passing connectivity changes on to an interactor, and
 * does nothing for the airplane-mode and default callbacks.
 */
package com.dorrorel.comp.cars.service;

import android.content.Context;

import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.comp.live.detail.interactor.CarsNetStateChangeInteractor;

public class CarsNetStateChangeReceiver extends CarsNetStateReceiver {
    private Context context;
    private CarsNetStateChangeInteractor interactor;

    public CarsNetStateChangeReceiver(Context context, CarsNetStateChangeInteractor interactor) {
        this.context = context;
        this.interactor = interactor;
    }

    @Override
    public void onNetStatChange(NetworkUtils.NetworkType networkType) {
        // With a null interactor every connectivity change is dropped, but the base class still
        // records the new type after this returns.
        if (interactor == null) {
            return;
        }
        interactor.onStateChange(networkType);
    }

    @Override
    public void onAirMode() {

    }

    @Override
    public void onDefault() {

    }

}
