/*
 * Stand-in for the campus-card web server (http://<host>:8091/webServer/...) that the app
 * com.cylalix.hncampuscard calls. Plain com.sun.net.httpserver + Gson, bound to 127.0.0.1.
 * Accounts and records come from campus-data.json beside this class (passwords as MD5 hex, as the
 * app sends them; record dates as "daysAgo" counted back from today). Changes live in memory only.
 *
 * Start it on its own (port 8091, or the one given; 0 = a free port):
 *   mvn -o -q compile && java -cp target/classes:$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar \
 *       com.cylalix.stubs.server.CampusCardServer 8091
 * In a test: CampusCardServer server = CampusCardServer.start(0); server.getPort(); ... server.stop();
 * forgetPwd "sends" the new password by printing it to the log; sentPassword(phoneNo) reads the last one.
 */
package com.cylalix.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Serves JSON endpoints under /webServer/ from an account list read once from campus-data.json and
 * kept only in memory. Every request goes through the synchronized handle, which reads the body (a
 * body that does not parse, or is not a JSON object, counts as empty), finds the account by the
 * JSESSIONID cookie, dispatches on the path and writes a JSON reply with the chosen status. A
 * successful login maps a random UUID to the account in sessions, and logout removes that entry.
 * forgetPwd stores the MD5 of a random six-digit password on the account and keeps the plain one
 * in outbox for sentPassword. Record queries go through page, which dates each record counting
 * back from today, filters it by the optional date range, sorts newest first and returns one page.
 * start must run before getPort or stop, because http stays null until then.
 */
public class CampusCardServer {
    private static final String COOKIE = "JSESSIONID";

    /** The shape of AccountInfoResponse; Account adds what the server keeps to itself. */
    static class AccountInfo {
        String bindPhoneNo, cardNo, holderName, payAccount, preAccount, yktAccount, cardStatFlag;
        double preAccountAmt, yktAccountAmt;
    }

    static class Account extends AccountInfo {
        String password;
        List<Record> purchases = new ArrayList<>(), deposits = new ArrayList<>();
    }

    /** A purchase (payAddr, balance) or a top-up (txnName); payTime is made from daysAgo and time. */
    static class Record {
        int daysAgo;
        String time, payAddr, payTime, txnName;
        Double payAmt, balance;
    }

    private final Gson gson = new Gson();
    private final List<Account> accounts;
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, String> outbox = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;

    private CampusCardServer() throws IOException {
        try (InputStreamReader in = new InputStreamReader(
                CampusCardServer.class.getResourceAsStream("campus-data.json"), StandardCharsets.UTF_8)) {
            accounts = gson.fromJson(in, Data.class).accounts;
        }
    }

    static class Data {
        List<Account> accounts;
    }

