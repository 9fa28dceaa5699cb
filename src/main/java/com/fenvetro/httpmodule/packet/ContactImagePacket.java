/*
 * Carries a contact image reference on top of the contact message layout: the image id at 16-23,
 * the width at 24-25 and the height at 26-27, then the message id to the end of the body. The
 * getters decode a received body lazily and cache the result. serialize writes the 28-byte fixed
 * part and relies on ContactMessagePacket.serialize to fill the user id and timestamp in bytes
 * 0-15.
 */
package com.fenvetro.httpmodule.packet;

import android.text.TextUtils;

import com.fenvetro.httpmodule.message.type.ChatEventType;

import java.util.Arrays;

/**
 * 类描述：联系人图片数据包
 */
public class ContactImagePacket extends ContactMessagePacket {
    private static final long serialVersionUID = -7621271858007072594L;

    /**
     * 图片宽度
     */
    public short img_width;
    /**
     * 图片高度
     */
    public short img_height;

    /**
     * 图片id
     */
    public long img_id;

    public ContactImagePacket() {
        super();
    }

    public ContactImagePacket(ContactMessagePacket packet) {
        super(packet);
        // Only the user id is copied from the source; the timestamp field stays 0 here.
        this.user_id = packet.getUserId();
    }

    public ContactImagePacket(long userId, long imgId, short imgWidth, short imgHeight) {
        // The implicit super() sets the private-chat channel and the Message category. Code 5
        // matches ContactMessageImageSend in the parent's decoder.
        this.img_id = imgId;
        this.img_height = imgHeight;
        this.img_width = imgWidth;
        this.user_id = userId;
        this.socketMsgSubType2 = ChatEventType.ContactMessageImageSend;
        this.sub_type2 = 5;

    }

    public long getImgId() {

        if (this.img_id > 0) {
            return this.img_id;
        }

        // 图片id16-24
        if (this.body != null && body.length >= 24) {
            this.img_id = bytesToLong(Arrays.copyOfRange(body, 16, 24));
        }
        return this.img_id;
    }

    public short getImgWidth() {
        // Width and height are shorts, so sizes above 32767 read as negative, are treated as unset
        // and are re-read on each call.
        if (this.img_width > 0) {
            return this.img_width;
        }
        // 图片宽度24-26
        if (this.body != null && body.length >= 26) {
            this.img_width = bytesToShort(Arrays.copyOfRange(body, 24, 26));
        }
        return this.img_width;
    }

    public short getImgHeight() {
        if (this.img_height > 0) {
            return this.img_height;
        }
        // 图片高度26-28
        if (this.body != null && body.length >= 28) {
            this.img_height = bytesToShort(Arrays.copyOfRange(body, 26, 28));
        }
        return this.img_height;
    }

    @Override
    public String getMsgId() {
        // Uses isEmpty rather than a null check, so an empty cached id is parsed again from the
        // body.
        if (!TextUtils.isEmpty(msg_id)) {
            return msg_id;
        }
        // 获取msgId
        if (body != null && body.length > 28) {
            this.msg_id = new String(Arrays.copyOfRange(body, 28, body.length));
        }
        if (null == this.msg_id) {
            return "";
        }
        return this.msg_id;
    }

    @Override
    public byte[] serialize() {
        // 图片ID(8)；图片宽度(2)；图片高度(2)；
        // 图片id
        byte[] imgIdBytes = longToBytes(img_id);
        // 图片宽度
        byte[] imgWidthBytes = shortToBytes(img_width);
        // 图片高度
        byte[] imgHeightBytes = shortToBytes(img_height);

        // 总长度
        byte[] data = new byte[28];
        // The body is exactly 28 bytes, so no message id is written. Bytes 0-15 are left zero for
        // the parent serialize to fill.
        System.arraycopy(imgIdBytes, 0, data, 16, 8);
        System.arraycopy(imgWidthBytes, 0, data, 24, 2);
        System.arraycopy(imgHeightBytes, 0, data, 26, 2);
        this.body = data;
        return super.serialize();
    }

    @Override
    public String toString() {
        // Shows the raw fields, so values of a received packet that have not been parsed yet
        // appear as 0 or null.
        return "ContactImagePacket{" +
                "img_id=" + img_id +
                ", user_id=" + user_id +
                ", msg_id='" + msg_id + '\'' +
                ", localMessageKey='" + localMessageKey + '\'' +
                '}';
    }
}
