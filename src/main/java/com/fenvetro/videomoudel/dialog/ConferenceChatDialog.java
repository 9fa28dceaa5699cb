/*
 * Full-screen chat panel for a conference. It keeps its own list of ChatMessage items and mirrors
 * that list into a ConferenceChatAdapter shown in a RecyclerView. Messages can arrive through
 * setMessages or addMessage before or after the dialog is created, and onCreate passes whatever
 * list exists to the adapter. When the keyboard action fires on typed text, the text goes to the
 * ChatSendListener registered with setChatSendListener, and the close icon cancels the dialog.
 */
package com.fenvetro.videomoudel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.commonmodule.util.SpaceItemDecoration;
import com.fenvetro.videomoudel.R;
import com.fenvetro.videomoudel.model.ChatMessage;
import com.fenvetro.videomoudel.adapter.ConferenceChatAdapter;

import java.util.ArrayList;
import java.util.List;

public class ConferenceChatDialog extends Dialog {
    private ConferenceChatAdapter adapter;
    private List<ChatMessage> messages;
    private RecyclerView recyclerView;

    public ConferenceChatDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_dialog_conf_chat);
        Window window = getWindow();
        // Zero decor padding together with MATCH_PARENT width and height lets the layout reach the
        // window edges instead of sitting inside the default dialog inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams window_params = window.getAttributes();
        window_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window_params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window_params.horizontalMargin = 0.f;
        window_params.verticalMargin = 0.f;
        window.setAttributes(window_params);
        window.getDecorView().setBackground(getContext().getResources().getDrawable(R.drawable.shape_corner15_up));

        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (adapter == null) {
            adapter = new ConferenceChatAdapter();
        }
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(16));
        // messages holds anything added before onCreate ran, or is still null when nothing was
        // added.
        adapter.setData(messages);
        ImageView imageView28 = findViewById(R.id.imageView28);
        EditText editText = findViewById(R.id.textView88);
        imageView28.setOnClickListener(this::onCloseClick);
        // onEditorAction sends non-empty text and consumes the action.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (!TextUtils.isEmpty(v.getText())) {
                    // The listener receives the EditText itself along with the text, so the caller
                    // decides whether to clear the field after sending.
                    listener.onSend(editText, v.getText().toString());
                }
                return true;
            }
        });
    }

    private void onCloseClick(View view) {
        cancel();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();

    }

    public void setMessages(List<ChatMessage> list) {
        // The list is created lazily and refilled in place rather than replaced, so the caller's
        // elements are copied in and later changes to the caller's list are not seen here.
        if (messages == null) {
            messages = new ArrayList<>();
        }
        if (!messages.isEmpty()) {
            messages.clear();
        }
        messages.addAll(list);
        adapter.setData(messages);
        adapter.notifyDataSetChanged();
        // Scrolls to the newest entry: with three messages the target position is 2. An empty list
        // skips the scroll, since position -1 would not be valid.
        if (messages.size() > 0) {
            recyclerView.smoothScrollToPosition(messages.size() - 1);
        }
    }

    public void addMessage(ChatMessage message) {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        // The message is appended before the adapter check, so it is kept even when the dialog has
        // not been created yet and shows up once onCreate passes the list on.
        messages.add(message);
        if (adapter == null) {
            // Not created yet; onCreate hands the list to the adapter.
            return;
        }
        adapter.addData(message);
        adapter.notifyDataSetChanged();
        if (messages.size() > 0) {
            recyclerView.smoothScrollToPosition(messages.size() - 1);
        }
    }

    public void setChatSendListener(ChatSendListener listener) {
        this.listener = listener;
    }

    /**
     * Public field that can also be set through setChatSendListener; it is read on each editor
     * action.
     */
    public ChatSendListener listener;

    public interface ChatSendListener {
        void onSend(EditText editText, String content);
    }
}
