/*
 * Stand-in for the app's server, which can't be had: a small HTTP server on 127.0.0.1 (a free port)
 * with in-memory state. It answers the actions the app sends (?r=Android/<Name>, ?r=AppLottery/bet, ...)
 * with JSON {"ret":0,...} or an error ret, computed from the request and from what earlier requests
 * stored. Each area registers its actions from its own class (see AREAS).
 */
package com.zenreria.baidutong.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    /** The system property that points ApiConstants' base URL at this server. */
    public static final String BASE_URL_PROPERTY = "baidutong.baseUrl";

    /** Classes with a static register(StubServer) that adds their area's actions. */
    private static final String[] AREAS = {
        "com.zenreria.baidutong.stub.AccountActions",
        "com.zenreria.baidutong.stub.CallActions",
        "com.zenreria.baidutong.stub.InviteActions",
        "com.zenreria.baidutong.stub.HomeActions",
        "com.zenreria.baidutong.stub.StartActions",
        "com.zenreria.baidutong.stub.RechargeActions",
        "com.zenreria.baidutong.stub.GameActions",
    };

    public interface Action {
        /** Returns the reply: a JSONObject, or a String sent as it is. */
        Object handle(Request request) throws Exception;
    }

    public static class Request {
        public final String action;
        public final Map<String, String> params;

        Request(String action, Map<String, String> params) {
            this.action = action;
            this.params = params;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** The user named by the Phone parameter, or null when that phone is not registered. */
        public User user() {
            return state().users.get(get("Phone"));
        }
    }

    /** One registered phone. Areas keep what has no field here in data. */
    public static class User {
        public final String phone;
        public String password;
        /** Account money, in yuan. */
        public double balance;
        public int coins;
        public final Map<String, Object> data = new HashMap<String, Object>();

        public User(String phone, String password) {
            this.phone = phone;
            this.password = password;
        }
    }

    public static class State {
        public final Map<String, User> users = new LinkedHashMap<String, User>();
        /** Anything an area keeps that belongs to no single user. */
        public final Map<String, Object> data = new HashMap<String, Object>();
    }

    private static StubServer instance;

    private final HttpServer server;
    private final Map<String, Action> actions = new HashMap<String, Action>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private State state = new State();

    /** Starts the server once per class loader, and points the app's base URL at it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(BASE_URL_PROPERTY, instance.baseUrl());
        return instance;
    }

    public static State state() {
        return start().state;
    }

    /** Forgets every user and all that was stored. */
    public static void reset() {
        StubServer s = start();
        s.state = new State();
        s.log.clear();
    }

    private StubServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        for (String area : AREAS) {
            Class.forName(area).getMethod("register", StubServer.class).invoke(null, this);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void on(String action, Action handler) {
        if (actions.put(action, handler) != null) {
            throw new IllegalStateException("action registered twice: " + action);
        }
    }

    /** Serves bytes at baseUrl() + path (pictures, the update package). */
    public void putFile(String path, byte[] content) {
        files.put(path, content);
    }

    /** Writes a line to the server's log (an SMS the server would send lands here). */
    public static void log(String line) {
        start().log.add(line);
    }

    public static List<String> logLines() {
        return new ArrayList<String>(start().log);
    }

    public static JSONObject ok() {
        return ret(0);
    }

    public static JSONObject ret(int code) {
        try {
            return new JSONObject().put("ret", code);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] reply;
            int status = 200;
            Map<String, String> params = new LinkedHashMap<String, String>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
                body.write(buf, 0, n);
            }
            parse(new String(body.toByteArray(), StandardCharsets.ISO_8859_1), params);
            String name = params.remove("r");
            if (files.containsKey(path.substring(1))) {
                reply = files.get(path.substring(1));
            } else if (name != null && actions.containsKey(name)) {
                Object result;
                synchronized (this) {
                    result = actions.get(name).handle(new Request(name, params));
                }
                reply = String.valueOf(result).getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                reply = ("no action " + name).getBytes(StandardCharsets.UTF_8);
            }
            log.add((name != null ? name : path) + " " + params);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            exchange.sendResponseHeaders(status, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // the connection is gone
            }
        } finally {
            exchange.close();
        }
    }

    private static void parse(String query, Map<String, String> into) throws Exception {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }
}
