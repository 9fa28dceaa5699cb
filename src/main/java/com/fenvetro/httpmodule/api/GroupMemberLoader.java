package com.fenvetro.httpmodule.api;

/**
 * Loads a group's member list from the server into the group member table; the work is done by
 * ContactSyncManager.syncGroupMembers.
 */
public class GroupMemberLoader {
    private static final GroupMemberLoader INSTANCE = new GroupMemberLoader();

    private GroupMemberLoader() {
    }

    public static GroupMemberLoader getInstance() {
        return INSTANCE;
    }

    /**
     * @param callback may be null
     */
    public void loadGroupMembers(long groupId, ContactSyncManager.SyncCallback callback) {
        ContactSyncManager.getInstance().syncGroupMembers(groupId, callback);
    }
}
