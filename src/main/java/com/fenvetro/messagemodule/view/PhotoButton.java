/*
 * A camera shutter button drawn as two circles. A short press reports makePicture, and a long
 * press expands the circles and records video with a progress arc. On press a Timer posts a tick
 * every 100 ms to the handler, which advances elapsedTime on the handler thread. At 400 ms it sets
 * expanded, and onDraw then animates the radii toward their targets. Once both reach their
 * targets, recording starts and elapsedTime restarts from 0. Recording ends on release or at 30 s,
 * and whole seconds are reported along the way. The view state flags and radii are shared between
 * onDraw, onTouchEvent and the handler.
 */
package com.fenvetro.messagemodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.fenvetro.basemodule.log.DensityUtils;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.messagemodule.R;

import java.util.Timer;
import java.util.TimerTask;

public class PhotoButton extends View {
    private final String tag = getClass().getSimpleName();

    private int insideColor;
    private int outsideColor;

    /**
     * Inner diameter after expansion, as a fraction of the view height.
     */
    private float innerRatio = 0.5f;//内圆膨胀到的目标大小
    /**
     * Resting inner diameter as a fraction of the height. The XML attribute can override it.
     */
    private float insidePaddingRatio = 0.6f;//内圆占外圆的比例
    /**
     * Resting outer diameter as a fraction of the view width. The expanded outer circle fills the
     * whole width.
     */
    private float outerRatio = 0.84f;
    /**
     * Milliseconds of holding before the circles expand.
     */
    private float expandDelay = 400;//按住多少毫秒后展开
    /**
     * Maximum recording length in milliseconds. It also scales the progress arc.
     */
    private float maxRecordTime = 30 * 1000;//最长录制时间
    private boolean expanded = false;//是否膨胀
    private boolean recording = false;//是否在录制
    private boolean makeVideo = true;//是否能录制视频

    private float innerRadius;//内圆半径
    private float outerRadius;//外圆半径
    private float innerTargetRadius;//内圆膨胀到的目标大小
    private float outerTargetRadius;//外圆膨胀到的目标大小

    private int strokeWidth;//进度条宽度
    private int progressColor;//进度颜色

    /**
     * Radii actually drawn while expanded. onDraw steps them toward the targets.
     */
    private float innerCurrentRadius;//内圆当前大小
    private float outerCurrentRadius;//外圆当前大小

    private float centerX;//圆心X
    private float centerY;//圆心Y
    private float textY;//下文本Y

    private Paint insidePaint;//内圆画笔
    private Paint outsidePaint;//外圆画笔
    private Paint textPaint;//文本画笔
    private Paint progressPaint;//进度条画笔

    private PhotoListener listener;//录制监听
    private Timer timer;//计时器
    /**
     * Milliseconds since press in steps of 100. It is reset to 0 when recording begins, so from
     * then on it measures recording time.
     */
    private int elapsedTime;//运动时间(毫秒)

    public PhotoButton(Context context) {
        this(context, null);
    }

