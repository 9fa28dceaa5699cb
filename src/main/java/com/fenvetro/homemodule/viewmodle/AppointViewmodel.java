/*
 * Keeps a conference form as LiveData fields and sends them to the server either as a new booking
 * (POST "cf/order" in appointMeeting) or as an update (PUT "cf/update" in updateConference). Both
 * requests share one body, built from three parts: file ids from getConferenceFileIds, settings
 * from getConferenceInfo and participant ids from getConferenceContactIds. Results reach the UI
 * only through a ConferenceListener, which must be set first or the request is skipped. Every
 * subscription is kept in one CompositeDisposable so that requests still running are cleared with
 * the ViewModel.
 */
package com.fenvetro.homemodule.viewmodle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.commonmodule.util.DateUtils;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppointViewmodel extends ViewModel {

    private static final String TAG = "AppointViewmodel";
    /**
     * The first eleven holders are created here, six more in the constructor, and cf_file_count
     * and cf_plan_participant_count only when their getters run; a holder can become null again
     * only through a setter that replaces it.
     */
    private MutableLiveData<String> cf_end_time = new MutableLiveData<>();
    private MutableLiveData<Boolean> cf_allow_add_file = new MutableLiveData<>();
    private MutableLiveData<Boolean> cf_allow_unmutex = new MutableLiveData<>();
    private MutableLiveData<Boolean> cf_auto_mutex = new MutableLiveData<>();
    private MutableLiveData<String> cf_code = new MutableLiveData<>();
    private MutableLiveData<String> cf_host = new MutableLiveData<>();
    private MutableLiveData<Long> cf_id = new MutableLiveData<>();
    private MutableLiveData<Boolean> cf_lock = new MutableLiveData<>();
    private MutableLiveData<Boolean> cf_need_password = new MutableLiveData<>();
    private MutableLiveData<String> cf_name = new MutableLiveData<>();
    private MutableLiveData<Integer> cf_nop = new MutableLiveData<>();
    private MutableLiveData<String> cf_password;
    private MutableLiveData<Long> cf_sponsor_id;
    private MutableLiveData<String> cf_host_name;
    private MutableLiveData<String> cf_minutes;
    private MutableLiveData<String> cf_start_time;
    private MutableLiveData<Integer> cf_state;
    private MutableLiveData<Integer> cf_file_count;
    private MutableLiveData<Integer> cf_plan_participant_count;
    /**
     * Both request methods return without doing anything while this is null.
     */
    private ConferenceListener conferenceListener;
    /**
     * Each request's observer is added here so onCleared can dispose the ones still in flight.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * The boolean settings get explicit values here, so their keys in cf_info are non-null by
     * default; cf_code, cf_id, cf_name, cf_end_time and cf_start_time start empty and must be set
     * before a request.
     */
    public AppointViewmodel() {
        cf_nop.setValue(200);//默认会议人数
        cf_password = new MutableLiveData<>();
        cf_sponsor_id = new MutableLiveData<>();
        cf_host_name = new MutableLiveData<>();
        cf_minutes = new MutableLiveData<>();
        cf_start_time = new MutableLiveData<>();
        cf_state = new MutableLiveData<>();
        cf_allow_add_file.setValue(true);
        cf_allow_unmutex.setValue(true);
        cf_auto_mutex.setValue(true);
        cf_lock.setValue(false);
        cf_need_password.setValue(false);
    }

    /**
     * Builds the request body and books a new conference; the outcome arrives later through the
     * appointConf* callbacks, never as a return value.
     */
    public void appointMeeting(HashSet<TContact> contacts, HashSet<TFileInfo> files) {
        if (conferenceListener == null) {
            return;
        }
        // Each key is always present: the id helpers return an empty list for null or empty sets
        // rather than null.
        Map<String, Object> map = new HashMap<>();
        map.put("cf_file", getConferenceFileIds(files));
        map.put("cf_info", getConferenceInfo());
        map.put("plan_participant", getConferenceContactIds(contacts));
        // The network call runs on the io scheduler and callbacks are delivered on the main
        // thread, so listener code may touch views; the disposable is stored so onCleared can
        // cancel it.
        compositeDisposable.add(RetrofitManager.getmInstance().post("cf/order", map).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    // Runs during subscribeWith, on the calling thread, before the io scheduler
                    // starts the request, so appointConfStart always comes first.
                    @Override
                    protected void onStart() {
                        super.onStart();
                        conferenceListener.appointConfStart();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The emitted item is treated as a ResponseResult; only its code and
                        // message are used.
                        handleResult((ResponseResult) o);
                    }

                    public void handleResult(ResponseResult result) {
                        // A body code of 200 counts as success; any other code hands the server's
                        // message to appointConfFail, and onComplete still follows.
                        if (result.getCode() == 200) {
                            conferenceListener.appointConfSuccess();
                        } else {
                            conferenceListener.appointConfFail(result.getMessage());
                        }
                    }

                    // Called instead of onComplete when the request fails; the throwable is
                    // dropped and a fixed message is passed, so appointConfComplete is not called
                    // on this path.
                    @Override
                    public void onError(Throwable e) {
                        conferenceListener.appointConfError("请检查网络");
                    }

                    @Override
                    public void onComplete() {
                        // Follows the success or fail callback when the stream ends normally.
                        conferenceListener.appointConfComplete();
                    }
                }));
    }

    /**
     * Sends the same body as appointMeeting, including cf_id from the form, but as a PUT to
     * "cf/update" and reporting through the editConf* callbacks.
     */
    public void updateConference(HashSet<TContact> contacts, HashSet<TFileInfo> files) {
        if (conferenceListener == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("cf_file", getConferenceFileIds(files));
        map.put("cf_info", getConferenceInfo());
        map.put("plan_participant", getConferenceContactIds(contacts));
        compositeDisposable.add(RetrofitManager.getmInstance().put("cf/update", map).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        conferenceListener.editConfStart();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((ResponseResult) o);
                    }

                    public void handleResult(ResponseResult result) {
                        if (result.getCode() == 200) {
                            conferenceListener.editConfSuccess();
                        } else {
                            conferenceListener.editConfFail(result.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        conferenceListener.editConfError("请检查网络");
                    }

                    @Override
                    public void onComplete() {
                        // Debug trace only; the listener call below is what the UI acts on.
                        LogUtil.logDebug(TAG, "onComplete:");
                        conferenceListener.editConfComplete();
                    }
                }));
    }

    /**
     * clear() disposes every pending request, so no listener callback fires after the ViewModel is
     * gone, and the container stays usable.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        compositeDisposable.clear();
    }

    /**
     * Reads the current value of each holder at call time, so setters called after the request is
     * sent do not change that request; holders without a value are sent as null entries. cf_host,
     * cf_sponsor_id, cf_host_name, cf_minutes, cf_state and the two count holders are not sent.
     */
    private Map<String, Object> getConferenceInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("cf_allow_add_file", cf_allow_add_file.getValue());
        info.put("cf_allow_unmutex", cf_allow_unmutex.getValue());
        info.put("cf_auto_mutex", cf_auto_mutex.getValue());
        info.put("cf_code", cf_code.getValue());
        // Seconds are appended before conversion, so a value ending "09:30" becomes "09:30:00".
        // DateUtils.getUtcTime(String) then turns that local time into UTC for the server.
        String end_time = cf_end_time.getValue() + ":00";
        end_time = DateUtils.getUtcTime(end_time);
        info.put("cf_end_time", end_time);
        info.put("cf_id", cf_id.getValue());
        info.put("cf_lock", cf_lock.getValue());
        info.put("cf_name", cf_name.getValue());
        info.put("cf_need_password", cf_need_password.getValue());
        // The participant count comes from cf_nop, which defaults to 200.
        info.put("cf_nop", getCf_nop().getValue());
        info.put("cf_password", cf_password.getValue());
        // The start time gets the same seconds suffix and UTC conversion as the end time.
        String start_time = cf_start_time.getValue() + ":00";
        start_time = DateUtils.getUtcTime(start_time);
        info.put("cf_start_time", start_time);
        // Sent as the constant 2 for both booking and update.
        info.put("cf_type", 2);

        return info;
    }

    /**
     * Returns the contacts' user ids in HashSet iteration order, which is not fixed. Ids are not
     * deduplicated, so two distinct contacts with the same user id both appear. For example,
     * contacts with ids 5, 0 and 9 give a two-element list holding 5 and 9.
     */
    private List<Long> getConferenceContactIds(Set<TContact> contacts) {
        if (contacts == null || contacts.isEmpty()) {
            return new ArrayList<>();
        } else {
            List<Long> ids = new ArrayList<>();
            for (TContact contact : contacts) {
                //跳过没有用户 id 的联系人
                if (contact.getUser_id() == 0) {
                    continue;
                }
                ids.add(contact.getUser_id());
            }
            return ids;
        }
    }

    /**
     * Unlike the contact list, file ids are not filtered, so a zero id is sent as is.
     */
    private List<Long> getConferenceFileIds(Set<TFileInfo> files) {
        if (files == null || files.isEmpty()) {
            return new ArrayList<>();
        } else {
            List<Long> ids = new ArrayList<>();
            for (TFileInfo file : files) {
                ids.add(file.getFile_id());
            }
            return ids;
        }
    }

    /**
     * The reference is kept until replaced; onCleared does not reset it, but it disposes the
     * observers that would call it.
     */
    public void setConferenceListener(ConferenceListener conferenceListener) {
        this.conferenceListener = conferenceListener;
    }

    /**
     * All lazy getters follow this pattern. The null branch runs only after a replacing setter
     * stored null, or on first access for the two count holders.
     */
    public MutableLiveData<String> getCf_end_time() {
        if (cf_end_time == null) {
            cf_end_time = new MutableLiveData<>();
        }
        return cf_end_time;
    }

    public void setCf_end_time(String cf_end_time) {
        // LiveData.setValue must be called on the main thread. This applies to every value setter
        // here.
        this.cf_end_time.setValue(cf_end_time);
    }

    public MutableLiveData<Boolean> getCf_allow_add_file() {
        if (cf_allow_add_file == null) {
            cf_allow_add_file = new MutableLiveData<>();
        }
        return cf_allow_add_file;
    }

    public void setCf_allow_add_file(boolean cf_allow_add_file) {
        this.cf_allow_add_file.setValue(cf_allow_add_file);
    }

    public MutableLiveData<Boolean> getCf_allow_unmutex() {
        if (cf_allow_unmutex == null) {
            cf_allow_unmutex = new MutableLiveData<>();
        }
        return cf_allow_unmutex;
    }

    public void setCf_allow_unmutex(boolean cf_allow_unmutex) {
        this.cf_allow_unmutex.setValue(cf_allow_unmutex);
    }

    public MutableLiveData<Boolean> getCf_auto_mutex() {
        if (cf_auto_mutex == null) {
            cf_auto_mutex = new MutableLiveData<>();
        }
        return cf_auto_mutex;
    }

    public void setCf_auto_mutex(boolean cf_auto_mutex) {
        this.cf_auto_mutex.setValue(cf_auto_mutex);
    }

    public MutableLiveData<String> getCf_code() {
        if (cf_code == null) {
            cf_code = new MutableLiveData<>();
        }
        return cf_code;
    }

    public void setCf_code(String cf_code) {
        this.cf_code.setValue(cf_code);
    }

    public MutableLiveData<String> getCf_host() {
        if (cf_host == null) {
            cf_host = new MutableLiveData<>();
        }
        return cf_host;
    }

    public void setCf_host(String cf_host) {
        this.cf_host.setValue(cf_host);
    }

    public MutableLiveData<Long> getCf_id() {
        if (cf_id == null) {
            cf_id = new MutableLiveData<>();
        }
        return cf_id;
    }

    public void setCf_id(long cf_id) {
        this.cf_id.setValue(cf_id);
    }

    public MutableLiveData<String> getCf_host_name() {
        if (cf_host_name == null) {
            cf_host_name = new MutableLiveData<>();
        }
        return cf_host_name;
    }

    public void setCf_host_name(String cf_host_name) {
        this.cf_host_name.setValue(cf_host_name);
    }

    public MutableLiveData<Boolean> getCf_lock() {
        if (cf_lock == null) {
            cf_lock = new MutableLiveData<>();
        }
        return cf_lock;
    }

    public void setCf_lock(boolean cf_lock) {
        this.cf_lock.setValue(cf_lock);
    }

    public MutableLiveData<Boolean> getCf_need_password() {
        if (cf_need_password == null) {
            cf_need_password = new MutableLiveData<>();
        }
        return cf_need_password;
    }

    public void setCf_need_password(boolean cf_need_password) {
        this.cf_need_password.setValue(cf_need_password);
    }

    public MutableLiveData<String> getCf_name() {
        if (cf_name == null) {
            cf_name = new MutableLiveData<>();
        }
        return cf_name;
    }

    /**
     * Replaces the holder itself rather than setting its value; observers attached to the old
     * holder stop receiving updates, and getConferenceInfo reads the new one.
     */
    public void setCf_name(MutableLiveData<String> cf_name) {
        this.cf_name = cf_name;
    }

    public MutableLiveData<Integer> getCf_nop() {
        if (cf_nop == null) {
            cf_nop = new MutableLiveData<>();
        }
        return cf_nop;
    }

    /**
     * Replacing the holder discards the default of 200 set in the constructor unless the new
     * holder already has a value.
     */
    public void setCf_nop(MutableLiveData<Integer> cf_nop) {
        this.cf_nop = cf_nop;
    }

    public MutableLiveData<String> getCf_password() {
        if (cf_password == null) {
            cf_password = new MutableLiveData<>();
        }
        return cf_password;
    }

    public void setCf_password(String cf_password) {
        this.cf_password.setValue(cf_password);
    }

    public MutableLiveData<Long> getCf_sponsor_id() {
        if (cf_sponsor_id == null) {
            cf_sponsor_id = new MutableLiveData<>();
        }
        return cf_sponsor_id;
    }

    /**
     * Writes cf_sponsor_id, which toString prints but getConferenceInfo never sends.
     */
    public void setCf_sponsor(long cf_sponsor) {
        this.cf_sponsor_id.setValue(cf_sponsor);
    }

    public MutableLiveData<String> getCf_minutes() {
        if (cf_minutes == null) {
            cf_minutes = new MutableLiveData<>();
        }
        return cf_minutes;
    }

    public void setCf_minutes(String cf_minutes) {
        this.cf_minutes.setValue(cf_minutes);
    }

    public MutableLiveData<String> getCf_start_time() {
        if (cf_start_time == null) {
            cf_start_time = new MutableLiveData<>();
        }
        return cf_start_time;
    }

    public void setCf_start_time(String cf_start_time) {
        this.cf_start_time.setValue(cf_start_time);
    }

    public MutableLiveData<Integer> getCf_state() {
        // No lazy creation here; the holder comes from the constructor and is never replaced.
        return cf_state;
    }

    public void setCf_state(int cf_state) {
        this.cf_state.setValue(cf_state);
    }

    public MutableLiveData<Integer> getCf_file_count() {
        if (cf_file_count == null) {
            cf_file_count = new MutableLiveData<>();
        }
        return cf_file_count;
    }

    public MutableLiveData<Integer> getCf_plan_participant_count() {
        if (cf_plan_participant_count == null) {
            cf_plan_participant_count = new MutableLiveData<>();
        }
        return cf_plan_participant_count;
    }

    /**
     * Both count setters replace holders, like setCf_name, and nothing else in this class reads
     * the counts.
     */
    public void setCf_file_count(MutableLiveData<Integer> cf_file_count) {
        this.cf_file_count = cf_file_count;
    }

    public void setCf_plan_participant_count(MutableLiveData<Integer> cf_plan_participant_count) {
        this.cf_plan_participant_count = cf_plan_participant_count;
    }

    @Override
    public String toString() {
        // Prints the values of every holder except the two counts, including the password value;
        // it reads the holders directly, so it assumes none has been replaced with null.
        return "AppointViewmodel{" +
                "cf_end_time=" + cf_end_time.getValue() +
                ", cf_allow_add_file=" + cf_allow_add_file.getValue() +
                ", cf_allow_unmutex=" + cf_allow_unmutex.getValue() +
                ", cf_auto_mutex=" + cf_auto_mutex.getValue() +
                ", cf_code=" + cf_code.getValue() +
                ", cf_host=" + cf_host.getValue() +
                ", cf_id=" + cf_id.getValue() +
                ", cf_lock=" + cf_lock.getValue() +
                ", cf_need_password=" + cf_need_password.getValue() +
                ", cf_name=" + cf_name.getValue() +
                ", cf_nop=" + cf_nop.getValue() +
                ", cf_password=" + cf_password.getValue() +
                ", cf_sponsor=" + cf_sponsor_id.getValue() +
                ", cf_minutes=" + cf_minutes.getValue() +
                ", cf_start_time=" + cf_start_time.getValue() +
                ", cf_state=" + cf_state.getValue() +
                '}';
    }

    /**
     * Ten callbacks in two matching groups: appointConf* for appointMeeting and editConf* for
     * updateConference. For one request the order is Start, then Success or Fail followed by
     * Complete, or Start then Error alone. All of them run on the main thread except Start, which
     * runs on the thread that called the request method.
     */
    public interface ConferenceListener {
        void appointConfComplete();

        void appointConfStart();

        void appointConfSuccess();

        void appointConfFail(String message);

        void appointConfError(String message);

        void editConfComplete();

        void editConfStart();

        void editConfSuccess();

        void editConfFail(String message);

        void editConfError(String message);
    }
}
