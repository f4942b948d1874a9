/*
 * Stand-in for the app's server, app.textinbox.example, which can't be had here: an HTTP server on
 * 127.0.0.1 (the JDK's com.sun.net.httpserver) that answers the two requests the app makes.
 * POST /api/package/configs/<package> answers the config kept for that package in configs.json beside
 * this file; POST /api/token/update keeps the posted token under its user_id, or as a guest's.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppServer {

    public static final String CONFIGS = "/api/package/configs/";
    public static final String TOKENS = "/api/token/update";

    public final HttpServer http;
    /** Each request's path, in the order they came. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The kept tokens by user_id. */
    public final Map<String, String> userTokens = new ConcurrentHashMap<>();
    public final List<String> guestTokens = new CopyOnWriteArrayList<>();

    private final JSONObject configs;

    public AppServer() throws IOException, JSONException {
        configs = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/test/server/configs.json")), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        handle(CONFIGS, this::config);
        handle(TOKENS, this::token);
        http.start();
    }

    public interface Reply {
        JSONObject to(HttpExchange exchange) throws IOException, JSONException;
    }

    /** Answers each request under path with the JSON reply made for it. */
    public void handle(String path, Reply reply) {
        http.createContext(path, exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            String body;
            try {
                body = reply.to(exchange).toString();
            } catch (JSONException e) {
                body = "{\"status\":\"failed\",\"message\":\"bad request\"}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private JSONObject config(HttpExchange exchange) throws JSONException {
        String name = exchange.getRequestURI().getPath().substring(CONFIGS.length());
        JSONObject config = configs.optJSONObject(name);
        if (config == null) {
            return failed("no config for package " + name);
        }
        return new JSONObject(config.toString()).put("status", "success");
    }

    private JSONObject token(HttpExchange exchange) throws IOException, JSONException {
        JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (!body.has("token")) {
            return failed("no token");
        }
        String token = body.getString("token");
        if (body.has("user_id")) {
            userTokens.put(body.getString("user_id"), token);
            System.out.println("server: kept token " + token + " for user " + body.getString("user_id"));
        } else {
            guestTokens.add(token);
            System.out.println("server: kept token " + token + " for a guest");
        }
        return new JSONObject().put("status", "success").put("message", "token kept");
    }

    public static JSONObject failed(String message) throws JSONException {
        return new JSONObject().put("status", "failed").put("message", message);
    }
}
