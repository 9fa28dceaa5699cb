/*
 * Static helpers over the group DAO from the HFRoomDatabase singleton. Some calls block the
 * calling thread, and some return the DAO's Flowable or Single for the caller to run. loadGroups
 * and loadGroup subscribe on their own and deliver results to a ValueListener on the Android main
 * thread. updateGroupName queues its write through RoomTransformers and returns at once. None of
 * these methods is synchronized.
 */
package com.fenvetro.databasemodule.room.manager;

import com.fenvetro.databasemodule.bean.GroupSearchBean;
import com.fenvetro.databasemodule.bean.MessageSearchGroupBean;
import com.fenvetro.databasemodule.room.callback.ValueListener;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.utils.HFRoomDatabase;
import com.fenvetro.databasemodule.room.utils.RoomTransformers;

import io.reactivex.CompletableObserver;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;

public class GroupRepo {

    public static void saveGroups(TGroup... groups) {
        HFRoomDatabase.getInstance().groupDao().insert(groups);
    }

    public static void saveGroupList(List<TGroup> groups) {
        HFRoomDatabase.getInstance().groupDao().insertAll(groups);
    }

    public static void deleteGroup(long groupId) {
        // Builds an entity that carries only groupId and passes it to the DAO delete, rather than
        // loading the stored row first.
        TGroup group = new TGroup();
        group.setGroup_id(groupId);
        HFRoomDatabase.getInstance().groupDao().delete(group);
    }

    public static void updateGroups(TGroup... groups) {
        HFRoomDatabase.getInstance().groupDao().update(groups);
    }

    public static Flowable<List<TGroup>> getAllGroups() {
        return HFRoomDatabase.getInstance().groupDao().getAllGroups();
    }

    /**
     * getAllGroups is a Flowable, so onValue can run on the main thread more than once, each time
     * a new list is emitted. The subscriber is returned, and the caller ends the subscription.
     */
    public static Disposable loadGroups(ValueListener<List<TGroup>> loadGroupListCallBack) {
        // Reads run on the io scheduler and callbacks on the main thread. Unlike in loadGroup, the
        // listener must be non-null. After onError the stream ends, so no later list arrives.
        return getAllGroups().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSubscriber<List<TGroup>>() {
                    @Override
                    public void onNext(List<TGroup> groupList) {
                        deliver(groupList);
                    }

                    private void deliver(List<TGroup> groupList) {
                        loadGroupListCallBack.onValue(groupList);
                    }

                    @Override
                    public void onError(Throwable t) {
                        loadGroupListCallBack.onError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static void clearGroups() {
        // These are two separate synchronous DAO calls, so groups inserted between the read and
        // the delete are kept.
        List<TGroup> groups = HFRoomDatabase.getInstance().groupDao().getGroupList();
        HFRoomDatabase.getInstance().groupDao().deleteAll(groups);
    }

    public static TGroup getGroup(long groupId) {
        return HFRoomDatabase.getInstance().groupDao().getGroup(groupId);
    }

    public static void loadGroup(long group_id, final ValueListener<TGroup> callBack) {
        // This is a one-shot read whose result is moved to the main thread after
        // RoomTransformers.singleTransformer. Room's Single signals an error when no row matches,
        // so a missing group reaches onError, not onValue with null. A null callBack is allowed
        // and simply drops the result.
        HFRoomDatabase.getInstance().groupDao().getGroupSingle(group_id)
                .compose(RoomTransformers.singleTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<TGroup>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(TGroup group) {
                        deliver(group);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            callBack.onError();
                        }
                    }

                    private void deliver(TGroup group) {
                        if (callBack != null) {
                            callBack.onValue(group);
                        }
                    }
                });
    }

    public static List<TGroup> getGroupsByName(String group_name) {
        return HFRoomDatabase.getInstance().groupDao().getGroupsByName(group_name);
    }


    /**
     * Runs the same query as loadGroup but unsubscribed, so the caller picks the threads and
     * handles a missing group.
     */
    public static Single<TGroup> getGroupAsync(long group_id) {
        return HFRoomDatabase.getInstance().groupDao().getGroupSingle(group_id);
    }


    public static List<GroupSearchBean> searchGroups(String searchKey) {
        return HFRoomDatabase.getInstance().groupDao().searchGroups(searchKey);
    }

    public static void updateGroupName(long group_id, String group_name) {
        // Returns before the name is written. Because onError is empty, a failed update leaves no
        // log and no callback.
        HFRoomDatabase.getInstance().groupDao().updateGroupName(group_id, group_name)
                .compose(RoomTransformers.completableTransformer())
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

    /**
     * Runs synchronously and blocks the calling thread until the search returns.
     */
    public static List<MessageSearchGroupBean> searchGroupMessages(String searchKey) {
        return HFRoomDatabase.getInstance().groupDao().searchGroupMessages(searchKey);
    }

}