    public PhotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PhotoButton);
        insideColor = attributes.getColor(R.styleable.PhotoButton_insideCircleColor, Color.parseColor("#FFFFFFFF"));
        outsideColor = attributes.getColor(R.styleable.PhotoButton_outsideCircleColor, Color.parseColor("#809EAAC4"));
        progressColor = attributes.getColor(R.styleable.PhotoButton_progressColor,Color.parseColor("#4083FF"));
        insidePaddingRatio = attributes.getFloat(R.styleable.PhotoButton_insideCirclePadding,0.6f);
        LogUtil.logError(tag, "insideColor = " + insideColor + " , outsideColor = " + outsideColor);
        attributes.recycle();
        strokeWidth = DensityUtils.dpToPx(context, 4);

        insidePaint = new Paint();
        insidePaint.setAntiAlias(true);
        insidePaint.setColor(insideColor);
        outsidePaint = new Paint();
        outsidePaint.setAntiAlias(true);
        outsidePaint.setColor(outsideColor);


        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        // The size is passed as raw pixels, not scaled by density.
        textPaint.setTextSize(14);


        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(progressColor);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        // For a 100 x 100 view this gives inner 30 and outer 42 at rest, and targets of 25 and 50.
        // So on expansion the inner circle shrinks and the outer one grows.
        innerRadius = (height * insidePaddingRatio)/2f;
        outerRadius = (width * outerRatio)/2f;
        innerTargetRadius = (height * innerRatio)/2f;
        outerTargetRadius = (width)/2;
        centerX = width / 2;
        centerY = height / 2;
        // The y value is negative, so the seconds text sits 35 dp above the view's top edge.
        textY = -dpToPx(getContext(), 35);


        LogUtil.logInfo(tag, "inside:" + innerRadius);
        LogUtil.logInfo(tag, "outside:" + outerRadius);
        LogUtil.logInfo(tag, "inside expand:" + innerTargetRadius);
        LogUtil.logInfo(tag, "outside expand:" + outerTargetRadius);

    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.TRANSPARENT);
        boolean needInvalid = false;
        if(!expanded){
            //没膨胀直接画内外圆
            canvas.drawCircle(centerX,centerY,outerRadius,outsidePaint);
            canvas.drawCircle(centerX,centerY,innerRadius,insidePaint);
            // Resetting the current radii to their resting sizes makes each new expansion start
            // from rest.
            innerCurrentRadius = innerRadius;
            outerCurrentRadius = outerRadius;
        }else {
            float addInner = 1;
            float addOuter = 1;
            // For the 100 x 100 example, inner goes 30 → 28 → 26 and then snaps to 25. Outer goes
            // 42 → 44 → 46 → 48 → 50. Each frame changes the radii by 2 while the gap is above 1
            // px.
            if(innerCurrentRadius!=innerTargetRadius || outerCurrentRadius!=outerTargetRadius){
                //大小未达标，继续扫描，每次扫描像素增量1或2，作为动画效果
               if(Math.abs(innerCurrentRadius-innerTargetRadius)>1){
                   addInner=2;
               }
               if(Math.abs(outerCurrentRadius-outerTargetRadius)>1){
                   addOuter=2;
               }
               if(innerCurrentRadius<innerTargetRadius ){
                   innerCurrentRadius+=addInner;
               }else if (innerCurrentRadius>innerTargetRadius){
                   innerCurrentRadius-=addInner;
               }
               if(outerCurrentRadius<outerTargetRadius){
                   outerCurrentRadius+=addOuter;
               }else if (outerCurrentRadius>outerTargetRadius){
                   outerCurrentRadius-=addOuter;
               }
               if(Math.abs(innerCurrentRadius-innerTargetRadius)<=1 ){
                   //小于1像素就不算了，直接达标，不然无法跳出循环
                   innerCurrentRadius=innerTargetRadius;
               }
                if(Math.abs(outerCurrentRadius-outerTargetRadius)<=1 ){
                    //小于1像素就不算了，直接达标，不然无法跳出循环
                    outerCurrentRadius=outerTargetRadius;
                }
                needInvalid = true;
            }

            canvas.drawCircle(centerX,centerY,outerCurrentRadius,outsidePaint);
            canvas.drawCircle(centerX,centerY,innerCurrentRadius,insidePaint);
            if(recording){
                // For example, 15000 ms gives percent 0.5 and a 180° arc clockwise from the top
                // (-90°). The oval is inset by half the stroke so the line stays inside the view.
                float percent = elapsedTime/maxRecordTime;
                float sweepAngle = 360*percent;
                LogUtil.logInfo(tag,"oval:"+ sweepAngle+" percent:"+percent+" time:"+elapsedTime);
                canvas.drawArc(new RectF(strokeWidth/2,strokeWidth/2,getWidth()-strokeWidth/2,getHeight()-strokeWidth/2),-90,sweepAngle,false,progressPaint);
                needInvalid=true;
                if(elapsedTime<1000){
                    //自己画个0秒
                    canvas.drawText("0秒",getWidth()/2-4,textY,textPaint);
                }else{
                    //画已录制的整秒数
                    canvas.drawText(elapsedTime/1000+"秒",getWidth()/2-4,textY,textPaint);
                }
            }
            // Keeps redrawing every frame while the radii move or a recording runs.
            if(needInvalid)invalidate();
        }

        LogUtil.logInfo(tag,"ondraw nowinside:"+innerCurrentRadius+" outside now:"+outerCurrentRadius+" isreco:"+recording+" isexpand:"+expanded+" time:"+elapsedTime);

    }

    public void setIsMakeVideo(boolean make){
        makeVideo = make;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                LogUtil.logInfo(tag,"touch down");
               //设置计时器
                timer = new Timer();
                elapsedTime = 0;
                if(makeVideo){
                    ProgressTask progressTask = new ProgressTask();
                    timer.schedule(progressTask,0,100);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After the 30 s limit, cancelTimer has nulled timer and stopRecording has already
                // been called. So a later release makes no second callback.
                if(listener!=null && timer!=null){
                    if(!recording){
                        //未录制抬起，当照片按
                        listener.makePicture();
                    }else {
                        listener.stopRecording();
                    }
                }
                cancelTimer();
                LogUtil.logInfo(tag,"touch up");
                // Resets the state so the next onDraw shows the resting circles without the arc.
                recording = false;
                expanded = false;
                invalidate();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
    public void setListener(PhotoListener listener) {
        this.listener = listener;
    }
    /**
     * Runs on the Timer thread. It only posts a tick, and elapsedTime, drawing and callbacks are
     * handled in the handler on the main thread.
     */
    class ProgressTask extends TimerTask{//计时任务

        @Override
        public void run() {
            Message message = new Message();
            message.what=1;
            handler.sendMessage(message);
        }
    }
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that built the view. Each message is one 100 ms tick.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            elapsedTime+=100;
            if (recording) {
                //录制时间达到最大录制时间 暂停录制
               if(elapsedTime>= maxRecordTime){
                   expanded = false;
                   cancelTimer();
                   invalidate();
                   if(listener!=null)listener.stopRecording();
               }else if(elapsedTime>=1000 && elapsedTime%1000==0){
                   //逢整秒回调录制秒数
                    if(listener!=null)listener.recordingCount(elapsedTime/1000);
                }
            }else {
                if(elapsedTime >= expandDelay){
                    //按住后达到膨胀时间 开始膨胀
                    //膨胀状态未膨胀，开始膨胀
                    if(!expanded){
                        expanded = true;
                        invalidate();
                    }else {
                        //膨胀状态已经膨胀，开始拍摄视频
                        if(innerCurrentRadius>=innerTargetRadius && outerCurrentRadius>=outerTargetRadius){
                            elapsedTime = 0;
                            recording = true;
                            if(listener!=null)listener.startRecording();
                            LogUtil.logInfo(tag,"start recoding");
                            invalidate();
                        }
                    }
                }
            }

        }
    };
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel. For example, 35 dp at density 2.75 gives 96.25 + 0.5, which
        // truncates to 96.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    /**
     * Callbacks run on the handler thread for ticks and on the touch thread for release.
     */
    public interface PhotoListener{
        void makePicture();
        void startRecording();
        void stopRecording();
        void recordingCount(int count);
    }
}
