/*
 * Abstract broadcast receiver that follows airplane-mode and connectivity broadcasts. It remembers
 * the last network type it saw and calls the subclass hooks only when that type changes. register
 * and unregister are guarded by a flag, so repeated calls neither register twice nor unregister a
 * receiver that isn't registered.
 */
package com.dorrorel.comp.self.media.utils;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.dorrorel.basic.utils.NetworkUtils;

/**
 * Intent 为null时，网络切换到无网络
 */
public abstract class NetStateReceiver extends BroadcastReceiver {
    /**
     * 默认是无网络
     */
    private static final NetworkUtils.NetworkType defaultNetworkType = NetworkUtils.NetworkType.NETWORK_NO;

    /**
     * Each instance keeps its own last seen type, so a given change triggers the callback in
     * every registered instance.
     */
    private NetworkUtils.NetworkType currentNetworkType = defaultNetworkType;

    /**
     * This flag is true between a register call and the matching unregister call.
     */
    private boolean registered;

    public void register(Context context) {
        if (!registered) {
            registered = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(this, intentFilter);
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
        if (intent == null) {
            // onDefault fires only when the previous type was not already NETWORK_NO.
            if (currentNetworkType != NetworkUtils.NetworkType.NETWORK_NO) {
                onDefault();
                currentNetworkType = NetworkUtils.NetworkType.NETWORK_NO;
            }
        } else {
            String action = intent.getAction();
            if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
                // While the stored type is AIR_MODE, any further airplane broadcast is ignored.
                if (currentNetworkType != NetworkUtils.NetworkType.AIR_MODE) {
                    // With no "state" extra, the system setting decides. The early return leaves
                    // the stored type unchanged, so the next airplane broadcast is checked again.
                    if (!intent.hasExtra("state")) {
                        if (isAirplaneModeOn(context)) {
                            onAirMode();
                        }
                        return;
                    } else {
                        boolean on = intent.getBooleanExtra("state", false);
                        if (on) {
                            onAirMode();
                        }
                    }
                    // After the extra is read, AIR_MODE is stored even when the extra reported
                    // false.
                    currentNetworkType = NetworkUtils.NetworkType.AIR_MODE;
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // For example, WIFI followed by WIFI triggers nothing, while a different type
                // calls onNetStatChange and only then stores the new type.
                NetworkUtils.NetworkType netStat = NetworkUtils.getNetworkType();
                if (currentNetworkType != netStat) {
                    onNetStatChange(netStat);
                    currentNetworkType = netStat;
                }
            }
        }
    }

    private boolean isAirplaneModeOn(Context context) {
        ContentResolver cr = context.getContentResolver();
        boolean isAirplaneModeOn = false;
        try {
            // The setting is read with a default of 0, and any nonzero value means airplane mode
            // is on. A NullPointerException leaves the result false.
            isAirplaneModeOn = Settings.System.getInt(cr, Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        } catch (NullPointerException e) {
        }
        return isAirplaneModeOn;
    }

    public abstract void onNetStatChange(NetworkUtils.NetworkType netStat);

    public abstract void onAirMode();

    public abstract void onDefault();
}
