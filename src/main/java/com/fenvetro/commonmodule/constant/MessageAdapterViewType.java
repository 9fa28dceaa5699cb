/*
 * Negative int view-type codes for a chat message list, split into messages from other people,
 * messages from the user, and a time separator. The values are all distinct, so an adapter can
 * tell them apart.
 */
package com.fenvetro.commonmodule.constant;

public class MessageAdapterViewType {

    /**
     * Others use -1 to -6 and self uses -7 to -12 in the same order of kinds, so each self code is
     * the matching other code minus 6.
     */
    public static final int MESSAGE_OTHER_VOICE = -1;//其它人语音
    public static final int MESSAGE_OTHER_VIDEO = -2;//其它人视频
    public static final int MESSAGE_OTHER_TEXT = -3;//其它人文字
    public static final int MESSAGE_OTHER_IMAGE = -4;//其它人图片
    public static final int MESSAGE_OTHER_SPEECH = -5;//其它人演讲
    public static final int MESSAGE_OTHER_FILE = -6;//其它人文件

    public static final int MESSAGE_SELF_VOICE = -7;//自己语音
    public static final int MESSAGE_SELF_VIDEO = -8;//自己视频
    public static final int MESSAGE_SELF_TEXT = -9;//自己文字
    public static final int MESSAGE_SELF_IMAGE = -10;//自己图片
    public static final int MESSAGE_SELF_SPEECH = -11;//自己演讲
    public static final int MESSAGE_SELF_FILE = -12;//自己文件

    public static final int MESSAGE_COMMON_TIME = -13;//时间

}
