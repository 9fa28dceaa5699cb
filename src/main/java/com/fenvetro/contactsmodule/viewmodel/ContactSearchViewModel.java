/*
 * Looks up a user by phone number over HTTP and relays the outcome to one HttpListener. The
 * request runs on the io scheduler and callbacks arrive on the main thread; each subscription is
 * kept in a CompositeDisposable that is cleared when the ViewModel is cleared, so pending requests
 * stop reporting after that. setPhoneSearchListener must be called before searchByPhone.
 */
package com.fenvetro.contactsmodule.viewmodel;

import androidx.lifecycle.ViewModel;

import com.fenvetro.databasemodule.bean.ContactState;
import com.fenvetro.httpmodule.retrofit_rxjava.HttpListener;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class ContactSearchViewModel extends ViewModel {
    private HttpListener phoneSearchListener;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void searchByPhone(String phone) {
        // Without a listener the call returns before any request is made.
        if (phoneSearchListener == null) {
            return;
        }
        // The phone is appended unchanged, e.g. 123 becomes contact/user/search/123.
        String url = "contact/user/search/" + phone;
        disposables.add(RetrofitManager.getmInstance().getContactDetail(url).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((ResponseResult<ContactState>) o);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        phoneSearchListener.onStart();
                    }

                    public void handleResult(ResponseResult<ContactState> responseResult) {
                        // Only code 200 counts as success; any other code arrives through onFail
                        // with the full response.
                        if (responseResult.getCode() == 200) {
                            phoneSearchListener.onSuccess(responseResult);
                        } else {
                            phoneSearchListener.onFail(responseResult);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing failures pass the fixed text onError rather than
                        // the exception.
                        phoneSearchListener.onError("onError");
                    }

                    @Override
                    public void onComplete() {
                        phoneSearchListener.onComplete();
                    }
                }));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }

    public void setPhoneSearchListener(HttpListener phoneSearchListener) {
        this.phoneSearchListener = phoneSearchListener;
    }
}
