package com.fenvetro.contactsmodule.forward;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvetro.contactsmodule.R;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;
import com.fenvetro.httpmodule.view.GlideImageView;

public class SingleForwardDialog extends Dialog implements View.OnClickListener {
    //监听
    private ForwardListener listener;
    /**
     * Only one of contact and group is used: contact wins if both are given, and if both are null
     * the name and avatar stay as the layout sets them.
     */
    private TContact contact;
    private Context context;
    private TGroupChatMessage message;
    private TGroup group;
    //单聊或群聊界面
    GlideImageView avatarView;
    TextView contactNameView;
    TextView contentView;
    EditText messageInput;


    public SingleForwardDialog(Context context, TContact contact, TGroup group, TGroupChatMessage chatMessage, ForwardListener listener) {
        super(context);
        this.listener = listener;
        this.contact = contact;
        this.context = context;
        this.message = chatMessage;
        this.group = group;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_dialog_forward);

        initViews();
    }

    @Override
    public void onClick(View v) {
        // Without a listener a click neither reports nor closes; with one, the dialog is cancelled
        // after the callback returns.
        if (null != listener) {
            if (v.getId() == R.id.btn_cancle) {
                listener.onCancel();
            } else if (v.getId() == R.id.btn_send) {
                listener.onSend(messageInput.getText().toString());
            }
            cancel();
        }
    }

    private void initViews() {

        TextView cancelButton = findViewById(R.id.btn_cancle);
        TextView sendButton = findViewById(R.id.btn_send);
        avatarView = findViewById(R.id.iv_img);
        contactNameView = findViewById(R.id.tv_contact_name);
        contentView = findViewById(R.id.tv_content);
        messageInput = findViewById(R.id.et_msg);
        cancelButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        this.setCanceledOnTouchOutside(true);

        //设置头像和名字和发送的数据
        if (null != contact) {
            contactNameView.setText(contact.getContactName());
            // The boolean passed to setHeadPortrait is false for a contact and true for a group,
            // the only difference between the two avatar calls apart from the fields read.
            avatarView.setHeadPortrait(contact.getHeadPortraitPath(), false, contact.getUser_id(), contact.getUser_img());
        } else if (null != group){
            contactNameView.setText(group.getGroup_name());
            avatarView.setHeadPortrait(group.group_img_path, true, group.getGroup_id(), group.getGroup_img());
        }
        // -10 and -4 show the image placeholder, -12 and -6 the file placeholder, and any other
        // type the message text, matching the multiple-forward dialog.
        switch (message.adapterViewType) {
            case -10:
            case -4:
                contentView.setText("[图片]");
                break;

            case -12:
            case -6:
                contentView.setText("[文件]");
                break;

            default:
                contentView.setText(this.message.getText());
                break;
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public interface ForwardListener {
        void onCancel();

        void onSend(String msg);
    }
}
