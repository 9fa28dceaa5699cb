/*
 * Builds the join-conference request and decodes the server's conference description with the same
 * class. For sending, the setters and the Context constructors set microphone, camera, join mode,
 * code or id and password, and serialize lays these out as an 11-byte header followed by the
 * password. For receiving, each getter reads one field of the reply at an offset shifted by the
 * 2-byte title length, so most of them call getNameLength before indexing. Decoded values are
 * cached on first use. The member and invitee sections sit after the title and member count and
 * are split into fixed-size records.
 */
package com.fenvetro.httpmodule.packet;

import android.content.Context;

import com.fenvetro.commonmodule.util.DateUtils;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.httpmodule.message.type.ConferenceEventType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 会议信息消息包
 * 客户端发送(加入会议): 是否开启语音(1) 是否开启镜头(1) 加入方式(1) 会议号或会议id(8) 密码
 * 服务器返回: 会议id(8) 会议号(8) 标题长度(2) 标题 主持人id(8) 发起者id(8) 开始时间(19)
 * 是否锁定(1) 是否全部静音(1) 是否全部关闭镜头(1) 与会人数(2)
 * 与会人员(每人10字节: 用户id(8) 音频状态(1) 视频状态(1)) 被邀请人id(每人8字节)
 */
public class ConferenceInfoPacket extends ConferenceControlPacket implements Serializable {

    private static final long serialVersionUID = 7683042499517269298L;

    /**
     * Sent as body byte 0. It defaults to on unless changed by a setter or by the stored micro
     * preference.
     */
    private boolean voiced = true;
    /**
     * Sent as body byte 1. It defaults to on under the same rule as voiced.
     */
    private boolean camera = true;
    /**
     * Sent as body byte 2. serialize writes the code when it is 1 and the id for any other value,
     * 0 included.
     */
    private byte joinType;


    public void setVoiced(boolean voiced) {
        this.voiced = voiced;
    }

    public void setCamera(boolean camera) {
        this.camera = camera;
    }

    public void setJoinType(byte joinType) {
        this.joinType = joinType;
    }

    /**
     * Optional password that serialize appends from byte 11 on; null adds nothing.
     */
    public String cf_pwd;

    public void setPwd(String pwd) {
        this.cf_pwd = pwd;
    }

    /**
     * Join by code. sub_type2 1 is the number getSocketMsgSubType2 maps to ConferenceAdd, so the
     * raw and cached forms agree.
     */
    public ConferenceInfoPacket(String conferenceCode) {
        super(conferenceCode);
        this.sub_type2 = 1;
        this.socketMsgSubType2 = ConferenceEventType.ConferenceAdd;
    }

    /**
     * Join by id, tagged the same way as the code constructor.
     */
    public ConferenceInfoPacket(long conferenceId) {
        super(conferenceId);
        this.sub_type2 = 1;
        this.socketMsgSubType2 = ConferenceEventType.ConferenceAdd;
    }

    /**
     * Copies the id through packet.getConferenceId, which can decode it from that packet's body,
     * so the id is present even if the source had not cached it.
     */
    public ConferenceInfoPacket(ConferenceControlPacket packet) {
        super(packet);
        this.cf_id = packet.getConferenceId();
    }

    @Override
    public long getConferenceId() {
        if (cf_id > 0) return cf_id;
        if (body != null && body.length >= 8) {
            cf_id = ConferenceControlPacket.bytesToLong(Arrays.copyOf(body, 8));
        }
        return cf_id;
    }

    /**
     * Reads the 8-byte code at body offsets 8 to 15 with the platform default charset. It then
     * returns through the parent, so a body shorter than 16 bytes yields an empty string rather
     * than null.
     */
    @Override
    public String getConferenceCode() {
        if (cf_code != null) return cf_code;
        if (body != null && body.length >= 16) {
            cf_code = new String(Arrays.copyOfRange(body, 8, 16));
        }
        return super.getConferenceCode();
    }

    /**
     * Title byte count taken from body offsets 16 and 17; every later offset is shifted by it.
     */
    private short nameLength;

    /**
     * A length of 0 is not treated as known, so an empty title is re-read from the body on every
     * call.
     */
    public short getNameLength() {
        if (nameLength > 0) return nameLength;
        if (body != null && body.length >= 18) {
            nameLength = ConferenceControlPacket.bytesToShort(Arrays.copyOfRange(body, 16, 18));
        }
        return nameLength;
    }

    private String name;

    /**
     * Title bytes start at offset 18. If the body holds fewer than 18 plus the length bytes, the
     * result is an empty string.
     */
    public String getName() {
        if (name != null) return name;
        short nameLen = getNameLength();
        if (nameLen > 0 && body != null && body.length >= 18 + nameLen) {
            name = new String(Arrays.copyOfRange(body, 18, 18 + nameLen));
        }
        return name == null ? "" : name;
    }

    private long host;

