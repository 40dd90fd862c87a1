/*
 * Reads the active connection from ConnectivityManager and reduces it to simple answers: whether a
 * network is connected, connected over Wi-Fi, or available, and which generation of mobile network
 * is in use. The no-argument methods use the application context, while isAvailable takes the
 * caller's context. getNetworkType first settles the disconnected case, telling airplane mode
 * apart from no network, and only then hands a connected NetworkInfo to the package-level mapper.
 */
package com.dorrorel.basic.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

import com.dorrorel.configuration.XcarKt;

/**
 * The state of the device's network, read from the active connection.
 */
public final class NetworkUtils {

    /**
     * Kinds of connection. The ordinal of WIFI to NETWORK_4G (1 to 4) is what the request headers
     * send as the network type.
     */
    public enum NetworkType {
        /**
         * Ordinal 0; returned when nothing is connected and airplane mode is off.
         */
        NETWORK_NO,
        WIFI,
        NETWORK_2G,
        NETWORK_3G,
        NETWORK_4G,
        NETWORK_UNKNOWN,
        /**
         * Reported instead of NETWORK_NO while disconnected with airplane mode switched on.
         */
        AIR_MODE
    }

    private NetworkUtils() {
    }

    public static boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo(XcarKt.sGetApplicationContext());
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = getActiveNetworkInfo(XcarKt.sGetApplicationContext());
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Unlike isConnected, this asks only whether connectivity is possible on the active
        // network, not whether it is established.
        return info != null && info.isAvailable();
    }

    @NonNull
    public static NetworkType getNetworkType() {
        Context context = XcarKt.sGetApplicationContext();
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return isAirplaneModeOn(context) ? NetworkType.AIR_MODE : NetworkType.NETWORK_NO;
        }
        return getNetworkType(info);
    }

    /**
     * Maps a connected network to its kind: Wi-Fi, or a mobile network by its radio technology.
     */
    @NonNull
    static NetworkType getNetworkType(@NonNull NetworkInfo info) {
        // Type is checked before subtype, so a Wi-Fi connection never reaches the radio table.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        // Any other transport, such as Ethernet or Bluetooth, is reported as unknown.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GSM:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.NETWORK_3G;
            // IWLAN, mobile traffic carried over Wi-Fi, is grouped with LTE.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.NETWORK_4G;
            default:
                // Some devices report the Chinese 3G standards only by name.
                String name = info.getSubtypeName();
                // Example: a subtype code missing from the table with subtype name "WCDMA" maps to
                // NETWORK_3G; any other name falls through to unknown.
                if ("TD-SCDMA".equalsIgnoreCase(name) || "WCDMA".equalsIgnoreCase(name)
                        || "CDMA2000".equalsIgnoreCase(name)) {
                    return NetworkType.NETWORK_3G;
                }
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    @Nullable
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both yield null, which each caller
        // turns into false or a disconnected result.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    private static boolean isAirplaneModeOn(Context context) {
        // The setting is nonzero when on; a missing setting defaults to 0, read as off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}
