package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;

/**
 * Stand-in for the app's server, which can't be had: a small working replacement of its HTTP API
 * and its TCP socket protocol, written from the app's own calls. State lives in memory; a seed file
 * gives the first users. Start it with {@link #main} (see the README) or in-process with
 * {@link #start}.
 */
public class Backend {
    static final Gson GSON = new Gson();
    static final SecureRandom RANDOM = new SecureRandom();

    final Store store = new Store();
    final PublicKey publicKey;
    final PrivateKey privateKey;
    HttpApi http;
    SocketHub socket;

    Backend(File assets) throws Exception {
        KeyFactory rsa = KeyFactory.getInstance("RSA");
        publicKey = rsa.generatePublic(new X509EncodedKeySpec(pem(new File(assets, "rsa_public_key.pem"))));
        privateKey = rsa.generatePrivate(new PKCS8EncodedKeySpec(pem(new File(assets, "rsa_private_key_pkcs8.pem"))));
    }

    /** Starts both servers on the given ports (0 = any free port), seeded from the seed file. */
    public static Backend start(int httpPort, int socketPort, File seed, File assets) throws Exception {
        Backend backend = new Backend(assets);
        backend.store.seed(JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
        backend.socket = new SocketHub(backend, socketPort);
        backend.http = new HttpApi(backend, httpPort);
        return backend;
    }

    public int httpPort() {
        return http.port();
    }

    public int socketPort() {
        return socket.port();
    }

    /** The value of the app's address setting (system property hefu.server) that points it here. */
    public String setting() {
        return "http://127.0.0.1:" + httpPort() + "/api/v2/;127.0.0.1:" + socketPort();
    }

    public void stop() {
        http.stop();
        socket.stop();
    }

    /** The last SMS code sent to a phone (there is no SMS gateway; it is also written to the log). */
    public String smsCode(String phone) {
        Code code = store.codes.get(phone);
        return code == null ? null : code.code;
    }

    /** The id of the user with this phone number, or -1. */
    public long userId(String phone) {
        User user = store.byPhone(phone);
        return user == null ? -1 : user.id;
    }

    /** The name the server holds for the user with this phone number, or null. */
    public String userName(String phone) {
        User user = store.byPhone(phone);
        return user == null ? null : user.name;
    }

    /** Whether the user's "My documents" (user/file/list) holds a file of this name. */
    public boolean hasFile(String phone, String name) {
        for (long id : store.byPhone(phone).userFiles) {
            FileRecord f = store.files.get(id);
            if (f != null && f.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** Puts a file into the user's "My documents", as an upload then user/file/add would; returns its id. */
    public long addUserFile(String phone, String name, byte[] bytes) {
        long id = file(userId(phone), name, bytes).id;
        store.byPhone(phone).userFiles.add(id);
        return id;
    }

    /** A meeting the user held an hour ago and ended, attended by the others too; returns its id. */
    public long heldConference(String phone, String name, String... others) {
        Conference cf = http.newConference(store.byPhone(phone), name, 1);
        cf.state = 2;
        cf.start = System.currentTimeMillis() - 3600 * 1000L;
        cf.end = cf.start + 1800 * 1000L;
        cf.attended.add(cf.sponsor);
        for (String other : others) {
            cf.attended.add(userId(other));
        }
        return cf.id;
    }

    /** The minutes the server holds for a meeting. */
    public String minutes(long conferenceId) {
        return store.conferences.get(conferenceId).minutes;
    }

    /** The last feedback (sys/advise/save) the server took, as JSON, or null. */
    public String lastFeedback() {
        return store.feedback.isEmpty() ? null : store.feedback.get(store.feedback.size() - 1).toString();
    }

    /** Schedules a conference for the user with this phone, as cf/order would (in an hour, for an hour, with these documents); returns its code. */
    public String schedule(String phone, String name, String password, long... files) {
        Conference cf = http.newConference(store.byPhone(phone), name, 2);
        cf.start = System.currentTimeMillis() + 3600 * 1000L;
        cf.end = cf.start + 3600 * 1000L;
        cf.needPassword = password != null;
        cf.password = password == null ? "" : password;
        cf.plan.add(cf.sponsor);
        for (long file : files) {
            cf.files.add(file);
        }
        return cf.code;
    }

    /** Whether the user holds an authenticated socket session. */
    public boolean online(String phone) {
        User user = store.byPhone(phone);
        return user != null && socket.isOnline(user.id);
    }

    /** Drops the user's socket link as a failing server would (no 5/1/4 first). */
    public void dropLink(String phone) {
        socket.drop(store.byPhone(phone).id);
    }

    /** Pushes 5/1/4 to the user's socket (1 = password changed, 2 = login elsewhere) and closes it. */
    public void forceOffline(String phone, int reason) {
        socket.forceOffline(store.byPhone(phone).id, reason);
    }

    /** The device token the user last sent with user/notification/set. */
    public String deviceToken(String phone) {
        return store.byPhone(phone).deviceToken;
    }

    /** Registers a release: app/latest/0 then names it and app/download/0 serves the package; null edition = none. */
    public void release(String edition, byte[] apk) {
        Map<String, Object> m = edition == null ? null : new LinkedHashMap<>();
        if (m != null) {
            m.put("app_id", 1);
            m.put("app_edition", edition);
            m.put("app_info", "");
            m.put("add_time", utc(System.currentTimeMillis()));
            m.put("force_update", true);
        }
        store.release = m;
        store.releaseApk = apk;
    }

    /** Sends a private chat message as another user: text, or with a file, a file message (type 4) or a picture (3). */
    public String chat(String fromPhone, String toPhone, int type, String text, String fileName, byte[] bytes) {
        Message m = new Message();
        m.from = userId(fromPhone);
        m.to = userId(toPhone);
        m.type = type;
        m.text = text;
        if (bytes != null) {
            m.fileId = file(m.from, fileName, bytes).id;
            m.name = fileName;
            m.size = bytes.length;
            m.seconds = 2;
        }
        return socket.chatAs(m);
    }

    /** One user calls another (1 = video); the call's id, or null when the callee is offline or busy. */
    public String call(String callerPhone, String calleePhone, int type) {
        return socket.callAs(userId(callerPhone), userId(calleePhone), type);
    }

    /** The caller cancels a call that still rings. */
    public void cancelCall(String id) {
        socket.cancelAs(id);
    }

    /** A meeting that one user invites another to, starting now for an hour (a notice for the invitee); its id. */
    public long invite(String sponsorPhone, String inviteePhone, String name) {
        Conference cf = http.newConference(store.byPhone(sponsorPhone), name, 2);
        cf.start = System.currentTimeMillis();
        cf.end = cf.start + 3600 * 1000L;
        cf.plan.add(userId(inviteePhone));
        cf.invitations.add(new long[] {userId(inviteePhone), cf.sponsor, cf.start});
        return cf.id;
    }

    /** Whether the user is on the meeting's plan, as planned or invited (cf/participant/plan/list). */
    public boolean planned(long id, String phone) {
        return store.conferences.get(id).plan.contains(userId(phone));
    }

    /** The sponsor sets a meeting password afterwards, or with null ends the meeting. */
    public void changeMeeting(long id, String password) {
        if (password == null) {
            store.conferences.get(id).state = 2;
        } else {
            store.conferences.get(id).needPassword = true;
            store.conferences.get(id).password = password;
        }
    }

    /** The sponsor deletes the meeting (cf/delete). */
    public void deleteMeeting(long id) {
        http.requestAs(store.users.get(store.conferences.get(id).sponsor), "cf/delete/" + id, null);
    }

    private FileRecord file(long owner, String name, byte[] bytes) {
        FileRecord f = new FileRecord();
        f.id = store.nextId();
        f.owner = owner;
        f.name = name;
        f.bytes = bytes;
        f.mime = "application/octet-stream";
        f.time = System.currentTimeMillis();
        store.files.put(f.id, f);
        return f;
    }

    /** The last chat message a user sent, as "type:text" (or the file name, or the file's size for voice and pictures). */
    public String lastChat(String fromPhone) {
        long from = userId(fromPhone);
        Message last = null;
        for (Message m : store.messages.values()) {
            if (m.from == from && (last == null || Long.parseLong(m.id) > Long.parseLong(last.id))) {
                last = m;
            }
        }
        FileRecord f = last == null ? null : store.files.get(last.fileId);
        return last == null ? null : last.type + ":" + (last.text != null ? last.text : last.name != null ? last.name : f == null ? "" : f.bytes.length);
    }

    /**
     * Acts as the user on the socket with no client (a test's second party): the frame, unless its
     * type is 0, is handled as if that user had sent it. Returns the frames the server has sent that
     * user so far, each type ‖ sub_type1 ‖ sub_type2 ‖ body.
     */
    public List<byte[]> actAs(String phone, int type, int sub1, int sub2, byte[] body) {
        return socket.actAs(store.byPhone(phone).id, type, sub1, sub2, body);
    }

    /** The text of the last captcha image made for a phone. */
    public String captcha(String phone) {
        return store.captchas.get(phone);
    }

    /** Adds a user as registration would, a friend of the given users; returns its id. */
    public long addUser(String phone, String name, String password, String... friends) {
        User user = new User(store.nextId(), phone, name, password, store.newInvitationCode());
        store.users.put(user.id, user);
        for (String friend : friends) {
            user.friends.put(store.byPhone(friend).id, "");
            store.byPhone(friend).friends.put(user.id, "");
        }
        return user.id;
    }

    /** The second user sends a friend request, as contact/user/request/send does (pushes 1/1/1). */
    public void sendFriendRequest(String fromPhone, String toPhone, String msg) {
        Request r = new Request();
        r.id = store.nextId();
        r.from = userId(fromPhone);
        r.to = userId(toPhone);
        r.msg = msg;
        r.time = System.currentTimeMillis();
        store.requests.put(r.id, r);
        socket.push(r.to, 1, 1, 1, SocketHub.userInfo(store.users.get(r.from)));
    }

    /** The message of the pending request from one user to another, or null. */
    public String pendingRequest(String fromPhone, String toPhone) {
        for (Request r : store.requests.values()) {
            if (r.from == userId(fromPhone) && r.to == userId(toPhone) && r.state == 0) {
                return r.msg;
            }
        }
        return null;
    }

    /** The second user accepts a pending request, as contact/user/request/handle does (pushes 1/1/3 to both). */
    public void acceptFriendRequest(String phone, String fromPhone) {
        for (Request r : store.requests.values()) {
            if (r.from == userId(fromPhone) && r.to == userId(phone) && r.state == 0) {
                r.state = 1;
                User me = store.users.get(r.to);
                User from = store.users.get(r.from);
                me.friends.put(from.id, "");
                from.friends.put(me.id, "");
                socket.push(from.id, 1, 1, 3, SocketHub.userInfo(me));
                socket.push(me.id, 1, 1, 3, SocketHub.userInfo(from));
            }
        }
    }

    /** A user deletes a friend, as contact/user/delete does (pushes 1/1/2 to the friend). */
    public void deleteFriend(String phone, String friendPhone) {
        http.requestAs(store.byPhone(phone), "contact/user/delete/" + userId(friendPhone), null);
    }

    /** The remark a user keeps for a friend ("" for none), or null when they are not friends. */
    public String remark(String phone, String friendPhone) {
        return store.byPhone(phone).friends.get(userId(friendPhone));
    }

    /** The texts one user has sent to another in private chat, oldest first. */
    public List<String> texts(String fromPhone, String toPhone) {
        List<Message> sent = new ArrayList<>();
        for (Message m : store.messages.values()) {
            if (!m.group && m.type == 1 && m.from == userId(fromPhone) && m.to == userId(toPhone)) {
                sent.add(m);
            }
        }
        sent.sort((a, b) -> Long.compare(a.time, b.time));
        List<String> texts = new ArrayList<>();
        for (Message m : sent) {
            texts.add(m.text);
        }
        return texts;
    }

    /** Adds a group owned by the first user, with the others as members; returns its id. */
    public long addGroup(String name, String... phones) {
        Group g = new Group();
        g.id = store.nextId();
        g.name = name;
        g.sponsor = userId(phones[0]);
        g.time = System.currentTimeMillis();
        for (String phone : phones) {
            g.members.add(userId(phone));
        }
        store.groups.put(g.id, g);
        return g.id;
    }

    /** The owner dissolves the group (group/dissolution). */
    public void dissolveGroup(long id) {
        http.requestAs(store.users.get(store.groups.get(id).sponsor), "group/dissolution", "{\"group_id\":" + id + "}");
    }

    /** The owner removes a member (group/members/delete). */
    public void removeFromGroup(long id, String phone) {
        http.requestAs(store.users.get(store.groups.get(id).sponsor), "group/members/delete",
                "{\"group_id\":" + id + ",\"group_members\":[" + userId(phone) + "]}");
    }

    /** A member leaves the group of this name (group/members/exit). */
    public void leaveGroup(String phone, String groupName) {
        for (Group g : new ArrayList<>(store.groups.values())) {
            if (g.name.equals(groupName) && g.members.contains(userId(phone))) {
                http.requestAs(store.byPhone(phone), "group/members/exit/" + g.id, null);
            }
        }
    }

    /** The phones of a group's members, by the group's name, or null if no such group. */
    public List<String> groupMembers(String groupName) {
        for (Group g : store.groups.values()) {
            if (g.name.equals(groupName)) {
                List<String> phones = new ArrayList<>();
                for (long id : g.members) {
                    phones.add(store.users.get(id).phone);
                }
                return phones;
            }
        }
        return null;
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    // ---- crypto shared by HTTP bodies (RSA/ECB/PKCS1, AES/ECB/PKCS5, MD5 hex signature) ----

    private static byte[] pem(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII);
        return Base64.getMimeDecoder().decode(text.replaceAll("-----[A-Z ]+-----", ""));
    }

    byte[] rsaEncrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    byte[] rsaDecrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(data);
    }

    static String md5Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String utc(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    static long parseUtc(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(text).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int socketPort = args.length > 1 ? Integer.parseInt(args[1]) : 39998;
        Backend backend = start(httpPort, socketPort, new File("stubs/seed.json"), new File("src/main/assets"));
        log("listening; point the app at it with -Dhefu.server=\"" + backend.setting() + "\"");
    }

    /** Everything the server knows, in memory. */
    static final class Store {
        final AtomicLong ids = new AtomicLong(1000);
        final Map<Long, User> users = new ConcurrentHashMap<>();
        final Map<String, Long> tokens = new ConcurrentHashMap<>();
        final Map<String, Code> codes = new ConcurrentHashMap<>();
        final Map<String, String> captchas = new ConcurrentHashMap<>();
        final Map<String, String> resetRequests = new ConcurrentHashMap<>();
        final Map<String, Integer> loginFailures = new ConcurrentHashMap<>();
        final Map<Long, FileRecord> files = new ConcurrentHashMap<>();
        final Map<Long, Group> groups = new ConcurrentHashMap<>();
        final Map<Long, Request> requests = new ConcurrentHashMap<>();
        final Map<Long, Conference> conferences = new ConcurrentHashMap<>();
        final Map<String, Message> messages = new ConcurrentHashMap<>();
        final List<JsonObject> feedback = new ArrayList<>();
        volatile Map<String, Object> release;
        volatile byte[] releaseApk;

        long nextId() {
            return ids.incrementAndGet();
        }

        void seed(JsonObject seed) {
            for (JsonElement e : seed.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                User user = new User(nextId(), u.get("phone").getAsString(), u.get("name").getAsString(),
                        u.get("password").getAsString(), u.get("invitation_code").getAsString());
                users.put(user.id, user);
            }
            JsonArray friends = seed.getAsJsonArray("friends");
            if (friends != null) {
                for (JsonElement e : friends) {
                    User a = byPhone(e.getAsJsonArray().get(0).getAsString());
                    User b = byPhone(e.getAsJsonArray().get(1).getAsString());
                    a.friends.put(b.id, "");
                    b.friends.put(a.id, "");
                }
            }
        }

        User byPhone(String phone) {
            for (User user : users.values()) {
                if (user.phone.equals(phone)) {
                    return user;
                }
            }
            return null;
        }

        User byInvitationCode(String code) {
            for (User user : users.values()) {
                if (user.invitationCode.equalsIgnoreCase(code)) {
                    return user;
                }
            }
            return null;
        }

        String issueToken(User user) {
            String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
            tokens.put(token, user.id);
            return token;
        }

        String newInvitationCode() {
            String code;
            do {
                code = String.format("%06d", RANDOM.nextInt(1000000));
            } while (byInvitationCode(code) != null);
            return code;
        }
    }

    static final class User {
        final long id;
        String phone;
        String name;
        String password;
        long img;
        final String invitationCode;
        String deviceToken = "";
        final long created = System.currentTimeMillis();
        /** friend id -> my remark for them */
        final Map<Long, String> friends = new ConcurrentHashMap<>();
        final List<Long> userFiles = new ArrayList<>();

        User(long id, String phone, String name, String password, String invitationCode) {
            this.id = id;
            this.phone = phone;
            this.name = name;
            this.password = password;
            this.invitationCode = invitationCode;
        }

        Map<String, Object> info() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user_id", id);
            m.put("user_name", name);
            m.put("user_phone", phone);
            m.put("user_img", img);
            m.put("user_invitation_code", invitationCode);
            return m;
        }
    }

    static final class Code {
        final String purpose;
        final String code;
        final long expires;

        Code(String purpose, String code, long expires) {
            this.purpose = purpose;
            this.code = code;
            this.expires = expires;
        }
    }

    static final class FileRecord {
        long id;
        long owner;
        String name;
        byte[] bytes;
        String mime;
        int width;
        int height;
        long time;
    }

    static final class Group {
        long id;
        String name;
        long img;
        long sponsor;
        long time;
        final List<Long> members = new ArrayList<>();
    }

    static final class Request {
        long id;
        long from;
        long to;
        String msg;
        int state;
        long time;
    }

    static final class Conference {
        long id;
        String code;
        String name;
        long sponsor;
        long host;
        int type;
        int state;
        long start;
        long end;
        boolean allowAddFile;
        boolean autoMute;
        boolean allowUnmute;
        boolean locked;
        boolean needPassword;
        String password = "";
        String minutes = "";
        int nop = 200;
        final List<Long> plan = new ArrayList<>();
        final List<Long> files = new ArrayList<>();
        final List<Long> attended = new ArrayList<>();
        final List<long[]> invitations = new ArrayList<>();
        /** uid -> {voiced, camera} of those in the room now */
        final Map<Long, boolean[]> live = new LinkedHashMap<>();
        final java.util.Set<Long> kicked = new java.util.HashSet<>();
        boolean muteAll;
    }

    /** A chat message or a call record. */
    static final class Message {
        String id;
        boolean group;
        long from;
        long to;
        int type;
        String text;
        long fileId;
        int seconds;
        int width;
        int height;
        int size;
        String name;
        long time;
        final java.util.Set<Long> pending = ConcurrentHashMap.newKeySet();
    }
}
