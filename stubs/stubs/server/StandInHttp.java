package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The HTTP plumbing the server stand-ins (AppApiServer, WallpaperRepoServer, FcmRepoServer) share:
 * starting a JDK HttpServer on 127.0.0.1, reading a query or a multipart body, writing an answer.
 */
final class StandInHttp {

    static final String JSON = "application/json; charset=utf-8";

    private StandInHttp() {
    }

    /** Starts a server on the port (0: a free one) that hands the context's requests to the handler on daemon threads. */
    static HttpServer start(int port, String context, final String threadName, HttpHandler handler) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(context, handler);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, threadName);
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return http;
    }

    /** The URL of the path on the server. */
    static String url(HttpServer http, String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> res = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    res.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return res;
    }

    /** The body of a multipart/form-data request, read in the charset, split at its boundary. */
    static String[] multipartParts(HttpExchange ex, Charset charset) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) {
            throw new IllegalArgumentException("not multipart");
        }
        String body = new String(readAll(ex.getRequestBody()), charset);
        return body.split("--" + Pattern.quote(b.group(1)));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
