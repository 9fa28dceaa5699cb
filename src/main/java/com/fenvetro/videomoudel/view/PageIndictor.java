/*
 * Row of page dots drawn in grey, with one blue dot that slides toward the current page. onMeasure
 * works out the vertical centre and the x of the first dot from the width, pageNumber, radius and
 * spacing. onDraw places the dots radius*2+spacing apart and moves the blue dot moveSpeed pixels
 * per frame, requesting another frame until it reaches the selected dot.
 */
package com.fenvetro.videomoudel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndictor extends View {

    Paint selectedPaint;
    Paint normalPaint;

    //页数
    int pageNumber = 3;
    //当前页
    int index = 0;
    //滑动速度
    int moveSpeed = 5;

    int radius = 15;
    int spacing = 25;

    /**
     * x of the first dot's centre, computed in onMeasure.
     */
    int startX;
    int centerY;

    /**
     * Current x of the blue dot; reset to startX on every measure, then stepped toward the
     * selected dot in onDraw.
     */
    int currentX;

    public PageIndictor(Context context) {
        super(context);
        initPaints();
    }

    public PageIndictor(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public PageIndictor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public void setIndex(int index) {
        // Indices past the last page are ignored, so the blue dot keeps heading for the previous
        // index.
        if (index > pageNumber - 1) return;
        this.index = index;
        invalidate();
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        invalidate();
    }

    private void initPaints() {
        selectedPaint = new Paint();
        selectedPaint.setColor(Color.BLUE);
        selectedPaint.setAntiAlias(true);

        normalPaint = new Paint();
        normalPaint.setColor(Color.GRAY);
        normalPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        centerY = height / 2;
        if (pageNumber == 1) {
            startX = width / 2;
        } else if (pageNumber % 2 == 0) {
            // Example for 4 pages with radius 15 and spacing 25: 1*25 + 12 = 37, then 37 + 7 + 30
            // = 74, so startX becomes width/2 - 74.
            startX = (pageNumber / 2 - 1) * spacing + spacing / 2;
            startX += radius / 2 + (pageNumber / 2 - 1) * radius * 2;
        } else {
            // Example for 3 pages: 1*15 + 1*25 = 40, so startX becomes width/2 - 40.
            startX = (pageNumber / 2) * radius + (pageNumber / 2) * spacing;
        }
        startX = width / 2 - startX;
        currentX = startX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int drawX = startX;
        int selectX = -1;

        for (int i = 0; i < pageNumber; i++) {
            if (i == index) {
                selectX = drawX;
            }
            canvas.drawCircle(drawX, centerY, radius, normalPaint);
            // With the defaults, consecutive dot centres are 15*2 + 25 = 55 px apart.
            drawX += radius * 2 + spacing;
        }

        if (selectX != -1) {

            // The dot moves moveSpeed px per frame; once it is closer than one step it snaps onto
            // selectX, so it never overshoots.
            if (currentX > selectX) {
                if (currentX - selectX >= moveSpeed) {
                    currentX -= moveSpeed;
                } else {
                    currentX = selectX;
                }
            } else {
                if (selectX - currentX >= moveSpeed) {
                    currentX += moveSpeed;
                } else {
                    currentX = selectX;
                }
            }
        }

        canvas.drawCircle(currentX, centerY, radius, selectedPaint);
        // A redraw is requested until the blue dot reaches the selected dot, which produces the
        // slide animation.
        if (currentX != selectX) {
            invalidate();
        }
    }
}
