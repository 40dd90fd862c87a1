package com.dorrorel.activity.util;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.single.EmptyPermissionListener;
import com.dorrorel.activity.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;

public class UriUtil {
    /**
     * The first argument becomes the href, the second the visible text.
     */
    public static final String URI_MASK = "<a href=\"%1$s\">%2$s</a>";

    public static String createPersonalUri(long uid, String userName) {
        // JsonPrimitive quotes and escapes the name, while uid goes in as a quoted string; uid 42
        // with name Ann gives {"uid":"42","uname":"Ann"}, and a null name becomes the text "null".
        String params = String.format(Locale.getDefault(), "{\"uid\":\"%1$d\",\"uname\":%2$s}",
                uid, new JsonPrimitive(String.valueOf(userName)).toString());
        return String.format(Locale.getDefault(),
                "appxcar://m.dorrorel.com.cn.personal?params=%1$s", params);
    }

    public static String createPersonalLink(long uid, String userName) {
        // Only the href is passed through TextUtil.encode; the visible name is inserted as given.
        return String.format(Locale.getDefault(), URI_MASK, TextUtil.encode(createPersonalUri(uid, userName)), userName);
    }

    public static String createArticleLink(long id) {
        String params = String.format(Locale.getDefault(), "{\"id\":%1$d}", id);
        return String.format(Locale.getDefault(), "appxcar://m.dorrorel.com.cn.news?params=%1$s", params);
    }

    public static String createPostLink(long articleId) {
        String params = String.format(Locale.getDefault(), "{\"id\":%1$d}", articleId);
        return String.format(Locale.getDefault(), "appxcar://m.dorrorel.com.cn.post?params=%1$s", params);
    }

    public static String createTelLink(String tel) {
        // Tel 12345 gives {"tel":"12345"}, which is encoded before joining the URI, while the
        // anchor text shows the raw number.
        String params = String.format(Locale.getDefault(), "{\"tel\":\"%1$s\"}", tel);
        params = TextUtil.encode(params);
        return String.format(Locale.getDefault(), URI_MASK,
                String.format(Locale.getDefault(), "appxcar://m.dorrorel.com.cn.tel?params=%1$s", params), tel);
    }

    public static String createHyperLink(String url) {
        return createHyperLink(url, url);
    }

    public static String createHyperLink(String url, String showText) {
        String params = String.format("{\"url\":\"%1$s\"}", url);
        params = TextUtil.encode(params);
        return String.format(URI_MASK, String.format("appxcar://m.dorrorel.com.cn.advertisement?params=%1$s", params), showText);
    }

    /**
     * Returns true whenever the URI contains the tel prefix, whether or not the permission is
     * later granted; any other URI returns false untouched.
     */
    public static boolean catchForTel(@NonNull String uri, final Context context) {
        if (uri.contains("appxcar://m.dorrorel.com.cn.tel")) {
            try {
                // Reverses the percent-encoding so the JSON parses; if UTF-8 were unsupported the
                // original string would be kept.
                uri = URLDecoder.decode(uri, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Adding 7 skips the length of "params=" so only the JSON object remains.
            String jsonStr = uri.substring(uri.indexOf("params=") + 7, uri.length());
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(jsonStr);
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            final String tel = jsonObject.get("tel").getAsString();
            // Only the granted case is overridden, so denial shows nothing; on grant the user
            // confirms the number before the call starts.
            EmptyPermissionListener listener = new EmptyPermissionListener() {
                @Override
                public void onPermissionGranted(PermissionGrantedResponse response) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(tel);
                    builder.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + tel));
                            context.startActivity(intent);
                        }
                    });
                    builder.create().show();
                }
            };

            Dexter.checkPermission(listener, Manifest.permission.CALL_PHONE);
            return true;
        }
        return false;
    }
}
