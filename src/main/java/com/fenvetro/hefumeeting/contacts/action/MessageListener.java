/*
 * Callbacks reporting success, failure or error when the user goes online, plus pushes of updated
 * message items and of system notification text.
 */
package com.fenvetro.hefumeeting.contacts.action;

import com.fenvetro.databasemodule.room.entity.TMessageItem;

import java.util.List;

public interface MessageListener {
    void userOnLineSuccess();
    void userOnLineFail(String msg);
    void userOnLineError();
    void updateMessageListener(List<TMessageItem> tMessageItems);
    void updateSysNotificationMessage(String messageContent);
}
