/*
 * Holds the API base URL, chosen once when the single instance is built. In debug builds, the
 * value saved under "init_net_type" in shared preferences wins, with a beta address used when that
 * value is empty; other builds always get the fixed production address. The holder class defers
 * construction until the first getInstance call, and the JVM's class initialisation makes that
 * construction happen only once across threads.
 */
package com.dorrorel.activity.util;

import android.text.TextUtils;
import android.util.Log;

import com.dorrorel.activity.API;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.SharePreferenceUtil;

public class HttpUrlUtil {

    private String baseUrl;

    private static class InstanceHolder {
        static final HttpUrlUtil INSTANCE = new HttpUrlUtil();
    }

    /**
     * Runs once per process, so a changed "init_net_type" preference only takes effect after a
     * restart.
     */
    private HttpUrlUtil() {
        if (API.DEBUG) {
            String shareUrl = SharePreferenceUtil.getStringValue(
                    XcarKt.sGetApplicationContext(), "init_net_type", "");
            if (TextUtils.isEmpty(shareUrl)) {
                baseUrl = "https://api-beta.example/";
            } else {
                baseUrl = shareUrl;
            }

        } else {
            baseUrl = "https://api.example/";
        }
        if (API.DEBUG) {
            Log.d(HttpUrlUtil.class.getSimpleName(), "BaseUrl初始化完成>>>" + baseUrl);
        }
    }

    public static HttpUrlUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
