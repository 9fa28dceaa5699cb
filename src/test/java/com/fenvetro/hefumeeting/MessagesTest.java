package com.fenvetro.hefumeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.messagemodule.ui.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C1-C12: conversations, chat, notices and the ring, between two users of the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private static final String ME = "13800000001";
    private static final String FRIEND = "13800000002";

    /** Every text shown under the view, laid out first. */
    private static String texts(View view) {
        if (view.getRootView() == view) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            all.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Taps the row of the list that shows the text. */
    private static void tapRow(Activity activity, int list, String text) {
        screen(activity);
        RecyclerView rows = activity.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) {
                rows.getChildAt(i).performClick();
                AppRunner.idle(0);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(rows));
    }

    @Test
    public void conversationListOpensChatAndTextGoesBothWays() {
        Activity main = AppRunner.login(ME, "Passw0rd1");
        AppRunner.idle(300);
        String hello = "你好 " + System.nanoTime();
        AppRunner.BACKEND.chat(FRIEND, ME, 1, hello, null, null);
        AppRunner.await(() -> screen(main).contains(hello));
        String shown = screen(main);
        assertTrue(shown, shown.contains("系统消息"));
        assertTrue(shown, shown.contains("消息(1)"));

        tapRow(main, R.id.messageRecycleview, hello);
        Activity chat = AppRunner.awaitNext();
        assertEquals(ChatActivity.class, chat.getClass());
        AppRunner.await(() -> screen(chat).contains(hello));

        int send = com.fenvetro.messagemodule.R.id.textView53;
        int input = com.fenvetro.messagemodule.R.id.editTextTextPersonName2;
        AppRunner.type(chat, input, "");
        assertEquals(View.GONE, chat.findViewById(send).getVisibility());
        AppRunner.type(chat, input, "收到");
        AppRunner.click(chat, send);
        AppRunner.await(() -> ("1:收到").equals(AppRunner.BACKEND.lastChat(ME)));
        AppRunner.await(() -> screen(chat).contains("收到"));
    }
}
