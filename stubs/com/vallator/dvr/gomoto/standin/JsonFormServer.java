/*
 * Plumbing of the cloud stand-ins (VendorCloudStandIn, AccountStandIn): an HTTP server on 127.0.0.1
 * (ephemeral port) that reads the form field "Json" of a POST and answers the envelope
 * {"errcode","errmsg","jsonData"} the app's clients parse.
 */
package com.vallator.dvr.gomoto.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public abstract class JsonFormServer {
    private final HttpServer server;

    protected JsonFormServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::exchange);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers the request to path (without the leading "/") with its "Json" field as req. */
    protected abstract JsonObject answer(String path, JsonObject req) throws Exception;

    /** Serves a GET of path; null answers 404. */
    protected byte[] file(String path) {
        return null;
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body;
        int status = 200;
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                body = file(path);
            } else {
                String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject req = new JsonObject();
                for (String pair : form.split("&")) {
                    if (pair.startsWith("Json=")) {
                        req = JsonParser.parseString(URLDecoder.decode(pair.substring(5), "UTF-8")).getAsJsonObject();
                    }
                }
                JsonObject answer = answer(path, req);
                body = answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Any exception from parsing the form or from answer becomes errcode "1" with its
            // message, still sent with status 200.
            body = refuse("1", String.valueOf(e.getMessage())).toString().getBytes(StandardCharsets.UTF_8);
        }
        if (body == null) {
            status = 404;
            body = new byte[0];
        }
        // A length of -1 tells HttpServer there is no body, so a 404 goes out empty.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    protected static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", "0");
        o.addProperty("errmsg", "ok");
        o.add("jsonData", data);
        return o;
    }

    protected static JsonObject refuse(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o;
    }

    protected static String str(JsonObject req, String key) {
        return req.has(key) && !req.get(key).isJsonNull() ? req.get(key).getAsString() : null;
    }
}
