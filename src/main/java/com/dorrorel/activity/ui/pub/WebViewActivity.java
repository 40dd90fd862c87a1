/*
 * Hosts web page fragments, started directly by class name or through its route. The open variants
 * pass a fragment class name, args and animation to the inherited starters, and the plain open()
 * uses WebViewFragment. When the intent names no fragment, getClassName() falls back to
 * WebViewFragment. buildArguments() turns a link's JSON query parameter into that fragment's
 * address and share flag.
 */
package com.dorrorel.activity.ui.pub;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.NavigatorDefKt;
import com.dorrorel.comp.navigator.groups.WebPathsKt;

import org.json.JSONObject;

/**
 * The host of the web pages: shows the fragment named in the intent, a {@link WebViewFragment} when
 * none is named (route "/app/web/webview" with "url", or the link "appxcar://…advertisement?params=").
 */
@Route(path = WebPathsKt.WEB_VIEW)
public class WebViewActivity extends FragmentContainerActivity {

    public static void open(ContextHelper helper, String className, Bundle args, int anim) {
        open(helper, className, WebViewActivity.class, args, anim);
    }

    public static void open(ContextHelper helper, Bundle args) {
        open(helper, WebViewFragment.class.getName(), args, ActivityAnim.HORIZONTAL);
    }

    public static void openForResult(ContextHelper helper, int requestCode, String className, Bundle args, int anim) {
        openForResult(helper, requestCode, className, WebViewActivity.class, args, anim);
    }

    @Override
    public String getClassName(Intent intent) {
        String className = super.getClassName(intent);
        return null == className ? WebViewFragment.class.getName() : className;
    }

    /**
     * A link's JSON params give the page's address and whether it may be shared.
     */
    @Override
    protected Bundle buildArguments(Intent intent) {
        Bundle args = null == intent.getExtras() ? new Bundle() : intent.getExtras();
        Uri data = intent.getData();
        // Uri.getQueryParameter throws on an opaque URI such as mailto:x, so those URIs are
        // treated as having no params.
        String params = null == data || data.isOpaque() ? null : data.getQueryParameter(NavigatorDefKt.KEY_PARAMS);
        if (null != params) {
            JSONObject json;
            try {
                json = new JSONObject(params);
            } catch (Exception e) {
                json = new JSONObject();
            }
            // These overwrite any url or share flag already in the extras; example: params
            // {"url":"u","shareEnable":true} put "u" under KEY_URL and true under
            // KEY_FORCE_SHARE_ENABLE.
            args.putString(WebViewFragment.KEY_URL, json.optString("url"));
            args.putBoolean(WebViewFragment.KEY_FORCE_SHARE_ENABLE, json.optBoolean("shareEnable"));
        }
        return args;
    }
}
