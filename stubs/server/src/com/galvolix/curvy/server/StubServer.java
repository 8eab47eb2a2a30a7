package com.galvolix.curvy.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, which cannot be had: a small server on this machine (JDK
 * HttpServer, data in memory). Each endpoint takes the JSON the app posts, knows the caller by the
 * "token" header, and answers {code, data, message}: code 200 for success, another code with a
 * message for a refusal. GET serves the files and pages it holds.
 * Run alone: java -cp <classes> com.galvolix.curvy.server.StubServer [port]
 */
public class StubServer {
    static final Gson GSON = new Gson();

    final Store store = new Store();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    /**
     * One endpoint: answers a call.
     */
    public interface Endpoint {
        Answer handle(Call call);
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        UserEndpoints.register(this);
        CardEndpoints.register(this);
        SearchEndpoints.register(this);
        ContactsEndpoints.register(this);
        MeEndpoints.register(this);
        VisitEndpoints.register(this);
        CallEndpoints.register(this);
        PushEndpoints.register(this);
        AccountEndpoints.register(this);
    }

    /**
     * Starts a server; port 0 takes a free one.
     */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public Store store() {
        return store;
    }

    /**
     * An endpoint that needs a signed-in caller.
     */
    void post(String path, Endpoint endpoint) {
        endpoints.put(path, call -> call.user == null ? Answer.fail(401, "Please log in again.") : endpoint.handle(call));
    }

    /**
     * An endpoint that anyone may call.
     */
    void open(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /**
     * Keeps a file for GET; returns its address.
     */
    String putFile(String name, byte[] content) {
        synchronized (files) {
            files.put(name, content);
        }
        return url() + "files/" + name;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if ("GET".equals(exchange.getRequestMethod())) {
                byte[] content;
                synchronized (files) {
                    content = files.get(path.startsWith("files/") ? path.substring(6) : path);
                }
                send(exchange, content == null ? 404 : 200, content == null ? new byte[0] : content);
                return;
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                send(exchange, 404, new byte[0]);
                return;
            }
            String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Answer answer;
            synchronized (store) {
                User user = store.userByToken(exchange.getRequestHeaders().getFirst("token"));
                if (user != null) user.lastActive = System.currentTimeMillis();
                answer = endpoint.handle(new Call(this, user, body.isEmpty() ? null : JsonParser.parseString(body)));
            }
            JsonObject json = new JsonObject();
            json.addProperty("code", answer.code);
            json.add("data", answer.data);
            json.addProperty("message", answer.message);
            send(exchange, 200, json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println("Stub server at " + server.url());
    }

    /**
     * One request: the server, the caller (null when not signed in) and the JSON sent.
     */
    public static class Call {
        final StubServer server;
        final Store store;
        final User user;
        final JsonElement body;

        Call(StubServer server, User user, JsonElement body) {
            this.server = server;
            this.store = server.store;
            this.user = user;
            this.body = body;
        }

        JsonObject object() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        /**
         * A text field of the body, null when absent.
         */
        String text(String name) {
            JsonElement value = object().get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        /**
         * The single value of a body {"param": value}.
         */
        String param() {
            return text("param");
        }

        <T> T as(Class<T> type) {
            return GSON.fromJson(body, type);
        }
    }

    /**
     * What an endpoint answers.
     */
    public static class Answer {
        final int code;
        final JsonElement data;
        final String message;

        private Answer(int code, JsonElement data, String message) {
            this.code = code;
            this.data = data;
            this.message = message;
        }

        static Answer ok(Object data) {
            return new Answer(200, GSON.toJsonTree(data), null);
        }

        static Answer fail(int code, String message) {
            return new Answer(code, null, message);
        }
    }
}
