/*
 * Reads a conference-add packet lazily from the raw body bytes and also builds the outgoing join
 * request. Each getter returns its cached field when that is set; otherwise it slices the body at
 * an offset that shifts with the name length, stores the result and returns it, so later getters
 * call getCf_name_length first. The incoming layout is an 8-byte id, an 8-byte code, a 2-byte name
 * length n, the name, host, sponsor, a 19-byte start time, three flag bytes, a 2-byte member count
 * m, m records of 10 bytes, then 8-byte invited ids up to the end. getBodyByteArray writes a
 * different, shorter layout from the setter-filled fields.
 */
package com.fenvetro.httpmodule.socket.bean;

import com.fenvetro.commonmodule.util.DateUtils;
import com.fenvetro.httpmodule.socket.enums.ConferenceSubType2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConferenceCtAddPacket extends ConferenceControlPacket implements Serializable {
    private static final long serialVersionUID = 7683042499517269298L;
    private static final String TAG = ConferenceCtAddPacket.class.getSimpleName();
    /**
     * Zero means not yet read, so a sponsor parsed as 0 is read again on every call; the same
     * holds for the other numeric caches in this class.
     */
    private long cf_sponsor;
    //会议时间是 年-月-日-时-分-秒
    private String cf_start_time;

    /**
     * Raw member block of m records of 10 bytes, cut from the body by getCf_members;
     * getCfMemberList decodes it into cfMemberList.
     */
    private byte[] cf_members;
    private List<CfMember> cfMemberList;

    /**
     * Raw bytes after the member block; getCfInvitedList splits them into 8-byte user ids.
     */
    private byte[] cf_invited;
    private List<Long> cfInvitedList;

    /**
     * 在转换成主机序之后再来自行解析
     *
     * <pre>
     * get 方法
     *
     * 8 字节 cfId
     * 8 字节
     *
     * short:
     * 2 字节 name 长度
     *
     * 再加上长度
     * 8 个字节的 cf host
     *
     * 再来8个字节 cf_sponsor
     *
     * 再来 19 共识是 年-月-日-时-分-秒
     * 1个字节是否会议中被锁定
     * 1个字节是否全局静音
     * 1个字节是否全局关闭摄像头
     *
     *与会主机成员
     * 2个字节成员总数 n
     * 与会成员列表 n × 10个字节  (8个字节主机数user_id, 1个字节是否静音, 1个字节是否禁用摄像头)
     * 被邀数组
     * 总个数由总数据长度控制
     * </pre>
     */
    private Boolean cf_isLocked;
    /**
     * Boxed so that null can mean not yet read, which is distinct from a parsed false.
     */
    private Boolean cf_mute_all;
    private Boolean cf_close_camera_all;

    /**
     * Member count read from the two bytes at 56+n; 0 also serves as the unread marker.
     */
    private short cf_member_length;

    private short cf_name_length;
    private String cf_name;
    private long cf_host;
    /**
     * getBodyByteArray appends its bytes after the 11-byte header when it is non-null; getCf_pwd
     * returns an empty string for null.
     */
    public String cf_pwd;

    /*
     * 以下是创建时需要知晓的属性
     */

    /**
     * 进入会议后是否禁麦进入会议(true是不禁, false是禁)
     */
    private boolean voiced = true;
    /**
     * 进入会议后是否开启摄像头(true是开, false是关)
     */
    private boolean camera = true;
    /**
     * 加入房间方式
     * 0-少哟编号加入, 1-房间编号加入
     */
    private byte cf_join_type;

    /**
     * This constructor and the code constructor both set sub type 2 to 1 and the ConferenceAdd
     * enum; getBodyByteArray sends this id unless cf_join_type is 1.
     */
    public ConferenceCtAddPacket(long cf_id) {
        super(cf_id);
        this.sub_type2 = 1;
        this.socketMsgSubType2 = ConferenceSubType2.ConferenceAdd;
    }

    public void setVoiced(boolean voiced) {
        this.voiced = voiced;
    }

    public void setCamera(boolean camera) {
        this.camera = camera;
    }

    public void setCf_join_type(byte cf_join_type) {
        this.cf_join_type = cf_join_type;
    }

    public void setCf_pwd(String cf_pwd) {
        this.cf_pwd = cf_pwd;
    }

    public String getCf_pwd() {
        return cf_pwd == null ? "" : cf_pwd;
    }

    /**
     * Used with cf_join_type 1, where getBodyByteArray copies at most 8 bytes of this code instead
     * of the id.
     */
    public ConferenceCtAddPacket(String cf_code) {
        super(cf_code);
        this.sub_type2 = 1;
        this.socketMsgSubType2 = ConferenceSubType2.ConferenceAdd;
    }

    /**
     * Copies cf_id through the source packet's getCf_id, which may parse it from that packet's
     * body.
     */
    public ConferenceCtAddPacket(ConferenceControlPacket conferenceControlPacket) {
        super(conferenceControlPacket);

        cf_id = conferenceControlPacket.getCf_id();
    }

    public boolean isVoiced() {
        return voiced;
    }

    public boolean isCamera() {
        return camera;
    }

    public byte getCf_join_type() {
        return cf_join_type;
    }

    /**
     * When no positive id is held, reads the first 8 body bytes as the id; a body shorter than 8
     * bytes leaves the current value.
     */
    @Override
    public long getCf_id() {
        if (cf_id > 0) {
            return cf_id;
        }
        if (body == null) {
            return this.cf_id;
        }
        if (body.length < 8) {
            return this.cf_id;
        }
        this.cf_id = byteArrayToLong(Arrays.copyOf(body, 8));
        return this.cf_id;
    }

    /**
     * Decodes bytes 8 to 15 with the platform default charset into cf_code, then returns the
     * parent getter's result; once cf_code is non-null the body is not read again.
     */
    @Override
    public String getCf_code() {
        if (cf_code != null) {
            return cf_code;
        }
        if (body == null) {
            return super.getCf_code();
        }
        if (body.length < 16) {
            return super.getCf_code();
        }
        cf_code = new String(Arrays.copyOfRange(body, 8, 16));
        return super.getCf_code();
    }


    /**
     * Reads the two bytes at offsets 16 and 17, so the body needs at least 18 bytes. Every offset
     * after the name depends on this value, so a wrong length shifts all later fields.
     */
    public short getCf_name_length() {
        if (cf_name_length > 0) {
            return cf_name_length;
        }
        if (body == null) {
            return cf_name_length;
        }
        if (body.length < 18) {
            return cf_name_length;
        }
        cf_name_length = byteArrayToShort(Arrays.copyOfRange(body, 16, 18));
        return cf_name_length;
    }

    /**
     * The name occupies 18 up to 18+n. When the body is too short or n is 0, an empty string is
     * returned without caching, so a later call tries again. Example: with n=6 the name is bytes
     * 18 to 23.
     */
    public String getCf_name() {
        if (cf_name != null) {
            return cf_name;
        }
        int len = this.getCf_name_length();
        if (len > 0 && body != null && body.length >= 18 + len) {

            cf_name = new String(Arrays.copyOfRange(body, 18, 18 + len));

        }
        return cf_name == null ? "" : cf_name;
    }

    /**
     * The host follows the name: with n=6 it is bytes 24 to 31, and the sponsor is bytes 32 to 39.
     */
    public long getCf_host() {
        if (cf_host > 0) {
            return cf_host;
        }
        int name_len = this.getCf_name_length();
        int start = 18 + name_len;
        if (body == null) {
            return cf_host;
        }
        if (body.length < start + 8) {
            return cf_host;
        }
        cf_host = byteArrayToLong(Arrays.copyOfRange(body, start, start + 8));
        return cf_host;
    }

    public long getCf_sponsor() {
        if (cf_sponsor > 0) {
            return cf_sponsor;
        }
        int name_len = this.getCf_name_length();
        int start = 26 + name_len;
        if (body == null) {
            return cf_sponsor;
        }
        if (body.length < start + 8) {
            return cf_sponsor;
        }
        cf_sponsor = byteArrayToLong(Arrays.copyOfRange(body, start, start + 8));
        return cf_sponsor;
    }

    /**
     * The 19 bytes start at 34+n (40 to 58 for n=6). The raw text is cached and passed to
     * DateUtils.getLocalTime on every call; an empty string is returned when the body is too
     * short.
     */
    public String getCf_start_time() {
        if (cf_start_time != null) {
            return DateUtils.getLocalTime(cf_start_time);
        }
        int name_len = this.getCf_name_length();
        int start = 34 + name_len;
        if (body == null) {
            return "";
        }
        if (body.length < start + 19) {
            return "";
        }
        cf_start_time = new String(Arrays.copyOfRange(body, start, start + 19));
        return DateUtils.getLocalTime(cf_start_time);
    }

    /**
     * The flag bytes sit at 53+n, 54+n and 55+n (59, 60 and 61 for n=6), and byteToBoolean turns
     * each into a boolean. Missing data gives false here and in getCf_mute_all.
     */
    public boolean getCf_isLocked() {
        if (cf_isLocked != null) {
            return cf_isLocked;
        }
        int name_len = this.getCf_name_length();
        int start = 53 + name_len;
        if (body == null) {
            return cf_isLocked == null ? false : cf_isLocked;
        }
        if (body.length < start + 1) {
            return cf_isLocked == null ? false : cf_isLocked;
        }
        cf_isLocked = byteToBoolean(body[start]);
        return cf_isLocked == null ? false : cf_isLocked;
    }

    public Boolean getCf_mute_all() {
        if (cf_mute_all != null) {
            return cf_mute_all;
        }
        int name_len = this.getCf_name_length();
        int start = 54 + name_len;
        if (body == null) {
            return cf_mute_all == null ? false : cf_mute_all;
        }
        if (body.length < start + 1) {
            return cf_mute_all == null ? false : cf_mute_all;
        }
        cf_mute_all = byteToBoolean(body[start]);
        return cf_mute_all == null ? false : cf_mute_all;
    }

    /**
     * Unlike the two flags above, this returns the null field rather than false when the body is
     * missing or too short.
     */
    public Boolean getCf_close_camera_all() {
        if (cf_close_camera_all != null) {
            return cf_close_camera_all;
        }
        int name_len = this.getCf_name_length();
        int start = 55 + name_len;
        if (body == null) {
            return cf_close_camera_all;
        }
        if (body.length < start + 1) {
            return cf_close_camera_all;
        }
        cf_close_camera_all = byteToBoolean(body[start]);
        return cf_close_camera_all;
    }

    /**
     * The count is read from 56+n and 57+n, so the body needs at least 58+n bytes.
     */
    public short getCf_member_length() {
        if (cf_member_length > 0) {
            return cf_member_length;
        }
        int len = this.getCf_name_length();
        if (body == null) {
            return cf_member_length;
        }
        if (body.length < len + 56 + 2) {
            return cf_member_length;
        }
        cf_member_length = byteArrayToShort(Arrays.copyOfRange(body, 56 + len, 56 + len + 2));
        return cf_member_length;
    }

    /**
     * Copies exactly m*10 bytes starting at 58+n. Example: n=6 and m=3 give bytes 64 to 93, which
     * needs a body of at least 94 bytes. With m=0 the result is an empty array, and that array is
     * cached.
     */
    public byte[] getCf_members() {
        if (cf_members != null) {
            return cf_members;
        }
        int len = this.getCf_name_length();
        int m_len = this.getCf_member_length();
        if (body == null) {
            return cf_members;
        }
        if (body.length < len + 58 + m_len * 10) {
            return cf_members;
        }
        cf_members = Arrays.copyOfRange(body, 58 + len, 58 + len + m_len * 10);
        return cf_members;
    }

    /**
     * Record i covers bytes (i-1)*10 to i*10-1: 8 bytes of user id, then a microphone flag and a
     * camera flag. For i=2 these are bytes 10 to 17, 18 and 19. The empty list made when no member
     * bytes exist is cached as well.
     */
    public List<CfMember> getCfMemberList() {
        if (cfMemberList != null) {
            return cfMemberList;
        }
        if (getCf_members() != null) {
            cfMemberList = new ArrayList<>();
            for (int i = 1; i * 10 <= cf_members.length; i++) {
                CfMember cfMember = new CfMember();
                cfMember.user_id = byteArrayToLong(Arrays.copyOfRange(cf_members, (i - 1) * 10, i * 10 - 2));
                cfMember.micro = byteToBoolean(cf_members[i * 10 - 2]);
                cfMember.camera = byteToBoolean(cf_members[i * 10 - 1]);
                cfMemberList.add(cfMember);
            }
        }

        if (cfMemberList == null) {
            cfMemberList = new ArrayList<>();
        }

        return cfMemberList;
    }

    /**
     * Takes everything after the member block. The strict <= leaves the field null when nothing
     * follows, so getCfInvitedList then yields an empty list.
     */
    public byte[] getCf_invited() {
        if (cf_invited != null) {
            return cf_invited;
        }
        int len = this.getCf_name_length();
        int m_len = this.getCf_member_length();
        if (body == null) {
            return cf_invited;
        }
        if (body.length <= len + 58 + m_len * 10) {
            return cf_invited;
        }
        cf_invited = Arrays.copyOfRange(body, 58 + len + m_len * 10, body.length);
        return cf_invited;
    }

    public List<Long> getCfInvitedList() {
        if (cfInvitedList != null) {
            return cfInvitedList;
        }
        if (getCf_invited() != null) {
            cfInvitedList = new ArrayList<>();
            // Trailing bytes that do not fill a whole 8-byte id are skipped; for example, 20 bytes
            // give two ids.
            for (int i = 1; i * 8 <= cf_invited.length; i++) {
                cfInvitedList.add(byteArrayToLong(Arrays.copyOfRange(cf_invited, (i - 1) * 8, i * 8)));
            }
        }

        if (cfInvitedList == null) {
            cfInvitedList = new ArrayList<>();
        }

        return cfInvitedList;
    }

    /**
     * 获取 消息体 字节数组 并且 保存
     */
    @Override
    public byte[] getBodyByteArray() {
        // The outgoing layout is byte 0 voiced, byte 1 camera, byte 2 join type, bytes 3 to 10 the
        // code or id, then the password bytes. Example: a password "1234" in the default charset
        // gives 15 bytes.
        int length = 11;
        if (cf_pwd != null) {
            length += cf_pwd.getBytes().length;
        }
        byte[] bytes = new byte[length];
        bytes[0] = booleanToByte(voiced);
        bytes[1] = booleanToByte(camera);
        bytes[2] = cf_join_type;
        if (cf_join_type == 1) {
            // A code shorter than 8 bytes leaves the remaining bytes as zero, and a longer one is
            // cut to 8; cf_code must be non-null on this path.
            System.arraycopy(cf_code.getBytes(), 0, bytes, 3, Math.min(cf_code.getBytes().length, 8));
        } else {
            byte[] c_id = longToByteArray(cf_id);
            System.arraycopy(c_id, 0, bytes, 3, c_id.length);
        }
        if (length > 11) {
            byte[] pwd = cf_pwd.getBytes();
            System.arraycopy(pwd, 0, bytes, 11, pwd.length);
        }
        // The built bytes replace body, so any getter whose value is not yet cached will then read
        // this request layout rather than the incoming one.
        this.body = bytes;
        return super.getBodyByteArray();
    }

    @Override
    public String toString() {
        return "ConferenceCtAddPacket{" +
                "cf_id=" + getCf_id() +
                ", cf_name_length=" + getCf_name_length() +
                ", cf_name='" + getCf_name() + '\'' +
                ", cf_host=" + getCf_host() +
                ", cf_start_time='" + getCf_start_time() + '\'' +
                ", cf_isLocked=" + getCf_isLocked() +
                ", cf_mute_all=" + getCf_mute_all() +
                ", cf_close_camera_all=" + getCf_close_camera_all() +
                ", cf_member_length=" + getCf_member_length() +
                ", cfMemberList=" + Arrays.toString(getCfMemberList().toArray()) +
                ", cfInvitedList=" + Arrays.toString(getCfInvitedList().toArray()) + '}';
    }

    /**
     * Inner, non-static class that holds one decoded member record; getCfMemberList fills its
     * fields directly.
     */
    public class CfMember implements Serializable {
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

        public long getUser_id() {
            return user_id;
        }

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }

        public boolean isMicro() {
            return micro;
        }

        public void setMicro(boolean micro) {
            this.micro = micro;
        }

        public boolean isCamera() {
            return camera;
        }

        public void setCamera(boolean camera) {
            this.camera = camera;
        }
    }
}
