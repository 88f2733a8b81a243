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
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the app's push-token registry, http://api.example:8080/app/api/fcmrepo?
 * (controller/RemoteConfigManager through network/HttpUtils), which can't be had here.
 * GET fcmrepo?deviceid=&token=&ver=&locale=&chnl=&ctry=&app= keeps the registration of the device
 * (all its parameters) as deviceid.json in the folder the server is given, a later one replacing
 * it, and answers {"cod":200}; without a device id or token it keeps nothing and answers
 * {"cod":400}.
 * The app is pointed here with the system property pgapplock.server.fcm = getUrl().
 * Start: java stubs.server.FcmRepoServer [port [folder]] (port 8082, folder target/stubs/fcmrepo).
 */
public class FcmRepoServer {

    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private final File folder;
    private final HttpServer http;

    private FcmRepoServer(int port, File folder) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        http = StandInHttp.start(port, "/app/api/fcmrepo", "fcmrepo", this::handle);
    }

    /** Starts the server on the port (0: a free one), keeping the registrations in the folder. */
    public static FcmRepoServer start(int port, File folder) throws IOException {
        return new FcmRepoServer(port, folder);
    }

    /** The URL the app takes, ending in fcmrepo? as the written one. */
    public String getUrl() {
        return StandInHttp.url(http, "/app/api/fcmrepo?");
    }

    public void stop() {
        http.stop(0);
    }

    /** The token kept for the device, null when it never registered. */
    public synchronized String token(String deviceId) throws IOException {
        File file = new File(folder, new File(deviceId).getName() + ".json");
        if (!file.exists()) {
            return null;
        }
        Map<String, String> params = gson.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
                new TypeToken<TreeMap<String, String>>() {}.getType());
        return params.get("token");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> params = new TreeMap<>(StandInHttp.query(ex.getRequestURI().getRawQuery()));
        String deviceId = params.get("deviceid");
        String token = params.get("token");
        if (deviceId == null || deviceId.isEmpty() || token == null || token.isEmpty()) {
            StandInHttp.send(ex, 200, StandInHttp.JSON, "{\"cod\":400}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Files.write(new File(folder, new File(deviceId).getName() + ".json").toPath(),
                gson.toJson(params).getBytes(StandardCharsets.UTF_8));
        StandInHttp.send(ex, 200, StandInHttp.JSON, "{\"cod\":200}".getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8082;
        File folder = new File(args.length > 1 ? args[1] : "target/stubs/fcmrepo");
        FcmRepoServer server = start(port, folder);
        System.out.println("fcm token server stand-in at " + server.getUrl() + " (-Dpgapplock.server.fcm=" + server.getUrl() + ")");
    }
}
