/*
 * Stand-in for the IPTV middleware portal and its panel (servers that can't be had): a small JDK
 * HTTP server on 127.0.0.1.
 *   GET /magLoad.php?deviceMac=&deviceSn=&action=getTkn   -> the panel's device-registration check;
 *       like a licence server it always refuses (it answers no device token).
 *   GET /stalker_portal/server/load.php?type=itv&action=get_all_channels
 *                                     ?type=itv&action=get_ordered_list&p=N
 *                                     ?type=vod&action=get_ordered_list&p=N
 *                                     ?type=stb&action=log&real_action=play&content_id=N
 *       -> the Stalker JSON API ({"js":{...}}), computed from the data file.
 *   GET any other path -> a file of the web folder; a folder path redirects to its index.html.
 * Data file: {"channels":[{"id","name","logo","cmd"}],"movies":[{"id","name","cover","poster","cmd"}]};
 * "{base}" in a cmd stands for this server's URL.
 * Start: java -cp <classes>:<gson jar> portalserver.PortalServer [port] [folder holding portal.json and web/];
 * then set the profile's portal URL to http://127.0.0.1:PORT/stalker_portal/c/.
 */
package portalserver;

import static stubserver.HttpExchanges.query;
import static stubserver.HttpExchanges.send;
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

public class PortalServer {
    static final int PAGE_ITEMS = 14;

    private final HttpServer server;
    private final File folder;

    public PortalServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/magLoad.php", ex -> send(ex, 200, "text/plain", "DEVICE_NOT_REGISTERED"));
        server.createContext("/stalker_portal/server/load.php", this::api);
        server.createContext("/", this::file);
        server.start();
    }

    /** Base URL of this server, e.g. http://127.0.0.1:PORT */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        String call = q.get("type") + "/" + q.get("action");
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File(folder, "portal.json").toPath()),
                StandardCharsets.UTF_8).replace("{base}", getUrl())).getAsJsonObject();
        JsonElement js;
        switch (call) {
            case "itv/get_all_channels":
                JsonObject all = new JsonObject();
                all.add("data", data.getAsJsonArray("channels"));
                js = all;
                break;
            case "itv/get_ordered_list":
                js = page(data.getAsJsonArray("channels"), q.get("p"));
                break;
            case "vod/get_ordered_list":
                js = page(data.getAsJsonArray("movies"), q.get("p"));
                break;
            case "stb/log":
                js = new JsonPrimitive(1);
                break;
            default:
                send(ex, 404, "application/json", "{\"js\":null,\"error\":\"unknown call " + call + "\"}");
                return;
        }
        JsonObject reply = new JsonObject();
        reply.add("js", js);
        send(ex, 200, "application/json", reply.toString());
    }

    /** Page p (from 1) of the items, PAGE_ITEMS a page. */
    private static JsonObject page(JsonArray items, String p) {
        int pageNo = p == null || p.isEmpty() ? 1 : Math.max(1, Integer.parseInt(p));
        JsonArray data = new JsonArray();
        for (int i = (pageNo - 1) * PAGE_ITEMS; i < Math.min(items.size(), pageNo * PAGE_ITEMS); i++) {
            data.add(items.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("total_items", items.size());
        page.addProperty("max_page_items", PAGE_ITEMS);
        page.addProperty("cur_page", pageNo);
        page.add("data", data);
        return page;
    }

    private void file(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        File web = new File(folder, "web");
        File f = new File(web, path);
        if (path.contains("..") || !f.exists()) {
            send(ex, 404, "text/plain", "not found");
        } else if (f.isDirectory()) {
            ex.getResponseHeaders().set("Location", path + (path.endsWith("/") ? "" : "/") + "index.html");
            ex.sendResponseHeaders(302, -1);
            ex.close();
        } else {
            String name = f.getName();
            sendFile(ex, f, name.endsWith(".html") ? "text/html; charset=utf-8"
                    : name.endsWith(".js") ? "application/javascript" : "video/mp2t");
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File folder = new File(args.length > 1 ? args[1] : "stubs/portalserver");
        PortalServer server = new PortalServer(port, folder);
        System.out.println("Portal stand-in at " + server.getUrl() + "/stalker_portal/c/ serving " + folder);
    }
}
