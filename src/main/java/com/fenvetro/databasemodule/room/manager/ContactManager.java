/*
 * Static helpers around the contact DAO of the HFRoomDatabase singleton. Plain methods call the
 * DAO directly and return its result; the load methods subscribe at once through RoomTransformers
 * and report through a listener, while observeAllContacts and getContactAsync hand back the
 * unsubscribed Rx type for the caller to run. Deleting a contact can also remove its chat messages
 * and message-list entry through other managers.
 */
package com.fenvetro.databasemodule.room.manager;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.databasemodule.bean.MessageSearchBean;
import com.fenvetro.databasemodule.bean.MessageSearchGroupBean;
import com.fenvetro.databasemodule.room.callback.ContactsListener;
import com.fenvetro.databasemodule.room.callback.ValueListener;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.utils.HFRoomDatabase;
import com.fenvetro.databasemodule.room.utils.RoomTransformers;

import io.reactivex.CompletableObserver;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.List;

public class ContactManager {

    /**
     * The row is kept rather than removed: is_friend becomes false and remarks become empty, then
     * updateContact writes it back. If no row exists that step is skipped.
     */
    public static void deleteContact(long contactId, boolean needDeleteMsg) {
        TContact contact = HFRoomDatabase.getInstance().contactDao().findContact(contactId);
        if (contact != null) {
            contact.is_friend = false;
            contact.setRemarks("");
            updateContact(contact);
        }
        // Runs whether or not the contact row existed, so messages can be cleared for an unknown
        // contact id.
        if (needDeleteMsg) {
            PrivateChatManager.deleteMessagesByContact(contactId);
            MessageListRepo.deleteMessageItem(contactId, (byte) 1);
        }
    }

    /**
     * Only id, image and name are set; every other TContact field keeps its default before the
     * varargs insert.
     */
    public static void insertContact(long user_id, long user_img, String user_name) {
        TContact tContact = new TContact();
        tContact.setUser_id(user_id);
        tContact.setUser_img(user_img);
        tContact.setUser_name(user_name);
        ContactManager.insertContacts(tContact);
    }

    /**
     * Every DAO hit is wrapped by the MessageSearchBean constructor, so group name, id, image and
     * exPandList stay at their defaults; no hits yields an empty list.
     */
    public static List<MessageSearchGroupBean> searchContacts(String searchKey) {//搜索，返回一个和searchKey相关的列表
        List<MessageSearchBean> messageSearchBeanList = HFRoomDatabase.getInstance().contactDao().searchContacts(searchKey);
        List<MessageSearchGroupBean> searchGroupBeans = new ArrayList<>();
        for (MessageSearchBean searchBean : messageSearchBeanList) {
            searchGroupBeans.add(new MessageSearchGroupBean(searchBean));
        }
        return searchGroupBeans;
    }

    public static void insertContacts(TContact... contacts) {//单个保存
        HFRoomDatabase.getInstance().contactDao().insertContactArray(contacts);
    }

    public static void insertContacts(List<TContact> contacts) {//批量保存
        HFRoomDatabase.getInstance().contactDao().insertContacts(contacts);
    }

    /**
     * The current user's id from UserAppParams is passed alongside the key, so user info must be
     * available before calling.
     */
    public static List<TContact> queryContactsByName(String searchKey) {
        return HFRoomDatabase.getInstance().contactDao().queryContactsByName(searchKey, UserAppParams.getUserInfo().getUserId());
    }

    /**
     * A non-empty list goes through insertContacts; null or empty clears the whole table with
     * deleteAll, e.g. replaceContacts(new ArrayList<>()) leaves no contacts.
     */
    public static void replaceContacts(List<TContact> contacts) {//全部重新保存,有值保存，无值删除
        if (contacts != null && !contacts.isEmpty()) {
            insertContacts(contacts);
        } else {
            HFRoomDatabase.getInstance().contactDao().deleteAll();
        }
    }

    public static void updateContact(TContact contact) {
        HFRoomDatabase.getInstance().contactDao().updateContacts(contact);
    }

    /**
     * Exactly one listener callback fires per call.
     */
    public static void loadAllContacts(ContactsListener contactsListener) {
        HFRoomDatabase.getInstance().contactDao().loadAllContacts().compose(RoomTransformers.singleTransformer())
                .subscribe(new SingleObserver<List<TContact>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<TContact> contacts) {
                        //对于异步查询的情况，此处需要将文件中的值查询到赋值给模型，然后在通知更新UI
                        handleContacts(contacts);
                    }

                    private void handleContacts(List<TContact> contacts) {
                        // An empty or null result is reported as an error with
                        // EmptyStackException, e.g. zero stored rows reach onError, never
                        // onContacts.
                        if (contacts != null && !contacts.isEmpty()) {
                            for (TContact contact : contacts) {
                                // Each contact gets its head portrait path, resolved from
                                // user_img, before the listener sees the list.
                                contact.setHeadPortraitPath(HeadPortraitManager.getHeadPortraitPath(contact.getUser_img()));
                            }
                            contactsListener.onContacts(contacts);
                        } else {
                            contactsListener.onError(new EmptyStackException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        contactsListener.onError(e);
                    }
                });
    }

    /**
     * Results arrive on the main thread via observeOn; a null valueListener is tolerated and the
     * result is then dropped.
     */
    public static void loadContact(long contactId, ValueListener<TContact> valueListener) {
        HFRoomDatabase.getInstance().contactDao().loadContact(contactId)
                .compose(RoomTransformers.singleTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<TContact>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(TContact contact) {
                        handleContact(contact);
                    }

                    private void handleContact(TContact contact) {
                        if (valueListener != null) {
                            valueListener.onValue(contact);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (valueListener != null) {
                            valueListener.onError();
                        }
                    }
                });
    }

    /**
     * Returned without subscribing or scheduling; the caller decides threads and lifetime.
     */
    public static Flowable<List<TContact>> observeAllContacts() {//observe，返回是Flowable，观察者模式
        return HFRoomDatabase.getInstance().contactDao().observeAllContacts();
    }

    /**
     * Blocking lookup on the calling thread.
     */
    public static TContact getContact(long userId) {//同步查询
        return HFRoomDatabase.getInstance().contactDao().getContact(userId);
    }

    /**
     * The same loadContact Single that loadContact uses, but without RoomTransformers or
     * observeOn, so nothing runs until the caller subscribes.
     */
    public static Single<TContact> getContactAsync(long userId) {//异步查询
        return HFRoomDatabase.getInstance().contactDao().loadContact(userId);
    }

    /**
     * The list is forwarded unchanged, empty included, unlike loadAllContacts; listener must not
     * be null because it is called without a check.
     */
    public static void loadContacts(long[] ids, ValueListener<List<TContact>> listener) {
        HFRoomDatabase.getInstance().contactDao().loadContacts(ids).compose(RoomTransformers.singleTransformer())
                .subscribe(new SingleObserver<List<TContact>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<TContact> contacts) {
                        handleContacts(contacts);
                    }

                    private void handleContacts(List<TContact> contacts) {
                        listener.onValue(contacts);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError();
                    }
                });
    }

    /**
     * Fire-and-forget: completion and errors are both ignored, so the caller gets no signal about
     * the update.
     */
    public static void updateRemarks(long userId, String remark) {
        HFRoomDatabase.getInstance().contactDao().updateRemarks(userId, remark).compose(RoomTransformers.completableTransformer())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }
}
