/*
 * Loads the user's conference list and creates quick conferences through RetrofitManager, running
 * each request on the io scheduler and handling the reply on the main thread. Replies are checked
 * for code 200 and passed to the view through HomeViewModelListener. viewListener must be set
 * before a request is made, as the result handlers call it without a null check. The list reply is
 * flattened into header and item rows for a sectioned adapter.
 */
package com.fenvetro.hefumeeting.ui.home;

import androidx.lifecycle.ViewModel;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.commonmodule.bean.ConferenceGroup;
import com.fenvetro.commonmodule.bean.ConferenceInfo;
import com.fenvetro.commonmodule.bean.SectionRecordEntity;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class HomeViewModel extends ViewModel {

    private String userName;
    private static final String TAG = "HomeViewModel";
    public HomeViewModelListener viewListener;
    /**
     * Holds the list subscription so onCleared can dispose it when the ViewModel's owner is
     * finished.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Reads the name from UserAppParams once and caches it; a name of X gives "Hi~X!".
     */
    public String getUserName() {
        if(userName==null){
            userName=UserAppParams.getUserInfo().getUserName();
        }
        return String.format("Hi~%s!",userName);
    }

    public void conferenceList() {
        // the list's dates and times in the device's zone, in whole hours from GMT
        int zone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
        // Integer division drops minutes. An offset of +8h gives 8 and path cf/list/+8, +5:30
        // gives 5, -3:30 gives -3 and path cf/list/-3, and zero gives cf/list/+0.
        mDisposables.add(RetrofitManager.getmInstance().getConferenceList("cf/list/" + (zone >= 0 ? "+" : "") + zone)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleConferenceListResult((ResponseResult<List<ConferenceGroup>>) o);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        viewListener.conferenceListenerError("请检查网络");
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Each group adds one header row with its time, then one row per ConferenceInfo. A group with
     * two meetings followed by one with null data gives header, item, item, header. A 200 reply
     * with null data makes no callback.
     */
    private void handleConferenceListResult(ResponseResult<List<ConferenceGroup>> result) {
        if (result.getCode() == 200) {
            if(result.getData()!=null){
                List<SectionRecordEntity> mSections=new ArrayList<>();
                for (ConferenceGroup group : result.getData()) {
                    mSections.add(new SectionRecordEntity(true, group.getTime()));
                    if(group.getData()!=null){
                        for (ConferenceInfo info : group.getData()) {
                            mSections.add(new SectionRecordEntity(false,info));
                        }
                    }
                }
                viewListener.updateConferenceList(mSections);
            }
        } else {
            viewListener.conferenceListenerFail(result.getMessage());
        }
    }

    /**
     * The conference is named after the current user with a fixed suffix, and the reply's
     * ConferenceInfo goes to quickConferenceSuccess.
     */
    public void quickConference() {
        Map<String, String> mMap = new HashMap<>();
        mMap.put("cf_name", UserAppParams.getUserInfo().getUserName() + "的会议");
        RetrofitManager.getmInstance().postConferenceInfo("cf/quick", mMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleQuickConferenceResult((ResponseResult<ConferenceInfo>) o);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        viewListener.quickConferenceFail("请检查网络");
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    private void handleQuickConferenceResult(ResponseResult<ConferenceInfo> result) {
        if (result.getCode() == 200) {
            viewListener.quickConferenceSuccess(result.getData());
        } else {
            viewListener.quickConferenceFail(result.getMessage());
        }
    }

    @Override
    protected void onCleared() {
        mDisposables.dispose();
        super.onCleared();
    }

    /**
     * Callbacks run on the main thread, as both requests observe on
     * AndroidSchedulers.mainThread().
     */
    public interface HomeViewModelListener{
        void updateConferenceList(List<SectionRecordEntity> conferences);
        void conferenceListenerError( String msg);
        void conferenceListenerFail(String msg);

        void quickConferenceSuccess( ConferenceInfo quickInfo);
        void quickConferenceFail(String msg);
    }
}
