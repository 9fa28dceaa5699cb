package com.fenvetro.commonmodule.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvetro.commonmodule.R;

public class ToastUtils {
    private static TextView textView;
    private static Toast toast;

    public static void show(Context context, String text) {
        // One Toast and TextView are built on the first call and reused afterwards. A new message
        // replaces the text on that same toast, and the application context of the first call is kept.
        if (toast == null) {
            context = context.getApplicationContext();
            LayoutInflater li = (LayoutInflater)context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View view = li.inflate(R.layout.item_toast_mes, null);
            textView = (TextView)view.findViewById(R.id.textView14);
            toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);

        }
        textView.setText(text);
        toast.show();
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

}
