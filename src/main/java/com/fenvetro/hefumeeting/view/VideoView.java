/*
 * Compound view that inflates float_view_video into itself and keeps references to its expand
 * icon, user image and time text.
 */
package com.fenvetro.hefumeeting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvetro.hefumeeting.R;
import com.fenvetro.httpmodule.view.GlideImageView;

public class VideoView extends RelativeLayout {

    private ImageView expandIcon;
    private GlideImageView userIcon;
    private TextView timeText;
    private Context context;

    public VideoView(Context context) {
        super(context);
        this.context = context;
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Passing this as the root attaches the layout to this view and returns this view, so the cast
     * to RelativeLayout holds and findViewById searches the inflated children.
     */
    private void initViews() {
        RelativeLayout floatView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.float_view_video, this);

        expandIcon = floatView.findViewById(R.id.iv_expand);
        userIcon = floatView.findViewById(R.id.gv_user_icon);
        timeText = floatView.findViewById(R.id.tv_time);
    }

}
