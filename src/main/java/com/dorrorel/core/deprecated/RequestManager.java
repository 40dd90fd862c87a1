/*
 * Static wrapper around one Volley RequestQueue and SyncVolley for asynchronous and blocking
 * requests. init must run before addRequest, cancelAll or the executeRequest methods, because they
 * use the queue field directly. executeRequest sets a single-attempt retry policy with the given
 * timeout, then addRequest tags the request and, for a PrivacyRequest, adds a cookie header, a
 * channelId header and extra headers from registered hooks. convertErrorToMessage turns any
 * VolleyError into display text.
 */
package com.dorrorel.core.deprecated;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.foolchen.volley.AuthFailureError;
import com.foolchen.volley.DefaultRetryPolicy;
import com.foolchen.volley.NetworkError;
import com.foolchen.volley.NoConnectionError;
import com.foolchen.volley.ParseError;
import com.foolchen.volley.Request;
import com.foolchen.volley.RequestQueue;
import com.foolchen.volley.Response;
import com.foolchen.volley.ServerError;
import com.foolchen.volley.SyncVolley;
import com.foolchen.volley.TimeoutError;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.OkHttp3Stack;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.toolbox.Volley;
import com.orhanobut.logger.Logger;
import com.dorrorel.basic.hooks.HookService;
import com.dorrorel.basic.hooks.IHook;
import com.dorrorel.basic.ui.R;
import com.dorrorel.configuration.XcarKt;

import java.util.Map;

@Deprecated
public class RequestManager {
    /**
     * Timeout used by executeRequest when no timeout is given.
     */
    public static final int TIME_OUT_MILLIS = 30000;
    /**
     * Null until init, so addRequest and cancelAll fail before init while getRequestQueue throws a
     * clear IllegalStateException.
     */
    private static RequestQueue requestQueue;

    public static void init(Context context) {
        requestQueue = Volley.newRequestQueue(context);
        // init also sets up SyncVolley with an OkHttp3Stack for the blocking path.
        SyncVolley.init(new OkHttp3Stack());
    }

    public static RequestQueue getRequestQueue() {
        if (requestQueue != null) {
            return requestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    public static void addRequest(Request<?> req, Object context) {
        // The tag is what cancelAll matches. A null context leaves the tag unset, so such a
        // request cannot be cancelled by tag.
        if (context != null) {
            req.setTag(context);
        }
        if (req instanceof PrivacyRequest) {
            PrivacyRequest privacyRequest = (PrivacyRequest) req;
            // The cookie is added only when the request asks for it. A NullPointerException is
            // logged and the request is still queued, just without a cookie.
            if (privacyRequest.needCookie) {
                try {
                    IHook hook = HookService.INSTANCE.get("hook_cookie");
                    if (hook!=null) {
                        ((PrivacyRequest) req).header("Cookie", hook.onHook(null));
                    }
                } catch (NullPointerException e) {
                    Logger.wtf(e.toString());
                }
            }
            // Only the asynchronous path adds channelId; syncRequest does not.
            privacyRequest.header("channelId", getUmengChannel(XcarKt.sGetApplicationContext()));
            IHook hook = HookService.INSTANCE.get("hook_headers");
            if (hook != null) {
                // The hook result is cast to a Map, so a hook that returns some other type throws
                // ClassCastException.
                privacyRequest.headers((Map<String, String>) hook.onHook(null));
            }
        }
        requestQueue.add(req);
    }

    public static <T> Response<T> syncRequest(Request<T> request) throws VolleyError {
        // Passing -1 selects SyncVolley's own default timeout.
        return syncRequest(-1, request);
    }

    /**
     * Blocks the calling thread. A timeout of 0 or below falls through to the overload without a
     * timeout, and the request gets no tag, so cancelAll cannot reach it.
     */
    public static <T> Response<T> syncRequest(int timeout, Request<T> request) throws VolleyError {
        if (request instanceof PrivacyRequest) {
            PrivacyRequest privacyRequest = (PrivacyRequest) request;
            if (privacyRequest.needCookie) {
                try {
                    IHook hook = HookService.INSTANCE.get("hook_cookie");
                    if (hook!=null) {
                        ((PrivacyRequest) request).header("Cookie", hook.onHook(null));
                    }
                } catch (NullPointerException e) {
                    Logger.wtf(e.toString());
                }
            }

            IHook hook = HookService.INSTANCE.get("hook_headers");
            if (hook != null) {
                privacyRequest.headers((Map<String, String>) hook.onHook(null));
            }
        }
        if (timeout > 0) {
            return SyncVolley.executeRequest(timeout, request);
        } else {
            return SyncVolley.executeRequest(request);
        }
    }

    public static void cancelAll(Object tag) {
        requestQueue.cancelAll(tag);
    }

    public static void executeRequest(Request<?> request, Object context) {
        // Zero retries and a backoff of 0 mean one attempt bounded by TIME_OUT_MILLIS.
        request.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, 0f));
        addRequest(request, context);
    }

    public static void executeRequest(Request<?> request, Object context, int timeout) {
        request.setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 0f));
        addRequest(request, context);
    }

    /**
     * Reads UMENG_CHANNEL as an int first. A result of 0, which Bundle.getInt also returns for a
     * missing or non-int key, or of -1 leads to parsing the value as a string instead. Any
     * exception, such as missing metadata or a non-numeric string, yields -1.
     */
    public static int getUmengChannel(Context context) {
        int channel = -1;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channel = info.metaData.getInt("UMENG_CHANNEL");
            if (channel == -1 || channel == 0)
                channel = Integer.parseInt(info.metaData.getString("UMENG_CHANNEL"));
        } catch (Exception e) {
            channel = -1;
            e.printStackTrace();
        }
        return channel;
    }

    public static String convertErrorToMessage(VolleyError error) {
        // Resolves the text through the application context, so callers need no Context of their
        // own.
        return convertErrorToMessage(XcarKt.sGetApplicationContext().getApplicationContext(), error);
    }

    /**
     * Every branch, including the fallback for a null error, returns the same
     * basicui_text_net_error string.
     */
    public static String convertErrorToMessage(@NonNull Context context, @Nullable VolleyError error) {
        if (error instanceof AuthFailureError) {
            return context.getString(R.string.basicui_text_net_error);
        } else if (error instanceof NoConnectionError) {
            return context.getString(R.string.basicui_text_net_error);
        } else if (error instanceof TimeoutError) {
            return context.getString(R.string.basicui_text_net_error);
        } else if (error instanceof NetworkError) {
            return context.getString(R.string.basicui_text_net_error);
        } else if (error instanceof ParseError) {
            return context.getString(R.string.basicui_text_net_error);
        } else if (error instanceof ServerError) {
            return context.getString(R.string.basicui_text_net_error);
        } else {
            return context.getString(R.string.basicui_text_net_error);
        }
    }
}
