// Stand-in for the volley fork's SyncVolley: sends a request on the calling thread and returns its parsed answer.
package com.foolchen.volley;

import com.android.volley.Network;
import com.foolchen.volley.custom.OkHttp3Stack;

/**
 * Sends a request on the calling thread over an OkHttp3Stack created on first use, unless init set
 * another Network. Android Volley errors are rethrown as the fork's errors.
 */
public class SyncVolley {
    private static Network network;

    public static synchronized void init(Network stack) {
        network = stack;
    }

    private static synchronized Network network() {
        if (network == null) {
            network = new OkHttp3Stack();
        }
        return network;
    }

    public static <T> Response<T> executeRequest(Request<T> request) throws VolleyError {
        Carrier<T> carrier = new Carrier<>(request, null);
        try {
            com.android.volley.NetworkResponse answer = network().performRequest(carrier);
            return request.parseNetworkResponse(new NetworkResponse(answer.statusCode, answer.data, answer.headers));
        } catch (com.android.volley.VolleyError e) {
            throw Carrier.toForkError(e);
        }
    }

    public static <T> Response<T> executeRequest(int timeoutMs, Request<T> request) throws VolleyError {
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 0f));
        return executeRequest(request);
    }
}
