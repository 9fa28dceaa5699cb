/*
 * Lists contacts in a RecyclerView. When viewType is 1, the list passed in the groupContactList
 * extra is shown at start. getConferenceContacts appends the participant list fetched for cf_id.
 */
package com.fenvetro.contactsmodule.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.contactsmodule.adapter.ContactsListAdapter;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ContactsListActivity extends BaseActivity {

    private ContactsListAdapter adapter;
    byte viewType;//为1时显示传入的人员列表
    List<TContact> groupContactList;//传入的人员列表
    /**
     * The conference id used to build the participant list path.
     */
    long cf_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_list);
        ARouter.getInstance().inject(this);

        // Replaces whatever injection put into groupContactList by reading the same extra as a
        // Serializable list; the result is null if the extra was not passed that way.
        groupContactList=(List<TContact>)this.getIntent().getSerializableExtra("groupContactList");
        initView();
    }

    private void initView(){
        RecyclerView recycleView = findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactsListAdapter(R.layout.contact_item_contact);
        recycleView.setAdapter(adapter);
        // Any viewType other than 1 leaves the list empty at start.
        if(viewType==1){
            adapter.addData(groupContactList);
        }
    }

    private void getConferenceContacts(){
        // For example, cf_id 12 gives the path cf/participant/plan/list/12.
        String api = "cf/participant/plan/list/" + cf_id;
        RetrofitManager.getmInstance().getContacts(api)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseResult>() {
                    @Override
                    public void onNext(ResponseResult responseResult) {
                        handleContacts(responseResult);
                    }
                    @Override
                    protected void onStart() {
                        super.onStart();

                    }
                    @Override
                    public void onComplete() {

                    }
                    @Override
                    public void onError(Throwable throwable) {

                    }
                    public void handleContacts(ResponseResult<List<TContact>> response){
                        // addData appends, so calling this method again adds the same rows a
                        // second time. Errors and non-200 codes leave the list unchanged.
                        if(response.getCode()==200){
                            adapter.addData(response.getData());
                        }
                    }
                });
    }
}
