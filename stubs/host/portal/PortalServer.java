/*
 * Stand-in for the portal server that the app talks to (see the README): a small HTTP server on
 * 127.0.0.1 whose state is seeded from seed.json and kept in memory. Each reply is computed from
 * the request and that state. The method groups register themselves from the *Methods classes.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortalServer {

    /** The app's main API, the AEPS API and the money-transfer API. */
    public static final String API = "/api/Mobileapi.aspx";
    public static final String AEPS = "/api/aeps.aspx";
    public static final String DMT = "/API/MoneyTransfer.aspx";

    /** A portal method: the parsed "Request" JSON in, the reply out. */
    public interface Method {
        Object handle(Call call) throws Exception;
    }

    /** One request: its JSON, its query parameters (GET) and its uploaded files (multipart). */
    public static class Call {
        public final JSONObject request;
        public final Map<String, String> query;
        public final Map<String, byte[]> files;
        public final Map<String, String> headers;

        Call(JSONObject request, Map<String, String> query, Map<String, byte[]> files, Map<String, String> headers) {
            this.request = request;
            this.query = query;
            this.files = files;
            this.headers = headers;
        }

        /** A request value as text, "" when absent. */
        public String get(String key) {
            return request.optString(key, "");
        }
    }

    /** The whole state, seeded from seed.json. */
    public final JSONObject data;
    /** Every request received, in order: path, MethodName and the request JSON. */
    public final List<JSONObject> received = new ArrayList<>();
    private final Map<String, Method> methods = new HashMap<>();
    private final HttpServer server;
    private int inFlight;
    private long lastReply;
    private long sequence = 1000;

    public PortalServer(int port) throws IOException {
        try (InputStream in = PortalServer.class.getResourceAsStream("seed.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("seed.json: " + e.getMessage(), e);
        }
        SessionMethods.register(this);
        RechargeMethods.register(this);
        BankingMethods.register(this);
        AepsMethods.register(this);
        ModuleMethods.register(this);
        DmtMethods.register(this);
        LoanMethods.register(this);
        HistoryMethods.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts a portal on a free port of this machine. */
    public static PortalServer start() throws IOException {
        return new PortalServer(0);
    }

    public void stop() {
        server.stop(0);
    }

    /** http://127.0.0.1:port, the value of the app's main_domain. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Adds a method on a path: a MethodName for POSTs, or a page name ("/BillReceipt.aspx") for GETs. */
    public void on(String path, String methodName, Method method) {
        methods.put(path + " " + methodName, method);
    }

    /** Adds a GET page, answered from its query parameters. */
    public void page(String path, Method method) {
        methods.put("GET " + path, method);
    }

    /** True when no request is being answered and none was answered in the last quietMillis. */
    public synchronized boolean idle(long quietMillis) {
        return inFlight == 0 && System.currentTimeMillis() - lastReply >= quietMillis;
    }

    /** A new number, unique in this portal, for transaction ids and the like. */
    public synchronized long next() {
        return ++sequence;
    }

    // ---- replies -------------------------------------------------------------------------

    public static JSONObject reply(String statuscode, String status, Object data) throws JSONException {
        JSONObject reply = new JSONObject().put("statuscode", statuscode).put("status", status);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    public static JSONObject txn(String status, Object data) throws JSONException {
        return reply("TXN", status, data);
    }

    public static JSONObject err(String status) throws JSONException {
        return reply("ERR", status, null);
    }

    public static JSONObject unauthorized() throws JSONException {
        return err("UnAuthorized Person");
    }

    /** The user a request's UserID and Password name, or null when they don't match one. */
    public JSONObject user(Call call) throws JSONException {
        JSONObject user = data.getJSONObject("users").optJSONObject(call.get("UserID"));
        if (user == null || !user.getString("password").equals(call.get("Password"))) {
            return null;
        }
        return user;
    }

    /** Parses an amount as the app sends it ("100", "100.50"); -1 when it is no amount. */
    public static double amount(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** An amount as the app shows it, with two decimals. */
    public static String money(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }

    /** A record collection of the state (recharges, transfers, deposits ...), made on first use. */
    public JSONArray records(String name) throws JSONException {
        if (!data.has(name)) {
            data.put(name, new JSONArray());
        }
        return data.getJSONArray(name);
    }

    /** Today's date, as records keep it in their "date" key (yyyy-MM-dd). */
    public static String today() {
        return LocalDate.now().toString();
    }

    /** A date as the app sends it (M-d-yyyy, MM-dd-yyyy or yyyy-MM-dd); null when empty or unreadable. */
    public static LocalDate date(String text) {
        String t = text == null ? "" : text.trim();
        for (String pattern : new String[]{"M-d-yyyy", "yyyy-M-d"}) {
            try {
                return LocalDate.parse(t, DateTimeFormatter.ofPattern(pattern));
            } catch (DateTimeParseException e) {
                // try the next form
            }
        }
        return null;
    }

    /** The rows of the Page (of Size rows, 10 if none) the request asks for; all rows when it asks for none. */
    public static JSONArray paged(Call call, List<JSONObject> rows) {
        int size = call.get("Size").isEmpty() ? 10 : Integer.parseInt(call.get("Size"));
        int first = call.get("Page").isEmpty() ? 0 : (Integer.parseInt(call.get("Page")) - 1) * size;
        int end = call.get("Page").isEmpty() ? rows.size() : Math.min(rows.size(), first + size);
        JSONArray page = new JSONArray();
        for (int i = first; i < end; i++) {
            page.put(rows.get(i));
        }
        return page;
    }

    /** A JSON array's objects as a list. */
    public static List<JSONObject> rows(JSONArray array) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            rows.add(array.getJSONObject(i));
        }
        return rows;
    }

    // ---- HTTP ----------------------------------------------------------------------------

    private void serve(HttpExchange exchange) throws IOException {
        synchronized (this) {
            inFlight++;
        }
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            Map<String, String> headers = new HashMap<>();
            for (String name : exchange.getRequestHeaders().keySet()) {
                headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
            }
            Map<String, byte[]> files = new HashMap<>();
            String contentType = headers.getOrDefault("content-type", "");
            String requestText;
            if (contentType.startsWith("multipart/form-data")) {
                Map<String, byte[]> parts = multipart(body, contentType.substring(contentType.indexOf("boundary=") + 9));
                byte[] request = parts.remove("Request");
                requestText = request == null ? null : new String(request, StandardCharsets.UTF_8);
                files.putAll(parts);
            } else {
                requestText = form(new String(body, StandardCharsets.UTF_8)).get("Request");
            }
            Object reply;
            String type = "application/json; charset=utf-8";
            synchronized (this) {
                if ("GET".equals(exchange.getRequestMethod())) {
                    Method page = methods.get("GET " + path);
                    received.add(new JSONObject().put("path", path).put("query", new JSONObject(query)));
                    reply = page == null ? null : page.handle(new Call(new JSONObject(), query, files, headers));
                    if (reply instanceof String) {
                        type = "text/html; charset=utf-8";
                    }
                } else {
                    JSONObject request = requestText == null ? new JSONObject() : new JSONObject(requestText);
                    String name = request.optString("MethodName").trim();
                    received.add(new JSONObject().put("path", path).put("MethodName", name).put("request", request));
                    Method method = methods.get(path + " " + name);
                    reply = method == null ? err("Unknown method " + name)
                            : method.handle(new Call(request, query, files, headers));
                }
            }
            if (reply == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof byte[]) {
                send(exchange, 200, "image/png", (byte[]) reply);
            } else {
                send(exchange, 200, type, reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            synchronized (this) {
                inFlight--;
                lastReply = System.currentTimeMillis();
            }
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] out) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** The parts of a multipart body by their form name; a file part's file name is kept under "name:filename". */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, delimiter, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String header = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.ISO_8859_1);
            String name = attribute(header, "name");
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headerEnd + 4, Math.max(0, next - 2 - headerEnd - 4));
            if (name != null) {
                parts.put(name, content.toByteArray());
                String fileName = attribute(header, "filename");
                if (fileName != null) {
                    parts.put(name + ":filename", fileName.getBytes(StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
        return parts;
    }

    private static String attribute(String header, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
