/*
 * Stand-in for the app's server, which can't be had: a small HTTP server on 127.0.0.1 (a free port)
 * answering from its data file (data.json beside this file, or one of the user's).
 *   /mg-domain3.db        the domain list, scrambled as StringCodec.fetchText reads it back; "{self}"
 *                         in a listed domain stands for this server's URL
 *   /app-referer-map.db   the bytes that refererMap (hex) names
 *   /api/NAME?type=T      {"code":1,"data":api.NAME[.T]}, or code 0 when the data has none
 *   any other path        files[path] (Base64), or scrambled[path] scrambled; else 404
 */
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.Executors;

import app.util.StringCodec;

public class AppServer {
    public static final File DEFAULT_DATA = new File("stubs/appserver/data.json");

    public final JsonObject data;
    public final String url;
    private final HttpServer server;

    public AppServer(JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static JsonObject load(File dataFile) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        byte[] body = null;
        if (path.equals("/mg-domain3.db")) {
            JsonArray list = new JsonArray();
            for (JsonElement domain : data.getAsJsonArray("domains")) {
                String plain = domain.getAsString().replace("{self}", url);
                list.add(Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8)));
            }
            JsonObject config = new JsonObject();
            config.add("list", list);
            config.add("connectTimeout", data.get("connectTimeout"));
            body = StringCodec.INSTANCE.scramble(config.toString());
        } else if (path.equals("/app-referer-map.db")) {
            String hex = data.get("refererMap").getAsString();
            body = new byte[hex.length() / 2];
            for (int i = 0; i < body.length; i++) {
                body[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
        } else if (path.startsWith("/api/")) {
            JsonElement answer = data.getAsJsonObject("api").get(path.substring(5));
            if (query != null && query.startsWith("type=") && answer != null && answer.isJsonObject()) {
                answer = answer.getAsJsonObject().get(query.substring(5));
            }
            JsonObject result = new JsonObject();
            result.addProperty("code", answer == null ? 0 : 1);
            result.addProperty("msg", answer == null ? "nothing for " + path : "ok");
            result.add("data", answer);
            body = new Gson().toJson(result).getBytes(StandardCharsets.UTF_8);
        } else if (data.getAsJsonObject("files").has(path)) {
            body = Base64.getDecoder().decode(data.getAsJsonObject("files").get(path).getAsString());
        } else if (data.getAsJsonObject("scrambled").has(path)) {
            body = StringCodec.INSTANCE.scramble(data.getAsJsonObject("scrambled").get(path).getAsString());
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