    /**
     * The host id sits right after the title: with a 6-byte title it occupies offsets 24 to 31.
     */
    public long getHost() {
        if (host > 0) return host;
        if (body != null && body.length >= (26 + getNameLength())) {
            this.host = ConferenceControlPacket.bytesToLong(Arrays.copyOfRange(body, 18 + getNameLength(), 26 + getNameLength()));
        }
        return host;
    }

    private long sponsor;

    /**
     * The sponsor id follows the host: with a 6-byte title it occupies offsets 32 to 39.
     */
    public long getSponsor() {
        if (sponsor > 0) return sponsor;
        if (body != null && body.length >= (34 + getNameLength())) {
            this.sponsor = ConferenceControlPacket.bytesToLong(Arrays.copyOfRange(body, 26 + getNameLength(), 34 + getNameLength()));
        }
        return sponsor;
    }

    private String startTime;

    /**
     * The 19-character start time follows the sponsor, at offsets 40 to 58 for a 6-byte title. The
     * raw text is cached and passed through DateUtils.getLocalTime on every call.
     */
    public String getStartTime() {
        if (startTime != null) return DateUtils.getLocalTime(startTime);
        if (body != null && body.length >= (53 + getNameLength())) {
            this.startTime = new String(Arrays.copyOfRange(body, 34 + getNameLength(), 53 + getNameLength()));
        }
        return this.startTime == null ? "" : DateUtils.getLocalTime(startTime);
    }

    private Boolean locked;

    /**
     * Three single flag bytes follow the start time: locked, then mute-all, then camera-off-all. A
     * body too short for a flag reads as false here and in the next two getters.
     */
    public boolean isLocked() {
        if (locked != null) return locked;
        if (body != null && body.length >= (54 + getNameLength())) {
            this.locked = ConferenceControlPacket.byteToBoolean(body[53 + getNameLength()]);
        }
        return locked == null ? false : locked;
    }

    private Boolean muteAll;

    public Boolean isMuteAll() {
        if (muteAll != null) return muteAll;
        if (body != null && body.length >= (55 + getNameLength())) {
            this.muteAll = ConferenceControlPacket.byteToBoolean(body[54 + getNameLength()]);
        }
        return muteAll == null ? false : muteAll;
    }

    private Boolean closeCameraAll;

    public Boolean isCloseCameraAll() {
        if (closeCameraAll != null) return closeCameraAll;
        if (body != null && body.length >= (56 + getNameLength())) {
            this.closeCameraAll = ConferenceControlPacket.byteToBoolean(body[55 + getNameLength()]);
        }
        return closeCameraAll == null ? false : closeCameraAll;
    }

    private short memberLength;

    /**
     * Two-byte member count at offset 56 plus the title length. As with the title length, a count
     * of 0 is re-read on each call.
     */
    public short getMemberLength() {
        if (memberLength > 0) return memberLength;
        if (body != null && body.length >= (58 + getNameLength())) {
            memberLength = ConferenceControlPacket.bytesToShort(Arrays.copyOfRange(body, 56 + getNameLength(), 58 + getNameLength()));
        }
        return memberLength;
    }

    private byte[] members;

    /**
     * The member section is 10 bytes per member, starting at 58 plus the title length; with a
     * 6-byte title and 3 members it spans offsets 64 to 93. If the body is shorter, the method
     * returns null and caches nothing.
     */
    public byte[] getMembers() {
        if (members != null) return members;
        int nameLen = getNameLength();
        int members_length = getMemberLength();
        if (body != null && body.length >= 58 + nameLen + 10 * members_length) {
            members = Arrays.copyOfRange(body, 58 + nameLen, 58 + nameLen + 10 * members_length);
        }
        return members;
    }

    private List<ConferenceMember> memberList;

    /**
     * Splits the member section into 10-byte records: bytes 0 to 7 are the user id, byte 8 the
     * microphone flag and byte 9 the camera flag. For the second record those are bytes 10 to 17,
     * 18 and 19. A missing section gives an empty list, which is cached.
     */
    public List<ConferenceMember> getMemberList() {
        if (memberList != null) return memberList;
        if (getMembers() == null) {
            if (memberList == null) memberList = new ArrayList<ConferenceMember>();
        } else {
            memberList = new ArrayList<ConferenceMember>();
            for (int i = 1; i * 10 <= members.length; i++) {
                ConferenceMember member = new ConferenceMember();
                member.user_id = ConferenceControlPacket.bytesToLong(Arrays.copyOfRange(members, (i - 1) * 10, i * 10 - 2));
                member.micro = ConferenceControlPacket.byteToBoolean(members[i * 10 - 2]);
                member.camera = ConferenceControlPacket.byteToBoolean(members[i * 10 - 1]);
                memberList.add(member);
            }
            if (memberList == null) memberList = new ArrayList<ConferenceMember>();
        }
        return memberList;
    }

    private byte[] invited;

    /**
     * Whatever follows the member section is the invitee list; with a 6-byte title and 3 members
     * it starts at offset 94. A body that ends exactly there leaves this null.
     */
    public byte[] getInvited() {
        if (invited != null) return invited;
        int nameLen = getNameLength();
        int members_length = getMemberLength();
        if (body != null && (body.length > 58 + nameLen + 10 * members_length)) {
            invited = Arrays.copyOfRange(body, 58 + nameLen + 10 * members_length, body.length);
        }
        return invited;
    }

