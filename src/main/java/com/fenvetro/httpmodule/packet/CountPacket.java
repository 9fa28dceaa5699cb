/*
 * Wraps a received packet whose body starts with a 4-byte big-endian count followed by raw data,
 * splitting the two once at construction and caching the count.
 */
package com.fenvetro.httpmodule.packet;

import java.util.Arrays;

public class CountPacket extends Packet {

    private static final long serialVersionUID = -1741622450111473822L;

    /**
     * 数量
     */
    private Integer count;
    /**
     * 返回的数据
     */
    private byte[] data;

    public CountPacket(Packet packet) {
        super(packet);
        if (this.body != null && body.length >= 4) {
            // 前 4 字节为数量，其后为数据
            this.data = Arrays.copyOfRange(this.body, 4, this.body.length);
        }
        // Fills the count cache at once; e.g. a body of 00 00 00 03 plus five bytes gives count 3
        // and five data bytes. Bodies under 4 bytes give 0 and empty data.
        getCount();
    }


    public int getCount() {
        if (count != null) {
            return count;
        }

        if (body != null && body.length >= 4) {
            // 数量  4 字节
            byte[] requestCountBuffer = Arrays.copyOf(this.body, 4);
            count = bytesToInt(requestCountBuffer);
        } else {
            count = 0;
        }

        return count;
    }

    public byte[] getData() {
        if (data == null) {
            return new byte[0];
        }
        return data;
    }
}
