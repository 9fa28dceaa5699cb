// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no Maven repository serves.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
