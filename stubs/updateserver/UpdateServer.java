/*
 * Stand-in for the app's update server (an outside service that can't be had): a small JDK HTTP
 * server that answers the two calls the app makes from a JSON data file and serves the update files.
 *   GET /api/v1/updates/check?ver=&flavor=&platform=&hash=  -> {"data":[versions newer than ver
 *       for that flavor and platform (or "any")]}
 *   GET /api/v1/updates/get-update-url?hash=                -> {"data":{"url":".../files/<hash>"}}
 *   GET /files/<hash>                                       -> the version's file
 * Data file: {"versions":[{"name","ver","hash","size","flavor","platforms":[..],
 *   "news":[{"lang","text"}],"file":"path relative to the data file"}]}
 * Start: java -cp <classes> updateserver.UpdateServer [port] [data file]; it listens on 127.0.0.1.
 */
package updateserver;

import static stubserver.HttpExchanges.query;
import static stubserver.HttpExchanges.sendFile;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import stubserver.HttpExchanges;

/**
 * Rereads the data file on every request, so edits take effect without a restart. The check call
 * keeps each version newer than ver whose flavor matches and whose platforms list holds the given
 * platform or "any", and it drops that version's file field. A missing or non-numeric ver, or a
 * version lacking a needed field, gives 400, and an unreadable data file gives 500. get-update-url
 * builds its link from the request's Host header, and /files/ maps the hash back to that version's
 * file, resolved beside the data file.
 */
public class UpdateServer {
    private final HttpServer server;
    private final File dataFile;

    public UpdateServer(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v1/updates/check", this::check);
        server.createContext("/api/v1/updates/get-update-url", this::updateUrl);
        server.createContext("/files/", this::file);
        server.start();
    }

    /** Base URL of this server, e.g. http://127.0.0.1:PORT */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private JsonArray versions() throws IOException {
        String json = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("versions");
    }

    private JsonObject findVersion(String hash) throws IOException {
        for (JsonElement e : versions()) {
            if (e.getAsJsonObject().get("hash").getAsString().equals(hash)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private void check(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        JsonArray data = new JsonArray();
        try {
            int ver = Integer.parseInt(q.get("ver"));
            for (JsonElement e : versions()) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                JsonArray platforms = v.getAsJsonArray("platforms");
                if (v.get("ver").getAsInt() > ver && v.get("flavor").getAsString().equals(q.get("flavor"))
                        && (platforms.contains(new JsonPrimitive(String.valueOf(q.get("platform"))))
                        || platforms.contains(new JsonPrimitive("any")))) {
                    v.remove("file");
                    data.add(v);
                }
            }
        } catch (RuntimeException e) {
            send(ex, 400, "{\"error\":\"bad request\"}");
            return;
        } catch (IOException e) {
            send(ex, 500, "{\"error\":\"data file unreadable\"}");
            return;
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        send(ex, 200, reply.toString());
    }

    private void updateUrl(HttpExchange ex) throws IOException {
        JsonObject version = findVersion(query(ex).get("hash"));
        if (version == null) {
            send(ex, 404, "{\"data\":null}");
            return;
        }
        JsonObject download = new JsonObject();
        download.addProperty("url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/"
                + version.get("hash").getAsString());
        JsonObject reply = new JsonObject();
        reply.add("data", download);
        send(ex, 200, reply.toString());
    }

    private void file(HttpExchange ex) throws IOException {
        String hash = ex.getRequestURI().getPath().substring("/files/".length());
        JsonObject version = findVersion(hash);
        File f = version == null ? null : new File(dataFile.getParentFile(), version.get("file").getAsString());
        if (f == null || !f.isFile()) {
            send(ex, 404, "not found");
            return;
        }
        sendFile(ex, f, "application/vnd.android.package-archive");
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        HttpExchanges.send(ex, code, "application/json; charset=utf-8", body);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File data = new File(args.length > 1 ? args[1] : "stubs/updateserver/updates.json");
        UpdateServer server = new UpdateServer(port, data);
        System.out.println("Update server stand-in at " + server.getUrl() + " serving " + data);
    }
}
