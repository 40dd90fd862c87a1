package com.dorrorel.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

/**
 * Every read and write goes to the app's default SharedPreferences file, so all callers share one
 * key namespace.
 */
public class SharePreferenceUtil {

    public static SharedPreferences getSharedPreferences(@NonNull Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 获取默认偏好设置内的值
     *
     * @param context
     * @param key     key值
     * @return String
     */
    public static String getStringValue(@NonNull Context context, String key) {
        // Returns null when the key is absent.
        return getSharedPreferences(context).getString(key, null);
    }

    /**
     * 获取默认偏好设置内的值
     *
     * @param context
     * @param key          key值
     * @param defaultValue 默认值
     * @return String
     */
    public static String getStringValue(@NonNull Context context, String key, String defaultValue) {
        return getSharedPreferences(context).getString(key, defaultValue);
    }

    /**
     * 获取默认偏好设置内的值
     *
     * @param context
     * @param key     key值
     * @return int
     */
    public static int getIntValue(@NonNull Context context, String key, int defaultValue) {
        // Reading a key that was stored with a different type throws ClassCastException. This
        // applies to every typed getter here.
        return getSharedPreferences(context).getInt(key, defaultValue);
    }

    public static float getFloatValue(@NonNull Context context, String key, float defaultValue) {
        return getSharedPreferences(context).getFloat(key, defaultValue);
    }

    /**
     * 获取默认偏好设置内的值
     *
     * @param context
     * @param key
     * @param defaultValue
     */
    public static boolean getBooleanValue(@NonNull Context context, String key, boolean defaultValue) {
        return getSharedPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * 获取默认偏好设置内的值
     *
     * @param context      context
     * @param key          key值
     * @param defaultValue 默认值
     * @return long
     */
    public static long getLongValue(@NonNull Context context, String key, long defaultValue) {
        return getSharedPreferences(context).getLong(key, defaultValue);
    }

    /**
     * 设置默认偏好设置属性
     *
     * @param context
     * @param key     key值
     * @param value   value值
     * @return key
     */
    public static String setValue(@NonNull Context context, String key, String value) {
        // apply() writes to disk asynchronously, but reads see the new value at once. The key is
        // returned, not the value.
        getSharedPreferences(context).edit().putString(key, value).apply();
        return key;
    }

    /**
     * 设置默认偏好设置属性
     *
     * @param context
     * @param key     key值
     * @param value   value值
     */
    public static void setValue(@NonNull Context context, String key, int value) {
        getSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static void setValue(@NonNull Context context, String key, float value) {
        getSharedPreferences(context).edit().putFloat(key, value).apply();
    }

    /**
     * 设置默认偏好设置属性
     *
     * @param context
     * @param key
     * @param value
     */
    public static void setValue(@NonNull Context context, String key, boolean value) {
        getSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 设置默认偏好设置属性
     *
     * @param context context
     * @param key     key值
     * @param value   value值
     */
    public static void setValue(@NonNull Context context, String key, long value) {
        getSharedPreferences(context).edit().putLong(key, value).apply();
    }

    /**
     * All removals go through one editor and are applied together. Any exception, including one
     * from a null keys array, is printed and swallowed, so callers get no failure signal.
     */
    public static void removeKeyArray(@NonNull Context context, String... keys) {
        try {
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            for (String key : keys) {
                editor.remove(key);
            }
            // Keys that are absent are ignored by remove.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
