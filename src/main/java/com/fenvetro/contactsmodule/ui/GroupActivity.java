/*
 * Shows the user's groups fetched from the server, and opens the group chat for a tapped group
 * once its members have synced. The fetched groups are appended to the adapter and then replace
 * the locally stored group list on a background thread. Sync callbacks reach the UI only through
 * handler, which finish() clears, so a callback arriving after the activity starts closing does
 * nothing. A result code of 23234 from a launched screen rebuilds the adapter and reloads the
 * list.
 */
package com.fenvetro.contactsmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.contactsmodule.adapter.GroupAdapter;
import com.fenvetro.databasemodule.room.manager.GroupRepo;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.httpmodule.api.ContactSyncManager;
import com.fenvetro.httpmodule.api.ContactSyncManager.SyncCallback;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GroupActivity extends BaseActivity {
    private GroupAdapter adapter;
    /**
     * Each instance creates its own handler in onCreate. finish() drops pending
     * posts and sets it to null, which toastUIThread checks.
     */
    private Handler handler;
    /**
     * The activity passed to navigation, so that the chat screen's result comes back to
     * onActivityResult.
     */
    GroupActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        instance = this;
        // Created on the main thread in onCreate, so everything posted to it runs on the main
        // thread.
        handler = new Handler();
        initView();
        initData();
    }

    @Override
    public void finish() {
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.finish();
    }

    private void initView(){
        RecyclerView recyclerView = findViewById(R.id.groupRecycleView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        View head = getLayoutInflater().inflate(R.layout.contact_view_search, recyclerView, false);
        EditText editText = (EditText)head.findViewById(R.id.editTextTextPersonName);
        editText.setOnClickListener(view -> {


        });

        View emptyView= LayoutInflater.from(this).inflate(R.layout.view_record_empty, recyclerView, false);
        adapter = new GroupAdapter(R.layout.contact_item_choice_group,true);
        // Shown while the adapter holds no groups, for example before the fetch returns or after
        // it fails.
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Tapping a group syncs its members first; the chat opens only after the sync
                // completes.
                TGroup group = (TGroup)adapter.getData().get(position);
                if(group!=null){

                    downGroupContacts(group);
                }
            }
        });
    }

    private void initData(){

        getGroupList();
    }

    private void getGroupList(){

        RetrofitManager.getmInstance().getContactGroups("group/list")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseResult>() {
                    @Override
                    public void onNext(ResponseResult responseResult) {

                        handleGroupList(responseResult);

                    }

                    @Override
                    public void onError(Throwable e) {

                        ToastUtils.showToast(GroupActivity.this,"请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }
                    public void handleGroupList(ResponseResult<List<TGroup>> responseResult){
                        if(responseResult.getCode()==200){
                            if(responseResult.getData()!=null){
                                // Appends to the adapter. The reload in onActivityResult goes
                                // through initView first, which creates a new adapter, so the list
                                // is not doubled there.
                                adapter.addData(responseResult.getData());
                                adapter.notifyDataSetChanged();
                                // The local copy is written after the groups are shown, so a slow
                                // database write does not delay the list.
                                insertGroupListToDatabase(responseResult.getData());
                            }
                        }else{

                            ToastUtils.showToast(GroupActivity.this,responseResult.getMessage());
                        }
                    }
                });
    }

    /**
     * 下载分组成员信息
     * @param group 分组具体信息
     */
    private void downGroupContacts(TGroup group){

        // Callbacks that touch the UI go through handler, so they run on the main thread whichever
        // thread calls them.
        ContactSyncManager.getInstance().syncGroupMembers(group.getGroup_id(), new SyncCallback() {
            @Override
            public void onSyncSuccess() {}

            @Override
            public void onSyncComplete() {
                //跳转到群聊天界面
                Handler h = handler;
                // The field is copied to a local first, so a finish() that sets it to null between
                // the check and the post cannot cause a NullPointerException.
                if(h!=null){
                    h.post(()-> openChat(group));
                }
            }

            private void openChat(TGroup chatGroup){
                // Request code 39009 marks this launch, but onActivityResult checks only the
                // result code, not the request code.
                ARouter.getInstance().build("/contactsmodule/ui/ChatActivity")
                        .withInt("viewType",2)
                        .withSerializable("contactGroup",chatGroup)
                        .navigation(instance,39009);
            }

            @Override
            public void onSyncError() {
                GroupActivity.this.toastUIThread("请检查网络");
            }

            @Override
            public void onSyncFailed() {
                GroupActivity.this.toastUIThread("查询失败");
            }

            @Override
            public void onMembersSuccess() {

            }

            @Override
            public void onGroupsSuccess() {

            }

        });
    }

    /**
     * The message is dropped when handler is null, which is the case once finish() has run.
     */
    private void toastUIThread(String msg){
        Handler h = handler;
        if(h!=null){
            h.post(()->ToastUtils.showToast(this,msg));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 23234 triggers a full reload: a new adapter and a new fetch replace what was
        // shown.
        if(resultCode==23234){
            initView();
            initData();
        }
    }

    private void insertGroupListToDatabase(List<TGroup> groups){

        // Clearing before saving leaves exactly the fetched groups stored, so groups no longer
        // returned are removed. Both steps run off the main thread.
        new Thread(()->{
            GroupRepo.clearGroups();
            GroupRepo.saveGroupList(groups);
        }).start();
    }

}
