package backend;

import com.fenvetro.commonmodule.security.AesCipher;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import backend.Backend.Conference;
import backend.Backend.FileRecord;
import backend.Backend.Group;
import backend.Backend.Request;
import backend.Backend.Store;
import backend.Backend.User;

/** The replacement server's HTTP API: {code, message, data} envelopes, bodies encrypted as the app's RetrofitManager expects. */
final class HttpApi {
    private static final long CODE_LIFE = 5 * 60 * 1000L;
    private static final int FAILURES_BEFORE_CAPTCHA = 3;

    private final Backend backend;
    private final Store store;
    private final HttpServer server;

    HttpApi(Backend backend, int port) throws Exception {
        this.backend = backend;
        this.store = backend.store;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    int port() {
        return server.getAddress().getPort();
    }

    void stop() {
        server.stop(0);
    }

    /** Thrown by a handler to answer with a code other than 200. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** What a handler gets: the decoded path's segments, the JSON body and the caller. */
    private static final class Call {
        String method;
        String[] seg;
        JsonObject body = new JsonObject();
        User user;

        String arg(int i) {
            return seg[i];
        }

        long id(int i) {
            return Long.parseLong(seg[i]);
        }

        String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        long num(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsNumber().longValue();
        }

        boolean bool(String key) {
            JsonElement e = body.get(key);
            if (e == null || e.isJsonNull()) {
                return false;
            }
            return e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : e.getAsDouble() != 0;
        }

        List<Long> ids(String key) {
            List<Long> ids = new ArrayList<>();
            JsonElement e = body.get(key);
            if (e != null && e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    ids.add(x.getAsNumber().longValue());
                }
            }
            return ids;
        }
    }

