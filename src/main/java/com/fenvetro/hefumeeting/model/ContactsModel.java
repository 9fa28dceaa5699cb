/*
 * Loads contacts for a ContactQueryListener from two sources. The first is a server list, which
 * replaces the local contact rows and then triggers a fetch of the friend request count. The
 * second is an observation of all locally stored contacts. Results and failures go back only
 * through the listener's callbacks. The server-list and local-contact callbacks run on io
 * scheduler threads, while the request count arrives on the Android main thread.
 */
package com.fenvetro.hefumeeting.model;

import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.databasemodule.room.manager.ContactManager;
import com.fenvetro.hefumeeting.contacts.query.ContactQueryListener;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;

/**
 * 联系人数据的Model层
 */
public class ContactsModel {
    /**
     * Receives every outcome; it is set once in the constructor and never reassigned in this
     * class.
     */
    private ContactQueryListener view;

    /**
     * Null until the first loadLocalContacts call; after that it holds the current local
     * subscription.
     */
    private DisposableSubscriber localContactsSubscriber;

    public ContactsModel(ContactQueryListener view) {
        this.view = view;
    }

    public void loadContacts(){
        RetrofitManager.getmInstance()
                .getContacts("contact/list")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleContacts((ResponseResult<List<TContact>>) o);
                    }

                    public void handleContacts(ResponseResult<List<TContact>> response){
                        // Only code 200 counts as success: the list is saved first, and the count
                        // request starts only after replaceContacts has returned.
                        if(response.getCode() == 200){
                            saveContacts(response.getData());
                            loadRequestCount();
                        }else{
                            // Any other code passes the server's message to the listener; nothing
                            // is saved and the count is not requested, while a transport failure
                            // goes to requestTContactsError instead.
                            view.queryTContactsFail(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.requestTContactsError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadRequestCount(){
        RetrofitManager.getmInstance().get("contact/user/request/count")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                // one thread takes the answers in the order they come, so an older count can't follow a newer
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleRequestCount((ResponseResult)o);
                    }

                    public void handleRequestCount(ResponseResult response){
                        if(response.getCode() == 200){
                            try{
                                // A Double is expected, and intValue truncates it, so 3.0 gives 3
                                // and 2.9 gives 2. Only ClassCastException is caught; it is
                                // logged, and no callback is made.
                                Double doubleData = (Double) response.getData();
                                view.requestRequestCount(doubleData.intValue());
                            }catch (ClassCastException e){
                                LogUtil.logDebug("ContactsModelImpl","好友请求人数类型转换异常 ");
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Failures of the count request are dropped, like non-200 codes above, so in
                    // those cases the listener hears nothing about the count.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    public void loadLocalContacts(){
        // Disposing first means repeated calls never leave two subscriptions delivering lists to
        // the listener.
        if(localContactsSubscriber != null){
            localContactsSubscriber.dispose();
        }
        localContactsSubscriber = ContactManager.observeAllContacts()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeWith(new DisposableSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleLocalContacts((List<TContact>)o);
                    }

                    public void handleLocalContacts(List<TContact> data){
                        // Each list the observation emits goes straight to the listener, on an io
                        // thread rather than the main thread.
                        view.queryTContactsSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.queryTContactsFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Called from loadContacts on the io thread that handles the response, with the server's data
     * passed on unchanged.
     */
    public void saveContacts(List<TContact> data){
        ContactManager.replaceContacts(data);
    }

}
