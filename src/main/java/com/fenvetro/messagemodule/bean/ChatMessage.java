/*
 * Mutable holder for one chat message; callers assign the public fields directly after
 * construction.
 */
package com.fenvetro.messagemodule.bean;

public class ChatMessage {
    public int viewType;
    public boolean isSpeechListener;
    public String speechPath;
    public int speechDuration;
    private boolean isGroup;
    public String name;
    public String headPortrait;//RecyclerView 头像的显示
    public String chatFileName;//文件名
    public String chatFilePath;//文件链接
    public String chatText;//文本消息的显示
    public String chatImgPath;//图片的链接
    public String chatMessageDate;
    public String webRtcDuration;//视频通话时长

    public int webRtcType;
    private boolean isSendSuccessful;

    /**
     * Only viewType is set here; every other field keeps its Java default (null, 0 or false) until
     * a caller assigns it.
     */
    public ChatMessage(int viewType) {
        this.viewType = viewType;
    }
}
