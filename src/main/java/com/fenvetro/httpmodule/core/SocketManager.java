package com.fenvetro.httpmodule.core;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.commonmodule.security.CryptoHelper;
import com.fenvetro.commonmodule.security.DiffieHellman;
import com.fenvetro.httpmodule.api.ApiUrls;
import com.fenvetro.httpmodule.api.NetworkUtils;
import com.fenvetro.httpmodule.core.connection.Connection;
import com.fenvetro.httpmodule.core.error.RequestException;
import com.fenvetro.httpmodule.core.listener.MessageListener;
import com.fenvetro.httpmodule.core.log.SocketLogger;
import com.fenvetro.httpmodule.core.message.Message2;
import com.fenvetro.httpmodule.core.message.request.BaseRequest;
import com.fenvetro.httpmodule.core.params.ParamsHolder;
import com.fenvetro.httpmodule.core.reconnect.DefaultReconnection;
import com.fenvetro.httpmodule.heartbeat.HeartBeatManager;
import com.fenvetro.httpmodule.io.StreamManager;
import com.fenvetro.httpmodule.packet.Packet;
import com.fenvetro.httpmodule.timeout.RequestTimeoutManager;
import com.fenvetro.httpmodule.utils.UserUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The chat socket (plain TCP). One connection at a time: connect, DH key exchange (5/1/1), token
 * identity (5/1/2), then unread pull (5/2/2) and heartbeat (5/1/3); lost connections are retried
 * through DefaultReconnection. Frames are read and written by StreamManager; every received
 * packet goes to the listeners and, through ConfSocketManager, to EventBus.
 * All state changes run one after another on a single worker thread.
 */
public class SocketManager implements Connection, ParamsHolder {
    private static final String TAG = "SocketManager";

    private static final int STATUS_CLOSED = 0;
    private static final int STATUS_CONNECTING = 1;
    /** TCP is up, the key exchange is running. */
    private static final int STATUS_CONNECTED = 2;
    /** Key agreed, identity not (yet) accepted, e.g. no token before login. */
    private static final int STATUS_KEYED = 3;
    /** Identity accepted: packets may be sent. */
    private static final int STATUS_READY = 4;

    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final long HANDSHAKE_TIMEOUT = 10 * 1000;
    /** Wait before the first retry; it doubles with each failed attempt up to RETRY_INTERVAL_MAX. */
    private static final long RETRY_INTERVAL = 3 * 1000;
    private static final long RETRY_INTERVAL_MAX = 60 * 1000;
    /** A keyed connection left waiting for a token longer than this is opened afresh. */
    private static final long KEYED_IDLE_LIMIT = 30 * 1000;
    /** Same limit as RequestTimeoutManager. */
    private static final long WAIT_LIMIT = 10 * 1000;

