/*
 * Process-wide singleton that sends group membership changes to the server and reports the outcome
 * through one shared GroupListener. addGroupContacts and deleteGroupContacts each put the group id
 * and the members' user ids from getContactId into a map, send it on an IO thread and deliver
 * results on the main thread. A reply code of 200 calls success, any other code calls fail with
 * the server message, and an error on the stream calls error. Because the listener field is
 * shared, whichever listener was set last receives the results of every request still in flight.
 */
package com.fenvetro.contactsmodule.util;

import android.util.Log;

import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组联系人的管理类
 */

public class GroupManager {
    private static final String TAG = "GroupManager";
    /**
     * Read when each response arrives, not when the request starts; while it is null, results are
     * dropped.
     */
    public GroupListener listener;

    private GroupManager() {}

    private static GroupManager instance = null;
    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized GroupManager getInstance(){
        if (instance == null) {
            instance = new GroupManager();
        }
        return instance;
    }

    public void setListener(GroupListener listener) {
        this.listener = listener;
    }

    /**
     * 创建组联系人
     *
     * @param mData
     */
    public void createGroup(List<TContact> mData) {

    }

    /**
     * 添加组联系人
     *
     * @param mData
     */
    public void addGroupContacts(final List<TContact> mData, long groupId) {
        // mData must not be null here, since its size is read for the log before getContactId's
        // null check.
        Log.d(TAG, "addGroupContacts: 添加成员 ： " + mData.size() + " , groupId= " + groupId);
        String path = "group/members/add";
        Map<String, Object> params = new HashMap<>();
        // group_id goes in as a Long and group_members as a list of Longs; e.g. group 3 with
        // contacts whose user ids are 7 and 9 gives group_id 3 and group_members [7, 9].
        params.put("group_id", groupId);
        params.put("group_members", getContactId(mData));
        // The request runs on the IO scheduler and callbacks are switched to the main thread, so
        // the listener may update views directly.
        RetrofitManager.getmInstance().put(path, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseResult>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onNext(ResponseResult value) {
                        // Only code 200 counts as success; any other code is passed on as a
                        // failure with the server's message.
                        if (value.getCode() == 200) {
                            if (listener != null) {
                                listener.success();
                            }
                        } else {
                            if (listener != null) {
                                listener.fail(value.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is not passed on; the listener only learns that an error
                        // happened.
                        Log.d(TAG, "onError: ");
                        if (listener != null) {
                            listener.error();
                        }
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "onComplete:");
                    }
                });
    }

    /**
     * 删除组联系人
     *
     * @param mData
     */
    public void deleteGroupContacts(List<TContact> mData, long groupId) {
        Log.d(TAG, "deleteGroupContacts: 移除成员 ： " + mData.size() + " , groupId= " + groupId);
        String path = "group/members/delete";
        Map<String, Object> params = new HashMap<>();
        params.put("group_id", groupId);
        params.put("group_members", getContactId(mData));
        // Same flow as addGroupContacts, sent through RetrofitManager's delete call to the delete
        // path.
        RetrofitManager.getmInstance().delete(path, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseResult>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onNext(ResponseResult value) {
                        if (value.getCode() == 200) {
                            if (listener != null) {
                                listener.success();
                            }
                        } else {
                            if (listener != null) {
                                listener.fail(value.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: ");
                        if (listener != null) {
                            listener.error();
                        }
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "onComplete:");
                    }
                });
    }

    /**
     * 获取组列表
     */
    public void getGroupList() {

    }

    /**
     * 修改组
     */
    public void updateGroup() {

    }

    /**
     * 退出组
     */
    public void exitGroup(int groupId) {

    }

    /**
     * 解散组
     *
     * @param groupId
     */
    public void dissolutionGroup(int groupId) {

    }

    /**
     * 获取该组的所有联系人
     */
    public void getGroupContacts() {

    }

    /**
     * Converts each contact's int user id to a Long, keeping list order and duplicates; null or
     * empty input gives a new empty list.
     */
    public List<Long> getContactId(List<TContact> mData) {
        if (mData == null || mData.isEmpty()) {
            return new ArrayList<>();
        } else {
            List<Long> ids = new ArrayList<>();
            for (TContact contact : mData) {
                ids.add((long) contact.getUser_id());
            }
            return ids;
        }
    }

    /**
     * Results of membership requests arrive here on the main thread.
     */
    public interface GroupListener {
        void start();

        void success();

        void fail(String message);

        void error();

        void complete();
    }
}
