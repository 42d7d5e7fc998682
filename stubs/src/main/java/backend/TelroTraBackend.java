/*
 * Stand-in for the TelroTra backend, its own small HTTP server on 127.0.0.1. It serves
 * GET /api/notifications/pending?since=MS (bearer token checked) from a store filled by
 * POST /admin/notifications (a notification object or an array of them) or a data file, and the
 * files of a folder under /files/NAME. Start it with:
 *   mvn -q exec:java -Dexec.mainClass=backend.TelroTraBackend -Dexec.args="PORT TOKEN FOLDER [DATA.json]"
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class TelroTraBackend {
    private final HttpServer server;
    private final String token;
    private final File folder;
    private final List<JsonObject> notifications = new ArrayList<>();

    private TelroTraBackend(int port, String token, File folder) throws IOException {
        this.token = token;
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/notifications/pending", this::pending);
        server.createContext("/admin/notifications", this::addRequest);
        server.createContext("/files/", this::file);
        server.start();
    }

    /** Starts on 127.0.0.1 at port (0 picks a free one). */
    public static TelroTraBackend start(int port, String token, File folder) throws IOException {
        return new TelroTraBackend(port, token, folder);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds a notification object, or each of an array; createdAt defaults to now. */
    public synchronized void add(JsonElement json) {
        for (JsonElement item : json.isJsonArray() ? json.getAsJsonArray() : List.of(json)) {
            JsonObject notification = item.getAsJsonObject();
            if (!notification.has("createdAt")) {
                notification.addProperty("createdAt", System.currentTimeMillis());
            }
            notifications.add(notification);
        }
    }

    private synchronized JsonArray since(long since) {
        JsonArray result = new JsonArray();
        for (JsonObject notification : notifications) {
            if (notification.get("createdAt").getAsLong() > since) {
                result.add(notification);
            }
        }
        return result;
    }

    private void pending(HttpExchange exchange) throws IOException {
        if (!("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            send(exchange, 401, "application/json", "{\"error\":\"unauthorized\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String query = exchange.getRequestURI().getQuery();
        long since = 0;
        for (String part : query == null ? new String[0] : query.split("&")) {
            if (part.startsWith("since=")) {
                since = Long.parseLong(part.substring(6));
            }
        }
        JsonObject body = new JsonObject();
        body.add("notifications", since(since));
        body.addProperty("serverTime", System.currentTimeMillis());
        send(exchange, 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void addRequest(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        add(JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)));
        send(exchange, 201, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (!file.isFile() || !file.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 3) {
            System.err.println("usage: PORT TOKEN FOLDER [DATA.json]");
            System.exit(2);
        }
        TelroTraBackend backend = start(Integer.parseInt(args[0]), args[1], new File(args[2]));
        if (args.length > 3) {
            backend.add(JsonParser.parseString(Files.readString(new File(args[3]).toPath())));
        }
        System.out.println("TelroTra backend stand-in at " + backend.baseUrl());
    }
}
