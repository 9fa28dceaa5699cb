// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no Maven repository serves.
// The picker is a bottom dialog holding a row of NumberPicker wheels. With a custom layout
// (setLayoutRes) the layout is shown above the wheels, or the wheels go into its ViewGroup with
// id "timepicker" / "optionspicker" when it has one; without one, a cancel/confirm bar is shown.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final PickerOptions mPickerOptions;
    protected LinearLayout wheelsView;
    private Dialog dialog;

    protected BasePickerView(PickerOptions pickerOptions) {
        this.mPickerOptions = pickerOptions;
    }

    protected void initViews(String hostIdName) {
        Context context = mPickerOptions.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(mPickerOptions.bgColorWheel);
        wheelsView = new LinearLayout(context);
        wheelsView.setOrientation(LinearLayout.HORIZONTAL);
        wheelsView.setGravity(Gravity.CENTER);
        wheelsView.setBackgroundColor(mPickerOptions.bgColorWheel);
        ViewGroup.LayoutParams wheelsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mPickerOptions.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(mPickerOptions.layoutRes, root, false);
            root.addView(custom);
            int hostId = context.getResources().getIdentifier(hostIdName, "id", context.getPackageName());
            View host = hostId == 0 ? null : custom.findViewById(hostId);
            if (host instanceof ViewGroup) {
                ((ViewGroup) host).addView(wheelsView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                root.addView(wheelsView, wheelsParams);
            }
            if (mPickerOptions.customListener != null) {
                mPickerOptions.customListener.customLayout(custom);
            }
        } else {
            LinearLayout bar = new LinearLayout(context);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            Button cancel = new Button(context);
            cancel.setText(android.R.string.cancel);
            cancel.setOnClickListener(v -> dismiss());
            Button submit = new Button(context);
            submit.setText(android.R.string.ok);
            submit.setOnClickListener(v -> onSubmit());
            LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            bar.addView(cancel, half);
            bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            root.addView(bar);
            root.addView(wheelsView, wheelsParams);
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(mPickerOptions.cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** A wheel styled from the options; NumberPicker shows no divider colour or spacing of its own. */
    protected NumberPicker newWheel(boolean cyclic) {
        NumberPicker wheel = new NumberPicker(mPickerOptions.context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(cyclic);
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(mPickerOptions.textColorCenter);
            wheel.setTextSize(mPickerOptions.textSizeContent
                    * mPickerOptions.context.getResources().getDisplayMetrics().scaledDensity);
        }
        wheelsView.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** Shows the values on a wheel, keeping the index within them. */
    protected static void setWheelValues(NumberPicker wheel, int min, String[] values, int value) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(min);
        wheel.setMaxValue(min + Math.max(values.length, 1) - 1);
        wheel.setDisplayedValues(values.length == 0 ? new String[]{""} : values);
        wheel.setValue(Math.max(wheel.getMinValue(), Math.min(value, wheel.getMaxValue())));
    }

    /** The confirm button of the default layout. */
    protected abstract void onSubmit();

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
