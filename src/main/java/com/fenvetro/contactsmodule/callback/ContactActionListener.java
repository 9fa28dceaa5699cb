package com.fenvetro.contactsmodule.callback;

import com.fenvetro.contactsmodule.model.SearchItem;
import com.fenvetro.databasemodule.bean.MessageSearchGroupBean;

import java.util.List;

/**
 * Actions a search result row hands back to the screen that shows it: open a contact, a group or
 * a chat, expand a message group, show more rows of one kind, or tick a row in choice mode.
 */
public interface ContactActionListener {

    void checkItem(SearchItem item);

    void checkMore(int type);

    void intoChat(long id, long timestamp, boolean isGroup);

    void intoContact(long id);

    void intoExpandMsg(List<MessageSearchGroupBean> msgs, String key);

    void intoGroup(long id);
}
