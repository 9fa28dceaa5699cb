package com.fenvetro.homemodule.bean;

/**
 * One row of the add-member search list (AddSearchAdapter), handed back through
 * AddMemberViewListener.choiceMember when it is ticked or unticked. No caller reads any field.
 */
public class AddMember {
}
