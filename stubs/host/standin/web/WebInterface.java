/*
 * Serves one local HTTP context: each request's raw query is split on "&" and URL-decoded into a
 * map, where a repeated key keeps its last value and a pair with no name or no "=" is dropped. The
 * command field picks the JSON answer, and every reply, including the error codes 1 and -1, goes
 * out with HTTP status 200. The server must be started with startIfFree before any request
 * arrives, and authority() gives the base address that headimgs puts into each img link.
 */
package standin.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the APPMobileQFInterface web interface, on this machine. Two commands:
 * recharge, the order that PayTheard sends (an Alipay order string for rc "", WeChat's pay JSON for
 * rc "XW"; money not above 0 gets code 1), and headimgs, an img for each id of uids. Nothing is
 * charged and no image is served.
 *
 * Settings: qf.web.host (127.0.0.1) and qf.web.port (18380); authority() is the address that both
 * GlobalConfig.JBOSS_AUTHORITY values are pointed at.
 */
public class WebInterface {

    /** Starts one on the settings' port; null when it is taken, as by one already running. */
    public static HttpServer startIfFree() throws IOException {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(host(), port()), 0);
            server.createContext("/APPMobileQFInterface/", WebInterface::handle);
            server.start();
            System.out.println("[web-interface] on " + authority());
            return server;
        } catch (BindException e) {
            return null;
        }
    }

    public static String authority() {
        return "http://" + host() + ":" + port();
    }

    private static String host() {
        return System.getProperty("qf.web.host", "127.0.0.1");
    }

    private static int port() {
        return Integer.getInteger("qf.web.port", 18380);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        JsonObject answer = new JsonObject();
        if ("recharge".equals(q.get("command"))) {
            recharge(q, answer);
        } else if ("headimgs".equals(q.get("command"))) {
            JsonArray content = new JsonArray();
            for (String id : q.getOrDefault("uids", "").split(",")) {
                if (id.matches("\\d+")) {
                    JsonObject img = new JsonObject();
                    img.addProperty("id", Long.parseLong(id));
                    img.addProperty("img", authority() + "/img/" + id + ".png");
                    content.add(img);
                }
            }
            answer.addProperty("code", 0);
            answer.add("content", content);
        } else {
            answer.addProperty("code", -1);
            answer.addProperty("msg", "unknown command");
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void recharge(Map<String, String> q, JsonObject answer) {
        double money;
        try {
            money = Double.parseDouble(q.getOrDefault("money", ""));
        } catch (NumberFormatException e) {
            money = 0;
        }
        String rc = q.getOrDefault("rc", "");
        if (!(money > 0) || !(rc.equals("") || rc.equals("XW"))) {
            answer.addProperty("code", 1);
            answer.addProperty("msg", "bad order");
            return;
        }
        String orderId = "QF" + q.get("uid") + q.get("tick") + q.get("rnd");
        String content;
        if (rc.equals("")) {
            content = "partner=\"2088000000000000\"&out_trade_no=\"" + orderId + "\"&subject=\"" + q.get("subject")
                    + "\"&total_fee=\"" + q.get("money") + "\"&notify_url=\"" + q.get("cb") + "\"";
        } else {
            JsonObject pay = new JsonObject();
            pay.addProperty("appid", "wx0000000000000000");
            pay.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            pay.addProperty("package", "Sign=WXPay");
            pay.addProperty("partnerid", "1900000000");
            pay.addProperty("prepayid", "wx" + orderId);
            pay.addProperty("timestamp", q.get("tick"));
            pay.addProperty("sign", sha256(pay.toString()));
            pay.addProperty("orderid", orderId);
            content = pay.toString();
        }
        answer.addProperty("code", 0);
        answer.addProperty("content", content);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static String sha256(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
