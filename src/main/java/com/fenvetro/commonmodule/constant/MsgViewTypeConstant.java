/*
 * Byte codes 1 to 8 that identify message kinds such as text, file, image, voice, two WebRtc
 * kinds, drafts and other notices.
 */
package com.fenvetro.commonmodule.constant;

/**
 * 描述： 自定义消息类型
 **/
public class MsgViewTypeConstant {

    public static final byte TEXT = 1;//文字消息

    public static final byte File_Type = 2;//文件消息

    public static final byte IMAGE = 3;//图片消息

    public static final byte VOICE = 4;//语音音频

    public static final byte WebRtc_Phone = 5;

    public static final byte WebRtc_Video = 6;

    public static final byte Draft = 7;//保存到草稿消息

    public static final byte Other = 8;//消息发送类型的其它信息 比如：消息通知

}
