// Stand-in for the app's servers (feeds, version check, IAP, incentive ads, ad config, files,
// click tracking, activation): one JDK HTTP server on 127.0.0.1:80 and one HTTPS server on
// 127.0.0.1:443 with the same handlers, answering from the files in stubs/server/data and from
// what earlier requests stored. The host names of the code reach it through stubs/server/hosts;
// HTTPS uses stubs/server/standin.p12 (see make-cert.sh). Every request is recorded for tests.
package us.renbenix.standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import us.renbenix.matrix.model.databean.ResponseOuterClass.ClickEffect;
import us.renbenix.matrix.model.databean.ResponseOuterClass.Download;
import us.renbenix.matrix.model.databean.ResponseOuterClass.Response;
import us.renbenix.matrix.model.databean.ResponseOuterClass.Response.Data.Feed;
import us.renbenix.matrix.model.databean.ResponseOuterClass.Response.Data.Feed.Photo;
import us.renbenix.matrix.model.databean.ResponseOuterClass.TextItem;

public final class StandInServer {

    /** Folder with data/ and standin.p12, relative to the working directory (the project). */
    private static final File DIR = new File(System.getProperty("standin.dir", "stubs/server"));
    private static final File DATA = new File(DIR, "data");
    private static final String JSON = "application/json; charset=utf-8";
    private static final String FORM = "application/x-www-form-urlencoded";

