package com.fenvetro.httpmodule.socket.bean;

import java.util.Arrays;

public class UnReadPacket extends ConfV1Packet {
    private static final long serialVersionUID = -1741622450111473822L;

    private byte[] data;

    private Integer count;

    public UnReadPacket(ConfV1Packet parent){
        super(parent);
        if(body != null && body.length > 0) {
            this.data = Arrays.copyOfRange(this.body, 4, this.body.length);
        }
        getCount();
    }

    public int getCount(){
        if(this.count != null){
            return this.count;
        }else{
            // the first 4 bytes of the body hold the count
            if(body == null || body.length < 4){
                this.count = 0;
            }else{
                this.count = byteArrayToInt(Arrays.copyOf(body, 4));
            }
        }
        return this.count;
    }

    public byte[] getData() {
        byte[] bs = this.data;
        if(bs == null) {
            return new byte[0];
        }
        return bs;
    }

}
