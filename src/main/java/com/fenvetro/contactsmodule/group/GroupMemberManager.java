package com.fenvetro.contactsmodule.group;

import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.manager.GroupContactManager;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMemberManager {

    /**
     * Shared by every request: a callback uses whatever listener is set when its response arrives,
     * so setting a new one redirects the results of requests still in flight.
     */
    public GroupMemberListener listener;
    private GroupMemberManager(){}
    private  static GroupMemberManager instance;
    /**
     * Being synchronized keeps first-time creation to a single instance even when several threads
     * call at once.
     */
    public static synchronized GroupMemberManager getInstance(){
        if (instance==null){
            instance=new GroupMemberManager();
        }
        return instance;
    }

    public interface GroupMemberListener{
        void onSuccess();
        void onFailure(String message);
        void onError();
    }

    public void setListener(GroupMemberListener listener){
        this.listener=listener;
    }

    public void addGroupContacts(List<TContact> contacts,long groupId) {
        // contacts.size() here means contacts must be non-null, even though toUserIds itself
        // accepts null.
        LogUtil.logDebug("GroupManager","addGroupContacts: 添加成员 ： "+contacts.size()+" , groupId= "+groupId);
        Map<String,Object> map=new HashMap<>();
        map.put("group_id",groupId);
        map.put("group_members",toUserIds(contacts));
        // The body map carries group_id as a long and group_members as a List<Long>, sent with
        // PUT.
        RetrofitManager.getmInstance().put("group/members/add",map).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()) .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver() {
            @Override
            public void onNext(Object o) {
                handleResult((ResponseResult) o);
            }

            @Override
            protected void onStart() {
                super.onStart();
            }

            // A network error is logged here and reaches the listener as onError.
            @Override
            public void onError(Throwable e) {
                LogUtil.logDebug("GroupManager","onError: ");
                if (listener!=null)
                listener.onError();

            }

            @Override
            public void onComplete() {
                LogUtil.logDebug("GroupManager","onComplete:");
            }

            public void handleResult(ResponseResult responseResult){
                 // The local group members are added on a background thread only after a 200
                 // response, and they are written before the listener hears the result.
                if (responseResult.getCode()==200){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                GroupContactManager.addContacts(groupId,contacts);
                            }
                        }).start();
                        // A listener must be set before addGroupContacts, since it is called here
                        // without a null check.
                        listener.onSuccess();

                }else {
                       listener.onFailure(responseResult.getMessage());
                }


            }
        });

    }

    /**
     * Removes members on the server, and only after a 200 response removes them from the local
     * group as well. A network error reaches the listener as onError.
     */
    public void deleteGroupContacts(List<TContact> contacts,long groupId) {
        LogUtil.logDebug("GroupManager","deleteGroupContacts: 移除成员 ： "+contacts.size()+" , groupId= "+groupId);
        Map<String,Object> map=new HashMap<>();
        map.put("group_id",groupId);
        map.put("group_members",toUserIds(contacts));

        // Same body as the add request, sent as DELETE; the error and completion callbacks below
        // match the add path.
        RetrofitManager.getmInstance().delete("group/members/delete",map).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()) .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver() {
            @Override
            public void onNext(Object o) {
                handleResult((ResponseResult) o);
            }

            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.logDebug("GroupManager","onError: ");
                if (listener!=null)
                listener.onError();

            }

            @Override
            public void onComplete() {
                LogUtil.logDebug("GroupManager","onComplete:");
            }

            public void handleResult(ResponseResult responseResult){
                if (responseResult.getCode()==200){
                    // The local removal runs on its own thread with no join, so onSuccess may run
                    // before the local rows are gone.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            GroupContactManager.removeContacts(groupId, contacts);
                        }
                    }).start();
                    if (listener!=null)
                    listener.onSuccess();
                }else {
                    if (listener!=null)
                    listener.onFailure(responseResult.getMessage());
                }


            }
        });

    }

    /**
     * Returns a new list even for null or empty input, so callers always get a list to send; each
     * id is converted with Long.valueOf, keeping the contacts' order.
     */
    public List<Long> toUserIds(List<TContact> contacts){
        if (null==contacts||contacts.isEmpty())
            return new ArrayList<>();
        List<Long> ids =new ArrayList<>();
        for (TContact contact :contacts){
            ids.add(Long.valueOf(contact.getUser_id()));
        }
        return ids;
    }
}
