/*
 * Lets the user rename either a group (type 4, using groupId) or a contact's remark (any other
 * type, using contact) from one text field. ARouter injection fills type, groupId and contact
 * before initView reads them to choose the title, hint and submit branch. A submit sends a PUT to
 * the server. On code 200 the activity sets isNameChanged, closes and updates local data. The
 * contact branch refetches the user detail into the contact table and retitles the private chat
 * item. The group branch rewrites the cached group and the group chat item on a worker thread.
 */
package com.fenvetro.contactsmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.log.DensityUtils;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.databasemodule.bean.ContactState;
import com.fenvetro.databasemodule.room.manager.ContactManager;
import com.fenvetro.databasemodule.room.manager.GroupRepo;
import com.fenvetro.databasemodule.room.manager.HeadPortraitManager;
import com.fenvetro.databasemodule.room.manager.MessageListRepo;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ContactRemardActivity extends BaseActivity {

    /**
     * 4：修改群名称：groupId
     * 其他：修改联系人备注：contact
     */
    int type;
    int groupId;
    TContact contact;
    EditText editText;
    private String newRemark;//修改后的备注

    private boolean isNameChanged = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_remard);

        // This must run before initView, which branches on type and reads contact; without it they
        // stay at 0 and null.
        ARouter.getInstance().inject(this);
        initView();
    }
    private void initView(){
        editText = findViewById(R.id.textView42);
        // Type 4 edits a group name; every other value edits a contact remark and needs a non-null
        // contact.
        if(type==4){
            TextView textView=findViewById(R.id.textView40);
            textView.setText("设置群名称");
        }else{
            editText.setHint("设置备注名");
            if(contact==null){
                // finish() only schedules closing, so the rest of initView still runs after this
                // call.
                finish();
            }
        }

        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        /*获取statusBar高度*/
        int top = DensityUtils.getStatusBarHeight(this);
        // The cast assumes the LinearLayout's parent is a ConstraintLayout. A top margin equal to
        // the status bar height keeps the header row below the status bar.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)linearLayout.getLayoutParams();
        layoutParams.topMargin = top;
        linearLayout.setLayoutParams(layoutParams);
        TextView textView39 = findViewById(R.id.textView39);
        TextView textView41 = findViewById(R.id.textView41);

        textView39.setOnClickListener(view -> {
            finish();
        });
        textView41.setOnClickListener(view -> {//提交
            String s = editText.getText().toString();

            // Empty and whitespace-only input is rejected: "  " trims to length 0 and shows the
            // empty-remark toast. The untrimmed text is what gets sent and what is kept in
            // newRemark.
            if(!TextUtils.isEmpty(s)&&s.trim().length()>0){

                // The text is recorded before the request is sent; finish() returns it only if a
                // request later succeeds and sets isNameChanged.
                newRemark=s;
                if(type==4){
                    setGroupName(groupId,s);
                }else{
                    // The network call is skipped when the text equals the current remark exactly,
                    // compared case-sensitively and without trimming.
                    if(contact!=null){
                        //与原备注相同则不提交
                        if(contact.getRemarks().equals(s)){
                            ToastUtils.showToast(this,"和原备注相同");
                        }else {
                            setContactRemark(s,contact.getUser_id());
                        }
                    }
                }

            }else{

                ToastUtils.showToast(this,"备注不能为空");
            }
        });
    }
    @Override
    public void finish() {
        // The result extra is attached only after a successful change, so a back press or a failed
        // request leaves the caller with the default result.
        if(isNameChanged){
            Intent intent = new Intent();
            intent.putExtra("newRemark", newRemark);

            setResult(RESULT_OK, intent);

        }
        super.finish();
    }

    /**
     * Sends the remark and the user id as the PUT body. The reply is observed on the main thread
     * so that toasts and finish() run there.
     */
    private void setContactRemark(String remark,long userId){

        Map<String,Object> map = new HashMap<>();
        map.put("remarks",remark);
        map.put("user_id",userId);

        RetrofitManager.getmInstance().put("contact/user/remarks/set",map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( new DisposableObserver<ResponseResult>() {
                    @Override
                    public void onNext(ResponseResult responseResult) {
                        handleResponse(responseResult);
                    }

                    public void handleResponse(ResponseResult responseResult){
                        if(responseResult.getCode()==200){

                            // This must be set before finish() so that the overridden finish()
                            // attaches newRemark to the result.
                            isNameChanged=true;
                            ToastUtils.showToast(ContactRemardActivity.this,"修改成功");
                            // The observer keeps running after finish(), so the detail refresh and
                            // the chat title update below still happen.
                            finish();
                            //刷新联系人
                            getUserDetail(userId);
                            //更新消息列表中的联系人名称
                            MessageListRepo.updatePrivateItemTitle(remark,userId);
                        }else{
                            ToastUtils.showToast(ContactRemardActivity.this,responseResult.getMessage());
                        }
                    }
                    @Override
                    public void onError(Throwable throwable) {

                        ToastUtils.showToast(ContactRemardActivity.this,"请检查网络");

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the user's detail and, on success, stores it locally. Results are observed on an IO
     * thread because the handler only writes to the database and shows no UI; errors are ignored.
     */
    public void getUserDetail(long id){

        String url="contact/user/detail/"+id;
        RetrofitManager.getmInstance().getContactDetail(url)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver<ResponseResult>() {
                    @Override
                    public void onNext(ResponseResult responseResult) {

                        handleDetail(responseResult);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    public void handleDetail(ResponseResult<ContactState> responseResult){
                        // The contact is saved only when the server answers 200 and reports that
                        // the user exists.
                        if(responseResult.getCode()==200&&responseResult.getData().exists){
                            TContact contact = responseResult.getData().info;
                            // Copies in_contact into is_friend so that the stored row carries the
                            // current friendship flag.
                            contact.is_friend = responseResult.getData().in_contact;

                            contact.setHeadPortraitPath(HeadPortraitManager.resolveHeadPortraitPath(contact.getUser_img()));

                            // A one-element array refreshes the stored row for this single user.
                            ContactManager.insertContacts(new TContact[]{contact});//更新联系人
                        }
                    }
                });
    }

    /**
     * Sends the new name for groupId as a PUT body; replies are observed on the main thread.
     */
    private void setGroupName(int groupId,String groupName){

        Map<String,Object> map = new HashMap<>();
        map.put("group_id",groupId);
        map.put("group_name",groupName);

        RetrofitManager.getmInstance().put("group/update",map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( new DisposableObserver<ResponseResult>() {
                    @Override
                    public void onNext(ResponseResult responseResult) {
                        handleResponse(responseResult);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    public void handleResponse(ResponseResult responseResult){
                        if(responseResult.getCode()==200){

                            isNameChanged=true;
                            ContactRemardActivity.this.finish();
                            // The local database updates run on a new thread so they stay off the
                            // main thread that delivers this reply.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    //更新本地分组信息
                                    TGroup group = GroupRepo.getGroup(groupId);
                                    // If the group is not cached locally, only the chat list title
                                    // is updated.
                                    if (group != null) {
                                        group.setGroup_name(groupName);
                                        GroupRepo.updateGroups(new TGroup[]{group});
                                    }
                                    MessageListRepo.updateGroupItemTitle(groupName,groupId);
                                }
                            }).start();

                        }else{
                            ToastUtils.showToast(ContactRemardActivity.this,responseResult.getMessage());
                        }
                    }
                    @Override
                    public void onError(Throwable throwable) {

                        ToastUtils.showToast(ContactRemardActivity.this,"请检查网络");

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
