// Stand-in for the shop API at Constant.BASE_URL: serves its six paths on loopback from stubs/shop-data.json
// (stores, stores/detail, categories/banners, feeds, users/login, images/<name>.png); JDK + Gson only.
package shopapi;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public final class ShopApiStub {
    public static final int PAGE_SIZE = 3;

    private final Map<String, JsonObject> users = new HashMap<>();
    private HttpServer server;
    private JsonObject data;
    private Path images;
    private String root;

    public static ShopApiStub start(int port) throws IOException {
        Path file = Paths.get(System.getProperty("shopapi.data", "stubs/shop-data.json")).toAbsolutePath();
        ShopApiStub stub = new ShopApiStub();
        stub.data = new JsonParser().parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        stub.images = file.getParent().resolve("images");
        HttpServer server = stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        stub.root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/api/v1/", stub::api);
        server.createContext("/images/", stub::image);
        server.start();
        return stub;
    }

    public String baseUrl() { return root + "api/v1/"; }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws IOException {
        ShopApiStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(stub.baseUrl());
    }

    @SuppressWarnings("serial") // answers status 0 with its message
    private static final class Fail extends Exception {
        Fail(String m) { super(m, null, false, false); }
    }

    private void api(HttpExchange ex) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            Map<String, String> form = parse(ex.getRequestURI().getRawQuery());
            Scanner body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
            form.putAll(parse(body.hasNext() ? body.next() : ""));
            String path = ex.getRequestURI().getPath().substring("/api/v1/".length()).replaceAll("/+$", "");
            JsonElement d = rewrite(answer(path, form));
            reply.addProperty("status", 1);
            reply.addProperty("message", "OK");
            reply.add("data", d);
        } catch (Fail | RuntimeException f) {
            reply.addProperty("status", 0);
            reply.addProperty("message", f.getMessage());
            reply.add("data", JsonNull.INSTANCE);
        }
        send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement answer(String path, Map<String, String> f) throws Fail {
        switch (path) {
            case "stores": {
                int category = number(f, "category_id");
                List<JsonElement> list = of("stores", category);
                if (list.isEmpty()) throw new Fail("No stores in category " + category);
                return page(list, number(f, "page"));
            }
            case "stores/detail":
                return store(text(f, "store_id"));
            case "categories/banners": {
                int category = number(f, "category_id");
                JsonArray out = new JsonArray();
                of("banners", category).forEach(out::add);
                if (out.size() == 0) throw new Fail("No banners in category " + category);
                return out;
            }
            case "feeds": {
                List<JsonElement> list = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("feeds")) {
                    JsonObject feed = e.getAsJsonObject().deepCopy();
                    feed.add("store", store(feed.get("store_id").getAsString()));
                    list.add(feed);
                }
                return page(list, number(f, "page"));
            }
            case "users/login":
                return login(f);
            default:
                throw new Fail("Unknown path: " + path);
        }
    }

    private List<JsonElement> of(String key, int category) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) {
            if (e.getAsJsonObject().get("category_id").getAsInt() == category) out.add(e);
        }
        return out;
    }

    private JsonObject page(List<JsonElement> list, int page) throws Fail {
        int pages = (list.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        if (page < 1) throw new Fail("Invalid page: " + page);
        if (page > pages) throw new Fail("Nothing more: page " + page + " of " + pages);
        JsonArray items = new JsonArray();
        list.subList((page - 1) * PAGE_SIZE, Math.min(list.size(), page * PAGE_SIZE)).forEach(items::add);
        JsonObject out = new JsonObject();
        out.addProperty("total_records", list.size());
        out.addProperty("total_pages", pages);
        out.add("stores", items);
        return out;
    }

    private JsonObject store(String id) throws Fail {
        for (JsonElement s : data.getAsJsonArray("stores")) {
            if (id.equals(s.getAsJsonObject().get("store_id").getAsString())) return s.getAsJsonObject();
        }
        throw new Fail("Unknown store: " + id);
    }

    private synchronized JsonObject login(Map<String, String> f) throws Fail {
        String fbId = text(f, "facebook_id");
        JsonObject user = users.get(fbId);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", String.valueOf(users.size() + 1));
            users.put(fbId, user);
        }
        for (String k : new String[] {"name", "email", "profile_image"}) {
            if (f.containsKey(k) || !user.has(k)) user.addProperty(k, f.getOrDefault(k, ""));
        }
        user.addProperty("fbId", fbId);
        return user;
    }

    /** Deep copy without category_id, image names made URLs at this stub. */
    private JsonElement rewrite(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(rewrite(x));
            return out;
        }
        if (!e.isJsonObject()) return e;
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            String k = en.getKey();
            JsonElement v = en.getValue();
            if (k.equals("category_id")) continue;
            if (k.matches("image|image_thumb|original|thumb") && v.isJsonPrimitive()) {
                v = new JsonPrimitive(url(v.getAsString()));
            } else if (k.equals("gallery") && v.isJsonArray()) {
                JsonArray g = new JsonArray();
                for (JsonElement x : v.getAsJsonArray()) g.add(url(x.getAsString()));
                v = g;
            } else {
                v = rewrite(v);
            }
            out.add(k, v);
        }
        return out;
    }

    private String url(String name) {
        if (name.isEmpty() || name.contains("://")) return name;
        return root + "images/" + name.replaceFirst("^/?images/", "").replaceFirst("\\.png$", "") + ".png";
    }

    private void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(8);
        Path file = images.resolve(name);
        if (!name.matches("[\\w-]+\\.png") || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "image/png", Files.readAllBytes(file));
        }
    }

    private static String text(Map<String, String> f, String key) throws Fail {
        String v = f.get(key);
        if (v == null || v.trim().isEmpty()) throw new Fail("Missing field: " + key);
        return v.trim();
    }

    private static int number(Map<String, String> f, String key) throws Fail {
        String v = text(f, key);
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Fail("Invalid " + key + ": " + v);
        }
    }

    private static Map<String, String> parse(String s) throws UnsupportedEncodingException {
        Map<String, String> out = new HashMap<>();
        if (s == null || s.isEmpty()) return out;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return out;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
