/*
 * Stand-in for the Me2Game SDK's server (its api and pay hosts, see SdkConfig): a plain HTTP server on 127.0.0.1 with
 * its state in memory and its content (games, notices, game servers, pay channels, menu) from data.json beside this
 * file. Api calls are JSON POSTs answered in the SDK's envelope {code, msg, sdkme2}; pages are HTML.
 */
package me2game.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Me2GameServer {

    public interface ApiHandler {
        Object handle(JsonObject body) throws ApiException;
    }

    public interface PageHandler {
        String handle(Map<String, String> params) throws ApiException;
    }

    /** An answer with a code other than 1 (success). */
    public static class ApiException extends Exception {
        public final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final String DATA_FILE = "stubs/me2game/server/data.json";

    private final HttpServer http;
    private final JsonObject data;
    private final Gson gson = new Gson();
    private final Map<String, ApiHandler> apis = new ConcurrentHashMap<>();
    private final Map<String, PageHandler> pages = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, ApiException> failures = new ConcurrentHashMap<>();

    private Me2GameServer() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
    }

    /** Starts the server on a free local port and points the SDK's api and pay hosts at it. */
    public static Me2GameServer start() throws IOException {
        Me2GameServer server = new Me2GameServer();
        server.api("/api/init", server::init);
        AccountRoutes.register(server);
        PaymentRoutes.register(server);
        FeedbackRoutes.register(server);
        MenuRoutes.register(server);
        server.http.start();
        System.setProperty("me2game.api.host", server.url());
        System.setProperty("me2game.pay.host", server.url());
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public JsonObject data() {
        return data;
    }

    public void api(String path, ApiHandler handler) {
        apis.put(path, handler);
    }

    public void page(String path, PageHandler handler) {
        pages.put(path, handler);
    }

    /** Answers the next api call to path with this error instead of its own answer (a server that fails once). */
    public void failNext(String path, int code, String message) {
        failures.put(path, new ApiException(code, message));
    }

    public String issueToken(String account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return token;
    }

    public String accountOf(String authToken) {
        return authToken == null ? null : tokens.get(authToken);
    }

    /** Init: the configuration of the game the device asks for (GameBarID); "{host}" in it names this server. */
    private Object init(JsonObject body) throws ApiException {
        JsonObject games = data.getAsJsonObject("init").getAsJsonObject("games");
        String gameId = body.has("GameBarID") ? body.get("GameBarID").getAsString() : "";
        if (!games.has(gameId)) {
            throw new ApiException(1002, "Unknown game: " + gameId);
        }
        return JsonParser.parseString(games.get(gameId).toString().replace("{host}", url()));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        String contentType = "application/json; charset=utf-8";
        String answer;
        int status = 200;
        try {
            if (apis.containsKey(path)) {
                ApiException failure = failures.remove(path);
                if (failure != null) {
                    throw failure;
                }
                JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                answer = envelope(1, "OK", apis.get(path).handle(request));
            } else if (pages.containsKey(path)) {
                Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
                params.putAll(params(body));
                contentType = "text/html; charset=utf-8";
                answer = pages.get(path).handle(params);
            } else {
                status = 404;
                answer = "{}";
            }
        } catch (ApiException e) {
            answer = envelope(e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            answer = envelope(-1, String.valueOf(e), null);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String envelope(int code, String msg, Object result) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        if (result != null) {
            envelope.addProperty("sdkme2", gson.toJson(result));
        }
        return envelope.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        return buffer.toString(StandardCharsets.UTF_8);
    }

    private static Map<String, String> params(String text) {
        Map<String, String> params = new HashMap<>();
        if (text != null && !text.isEmpty() && !text.startsWith("{")) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }
}
