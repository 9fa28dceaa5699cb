/*
 * Lets the user pick one string from a list with a PickerView in a bottom sheet, and exposes the
 * choice as an index. The picker writes each selection into selectedType, and getSelectedIndex
 * maps that string back to its position in types. The cancel and confirm entries both go to the
 * same ViewClickListener, which tells them apart by id and can read getSelectedIndex when it sees
 * the confirm id.
 */
package com.fenvetro.basemodule.view;

import android.app.Dialog;
import android.content.Context;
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

import java.util.ArrayList;

public class CommentTypeDialog extends Dialog implements View.OnClickListener {

    private ArrayList<String> types;
    private ViewClickListener listener;
    private String selectedType;

    /**
     * 获取当前选定的位置
     */
    public int getSelectedIndex() {
        // Returns -1 for a null or empty list, or when selectedType is not in the list. With no
        // selection yet it returns the middle position: size 5 gives 2, and size 4 also gives 2.
        // Duplicate strings resolve to the first match.
        int index = -1;
        if (types != null && types.size() > 0) {
            if (selectedType == null) {
                index = types.size() / 2;
            } else {
                for (int i = 0; i < types.size(); i++) {
                    String item = types.get(i);
                    if (item.equals(selectedType)) {
                        index = i;
                        break;
                    }
                }
            }
        }
        return index;
    }

    public CommentTypeDialog(@NonNull Context context, ArrayList<String> types, ViewClickListener listener) {
        super(context);
        this.types = types;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_commenttype);
        initViews();
    }

    private void initViews() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        TextView cancelText = findViewById(R.id.textView165);
        TextView confirmText = findViewById(R.id.textView168);
        PickerView pickView = findViewById(R.id.pickerview1);

        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        setCanceledOnTouchOutside(true);

        // 设置选择器相关操作
        if (types != null && types.size() > 0) {
            // The picker gets its own copy of the list, so later changes to types do not reach it.
            pickView.setData(new ArrayList<>(types));
            pickView.setOnSelectListener(new PickerView.OnSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectedType = text;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on any other view are ignored and leave the dialog open.
        if (v.getId() == R.id.textView165 || v.getId() == R.id.textView168) {
            if (listener != null) {
                listener.onClick(v);
            }
            cancel();
        }
    }
}
