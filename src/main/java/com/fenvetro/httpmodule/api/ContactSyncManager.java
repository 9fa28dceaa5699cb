/*
 * Pulls contacts, groups and group members from the server, rewrites the matching local tables and
 * reports each outcome through a SyncCallback. Each sync method sends one request and handles the
 * reply on an io thread, so callbacks never arrive on the main thread. Data is saved before the
 * success callback, so a listener that reads the database afterwards sees the new rows. Contacts
 * and groups are also handed to MessageListRepo after their tables are replaced.
 */
package com.fenvetro.httpmodule.api;

import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.entity.TGroupContact;
import com.fenvetro.databasemodule.room.manager.ContactManager;
import com.fenvetro.databasemodule.room.manager.GroupContactManager;
import com.fenvetro.databasemodule.room.manager.GroupRepo;
import com.fenvetro.databasemodule.room.manager.MessageListRepo;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ContactSyncManager {
    private static ContactSyncManager instance;

    private ContactSyncManager() {
    }

    /**
     * Created lazily on the first call; the class holds no other state.
     */
    public static ContactSyncManager getInstance() {
        if (instance == null) {
            instance = new ContactSyncManager();
        }
        return instance;
    }

    /**
     * Not every method fires every callback. onSyncSuccess comes only from syncContacts,
     * onGroupsSuccess only from syncGroups, and onMembersSuccess only from syncGroupMembers.
     * onSyncComplete comes only from the group and member syncs, while onSyncFailed and
     * onSyncError are shared by all three.
     */
    public interface SyncCallback {
        void onSyncSuccess();

        void onSyncFailed();

        void onSyncError();

        void onGroupsSuccess();

        void onMembersSuccess();

        void onSyncComplete();

    }

    /**
     * 联系人同步——获取最新联系人列表并保存到联系人表
     *
     * @param callback
     */
    public void syncContacts(SyncCallback callback) {
        //获取最新联系人列表
        RetrofitManager.getmInstance().getContacts("contact/list")//获取联系人
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()) //切断线程
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver<ResponseResult<List<TContact>>>() {
                    @Override
                    public void onNext(@NonNull ResponseResult<List<TContact>> listResponseResult) {
                        handleResult(listResponseResult);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Network or parsing errors go to onSyncError; a reply with a non-200 code
                        // goes to onSyncFailed instead.
                        callback.onSyncError();
                    }

                    @Override
                    public void onComplete() {
                    }

                    // No onSyncComplete is sent for contacts, so callers learn the sync ended from
                    // onSyncSuccess, onSyncFailed or onSyncError.
                    public void handleResult(ResponseResult<List<TContact>> listResponseResult) {
                        if (listResponseResult.getCode() == 200) {
                            //保存到数据库
                            saveContacts(listResponseResult.getData());
                            callback.onSyncSuccess();
                        } else {
                            callback.onSyncFailed();
                        }
                    }
                });
    }

    /**
     * 保存联系人列表
     *
     * @param contacts 最新联系人列表
     */
    public void saveContacts(List<TContact> contacts) {
        //更新联系人列表
        ContactManager.replaceContacts(contacts);
        //检查并根据值变化程度选择是否通知到页面
        MessageListRepo.updateContactInfo(contacts);
    }

    /**
     * 群组同步——获取最新群列表并保存到群组表
     *
     * @param callback
     */
    public void syncGroups(SyncCallback callback) {
        //获取最新群组列表
        RetrofitManager.getmInstance().getContactGroups("group/list")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()) //切断线程
                .observeOn(Schedulers.io())     //指定以下操作的发射线程
                .subscribe(new DisposableObserver<ResponseResult<List<TGroup>>>() {
                    @Override
                    public void onNext(@NonNull ResponseResult<List<TGroup>> listResponseResult) {
                        handleResult(listResponseResult);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        callback.onSyncError();
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext has handled the result, so a successful group sync
                        // reports onGroupsSuccess and then onSyncComplete; it is not called after
                        // onError.
                        callback.onSyncComplete();
                    }

                    public void handleResult(ResponseResult<List<TGroup>> listResponseResult) {
                        if (listResponseResult.getCode() == 200) {
                            // A 200 reply with no data leaves the stored groups untouched but
                            // still reports onGroupsSuccess.
                            if (listResponseResult.getData() != null) saveGroups(listResponseResult.getData());
                            callback.onGroupsSuccess();
                        } else {
                            callback.onSyncFailed();
                        }
                    }
                });
    }

    /**
     * 刷新群列表
     *
     * @param groups
     */
    private void saveGroups(List<TGroup> groups) {
        //更新群列表
        GroupRepo.clearGroups();
        // The table is cleared before the new list is saved, so groups absent from the server
        // reply are removed locally.
        GroupRepo.saveGroupList(groups);
        //检查并根据值变化程度选择是否通知到页面
        MessageListRepo.updateGroupInfo(groups);
    }

    /**
     * 群成员同步——获取该群成员列表并保存到群成员表
     *
     * @param groupId
     * @param callback
     */
    public void syncGroupMembers(long groupId, SyncCallback callback) {
        // Uses the same request method and TContact type as the contact list, then converts the
        // members into group-member rows for this group.
        RetrofitManager.getmInstance().getContacts("group/members/list/" + groupId)//获取群成员
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()) //切断线程
                .observeOn(Schedulers.io())
                .subscribe(
                        new DisposableObserver<ResponseResult<List<TContact>>>() {
                            @Override
                            public void onNext(@NonNull ResponseResult<List<TContact>> listResponseResult) {
                                handleResult(listResponseResult);
                            }

                            @Override
                            protected void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                // The callback may be null here, unlike in syncContacts and
                                // syncGroups, so every call is guarded.
                                if (callback != null) callback.onSyncError();
                            }

                            @Override
                            public void onComplete() {
                                if (callback != null) callback.onSyncComplete();
                            }

                            public void handleResult(ResponseResult<List<TContact>> listResponseResult) {
                                if (listResponseResult.getCode() == 200) {
                                    List<TContact> contacts = listResponseResult.getData();
                                    if (contacts != null) {
                                        saveGroupMembers(groupId, contacts);
                                        if (callback != null) callback.onMembersSuccess();
                                    } else {
                                        // Unlike syncGroups, a 200 reply with no data counts as a
                                        // failure and leaves the stored members unchanged.
                                        if (callback != null) callback.onSyncFailed();
                                    }
                                } else {
                                    if (callback != null) callback.onSyncFailed();
                                }
                            }
                        }
                );
    }

    /**
     * 保存指定群的群成员列表
     *
     * @param groupId
     * @param contacts
     */
    private void saveGroupMembers(long groupId, List<TContact> contacts) {
        //更新群成员列表
        GroupContactManager.updateGroupMembers(groupId, toGroupContacts(contacts));
    }

    /**
     * 转换联系人数据格式至群成员格式
     *
     * @param tContacts
     * @return
     */
    private ArrayList<TGroupContact> toGroupContacts(List<TContact> tContacts) {
        // Returns null for a null list; otherwise returns one entry per contact in the same order,
        // with a null entry for each null contact.
        if (tContacts != null) {
            ArrayList<TGroupContact> tGroupContacts = new ArrayList<>();
            for (TContact c : tContacts) {
                tGroupContacts.add(toGroupContact(c));
            }
            return tGroupContacts;
        }
        return null;
    }

    /**
     * 转换联系人数据格式至群成员格式
     *
     * @param tContact
     * @return
     */
    private TGroupContact toGroupContact(TContact tContact) {
        if (tContact != null) {
            // Only the id, image and name are copied; all other contact fields are dropped.
            TGroupContact tGroupContact = new TGroupContact();
            tGroupContact.setUser_id(tContact.getUser_id());
            tGroupContact.setUser_img(tContact.getUser_img());
            tGroupContact.setUser_name(tContact.getUser_name());
            return tGroupContact;
        }
        return null;
    }
}
