/*
 * Runs the net helpers against an in-process JDK HttpServer bound to a loopback port, started
 * fresh before each test and stopped after it. Its contexts return fixed text, echo the method,
 * body and an X-Custom header, send an error header, answer late, or check an uploaded file
 * against its path and MD5 headers; base holds the URL prefix for the bound port. The tests call
 * WebHandler and ServletHandler on those URLs and check the decoded responses, the exceptions for
 * errors and timeouts, that a Stoppable can cut a call short, and that timed-out fetcher threads
 * end.
 */
package com.lorbenix.common.util.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorbenix.common.FileLibrary;
import com.lorbenix.common.util.Stoppable;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NetTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build base; a backlog of 0
        // uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hello", ex -> reply(ex, 200, "hello world"));
        server.createContext("/echo", ex -> {
            String body = new String(readAll(ex.getRequestBody()));
            // getFirst yields null when the header is absent, so a plain GET echoes "GET||null".
            reply(ex, 200, ex.getRequestMethod() + "|" + body + "|" + ex.getRequestHeaders().getFirst("X-Custom"));
        });
        server.createContext("/fail", ex -> {
            // The value is form-encoded; the tests expect the client to decode it to "disk full"
            // and carry it as the response data of a CommunicationException.
            ex.getResponseHeaders().add(HTTPResponse.HTTP_ERROR_KEY, "disk+full");
            reply(ex, 500, "");
        });
        server.createContext("/slow", ex -> {
            // Three seconds outlasts both the timeout of 1 and the stop signal after 300 ms that
            // the last test uses against this context.
            try { Thread.sleep(3000); } catch (InterruptedException e) { }
            reply(ex, 200, "late");
        });
        server.createContext("/upload", ex -> {
            byte[] data = readAll(ex.getRequestBody());
            File got = new File(tmp.getRoot(), "received.bin");
            Files.write(got.toPath(), data);
            // Path and MD5 arrive URL-encoded in headers while the manager header is used raw. The
            // reply reports method, path, manager, whether the sent MD5 matches the one recomputed
            // from the received bytes, and the byte count; a failed recompute gives "?" so the
            // match reads false.
            String path = URLDecoder.decode(ex.getRequestHeaders().getFirst(ServletHandler.FILE_KEY), "UTF-8");
            String md5 = URLDecoder.decode(ex.getRequestHeaders().getFirst(ServletHandler.MD5_KEY), "UTF-8");
            String manager = ex.getRequestHeaders().getFirst(ServletHandler.MANAGER_KEY);
            String expected;
            try { expected = FileLibrary.md5File(got); } catch (Exception e) { expected = "?"; }
            reply(ex, 200, ex.getRequestMethod() + " " + path + " " + manager + " " + md5.equals(expected) + " " + data.length);
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static byte[] readAll(InputStream is) throws java.io.IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        is.transferTo(baos);
        return baos.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes();
        // For sendResponseHeaders, -1 means no body and 0 would mean a chunked body of unknown
        // length, so an empty reply must pass -1.
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(bytes);
        }
        // Closing the exchange completes the response and frees its streams.
        ex.close();
    }

    @Test
    public void webHandlerFetchesContentsAndFile() throws Exception {
        HTTPResponse response = WebHandler.fetchURLContents(new URL(base + "/hello"), 5);
        assertEquals(200, response.getResponseCode());
        assertEquals("hello world", response.getDataAsString());

        File target = tmp.newFile("got.txt");
        WebHandler.fetchURLToFile(new URL(base + "/hello"), target, 5);
        assertEquals("hello world", new String(Files.readAllBytes(target.toPath())));
    }

    @Test
    public void servletGetAndPostWithHeader() throws Exception {
        assertEquals("GET||null", ServletHandler.invokeServlet(new URL(base + "/echo"), 5).getDataAsString());

        Map payload = new LinkedHashMap();
        payload.put("name", "a b");
        payload.put("x", "1&2");
        String post = ServletHandler.buildPostData(payload);
        // buildPostData keeps the map's insertion order, which LinkedHashMap holds, and encodes
        // the space as + and the & as %26 so the value cannot split into another pair.
        assertEquals("name=a+b&x=1%262", post);
        HTTPResponse response = ServletHandler.invokeServlet(new URL(base + "/echo"), post, 5,
                Arrays.asList(new RequestHeader("X-Custom", "v1")));
        assertEquals("POST|name=a+b&x=1%262|v1", response.getDataAsString());
    }

    @Test
    public void servletUploadSendsFileWithHeaders() throws Exception {
        File file = tmp.newFile("data.bin");
        byte[] data = new byte[5000];
        // Multiplying by 7 and casting to byte spreads values over the byte range, so a dropped or
        // reordered chunk changes the MD5.
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);
        Files.write(file.toPath(), data);
        HTTPResponse response = ServletHandler.streamFileToServlet(new URL(base + "/upload"), file,
                "dir/sub dir/data.bin", 10, "mgr");
        assertEquals(200, response.getResponseCode());
        // Expected: PUT, the path decoded with its space intact, the manager name, an MD5 match
        // and all 5000 bytes.
        assertEquals("PUT dir/sub dir/data.bin mgr true 5000", response.getDataAsString());
        assertTrue(Arrays.equals(data, Files.readAllBytes(new File(tmp.getRoot(), "received.bin").toPath())));
    }

    @Test
    public void errorHeaderBecomesCommunicationException() throws Exception {
        try {
            ServletHandler.invokeServlet(new URL(base + "/fail"), 5);
            fail();
        } catch (CommunicationException e) {
            assertEquals(500, e.getResponse().getResponseCode());
            assertEquals("disk full", e.getResponse().getDataAsString());
        }
        try {
            WebHandler.fetchURLContents(new URL(base + "/fail"), 5);
            fail();
        } catch (CommunicationException e) {
            assertEquals("disk full", e.getResponse().getDataAsString());
        }
    }

    /**
     * Collects live threads whose name starts with the fetcher prefix; a test diffs the sets
     * before and after a fetch to find the threads that fetch started.
     */
    private static java.util.Set<Thread> fetchers() {
        java.util.Set<Thread> alive = new java.util.HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("WebHandlerDeamon_") && t.isAlive()) alive.add(t);
        }
        return alive;
    }

    @Test
    public void stalledDownloadEndsItsFetcherOnTimeout() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        server.createContext("/stall", ex -> {
            // Declaring 1000 bytes but writing only 10 and then waiting leaves the download
            // stalled mid-body until the latch opens or 20 s pass.
            ex.sendResponseHeaders(200, 1000);
            ex.getResponseBody().write(new byte[10]);
            ex.getResponseBody().flush();
            try { release.await(20, TimeUnit.SECONDS); } catch (InterruptedException e) { }
            ex.close();
        });
        java.util.Set<Thread> before = fetchers();
        try {
            try {
                WebHandler.fetchURLToFile(new URL(base + "/stall"), new File(tmp.getRoot(), "stalled.bin"), 1);
                fail();
            } catch (CommunicationException e) {
                // The fetch is expected to give up after the timeout of 1 with a message starting
                // "Timed-out".
                assertTrue(e.getMessage().startsWith("Timed-out"));
            }
            java.util.Set<Thread> started = fetchers();
            started.removeAll(before);
            // Each new fetcher gets up to 3 s to end; one still alive kept running after its
            // caller timed out.
            for (Thread t : started) t.join(3000);
            for (Thread t : started) assertFalse(t.isAlive());
        } finally {
            // Opening the latch lets the stalled handler close its exchange whether or not the
            // assertions passed.
            release.countDown();
        }
    }

    @Test
    public void slowAnswerIsStoppedOrTimesOut() throws Exception {
        final Stoppable stopper = new Stoppable();
        // A side thread signals death after 300 ms while the call waits on the 3 s reply of /slow.
        new Thread(() -> { try { Thread.sleep(300); } catch (InterruptedException e) { } stopper.signalDeath(); }).start();
        long start = System.currentTimeMillis();
        try {
            ServletHandler.invokeServlet(new URL(base + "/slow"), 10, stopper);
            fail();
        } catch (Stoppable.DeathSignaledException expected) {
        }
        // Finishing well under the 3 s reply shows the call returned on the signal instead of
        // waiting for the server.
        assertTrue(System.currentTimeMillis() - start < 2500);

        try {
            WebHandler.fetchURLContents(new URL(base + "/slow"), 1);
            fail();
        } catch (CommunicationException e) {
            assertTrue(e.getMessage().startsWith("Timed-out"));
        }
    }
}
