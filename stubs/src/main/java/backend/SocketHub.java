package backend;

import com.fenvetro.commonmodule.security.AesCipher;
import com.fenvetro.commonmodule.security.Crc16;
import com.fenvetro.commonmodule.security.DiffieHellman;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend.Conference;
import backend.Backend.Group;
import backend.Backend.Message;
import backend.Backend.Store;
import backend.Backend.User;

/**
 * The replacement server's TCP protocol: frames "v1" + req_id + msg_type + sub_type1 + sub_type2 +
 * length + body + CRC16, a DH key exchange then AES bodies, token auth, heartbeat, operation
 * results, chat relay, calls and conferences.
 */
final class SocketHub {
    private static final int OK = 1;
    private static final int FAIL = 0;

    private final Backend backend;
    private final Store store;
    private final ServerSocket server;
    private final Map<Long, Session> online = new ConcurrentHashMap<>();
    private final Map<String, Call> calls = new ConcurrentHashMap<>();
    private final AtomicInteger pushIds = new AtomicInteger(1 << 30);
    private volatile boolean running = true;

    SocketHub(Backend backend, int port) throws IOException {
        this.backend = backend;
        this.store = backend.store;
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (running) {
                try {
                    Socket socket = server.accept();
                    socket.setSoTimeout(60000);
                    Session session = new Session(socket);
                    Thread reader = new Thread(session::run, "backend-session");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    if (running) {
                        Backend.log("accept failed: " + e);
                    }
                }
            }
        }, "backend-accept");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() {
        running = false;
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Session s : online.values()) {
            s.close();
        }
    }

    boolean isOnline(long uid) {
        return online.containsKey(uid);
    }

    /** Sends a server-initiated frame to a user if connected; returns whether it went out. */
    boolean push(long uid, int type, int sub1, int sub2, byte[] body) {
        Session s = online.get(uid);
        return s != null && s.send(pushIds.incrementAndGet(), type, sub1, sub2, body);
    }

    /** See Backend.actAs: a session without a socket for the user, kept until the user logs in for real. */
    List<byte[]> actAs(long uid, int type, int sub1, int sub2, byte[] body) {
        Session s = online.get(uid);
        if (s == null || s.socket != null) {
            s = new Session(null);
            s.user = store.users.get(uid);
            online.put(uid, s);
        }
        if (type != 0) {
            try {
                s.handle(pushIds.incrementAndGet(), type, sub1, sub2, body);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return s.inbox;
    }

    /** 5/1/4 forced offline (1 = password changed, 2 = login elsewhere), then the session closes. */
    void forceOffline(long uid, int reason) {
        Session s = online.remove(uid);
        if (s != null) {
            s.send(pushIds.incrementAndGet(), 5, 1, 4, new byte[] {(byte) reason});
            s.close();
        }
    }

    /** A text from one user to another as the first one's client would send it (2/2/1). */
    void text(long from, long to, String text) {
        Message m = new Message();
        m.from = from;
        m.to = to;
        m.type = 1;
        m.text = text;
        m.id = String.valueOf(store.nextId());
        m.time = System.currentTimeMillis();
        store.messages.put(m.id, m);
        byte[] t = utf8(text);
        if (!push(to, 2, 2, 2, concat(longs(from, m.time), shortBytes(t.length), t, utf8(m.id)))) {
            m.pending.add(to);
        }
    }

    /** Closes the user's link without a word, as when the server goes away. */
    void drop(long uid) {
        Session s = online.remove(uid);
        if (s != null) {
            s.close();
        }
    }

    /** A chat message from one user to another as that user's client would send it (a second user in tests); its id. */
    String chatAs(Message m) {
        m.id = String.valueOf(store.nextId());
        m.time = System.currentTimeMillis();
        store.messages.put(m.id, m);
        Session s = online.get(m.to);
        if (s == null || !s.send(pushIds.incrementAndGet(), 2, 2, m.type * 2, s.received(m))) {
            m.pending.add(m.to);
        }
        return m.id;
    }

    // ------------------------------------------------------------------ byte helpers

    static byte[] longs(long... values) {
        ByteBuffer b = ByteBuffer.allocate(values.length * 8);
        for (long v : values) {
            b.putLong(v);
        }
        return b.array();
    }

    static byte[] utf8(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    static byte[] shortBytes(int v) {
        return new byte[] {(byte) (v >> 8), (byte) v};
    }

    static byte[] intBytes(int v) {
        return ByteBuffer.allocate(4).putInt(v).array();
    }

    /** uid:8 ‖ user_img:8 ‖ user_name, the body of 1/1/1 and 1/1/3. */
    static byte[] userInfo(User u) {
        return concat(longs(u.id, u.img), utf8(u.name));
    }

    private static byte[] md5(byte[] data) throws Exception {
        return MessageDigest.getInstance("MD5").digest(data);
    }

    // ------------------------------------------------------------------ calls

    private static final class Call {
        String id;
        long caller;
        long callee;
        int type;
        int state; // 0 ringing, 1 answered, 2 cancelled, 3 refused, 4 ended
        long start;
        long answered;
        long end;
    }

    private Call callOf(long uid) {
        for (Call c : calls.values()) {
            if ((c.caller == uid || c.callee == uid) && c.state <= 1) {
                return c;
            }
        }
        return null;
    }

    /** The 5/2/7 call record: 0x05 ‖ duration:4 ‖ type:1 ‖ result:1 ‖ caller:8 ‖ start:8 ‖ idLen:2 ‖ id. */
    private byte[] callRecord(Call c) {
        int result = c.state == 2 ? 1 : c.state == 3 ? 2 : c.state <= 1 ? 4 : c.answered == 0 ? 1 : 5;
        int duration = c.answered == 0 ? 0 : (int) ((c.end - c.answered) / 1000);
        byte[] id = utf8(c.id);
        return concat(new byte[] {5}, intBytes(duration), new byte[] {(byte) c.type, (byte) result}, longs(c.caller, c.start),
                shortBytes(id.length), id);
    }

    /** A call invitation as the caller's client would send it (a second user in tests); the call's id, or null when it can't ring. */
    String callAs(long caller, long callee, int callType) {
        if (!isOnline(callee) || callOf(caller) != null || callOf(callee) != null) {
            return null;
        }
        Call c = new Call();
        c.id = String.valueOf(store.nextId());
        c.caller = caller;
        c.callee = callee;
        c.type = callType;
        c.start = System.currentTimeMillis();
        calls.put(c.id, c);
        push(callee, 2, 1, 2, concat(new byte[] {(byte) callType}, longs(caller), utf8(c.id)));
        return c.id;
    }

    /** The caller cancels the ringing call (2/1/3), and the callee hears of it (2/1/4). */
    void cancelAs(String id) {
        Call c = calls.get(id);
        c.state = 2;
        c.end = System.currentTimeMillis();
        push(c.callee, 2, 1, 4, utf8(id));
    }

    // ------------------------------------------------------------------ one connection

    private final class Session {
        private final Socket socket;
        private OutputStream out;
        private final DiffieHellman dh = new DiffieHellman();
        private List<byte[]> candidates;
        private byte[] key;
        private User user;
        /** What the server sent a session without a socket (see actAs). */
        final List<byte[]> inbox = new java.util.concurrent.CopyOnWriteArrayList<>();

        Session(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                out = socket.getOutputStream();
                while (running && !socket.isClosed()) {
                    byte[] head = new byte[13];
                    in.readFully(head);
                    ByteBuffer h = ByteBuffer.wrap(head);
                    if (head[0] != 'v' || head[1] != '1') {
                        break;
                    }
                    h.position(2);
                    int reqId = h.getInt();
                    int type = h.get();
                    int sub1 = h.get();
                    int sub2 = h.get();
                    int length = h.getInt();
                    byte[] rest = new byte[length + 2];
                    in.readFully(rest);
                    byte[] frame = concat(head, rest);
                    int crc = Crc16.crc16(frame, 13 + length) & 0xffff;
                    if ((rest[length] & 0xff) != (crc & 0xff) || (rest[length + 1] & 0xff) != (crc >> 8)) {
                        Backend.log("dropped a frame with a bad CRC");
                        continue;
                    }
                    byte[] body = Arrays.copyOf(rest, length);
                    if (!(type == 5 && sub1 == 1 && sub2 == 1) && length > 0) {
                        body = decrypt(body);
                        if (body == null) {
                            result(reqId, 2, null);
                            continue;
                        }
                    }
                    handle(reqId, type, sub1, sub2, body);
                }
            } catch (IOException e) {
                // the client went away or fell silent for 60 s
            } catch (Exception e) {
                Backend.log("session error " + e);
                e.printStackTrace();
            } finally {
                close();
                gone();
            }
        }

        private byte[] decrypt(byte[] body) {
            if (key != null) {
                return aes(key, body);
            }
            // the first encrypted frame settles which derivation of the DH secret the client used
            for (byte[] k : candidates == null ? new ArrayList<byte[]>() : candidates) {
                byte[] plain = aes(k, body);
                if (plain != null && plain.length > 1 && plain[0] == 1
                        && store.tokens.containsKey(new String(plain, 1, plain.length - 1, StandardCharsets.US_ASCII))) {
                    key = k;
                    return plain;
                }
            }
            return null;
        }

        /** The body decrypted with the key, or null when the key does not fit. */
        private byte[] aes(byte[] k, byte[] data) {
            try {
                return AesCipher.aesDecrypt(data, k);
            } catch (Exception e) {
                return null;
            }
        }

        synchronized boolean send(int reqId, int type, int sub1, int sub2, byte[] body) {
            if (socket == null) {
                return inbox.add(concat(new byte[] {(byte) type, (byte) sub1, (byte) sub2}, body == null ? new byte[0] : body));
            }
            try {
                byte[] payload = body == null ? new byte[0] : body;
                if (payload.length > 0 && !(type == 5 && sub1 == 1 && sub2 == 1)) {
                    payload = AesCipher.aesEncrypt(payload, key);
                }
                ByteBuffer frame = ByteBuffer.allocate(13 + payload.length + 2);
                frame.put((byte) 'v').put((byte) '1').putInt(reqId).put((byte) type).put((byte) sub1).put((byte) sub2)
                        .putInt(payload.length).put(payload);
                int crc = Crc16.crc16(frame.array(), 13 + payload.length) & 0xffff;
                frame.put((byte) crc).put((byte) (crc >> 8));
                out.write(frame.array());
                out.flush();
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        void result(int reqId, int code, byte[] body) {
            if (code == OK) {
                send(reqId, -1, 1, 0, body);
            } else {
                send(reqId, -1, 0, code, body);
            }
        }

        void close() {
            try {
                if (socket != null) socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }

        private void gone() {
            if (user == null || online.get(user.id) != this) {
                return;
            }
            online.remove(user.id);
            Call c = callOf(user.id);
            if (c != null) {
                long other = c.caller == user.id ? c.callee : c.caller;
                push(other, 2, 1, c.state == 1 ? 10 : 4, utf8(c.id));
                c.state = c.state == 1 ? 4 : 2;
                c.end = System.currentTimeMillis();
            }
            for (Conference cf : store.conferences.values()) {
                if (cf.live.containsKey(user.id)) {
                    leave(cf, user.id);
                }
            }
        }

        private void handle(int reqId, int type, int sub1, int sub2, byte[] body) throws Exception {
            if (type == 5 && sub1 == 1 && sub2 == 1) {
                BigInteger clientKey = new BigInteger(1, body);
                dh.setPeerPublicKey(clientKey);
                BigInteger shared = dh.getSharedSecret();
                byte[] signed = shared.toByteArray();
                byte[] magnitude = signed[0] == 0 && signed.length > 1 ? Arrays.copyOfRange(signed, 1, signed.length) : signed;
                candidates = new ArrayList<>();
                candidates.add(md5(magnitude));
                candidates.add(md5(signed));
                candidates.add(Backend.md5Hex(magnitude).substring(0, 16).getBytes(StandardCharsets.US_ASCII));
                candidates.add(Arrays.copyOf(magnitude, 16));
                send(reqId, 5, 1, 1, dh.getPublicKey().toByteArray());
                return;
            }
            if (type == 5 && sub1 == 1 && sub2 == 2) {
                Long uid = body.length > 1 ? store.tokens.get(new String(body, 1, body.length - 1, StandardCharsets.US_ASCII)) : null;
                if (uid == null) {
                    result(reqId, 3, null);
                    return;
                }
                Session old = online.put(uid, this);
                user = store.users.get(uid);
                if (old != null && old != this) {
                    old.send(pushIds.incrementAndGet(), 5, 1, 4, new byte[] {2});
                    old.close();
                }
                result(reqId, OK, null);
                return;
            }
            if (type == 5 && sub1 == 1 && sub2 == 3) {
                send(reqId, 5, 1, 3, null);
                return;
            }
            if (user == null) {
                result(reqId, 3, null);
                return;
            }
            ByteBuffer b = ByteBuffer.wrap(body);
            if (type == 2 && sub1 == 2 || type == 3 && sub1 == 2) {
                chat(reqId, type == 3, sub2, b);
            } else if (type == 5 && sub1 == 2) {
                other(reqId, sub2, b, body);
            } else if (type == 2 && sub1 == 1) {
                call(reqId, sub2, b, body);
            } else if (type == 4 && sub1 == 1) {
                conference(reqId, sub2, b, body);
            } else if (type == 4 && sub1 == 2) {
                conferenceMessage(reqId, sub2, b, body);
            } else {
                result(reqId, 1, null);
            }
        }

        // ---------------------------------------------------------------- chat (2/2/x, 3/2/x)

        private void chat(int reqId, boolean group, int sub2, ByteBuffer b) {
            Message m = new Message();
            m.group = group;
            m.from = user.id;
            m.to = b.getLong();
            b.getLong(); // the client's own time; the server's counts
            m.type = (sub2 + 1) / 2;
            if (m.type == 1) {
                m.text = new String(rest(b), StandardCharsets.UTF_8);
            } else if (m.type == 2) {
                m.fileId = b.getLong();
                m.seconds = b.get() & 0xff;
            } else if (m.type == 3) {
                m.fileId = b.getLong();
                m.width = b.getShort() & 0xffff;
                m.height = b.getShort() & 0xffff;
            } else if (m.type == 4) {
                m.fileId = b.getLong();
                m.size = b.getInt();
                m.name = new String(rest(b), StandardCharsets.UTF_8);
            } else {
                result(reqId, 1, null);
                return;
            }
            List<Long> to = new ArrayList<>();
            if (group) {
                Group g = store.groups.get(m.to);
                if (g == null || !g.members.contains(user.id)) {
                    result(reqId, 4, null);
                    return;
                }
                for (long id : g.members) {
                    if (id != user.id) {
                        to.add(id);
                    }
                }
            } else {
                if (!store.users.containsKey(m.to)) {
                    result(reqId, 5, null);
                    return;
                }
                to.add(m.to);
            }
            m.id = String.valueOf(store.nextId());
            m.time = System.currentTimeMillis();
            store.messages.put(m.id, m);
            for (long uid : to) {
                if (!push(uid, group ? 3 : 2, 2, m.type * 2, received(m))) {
                    m.pending.add(uid);
                }
            }
            result(reqId, OK, utf8(m.id));
        }

        private byte[] rest(ByteBuffer b) {
            byte[] r = new byte[b.remaining()];
            b.get(r);
            return r;
        }

        /** The receive layout of a chat message (2/2/even, 3/2/even). */
        private byte[] received(Message m) {
            byte[] head = m.group ? longs(m.to, m.from, m.time) : longs(m.from, m.time);
            return concat(head, payload(m), utf8(m.id));
        }

        /** A message's content as both the live push and the unread pull carry it. */
        private byte[] payload(Message m) {
            if (m.type == 1) {
                byte[] text = utf8(m.text);
                return concat(shortBytes(text.length), text);
            } else if (m.type == 2) {
                return concat(longs(m.fileId), new byte[] {(byte) m.seconds});
            } else if (m.type == 3) {
                return concat(longs(m.fileId), shortBytes(m.width), shortBytes(m.height));
            }
            byte[] name = utf8(m.name);
            return concat(longs(m.fileId), intBytes(m.size), shortBytes(name.length), name);
        }

        // ---------------------------------------------------------------- other (5/2/x)

        private void other(int reqId, int sub2, ByteBuffer b, byte[] body) {
            switch (sub2) {
                case 1:
                    result(reqId, OK, body);
                    return;
                case 2:
                    unread(reqId);
                    return;
                case 6: {
                    int idType = b.get();
                    long peer = b.getLong();
                    String msgId = new String(rest(b), StandardCharsets.UTF_8);
                    Message m = store.messages.get(msgId);
                    if (m == null || m.from != user.id) {
                        result(reqId, 4, null);
                        return;
                    }
                    store.messages.remove(msgId);
                    result(reqId, OK, utf8(msgId));
                    byte[] push = concat(new byte[] {(byte) idType}, longs(idType == 1 ? user.id : peer), utf8(msgId));
                    if (idType == 1) {
                        push(peer, 5, 2, 6, push);
                    } else {
                        Group g = store.groups.get(peer);
                        for (long id : g == null ? new ArrayList<Long>() : g.members) {
                            if (id != user.id) {
                                push(id, 5, 2, 6, push);
                            }
                        }
                    }
                    return;
                }
                case 7: {
                    b.get();
                    b.getLong();
                    Call c = calls.get(new String(rest(b), StandardCharsets.UTF_8));
                    if (c == null || c.caller != user.id && c.callee != user.id) {
                        result(reqId, 24, null);
                        return;
                    }
                    result(reqId, OK, callRecord(c));
                    return;
                }
                default:
                    result(reqId, 1, null);
            }
        }

        /** count:4 ‖ records, each: type ‖ payload ‖ from:8 ‖ ts:8 ‖ belong:1 ‖ unit:8 ‖ idLen:2 ‖ id. */
        private void unread(int reqId) {
            List<Message> mine = new ArrayList<>();
            for (Message m : store.messages.values()) {
                if (m.pending.contains(user.id)) {
                    mine.add(m);
                }
            }
            mine.sort((x, y) -> Long.compare(x.time, y.time));
            ByteArrayOutputStream records = new ByteArrayOutputStream();
            for (Message m : mine) {
                byte[] id = utf8(m.id);
                byte[] r = concat(new byte[] {(byte) m.type}, payload(m), longs(m.from, m.time), new byte[] {(byte) (m.group ? 2 : 1)},
                        longs(m.group ? m.to : user.id), shortBytes(id.length), id);
                records.write(r, 0, r.length);
                m.pending.remove(user.id);
            }
            result(reqId, OK, concat(intBytes(mine.size()), records.toByteArray()));
        }

        // ---------------------------------------------------------------- calls (2/1/x)

        private void call(int reqId, int sub2, ByteBuffer b, byte[] body) {
            if (sub2 == 1) {
                int callType = b.get();
                long callee = b.getLong();
                if (!isOnline(callee)) {
                    result(reqId, 5, null);
                } else if (callOf(user.id) != null) {
                    result(reqId, 25, null);
                } else if (callOf(callee) != null) {
                    result(reqId, 26, null);
                } else {
                    Call c = new Call();
                    c.id = String.valueOf(store.nextId());
                    c.caller = user.id;
                    c.callee = callee;
                    c.type = callType;
                    c.start = System.currentTimeMillis();
                    calls.put(c.id, c);
                    result(reqId, OK, utf8(c.id));
                    push(callee, 2, 1, 2, concat(new byte[] {(byte) callType}, longs(user.id), utf8(c.id)));
                }
                return;
            }
            String id = sub2 == 11 ? webRtcCallId(body) : new String(body, StandardCharsets.UTF_8);
            Call c = calls.get(id);
            if (c == null) {
                result(reqId, 24, null);
                return;
            }
            if (c.caller != user.id && c.callee != user.id) {
                result(reqId, 17, null);
                return;
            }
            long other = c.caller == user.id ? c.callee : c.caller;
            long now = System.currentTimeMillis();
            switch (sub2) {
                case 3: // cancel (caller, ringing)
                    if (c.caller != user.id) {
                        result(reqId, 19, null);
                        return;
                    }
                    if (c.state != 0) {
                        result(reqId, 20, null);
                        return;
                    }
                    c.state = 2;
                    c.end = now;
                    break;
                case 5: // accept
                case 7: // refuse
                    if (c.callee != user.id) {
                        result(reqId, 18, null);
                        return;
                    }
                    if (c.state != 0) {
                        result(reqId, 20, null);
                        return;
                    }
                    c.state = sub2 == 5 ? 1 : 3;
                    c.answered = sub2 == 5 ? now : 0;
                    c.end = sub2 == 7 ? now : 0;
                    break;
                case 9: // hang up
                    if (c.state != 1) {
                        result(reqId, 22, null);
                        return;
                    }
                    c.state = 4;
                    c.end = now;
                    break;
                case 11:
                case 12:
                case 13:
                    result(reqId, OK, utf8(c.id));
                    push(other, 2, 1, sub2, body);
                    return;
                default:
                    result(reqId, 1, null);
                    return;
            }
            result(reqId, OK, utf8(c.id));
            push(other, 2, 1, sub2 + 1, utf8(c.id));
        }

        /** wr_type:1 ‖ idLen:2 ‖ msg_id ‖ ... */
        private String webRtcCallId(byte[] body) {
            int length = ((body[1] & 0xff) << 8) | (body[2] & 0xff);
            return new String(body, 3, length, StandardCharsets.UTF_8);
        }

        // ---------------------------------------------------------------- conferences (4/1/x, 4/2/x)

        private void conference(int reqId, int sub2, ByteBuffer b, byte[] body) {
            if (sub2 == 1) {
                join(reqId, b);
                return;
            }
            Conference cf = store.conferences.get(b.getLong());
            if (cf == null) {
                result(reqId, 6, null);
                return;
            }
            if (!cf.live.containsKey(user.id) && sub2 != 6 && sub2 != 31) {
                result(reqId, 12, null);
                return;
            }
            boolean host = cf.host == user.id;
            long target = b.remaining() >= 8 && sub2 != 20 && sub2 != 22 && sub2 != 24 ? b.getLong() : 0;
            if ((sub2 == 9 || sub2 == 12 || sub2 == 13 || sub2 == 15 || sub2 == 18 || sub2 == 24 || sub2 == 25 || sub2 == 30) && !host
                    || sub2 == 28 && cf.sponsor != user.id) {
                result(reqId, 4, null);
                return;
            }
            if ((sub2 == 9 || sub2 == 15 || sub2 == 18 || sub2 == 25) && !cf.live.containsKey(target)) {
                result(reqId, 12, null);
                return;
            }
            result(reqId, OK, null);
            byte[] id = longs(cf.id);
            switch (sub2) {
                case 4:
                    leave(cf, user.id);
                    break;
                case 30:
                    cf.state = 2;
                    cf.end = System.currentTimeMillis();
                    for (long uid : new ArrayList<>(cf.live.keySet())) {
                        if (uid != user.id) {
                            push(uid, 4, 1, 30, id);
                        }
                    }
                    cf.live.clear();
                    break;
                case 6:
                    if (!cf.plan.contains(target)) {
                        cf.plan.add(target);
                    }
                    cf.kicked.remove(target);
                    cf.invitations.add(new long[] {target, user.id, System.currentTimeMillis()});
                    push(target, 4, 1, 8, concat(longs(user.id, cf.id), utf8(cf.name)));
                    break;
                case 31:
                    cf.plan.remove(Long.valueOf(target));
                    break;
                case 9:
                    cf.live.remove(target);
                    cf.kicked.add(target);
                    push(target, 4, 1, 10, id);
                    others(cf, 11, concat(id, longs(target)));
                    break;
                case 12:
                    cf.muteAll = true;
                    for (Map.Entry<Long, boolean[]> p : cf.live.entrySet()) {
                        if (p.getKey() != cf.host) {
                            p.getValue()[0] = false;
                        }
                    }
                    others(cf, 12, id);
                    break;
                case 13: {
                    cf.muteAll = false;
                    ByteArrayOutputStream states = new ByteArrayOutputStream();
                    for (Map.Entry<Long, boolean[]> p : cf.live.entrySet()) {
                        byte[] s = concat(longs(p.getKey()), new byte[] {(byte) (p.getValue()[0] ? 1 : 0)});
                        states.write(s, 0, s.length);
                    }
                    others(cf, 14, concat(id, states.toByteArray(), new byte[1]));
                    break;
                }
                case 15:
                    cf.live.get(target)[0] = false;
                    push(target, 4, 1, 16, id);
                    for (long uid : cf.live.keySet()) {
                        if (uid != user.id && uid != target) {
                            push(uid, 4, 1, 17, concat(id, longs(target)));
                        }
                    }
                    break;
                case 18:
                    push(target, 4, 1, 19, id);
                    break;
                case 20:
                case 22: {
                    int op = b.get();
                    cf.live.get(user.id)[sub2 == 20 ? 0 : 1] = op == 0;
                    others(cf, sub2 + 1, concat(id, longs(user.id), new byte[] {(byte) op}));
                    break;
                }
                case 24: {
                    int op = b.get();
                    cf.locked = op == 0;
                    others(cf, 24, concat(id, new byte[] {(byte) op}));
                    break;
                }
                case 25:
                    cf.host = target;
                    push(target, 4, 1, 26, id);
                    for (long uid : cf.live.keySet()) {
                        if (uid != target) {
                            push(uid, 4, 1, 27, concat(id, longs(target)));
                        }
                    }
                    break;
                case 28: // everyone, the owner too, learns the host is back
                    cf.host = cf.sponsor;
                    for (long uid : cf.live.keySet()) {
                        push(uid, 4, 1, 29, concat(id, longs(cf.sponsor)));
                    }
                    break;
                default:
                    break;
            }
        }

        private void join(int reqId, ByteBuffer b) {
            boolean voiced = b.get() != 0;
            boolean camera = b.get() != 0;
            int joinType = b.get();
            Conference cf;
            if (joinType == 1) {
                byte[] code = new byte[8];
                b.get(code);
                cf = backend.http.byCode(new String(code, StandardCharsets.US_ASCII));
            } else {
                cf = store.conferences.get(b.getLong());
            }
            String password = new String(rest(b), StandardCharsets.UTF_8);
            if (cf == null) {
                result(reqId, 6, null);
            } else if (cf.state == 2) {
                result(reqId, 11, null);
            } else if (cf.kicked.contains(user.id)) {
                result(reqId, 10, null);
            } else if (cf.locked && cf.sponsor != user.id) {
                result(reqId, 9, null);
            } else if (cf.needPassword && cf.sponsor != user.id && password.isEmpty()) {
                result(reqId, 7, null);
            } else if (cf.needPassword && cf.sponsor != user.id && !password.equals(cf.password)) {
                result(reqId, 8, null);
            } else {
                for (Session s : online.values()) {
                    if (s != this && s.user != null && s.user.id == user.id && cf.live.containsKey(user.id)) {
                        s.send(pushIds.incrementAndGet(), 4, 1, 2, longs(cf.id));
                    }
                }
                cf.state = 1;
                if (!cf.attended.contains(user.id)) {
                    cf.attended.add(user.id);
                }
                if (cf.autoMute && user.id != cf.host || cf.muteAll && user.id != cf.host) {
                    voiced = false;
                }
                result(reqId, OK, info(cf));
                cf.live.put(user.id, new boolean[] {voiced, camera});
                others(cf, 3, concat(longs(cf.id, user.id), new byte[] {(byte) (voiced ? 1 : 0), (byte) (camera ? 1 : 0)}));
            }
        }

        /** The 4/1/1 result body, as ConferenceInfoPacket reads it. */
        private byte[] info(Conference cf) {
            byte[] name = utf8(cf.name);
            ByteArrayOutputStream members = new ByteArrayOutputStream();
            int count = 0;
            for (Map.Entry<Long, boolean[]> p : cf.live.entrySet()) {
                if (p.getKey() != user.id) {
                    byte[] m = concat(longs(p.getKey()), new byte[] {(byte) (p.getValue()[0] ? 1 : 0), (byte) (p.getValue()[1] ? 1 : 0)});
                    members.write(m, 0, m.length);
                    count++;
                }
            }
            ByteArrayOutputStream invited = new ByteArrayOutputStream();
            for (long uid : cf.plan) {
                invited.write(longs(uid), 0, 8);
            }
            return concat(longs(cf.id), cf.code.getBytes(StandardCharsets.US_ASCII), shortBytes(name.length), name,
                    longs(cf.host, cf.sponsor), Backend.utc(cf.start).getBytes(StandardCharsets.US_ASCII),
                    new byte[] {0, (byte) (cf.muteAll ? 1 : 0), 0}, shortBytes(count), members.toByteArray(),
                    invited.toByteArray(), new byte[8]);
        }

        private void conferenceMessage(int reqId, int sub2, ByteBuffer b, byte[] body) {
            if (sub2 == 1) {
                Conference cf = store.conferences.get(b.getLong());
                if (cf == null || !cf.live.containsKey(user.id)) {
                    result(reqId, 12, null);
                    return;
                }
                result(reqId, OK, null);
                others(cf, 2, concat(longs(cf.id, user.id), rest(b)), 2);
            } else if (sub2 == 3) {
                b.get();
                Conference cf = store.conferences.get(b.getLong());
                long target = b.getLong();
                if (cf == null || !cf.live.containsKey(target)) {
                    result(reqId, 12, null);
                    return;
                }
                result(reqId, OK, null);
                byte[] relay = body.clone();
                System.arraycopy(longs(user.id), 0, relay, 9, 8);
                push(target, 4, 2, 4, relay);
            } else {
                result(reqId, 1, null);
            }
        }

        private void others(Conference cf, int sub2, byte[] body) {
            others(cf, sub2, body, 1);
        }

        private void others(Conference cf, int sub2, byte[] body, int sub1) {
            for (long uid : new ArrayList<>(cf.live.keySet())) {
                if (uid != user.id) {
                    push(uid, 4, sub1, sub2, body);
                }
            }
        }
    }

    /** Someone leaves (or drops): 4/1/5 to the rest; a leaving host hands over to the sponsor or the earliest member. */
    private void leave(Conference cf, long uid) {
        cf.live.remove(uid);
        byte[] id = longs(cf.id);
        for (long other : cf.live.keySet()) {
            push(other, 4, 1, 5, concat(id, longs(uid)));
        }
        if (cf.host == uid && !cf.live.isEmpty()) {
            cf.host = cf.live.containsKey(cf.sponsor) ? cf.sponsor : cf.live.keySet().iterator().next();
            for (long other : cf.live.keySet()) {
                push(other, 4, 1, 27, concat(id, longs(cf.host)));
            }
        }
    }
}
