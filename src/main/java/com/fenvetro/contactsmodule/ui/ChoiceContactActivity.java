/*
 * Lists all stored contacts so the user can pick one target to forward a message to. onCreate
 * reads the message from the "msg" extra, and the list starts with one header row.
 * ContactManager.loadAllContacts fills the rest: the contacts are sorted, the signed-in user's own
 * entries are removed and section rows are inserted, and then the adapter is refreshed on the UI
 * thread. Tapping a row opens SingleForwardDialog; sending resends the message to that contact as
 * a private chat, follows it with any typed text, and closes with result code 11.
 */
package com.fenvetro.contactsmodule.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.contactsmodule.adapter.ChoiceAdapter;
import com.fenvetro.contactsmodule.forward.SingleForwardDialog;
import com.fenvetro.contactsmodule.group.ContactSorter;
import com.fenvetro.databasemodule.room.callback.ContactsListener;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;
import com.fenvetro.databasemodule.room.manager.ContactManager;
import com.fenvetro.messagemodule.chat.MessageSender;

import java.util.ArrayList;
import java.util.List;

public class ChoiceContactActivity extends BaseActivity implements ChoiceAdapter.ChoiceListener {
    private ChoiceAdapter adapter;
    TGroupChatMessage message;
    List<TContact> adapterList;
    private static final String TAG = "ChoiceContactsActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_contact);
        ARouter.getInstance().inject(this);
        message = (TGroupChatMessage) getIntent().getSerializableExtra("msg");//接收消息
        initView();
    }


    private void initView() {
        RecyclerView recycleView = findViewById(R.id.recycleView); //外部列表
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChoiceAdapter();
        adapter.setListener(this);
        recycleView.setAdapter(adapter);
        initData();
    }

    private void initData(){
        adapterList = new ArrayList();
        // The header row is added once here, and loaded contacts are appended after it.
        adapterList.add(new TContact((byte) -1));
        getContactList();//初始化界面
    }

    private void getContactList(){
        ContactManager.loadAllContacts(new ContactsListener() {
            @Override
            public void onContacts(List<TContact> items) {
                handleContactAdapterData(items);
            }

            @Override
            public void onError(Throwable e) {
                getContactsByHttp();
            }
        });
    }

    /**
     * Runs in the load callback; with an empty list only the UI refresh happens, so just the
     * header row shows.
     */
    private void handleContactAdapterData(List<TContact> items) {
        if(items.size() > 0) {
            List<TContact> sortedContacts = ContactSorter.sortContacts(items);
            List<TContact> ownContacts =new ArrayList<>();
            LogUtil.logInfo(TAG,String.valueOf(items.size()));
            // Own entries are collected first and removed after the loop, because removing while
            // iterating sortedContacts would throw ConcurrentModificationException.
            for (TContact tContact : sortedContacts) {
                if(tContact.getUser_id() == UserAppParams.getUserInfo().getUserId()){
                    ownContacts.add(tContact);
                }
            }
            sortedContacts.removeAll(ownContacts);
            // ContactSorter inserts the section rows using the two byte codes passed here.
            List<TContact> list = ContactSorter.addSectionHeaders(sortedContacts,
                    (byte) -9, (byte) -4);
            if(list != null){
                // Clears the adapter's current rows before the new ones are appended to
                // adapterList, which updateRecycleView then hands to the adapter.
                adapter.getmData().clear();
                adapterList.addAll(list);
            }
        }
        // The refresh goes through runOnUiThread so the adapter is touched only on the UI thread,
        // whatever thread delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateRecycleView();
            }
        });
    }
    private void getContactsByHttp(){
    }

    /**
     * Resets each contact row to unselected (0), leaving rows with user id 0 and locked rows (-1)
     * as they are; it edits the given list in place and returns it.
     */
    private List<TContact> addInputContactsToAdapterList(List<TContact> tc){
        for(TContact tContact : tc){
            if(tContact.getUser_id() == 0){
                continue;
            }
            if(tContact.isSelected == -1){
                continue;
            }else {
                    tContact.isSelected = 0;
            }
        }
        return tc;
    }
    private void updateRecycleView() {
        adapter.setmData(adapterList);
        adapter.notifyDataSetChanged();
    }

    public void intoGroup() {

    }

    @Override
    public void intoSearch(String key) {
        ToastUtils.showToast(this,"haah");
    }


    @Override
    public void intoContacts() {

    }


    @Override
    public void intoGroupContacts() {

    }

    @Override
    public void checkContact(TContact contact,byte isSelected) {
        // A tap opens a confirmation dialog for that contact, and nothing is sent until onSend
        // runs.
        SingleForwardDialog dialog = new SingleForwardDialog(this,contact,null,message, new SingleForwardDialog.ForwardListener() {
            @Override
            public void onSend(String s) {
                // Resends the stored message to the tapped contact, then sends the typed text as a
                // separate message only when it is not empty.
                MessageSender.getInstance().resendMessage(MessageSender.PRIVATE_CHAT_TYPE,
                        null, contact, message,false);
                if(!s.equals("")) {
                    //发送文本消息
                    MessageSender.getInstance().sendTextMessage(s, 1, contact.getUser_id());
                }
                // Result code 11 marks a completed forward for the caller; cancelling the dialog
                // leaves this screen open.
                ChoiceContactActivity.this.setResult(11);
                ChoiceContactActivity.this.finish();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    @Override
    public void allChecked(List<TContact> items, byte status) {

    }

}
