package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.server.StandInHttp.JSON;
import static stubs.server.StandInHttp.multipartParts;
import static stubs.server.StandInHttp.query;
import static stubs.server.StandInHttp.send;

/**
 * Stand-in for the app's wallpaper server, http://wallpaper-repo.example:8080/wprepo/
 * (network/WallpaperRetrofitServiceManager, WallpaperNetManager), which can't be had here.
 * It serves the tags and wallpapers it holds: gettdlst, getlstbytag (page, tag), getlst (page),
 * getinfo (id), wpdetails (id), POST updlike (wpid, cnt 1 or 0, changing the stored like count),
 * and the images the answers name (img/wp/, img/thumb/, img/tag/). Pages count from 1.
 * The data ships in stubs/stubs/server/wprepo (wprepo.json and the PNGs); the like counts are kept
 * in wprepo.json of the folder the server is given.
 * The app is pointed here with the system property pgapplock.server.wallpaper = getUrl().
 * Start: java stubs.server.WallpaperRepoServer [port [folder]] (port 8080, folder target/stubs/wprepo).
 */
public class WallpaperRepoServer {

    public static final File SHIPPED = new File("stubs/stubs/server/wprepo");

    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private final File store;
    private final Data data;
    private final HttpServer http;

    static class Data {
        int pageSize;
        List<Tag> tags;
        List<Wallpaper> wallpapers;
    }

    static class Tag {
        int id;
        String desc;
        String name;
    }

    static class Wallpaper {
        int id;
        String name;
        int likeCnt;
        int viewCnt;
        String updatedDate;
        List<Integer> tags;
    }

    private WallpaperRepoServer(int port, File folder) throws IOException {
        folder.mkdirs();
        store = new File(folder, "wprepo.json");
        File source = store.exists() ? store : new File(SHIPPED, "wprepo.json");
        data = gson.fromJson(new String(Files.readAllBytes(source.toPath()), StandardCharsets.UTF_8), Data.class);
        http = StandInHttp.start(port, "/wprepo/", "wprepo", this::handle);
    }

    /** Starts the server on the port (0: a free one), keeping its data in the folder. */
    public static WallpaperRepoServer start(int port, File folder) throws IOException {
        return new WallpaperRepoServer(port, folder);
    }

    /** The base URL the app takes, ending in /wprepo/. */
    public String getUrl() {
        return StandInHttp.url(http, "/wprepo/");
    }

    public void stop() {
        http.stop(0);
    }

    /** The stored like count of a wallpaper, -1 for an unknown id. */
    public synchronized int likeCount(int id) {
        Wallpaper wp = wallpaper(id);
        return wp == null ? -1 : wp.likeCnt;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/wprepo/".length());
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/wprepo/";
            if (path.startsWith("img/")) {
                serveImage(ex, path.substring(4));
                return;
            }
            Object answer;
            switch (path) {
                case "gettdlst":
                    answer = tagList(data.tags, base);
                    break;
                case "getlstbytag":
                    answer = page(intOf(q.get("tag")), intOf(q.get("page")), base);
                    break;
                case "getlst":
                    answer = page(-1, intOf(q.get("page")), base);
                    break;
                case "getinfo":
                    answer = info(intOf(q.get("id")), base);
                    break;
                case "wpdetails":
                    answer = details(intOf(q.get("id")), base);
                    break;
                case "updlike":
                    answer = like(multipart(ex));
                    break;
                default:
                    answer = null;
            }
            if (answer == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, JSON, gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        File file = new File(SHIPPED, name);
        if (!name.matches("(wp|thumb|tag)/[\\w.-]+\\.png") || !file.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
        }
    }

    private Map<String, Object> tagList(List<Tag> tags, String base) {
        List<Map<String, Object>> tl = new ArrayList<>();
        for (Tag tag : tags) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", tag.id);
            m.put("desc", tag.desc);
            m.put("url", base + "img/tag/");
            m.put("name", tag.name);
            tl.add(m);
        }
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("tl", tl);
        return res;
    }

    /** One page (from 1; 0 or less gives the first) of all wallpapers, or of a tag's when tag >= 0. */
    private synchronized Map<String, Object> page(int tag, int page, String base) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Wallpaper wp : data.wallpapers) {
            if (tag < 0 || wp.tags.contains(tag)) {
                all.add(details(wp, base));
            }
        }
        int totalPages = (all.size() + data.pageSize - 1) / data.pageSize;
        int cur = Math.max(page, 1);
        int from = Math.min((cur - 1) * data.pageSize, all.size());
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("curPage", cur);
        res.put("totalPages", totalPages);
        res.put("wpList", new ArrayList<>(all.subList(from, Math.min(from + data.pageSize, all.size()))));
        return res;
    }

    private synchronized Map<String, Object> details(int id, String base) {
        Wallpaper wp = wallpaper(id);
        return wp == null ? null : details(wp, base);
    }

    private Map<String, Object> details(Wallpaper wp, String base) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", wp.id);
        m.put("name", wp.name);
        m.put("path", base + "img/wp/");
        m.put("thumbPath", base + "img/thumb/");
        m.put("likeCnt", wp.likeCnt);
        m.put("viewCnt", wp.viewCnt);
        m.put("updatedDate", wp.updatedDate);
        return m;
    }

    private synchronized Map<String, Object> info(int id, String base) {
        Wallpaper wp = wallpaper(id);
        if (wp == null) {
            return null;
        }
        List<Tag> tags = new ArrayList<>();
        for (Tag tag : data.tags) {
            if (wp.tags.contains(tag.id)) {
                tags.add(tag);
            }
        }
        Map<String, Object> res = tagList(tags, base);
        res.put("likeCnt", wp.likeCnt);
        res.put("viewCnt", wp.viewCnt);
        return res;
    }

    /** cnt 1 adds a like, cnt 0 takes one back; the count is written to the store. */
    private synchronized Map<String, Object> like(Map<String, String> parts) throws IOException {
        Wallpaper wp = wallpaper(intOf(parts.get("wpid")));
        if (wp == null) {
            return null;
        }
        wp.likeCnt = Math.max(0, wp.likeCnt + ("1".equals(parts.get("cnt")) ? 1 : -1));
        Files.write(store.toPath(), gson.toJson(data).getBytes(StandardCharsets.UTF_8));
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("id", wp.id);
        res.put("likeCnt", wp.likeCnt);
        return res;
    }

    private Wallpaper wallpaper(int id) {
        for (Wallpaper wp : data.wallpapers) {
            if (wp.id == id) {
                return wp;
            }
        }
        return null;
    }

    private static int intOf(String s) {
        return s == null ? -1 : Integer.parseInt(s.trim());
    }

    /** The text parts of a multipart/form-data body, by name. */
    private static Map<String, String> multipart(HttpExchange ex) throws IOException {
        Map<String, String> res = new HashMap<>();
        for (String part : multipartParts(ex, StandardCharsets.UTF_8)) {
            Matcher m = Pattern.compile("name=\"([^\"]+)\"[^\\r]*\\r\\n(?:[^\\r]+\\r\\n)*\\r\\n(.*)\\r\\n\\z", Pattern.DOTALL).matcher(part);
            if (m.find()) {
                res.put(m.group(1), m.group(2));
            }
        }
        return res;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File folder = new File(args.length > 1 ? args[1] : "target/stubs/wprepo");
        WallpaperRepoServer server = start(port, folder);
        System.out.println("wallpaper server stand-in at " + server.getUrl() + " (-Dpgapplock.server.wallpaper=" + server.getUrl() + ")");
    }
}
