/*
 * Draws a list of strings as a scrolling wheel, kept in three pieces of state: dataList, the index
 * currentSelected and a pixel offset. onTouchEvent adds each drag delta to offset, moveByOffset
 * turns each drag past half an item into an index step and clamps at both ends, and onDraw places
 * item i at centerY + i * itemHeight + offset. On release, backToCenter animates offset back to 0
 * and then performSelect passes the centered string to the listener. setData resets the selection
 * to the middle without calling the listener.
 */
package com.fenvetro.basemodule.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动选择，松手后对齐到最近的一项，选中项居中、字号最大，并回调选中的文字。
 * 设置数据后默认选中中间一项。
 */
public class PickerView extends View {

    /**
     * 居中项上下各显示的项数
     */
    private static final int HALF_VISIBLE = 2;
    private static final float MAX_TEXT_SIZE_DP = 20;
    private static final float MIN_TEXT_SIZE_DP = 14;
    private static final int MAX_ALPHA = 255;
    /**
     * Alpha runs from 100 for far items to 255 for the centered one.
     */
    private static final int MIN_ALPHA = 100;

    private final List<String> dataList = new ArrayList<>();
    private int currentSelected;
    /**
     * 当前拖动的偏移(px)，向下为正
     */
    private float offset;
    /**
     * Updated on every move, so each ACTION_MOVE adds only the distance since the previous event.
     */
    private float lastDownY;

    private final Paint paint;
    private final float maxTextSize;
    private final float minTextSize;
    /**
     * Kept so a new touch-down or a detach can cancel a running snap-back.
     */
    private ValueAnimator backAnimator;
    private OnSelectListener selectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        maxTextSize = MAX_TEXT_SIZE_DP * density;
        minTextSize = MIN_TEXT_SIZE_DP * density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#333333"));
    }

    public void setData(List<String> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        // Example: 5 items select index 2, and 4 items also select index 2; an empty list gives 0,
        // but onDraw and onTouchEvent skip empty lists.
        currentSelected = dataList.size() / 2;
        offset = 0;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    private float getItemHeight() {
        // Example: a height of 500 with no padding gives 100 px per item; before layout, when the
        // height is 0, the fallback is twice the max text size.
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return maxTextSize * 2;
        }
        return height / (float) (HALF_VISIBLE * 2 + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataList.isEmpty()) {
            return;
        }
        float itemHeight = getItemHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // i runs from -3 to 3, one item past each visible edge, so items sliding in during a drag
        // are already drawn.
        for (int i = -HALF_VISIBLE - 1; i <= HALF_VISIBLE + 1; i++) {
            int index = currentSelected + i;
            if (index < 0 || index >= dataList.size()) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            // 离中心越远字越小越淡
            float scale = Math.max(0f, 1f - Math.abs(y - centerY) / (itemHeight * (HALF_VISIBLE + 1)));
            // Example: with itemHeight 100 and y 150 px from the center, scale is 1 - 150 / 300 =
            // 0.5, giving a 17 dp text size and alpha 177.
            paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
            paint.setAlpha((int) (MIN_ALPHA + (MAX_ALPHA - MIN_ALPHA) * scale));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // ascent is negative and descent positive, so subtracting their average places the
            // glyphs' vertical center on y.
            float baseline = y - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(dataList.get(index), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (backAnimator != null) {
                    // Cancelling keeps the animator from overwriting offset during the new drag,
                    // and its canceled flag stops the selection callback.
                    backAnimator.cancel();
                }
                lastDownY = event.getY();
                // Stops scrolling parents from taking the gesture while the wheel is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down, which brings earlier items toward the
                // center.
                offset += event.getY() - lastDownY;
                lastDownY = event.getY();
                // The index is normalized before invalidate, so the frame is drawn with offset
                // within half an item.
                moveByOffset();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                backToCenter();
                break;
            default:
                break;
        }
        // Returning true keeps the MOVE and UP events of this gesture coming to this view.
        return true;
    }

    /**
     * 拖过半项时切换到相邻项；首尾项不能再往外拖过半项
     */
    private void moveByOffset() {
        float itemHeight = getItemHeight();
        // Example: with itemHeight 100, offset 130 and index 3, the loop leaves index 2 and offset
        // 30.
        while (offset > itemHeight / 2 && currentSelected > 0) {
            currentSelected--;
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2 && currentSelected < dataList.size() - 1) {
            currentSelected++;
            offset += itemHeight;
        }
        // At the first item, offset is capped at +itemHeight / 2; at the last item, it is capped
        // at -itemHeight / 2 below.
        if (currentSelected == 0 && offset > itemHeight / 2) {
            offset = itemHeight / 2;
        }
        if (currentSelected == dataList.size() - 1 && offset < -itemHeight / 2) {
            offset = -itemHeight / 2;
        }
    }

    private void backToCenter() {
        // Already aligned, so the listener is called at once without an animation.
        if (offset == 0) {
            performSelect();
            return;
        }
        // Runs for 150 ms from the current offset to 0, redrawing on each frame.
        backAnimator = ValueAnimator.ofFloat(offset, 0f);
        backAnimator.setDuration(150);
        backAnimator.addUpdateListener(animation -> {
            offset = (float) animation.getAnimatedValue();
            invalidate();
        });
        backAnimator.addListener(new AnimatorListenerAdapter() {
            // Android animators call onAnimationEnd after onAnimationCancel too, so this
            // per-animator flag is what stops a cancelled snap from selecting.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    offset = 0;
                    performSelect();
                }
            }
        });
        backAnimator.start();
    }

    private void performSelect() {
        // The bounds check also covers an empty list, where index 0 is out of range.
        if (selectListener != null && currentSelected >= 0 && currentSelected < dataList.size()) {
            selectListener.onSelect(dataList.get(currentSelected));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops animation updates from reaching a view that is no longer attached.
        if (backAnimator != null) {
            backAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public interface OnSelectListener {
        void onSelect(String text);
    }
}
