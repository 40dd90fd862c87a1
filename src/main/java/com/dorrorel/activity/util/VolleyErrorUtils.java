/*
 * Turns a Volley request failure into a user-facing message. Every branch, including a null error
 * or an unlisted subtype, returns the same text_net_error string, so the instanceof checks do not
 * change the result.
 */
package com.dorrorel.activity.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.foolchen.volley.AuthFailureError;
import com.foolchen.volley.NetworkError;
import com.foolchen.volley.NoConnectionError;
import com.foolchen.volley.ParseError;
import com.foolchen.volley.ServerError;
import com.foolchen.volley.TimeoutError;
import com.foolchen.volley.VolleyError;
import com.dorrorel.activity.R;
import com.dorrorel.configuration.XcarKt;

public class VolleyErrorUtils {

    /**
     * Uses the application context from XcarKt, so callers without a Context of their own can
     * still get the message.
     */
    public static String convertErrorToMessage(VolleyError error) {
        return convertErrorToMessage(XcarKt.sGetApplicationContext(), error);
    }

    /**
     * A null error fails every instanceof test and falls through to the final return.
     */
    public static String convertErrorToMessage(@NonNull Context context, @Nullable VolleyError error) {
        if (error instanceof AuthFailureError) {
            return context.getString(R.string.text_net_error);
        }
        if (error instanceof NoConnectionError) {
            return context.getString(R.string.text_net_error);
        }
        if (error instanceof TimeoutError) {
            return context.getString(R.string.text_net_error);
        }
        if (error instanceof NetworkError) {
            return context.getString(R.string.text_net_error);
        }
        if (error instanceof ParseError) {
            return context.getString(R.string.text_net_error);
        }
        if (error instanceof ServerError) {
            return context.getString(R.string.text_net_error);
        }

        return context.getString(R.string.text_net_error);
    }
}
