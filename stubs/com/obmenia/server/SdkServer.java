// Stand-in for the SDK server, on 127.0.0.1; see README.
package com.obmenia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServer {

    public static final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    public static final List<String> payQueries = new CopyOnWriteArrayList<>();
    public static final List<Map<String, String>> payLogs = new CopyOnWriteArrayList<>();
    private static final Set<String> boundPhones = ConcurrentHashMap.newKeySet();
    private static final String OK = "{\"code\":1,\"msg\":\"ok\"}";
    private static HttpServer server;

    public static synchronized void start(String url) throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(url).getPort()), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = new HashMap<>();
                for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv.length == 2) form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
                byte[] reply = answer(form).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            }
        });
        server.start();
    }

    static String answer(Map<String, String> form) {
        String op = String.valueOf(form.get("op"));
        if (op.equals("Payquery")) {
            payQueries.add(form.get("oi"));
            return "{\"code\":1,\"info\":{\"success\":\"" + (paidOrders.contains(form.get("oi")) ? 1 : 0) + "\"}}";
        } else if (op.equals("Paylog")) {
            payLogs.add(form);
            return OK;
        } else if (op.equals("Bindphone")) {
            String phone = String.valueOf(form.get("phone"));
            if (!phone.matches("1\\d{10}")) return refuse("手机号格式不正确");
            return boundPhones.add(phone) ? OK : refuse("该手机号已被绑定");
        } else if (op.equals("Realname")) {
            String name = form.get("name"), id = String.valueOf(form.get("idcard"));
            if (name == null || name.trim().isEmpty()) return refuse("请输入姓名");
            if (!id.matches("\\d{17}[\\dX]")) return refuse("身份证号格式不正确");
            int sum = 0;
            for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
            if ("10X98765432".charAt(sum % 11) != id.charAt(17)) return refuse("身份证号校验位错误");
            LocalDate birth;
            try {
                birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            } catch (Exception e) {
                return refuse("身份证号出生日期错误");
            }
            if (birth.isAfter(LocalDate.now())) return refuse("身份证号出生日期错误");
            return "{\"code\":1,\"msg\":\"ok\",\"info\":{\"age\":" + Period.between(birth, LocalDate.now()).getYears() + "}}";
        }
        return refuse("unknown op " + op);
    }

    private static String refuse(String msg) {
        return "{\"code\":0,\"msg\":\"" + msg + "\"}";
    }
}
