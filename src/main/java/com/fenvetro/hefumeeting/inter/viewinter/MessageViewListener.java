/*
 * Callbacks a message screen receives for user-online success, failure and error, updated message
 * lists and system notification text.
 */
package com.fenvetro.hefumeeting.inter.viewinter;

import com.fenvetro.databasemodule.room.entity.TMessageItem;

import java.util.List;

public interface MessageViewListener {
    void userOnLineSuccess();
    void userOnLineFail(String msg);
    void userOnLineError();
    void updateMessageListener(List<TMessageItem> messageItems);
    void updateSysNotificationMessage(String messageContent);
}
