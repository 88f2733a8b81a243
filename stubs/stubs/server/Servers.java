package stubs.server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Starts the stand-ins of the app's three servers (AppApiServer, WallpaperRepoServer,
 * FcmRepoServer) together and points the app at them through the system properties
 * pgapplock.server.api, pgapplock.server.wallpaper and pgapplock.server.fcm, which the app reads
 * in place of its written base URLs.
 * Start: java stubs.server.Servers [folder] (ports 8081, 8080, 8082; folder target/stubs).
 */
public class Servers {

    private static Servers shared;

    public final AppApiServer api;
    public final WallpaperRepoServer wallpaper;
    public final FcmRepoServer fcm;

    private Servers(int apiPort, int wallpaperPort, int fcmPort, File folder) throws IOException {
        api = AppApiServer.start(apiPort, new File(folder, "applockapi"));
        wallpaper = WallpaperRepoServer.start(wallpaperPort, new File(folder, "wprepo"));
        fcm = FcmRepoServer.start(fcmPort, new File(folder, "fcmrepo"));
        pointAppHere();
    }

    private void pointAppHere() {
        System.setProperty("pgapplock.server.api", api.getUrl());
        System.setProperty("pgapplock.server.wallpaper", wallpaper.getUrl());
        System.setProperty("pgapplock.server.fcm", fcm.getUrl());
    }

    /** Starts all three on the ports (0: free ones), each keeping its data in a folder below the folder. */
    public static Servers start(int apiPort, int wallpaperPort, int fcmPort, File folder) throws IOException {
        return new Servers(apiPort, wallpaperPort, fcmPort, folder);
    }

    /**
     * One set on free ports with a fresh folder, started on the first call and kept: the app's
     * network managers read the URLs once, so every later test talks to the same servers. Each call
     * points the system properties at this set again (another class loader may hold another set).
     */
    public static synchronized Servers shared() throws IOException {
        if (shared == null) {
            shared = start(0, 0, 0, Files.createTempDirectory("pgapplock-servers").toFile());
        }
        shared.pointAppHere();
        return shared;
    }

    public void stop() {
        api.stop();
        wallpaper.stop();
        fcm.stop();
    }

    public static void main(String[] args) throws IOException {
        Servers servers = start(8081, 8080, 8082, new File(args.length > 0 ? args[0] : "target/stubs"));
        System.out.println("server stand-ins started:"
                + " -Dpgapplock.server.api=" + servers.api.getUrl()
                + " -Dpgapplock.server.wallpaper=" + servers.wallpaper.getUrl()
                + " -Dpgapplock.server.fcm=" + servers.fcm.getUrl());
    }
}
