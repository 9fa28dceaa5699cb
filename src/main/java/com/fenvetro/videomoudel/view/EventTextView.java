/*
 * A text view used as a labelled control button. Helpers set its text together with a top compound
 * drawable for the mute, video and hands-free states. Every touch event is reported to an optional
 * OnTouchIdListener with this view's id. onTouchEvent lets the base TextView handle the event
 * first, then counts MOVE events since the last DOWN, and always returns false.
 */
package com.fenvetro.videomoudel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenvetro.videomoudel.R;

public class EventTextView extends AppCompatTextView {

    public EventTextView(Context context) {
        super(context);
        mContext = context;
    }

    public EventTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public EventTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

    }

    private Context mContext;

    /**
     * The number of ACTION_MOVE events since the last ACTION_DOWN; it is reset on DOWN and on any
     * action other than MOVE or UP.
     */
    private int count;
    public OnTouchIdListener listener;


    @Override
    public boolean onTouchEvent(MotionEvent event) {//返回是否被该方法处理
        super.onTouchEvent(event);
        if ( listener != null) {
            // The listener fires once for every touch event, including each move, not once per
            // gesture.
            listener.onTouched( this.getId());
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                count = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                count++;
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                count = 0;
        }
        if (count < 16 && event.getAction() == MotionEvent.ACTION_UP) {
        }

        // Returning false for ACTION_DOWN tells the framework that this view does not consume the
        // gesture.
        return false;
    }


    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
    }

    public void setTopCompoundDrawable(Drawable drawable) {

        if (null != drawable) {
            // Compound drawables need bounds, so the intrinsic size is used; a null drawable
            // leaves the current drawables as they are.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Sets only the top slot; any left, right or bottom drawable is cleared.
            setCompoundDrawables(null, drawable, null, null);
        }
    }

    public void setTopCompoundDrawable(int drawableResId) {
        // An id that does not resolve makes Resources.getDrawable throw rather than return null.
        Drawable drawable = getContext().getResources().getDrawable(drawableResId);
        if (drawable != null) {
            setTopCompoundDrawable(drawable);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    public void setTextAndTopDrawable(String text, int drawableResId) {
        // The text is set before the drawable, and each call replaces both.
        setText(text, BufferType.NORMAL);
        setTopCompoundDrawable(drawableResId);
    }

    public void setVoiceTextAndDrawable(boolean isMute) {
        // Each flag value selects one fixed label and drawable pair.
        if (isMute)
            setTextAndTopDrawable("静音", R.drawable.video_nav_micro);
        else
            setTextAndTopDrawable("取消静音", R.drawable.video_nav_micro_off);
    }

    public void setVideoTextAndDrawable(boolean isVideoOn) {
        if (isVideoOn)
            setTextAndTopDrawable("关闭视频", R.drawable.video_nav_camera_off);
        else
            setTextAndTopDrawable("打开视频", R.drawable.video_nav_camera);
    }

    public void setHandsFreeTextAndDrawable(boolean isHandsFree) {
        if (isHandsFree)
            setTextAndTopDrawable("关闭免提", R.drawable.video_nav_voice);
        else
            setTextAndTopDrawable("开启免提", R.drawable.video_nav_voice_off);
    }


    /**
     * Receives getId() of the touched view, which is View.NO_ID when no id has been assigned.
     */
    public interface OnTouchIdListener{
      public  void onTouched(int id);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);

    }

    public OnTouchIdListener getListener() {
        return listener;
    }

    public void setListener(OnTouchIdListener listener) {
        this.listener = listener;
    }
}
