/*
 * Builds a fresh map of request header values on each call, describing the app, device, network,
 * location, chosen city and user. Most values are strings, and the two city ids are stored as
 * Long. Optional entries are left out when their source is empty, -1, missing or not positive.
 */
package com.dorrorel.core.utils;

import android.content.Context;

import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.hooks.HookService;
import com.dorrorel.basic.hooks.IHook;
import com.dorrorel.basic.utils.AppUtilsKt;
import com.dorrorel.basic.utils.DeviceUtilKt;
import com.dorrorel.basic.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class HeadersUtils {

    public static Map<String, Object> getHeaders(Context context) {
        Map<String, Object> headers = new HashMap<>();
        headers.put("version", AppUtilsKt.getVersionName(context));
        int column = NetworkUtils.getNetworkType().ordinal();
        // Ordinals outside 1 to 4 are sent as 0, so ordinal 3 gives "3" and ordinal 0 or 5 gives
        // "0".
        headers.put("network", String.valueOf(column < 1 || column > 4 ? 0 : column));
        String deviceModel = DeviceUtilKt.getDeviceBrand() + " " + DeviceUtilKt.getDeviceName();
        if (!TextExtensionKt.isEmpty(deviceModel)) headers.put("deviceModel", deviceModel);
        headers.put("osType", "1");
        String macAddress = DeviceUtilKt.getMACAddress("wlan0");
        if (!TextExtensionKt.isEmpty(macAddress)) headers.put("macAddress", macAddress);
        String imsi = DeviceUtilKt.getIMSI(context);
        if (!TextExtensionKt.isEmpty(imsi)) headers.put("imsiCode", imsi);
        String imei = DeviceUtilKt.getDeviceId(context);
        if (!TextExtensionKt.isEmpty(imei)) headers.put("imeiCode", imei);
        String android_id = DeviceUtilKt.getAndroidId(context);
        if (!TextExtensionKt.isEmpty(android_id)) headers.put("device_id", android_id);
        headers.put("uuid", DeviceUtilKt.getUUID(context));
        // This is the timestamp in milliseconds followed by the IMEI. When the IMEI is null,
        // string concatenation appends the text null.
        headers.put("TRACEID", String.valueOf(System.currentTimeMillis()) + imei);
        headers.put("from", "1");
        headers.put("push_enable", SharePreferenceUtil.getBooleanValue(context, "push_state", true) ? "1" : "0");
        IHook hook_location = HookService.INSTANCE.get("hook_location");
        if(hook_location != null){
            // The hook's result is cast to a double array, read as longitude at index 0 and
            // latitude at index 1, so it needs at least two elements.
            double[] lonAndLat = (double[]) hook_location.onHook(null);
            if(lonAndLat != null) {
                headers.put("longitude", String.valueOf(lonAndLat[0]));
                headers.put("latitude", String.valueOf(lonAndLat[1]));
            }
        }
        // Stored as Long rather than String. Both ids fall back to 475 when their preference is
        // unset.
        headers.put("gpsCityId", SharePreferenceUtil.getLongValue(context, "gps_city_id", 475L));
        headers.put("cityId", SharePreferenceUtil.getLongValue(context, "choose_city_id", 475L));
        headers.put("operators", String.valueOf(DeviceUtilKt.getMobileType(context).ordinal()));
        int cid = DeviceUtilKt.getCID(context);
        if (cid != -1) {
            headers.put("baseStation", String.valueOf(cid));
        }
        int lac = DeviceUtilKt.getLAC(context);
        if (lac != -1) {
            headers.put("positionCode", String.valueOf(lac));
        }
        IHook uidHook = HookService.INSTANCE.get("hook_uid_long");
        if(uidHook != null){
            Long uid = (Long) uidHook.onHook(null);
            // Zero and negative uids are left out, as is a null result.
            if(uid != null && uid > 0){
                headers.put("uid", uid.toString());
            }
        }
        return headers;
    }
}
