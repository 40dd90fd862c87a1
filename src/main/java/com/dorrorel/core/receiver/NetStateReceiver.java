/*
 * Turns airplane-mode and connectivity broadcasts into three abstract callbacks and reports only
 * changes. register and unregister guard on a flag, so repeated calls neither register twice nor
 * unregister a receiver that is not registered. onReceive compares each event with lastNetType,
 * which starts at NETWORK_NO, calls onDefault, onAirMode or onNetStatChange, and then records the
 * new type. Subclasses supply the callbacks, and nothing is delivered until register has run.
 */
package com.dorrorel.core.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.dorrorel.basic.utils.NetworkUtils;

/**
 * 网络状态改变广播接收器
 */

public abstract class NetStateReceiver extends BroadcastReceiver {

    private final static NetworkUtils.NetworkType initialNetType = NetworkUtils.NetworkType.NETWORK_NO;

    /**
     * Each receiver instance keeps its own last seen type, so a change reaches every registered
     * instance.
     */
    private NetworkUtils.NetworkType lastNetType = initialNetType;

    private boolean registered;

    public void register(Context context){
        if(!registered){
            registered = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(this, intentFilter);
        }
    }

    public void unregister(Context context) {
        if(registered){
            registered = false;
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent counts as no network: onDefault fires once, and repeats are ignored while
        // lastNetType stays NETWORK_NO.
        if (intent == null) {
            if(lastNetType!=NetworkUtils.NetworkType.NETWORK_NO){
                onDefault();
                lastNetType = NetworkUtils.NetworkType.NETWORK_NO;
            }
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
            // Once AIR_MODE is recorded, later airplane broadcasts are ignored until a
            // connectivity broadcast records a different type.
            if(lastNetType==NetworkUtils.NetworkType.AIR_MODE) return;
            if (!intent.hasExtra("state")) {
                // 广播未携带状态时读取系统设置
                if (isAirplaneModeOn(context)) {
                    onAirMode();
                }
                // This path leaves lastNetType unchanged, so a later airplane broadcast is still
                // handled.
                return;
            } else {
                boolean state = intent.getBooleanExtra("state", false);
                if (state) {
                    onAirMode();
                }
                // AIR_MODE is recorded whether the extra was true or false, while onAirMode fires
                // only for true.
                lastNetType = NetworkUtils.NetworkType.AIR_MODE;
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // 网络状态切换广播
            NetworkUtils.NetworkType curType = NetworkUtils.getNetworkType();
            // Broadcasts that report an unchanged type are dropped: two in a row with the same
            // type call onNetStatChange once.
            if(lastNetType == curType){
                return;
            }
            onNetStatChange(curType);
            lastNetType = curType;
        }
    }

    /**
     * 获取飞行模式是否开启
     */
    private boolean isAirplaneModeOn(Context context) {
        ContentResolver cr = context.getContentResolver();
        boolean airModeOn = false;
        try {
            // Any non-zero stored value means on, and a missing setting defaults to 0, meaning
            // off. A NullPointerException while reading also yields false.
            airModeOn = Settings.System.getInt(cr, Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        } catch (NullPointerException npe) {
            // Could not read the value; do nothing
        }
        return airModeOn;
    }

    /**
     * 默认(无网络)
     */
    public abstract void onDefault();

    /**
     * 飞行模式
     */
    public abstract void onAirMode();

    /**
     * 网络状态发生改变
     */
    public abstract void onNetStatChange(NetworkUtils.NetworkType newNetType);
}