    private List<Long> invitedList;

    /**
     * Reads 8-byte user ids in order from the start of the invitee section. A missing section
     * gives an empty list.
     */
    public List<Long> getInvitedList() {
        if (invitedList != null) return invitedList;
        if (getInvited() == null) {
            invitedList = new ArrayList<Long>();
        } else {
            invitedList = new ArrayList<Long>();
            for (int i = 1; i * 8 < invited.length; i++) {
                Long user_id = ConferenceControlPacket.bytesToLong(Arrays.copyOfRange(invited, (i - 1) * 8, i * 8));
                invitedList.add(user_id);
            }
            if (invitedList == null) invitedList = new ArrayList<Long>();
        }
        return invitedList;
    }

    /**
     * One attendee decoded from a 10-byte member record. As a non-static inner class, each
     * instance also refers to the packet that created it.
     */
    public class ConferenceMember implements Serializable {
        private static final long serialVersionUID = -1522115890306109631L;

        long user_id;
        boolean micro;
        boolean camera;

        @Override
        public String toString() {
            return "CfMember{" +
                    "user_id=" + user_id +
                    ", micro=" + micro +
                    ", camera=" + camera +
                    '}';
        }

        public long getUserId() {
            return user_id;
        }

        public boolean isMicro() {
            return micro;
        }

        public boolean isCamera() {
            return camera;
        }
    }

    /**
     * Always rebuilds the body, replacing any received one. Bytes 0 to 2 hold voiced, camera and
     * joinType, bytes 3 to 10 the code or id, and the password bytes follow; a 3-byte password
     * gives a 14-byte body.
     */
    @Override
    public byte[] serialize() {
        int bodyLength = 11;
        if (cf_pwd != null) {
            bodyLength += cf_pwd.getBytes().length;
        }
        byte[] bodyBytes = new byte[bodyLength];
        bodyBytes[0] = ConferenceControlPacket.booleanToByte(voiced);
        bodyBytes[1] = ConferenceControlPacket.booleanToByte(camera);
        bodyBytes[2] = joinType;
        if (joinType == 1) {
            // Requires cf_code when joinType is 1. At most 8 code bytes are copied, and a shorter
            // code leaves the remaining slots zero.
            System.arraycopy(cf_code.getBytes(), 0, bodyBytes, 3, Math.min(cf_code.getBytes().length, 8));//8位会议号
        } else {
            // Any joinType other than 1 sends cf_id, which is 0 if the packet was created from a
            // code.
            byte[] conferenceIdBytes = ConferenceControlPacket.longToBytes(this.cf_id);
            System.arraycopy(conferenceIdBytes, 0, bodyBytes, 3, 8);
        }
        if (bodyLength > 11) {
            // Encoded with the platform default charset, the same encoding used for the length
            // computed above.
            byte[] pwdBytes = cf_pwd.getBytes();
            System.arraycopy(pwdBytes, 0, bodyBytes, 11, pwdBytes.length);
        }
        body = bodyBytes;
        return super.serialize();
    }

    /**
     * Reads the stored camera and micro preferences, defaulting to true when absent. The stored
     * values must be Boolean because of the cast.
     */
    public ConferenceInfoPacket(String conferenceCode, Context context) {
        super(conferenceCode);
        camera = (Boolean) SPUtils.getUserInfo(context, "camera", true);
        voiced = (Boolean) SPUtils.getUserInfo(context, "micro", true);
        this.sub_type2 = 1;
        this.socketMsgSubType2 = ConferenceEventType.ConferenceAdd;
    }

    /**
     * Id variant of the Context constructor, with the same preference reads.
     */
    public ConferenceInfoPacket(long conferenceId, Context context) {
        super(conferenceId);
        camera = (Boolean) SPUtils.getUserInfo(context, "camera", true);
        voiced = (Boolean) SPUtils.getUserInfo(context, "micro", true);
        this.sub_type2 = 1;
        this.socketMsgSubType2 = ConferenceEventType.ConferenceAdd;
    }

    public void setVoice(boolean voiced) {
        setVoiced(voiced);
    }

    /**
     * 1 joins by the 8-character conference code, 0 by the conference id.
     */
    public void setDeviceType(byte joinType) {
        setJoinType(joinType);
    }

    /**
     * Same effect as setDeviceType; both set joinType.
     */
    public void setType(byte joinType) {
        setJoinType(joinType);
    }

    public void setPassword(String password) {
        setPwd(password);
    }

    public String getConfCode() {
        return getConferenceCode();
    }

    /**
     * Builds a one-line description through the getters, so calling it also decodes and caches
     * those fields.
     */
    public String getSummary() {
        return "cf_id=" + getConferenceId() + ", cf_code=" + getConferenceCode() + ", name=" + getName()
                + ", host=" + getHost() + ", locked=" + isLocked() + ", members=" + getMemberList().size();
    }
}
