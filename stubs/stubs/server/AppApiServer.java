package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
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
 * Stand-in for the app's own API server, http://applock-api.example:8080/applock/api/
 * (network/RetrofitServiceManager, PGNetManager), which can't be had here.
 * A mail is sent nowhere: each multipart post to mail, mailotp, feedback2 or drpt is kept in the
 * folder the server is given, as endpoint/NNNN/parts.json (the text parts: recipient, template,
 * params, ...) next to the files of its file parts (the zips). GET syspara?para=latest_ver answers
 * the latest version the server holds: syspara.json of its folder, else the shipped
 * stubs/stubs/server/applockapi/syspara.json.
 * The app is pointed here with the system property pgapplock.server.api = getUrl().
 * Start: java stubs.server.AppApiServer [port [folder]] (port 8081, folder target/stubs/applockapi).
 */
public class AppApiServer {

    public static final File SHIPPED = new File("stubs/stubs/server/applockapi");
    private static final List<String> POSTS = Arrays.asList("mail", "mailotp", "feedback2", "drpt");

    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private final File folder;
    private final HttpServer http;

    /** One post the server was given: its text parts and the files of its file parts, by name. */
    public static class Received {
        public final Map<String, String> parts;
        public final Map<String, File> files;

        Received(Map<String, String> parts, Map<String, File> files) {
            this.parts = parts;
            this.files = files;
        }
    }

    private AppApiServer(int port, File folder) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        http = StandInHttp.start(port, "/applock/api/", "applockapi", this::handle);
    }

    /** Starts the server on the port (0: a free one), keeping what it is given in the folder. */
    public static AppApiServer start(int port, File folder) throws IOException {
        return new AppApiServer(port, folder);
    }

    /** The base URL the app takes, ending in /applock/api/. */
    public String getUrl() {
        return StandInHttp.url(http, "/applock/api/");
    }

    public File getFolder() {
        return folder;
    }

    public void stop() {
        http.stop(0);
    }

    /** What the endpoint (mail, mailotp, feedback2, drpt) was given, oldest first. */
    public synchronized List<Received> received(String endpoint) throws IOException {
        List<Received> res = new ArrayList<>();
        File[] dirs = new File(folder, endpoint).listFiles(File::isDirectory);
        if (dirs == null) {
            return res;
        }
        Arrays.sort(dirs);
        for (File dir : dirs) {
            Map<String, String> parts = gson.fromJson(
                    new String(Files.readAllBytes(new File(dir, "parts.json").toPath()), StandardCharsets.UTF_8),
                    new TypeToken<LinkedHashMap<String, String>>() {}.getType());
            Map<String, File> files = new LinkedHashMap<>();
            for (File file : dir.listFiles()) {
                String name = file.getName();
                if (!name.equals("parts.json")) {
                    files.put(name.substring(0, name.indexOf('@')), file);
                }
            }
            res.add(new Received(parts, files));
        }
        return res;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/applock/api/".length());
            if (path.equals("syspara") && "GET".equals(ex.getRequestMethod())) {
                String para = query(ex.getRequestURI().getRawQuery()).get("para");
                File held = new File(folder, "syspara.json");
                if (!held.exists()) {
                    held = new File(SHIPPED, "syspara.json");
                }
                if ("latest_ver".equals(para)) {
                    send(ex, 200, JSON, Files.readAllBytes(held.toPath()));
                } else {
                    send(ex, 404, JSON, "{\"cod\":404}".getBytes(StandardCharsets.UTF_8));
                }
            } else if (POSTS.contains(path) && "POST".equals(ex.getRequestMethod())) {
                keep(path, ex);
                send(ex, 200, JSON, "{\"cod\":200}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, JSON, "{\"cod\":404}".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 400, JSON, ("{\"cod\":400,\"msg\":" + gson.toJson(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Writes the text parts to parts.json and each file part as name@filename in a new folder. */
    private synchronized void keep(String endpoint, HttpExchange ex) throws IOException {
        // ISO-8859-1 keeps one char per byte, so the file parts come back byte for byte.
        String[] body = multipartParts(ex, StandardCharsets.ISO_8859_1);
        File dir = new File(folder, endpoint);
        dir.mkdirs();
        String[] done = dir.list();
        dir = new File(dir, String.format("%04d", done == null ? 1 : done.length + 1));
        dir.mkdirs();
        Pattern head = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");
        Map<String, String> parts = new LinkedHashMap<>();
        for (String part : body) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            Matcher m = head.matcher(part.substring(0, end));
            if (!m.find()) {
                continue;
            }
            String content = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (m.group(2) != null) {
                Files.write(new File(dir, m.group(1) + "@" + new File(m.group(2)).getName()).toPath(), bytes);
            } else {
                parts.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
        Files.write(new File(dir, "parts.json").toPath(), gson.toJson(parts).getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        File folder = new File(args.length > 1 ? args[1] : "target/stubs/applockapi");
        AppApiServer server = start(port, folder);
        System.out.println("api server stand-in at " + server.getUrl() + " (-Dpgapplock.server.api=" + server.getUrl() + ")");
    }
}