    private void handle(HttpExchange ex) {
        try {
            String raw = ex.getRequestURI().getRawPath();
            int api = raw.indexOf("/api/v2");
            String path = api >= 0 ? raw.substring(api + "/api/v2".length()) : raw;
            path = percentDecode(path.replaceAll("^/+", "").replaceAll("/+$", ""));
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if ("GET".equals(ex.getRequestMethod()) && (path.startsWith("file/download") || isDownload(path))) {
                download(ex, path);
                return;
            }
            if (path.equals("app/download/0") && store.releaseApk != null) {
                send(ex, 200, "application/vnd.android.package-archive", store.releaseApk, null);
                return;
            }
            if (path.startsWith("sys/agreement/") || path.equals("system/agreement")) {
                send(ex, 200, "text/html; charset=utf-8", agreement(path).getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            Object data;
            int code = 200;
            String message = "success";
            try {
                Call call = new Call();
                call.method = ex.getRequestMethod();
                call.seg = path.split("/");
                String token = ex.getRequestHeaders().getFirst("Hefu_Token");
                Long uid = token == null ? null : store.tokens.get(token);
                call.user = uid == null ? null : store.users.get(uid);
                if (type != null && type.startsWith("multipart/form-data")) {
                    data = upload(call, type, body);
                } else {
                    String key = ex.getRequestHeaders().getFirst("securityKey");
                    if (key != null && body.length > 0) {
                        body = AesCipher.aesDecrypt(body, backend.rsaDecrypt(Base64.getMimeDecoder().decode(key)));
                    }
                    if (body.length > 0) {
                        JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                        if (json.isJsonObject()) {
                            call.body = json.getAsJsonObject();
                        }
                    }
                    data = route(call, path);
                }
            } catch (Fail f) {
                code = f.code;
                message = f.getMessage();
                data = null;
            }
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("code", code);
            envelope.put("message", message);
            envelope.put("data", data);
            byte[] json = Backend.GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
            Backend.log(ex.getRequestMethod() + " " + path + " -> " + code + " " + message);
            byte[] key16 = Backend.md5Hex(Long.toString(Backend.RANDOM.nextLong()).getBytes()).substring(0, 16).getBytes(StandardCharsets.US_ASCII);
            String[] headers = {
                    "securityKey", Base64.getEncoder().encodeToString(backend.rsaEncrypt(key16)),
                    "signature", Base64.getEncoder().encodeToString(backend.rsaEncrypt(Backend.md5Hex(json).getBytes(StandardCharsets.US_ASCII)))};
            send(ex, 200, "application/json; charset=utf-8", AesCipher.aesEncrypt(json, key16), headers);
        } catch (Throwable t) {
            Backend.log("error " + t);
            t.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8), null);
            } catch (Exception ignored) {
                // the connection is gone
            }
        }
    }

    /** Handles a JSON request as that user's client would send it (a test's second party); returns its data. */
    Object requestAs(User user, String path, String json) {
        Call call = new Call();
        call.seg = path.split("/");
        call.user = user;
        if (json != null) {
            call.body = JsonParser.parseString(json).getAsJsonObject();
        }
        return route(call, path);
    }

    private Object route(Call c, String path) {
        String[] s = c.seg;
        String head = s.length > 1 ? s[0] + "/" + s[1] : s[0];
        // routes open without a token
        switch (path.replaceAll("/[^/]*$", "/*")) {
            case "user/captcha/*":
                return captcha(c.arg(2));
            default:
                break;
        }
        if (path.startsWith("user/regist/icode/check/")) {
            if (store.byInvitationCode(c.arg(4)) == null) {
                throw new Fail(500, "邀请码无效");
            }
            return null;
        }
        switch (path) {
            case "user/login/pwd/do":
                return passwordLogin(c);
            case "user/login/code/send":
                return sendCode(c, "login");
            case "user/login/code/do":
                return codeLogin(c);
            case "user/regist/code/send":
                return sendCode(c, "register");
            case "user/regist/do":
                return register(c);
            case "user/password/modify/code/send":
                return sendCode(c, "reset");
            case "user/password/modify/code/check":
                return checkResetCode(c);
            case "user/password/modify/do":
                return resetPassword(c);
            case "app/latest/0":
                return store.release;
            default:
                break;
        }
        if (c.user == null) {
            throw new Fail(401, "请重新登录");
        }
        User me = c.user;
        switch (head) {
            case "user/info":
                return me.info();
            case "user/token":
                return store.issueToken(me);
            case "user/update":
                return updateUser(c);
            case "user/notification":
                me.deviceToken = c.str("device_token");
                return null;
            case "user/file":
                return userFiles(c);
            case "sys/advise":
                store.feedback.add(c.body);
                return null;
            case "sys/notification":
                return page(notifications(me), Integer.parseInt(c.arg(3)), Integer.parseInt(c.arg(4)));
            default:
                break;
        }
        switch (s[0]) {
            case "contact":
                return contact(c);
            case "group":
                return group(c);
            case "cf":
                return conference(c);
            default:
                throw new Fail(404, "no such api: " + path);
        }
    }

    // ---------------------------------------------------------------- account

    private String captcha(String phone) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append((char) ('a' + Backend.RANDOM.nextInt(26)));
        }
        store.captchas.put(phone, text.toString());
        Backend.log("captcha for " + phone + ": " + text);
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        g.setColor(new Color(0x1E6FE8));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 30));
        g.drawString(text.toString(), 18, 36);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private boolean captchaMatches(String phone, String answer) {
        String expected = store.captchas.get(phone);
        return expected != null && answer != null && expected.equalsIgnoreCase(answer.trim());
    }

    private Object sendCode(Call c, String purpose) {
        String phone = c.str("phone");
        if (!captchaMatches(phone, c.str("code"))) {
            throw new Fail(400, "图形验证码错误");
        }
        store.captchas.remove(phone);
        User user = store.byPhone(phone);
        if ("register".equals(purpose) && user != null) {
            throw new Fail(500, "该手机号已注册");
        }
        if (!"register".equals(purpose) && user == null) {
            throw new Fail(404, "账号不存在");
        }
        String code = String.format("%06d", Backend.RANDOM.nextInt(1000000));
        store.codes.put(phone, new Backend.Code(purpose, code, System.currentTimeMillis() + CODE_LIFE));
        Backend.log("SMS code (" + purpose + ") for " + phone + ": " + code);
        return null;
    }

    private void useCode(String phone, String purpose, String code) {
        Backend.Code stored = store.codes.get(phone);
        if (stored == null || !stored.purpose.equals(purpose) || stored.expires < System.currentTimeMillis()
                || !stored.code.equals(code)) {
            throw new Fail(400, "验证码错误");
        }
        store.codes.remove(phone);
    }

    private Object loggedIn(User user) {
        store.loginFailures.remove(user.phone);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", store.issueToken(user));
        data.put("user", user.info());
        return data;
    }

    private Object passwordLogin(Call c) {
        String phone = c.str("phone");
        int failures = store.loginFailures.getOrDefault(phone, 0);
        if (failures >= FAILURES_BEFORE_CAPTCHA) {
            if (!captchaMatches(phone, c.str("captcha"))) {
                throw new Fail(502, "请输入图形验证码");
            }
            store.captchas.remove(phone);
        }
        User user = store.byPhone(phone);
        if (user == null || !user.password.equals(c.str("password"))) {
            store.loginFailures.put(phone, failures + 1);
            throw new Fail(400, "账号或密码错误");
        }
        return loggedIn(user);
    }

    private Object codeLogin(Call c) {
        String phone = c.str("phone");
        useCode(phone, "login", c.str("password"));
        User user = store.byPhone(phone);
        if (user == null) {
            throw new Fail(404, "账号不存在");
        }
        return loggedIn(user);
    }

    private Object register(Call c) {
        String phone = c.str("phone");
        User inviter = store.byInvitationCode(String.valueOf(c.str("invitation_code")));
        if (inviter == null) {
            throw new Fail(400, "邀请码无效");
        }
        useCode(phone, "register", c.str("code"));
        if (store.byPhone(phone) != null) {
            throw new Fail(500, "该手机号已注册");
        }
        User user = new User(store.nextId(), phone, phone, "", store.newInvitationCode());
        store.users.put(user.id, user);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", store.issueToken(user));
        return data;
    }

    private Object updateUser(Call c) {
        User me = c.user;
        String password = c.str("password");
        if (password != null) {
            if (!password.equals(c.str("confirm_password"))) {
                throw new Fail(400, "两次密码不一致");
            }
            me.password = password;
        }
        if (c.str("name") != null) {
            me.name = c.str("name");
        }
        if (c.body.has("img")) {
            me.img = c.num("img");
        }
        return null;
    }

    private Object checkResetCode(Call c) {
        String phone = c.str("phone");
        useCode(phone, "reset", c.str("code"));
        String reqId = Long.toHexString(Backend.RANDOM.nextLong());
        store.resetRequests.put(reqId, phone);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("req_id", reqId);
        return data;
    }

    private Object resetPassword(Call c) {
        String phone = store.resetRequests.get(String.valueOf(c.str("req_id")));
        if (phone == null || !phone.equals(c.str("phone"))) {
            throw new Fail(400, "请求已失效");
        }
        String password = c.str("password");
        if (password == null || !password.equals(c.str("confirm_password"))) {
            throw new Fail(400, "两次密码不一致");
        }
        store.resetRequests.remove(c.str("req_id"));
        User user = store.byPhone(phone);
        user.password = password;
        store.tokens.values().removeIf(id -> id == user.id);
        backend.socket.forceOffline(user.id, 1);
        return null;
    }

    private static String agreement(String path) {
        boolean privacy = path.endsWith("privacy");
        return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + (privacy ? "隐私协议" : "用户协议") + "</h3><p>"
                + (privacy ? "我们只为提供会议、通话和聊天服务而保存您的手机号、昵称、联系人、聊天记录和上传的文件，不会向第三方提供。"
                : "使用本应用即表示您同意遵守法律法规，不上传违法内容，并对账号下的行为负责。") + "</p></body></html>";
    }

    // ---------------------------------------------------------------- contacts

    Map<String, Object> contactJson(User viewer, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", u.id);
        m.put("user_img", u.img);
        m.put("user_name", u.name);
        String remarks = viewer == null ? null : viewer.friends.get(u.id);
        m.put("remarks", remarks == null ? "" : remarks);
        m.put("user_phone", u.phone);
        m.put("is_friend", viewer != null && viewer.friends.containsKey(u.id));
        return m;
    }

    private Map<String, Object> contactState(User me, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("in_contact", u != null && me.friends.containsKey(u.id));
        m.put("exists", u != null);
        m.put("info", u == null ? null : contactJson(me, u));
        return m;
    }

    private Map<String, Object> requestJson(Request r) {
        User from = store.users.get(r.from);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", from.id);
        m.put("user_img", from.img);
        m.put("invitation_id", r.id);
        m.put("user_name", from.name);
        m.put("invitation_msg", r.msg);
        m.put("invitation_state", r.state);
        m.put("invitation_time", Backend.utc(r.time));
        m.put("is_invited", true);
        return m;
    }

    private Object contact(Call c) {
        User me = c.user;
        String sub = c.seg.length > 2 ? c.seg[1] + "/" + c.seg[2] : c.seg[1];
        switch (sub) {
            case "list": {
                List<Object> list = new ArrayList<>();
                for (long id : me.friends.keySet()) {
                    list.add(contactJson(me, store.users.get(id)));
                }
                return list;
            }
            case "user/detail":
                return contactState(me, store.users.get(c.id(3)));
            case "user/search":
                return contactState(me, store.byPhone(c.arg(3)));
            case "user/in":
                return me.friends.containsKey(c.id(3));
            case "user/remarks": {
                long id = c.num("user_id");
                if (!me.friends.containsKey(id)) {
                    throw new Fail(400, "不是好友");
                }
                me.friends.put(id, String.valueOf(c.str("remarks")));
                return null;
            }
            case "user/delete": {
                long id = c.id(3);
                me.friends.remove(id);
                User other = store.users.get(id);
                if (other != null) {
                    other.friends.remove(me.id);
                    backend.socket.push(id, 1, 1, 2, SocketHub.longs(me.id));
                }
                return null;
            }
            case "user/request":
                return friendRequest(c);
            case "message/delete":
            case "message/deleteAll":
                return null;
            default:
                throw new Fail(404, "no such api");
        }
    }

    private Object friendRequest(Call c) {
        User me = c.user;
        String op = c.arg(3);
        switch (op) {
            case "list": {
                List<Object> list = new ArrayList<>();
                store.requests.values().stream().filter(r -> r.to == me.id).sorted(Comparator.comparingLong((Request r) -> r.time).reversed())
                        .forEach(r -> list.add(requestJson(r)));
                return list;
            }
            case "count":
                return store.requests.values().stream().filter(r -> r.to == me.id && r.state == 0).count();
            case "detail": {
                Request r = store.requests.get(c.id(4));
                if (r == null || (r.to != me.id && r.from != me.id)) {
                    throw new Fail(404, "申请不存在");
                }
                return requestJson(r);
            }
            case "send": {
                long to = first(c, "user_id", "target_id", "friend_id");
                User target = store.users.get(to);
                if (target == null || to == me.id) {
                    throw new Fail(404, "该用户不存在！");
                }
                if (me.friends.containsKey(to)) {
                    throw new Fail(400, "已是好友");
                }
                Request r = new Request();
                r.id = store.nextId();
                r.from = me.id;
                r.to = to;
                r.msg = c.str("invitation_msg") == null ? "" : c.str("invitation_msg");
                r.time = System.currentTimeMillis();
                store.requests.put(r.id, r);
                backend.socket.push(to, 1, 1, 1, SocketHub.userInfo(me));
                return null;
            }
            case "handle": {
                Request r = c.body.has("invitation_id") ? store.requests.get(c.num("invitation_id")) : pendingFrom(c.num("user_id"), me.id);
                if (r == null || r.to != me.id) {
                    throw new Fail(404, "申请不存在");
                }
                long state = first(c, "state", "invitation_state", "result");
                r.state = state == 1 ? 1 : 2;
                if (r.state == 1) {
                    User from = store.users.get(r.from);
                    me.friends.put(from.id, "");
                    from.friends.put(me.id, "");
                    backend.socket.push(from.id, 1, 1, 3, SocketHub.userInfo(me));
                    backend.socket.push(me.id, 1, 1, 3, SocketHub.userInfo(from));
                }
                return null;
            }
            default:
                throw new Fail(404, "no such api");
        }
    }

    private static long first(Call c, String... keys) {
        for (String key : keys) {
            if (c.body.has(key)) {
                return c.num(key);
            }
        }
        return 0;
    }

    private Request pendingFrom(long from, long to) {
        for (Request r : store.requests.values()) {
            if (r.from == from && r.to == to && r.state == 0) {
                return r;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- groups

    private Map<String, Object> groupJson(Group g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("group_id", g.id);
        m.put("group_name", g.name);
        m.put("group_img", g.img);
        m.put("group_sponsor", g.sponsor);
        m.put("group_time", Backend.utc(g.time));
        return m;
    }

    private Group memberGroup(long id, User me) {
        Group g = store.groups.get(id);
        if (g == null || !g.members.contains(me.id)) {
            throw new Fail(404, "群组不存在");
        }
        return g;
    }

    private Object group(Call c) {
        User me = c.user;
        String sub = c.seg.length > 2 && !c.seg[1].equals("info") ? c.seg[1] + "/" + c.seg[2] : c.seg[1];
        switch (sub) {
            case "list": {
                List<Object> list = new ArrayList<>();
                store.groups.values().stream().filter(g -> g.members.contains(me.id)).forEach(g -> list.add(groupJson(g)));
                return list;
            }
            case "info":
                return groupJson(memberGroup(c.id(2), me));
            case "members/list": {
                List<Object> list = new ArrayList<>();
                for (long id : memberGroup(c.id(3), me).members) {
                    list.add(contactJson(me, store.users.get(id)));
                }
                return list;
            }
            case "create": {
                Group g = new Group();
                g.id = store.nextId();
                g.name = String.valueOf(c.str("group_name"));
                g.sponsor = me.id;
                g.time = System.currentTimeMillis();
                g.members.add(me.id);
                for (long id : c.ids("group_members")) {
                    if (store.users.containsKey(id) && !g.members.contains(id)) {
                        g.members.add(id);
                    }
                }
                store.groups.put(g.id, g);
                for (long id : g.members) {
                    backend.socket.push(id, 3, 1, 1, SocketHub.concat(SocketHub.longs(g.id, g.img), SocketHub.utf8(g.name)));
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("group_id", g.id);
                return data;
            }
            case "update": {
                Group g = memberGroup(c.num("group_id"), me);
                g.name = String.valueOf(c.str("group_name"));
                others(g, me.id, SocketHub.concat(SocketHub.longs(g.id), SocketHub.utf8(g.name)), 9);
                return null;
            }
            case "dissolution": {
                Group g = ownedGroup(c.num("group_id"), me);
                store.groups.remove(g.id);
                others(g, me.id, SocketHub.longs(g.id), 2);
                return null;
            }
            case "members/add": {
                Group g = memberGroup(c.num("group_id"), me);
                List<Long> added = new ArrayList<>();
                for (long id : c.ids("group_members")) {
                    if (store.users.containsKey(id) && !g.members.contains(id)) {
                        added.add(id);
                    }
                }
                List<Long> existing = new ArrayList<>(g.members);
                g.members.addAll(added);
                for (long id : added) {
                    backend.socket.push(id, 3, 1, 5, SocketHub.concat(SocketHub.longs(me.id, g.id, g.img), SocketHub.utf8(g.name)));
                    for (long old : existing) {
                        if (old != me.id) {
                            backend.socket.push(old, 3, 1, 6, SocketHub.concat(SocketHub.longs(me.id, g.id, id), SocketHub.utf8(g.name)));
                        }
                    }
                }
                return null;
            }
            case "members/delete": {
                Group g = ownedGroup(c.num("group_id"), me);
                for (long id : c.ids("group_members")) {
                    if (id != me.id && g.members.remove(id)) {
                        backend.socket.push(id, 3, 1, 7, SocketHub.longs(g.id));
                        for (long rest : g.members) {
                            if (rest != me.id) {
                                backend.socket.push(rest, 3, 1, 6, SocketHub.concat(SocketHub.longs(me.id, g.id, id), SocketHub.utf8(g.name)));
                            }
                        }
                    }
                }
                return null;
            }
            case "members/exit": {
                Group g = memberGroup(c.id(3), me);
                g.members.remove(me.id);
                if (g.members.isEmpty()) {
                    store.groups.remove(g.id);
                } else if (g.sponsor == me.id) {
                    g.sponsor = g.members.get(0);
                    others(g, me.id, SocketHub.longs(g.id, me.id), 4);
                } else {
                    backend.socket.push(g.sponsor, 3, 1, 3, SocketHub.longs(g.id, me.id));
                }
                return null;
            }
            case "message/delete":
            case "message/deleteAll":
                return null;
            default:
                throw new Fail(404, "no such api");
        }
    }

    private Group ownedGroup(long id, User me) {
        Group g = memberGroup(id, me);
        if (g.sponsor != me.id) {
            throw new Fail(403, "只有群主可以操作");
        }
        return g;
    }

    private void others(Group g, long me, byte[] body, int code) {
        for (long id : new ArrayList<>(g.members)) {
            if (id != me) {
                backend.socket.push(id, 3, 1, code, body);
            }
        }
    }

    // ---------------------------------------------------------------- files

    Map<String, Object> fileJson(FileRecord f) {
        Map<String, Object> m = new LinkedHashMap<>();
        User owner = store.users.get(f.owner);
        String ext = f.name.contains(".") ? f.name.substring(f.name.lastIndexOf('.') + 1) : "";
        m.put("file_id", f.id);
        m.put("file_name", f.name);
        m.put("file_type", ext);
        m.put("file_size", f.bytes.length);
        m.put("file_size_str", sizeString(f.bytes.length));
        m.put("add_time", Backend.utc(f.time));
        m.put("file_class", f.mime.startsWith("image/") ? 3 : f.mime.startsWith("audio/") ? 4 : 2);
        m.put("img_width", f.width);
        m.put("img_height", f.height);
        m.put("user_id", f.owner);
        m.put("user_name", owner == null ? "" : owner.name);
        m.put("file_url", "file/download/2/" + f.id + "/" + f.owner);
        m.put("file_deleted", false);
        m.put("file_time", Backend.utc(f.time));
        return m;
    }

    static String sizeString(long size) {
        if (size == 0) {
            return "0B";
        }
        DecimalFormat format = new DecimalFormat("#.00");
        if (size < 1024) {
            return format.format((double) size) + "B";
        } else if (size < 1048576) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1073741824) {
            return format.format(size / 1048576.0) + "MB";
        }
        return format.format(size / 1073741824.0) + "GB";
    }

    private Object userFiles(Call c) {
        User me = c.user;
        String op = c.arg(2);
        switch (op) {
            case "list": {
                String name = c.str("name") == null ? "" : c.str("name");
                List<Object> list = new ArrayList<>();
                for (int i = me.userFiles.size() - 1; i >= 0; i--) {
                    FileRecord f = store.files.get(me.userFiles.get(i));
                    if (f != null && f.name.contains(name)) {
                        list.add(fileJson(f));
                    }
                }
                return page(list, (int) Math.max(1, c.num("page")), (int) Math.max(1, c.num("page_size")));
            }
            case "add": {
                long id = c.id(3);
                if (!store.files.containsKey(id)) {
                    throw new Fail(404, "文件不存在");
                }
                if (!me.userFiles.contains(id)) {
                    me.userFiles.add(id);
                }
                return null;
            }
            case "delete":
                me.userFiles.remove(Long.valueOf(c.id(3)));
                return null;
            default:
                throw new Fail(404, "no such api");
        }
    }

    /** {current_page, total, total_page, data}: one page of a list, pages counted from 1. */
    private static Map<String, Object> page(List<Object> all, int page, int size) {
        Map<String, Object> m = new LinkedHashMap<>();
        int from = Math.min(all.size(), (page - 1) * size);
        m.put("current_page", page);
        m.put("total", all.size());
        m.put("total_page", (all.size() + size - 1) / size);
        m.put("data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return m;
    }

    private Object upload(Call c, String type, byte[] body) throws Exception {
        if (c.user == null) {
            throw new Fail(401, "请重新登录");
        }
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"file\"");
        if (part < 0) {
            throw new Fail(400, "没有文件");
        }
        int headerStart = text.lastIndexOf(boundary, part);
        int headerEnd = text.indexOf("\r\n\r\n", part);
        String headers = text.substring(headerStart, headerEnd);
        int end = text.indexOf("\r\n" + boundary, headerEnd + 4);
        FileRecord f = new FileRecord();
        f.id = store.nextId();
        f.owner = c.user.id;
        String name = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
        f.name = URLDecoder.decode(new String(name.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), "UTF-8");
        f.bytes = java.util.Arrays.copyOfRange(body, headerEnd + 4, end);
        String mime = headers.matches("(?is).*content-type:\\s*([^\\r\\n]+).*") ? headers.replaceAll("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1").trim() : "";
        BufferedImage image = null;
        try {
            image = ImageIO.read(new ByteArrayInputStream(f.bytes));
        } catch (Exception ignored) {
            // not an image
        }
        if (image != null) {
            f.width = image.getWidth();
            f.height = image.getHeight();
            mime = mime.startsWith("image/") ? mime : "image/png";
        }
        f.mime = f.name.endsWith(".amr") ? "audio/amr" : mime.isEmpty() ? "application/octet-stream" : mime;
        f.time = System.currentTimeMillis();
        store.files.put(f.id, f);
        List<Object> data = new ArrayList<>();
        data.add(fileJson(f));
        return data;
    }

    private static boolean isDownload(String path) {
        return path.matches(".*/\\d+/\\d+/\\d+") || path.matches("\\d+/\\d+/\\d+");
    }

    private void download(HttpExchange ex, String path) throws Exception {
        String[] seg = path.split("/");
        int n = seg.length;
        String id = n >= 3 && seg[n - 1].matches("\\d+") && seg[n - 2].matches("\\d+") && seg[n - 3].matches("\\d+") ? seg[n - 2] : seg[n - 1];
        FileRecord f = id.matches("\\d+") ? store.files.get(Long.parseLong(id)) : null;
        if (f == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        // The name's UTF-8 bytes as header octets (the server writes each char as one byte),
        // which OkHttp reads back as UTF-8: the app keeps the header's name as it comes.
        send(ex, 200, f.mime, f.bytes, new String[] {"Content-Disposition",
                "attachment; filename=" + new String(f.name.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1)});
    }

    // ---------------------------------------------------------------- conferences

    /** For a request that gives no zone: cf_time in GMT+8. */
    Map<String, Object> conferenceJson(Conference cf) {
        return conferenceJson(cf, 8);
    }

    /** cf_time in the zone (hours from GMT) that the request gives, as its date grouping. */
    Map<String, Object> conferenceJson(Conference cf, int zone) {
        User host = store.users.get(cf.host);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cf_id", cf.id);
        m.put("cf_name", cf.name);
        m.put("cf_sponsor", cf.sponsor);
        m.put("cf_sponsor_id", cf.sponsor);
        m.put("cf_host", String.valueOf(cf.host));
        m.put("cf_host_name", host == null ? "" : host.name);
        m.put("cf_code", cf.code);
        m.put("cf_minutes", cf.minutes);
        m.put("cf_state", cf.state);
        m.put("cf_start_time", Backend.utc(cf.start));
        m.put("cf_end_time", Backend.utc(cf.end));
        m.put("cf_allow_add_file", cf.allowAddFile);
        m.put("cf_auto_mutex", cf.autoMute);
        m.put("cf_allow_unmutex", cf.allowUnmute);
        m.put("cf_lock", cf.locked);
        m.put("cf_nop", cf.nop);
        m.put("cf_join_number", cf.live.size());
        m.put("cf_need_password", cf.needPassword);
        m.put("cf_password", cf.password);
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
        hm.setTimeZone(gmt(zone));
        m.put("cf_time", hm.format(new Date(cf.start)) + "-" + hm.format(new Date(cf.end)));
        m.put("cf_file_count", cf.files.size());
        m.put("cf_plan_participant_count", cf.plan.size());
        m.put("cf_participant_count", cf.attended.size());
        m.put("cf_type", cf.type);
        return m;
    }

    private boolean concerns(Conference cf, User me) {
        return cf.sponsor == me.id || cf.plan.contains(me.id) || cf.attended.contains(me.id);
    }

    private Conference conf(long id) {
        Conference cf = store.conferences.get(id);
        if (cf == null) {
            throw new Fail(404, "会议不存在");
        }
        return cf;
    }

    Conference newConference(User me, String name, int type) {
        Conference cf = new Conference();
        cf.id = store.nextId();
        String code;
        do {
            code = String.format("%08d", Backend.RANDOM.nextInt(100000000));
        } while (byCode(code) != null);
        cf.code = code;
        cf.name = name;
        cf.sponsor = me.id;
        cf.host = me.id;
        cf.type = type;
        store.conferences.put(cf.id, cf);
        return cf;
    }

    Conference byCode(String code) {
        for (Conference cf : store.conferences.values()) {
            if (cf.code.equals(code)) {
                return cf;
            }
        }
        return null;
    }

    private void fill(Conference cf, Call c) {
        JsonObject info = c.body.getAsJsonObject("cf_info");
        Call i = new Call();
        i.body = info == null ? new JsonObject() : info;
        if (i.str("cf_name") != null) {
            cf.name = i.str("cf_name");
        }
        if (i.str("cf_start_time") != null) {
            cf.start = Backend.parseUtc(i.str("cf_start_time"));
        }
        if (i.str("cf_end_time") != null) {
            cf.end = Backend.parseUtc(i.str("cf_end_time"));
        }
        cf.allowAddFile = i.bool("cf_allow_add_file");
        cf.autoMute = i.bool("cf_auto_mutex");
        cf.allowUnmute = i.bool("cf_allow_unmutex");
        cf.needPassword = i.bool("cf_need_password");
        cf.password = i.str("cf_password") == null ? "" : i.str("cf_password");
        if (cf.needPassword && !cf.password.matches("\\d{6}")) {
            throw new Fail(400, "请输入6位数字密码");
        }
        if (cf.end <= cf.start) {
            throw new Fail(400, "请确认结束时间");
        }
        cf.plan.clear();
        cf.plan.addAll(c.ids("plan_participant"));
        cf.files.clear();
        cf.files.addAll(c.ids("cf_file"));
        for (long uid : cf.plan) {
            if (uid != cf.sponsor) {
                cf.invitations.add(new long[] {uid, cf.sponsor, System.currentTimeMillis()});
            }
        }
    }

    /** The zone that a request gives in hours from GMT. */
    private static TimeZone gmt(int zone) {
        return TimeZone.getTimeZone("GMT" + (zone >= 0 ? "+" : "") + zone);
    }

    private static String localDate(long millis, int zone) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(gmt(zone));
        return day.format(new Date(millis));
    }

    /** [{time: local date, data: [ConferenceInfo]}] in the given order. */
    private List<Object> byDate(List<Conference> list, int zone) {
        List<Object> groups = new ArrayList<>();
        Map<String, List<Object>> days = new LinkedHashMap<>();
        for (Conference cf : list) {
            days.computeIfAbsent(localDate(cf.start, zone), d -> new ArrayList<>()).add(conferenceJson(cf, zone));
        }
        for (Map.Entry<String, List<Object>> day : days.entrySet()) {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("time", day.getKey());
            g.put("data", day.getValue());
            groups.add(g);
        }
        return groups;
    }

    private List<Object> notifications(User me) {
        List<long[]> mine = new ArrayList<>();
        for (Conference cf : store.conferences.values()) {
            for (long[] inv : cf.invitations) {
                if (inv[0] == me.id) {
                    mine.add(new long[] {cf.id, inv[2]});
                }
            }
        }
        mine.sort((a, b) -> Long.compare(b[1], a[1]));
        List<Object> list = new ArrayList<>();
        for (long[] n : mine) {
            list.add(conferenceJson(store.conferences.get(n[0])));
        }
        return list;
    }

    private List<Object> contacts(User me, List<Long> ids) {
        List<Object> list = new ArrayList<>();
        for (long id : ids) {
            User u = store.users.get(id);
            if (u != null) {
                list.add(contactJson(me, u));
            }
        }
        return list;
    }

    private Object conference(Call c) {
        User me = c.user;
        String sub = c.seg[1];
        switch (sub) {
            case "list": {
                int zone = Integer.parseInt(c.arg(2).replace("+", ""));
                List<Conference> list = new ArrayList<>();
                store.conferences.values().stream().filter(cf -> cf.state < 2 && concerns(cf, me))
                        .sorted(Comparator.comparingLong(cf -> cf.start)).forEach(list::add);
                return byDate(list, zone);
            }
            case "quick": {
                Conference cf = newConference(me, String.valueOf(c.str("cf_name")), 1);
                cf.state = 1;
                cf.start = System.currentTimeMillis();
                cf.end = cf.start + 24 * 3600 * 1000L;
                return conferenceJson(cf);
            }
            case "order": {
                Conference cf = newConference(me, "", 2);
                try {
                    fill(cf, c);
                } catch (Fail f) {
                    store.conferences.remove(cf.id);
                    throw f;
                }
                return null;
            }
            case "update": {
                JsonObject info = c.body.getAsJsonObject("cf_info");
                Conference cf = conf(info == null ? 0 : info.get("cf_id").getAsLong());
                if (cf.sponsor != me.id) {
                    throw new Fail(403, "无权限执行此操作");
                }
                fill(cf, c);
                return null;
            }
            case "detail":
                return conferenceJson(conf(c.id(2)));
            case "delete": {
                Conference cf = conf(c.id(2));
                if (cf.sponsor != me.id) {
                    throw new Fail(403, "无权限执行此操作");
                }
                store.conferences.remove(cf.id);
                return null;
            }
            case "participant":
                return c.arg(2).equals("plan") ? contacts(me, conf(c.id(4)).plan) : contacts(me, conf(c.id(3)).attended);
            case "file":
                return conferenceFiles(c, me);
            case "minutes": {
                if (c.arg(2).equals("get")) {
                    return conf(c.id(3)).minutes;
                }
                Conference cf = conf(c.num("cf_id"));
                if (cf.sponsor != me.id) {
                    throw new Fail(403, "无权限执行此操作");
                }
                cf.minutes = String.valueOf(c.str("cf_minutes"));
                return null;
            }
            case "history":
                return c.arg(2).equals("list") ? history(c, me) : conferenceJson(conf(c.id(4)));
            default:
                throw new Fail(404, "no such api");
        }
    }

    private Object conferenceFiles(Call c, User me) {
        switch (c.arg(2)) {
            case "list": {
                List<Object> list = new ArrayList<>();
                for (long id : conf(c.id(3)).files) {
                    FileRecord f = store.files.get(id);
                    if (f != null) {
                        list.add(fileJson(f));
                    }
                }
                return list;
            }
            case "add": {
                Conference cf = conf(c.num("cf_id"));
                if (!cf.allowAddFile && cf.sponsor != me.id) {
                    throw new Fail(403, "无权限执行此操作");
                }
                long file = c.num("file_id");
                if (!store.files.containsKey(file)) {
                    throw new Fail(404, "文件不存在");
                }
                if (!cf.files.contains(file)) {
                    cf.files.add(file);
                }
                return null;
            }
            case "delete":
                conf(c.id(3)).files.remove(Long.valueOf(c.id(4)));
                return null;
            default:
                throw new Fail(404, "no such api");
        }
    }

    private Object history(Call c, User me) {
        int zone = c.body.has("time_zone") ? (int) c.num("time_zone") : 8;
        long until = Long.MAX_VALUE;
        if (c.str("end_time") != null) {
            SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            local.setTimeZone(gmt(zone));
            try {
                until = local.parse(c.str("end_time")).getTime();
            } catch (Exception e) {
                throw new Fail(400, "时间格式错误");
            }
        }
        long last = until;
        List<Conference> ended = new ArrayList<>();
        store.conferences.values().stream().filter(cf -> cf.state == 2 && cf.start <= last && (cf.sponsor == me.id || cf.attended.contains(me.id)))
                .sorted(Comparator.comparingLong((Conference cf) -> cf.start).reversed()).forEach(ended::add);
        int page = (int) Math.max(1, c.num("page"));
        int size = (int) Math.max(1, c.num("page_size"));
        int from = Math.min(ended.size(), (page - 1) * size);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("current_page", page);
        m.put("total", ended.size());
        m.put("total_page", (ended.size() + size - 1) / size);
        m.put("data", byDate(ended.subList(from, Math.min(ended.size(), from + size)), zone));
        return m;
    }

    // ---------------------------------------------------------------- plumbing

    private static String percentDecode(String path) throws Exception {
        return URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }


    private static void send(HttpExchange ex, int status, String type, byte[] body, String[] headers) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        for (int i = 0; headers != null && i < headers.length; i += 2) {
            ex.getResponseHeaders().set(headers[i], headers[i + 1]);
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
