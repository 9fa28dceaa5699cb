/*
 * A ProgressBar that uses the horizontal progress bar style by default.
 */
package com.fenvetro.basemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 不显示百分比文字的水平进度条
 */
public class ProgressBarNoTextView extends ProgressBar {

    public ProgressBarNoTextView(Context context) {
        this(context, null);
    }

    public ProgressBarNoTextView(Context context, AttributeSet attrs) {
        // Passing progressBarStyleHorizontal as defStyleAttr takes the theme's horizontal bar
        // style in place of the spinning default.
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public ProgressBarNoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
