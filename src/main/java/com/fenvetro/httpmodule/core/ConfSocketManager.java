package com.fenvetro.httpmodule.core;

import com.fenvetro.httpmodule.core.log.SocketLogger;
import com.fenvetro.httpmodule.packet.CountPacket;
import com.fenvetro.httpmodule.packet.Packet;
import com.fenvetro.httpmodule.packet.PrivateChatPacket;
import com.fenvetro.httpmodule.packet.WebRtcInvitationPacket;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Session side of the chat socket: holds the AES key of the current connection, pairs each
 * operation result (-1/x) with the packet it answers, and hands received packets to EventBus.
 * Conference packets that arrive before the conference screen is ready are held back until it
 * calls enqueueMessage(null) with ready set.
 */
public class ConfSocketManager {
    private static final String TAG = "ConfSocketManager";

    /**
     * Incoming call invitation parked while the app is in the background, so the call screen can
     * be opened on the next resume.
     */
    public static WebRtcInvitationPacket pendingInvitation;

    /**
     * Session key, MD5 of the DH shared secret. Null while no key exchange has finished.
     */
    public volatile byte[] aesKey;

    /**
     * True while the conference screen listens for conference packets.
     */
    public volatile boolean ready;

    private final List<Packet> heldPackets = new ArrayList<>();

    private static final ConfSocketManager INSTANCE = new ConfSocketManager();

    private ConfSocketManager() {
    }

    public static ConfSocketManager getInstance() {
        return INSTANCE;
    }

    /**
     * Posts a received packet, or holds a conference packet while the conference screen is not
     * ready. A null packet only releases the held ones once ready.
     */
    public void enqueueMessage(Packet packet) {
        List<Packet> release;
        synchronized (heldPackets) {
            if (packet != null) {
                if (packet.getMsgType() == 4 && !ready) {
                    heldPackets.add(packet);
                    return;
                }
                release = new ArrayList<>(heldPackets.size() + 1);
                if (ready) {
                    release.addAll(heldPackets);
                    heldPackets.clear();
                }
                release.add(packet);
            } else {
                if (!ready) {
                    return;
                }
                release = new ArrayList<>(heldPackets);
                heldPackets.clear();
            }
        }
        for (Packet p : release) {
            EventBus.getDefault().post(p);
        }
    }

    /**
     * The conference screen is gone: stop holding for it and forget what was held.
     */
    public void reset() {
        synchronized (heldPackets) {
            ready = false;
            heldPackets.clear();
        }
    }

    /**
     * Read receipt (5/2/1) for one message id.
     */
    public void sendStringPacket(String msgId) {
        if (msgId == null) {
            return;
        }
        Packet packet = new Packet();
        packet.msg_type = 5;
        packet.sub_type1 = 2;
        packet.sub_type2 = 1;
        packet.body = msgId.getBytes();
        SocketManager.getInstance().sendPacket(packet);
    }

    /**
     * A sent packet got no result in time, or could not be sent: chat messages are marked failed
     * for the service; a failed handshake restarts the connection.
     */
    public void handleSendFailedPacket(Packet packet) {
        if (packet == null) {
            return;
        }
        packet.isSendFail = true;
        if (packet.getMsgType() == 5 && packet.getSubType1() == 1) {
            SocketLogger.error(TAG, "handshake packet failed", String.valueOf(packet.getSubType2()));
            SocketManager.getInstance().requestReconnect(true);
        } else if ((packet.getMsgType() == 2 || packet.getMsgType() == 3) && packet.getSubType1() == 2) {
            EventBus.getDefault().post(packet);
        }
    }

