/*
 * Callbacks that FileUploadTask invokes after a verified upload, one per file class, each
 * receiving the message, the updated file record and whether the chat is a group.
 */
package com.fenvetro.httpmodule.file2;

import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.room.entity.TPrivateChatMessage;

/**
 * 上传回调接口
 */
public interface FileUploadListener {
    void onVoiceUploaded(TPrivateChatMessage privateChatMessage, TFileInfo fileInfo, boolean isGroup);
    void onImageUploaded(TPrivateChatMessage privateChatMessage, TFileInfo fileInfo, boolean isGroup);
    void onFileUploaded(TPrivateChatMessage privateChatMessage, TFileInfo fileInfo, boolean isGroup);
    void onOtherUploaded(TPrivateChatMessage privateChatMessage, TFileInfo fileInfo, boolean isGroup);
}
