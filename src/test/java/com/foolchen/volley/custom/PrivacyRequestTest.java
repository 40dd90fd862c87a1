/*
 * Runs PrivacyRequest through a Volley RequestQueue against an in-process JDK HttpServer on a
 * loopback port, so each test sends real HTTP. The /item handler counts its hits, records the
 * token header and the body, and answers a fixed JSON item; /broken answers 500 with no body.
 * send() builds a POST carrying uid=7, queues it and idles the Robolectric main looper until a
 * callback fills answer or error. The tests then read both the callback fields and what the server
 * recorded.
 */
package com.foolchen.volley.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CacheCallBackAdapter;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.NoConnectionError;
import com.foolchen.volley.Request;
import com.foolchen.volley.RequestQueue;
import com.foolchen.volley.ServerError;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.toolbox.Volley;
import com.foolchen.volley.util.PrivacyUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

/** A PrivacyRequest goes over HTTP to a local server; its CallBack gets the parsed answer or the error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyRequestTest {
    /**
     * Parse target for the JSON answer; the tests read only name, which /item always sets to
     * wheel.
     */
    static class Item {
        String name;
    }

    private HttpServer server;
    /**
     * Counts /item exchanges across both sends of a test, so the cache test can prove the second
     * send never reached the server.
     */
    private int hits;
    private String seenToken;
    private String seenBody;
    private Item answer;
    private VolleyError error;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, which url() reads back from the bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/item", exchange -> {
            hits++;
            seenToken = exchange.getRequestHeaders().getFirst("token");
            seenBody = read(exchange.getRequestBody());
            byte[] body = "{\"name\":\"wheel\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The declared length must equal the byte count of the body written next.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/broken", exchange -> {
            // A length of -1 sends the 500 status with no response body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Stops when read returns -1 at end of stream (or 0), and copies only the n bytes actually
        // read.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private void send(String url) throws InterruptedException {
        // With DEFAULT and no cache callback, the shouldCache flag set in the full overload comes
        // out false.
        send(url, RequestPolicy.DEFAULT, null);
    }

    private void send(String url, RequestPolicy policy, CacheCallBack<Item> cacheCallBack) throws InterruptedException {
        // Cleared so the polling loop below cannot end at once on an earlier send's result.
        answer = null;
        error = null;
        // A new queue per call: the cache test's CACHE_ONLY send must find what the earlier queue
        // stored.
        RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        PrivacyRequest<Item> request = new PrivacyRequest<>(Request.Method.POST, policy, url, Item.class, new CallBack<Item>() {
            @Override
            public void onResponse(Item response) {
                answer = response;
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                error = e;
            }
        }, cacheCallBack);
        // Caching is on only for a DEFAULT send with a cache callback, the cache test's first
        // send; the body reaches the server as uid=7.
        request.body("uid", 7).setShouldCache(policy == RequestPolicy.DEFAULT && cacheCallBack != null);
        queue.add(request);
        // Polls at most 200 times 25 ms, about 5 s; idling the main looper runs the delivery
        // posted there, which sets answer or error.
        for (int i = 0; i < 200 && answer == null && error == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void answerIsParsedAndRequestSigned() throws Exception {
        send(url("/item"));
        assertNull(error);
        assertEquals("wheel", answer.name);
        assertEquals("uid=7", seenBody);
        // The token must equal the signature of the full URL, ephemeral port included.
        assertEquals(PrivacyUtil.sign(url("/item")), seenToken);
    }

    @Test
    public void cacheOnlyAnswersFromWhatTheNetworkStored() throws Exception {
        // A one-slot array, since the anonymous callback can only write through an effectively
        // final reference.
        final Item[] cached = new Item[1];
        CacheCallBack<Item> cacheCallBack = new CacheCallBackAdapter<Item>() {
            @Override
            public void onCacheResponse(Item response) {
                cached[0] = response;
                // Also sets answer so send() stops polling once the cache answer arrives.
                answer = response;
            }
        };
        send(url("/item"), RequestPolicy.DEFAULT, cacheCallBack);
        assertNull(cached[0]);
        send(url("/item"), RequestPolicy.CACHE_ONLY, cacheCallBack);
        assertEquals("wheel", cached[0].name);
        // One hit means only the DEFAULT send reached /item; the CACHE_ONLY answer came from the
        // cache.
        assertEquals(1, hits);
    }

    @Test
    public void serverFailureReachesErrorCallback() throws Exception {
        send(url("/broken"));
        assertTrue(error instanceof ServerError);
        assertEquals(500, error.networkResponse.statusCode);
    }

    @Test
    public void refusedConnectionReachesErrorCallback() throws Exception {
        int port;
        // Binding port 0 and closing the socket yields a port with no listener, so the connection
        // is refused.
        try (ServerSocket free = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            port = free.getLocalPort();
        }
        send("http://127.0.0.1:" + port + "/item");
        assertTrue(error instanceof NoConnectionError);
    }
}
