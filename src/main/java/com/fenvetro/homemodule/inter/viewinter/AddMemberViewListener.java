/*
 * Callbacks from the add-member screen: member checked or unchecked, and moves to search, contacts
 * or group.
 */
package com.fenvetro.homemodule.inter.viewinter;

import com.fenvetro.homemodule.bean.AddMember;

public interface AddMemberViewListener {
    void choiceMember(AddMember addMember, boolean isChecked);

    void toSearchView();

    void toContactsView();

    void toGroupView();
}
