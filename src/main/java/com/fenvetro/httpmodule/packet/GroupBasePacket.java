/*
 * Base for group packets: reads the group id from the first 8 body bytes and maps the raw
 * sub_type1 and sub_type2 codes to a MessageCategory and a GroupEventType. Subclass constructors
 * call these getters and store the results in the public fields. The category is cached after it
 * is first computed, but the event type is recomputed from sub_type2 on every call and overwrites
 * its field.
 */
package com.fenvetro.httpmodule.packet;

import com.fenvetro.httpmodule.message.type.GroupEventType;
import com.fenvetro.httpmodule.message.type.MessageCategory;

import java.util.Arrays;

public class GroupBasePacket extends Packet {
    public long group_id;
    public MessageCategory socketMsgSubType1;
    public GroupEventType socketMsgSubType2;
    private static final long serialVersionUID = 2234714040834850904L;

    public GroupBasePacket(Packet packet) {
        super(packet);
    }

    public long getGroupId() {
        // A zero or negative id counts as not yet read; a body shorter than 8 bytes leaves it 0.
        if (group_id > 0) {
            return group_id;
        }
        if (body != null && body.length >= 8) {
            byte[] groupid = Arrays.copyOf(body, 8);
            group_id = bytesToLong(groupid);
        }
        return group_id;
    }

    public MessageCategory getSocketMsgSubType1() {
        if (socketMsgSubType1 != null) {
            return socketMsgSubType1;
        }
        // Code 2 is Message and 1 is Control; any other value becomes UnKnow, and the result stays
        // cached even if sub_type1 changes later.
        if (sub_type1 == 2) {
            socketMsgSubType1 = MessageCategory.Message;
        } else if (sub_type1 == 1) {
            socketMsgSubType1 = MessageCategory.Control;
        } else {
            socketMsgSubType1 = MessageCategory.UnKnow;
        }
        return socketMsgSubType1;
    }

    public GroupEventType getSocketMsgSubType2() {
        // There is no cache check, so a value assigned directly to socketMsgSubType2 is replaced
        // here; a Message category always yields UnKnow.
        if (MessageCategory.Control == getSocketMsgSubType1()) {
            // Codes 1 to 10 each map to one event; e.g. sub_type1 1 with sub_type2 9 gives
            // GroupModifyName, while 11 gives UnKnow.
            switch (sub_type2) {
                case 1:
                    socketMsgSubType2 = GroupEventType.GroupAddContact;
                    break;
                case 2:
                    socketMsgSubType2 = GroupEventType.GroupDissolution;
                    break;
                case 3:
                    socketMsgSubType2 = GroupEventType.GroupContactOut;
                    break;
                case 4:
                    socketMsgSubType2 = GroupEventType.GroupManagerOut;
                    break;
                case 5:
                    socketMsgSubType2 = GroupEventType.GroupContactInvited;
                    break;
                case 6:
                    socketMsgSubType2 = GroupEventType.GroupInvitationContact;
                    break;
                case 7:
                    socketMsgSubType2 = GroupEventType.GroupDeleteContact;
                    break;
                case 8:
                    socketMsgSubType2 = GroupEventType.GroupAnnouncement;
                    break;
                case 9:
                    socketMsgSubType2 = GroupEventType.GroupModifyName;
                    break;
                case 10:
                    socketMsgSubType2 = GroupEventType.GroupModifyImage;
                    break;
                default:
                    socketMsgSubType2 = GroupEventType.UnKnow;
                    break;
            }
        } else {
            socketMsgSubType2 = GroupEventType.UnKnow;
        }
        return socketMsgSubType2;
    }

    @Override
    public byte[] serialize() {
        return super.serialize();
    }
}
