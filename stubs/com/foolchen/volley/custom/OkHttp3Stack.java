// Stand-in for the volley fork's OkHttp3Stack: Volley's network on OkHttp (status errors and retries as Volley's own network has them).
package com.foolchen.volley.custom;

import com.android.volley.AuthFailureError;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Each attempt runs on a copy of the client whose timeouts are the request's current timeout. A
 * 401 or 403 throws AuthFailureError and any other non-2xx status throws ServerError, with no
 * retry. Socket timeouts and other IOExceptions go to the retry policy, which throws once no
 * attempts are left; otherwise the loop tries again. Response headers are kept case-insensitively,
 * and the elapsed time is counted from the first attempt up to the start of the last one.
 */
public class OkHttp3Stack implements Network {
    private final OkHttpClient client;

    public OkHttp3Stack() {
        this(new OkHttpClient());
    }

    public OkHttp3Stack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        long start = System.currentTimeMillis();
        while (true) {
            try {
                NetworkResponse response = execute(request, System.currentTimeMillis() - start);
                if (response.statusCode == 401 || response.statusCode == 403) {
                    throw new AuthFailureError(response);
                }
                if (response.statusCode < 200 || response.statusCode > 299) {
                    throw new ServerError(response);
                }
                return response;
            } catch (SocketTimeoutException e) {
                retry(request, new TimeoutError());
            } catch (IOException e) {
                retry(request, new NoConnectionError(e));
            }
        }
    }

    /** Throws the error once the request's retry policy has no attempt left. */
    private static void retry(Request<?> request, VolleyError error) throws VolleyError {
        RetryPolicy policy = request.getRetryPolicy();
        policy.retry(error);
    }

    private NetworkResponse execute(Request<?> request, long elapsed) throws IOException, AuthFailureError {
        int timeout = request.getTimeoutMs();
        OkHttpClient c = client.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> e : request.getHeaders().entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        byte[] body = request.getBody();
        RequestBody requestBody = body == null ? null
                : RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
        switch (request.getMethod()) {
            case Request.Method.POST:
                builder.post(requestBody != null ? requestBody : RequestBody.create(null, new byte[0]));
                break;
            case Request.Method.PUT:
                builder.put(requestBody != null ? requestBody : RequestBody.create(null, new byte[0]));
                break;
            case Request.Method.DELETE:
                builder.delete(requestBody);
                break;
            default:
                builder.get();
        }
        try (okhttp3.Response response = c.newCall(builder.build()).execute()) {
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (int i = 0; i < response.headers().size(); i++) {
                headers.put(response.headers().name(i), response.headers().value(i));
            }
            ResponseBody responseBody = response.body();
            byte[] data = responseBody == null ? new byte[0] : responseBody.bytes();
            return new NetworkResponse(response.code(), data, headers, false, elapsed);
        }
    }
}
