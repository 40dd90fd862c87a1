/*
 * Configures BlockCanary's detection of main-thread blocks for the app. The log file name carries
 * the app's version name and code. Notifications appear only in development builds. Stack frames
 * under com.dorrorel count as the app's own. A block is reported once it passes the 500 ms
 * threshold.
 */
package com.dorrorel.comp.monitors.block

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.support.v4.content.ContextCompat
import android.telephony.TelephonyManager
import com.github.moduth.blockcanary.BlockCanaryContext
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sIsDevelop
import com.dorrorel.configuration.sVersionCode
import com.dorrorel.configuration.sVersionName

class AppBlockCanaryContext : BlockCanaryContext() {
    /**
     * Provide custom qualifier, which will be attached to log file name
     */
    override fun provideQualifier(): String {
        return "Acme_${sVersionName()}_${sVersionCode()}"
    }

    @SuppressLint("MissingPermission")
    override fun provideNetworkType(): String {
        // Without ACCESS_NETWORK_STATE the active network cannot be queried, so the result is
        // "Unknown" instead of a crash.
        return if (ContextCompat.checkSelfPermission(sGetApplicationContext(), Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
            // The safe cast makes a missing connectivity service behave like no active network,
            // which gives "No connection".
            val info = (sGetApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo
            // The returns inside this branch leave the method directly, so "No connection" is
            // reached only when there is no connected or connecting network.
            if (info != null && info.isConnectedOrConnecting) {
                if (info.type == ConnectivityManager.TYPE_WIFI) {
                    return "Wi-Fi"
                } else {
                    // Any connected network that is not Wi-Fi is labelled by the telephony
                    // generation. For example, NETWORK_TYPE_HSPAP maps to "3G", and a type not
                    // listed maps to "Unknown".
                    val network = sGetApplicationContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    when (network.networkType) {
                        TelephonyManager.NETWORK_TYPE_GPRS,
                        TelephonyManager.NETWORK_TYPE_EDGE -> return "2G"
                        TelephonyManager.NETWORK_TYPE_UMTS,
                        TelephonyManager.NETWORK_TYPE_CDMA,
                        TelephonyManager.NETWORK_TYPE_EVDO_0,
                        TelephonyManager.NETWORK_TYPE_EVDO_A -> return "3G"
                        // These types give the same "3G" label as the group above.
                        TelephonyManager.NETWORK_TYPE_EVDO_B,
                        TelephonyManager.NETWORK_TYPE_TD_SCDMA,
                        TelephonyManager.NETWORK_TYPE_EHRPD,
                        TelephonyManager.NETWORK_TYPE_HSPAP -> return "3G"
                        TelephonyManager.NETWORK_TYPE_LTE -> return "4G"
                        // GSM is grouped with GPRS and EDGE as "2G".
                        TelephonyManager.NETWORK_TYPE_GSM -> return "2G"
                        else -> return "Unknown"
                    }
                }
            }
            "No connection"
        } else {
            "Unknown"
        }
    }

    override fun displayNotification(): Boolean {
        // The user sees block notifications only when sIsDevelop() is true.
        return sIsDevelop()
    }

    /**
     * Stack frames under com.dorrorel are treated as the app's own.
     */
    override fun concernPackages(): MutableList<String> {
        return ArrayList<String>().apply { add("com.dorrorel") }
    }

    /**
     * BlockCanary reads this value in milliseconds.
     */
    override fun provideBlockThreshold() = 500
}
