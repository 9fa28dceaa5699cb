/*
 * A horizontal pill-shaped progress bar. onDraw draws a full-width background line and then a
 * foreground line ending at percent of the width. Both lines are as thick as the view is high and
 * have round caps. percent comes from the XML attribute or from setProgress, and onMeasure caches
 * the size that onDraw uses.
 */
package com.fenvetro.messagemodule.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenvetro.messagemodule.R;

public class DownloadProgress extends View {
    /**
     * Expected range is 0 to 100. setProgress enforces it, but the value read from XML is not
     * checked.
     */
    float percent = 0;//百分比
    int viewWidth,viewHeight;//总长度，总宽度
    int defaultStrokeWidth = 5;//默认线条高度

    public DownloadProgress(Context context) {
        this(context, null);
    }

    Paint progressPaint;
    Paint backgroundPaint;

    @SuppressLint("Recycle")
    public DownloadProgress(Context context, AttributeSet attr) {
        super(context, attr);
        // Reads the progress color, background color and starting percent, each with a default,
        // then recycles the array.
        TypedArray attributes = context.obtainStyledAttributes(attr,R.styleable.DownloadProgress);
        progressPaint =new Paint();
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        progressPaint.setColor(attributes.getColor(R.styleable.DownloadProgress_progress_color, Color.parseColor("#1AC47C")));

        backgroundPaint = new Paint();
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        //背景颜色为
        backgroundPaint.setColor(attributes.getColor(R.styleable.DownloadProgress_background_color, Color.parseColor("#EBEDF3")));
        //get默认值
        percent = attributes.getFloat(R.styleable.DownloadProgress_percent,0);
        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached here and used by onDraw in place of getWidth or getHeight.
        viewWidth = getDefaultSize(getSuggestedMinimumWidth(),widthMeasureSpec);
        viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
    }

     /**
      * Values outside 0 to 100 are ignored and the old progress stays. A valid value triggers a
      * redraw.
      */
     public void setProgress(int progress) {
        if(progress<0||progress>100)return;
        this.percent = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is as thick as the view is high. A round cap adds half the height past each
        // end, so both lines start at viewHeight/2 to keep the caps inside.
        progressPaint.setStrokeWidth(viewHeight);
        backgroundPaint.setStrokeWidth(viewHeight);
        //绘制背景
        canvas.drawLine(viewHeight/2,viewHeight/2,viewWidth-viewHeight/2,viewHeight/2,backgroundPaint);
        // At 0 only the background track is drawn.
        if(percent != 0){
            float fraction = percent/100;
            // For example, 50 % of a 200 px wide, 10 px high view gives endX = 100. The line runs
            // from 5 to 95, and the caps reach 0 to 100.
            float endX = fraction * viewWidth;
            // 画圆角线条
            canvas.drawLine(viewHeight/2,viewHeight/2,endX-viewHeight/2,viewHeight/2,progressPaint);
        }

    }
}
