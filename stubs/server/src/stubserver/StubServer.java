/*
 * Stand-in for the poster app's content server and for the Unsplash-style photo service, neither of which
 * can be reached here. Plain http on 127.0.0.1, serving from a data folder (stubs/server/data):
 *   POST /api/data                      the catalogue JSON built from the folders: "Background" and "Fonts"
 *                                       list data/background and data/font; "Artwork" and "Sticker" hold one
 *                                       key per category folder of data/artwork and data/sticker
 *   GET  /files/<folder>/[<category>/]<name>   that file's bytes (404 when absent)
 *   GET  /photos?page=N                 [{id, urls{raw, full, regular, small, thumb}}] for that page of data/photos
 *   GET  /search/photos?query=Q&page=N  {total, total_pages, results} for the photos whose file name or
 *                                       description (the name's words, without extension) contains Q
 * Start: new StubServer(port, dataFolder) (port 0 = any free one), or main [port=8765] [data=stubs/server/data].
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StubServer {
    static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final File data;

    public StubServer(int port, File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/data", this::catalogue);
        server.createContext("/files/", this::file);
        server.createContext("/photos", ex -> send(ex, 200, photos(list(new File(data, "photos")), page(ex)).toString()));
        server.createContext("/search/photos", this::search);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
                new File(args.length > 1 ? args[1] : "stubs/server/data"));
        System.out.println("Stub server at " + s.baseUrl() + " serving " + s.data.getAbsolutePath());
    }

    /** "http://127.0.0.1:<port>/", the value for Constants' base. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void catalogue(HttpExchange ex) throws IOException {
        if (!ex.getRequestMethod().equals("POST")) {
            send(ex, 405, "");
            return;
        }
        JsonObject json = new JsonObject();
        json.add("Background", new Gson().toJsonTree(list(new File(data, "background"))));
        json.add("Fonts", new Gson().toJsonTree(list(new File(data, "font"))));
        json.add("Artwork", categories(new File(data, "artwork")));
        json.add("Sticker", categories(new File(data, "sticker")));
        send(ex, 200, json.toString());
    }

    private JsonObject categories(File folder) {
        JsonObject json = new JsonObject();
        File[] dirs = folder.listFiles(File::isDirectory);
        if (dirs != null) {
            Arrays.sort(dirs);
            for (File dir : dirs) json.add(dir.getName(), new Gson().toJsonTree(list(dir)));
        }
        return json;
    }

    /** Sorted names of the plain files in a folder. */
    private static List<String> list(File folder) {
        String[] names = folder.list((dir, name) -> new File(dir, name).isFile());
        List<String> list = new ArrayList<>(names == null ? List.of() : Arrays.asList(names));
        list.sort(null);
        return list;
    }

    private void file(HttpExchange ex) throws IOException {
        File root = data.getCanonicalFile();
        File file = new File(root, ex.getRequestURI().getPath().substring("/files/".length())).getCanonicalFile();
        if (!file.isFile() || !file.getPath().startsWith(root.getPath() + File.separator)) {
            send(ex, 404, "");
            return;
        }
        ex.sendResponseHeaders(200, file.length());
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private void search(HttpExchange ex) throws IOException {
        String query = query(ex).getOrDefault("query", "").toLowerCase(Locale.ROOT);
        List<String> found = new ArrayList<>();
        for (String name : list(new File(data, "photos"))) {
            // Its description is the name's words: "city_night.jpg" is "city night".
            String description = name.replaceFirst("\\.[^.]*$", "").replace('_', ' ');
            if ((name + "\n" + description).toLowerCase(Locale.ROOT).contains(query)) found.add(name);
        }
        JsonObject json = new JsonObject();
        json.addProperty("total", found.size());
        json.addProperty("total_pages", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        json.add("results", photos(found, page(ex)));
        send(ex, 200, json.toString());
    }

    /** One page (from 1) of the named photos, each as {id, urls{...}} with every url serving the file. */
    private JsonArray photos(List<String> names, int page) {
        JsonArray array = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(names.size(), page * PAGE_SIZE); i++) {
            String name = names.get(i);
            String url = baseUrl() + "files/photos/" + name.replace(" ", "%20");
            JsonObject urls = new JsonObject();
            for (String size : new String[]{"raw", "full", "regular", "small", "thumb"}) urls.addProperty(size, url);
            JsonObject photo = new JsonObject();
            photo.addProperty("id", name.replaceFirst("\\.[^.]*$", ""));
            photo.add("urls", urls);
            array.add(photo);
        }
        return array;
    }

    private static int page(HttpExchange ex) {
        try {
            return Integer.parseInt(query(ex).getOrDefault("page", "1"));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> map = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
