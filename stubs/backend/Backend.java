/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on loopback that
 * keeps its data in memory and answers each call of ApiInterface for real. The start (AppStart)
 * and the tests run it on a free port and point ApiClient at it through the "backend.url" setting.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Backend {
    private final HttpServer server;
    private int nextId = 1;
    /** Visitors by mobile number. */
    private final Map<String, Map<String, String>> users = new HashMap<>();
    /** Push tokens by user id, as getFirst sent them. */
    public final Map<String, String> tokens = new HashMap<>();
    private final List<Map<String, String>> requests = new ArrayList<>();
    private final List<Map<String, String>> programs = new ArrayList<>();
    private final List<Map<String, String>> notifications = new ArrayList<>();
    /** Uploaded pictures by path under the base URL. */
    private final Map<String, byte[]> uploads = new HashMap<>();

    public Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/backend/", this::handle);
        server.start();
    }

    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/backend/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/backend/".length());
        byte[] body = uploads.get(path);
        String contentType = "image/*";
        if (body == null) {
            List<Map<String, String>> answer = answer(path, params(exchange));
            body = answer == null ? null : new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
            contentType = "application/json; charset=utf-8";
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The JSON list that a call answers, or null for an unknown call. */
    private List<Map<String, String>> answer(String call, Map<String, String> p) {
        switch (call) {
            case "login": {
                String mobile = p.getOrDefault("mobile", "");
                if (mobile.isEmpty()) {
                    return list();
                }
                Map<String, String> user = users.computeIfAbsent(mobile, m -> record("mobile", m));
                user.put("imei", p.get("imei"));
                return list(one("user_id", user.get("id")));
            }
            case "first":
                tokens.put(p.get("user_id"), p.get("token"));
                return list(one("user_id", p.get("user_id")));
            case "notification":
                return matching(notifications, "user_id", p.get("user_id"));
            case "delete_notification":
                return remove(notifications, p.get("id"));
            case "news":
                return newestFirst(programs);
            case "create_program": {
                Map<String, String> program = record("title", p.get("title"), "description", p.get("description"),
                        "date", p.get("date"));
                // Picasso refuses an empty path: a program without a picture has no image at all.
                String image = store(p.get("image"), p);
                if (!image.isEmpty()) {
                    program.put("image", image);
                }
                programs.add(program);
                return list(program);
            }
            case "requests":
                return newestFirst(requests);
            case "lostfound": {
                Map<String, String> request = record("user_id", p.get("user_id"), "name_type", p.get("name_type"),
                        "type", p.get("type"), "age", p.get("age"), "name", p.get("name"), "mobile", p.get("mobile"),
                        "address", p.get("address"), "paddress", p.get("paddress"),
                        "description", p.get("description"), "datee", now("dd-MM-yyyy"), "status", "0",
                        "image", store(p.get("image"), p));
                requests.add(request);
                return list(request);
            }
            case "request_action": {
                List<Map<String, String>> found = matching(requests, "id", p.get("id"));
                if (found.isEmpty()) {
                    return found;
                }
                Map<String, String> request = found.get(0);
                boolean approve = "approve".equals(p.get("action"));
                request.put("status", approve ? "1" : "2");
                notifications.add(record("user_id", request.get("user_id"), "title", "खोया पाया निवेदन",
                        "message", request.get("name_type") + " : " + (approve ? "निवेदन मंजूर किया गया" : "निवेदन मना किया गया"),
                        "time", now("dd-MM-yyyy HH:mm")));
                return found;
            }
            default:
                return null;
        }
    }

    /** Keeps a Base64 picture and answers the URL it is served at, or "" without one. */
    private String store(String base64, Map<String, String> p) {
        if (base64 == null || base64.isEmpty()) {
            return "";
        }
        String path = "uploads/" + nextId++;
        uploads.put(path, Base64.getDecoder().decode(base64));
        return p.get("base") + path;
    }

    private Map<String, String> record(String... fields) {
        Map<String, String> record = one(fields);
        record.put("id", String.valueOf(nextId++));
        return record;
    }

    private static Map<String, String> one(String... fields) {
        Map<String, String> record = new LinkedHashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            record.put(fields[i], fields[i + 1]);
        }
        return record;
    }

    @SafeVarargs
    private static List<Map<String, String>> list(Map<String, String>... records) {
        List<Map<String, String>> list = new ArrayList<>();
        Collections.addAll(list, records);
        return list;
    }

    private static List<Map<String, String>> matching(List<Map<String, String>> records, String key, String value) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> record : records) {
            if (Objects.equals(record.get(key), value)) {
                list.add(record);
            }
        }
        return list;
    }

    private static List<Map<String, String>> remove(List<Map<String, String>> records, String id) {
        List<Map<String, String>> removed = matching(records, "id", id);
        records.removeAll(removed);
        return removed;
    }

    private static List<Map<String, String>> newestFirst(List<Map<String, String>> records) {
        List<Map<String, String>> list = new ArrayList<>(records);
        Collections.reverse(list);
        return list;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** The query's and the form body's fields, and "base": the URL the caller reached us under. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> p = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body.toString("UTF-8")).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        p.put("base", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/backend/");
        return p;
    }
}
