@file:JvmName("DeviceUtilKt")

package com.dorrorel.basic.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.telephony.TelephonyManager
import android.telephony.gsm.GsmCellLocation
import com.dorrorel.configuration.sGetApplicationContext
import java.net.NetworkInterface
import java.util.UUID

private const val PREFS_DEVICE = "device"
private const val KEY_UUID = "uuid"

fun getDeviceBrand(): String = Build.BRAND ?: ""

fun getDeviceName(): String = Build.MODEL ?: ""

fun getSystemVersion(): String = Build.VERSION.RELEASE ?: ""

fun isNetworkAvailable(context: Context): Boolean = NetworkUtils.isAvailable(context)

/**
 * Whether the device is a feature phone: one without a touch screen.
 */
fun isFeatures(): Boolean =
        !sGetApplicationContext().packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)

fun hasLightSensorManager(context: Context): Boolean {
    val manager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    return manager?.getDefaultSensor(Sensor.TYPE_LIGHT) != null
}

/**
 * An id made for this installation the first time it is asked for and kept from then on.
 */
fun getUUID(context: Context): String {
    val prefs = context.getSharedPreferences(PREFS_DEVICE, Context.MODE_PRIVATE)
    var uuid = prefs.getString(KEY_UUID, null)
    if (uuid.isNullOrEmpty()) {
        uuid = UUID.randomUUID().toString()
        prefs.edit().putString(KEY_UUID, uuid).apply()
    }
    return uuid!!
}

fun getAndroidId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

/**
 * The IMEI while the phone-state permission is granted and the system still gives it out,
 * otherwise the Android id.
 */
@SuppressLint("MissingPermission", "HardwareIds")
fun getDeviceId(context: Context): String? {
    if (hasPhoneStatePermission(context)) {
        try {
            val imei = telephony(context)?.deviceId
            if (!imei.isNullOrEmpty()) return imei
        } catch (e: SecurityException) {
            // Newer systems refuse the IMEI to ordinary apps.
        }
    }
    return getAndroidId(context)
}

/**
 * The subscriber id of the SIM, or null when it can't be read.
 */
@SuppressLint("MissingPermission", "HardwareIds")
fun getIMSI(context: Context): String? {
    if (!hasPhoneStatePermission(context)) return null
    return try {
        telephony(context)?.subscriberId
    } catch (e: SecurityException) {
        null
    }
}

/**
 * The carrier, from the SIM's operator code (MCC + MNC).
 */
fun getMobileType(context: Context): MNCType {
    val operator = telephony(context)?.simOperator
    return when (operator) {
        "46000", "46002", "46004", "46007", "46008" -> MNCType.CMCC
        "46001", "46006", "46009" -> MNCType.CUCC
        "46003", "46005", "46011" -> MNCType.CTCC
        else -> MNCType.UNKNOWN
    }
}

/**
 * Id of the GSM cell the phone is in, -1 when unavailable.
 */
fun getCID(context: Context): Int = gsmCellLocation(context)?.cid ?: -1

/**
 * Location area code of the GSM cell the phone is in, -1 when unavailable.
 */
fun getLAC(context: Context): Int = gsmCellLocation(context)?.lac ?: -1

/**
 * The hardware address of the named network interface as "aa:bb:cc:dd:ee:ff", or null.
 */
fun getMACAddress(interfaceName: String): String? {
    return try {
        val address = NetworkInterface.getByName(interfaceName)?.hardwareAddress ?: return null
        address.joinToString(":") { String.format("%02x", it) }
    } catch (e: Exception) {
        null
    }
}

@SuppressLint("MissingPermission")
@Suppress("DEPRECATION")
private fun gsmCellLocation(context: Context): GsmCellLocation? {
    if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) return null
    return try {
        telephony(context)?.cellLocation as? GsmCellLocation
    } catch (e: SecurityException) {
        null
    }
}

private fun telephony(context: Context): TelephonyManager? =
        context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

private fun hasPhoneStatePermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED
