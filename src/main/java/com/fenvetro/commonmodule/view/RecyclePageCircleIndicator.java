package com.fenvetro.commonmodule.view;

import android.content.Context;
import android.util.AttributeSet;

import me.relex.circleindicator.CircleIndicator2;

public class RecyclePageCircleIndicator extends CircleIndicator2 {

    public RecyclePageCircleIndicator(Context context) {
        super(context);
    }

    public RecyclePageCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclePageCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows one dot per page of 6 items, rounded up. So 12 items give 2 dots, 13 give 3, and 0
     * give 0. The current item is divided by 6, so item 7 selects dot 1.
     */
    @Override
    public void createIndicators(int count, int currentItem) {
        if (count % 6 == 0) {
            count = count / 6;
        }else {
            count = count / 6 + 1;
        }
        currentItem = currentItem / 6;
        super.createIndicators( count , currentItem);
    }


}
