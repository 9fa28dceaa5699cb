/*
 * Resolves a contact or group by id, trying the local database first and the server second. A
 * contact that is missing locally, or has no valid id, is looked up on the server. A server hit is
 * stored and delivered, and a server miss gives onEmpty. A failed request falls back to the cached
 * group-member row, shown as a non-friend. A local group row is delivered as is, and only a local
 * failure triggers the server lookup, whose result is saved before delivery. Listeners on the
 * server paths are called on an io thread.
 */
package com.fenvetro.httpmodule.api;

import com.fenvetro.databasemodule.bean.ContactState;
import com.fenvetro.databasemodule.room.callback.ContactListener;
import com.fenvetro.databasemodule.room.callback.GroupListener;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.entity.TGroupContact;
import com.fenvetro.databasemodule.room.manager.ContactManager;
import com.fenvetro.databasemodule.room.manager.GroupContactRepo;
import com.fenvetro.databasemodule.room.manager.GroupRepo;
import com.fenvetro.databasemodule.room.utils.RoomTransformers;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;

import io.reactivex.SingleObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds only static methods and keeps no state between calls.
 */
public class DetailLoader {

    /**
     * 加载指定联系人信息(好友联系人&群组联系人)
     */
    public static void loadContact(long userId, final ContactListener listener) {
        //查询联系人
        ContactManager.getContactAsync(userId).compose(RoomTransformers.applySchedulers()).subscribe(new SingleObserver<TContact>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Any failure of the local query is handled like a missing contact and goes to the
                // server.
                fetchContactDetail(userId, listener);
            }

            @Override
            public void onSuccess(@NonNull TContact tContact) {
                handleContact(tContact);
            }

            public void handleContact(TContact tContact) {
                // A row whose user_id is 0 or negative is treated as absent and triggers the
                // server lookup.
                if (tContact.getUser_id() > 0) listener.onContact(tContact);
                else fetchContactDetail(userId, listener);
            }
        });
    }

    /**
     * 端侧获取联系人信息失败-获取服务端联系人信息
     *
     * @param userId
     * @param listener
     */
    public static void fetchContactDetail(long userId, final ContactListener listener) {
        // Only the server's exists flag decides between onContact and onEmpty; the group-member
        // fallback is used just for transport errors and non-200 codes.
        RetrofitManager.getmInstance().getContactDetail("contact/user/detail/" + userId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()) //切断线程
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver<ResponseResult<ContactState>>() {
                    @Override
                    public void onNext(@NonNull ResponseResult<ContactState> stateResponseResult) {
                        handleResult(stateResponseResult);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        loadContactFromGroup(userId, listener);
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void handleResult(ResponseResult<ContactState> stateResponseResult) {
                        if (stateResponseResult.getCode() == 200) {
                            if (stateResponseResult.getData().exists) {
                                TContact tContact = stateResponseResult.getData().info;
                                // The server's in_contact flag becomes is_friend, so a known user
                                // outside the contact list is still saved, marked as a non-friend.
                                tContact.is_friend = stateResponseResult.getData().in_contact;
                                // Stored before the listener is told, so a later loadContact for
                                // the same id with a positive user_id is served locally.
                                ContactManager.insertContacts(tContact);
                                listener.onContact(tContact);
                            } else listener.onEmpty();
                        } else loadContactFromGroup(userId, listener);
                    }
                });
    }

    /**
     * 群组联系人管理
     */
    private static void loadContactFromGroup(long userId, ContactListener listener) {
        //查询群成员
        TGroupContact tGroupContact = GroupContactRepo.getContact(userId);
        //更新非好友联系人
        if (tGroupContact != null) {
            // Built from the group-member row for delivery only; it is not inserted into the
            // contact table, so the next load tries the server again.
            TContact tContact = new TContact();
            tContact.is_friend = false;
            tContact.setUser_id(tGroupContact.getUser_id());
            tContact.setUser_name(tGroupContact.getUser_name());
            tContact.setUser_img(tGroupContact.getUser_img());
            listener.onContact(tContact);
        } else {
            listener.onEmpty();
        }
    }

    /**
     * 加载指定群信息
     */
    public static void loadGroup(long groupId, final GroupListener listener) {
        //查询本地群组
        GroupRepo.getGroupAsync(groupId).compose(RoomTransformers.applySchedulers()).subscribe(new SingleObserver<TGroup>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Only an error reaches the server; any row returned locally goes straight to
                // onGroup with no id check, unlike loadContact.
                fetchGroupDetail(groupId, listener);
            }

            @Override
            public void onSuccess(@NonNull TGroup tGroup) {
                handleGroup(tGroup);
            }


            public void handleGroup(TGroup tGroup) {
                listener.onGroup(tGroup);
            }
        });
    }


    /**
     * 端侧获取群组信息失败-获取服务端群组信息
     *
     * @param groupId
     * @param listener
     */
    public static void fetchGroupDetail(long groupId, final GroupListener listener) {
        // A failed request and a reply without usable data both end in onEmpty; groups have no
        // further fallback.
        RetrofitManager.getmInstance().getGroupDetail("group/info/" + groupId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()) //切断线程
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver<ResponseResult<TGroup>>() {
                    @Override
                    public void onNext(@NonNull ResponseResult<TGroup> groupResult) {
                        handleResult(groupResult);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        listener.onEmpty();
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void handleResult(ResponseResult<TGroup> groupResult) {
                        if (groupResult.getCode() == 200) {
                            if (groupResult.getData() != null) {
                                TGroup group = groupResult.getData();
                                //更新群组
                                GroupRepo.updateGroups(group);
                                listener.onGroup(group);
                            } else {
                                listener.onEmpty();
                            }
                        } else {
                            listener.onEmpty();
                        }
                    }
                });
    }
}
