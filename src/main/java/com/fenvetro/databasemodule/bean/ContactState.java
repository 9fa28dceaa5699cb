/*
 * Result holder of the phone search: two flags plus the matching TContact.
 */
package com.fenvetro.databasemodule.bean;

import com.fenvetro.databasemodule.room.entity.TContact;

public class ContactState {
    public boolean in_contact;
    public boolean exists;
    public TContact info;
}
