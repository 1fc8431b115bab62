/*
 * Stand-in for the app's cloud API server (a working replacement: it keeps what the app sends and answers from it).
 * An HTTP server on a free loopback port answering the paths the app calls with the {code, msg, data} envelope in
 * UTF-8 JSON. Query, form and multipart parameters are merged, as the app mixes them. The area classes add their
 * paths (AccountApi, DeviceApi, CarApi, SocialApi); data that the car itself would upload, and catalogues, come from
 * a seed JSON object that the run or test gives.
 */
package cloudapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CloudServer {

    /** The setting that points the app's HttpManager and ApiClient at a server. */
    public static final String BASE_URL_PROPERTY = "cdd.api.base";

    public static final int OK = 0;
    public static final int FAILED = 1;
    public static final int EXPIRED = 21;

    /** What a path answers: the data of the envelope, or an ApiError for another code. */
    public interface Handler {
        Object handle(Call call) throws ApiError;
    }

    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its path, merged parameters, uploaded files and the account its token belongs to. */
    public static class Call {
        public final String path;
        public final Map<String, String> params = new HashMap<String, String>();
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();
        public String token;
        public String uin;

        Call(String path) {
            this.path = path;
        }

        public String param(String name) throws ApiError {
            String value = params.get(name);
            if (value == null || value.length() == 0) {
                throw new ApiError(FAILED, "缺少参数 " + name);
            }
            return value;
        }
    }

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<String, Handler>();
    private final Map<String, Boolean> needsLogin = new ConcurrentHashMap<String, Boolean>();
    /** token -> uin of the account it was given to. */
    public final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    public final JSONObject seed;
    public final AccountApi accounts;
    public final DeviceApi devices;
    public final CarApi cars;
    public final SocialApi social;

    public CloudServer(JSONObject seed) throws IOException {
        this.seed = seed == null ? new JSONObject() : seed;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        accounts = new AccountApi(this);
        devices = new DeviceApi(this);
        cars = new CarApi(this);
        social = new SocialApi(this);
    }

    public void start() {
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Adds a path; a path that needs login answers code 21 to an unknown or stale token. */
    public void route(String path, boolean login, Handler handler) {
        routes.put(path, handler);
        needsLogin.put(path, login);
    }

    /** Serves paths under the prefix outside the envelope, such as uploaded files. */
    public void context(String prefix, com.sun.net.httpserver.HttpHandler handler) {
        server.createContext(prefix, handler);
    }

    /** Answers with the bytes as they are, or 404 for null. */
    static void sendRaw(HttpExchange exchange, byte[] bytes, String type) throws IOException {
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** Answers a plain HTML page of a heading and a paragraph, or 404 for a null heading. */
    static void sendPage(HttpExchange exchange, String heading, String text) throws IOException {
        sendRaw(exchange, heading == null ? null : ("<html><body><h1>" + heading + "</h1><p>" + text
                + "</p></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Call call = new Call(path);
        parseQuery(exchange.getRequestURI().getRawQuery(), call.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), call);
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), call.params);
        }
        String header = exchange.getRequestHeaders().getFirst("token");
        if (header != null) {
            call.token = header.split(";", -1)[0];
            call.uin = tokens.get(call.token);
        }
        JSONObject reply = new JSONObject();
        Handler handler = routes.get(path);
        try {
            if (handler == null) {
                sendRaw(exchange, null, null);
                return;
            }
            if (needsLogin.get(path) && call.uin == null) {
                throw new ApiError(EXPIRED, "登录已过期");
            }
            Object data = handler.handle(call);
            if (data instanceof byte[]) {
                sendRaw(exchange, (byte[]) data, "application/octet-stream");
                return;
            }
            reply.put("data", data);
            reply.put("code", OK);
            reply.put("msg", "");
        } catch (ApiError e) {
            reply.put("code", e.code);
            reply.put("msg", e.getMessage());
        } catch (RuntimeException e) {
            reply.put("code", FAILED);
            reply.put("msg", String.valueOf(e));
        }
        sendRaw(exchange, reply.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    static void parseQuery(String query, Map<String, String> params) throws IOException {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Splits a multipart/form-data body: file parts go to files, the others to params. */
    static void parseMultipart(byte[] body, String boundary, Call call) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headersStart = start + delimiter.length() + 2;
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            int next = text.indexOf("\r\n" + delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = text.substring(headersStart, headersEnd);
            String name = between(headers, "name=\"", "\"");
            byte[] content = text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                call.files.put(name, content);
            } else {
                call.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next + 2;
        }
    }

    private static String between(String text, String from, String to) {
        int start = text.indexOf(from) + from.length();
        return text.substring(start, text.indexOf(to, start));
    }
}