    /**
     * Robolectric loads this class once per sandbox, so the servers, the recorded requests and the
     * stored purchases live in one JVM-wide map of JDK types, shared by every copy of the class.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> state() {
        return (Map<String, Object>) System.getProperties().computeIfAbsent(
                StandInServer.class.getName(), k -> new ConcurrentHashMap<String, Object>());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> recorded() {
        return (List<Map<String, Object>>) state().computeIfAbsent("requests", k -> new CopyOnWriteArrayList<>());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> purchases() {
        return (List<Map<String, String>>) state().computeIfAbsent("purchases", k -> new CopyOnWriteArrayList<>());
    }

    private StandInServer() {
    }

    /** Starts both servers once per JVM; later calls do nothing. */
    public static void start() {
        synchronized (state()) {
            if (state().containsKey("http")) {
                return;
            }
            try {
                HttpHandler handler = StandInServer::handle;
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
                http.createContext("/", handler);
                http.setExecutor(Executors.newCachedThreadPool(StandInServer::daemon));
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                https.createContext("/", handler);
                https.setExecutor(Executors.newCachedThreadPool(StandInServer::daemon));
                http.start();
                https.start();
                state().put("http", http);
                state().put("https", https);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
    }

    /** Requests received since the start or the last reset, oldest first. */
    public static List<Recorded> requests() {
        List<Recorded> list = new ArrayList<>();
        for (Map<String, Object> map : recorded()) {
            list.add(new Recorded(map));
        }
        return list;
    }

    /** Forgets the recorded requests and the stored purchases. */
    public static void reset() {
        recorded().clear();
        purchases().clear();
    }

    /** One received request. */
    public static final class Recorded {
        public final String method;
        public final String host;
        public final String path;
        /** Raw query string, or null. */
        public final String query;
        public final String contentType;
        public final byte[] bodyBytes;
        public final String body;

        Recorded(Map<String, Object> map) {
            method = (String) map.get("method");
            host = (String) map.get("host");
            path = (String) map.get("path");
            query = (String) map.get("query");
            contentType = (String) map.get("contentType");
            bodyBytes = (byte[]) map.get("body");
            body = new String(bodyBytes, StandardCharsets.UTF_8);
        }

        /** Query parameters, then those of a form-encoded body. */
        public Map<String, String> params() {
            Map<String, String> params = new LinkedHashMap<>();
            decodeInto(params, query);
            if (contentType != null && contentType.startsWith(FORM)) {
                decodeInto(params, body);
            }
            return params;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("method", ex.getRequestMethod());
            String host = ex.getRequestHeaders().getFirst("Host");
            map.put("host", host == null ? "" : host.replaceFirst(":\\d+$", ""));
            map.put("path", ex.getRequestURI().getPath());
            if (ex.getRequestURI().getRawQuery() != null) {
                map.put("query", ex.getRequestURI().getRawQuery());
            }
            if (ex.getRequestHeaders().getFirst("Content-Type") != null) {
                map.put("contentType", ex.getRequestHeaders().getFirst("Content-Type"));
            }
            map.put("body", readAll(ex.getRequestBody()));
            recorded().add(map);
            route(ex, new Recorded(map));
        } finally {
            ex.close();
        }
    }

    private static void route(HttpExchange ex, Recorded r) throws IOException {
        String path = r.path;
        if (path.startsWith("/files/")) {
            sendFile(ex, path.substring("/files/".length()));
            return;
        }
        switch (path) {
            case "/promotion/feeds":
                send(ex, 200, "application/x-protobuf", feeds(r.params()).toByteArray());
                break;
            case "/promotion/checkVersion":
                JsonObject version = status(200, "ok");
                version.addProperty("jumpUrl", "http://files.example/files/" + firstApk());
                sendJson(ex, 200, version);
                break;
            case "/api/pay/get":
                JsonObject bought = status(200, "ok");
                bought.add("list", new Gson().toJsonTree(new ArrayList<>(purchases())));
                sendJson(ex, 200, bought);
                break;
            case "/api/pay/save":
                sendJson(ex, 200, savePurchase(r.params()));
                break;
            case "/api/ad/incent":
                sendJson(ex, 200, incent(r.params()));
                break;
            case "/api/adv/config":
                JsonObject config = data("advconfig.json");
                config.remove("_comment");
                sendJson(ex, 200, config);
                break;
            case "/track":
            case "/api/active":
                sendJson(ex, 200, status(200, "ok"));
                break;
            default:
                sendJson(ex, 404, status(404, "not found: " + path));
        }
    }

    /** A page of `limit` feeds (default 10) from index `sp` (default 0); sp of the answer is the next index. */
    private static Response feeds(Map<String, String> params) {
        JsonArray all = data("feeds.json").getAsJsonArray("feeds");
        int limit = intParam(params, "limit", 10);
        int from = intParam(params, "sp", 0);
        int to = Math.min(all.size(), from + limit);
        Response.Data.Builder data = Response.Data.newBuilder();
        for (int i = from; i < to; i++) {
            data.addFeeds(feed(all.get(i).getAsJsonObject()));
        }
        data.setSp(String.valueOf(to)).setHasMore(to < all.size() ? 1 : 0);
        return Response.newBuilder().setData(data).build();
    }

    private static Feed feed(JsonObject json) {
        JsonObject download = json.getAsJsonObject("download");
        Feed.Builder feed = Feed.newBuilder()
                .setSubtitle(str(json, "subtitle"))
                .setDownloadNum(text(str(json, "downloadNum")))
                .setDownload(Download.newBuilder().setText(str(download, "text"))
                        .setClickEffect(click(str(download, "clickUrl"))))
                .setClickEffect(click(str(json, "clickUrl")));
        for (JsonElement element : json.getAsJsonArray("photos")) {
            JsonObject photo = element.getAsJsonObject();
            JsonObject sender = photo.getAsJsonObject("sender");
            Photo.Builder builder = Photo.newBuilder()
                    .setUrl(str(photo, "url"))
                    .setSender(Photo.User.newBuilder().setAvatar(str(sender, "avatar"))
                            .setNickname(str(sender, "nickname")))
                    .setLike(text(str(photo, "like")))
                    .setComment(text(str(photo, "comment")));
            for (JsonElement name : photo.getAsJsonArray("likeUsers")) {
                builder.addLikeUserList(Photo.User.newBuilder().setNickname(name.getAsString()));
            }
            feed.addPhotoList(builder);
        }
        return feed.build();
    }

    private static JsonObject savePurchase(Map<String, String> params) {
        String productId = params.get("productId");
        if (productId == null || productId.isEmpty()) {
            return status(400, "productId missing");
        }
        purchases().add(params);
        return status(200, "ok");
    }

    private static JsonObject incent(Map<String, String> params) {
        if (params.get("adWidth") == null || params.get("adHeight") == null) {
            return status(400, "adWidth and adHeight required");
        }
        JsonObject answer = status(200, "ok");
        answer.add("ads", data("incent.json").getAsJsonArray("ads"));
        return answer;
    }

    private static String firstApk() {
        String[] names = new File(DATA, "files").list();
        Arrays.sort(names);
        for (String name : names) {
            if (name.endsWith(".apk")) {
                return name;
            }
        }
        throw new IllegalStateException("no .apk in " + DATA);
    }

    private static void sendFile(HttpExchange ex, String name) throws IOException {
        File file = new File(new File(DATA, "files"), name);
        if (!file.isFile()) {
            sendJson(ex, 404, status(404, "no file " + name));
            return;
        }
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static JsonObject status(int status, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        json.addProperty("message", message);
        return json;
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject json) throws IOException {
        send(ex, code, JSON, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject data(String name) {
        try {
            String text = new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }

    private static String str(JsonObject json, String key) {
        return json.get(key).getAsString();
    }

    private static TextItem text(String text) {
        return TextItem.newBuilder().setText(text).build();
    }

    private static ClickEffect click(String url) {
        return ClickEffect.newBuilder().setClickUrl(url).build();
    }

    private static int intParam(Map<String, String> params, String key, int def) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static void decodeInto(Map<String, String> params, String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        try {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(key, value);
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(DIR, "standin.p12"))) {
            store.load(in, password);
        }
        // The JDK's own provider: Robolectric may put Conscrypt first in the provider list.
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "standin-server");
        thread.setDaemon(true);
        return thread;
    }
}
