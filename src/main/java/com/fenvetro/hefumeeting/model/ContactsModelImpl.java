/*
 * Loads contacts along two asynchronous paths: a network request whose results are written to the
 * local database, and a database query whose emitted lists are passed to the listener. request
 * stores the listener and then starts both paths. When the network request completes, a second
 * request fetches the friend-request count. Every subscription observes on the io scheduler, so
 * all listener methods are called off the main thread.
 */
package com.fenvetro.hefumeeting.model;

import android.util.Log;

import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.op.TContactManager;
import com.fenvetro.hefumeeting.inter.modelinter.ContactsModelListener;
import com.fenvetro.hefumeeting.inter.other.RequestData;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;

import io.reactivex.Flowable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;

public class ContactsModelImpl implements RequestData{
    private static final String TAG = "ContactsModelImpl";
    /**
     * Set only by request and shared by every callback; getContactList and getRequestCount call it
     * without a null check, so request must run before either is called directly.
     */
    private ContactsModelListener listener;
    /**
     * Kept so a repeated query can dispose the previous subscription instead of leaving two
     * active.
     */
    private DisposableSubscriber<List<TContact>> contactsSubscriber;

    @Override
    public void request(final ContactsModelListener listener) {
        this.listener = listener;
        // Both calls return at once, so the database query may deliver stored contacts before the
        // network results have been saved.
        getContactList();
        queryFromDatabaseTContact();
    }

    public void getContactList(){
        String path = "contact/list";
        RetrofitManager.getmInstance().getContacts(path).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new DisposableObserver<ResponseResult<List<TContact>>>() {
            @Override
            public void onNext(ResponseResult<List<TContact>> result) {
                // A non-200 code reports an error, but the stream still completes, so the count
                // request below still runs.
                if (result.getCode() == 200){
                    insertToDatabaseTContact(result.getData());
                }else {
                    listener.requestTContactsError();
                }
            }

            @Override
            public void onError(Throwable e) {
                // onError ends the stream, so onComplete does not run and no count request is
                // made.
                listener.requestTContactsError();
            }

            @Override
            public void onComplete() {
                // Runs after the contact stream completes, whatever code onNext received.
                getRequestCount();
            }
        });
    }

    /**
     * 请求好友申请的人数
     */
    public void getRequestCount(){
        String path = "contact/user/request/count";
        RetrofitManager.getmInstance().get(path).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new DisposableObserver<ResponseResult>() {
            @Override
            public void onNext(ResponseResult result) {
                if (result.getCode() == 200){
                    try {
                        // The data must be a Double; any other type is caught and logged and the
                        // listener is not called. intValue truncates, e.g. 3.0 gives 3.
                        Double count = (Double) result.getData();
                        listener.requestRequestCount(count.intValue());
                    } catch (ClassCastException e) {
                        Log.d(TAG, "好友请求人数类型转换异常 ");
                        e.printStackTrace();
                    }
                }
            }

            // Failures of the count request are dropped; the listener is not told.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void queryFromDatabaseTContact(){
        Flowable<List<TContact>> userWithContacts = TContactManager.queryAll();
        // Disposing first keeps a repeated request from leaving two subscriptions that both call
        // the listener.
        if (contactsSubscriber != null){
            contactsSubscriber.dispose();
        }
        contactsSubscriber = userWithContacts.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribeWith(new DisposableSubscriber<List<TContact>>() {
                    @Override
                    public void onNext(List<TContact> tContacts) {
                        // Checked because this query may be started without request having set a
                        // listener.
                        if (listener != null){
                            listener.queryTContactsSuccess(tContacts);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (listener != null){
                            listener.queryTContactsFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void insertToDatabaseTContact(List<TContact> contacts){
        // A 200 response with null data writes nothing; the database query still reports whatever
        // is already stored.
        if (contacts != null){
            TContactManager.updateContact(contacts);
        }
    }
}
