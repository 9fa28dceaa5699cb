// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no Maven repository serves.
// Year/month/day/hour/minute/second wheels kept within the range; hidden wheels keep the
// values of the initial date.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Calendar startDate;
    private final Calendar endDate;
    private final Calendar selected = Calendar.getInstance();

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        startDate = pickerOptions.startDate != null ? (Calendar) pickerOptions.startDate.clone() : defaultBound(1900, false);
        endDate = pickerOptions.endDate != null ? (Calendar) pickerOptions.endDate.clone() : defaultBound(2100, true);
        initViews("timepicker");
        for (int i = 0; i < FIELDS.length; i++) {
            wheels[i] = newWheel(false);
            wheels[i].setVisibility(pickerOptions.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged());
        }
        Calendar date = pickerOptions.date != null ? pickerOptions.date : Calendar.getInstance();
        int[] values = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = date.get(FIELDS[i]);
        }
        update(values);
    }

    private static Calendar defaultBound(int year, boolean end) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        if (end) {
            calendar.set(year, Calendar.DECEMBER, 31, 23, 59, 59);
        } else {
            calendar.set(year, Calendar.JANUARY, 1, 0, 0, 0);
        }
        return calendar;
    }

    private void onWheelChanged() {
        int[] values = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = wheels[i].getValue();
        }
        update(values);
        if (mPickerOptions.timeSelectChangeListener != null) {
            mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(selected.getTime());
        }
    }

    /** Clamps each field, from the year down, to what the range and the higher fields allow. */
    private void update(int[] values) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = i == 0 ? startDate.get(field) : calendar.getActualMinimum(field);
            int max = i == 0 ? endDate.get(field) : calendar.getActualMaximum(field);
            if (atStart) {
                min = Math.max(min, startDate.get(field));
            }
            if (atEnd) {
                max = Math.min(max, endDate.get(field));
            }
            max = Math.max(min, max);
            int value = Math.max(min, Math.min(values[i], max));
            calendar.set(field, value);
            atStart = atStart && value == startDate.get(field);
            atEnd = atEnd && value == endDate.get(field);

            String[] labels = new String[max - min + 1];
            for (int v = min; v <= max; v++) {
                labels[v - min] = (field == Calendar.MONTH ? v + 1 : v) + mPickerOptions.labels[i];
            }
            setWheelValues(wheels[i], min, labels, value);
        }
        selected.setTimeInMillis(calendar.getTimeInMillis());
    }

    @Override
    protected void onSubmit() {
        if (mPickerOptions.timeSelectListener != null) {
            Date date = selected.getTime();
            mPickerOptions.timeSelectListener.onTimeSelect(date, null);
        }
        dismiss();
    }
}
