/*
 * Builds and reads a message-id packet whose body is one id-type byte (2 for group, anything else
 * friend), the 8-byte big-endian peer id, then the message id in the platform default charset. The
 * outgoing constructor fixes the header to type 5 with sub-types 2 and 6. serialize lays out the
 * body and then hands framing and encryption to Packet.serialize. On the receiving side,
 * parseGroupMessage decodes the same layout from the body, while loadGroupMessage uses the
 * packet's own fields. Both pass the id to the group or private chat store and return a
 * TGroupChatMessage, or null.
 */
package com.fenvetro.httpmodule.packet;

import android.text.TextUtils;

import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;
import com.fenvetro.databasemodule.room.entity.TPrivateChatMessage;
import com.fenvetro.databasemodule.room.manager.GroupChatMessageRepo;
import com.fenvetro.databasemodule.room.manager.PrivateChatManager;

import java.util.Arrays;

/**
 * 消息包，按 id_type 区分好友或群组.
 */
public class GroupChatPacket extends Packet {
    private static final long serialVersionUID = 2202561983816084409L;

    /**
     * id 类型 1.好友, 2.群组
     */
    public byte id_type;

    /**
     * 好友或群组id
     */
    public long id;

    /**
     * 群聊消息.
     *
     * @param is_group   是否群组
     * @param other_id   对方id
     * @param msg_id     消息id
     */
    public GroupChatPacket(boolean is_group, long other_id, String msg_id) {
        this.id_type = is_group ? (byte) 2 : (byte) 1;
        this.id = other_id;
        this.msg_id = msg_id;
        this.msg_type = 0x05;
        this.sub_type1 = 2;
        this.sub_type2 = 6;
    }

    /**
     * 序列化.
     *
     * @see Packet#serialize()
     */
    @Override
    public byte[] serialize() {
        // Returns null instead of a frame when there is no message id or the peer id is 0, so
        // callers must handle a null result.
        if (TextUtils.isEmpty(this.msg_id) || id == 0) {
            return null;
        }
        // 转消息id为byte数组
        byte[] msgIdBytes = msg_id.getBytes();
        byte[] otherIdBytes = longToBytes(id);

        // For msg_id "abc" the body is 1 + 8 + 3 = 12 bytes: id_type at 0, the id at 1 to 8, and
        // the id text from 9.
        this.body = new byte[msgIdBytes.length + 1 + 8];
        this.body[0] = id_type;

        System.arraycopy(otherIdBytes, 0, this.body, 1, 8);

        System.arraycopy(msgIdBytes, 0, this.body, 9, msgIdBytes.length);

        return super.serialize();
    }

    /**
     * 群聊消息.
     *
     * @param packet 包
     */
    public GroupChatPacket(Packet packet) {
        super(packet);
    }

    /**
     * 解析消息.
     *
     * @return 对应的消息，没有时为 null
     */
    public TGroupChatMessage parseGroupMessage() {
        if (this.body == null || this.body.length == 0) {
            return null;
        }

        boolean isGroupMessage = this.body[0] == (byte) 2;
        String msgId = "";
        // Bodies of 1 to 8 bytes hold no complete peer id and give null. A body of exactly 9 bytes
        // leaves msgId empty, which also ends in null.
        if (this.body.length < 1 + 8) return null;
        byte[] otherIdBytes = Arrays.copyOfRange(this.body, 1, 9);
        long otherId = bytesToLong(otherIdBytes);
        if (this.body.length > 1 + 8) {
            msgId = new String(Arrays.copyOfRange(this.body, 9, this.body.length));
        }

        if (!TextUtils.isEmpty(msgId)) {
            if (isGroupMessage) {
                return GroupChatMessageRepo.deleteReBackMessage(msgId);
            } else {
                TPrivateChatMessage privateMsg = PrivateChatManager.deleteRetractMessage(msgId);
                if (privateMsg == null) return null;
                return new TGroupChatMessage(privateMsg);
            }
        }
        return null;
    }

    public TGroupChatMessage loadGroupMessage() {
        if (!TextUtils.isEmpty(msg_id)) {
            // Only id_type 2 goes to the group store; a private result is converted so both paths
            // return the same type.
            if (id_type == 2) {
                return GroupChatMessageRepo.deleteReBackMessage(msg_id);
            } else {
                TPrivateChatMessage privateMsg = PrivateChatManager.deleteRetractMessage(msg_id);
                if (privateMsg == null) return null;
                return new TGroupChatMessage(privateMsg);
            }
        } else {
            LogUtil.logDebug("TAG", "handleSelfMessage: msgid == null");
        }
        return null;
    }
}
