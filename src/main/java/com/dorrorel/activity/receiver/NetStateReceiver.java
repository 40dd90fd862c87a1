/*
 * Turns airplane-mode and connectivity broadcasts into calls to three abstract hooks, comparing
 * each new state with the last one seen. register and unregister use a flag so repeated calls
 * register or unregister only once. A null intent counts as no network.
 */
package com.dorrorel.activity.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.dorrorel.basic.utils.NetworkUtils;

public abstract class NetStateReceiver extends BroadcastReceiver {

    private static final NetworkUtils.NetworkType defaultNetworkType = NetworkUtils.NetworkType.NETWORK_NO;
    /**
     * Each instance keeps its own last known state, so a change reaches every registered
     * instance. Callbacks fire only when it changes.
     */
    private NetworkUtils.NetworkType currentNetworkType = defaultNetworkType;

    /**
     * Guards against unregistering a receiver that was never registered, which Android rejects
     * with an exception.
     */
    private boolean registered;

    public void register(Context context){
        if (!registered) {
            registered = true;

            IntentFilter filter = new IntentFilter();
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

    @Override public void onReceive(Context context, Intent intent) {
        // A null intent fires onDefault once and stores NETWORK_NO, so repeated null intents stay
        // silent.
        if (intent == null) {
            if (currentNetworkType != NetworkUtils.NetworkType.NETWORK_NO) {
                onDefault();
                currentNetworkType = NetworkUtils.NetworkType.NETWORK_NO;
            }
            return;
        }

        String action = intent.getAction();

        if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
            // Airplane broadcasts are ignored while AIR_MODE is stored.
            if (currentNetworkType == NetworkUtils.NetworkType.AIR_MODE) return;

            // Without a "state" extra, the system setting decides whether onAirMode fires, and the
            // stored type is left unchanged.
            if (!intent.hasExtra("state")) {
                if (isAirplaneModeOn(context)) {
                    onAirMode();
                }
                return;
            }
            // With the extra, onAirMode fires only for true, but the stored type becomes AIR_MODE
            // whether it is true or false.
            if (intent.getBooleanExtra("state", false)) {
                // 飞行模式开启
                onAirMode();
            }
            currentNetworkType = NetworkUtils.NetworkType.AIR_MODE;

        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {

            // Queries the current type from NetworkUtils rather than from the intent's extras.
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
            if (currentNetworkType == networkType) return;
            onNetStatChange(networkType);
            currentNetworkType = networkType;
        }
    }

    /**
     * Reads the global setting with default 0, and a NullPointerException is treated as airplane
     * mode off.
     */
    private boolean isAirplaneModeOn(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        try {
            //noinspection deprecation
            return Settings.System.getInt(contentResolver, Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        } catch (NullPointerException ex) {
            return false;
        }
    }

    public abstract void onNetStatChange(NetworkUtils.NetworkType networkType);
    public abstract void onDefault();
    public abstract void onAirMode();

}
