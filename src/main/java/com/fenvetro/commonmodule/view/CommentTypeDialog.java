/*
 * A bottom sheet with a PickerView wheel over a list of strings, with cancel and confirm buttons.
 * The wheel reports selections by text into selectItem, and getSelectItem turns that text back
 * into an index in list. Both buttons forward the click to the DialogListener and then close the
 * dialog, so the listener tells them apart by view id and reads getSelectItem.
 */
package com.fenvetro.commonmodule.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvetro.basemodule.view.PickerView;
import com.fenvetro.commonmodule.R;
import com.fenvetro.commonmodule.inter.DialogListener;

import java.util.ArrayList;
import java.util.List;

public class CommentTypeDialog extends Dialog implements View.OnClickListener {

    private DialogListener listener;
    private ArrayList<String> list;

    private String selectItem;


    /**
     * The picker copies the list in initView, so replacing it after creation changes only what
     * getSelectItem searches, not the wheel.
     */
    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    /**
     * Returns the middle index when the user has not moved the wheel yet (5 items gives 2, 4 items
     * gives 2). Otherwise it returns the index of the first entry equal to the picked text, or -1
     * when the list is null, empty or lacks the text.
     */
    public int getSelectItem() {
        if (list != null && list.size() > 0) {
            if (selectItem == null) return list.size()/2;
            for (int i = 0; i< list.size(); i++) {
                if (list.get(i).equals(selectItem)) return i;
            }
        }
        return -1;
    }

    public CommentTypeDialog(Context context, ArrayList<String> list, DialogListener listener) {
        super(context);
        this.list = list;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_commenttype);
        initView();
    }

    private void initView() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        TextView cancelView = (TextView) findViewById(R.id.textView165);
        TextView sure = (TextView) findViewById(R.id.textView168);
        PickerView pickerView = (PickerView) findViewById(R.id.pickerview1);
        cancelView.setOnClickListener(this);
        sure.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        // With a null or empty list the picker gets no data and no listener, and getSelectItem
        // returns -1.
        if (list != null && list.size() > 0) {
            List<String> pickerList = new ArrayList<>(list);
            pickerView.setData(pickerList);
            pickerView.setOnSelectListener(new PickerView.OnSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectItem = text;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Both ids lead to the same path, so cancel closes the dialog only after the listener has
        // run.
        if (v.getId() == R.id.textView165 || v.getId() == R.id.textView168) {
            if (listener != null) listener.onClick(v);
            cancel();
        }
    }
}
