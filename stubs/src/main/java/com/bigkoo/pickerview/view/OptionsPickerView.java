// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no Maven repository serves.
// Two linked wheels: the second shows the row of options2 that belongs to the first's choice.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private List<T> options1Items;
    private List<List<T>> options2Items;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        initViews("optionspicker");
        wheel1 = newWheel(pickerOptions.cyclic1);
        wheel2 = newWheel(pickerOptions.cyclic2);
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            fillSecond(wheel2.getValue());
            notifyChanged();
        });
        wheel2.setOnValueChangedListener((picker, oldVal, newVal) -> notifyChanged());
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        setWheelValues(wheel1, 0, texts(options1Items), 0);
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        fillSecond(0);
    }

    private void fillSecond(int index) {
        if (options2Items == null) {
            return;
        }
        int row = wheel1.getValue();
        setWheelValues(wheel2, 0, texts(row < options2Items.size() ? options2Items.get(row) : null), index);
    }

    private static String[] texts(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        return texts;
    }

    private int option2() {
        return options2Items == null ? 0 : wheel2.getValue();
    }

    private void notifyChanged() {
        if (mPickerOptions.optionsSelectChangeListener != null) {
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(wheel1.getValue(), option2(), 0);
        }
    }

    @Override
    protected void onSubmit() {
        if (mPickerOptions.optionsSelectListener != null && options1Items != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getValue(), option2(), 0, null);
        }
        dismiss();
    }
}
