/*
 * Stand-in for the shop's own HTTPS server (shop.example, shop-backend.example, store.example),
 * which can't be had here. It answers the app's actions (/storeapi/index/<action>,
 * /api/index/<action>, ...) from in-memory state that ShopState loads from shop-data.json.
 * It listens on port 443 of the address that shop.example resolves to (the hosts file given to
 * the JVM with -Djdk.net.hosts.file), with the certificate that res/raw/mykeystore trusts.
 */
package com.bravorix.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ShopServer {

    /** One action of the shop API: reads the request, changes the state, returns the reply. */
    public interface Action {
        Object handle(Request request) throws Exception;
    }

    /** A request's action name, its parameters (query, form or multipart) and uploaded files. */
    public static final class Request {
        public final String host;
        public final String path;
        public final String action;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Request(String host, String path) {
            this.host = host;
            this.path = path;
            this.action = path.substring(path.lastIndexOf('/') + 1);
        }

        /** The parameter's value, or "" when it was not sent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    private static final String RUNNING = "com.bravorix.stubs.ShopServer.running";
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Map<String, Action> ACTIONS = new HashMap<>();
    private static HttpServer server;
    /** What the server holds now; reset() loads it afresh. */
    public static volatile ShopState state;

    static {
        CatalogueActions.register(ACTIONS);
        HomeActions.register(ACTIONS);
        AuthActions.register(ACTIONS);
        ListingActions.register(ACTIONS);
        DetailActions.register(ACTIONS);
        CartActions.register(ACTIONS);
        CheckoutActions.register(ACTIONS);
        OrderActions.register(ACTIONS);
        ProfileActions.register(ACTIONS);
    }

    private ShopServer() {
    }

    /** Starts the server unless this class loader's copy is running, then resets its state. */
    public static synchronized void start() throws Exception {
        reset();
        // Another class loader (another Robolectric sandbox) may have taken the port since.
        Object running = System.getProperties().get(RUNNING);
        if (server != null && running == server) {
            return;
        }
        if (running instanceof HttpServer) {
            ((HttpServer) running).stop(0);
        }
        InetAddress address = InetAddress.getByName("shop.example");
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", ShopServer::serve);
        https.start();
        server = https;
        System.getProperties().put(RUNNING, https);
    }

    public static synchronized void reset() throws IOException {
        state = ShopState.load();
    }

    /** A JSON object of the given names and values, in order: map("a", 1, "b", list). */
    public static Map<String, Object> map(Object... namesAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return map;
    }

    /** The error reply most actions give: response.errorCode and errorMessage. */
    public static Map<String, Object> error(String code, String message) {
        return map("response", map("errorCode", code, "errorMessage", message));
    }

    /** Now in the server's date format, the one UtilFunctions.formatDateFromServer reads. */
    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH).format(new java.util.Date());
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = ShopServer.class.getResourceAsStream("/shop-server.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Request request = new Request(exchange.getRequestHeaders().getFirst("Host"),
                    exchange.getRequestURI().getPath());
            parseForm(exchange.getRequestURI().getRawQuery(), request);
            readBody(exchange, request);
            Action action = ACTIONS.get(request.action);
            if (action == null) {
                status = 404;
                body = "{\"error\":\"unknown action " + request.action + "\"}";
            } else {
                Object reply;
                synchronized (ShopServer.class) {
                    reply = action.handle(request);
                }
                body = reply instanceof String ? (String) reply : GSON.toJson(reply);
            }
        } catch (Exception e) {
            status = 500;
            body = "{\"error\":\"" + e + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void readBody(HttpExchange exchange, Request request) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(buffer);
        byte[] body = buffer.toByteArray();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return;
        }
        if (type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), request);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), request);
        }
    }

    private static void parseForm(String form, Request request) {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            request.params.put(name, value);
        }
    }

    /** Splits a multipart/form-data body: text parts become params, file parts files. */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (headers.contains("filename=")) {
                request.files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                request.params.put(name.group(1),
                        new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
