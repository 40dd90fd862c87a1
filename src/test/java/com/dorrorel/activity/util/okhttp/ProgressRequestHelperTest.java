/*
 * Runs a JDK HttpServer on a free local port whose "/upload" handler records the request body and
 * counts hits. The handler answers the first request with 408 and every later request with 200,
 * each time with the same JSON body. The test uploads bytes through ProgressRequestHelper and
 * checks that the second answer comes back, that exactly two requests arrived, and that the
 * multipart body carried the file name and the bytes.
 */
package com.dorrorel.activity.util.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** A picture goes up over HTTP to a local server as a multipart "userfile". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgressRequestHelperTest {
    /**
     * The server is created fresh before each test and stopped after it.
     */
    private HttpServer server;
    /**
     * Counts requests to "/upload"; the handler increments it before choosing the status code.
     */
    private int hits;
    /**
     * Holds the body of the latest request, so after a resend it holds the second one.
     */
    private String seenBody;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which the test later reads back through
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The first upload times out at the server (408), which OkHttp sends again.
        server.createContext("/upload", exchange -> {
            seenBody = read(exchange.getRequestBody());
            byte[] body = "{\"errorCode\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(++hits == 1 ? 408 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of zero stops the server at once, without waiting for exchanges still open.
        server.stop(0);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads in 1024-byte chunks until read returns no more bytes.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void pictureIsSentAgainWhenTheServerAsksForIt() throws Exception {
        String answer = ProgressRequestHelper.upload("http://127.0.0.1:" + server.getAddress().getPort() + "/upload",
                null, "picture".getBytes(StandardCharsets.UTF_8), null);
        assertEquals("{\"errorCode\":1}", answer);
        // Two hits means exactly one resend after the 408 and none after the 200.
        assertEquals(2, hits);
        assertTrue(seenBody.contains("filename=\"image.jpg\"") && seenBody.contains("picture"));
    }
}
