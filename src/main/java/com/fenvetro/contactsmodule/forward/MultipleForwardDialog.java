package com.fenvetro.contactsmodule.forward;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.contactsmodule.R;
import com.fenvetro.contactsmodule.adapter.MultipleChoiceAdapter;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;

import java.util.LinkedHashSet;

public class MultipleForwardDialog extends Dialog implements View.OnClickListener {
    private final String tag =getClass().getSimpleName();
    //监听
    private MultipleForwardListener listener;
    /**
     * initViews iterates both sets in insertion order, so the grid keeps the caller's order of
     * targets; neither set may be null.
     */
    private LinkedHashSet<TContact> contacts;
    private LinkedHashSet<TGroup> groups;
    private Context context;
    private TGroupChatMessage message;
    private RecyclerView recyclerView;
    private MultipleChoiceAdapter adapter;
    TextView titleView;
    EditText messageInput;

    public MultipleForwardDialog(Context context, LinkedHashSet<TContact> contacts,LinkedHashSet<TGroup> groups, TGroupChatMessage chatMessage, MultipleForwardListener listener) {
        super(context);
        this.listener = listener;
        this.contacts = contacts;
        this.context = context;
        this.message = chatMessage;
        this.groups =groups;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multiple_dialog_forward);
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Nothing happens without a listener; otherwise the dialog is cancelled right after the
        // callback.
        if (null != listener) {
            if (v.getId() == R.id.btn_cancle) {
                listener.onCancel();
            } else if(v.getId() == R.id.btn_send){
                // The extra text is read from the input at click time and is an empty string when
                // nothing was typed.
                listener.onSend(messageInput.getText().toString());
            }
            cancel();
        }
    }

    private void initViews() {
        TextView cancelButton = findViewById(R.id.btn_cancle);
        TextView sendButton = findViewById(R.id.btn_send);
        recyclerView=findViewById(R.id.recycleView);
        titleView=findViewById(R.id.tv_content);
        messageInput=findViewById(R.id.et_msg);
        cancelButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        this.setCanceledOnTouchOutside(true);

      //转发内容摘要
        switch (message.adapterViewType) {
            case -10:
            case -4:
                titleView.setText("[图片]");
                break;

            case -12:
            case -6:
                titleView.setText("[文件]");
                break;

            default:
                titleView.setText(this.message.getText());
                break;
        }

        //多选列表
        GridLayoutManager manager =new GridLayoutManager(context,5);
        recyclerView.setLayoutManager(manager);
        adapter =new MultipleChoiceAdapter(R.layout.contact_item_forward_multiple);
        // The data list is cleared first, then groups and contacts go into one adapter list as
        // mixed items, and a single notifyDataSetChanged redraws the grid after all additions.
        adapter.getData().clear();
        recyclerView.setAdapter(adapter);
        for (TGroup group :groups){
            adapter.addData(group);
         }
        for (TContact contact :contacts){
            adapter.addData(contact);
        }
            adapter.notifyDataSetChanged();


    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public interface MultipleForwardListener {
        void onCancel();

        void onSend(String msg);
    }

}
