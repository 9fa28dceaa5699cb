/*
 * Draws a fixed column of 27 labels, A to Z plus #, spread evenly over the view's height, and maps
 * touches to a label index. onTouchEvent turns the touch's y into a row and stores it in
 * selectIndex. It also calls the optional callback and redraws. onDraw colours the row at
 * selectIndex differently from the rest. Lifting or cancelling the touch clears the highlight.
 */
package com.fenvetro.hefumeeting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.fenvetro.hefumeeting.inter.other.ISideBarSelectCallBack;

/**
 * Vertical letter index beside the contact list. Touching or dragging over a letter reports its
 * index and the letter to the select callback.
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ISideBarSelectCallBack callBack;
    /**
     * -1 means no row is highlighted; ACTION_UP and ACTION_CANCEL set it back.
     */
    private int selectIndex = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        // 11 sp is converted to pixels for the current display density.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setOnStrSelectCallBack(ISideBarSelectCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == selectIndex ? Color.parseColor("#FF304EEC") : Color.parseColor("#FF8D99B0"));
            // Centres each glyph in its row. In a 540 px view each row is 20 px, and row 1's
            // middle is at 30. Subtracting half of descent+ascent, with ascent negative, moves the
            // baseline down so the text sits on that middle.
            float y = itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scales y to a row: y 100 in a 540 px view gives 100/540*27 = 5.0, so row 5, "F". A y at
        // the bottom edge or below gives 27 or more, which the check below rejects.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The callback fires only when the row changes, so dragging within one letter
                // reports it once.
                if (index >= 0 && index < LETTERS.length && index != selectIndex) {
                    selectIndex = index;
                    if (callBack != null) {
                        callBack.onSelectStr(index, LETTERS[index]);
                    }
                    invalidate();
                }
                // Returning true on ACTION_DOWN keeps the later MOVE and UP events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectIndex = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