    /** Starts a server on 127.0.0.1 at port (0: a free port). */
    public static CampusCardServer start(int port) throws IOException {
        CampusCardServer server = new CampusCardServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/webServer/", server::handle);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last password that forgetPwd "sent" to this phone number, or null. */
    public synchronized String sentPassword(String phoneNo) {
        return outbox.get(phoneNo);
    }

    public static void main(String[] args) throws IOException {
        CampusCardServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        System.out.println("campus-card server on http://127.0.0.1:" + server.getPort() + "/webServer/");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        JsonObject body;
        try (InputStreamReader in = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement e = JsonParser.parseReader(in);
            body = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            body = new JsonObject();
        }
        String path = ex.getRequestURI().getPath().substring("/webServer/".length());
        Account me = sessions.get(sessionId(ex));
        JsonObject out;
        int status = 200;
        switch (path) {
            case "cust/login":
                Account acc = find(str(body, "phoneNo"));
                if (acc == null || !acc.password.equalsIgnoreCase(str(body, "password"))) {
                    status = 401;
                    out = common(acc == null ? "1000" : "2001", acc == null ? "用户不存在" : "密码错误");
                } else {
                    String id = UUID.randomUUID().toString();
                    sessions.put(id, acc);
                    ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + id + "; Path=/");
                    out = info(acc);
                }
                break;
            case "cust/getBaseInfo":
                if (me == null) {
                    status = 401;
                    out = common("2002", "登录已失效,请重新登录");
                } else {
                    out = info(me);
                }
                break;
            case "cust/logout":
                if (me == null) {
                    out = common("2002", "登录已失效,请重新登录");
                } else {
                    sessions.remove(sessionId(ex));
                    out = common("0000", "登出成功");
                }
                break;
            case "cust/setPwd":
                out = new JsonObject();
                if (me == null) {
                    out.addProperty("code", "2002");
                    out.addProperty("message", "登录已失效,请重新登录");
                } else if (!me.password.equalsIgnoreCase(str(body, "oldPwd"))) {
                    out.addProperty("code", "3002");
                    out.addProperty("message", "原密码不正确");
                } else {
                    me.password = str(body, "newPwd");
                    out.addProperty("code", "0000");
                    out.addProperty("message", "密码修改成功");
                }
                break;
            case "cust/forgetPwd":
                out = new JsonObject();
                acc = find(str(body, "phoneNo"));
                if (acc == null) {
                    out.addProperty("retCode", "1000");
                    out.addProperty("retMsg", "该手机号未绑定校园卡");
                } else {
                    String pwd = String.format("%06d", random.nextInt(1000000));
                    acc.password = md5(pwd);
                    outbox.put(acc.bindPhoneNo, pwd);
                    System.out.println("campus-card server: SMS to " + acc.bindPhoneNo + ": new password " + pwd);
                    out.addProperty("retCode", "0");
                    out.addProperty("retMsg", "新密码已发送");
                }
                break;
            case "lost/doWork":
                if (me == null) {
                    out = common("2002", "登录已失效,请重新登录");
                } else if (!"A".equals(me.cardStatFlag)) {
                    out = common("4001", "当前卡状态不能挂失");
                } else {
                    me.cardStatFlag = "Y";
                    out = common("0000", "挂失成功");
                    out.add("data", info(me));
                }
                break;
            case "purchase/queryRecode":
            case "deposit/queryRecode":
                String phoneNo = str(body, "phoneNo");
                if (me == null || (phoneNo != null && !phoneNo.equals(me.bindPhoneNo))) {
                    status = 401;
                    out = common("2002", "登录已失效,请重新登录");
                } else {
                    out = page(path.startsWith("purchase") ? me.purchases : me.deposits, body);
                }
                break;
            default:
                status = 404;
                out = common("404", "no such service: " + path);
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** One page of the records in [startDate, endDate] (yyyyMMdd, each optional), newest first. */
    private JsonObject page(List<Record> records, JsonObject body) {
        String start = str(body, "startDate"), end = str(body, "endDate");
        List<JsonObject> hits = new ArrayList<>();
        for (Record r : records) {
            LocalDate day = LocalDate.now().minusDays(r.daysAgo);
            String key = day.format(DateTimeFormatter.BASIC_ISO_DATE);
            if ((start != null && key.compareTo(start) < 0) || (end != null && key.compareTo(end) > 0)) {
                continue;
            }
            r.payTime = day + " " + r.time;
            JsonObject o = gson.toJsonTree(r).getAsJsonObject();
            o.remove("daysAgo");
            o.remove("time");
            hits.add(o);
        }
        hits.sort((a, b) -> b.get("payTime").getAsString().compareTo(a.get("payTime").getAsString()));
        int size = body.has("pageSize") ? Math.max(1, body.get("pageSize").getAsInt()) : 10;
        int number = body.has("pageNumber") ? Math.max(1, body.get("pageNumber").getAsInt()) : 1;
        int totalPage = (hits.size() + size - 1) / size;
        JsonArray list = new JsonArray();
        for (int i = (number - 1) * size; i < Math.min(hits.size(), number * size); i++) {
            list.add(hits.get(i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("pageNumber", number);
        out.addProperty("pageSize", size);
        out.addProperty("totalRow", hits.size());
        out.addProperty("totalPage", totalPage);
        out.addProperty("firstPage", number == 1);
        out.addProperty("lastPage", number >= totalPage);
        out.add("list", list);
        return out;
    }

    private Account find(String phoneNo) {
        for (Account a : accounts) {
            if (a.bindPhoneNo.equals(phoneNo)) {
                return a;
            }
        }
        return null;
    }

    private JsonObject info(Account a) {
        return gson.toJsonTree(a, AccountInfo.class).getAsJsonObject();
    }

    private static JsonObject common(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String sessionId(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
