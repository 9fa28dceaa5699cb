/*
 * Pool task that finishes a private file message. It sets the contact, send state and the uploaded
 * file's fields, then saves the message and records it in the message list. privateMessage must
 * come from the three-argument constructor, because the no-argument one leaves it null.
 */
package com.fenvetro.messagemodule.sender;

import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.room.entity.TPrivateChatMessage;
import com.fenvetro.databasemodule.room.manager.MessageListRepo;
import com.fenvetro.databasemodule.room.manager.PrivateChatManager;

public class PrivateFileSender extends BaseFileSender {
    private TPrivateChatMessage privateMessage;

    public PrivateFileSender(long chatId, TPrivateChatMessage privateMessage, TFileInfo fileInfo) {
        super(chatId, fileInfo);
        this.privateMessage = privateMessage;
    }

    public PrivateFileSender() {

    }

    @Override
    public void execute() {
        // In a private chat the chat id is stored as the contact id, while the group sender stores
        // the current user there.
        privateMessage.setContact_id(chatId);
        privateMessage.send_state = 1;
        if (fileInfo != null) {
            privateMessage.setFile_id_key(fileInfo.getFile_id_key());
            privateMessage.setFile_id(fileInfo.getFile_id());
            // The long size is narrowed to int, so a size above 2147483647 bytes does not fit.
            privateMessage.setSize((int) fileInfo.getFile_size());
            privateMessage.setSize_str(fileInfo.getFile_size_str());
            privateMessage.path = fileInfo.getFile_path();
        }
        PrivateChatManager.saveMessage(privateMessage);
        MessageListRepo.recordPrivateMessage(privateMessage);
    }
}