    /**
     * Called for every operation result with the packet it answers (null when nothing with that
     * req_id is waiting).
     */
    public void onSendSuccess(Packet received, Packet request) {
        if (received == null || request == null) {
            SocketLogger.debug(TAG, "result without a waiting request", String.valueOf(received));
            return;
        }
        if (received.getSubType1() != 1) {
            onSendFailed(received, request);
            return;
        }
        byte type = request.getMsgType();
        byte sub1 = request.getSubType1();
        byte sub2 = request.getSubType2();
        request.isSendFail = false;
        if (type == 5 && sub1 == 1 && sub2 == 2) {
            SocketManager.getInstance().onAuthenticated();
        } else if (type == 5 && sub1 == 2 && sub2 == 2) {
            postUnreadMessages(new CountPacket(received));
        } else if (type == 5 && sub1 == 2 && sub2 == 7) {
            if (request instanceof PrivateChatPacket) {
                PrivateChatPacket chatPacket = (PrivateChatPacket) request;
                // parses the call record and stores it as a chat line
                new PrivateChatPacket(received, chatPacket.other_id != 0 ? chatPacket.other_id : chatPacket.id);
            }
        } else if (type == 5 && sub1 == 2 && sub2 == 6) {
            // recall done: the service reloads the recalled message
            EventBus.getDefault().post(request);
        } else if (type == 4 && sub1 == 1 && sub2 == 1) {
            // join accepted: the result body is the conference info, handed on as a 4/1/1 packet
            synchronized (heldPackets) {
                heldPackets.clear();
            }
            request.body = received.body;
            request.body_length = received.body == null ? 0 : received.body.length;
            request.isUpdate = true;
            EventBus.getDefault().post(request);
        } else if (type == 2 || type == 3) {
            request.msg_id = received.getMsgId();
            request.isUpdate = true;
            if (sub1 == 2 || sub2 == 1) {
                EventBus.getDefault().post(request);
            }
        }
    }

    private void onSendFailed(Packet received, Packet request) {
        byte code = received.getSubType2();
        SocketLogger.error(TAG, "operation failed", String.valueOf(code), request.toString());
        if (request.getMsgType() == 5 && request.getSubType1() == 1 && request.getSubType2() == 2 || code == 3) {
            SocketManager.getInstance().onAuthFailed();
            return;
        }
        if (code == -2) {
            SocketManager.getInstance().requestReconnect(true);
        }
        if ((request.getMsgType() == 2 || request.getMsgType() == 3) && request.getSubType1() == 2) {
            handleSendFailedPacket(request);
        }
        EventBus.getDefault().post(received);
    }

    /**
     * Turns each record of the unread pull into the packet the server would have pushed live
     * (private 2/2/x or group 3/2/x) and posts it.
     */
    private void postUnreadMessages(CountPacket countPacket) {
        int count = countPacket.getCount();
        ByteBuffer data = ByteBuffer.wrap(countPacket.getData());
        SocketLogger.debug(TAG, "unread messages", String.valueOf(count));
        try {
            for (int i = 0; i < count && data.remaining() > 0; i++) {
                byte kind = data.get();
                int payloadStart = data.position();
                switch (kind) {
                    case 1:
                        int textLength = data.getShort() & 0xFFFF;
                        data.position(data.position() + textLength);
                        break;
                    case 2:
                        data.position(data.position() + 9);
                        break;
                    case 3:
                        data.position(data.position() + 12);
                        break;
                    case 4:
                        data.position(data.position() + 12);
                        int nameLength = data.getShort() & 0xFFFF;
                        data.position(data.position() + nameLength);
                        break;
                    default:
                        SocketLogger.error(TAG, "unknown unread record type", String.valueOf(kind));
                        return;
                }
                byte[] payload = Arrays.copyOfRange(data.array(), payloadStart, data.position());
                long from = data.getLong();
                long serverTime = data.getLong();
                byte belong = data.get();
                long unit = data.getLong();
                byte[] msgId = new byte[data.getShort() & 0xFFFF];
                data.get(msgId);

                ByteArrayOutputStream body = new ByteArrayOutputStream();
                Packet packet = new Packet();
                packet.msg_type = belong == 2 ? (byte) 3 : (byte) 2;
                packet.sub_type1 = 2;
                packet.sub_type2 = (byte) (kind * 2);
                if (belong == 2) {
                    body.write(packet.longToBytes(unit));
                }
                body.write(packet.longToBytes(from));
                body.write(packet.longToBytes(serverTime));
                body.write(payload);
                body.write(msgId);
                packet.body = body.toByteArray();
                packet.body_length = packet.body.length;
                enqueueMessage(packet);
            }
        } catch (Exception e) {
            SocketLogger.error(TAG, "unread records cut short", e.toString());
        }
    }
}
