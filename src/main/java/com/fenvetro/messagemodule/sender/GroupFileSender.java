/*
 * Pool task that finishes a group file message. It fills in the group id, sender, send state and
 * the uploaded file's fields, then saves the message and records it in the message list.
 * groupMessage must come from the three-argument constructor, because the no-argument one leaves
 * it null.
 */
package com.fenvetro.messagemodule.sender;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;
import com.fenvetro.databasemodule.room.manager.GroupChatMessageRepo;
import com.fenvetro.databasemodule.room.manager.MessageListRepo;

public class GroupFileSender extends BaseFileSender {
    private TGroupChatMessage groupMessage;

    public GroupFileSender(long chatId, TGroupChatMessage groupMessage, TFileInfo fileInfo) {
        super(chatId, fileInfo);
        this.groupMessage = groupMessage;
    }

    public GroupFileSender() {

    }

    @Override
    public void prepare() {
        super.prepare();
    }

    @Override
    public void execute() {
        groupMessage.group_id = chatId;
        // The sender stored here is the logged-in user's id.
        groupMessage.setContact_id(UserAppParams.getUserInfo().getUserId());
        groupMessage.send_state = 1;
        // Without a file record, the message is saved with only the id, sender and state set
        // above.
        if (fileInfo != null) {
            groupMessage.setFile_id_key(fileInfo.getFile_id_key());
            groupMessage.setFile_id(fileInfo.getFile_id());
            // The long size is narrowed to int, so a size above 2147483647 bytes does not fit.
            groupMessage.setSize((int) fileInfo.getFile_size());
            groupMessage.setSize_str(fileInfo.getFile_size_str());
            groupMessage.path = fileInfo.getFile_path();
        }
        // The message is stored first, then the conversation list is updated from it.
        GroupChatMessageRepo.saveMessage(groupMessage);
        MessageListRepo.recordGroupMessage(groupMessage);

    }
}
