/*
 * Shows a bottom-anchored action sheet with a cancel entry and two action entries, and forwards
 * taps on the two action entries to a ViewClickListener. The views are bound in onCreate, so the
 * text, colour and mode setters below only work after the dialog has been created, typically after
 * show(). showDeleteOnly and showDeleteAndReport switch between a one-action and a two-action
 * layout by hiding or showing textView16 and the view4 separator.
 */
package com.fenvetro.basemodule.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenvetro.basemodule.R;
import com.fenvetro.basemodule.listener.ViewClickListener;

public class BottomDeleteDialog extends Dialog implements View.OnClickListener {

    private ViewClickListener listener;
    private TextView cancelText;
    private TextView deleteText;
    private TextView reportText;
    private View view;

    public BottomDeleteDialog(@NonNull Context context, ViewClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_album);
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Only taps on textView15 and textView16 reach the listener, which tells them apart by
        // v.getId(). Every tap, including one on textView17, then closes the dialog.
        if (v.getId() == R.id.textView15 || v.getId() == R.id.textView16) {
            if (listener != null) {
                listener.onClick(v);
            }
        }
        cancel();
    }

    private void initViews() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width and height both fill the screen, and gravity places the window at the bottom.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        cancelText = findViewById(R.id.textView17);
        deleteText = findViewById(R.id.textView15);
        reportText = findViewById(R.id.textView16);
        view = findViewById(R.id.view4);

        cancelText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        reportText.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }

    /**
     * 设置删除文本的信息
     */
    public void setDeleteText(String title) {
        deleteText.setText(title);
    }

    /**
     * 设置文本信息
     */
    public void setReportText(String content) {
        reportText.setText(content);
    }

    public void setDeleteTextColor(int deleteTextColor) {
        deleteText.setTextColor(deleteTextColor);
    }

    /**
     * 设置弹框，当前只显示删除，隐藏举报
     */
    public void showDeleteOnly() {
        cancelText.setTextColor(Color.parseColor("#273553"));
        deleteText.setText("删除");
        deleteText.setTextColor(Color.parseColor("#FF2B2B"));
        // GONE removes the second entry from the layout, while the separator is only INVISIBLE and
        // so still takes up its space.
        reportText.setVisibility(View.GONE);
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置弹框，当前可以显示删除与举报
     */
    public void showDeleteAndReport() {
        cancelText.setTextColor(Color.parseColor("#273553"));
        deleteText.setText("删除");
        deleteText.setTextColor(Color.parseColor("#FF2B2B"));
        reportText.setText("举报");
        reportText.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
    }

}
