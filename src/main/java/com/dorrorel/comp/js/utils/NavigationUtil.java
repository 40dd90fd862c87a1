/*
 * Routes URLs from web content to native handlers. navigateToActivity starts whatever activity
 * resolves an ACTION_VIEW intent for the decoded URL; failing that, it dials a "tel" value from a
 * JSON "param" query on one known host. navigateToBrowser hands app-store URLs to an external
 * viewer, and navigateToTel places a call once CALL_PHONE is granted. Each returns true when it
 * has taken the URL, so a caller can try them in turn and fall back to its own loading.
 * parseParamsJson does the JSON query parsing shared by navigateToActivity and getParams.
 */
package com.dorrorel.comp.js.utils;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.EmptyPermissionListener;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.utils.PhoneUtil;
import com.dorrorel.comp.navigator.ContextHelper;

public class NavigationUtil {

    public static final String WEB_STARTUP_NAV_COMMUNITY = "community";
    public static final String WEB_STARTUP_NAV_USECAR = "usecar";
    public static final String WEB_STARTUP_NAV_CAR = "car";
    public static final String WEB_STARTUP_NAV_ARTICLES = "articles";
    public static final String WEB_STARTUP_NAV_PERSONAL = "personal";

    //1、包含这些关键字的url在应用商店中打开；
    //2、包含tel:的url在拨打电话中打开，并给引用申请权限；
    private static final String[] STORE_KEYWORDS = new String[]{"androidSTORE", "appdown", "appSTORE"};

    public static String page = "";
    public static String type = "";
    public static String label = "";

    public static boolean navigateToActivity(@Nullable ContextHelper helper, String url) {
        return navigateToActivity(helper, url, false);
    }

    /**
     * Returns false for a null helper or an empty URL; when onlyXcar is set it also returns false
     * for any URL not starting with "appcarportal", and that prefix check runs on the raw URL
     * before decoding.
     */
    public static boolean navigateToActivity(@Nullable ContextHelper helper, String url, boolean onlyXcar) {
        if (helper == null || TextExtensionKt.isEmpty(url)) return false;
        if (onlyXcar && !url.startsWith("appcarportal")) return false;
        url = TextExtensionKt.decode(url);
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri data = Uri.parse(url);
        intent.setData(data);
        // resolveActivity yields null when no installed activity handles the VIEW intent, which
        // sends control to the dial fallback instead of starting an activity that cannot open.
        ComponentName component = resolveActivity(helper.getContext(), intent);
        if (component != null) {
            helper.startActivity(intent, 1);
            return true;
        } else {
            String scheme = data.getHost();
            if (scheme != null && scheme.equals("m.carportal.example")) {
                JsonObject params = parseParamsJson(data);
                if (params != null) {
                    JsParamsParser paramsParser = new JsParamsParser(params.toString());
                    // Only a non-empty "tel" value in the parsed params leads to dialing; any
                    // other params fall through to false.
                    String phone = paramsParser.getString("tel");
                    if (!TextExtensionKt.isEmpty(phone)) {
                        PhoneUtil.dialWithExtension(helper.getContext(), phone, false);
                        return true;
                    }
                }

            }
            return  false;
        }
    }

    /**
     * Checks the raw URL against STORE_KEYWORDS but opens the decoded form. The loop stops at the
     * first match, so at most one activity is started; no match or a null helper returns false.
     */
    public static boolean navigateToBrowser(@Nullable ContextHelper helper, String url) {
        boolean isHandledUrl = false;
        if (helper == null || TextExtensionKt.isEmpty(url)) {
            isHandledUrl = false;

        } else {
            for(String keyword : STORE_KEYWORDS) {
                if(url.contains(keyword)) {
                    isHandledUrl = true;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(TextExtensionKt.decode(url)));
                    helper.startActivity(intent);
                    break;
                }
            }
        }

        return isHandledUrl;
    }

    /**
     * Returns true for any "tel:" URL whether or not the call is placed. If a Dexter request is
     * already in progress the URL is swallowed, and a denied permission does nothing because
     * EmptyPermissionListener ignores denial.
     */
    public static boolean navigateToTel(@Nullable final ContextHelper helper, final String url) {
        if (helper == null || TextExtensionKt.isEmpty(url)) {
            return false;
        } else {
            if(url.startsWith("tel:")) {
                if(Dexter.isRequestOngoing()) {
                    return true;
                }
                Dexter.checkPermission(new EmptyPermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse(url));
                        helper.startActivity(intent);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Proceeds to the system permission dialog without showing an explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                }, Manifest.permission.CALL_PHONE);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns null when the intent carries no data URI or its query has no parseable JSON object
     * after "param".
     */
    public static JsonObject getParams(Intent intent) {
        Uri data = intent.getData();
        if (data == null) {
            return null;
        }
        JsonObject params = parseParamsJson(data);
        return params != null ? params : null;
    }

    public static ComponentName resolveActivity(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager());
    }

    @Nullable
    private static JsonObject parseParamsJson(Uri data){
        String jsonChars = null;
        String key = null;
        if (data != null) {
            String url = data.toString();
            key = url.substring(url.indexOf("?") + 1);
        }
        if (key != null && (key.contains("param") || key.contains("params"))) {
            try {
                jsonChars = key.substring(key.indexOf("=", key.indexOf("param")) + 1);//取出字符串
                jsonChars = TextExtensionKt.decode(jsonChars);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        JsonObject jo = null;
        if (jsonChars != null) {
            try {
                JsonParser parser = new JsonParser();
                // Text that is not valid JSON, or is not an object (an array, a bare string),
                // throws here and leaves jo null.
                jo = parser.parse(jsonChars).getAsJsonObject();
            } catch (Exception e) {
                // unparsable params yield null
            }
        }
        return jo;
    }
}
