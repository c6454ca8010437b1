/*
 * Checks how many times GHHttpClient.httpGet tries, against a local server whose first failures
 * replies break off mid-body. Every request increments hits, so each test can compare the tries
 * made with the count it passed.
 */
package com.mirerio.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GHHttpClientTest {
    private HttpServer server;
    /**
     * Counts requests made on the server's handler thread.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * volatile because the test thread sets it and the handler thread reads it.
     */
    private volatile int failures;
    private String url;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // 12 bytes with a CRLF in the middle; a failing reply declares 100 of them.
            byte[] body = "hello\r\nworld".getBytes();
            // A failing try promises more bytes than it sends, so reading the body breaks off.
            exchange.sendResponseHeaders(200, hits.incrementAndGet() <= failures ? 100 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void getRetriesUntilBodyIsRead() {
        failures = 2;
        // Tries 1 and 2 break off and try 3 reads the body; each line comes back ended by \n, so
        // the CRLF pair becomes one \n and a final \n follows world.
        assertEquals("hello\nworld\n", GHHttpClient.httpGet(url, true, 3, 10));
        assertEquals(3, hits.get());
    }

    @Test
    public void nullAfterTryTimesFailedTries() {
        failures = 100;
        // Both tries fail, so null after exactly 2 requests.
        assertNull(GHHttpClient.httpGet(url, true, 2, 10));
        assertEquals(2, hits.get());
        // A try count of 0 makes no request and returns null.
        assertNull(GHHttpClient.httpGet(url, true, 0, 10));
        assertEquals(2, hits.get());
    }
}
