/*
 * Listens for airplane-mode and connectivity broadcasts and turns them into three callbacks for
 * subclasses. register and unregister check a flag, so the receiver is added to or removed from
 * the context at most once per pairing, and calling unregister first does nothing. onReceive
 * compares each event with the last type it stored and calls back only when the type changes, so
 * repeated broadcasts of the same state are ignored.
 */
package com.dorrorel.comp.cars.service;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.dorrorel.basic.utils.NetworkUtils;

public abstract class CarsNetStateReceiver extends BroadcastReceiver {

    /**
     * Stays true from a register until the matching unregister, so the same receiver is never
     * registered twice or unregistered while it is not registered.
     */
    private boolean registered;

    /**
     * Kept per instance, so a change handled by one instance does not stop the same callback in
     * the others.
     */
    private NetworkUtils.NetworkType lastNetworkType = NetworkUtils.NetworkType.NETWORK_NO;

    public void register(Context context) {
        if (!registered) {
            registered = true;
            final IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(this, filter);
        }
    }

    public void unregister(Context context) {
        if (registered) {
            registered = false;
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent calls onDefault once and then resets the stored type, so a second null
        // intent in a row is ignored.
        if (intent == null) {
            if (lastNetworkType != NetworkUtils.NetworkType.NETWORK_NO) {
                onDefault();
                lastNetworkType = NetworkUtils.NetworkType.NETWORK_NO;
            }
        } else {
            final String action = intent.getAction();
            if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
                if (lastNetworkType != NetworkUtils.NetworkType.AIR_MODE) {
                    // Without the extra, the state is read from system settings. The stored type
                    // is left unchanged, so the next airplane broadcast is checked again.
                    if (!intent.hasExtra("state")) {
                        // if it doesn't have the state, we will calculate the state
                        if (isAirplaneModeOn(context)) {
                            onAirMode();
                        }
                        return;
                    }

                    // The stored type becomes AIR_MODE even when the extra is false, so a second
                    // airplane broadcast is ignored until a connectivity change stores a different
                    // type.
                    if (intent.getBooleanExtra("state", false)) {
                        onAirMode();
                    }

                    lastNetworkType = NetworkUtils.NetworkType.AIR_MODE;
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // Reads the current type from the utility, not from the intent. For example, a
                // change from one type to another calls onNetStatChange once, and a repeat of the
                // same type calls nothing.
                final NetworkUtils.NetworkType networkType = NetworkUtils
                        .getNetworkType();
                if (lastNetworkType != networkType) {
                    onNetStatChange(networkType);
                    lastNetworkType = networkType;
                }
            }
        }
    }

    private boolean isAirplaneModeOn(Context context) {
        ContentResolver cr = context.getContentResolver();
        try {
            // Any non-zero setting counts as on, and a missing setting defaults to 0, which is
            // off.
            return Settings.System.getInt(cr,
                    Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        } catch (NullPointerException e) {
            return false;
        }
    }

    public abstract void onNetStatChange(NetworkUtils.NetworkType networkType);

    public abstract void onAirMode();

    public abstract void onDefault();

}