    private static final SocketManager INSTANCE = new SocketManager();

    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "thread_socket");
        thread.setDaemon(true);
        return thread;
    });
    private final List<WaitingPacket> waitingPackets = new ArrayList<>();
    private final HeartBeatManager heartBeatManager;
    private final RequestTimeoutManager timeoutManager;
    private final DefaultReconnection reconnection;

    private volatile int status = STATUS_CLOSED;
    private volatile boolean autoReconnect;
    private volatile boolean tearingDown;
    private volatile int session;
    private volatile long lastAttempt;
    private volatile int failedAttempts;
    private volatile long keyedAt;
    /** The identity of the current connection has been sent. */
    private volatile boolean authSent;
    private volatile Message2 address;
    private volatile Socket socket;
    private volatile StreamManager streamManager;
    private volatile DiffieHellman diffieHellman;

    private SocketManager() {
        heartBeatManager = new HeartBeatManager(this, this);
        timeoutManager = new RequestTimeoutManager(this);
        reconnection = new DefaultReconnection();
        reconnection.attach(this);
    }

    public static SocketManager getInstance() {
        return INSTANCE;
    }

    /**
     * Connects to the configured server (no-op while connected or connecting).
     */
    public void connect() {
        connect(new Message2(ApiUrls.getSocketHost(), ApiUrls.getSocketPort()));
    }

    /**
     * Connects to the given address. On a connection that is keyed but still waiting for a token,
     * the identity is sent now.
     */
    public void connect(Message2 message2) {
        address = message2;
        autoReconnect = true;
        worker.execute(() -> {
            if (status == STATUS_KEYED) {
                if (System.currentTimeMillis() - keyedAt < KEYED_IDLE_LIMIT) {
                    authenticate();
                    return;
                }
                dropSession();
            }
            if (claimConnecting()) {
                openSession();
            }
        });
    }

    /**
     * True once the server has accepted the identity, so packets can be sent.
     */
    public boolean isConnected() {
        return status == STATUS_READY;
    }

    /**
     * Closes the connection and stops reconnecting (logout).
     */
    public void disconnect() {
        autoReconnect = false;
        notifyStatusChanged(false);
        worker.execute(() -> {
            dropSession();
            failWaiting(true);
        });
    }

    /**
     * Same as disconnect, for the service shutting down.
     */
    public void close() {
        disconnect();
    }

    /**
     * Drops the current connection and, when asked, opens a new one.
     */
    public void requestReconnect(boolean reconnect) {
        if (reconnect) {
            setAutoReconnect(true);
        } else {
            disconnect();
        }
    }

    public void send(Packet packet) {
        sendPacket(packet);
    }

    public void sendMessage(Packet packet) {
        sendPacket(packet);
    }

    /**
     * Sends now when the connection is ready, else keeps the packet until it is (for at most
     * 10 s, then it counts as failed).
     */
    public void sendPacket(Packet packet) {
        if (packet == null) {
            return;
        }
        if (status == STATUS_READY && write(packet)) {
            return;
        }
        if (!autoReconnect) {
            ConfSocketManager.getInstance().handleSendFailedPacket(packet);
            return;
        }
        synchronized (waitingPackets) {
            if (status == STATUS_READY && write(packet)) {
                return;
            }
            waitingPackets.add(new WaitingPacket(packet));
        }
        worker.schedule(() -> failWaiting(false), WAIT_LIMIT + 100, TimeUnit.MILLISECONDS);
    }

    // ---- Connection ----

    @Override
    public void send(BaseRequest data) {
        if (data instanceof Packet) {
            sendPacket((Packet) data);
        } else if (data != null) {
            send(data.serialize());
        }
    }

    @Override
    public void send(byte[] data) {
        StreamManager manager = streamManager;
        if (manager != null && status >= STATUS_CONNECTED) {
            manager.enqueueWrite(data);
        }
    }

    /**
     * true: the connection is broken (read error, missed heartbeats), open a new one.
     * false: stop reconnecting.
     */
    @Override
    public void setAutoReconnect(boolean autoReconnect) {
        if (tearingDown) {
            // our own teardown makes the reader report its closed stream
            return;
        }
        if (!autoReconnect) {
            this.autoReconnect = false;
            notifyStatusChanged(false);
            return;
        }
        if (!this.autoReconnect) {
            return;
        }
        worker.execute(() -> {
            if (status == STATUS_CONNECTING) {
                return;
            }
            dropSession();
            notifyStatusChanged(true);
        });
    }

    @Override
    public InputStream getInputStream() {
        try {
            Socket current = socket;
            return current == null ? null : current.getInputStream();
        } catch (IOException e) {
            SocketLogger.error(TAG, "getInputStream", e.toString());
            return null;
        }
    }

    @Override
    public OutputStream getOutputStream() {
        try {
            Socket current = socket;
            return current == null ? null : current.getOutputStream();
        } catch (IOException e) {
            SocketLogger.error(TAG, "getOutputStream", e.toString());
            return null;
        }
    }

    @Override
    public void reconnect() throws RequestException {
        if (address == null) {
            throw new RequestException("no server address");
        }
        if (claimConnecting()) {
            worker.execute(this::openSession);
        }
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public HeartBeatManager getOptions() {
        return heartBeatManager;
    }

    @Override
    public boolean canReconnect() {
        return autoReconnect && status == STATUS_CLOSED && address != null
                && System.currentTimeMillis() - lastAttempt >= retryInterval() && networkAvailable();
    }

    @Override
    public void addListener(MessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(MessageListener listener) {
        listeners.remove(listener);
    }

    // ---- ParamsHolder ----

    @Override
    public void setListener(MessageListener listener) {
        addListener(listener);
    }

    /**
     * Frames parsed by the reader arrive here ("action_read_complete").
     */
    @Override
    public void put(String key, Serializable serializable) {
        if (tearingDown || !(serializable instanceof Packet)) {
            return;
        }
        Packet packet = (Packet) serializable;
        if (packet.version == null) {
            // bad CRC: the frame was left unparsed
            return;
        }
        Message2 message2 = address;
        for (MessageListener listener : listeners) {
            listener.onRequestSent(message2, packet);
        }
        byte type = packet.getMsgType();
        if (type == 5 && packet.getSubType1() == 1 && packet.getSubType2() == 1) {
            onPeerKey(packet, session);
        } else if (type == 5 && packet.getSubType1() == 1 && packet.getSubType2() == 3) {
            SocketLogger.debug(TAG, "heartbeat answered");
        } else if (type == -1) {
            for (MessageListener listener : listeners) {
                listener.onRequestFinished(message2, packet);
            }
        } else {
            ConfSocketManager.getInstance().enqueueMessage(packet);
            if (type == 5 && packet.getSubType1() == 1 && packet.getSubType2() == 4) {
                // forced offline (password changed or signed in elsewhere): do not come back
                disconnect();
            }
        }
    }

    // ---- session ----

    private synchronized boolean claimConnecting() {
        if (status != STATUS_CLOSED) {
            return false;
        }
        status = STATUS_CONNECTING;
        return true;
    }

    /**
     * Worker thread. Opens the TCP connection and starts the key exchange.
     */
    private void openSession() {
        lastAttempt = System.currentTimeMillis();
        Socket newSocket = new Socket();
        try {
            newSocket.connect(resolveAddress(address), CONNECT_TIMEOUT);
            newSocket.setTcpNoDelay(true);
        } catch (IOException | RuntimeException e) {
            SocketLogger.error(TAG, "connect failed", e.toString());
            failedAttempts++;
            closeQuietly(newSocket);
            status = STATUS_CLOSED;
            postNetworkState(false);
            if (autoReconnect) {
                notifyStatusChanged(true);
            }
            return;
        }
        int current = ++session;
        authSent = false;
        socket = newSocket;
        status = STATUS_CONNECTED;
        StreamManager manager = new StreamManager(this, this);
        streamManager = manager;
        manager.start();

        DiffieHellman dh = new DiffieHellman();
        diffieHellman = dh;
        Packet packet = new Packet();
        packet.msg_type = 5;
        packet.sub_type1 = 1;
        packet.sub_type2 = 1;
        packet.body = dh.getPublicKey().toByteArray();
        manager.enqueueWrite(packet.serialize());
        SocketLogger.debug(TAG, "connected, key sent", String.valueOf(current));
        worker.schedule(() -> {
            if (session == current && status == STATUS_CONNECTED) {
                SocketLogger.error(TAG, "no key from the server");
                dropSession();
                notifyStatusChanged(autoReconnect);
            }
        }, HANDSHAKE_TIMEOUT, TimeUnit.MILLISECONDS);
    }

    /**
     * Reader thread: the key is set before any encrypted frame can be read.
     */
    private void onPeerKey(Packet packet, int current) {
        DiffieHellman dh = diffieHellman;
        if (dh == null || packet.body == null || status != STATUS_CONNECTED) {
            return;
        }
        dh.setPeerPublicKey(new BigInteger(1, packet.body));
        byte[] secret = dh.getSharedSecret().toByteArray();
        if (secret.length > 1 && secret[0] == 0) {
            secret = Arrays.copyOfRange(secret, 1, secret.length);
        }
        ConfSocketManager.getInstance().aesKey = CryptoHelper.md5(secret);
        keyedAt = System.currentTimeMillis();
        status = STATUS_KEYED;
        worker.execute(() -> {
            if (session == current) {
                authenticate();
            }
        });
    }

    /**
     * Worker thread. Sends 0x01 (Android) + token once a token exists.
     */
    private void authenticate() {
        String token = UserAppParams.getToken();
        StreamManager manager = streamManager;
        if (status != STATUS_KEYED || manager == null || token.isEmpty() || authSent) {
            return;
        }
        authSent = true;
        byte[] tokenBytes = token.getBytes();
        Packet packet = new Packet();
        packet.msg_type = 5;
        packet.sub_type1 = 1;
        packet.sub_type2 = 2;
        packet.body = new byte[tokenBytes.length + 1];
        packet.body[0] = 1;
        System.arraycopy(tokenBytes, 0, packet.body, 1, tokenBytes.length);
        byte[] frame = packet.serialize();
        timeoutManager.addRequest(packet);
        manager.enqueueWrite(frame);
    }

    /**
     * The identity was accepted: announce the connection, pull unread messages, start the
     * heartbeat and send what waited.
     */
    void onAuthenticated() {
        worker.execute(() -> {
            if (status != STATUS_KEYED) {
                return;
            }
            status = STATUS_READY;
            failedAttempts = 0;
            SocketLogger.debug(TAG, "identity accepted");
            postNetworkState(true);
            Packet pull = new Packet();
            pull.msg_type = 5;
            pull.sub_type1 = 2;
            pull.sub_type2 = 2;
            write(pull);
            heartBeatManager.start();
            for (MessageListener listener : listeners) {
                listener.onConnected(address);
            }
            List<WaitingPacket> waiting;
            synchronized (waitingPackets) {
                waiting = new ArrayList<>(waitingPackets);
                waitingPackets.clear();
            }
            long now = System.currentTimeMillis();
            for (WaitingPacket item : waiting) {
                if (now - item.queuedAt < WAIT_LIMIT) {
                    write(item.packet);
                } else {
                    ConfSocketManager.getInstance().handleSendFailedPacket(item.packet);
                }
            }
        });
    }

    /**
     * The token was refused: close, fetch a new token over HTTP, then connect again.
     */
    void onAuthFailed() {
        worker.execute(() -> {
            dropSession();
            UserUtil.refreshToken(result -> {
                if (result && autoReconnect) {
                    notifyStatusChanged(true);
                }
            });
        });
    }

    /**
     * Serializes and queues one packet; results are awaited for all but key exchange and
     * heartbeat.
     */
    private boolean write(Packet packet) {
        StreamManager manager = streamManager;
        if (manager == null) {
            return false;
        }
        byte[] frame = packet.serialize();
        if (frame == null) {
            return true;
        }
        boolean handshake = packet.getMsgType() == 5 && packet.getSubType1() == 1
                && (packet.getSubType2() == 1 || packet.getSubType2() == 3);
        if (!handshake) {
            timeoutManager.addRequest(packet);
        }
        manager.enqueueWrite(frame);
        return true;
    }

    /**
     * Worker thread. Closes the socket and both stream threads of the current connection.
     */
    private void dropSession() {
        boolean wasReady = status == STATUS_READY;
        tearingDown = true;
        try {
            session++;
            status = STATUS_CLOSED;
            ConfSocketManager.getInstance().aesKey = null;
            diffieHellman = null;
            closeQuietly(socket);
            socket = null;
            StreamManager manager = streamManager;
            streamManager = null;
            if (manager != null) {
                manager.stop();
            }
        } finally {
            tearingDown = false;
        }
        for (MessageListener listener : listeners) {
            listener.onConnectResult(address, false);
        }
        if (wasReady) {
            postNetworkState(false);
        }
    }

    /**
     * Packets that waited too long (or all, when the connection is given up) count as failed.
     */
    private void failWaiting(boolean all) {
        List<Packet> failed = new ArrayList<>();
        long now = System.currentTimeMillis();
        synchronized (waitingPackets) {
            Iterator<WaitingPacket> iterator = waitingPackets.iterator();
            while (iterator.hasNext()) {
                WaitingPacket item = iterator.next();
                if (all || now - item.queuedAt >= WAIT_LIMIT) {
                    failed.add(item.packet);
                    iterator.remove();
                }
            }
        }
        for (Packet packet : failed) {
            ConfSocketManager.getInstance().handleSendFailedPacket(packet);
        }
    }

    private void notifyStatusChanged(boolean reconnect) {
        for (MessageListener listener : listeners) {
            listener.onStatusChanged(address, reconnect);
        }
    }

    /**
     * In-app packet 6/1/0 (socket up) or 6/0/0 (socket down).
     */
    private void postNetworkState(boolean up) {
        Packet packet = new Packet();
        packet.msg_type = 6;
        packet.sub_type1 = up ? (byte) 1 : (byte) 0;
        packet.sub_type2 = 0;
        EventBus.getDefault().post(packet);
    }

    /**
     * The message holds the socket host (or a URL whose host is used, or "host:port"); the code
     * holds the port.
     */
    private InetSocketAddress resolveAddress(Message2 message2) {
        String host = message2.getMessage().trim();
        int port = message2.getCode();
        if (host.contains("://")) {
            host = URI.create(host).getHost();
        } else if (host.lastIndexOf(':') > 0) {
            int colon = host.lastIndexOf(':');
            if (port <= 0) {
                port = Integer.parseInt(host.substring(colon + 1));
            }
            host = host.substring(0, colon);
        }
        return new InetSocketAddress(host, port);
    }

    private long retryInterval() {
        return Math.min(RETRY_INTERVAL << Math.min(Math.max(failedAttempts - 1, 0), 5), RETRY_INTERVAL_MAX);
    }

    private boolean networkAvailable() {
        try {
            return NetworkUtils.isNetworkAvailable();
        } catch (RuntimeException e) {
            return true;
        }
    }

    private static void closeQuietly(Socket closing) {
        if (closing == null) {
            return;
        }
        try {
            closing.close();
        } catch (IOException e) {
            SocketLogger.error(TAG, "close", e.toString());
        }
    }

    private static class WaitingPacket {
        final Packet packet;
        final long queuedAt = System.currentTimeMillis();

        WaitingPacket(Packet packet) {
            this.packet = packet;
        }
    }
}
