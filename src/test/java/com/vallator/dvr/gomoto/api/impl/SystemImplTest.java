/*
 * Each test points the static ApiUrls base at a fresh VendorCloudStandIn, then runs SystemImpl
 * calls through call and checks what the cloud recorded or returned. The file-upload test replaces
 * the base with a local JDK HttpServer so it can read the raw multipart body that
 * HttpClient.postFile sends.
 */
package com.vallator.dvr.gomoto.api.impl;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.vallator.dvr.gomoto.constant.ApiUrls;
import com.vallator.dvr.gomoto.constant.ReqCategory;
import com.vallator.dvr.gomoto.net.HttpClient;
import com.vallator.dvr.gomoto.net.HttpCallback;
import com.vallator.dvr.gomoto.standin.VendorCloudStandIn;
import com.vallator.dvr.gomoto.ui.device.BrowserTests;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.function.Consumer;

/** Feedback and dashcam-log uploads, and a refused firmware check, against the vendor cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemImplTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private VendorCloudStandIn cloud;

    @Before
    public void start() throws Exception {
        cloud = new VendorCloudStandIn();
        // The base URL is static, so it is reset before every test.
        ApiUrls.setBaseUrl(cloud.baseUrl());
    }

    @After
    public void stop() {
        cloud.stop();
    }

    /** Runs one call and returns {"success"|"failure", result or message}. */
    private Object[] call(Consumer<HttpCallback> request) throws InterruptedException {
        // Index 0 holds the outcome and index 1 the payload; both are written by the callback and
        // polled by waitUntil.
        final Object[] got = new Object[2];
        request.accept(new HttpCallback() {
            public void onSuccess(Object o) { got[1] = o; got[0] = "success"; }
            public void onFailure(Object o, Object message) { got[1] = o; got[0] = "failure"; }
            public void onBefore() { }
            public void onAfter() { }
            // A network error sets only the outcome, leaving the payload null.
            public void onNetWorkError() { got[0] = "network"; }
        });
        // Blocks until any callback has set an outcome.
        BrowserTests.waitUntil(() -> got[0] != null);
        return got;
    }

    @Test
    public void feedbackAndDashcamLogReachTheCloud() throws Exception {
        assertEquals("success", call(cb -> SystemImpl.getInstance().uploadOpinion(ctx, "gomoto", "7", "555", "too dark", 1, "", cb))[0]);
        // The cloud stores each opinion as JSON, and its "remark" is the text passed in.
        assertEquals("too dark", cloud.opinions.get(0).get("remark").getAsString());
        assertEquals("success", call(cb -> SystemImpl.getInstance().uploadDvrMessage(ctx, "gomoto", "SN1", "M1", "V1", "log", "555", "7", "", cb))[0]);
        assertEquals(1, cloud.dvrUploads.size());
    }

    @Test
    public void refusedFirmwareCheckGivesTheServersMessage() throws Exception {
        Object[] got = call(cb -> SystemImpl.getInstance().checkDvrFirmware(ctx, "P1", "M9", "V1", "10", "1", "", "", cb));
        // A refused check is expected to reach onFailure with the server's message as the payload.
        assertArrayEquals(new Object[]{"failure", "no firmware for this product"}, got);
    }

    @Test
    public void fileUploadSendsItsFormFieldsWithTheFile() throws Exception {
        // Port 0 makes the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String[] body = new String[1];
        server.createContext("/", ex -> {
            // The whole body is kept as text so the form parts can be searched.
            body[0] = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Length -1 sends the 200 with no response body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        try {
            ApiUrls.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
            File log = File.createTempFile("dvr", ".log");
            Files.write(log.toPath(), "log text".getBytes(StandardCharsets.UTF_8));
            final boolean[] answered = new boolean[1];
            HttpClient.postFile(ReqCategory.UPLOAD_DVR, Collections.singletonMap("token", "t-555"), new StringCallback() {
                public void onError(okhttp3.Call call, Exception e) { }
                public void onResponse(String response) { answered[0] = true; }
            }, log);
            BrowserTests.waitUntil(() -> answered[0]);
            // Each form field appears as a part named after its map key, and the file part is
            // named "file" and carries the file's content.
            assertTrue(body[0].contains("name=\"token\"") && body[0].contains("t-555"));
            assertTrue(body[0].contains("name=\"file\"") && body[0].contains("log text"));
        } finally {
            server.stop(0);
        }
    }
}
