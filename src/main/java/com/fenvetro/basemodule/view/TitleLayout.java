/*
 * Provides a custom title bar that inflates its own layout and applies XML attributes from the
 * TitleLayout styleable. It forwards taps on its back image, right text and two right images to a
 * TitleBarListener. Each constructor runs initView, which binds the child views, adds a top margin
 * equal to the status bar height and then reads the attributes, so attribute values override the
 * inflated defaults. After construction the public setters change the title and the right-side
 * views at runtime, and onClick dispatches by view id to the listener set through
 * setTitleOnClickListener.
 */
package com.fenvetro.basemodule.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvetro.basemodule.R;
import com.fenvetro.basemodule.listener.TitleBarListener;
import com.fenvetro.basemodule.log.DensityUtils;

public class TitleLayout extends FrameLayout implements View.OnClickListener {

    private FrameLayout rootLayout;
    private ImageView backImage;
    private TextView titleText;
    private TextView rightText;
    private ImageView rightFirstImage;
    private ImageView rightSecondImage;

    public TitleLayout(@NonNull Context context) {
        // The one-argument and two-argument constructors chain down to the three-argument one, and
        // the four-argument one calls initView itself. Each constructor path therefore runs
        // initView exactly once.
        this(context, null);
    }

    public TitleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public TitleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout's views as children, which is why the
        // findViewById calls below find them.
        inflate(context, R.layout.title_layout, this);
        rootLayout = findViewById(R.id.rootFrameLayout);
        backImage = findViewById(R.id.imageViewBack);
        rightFirstImage = findViewById(R.id.imageView2);
        rightText = findViewById(R.id.textView2);
        titleText = findViewById(R.id.textView);
        rightSecondImage = findViewById(R.id.imageView3);

        backImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightFirstImage.setOnClickListener(this);
        rightSecondImage.setOnClickListener(this);

        LinearLayout titleLayout = findViewById(R.id.headView);
        // The header gets a top margin equal to the status bar height. If the header has no layout
        // params, no margin is applied.
        int statusbarheight = DensityUtils.getStatusBarHeight(context);
        // The cast requires headView's parent to be a FrameLayout; any other parent type throws
        // ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) titleLayout.getLayoutParams();
        if (layoutParams != null) {
            // 设置状态栏高度的margin
            layoutParams.setMargins(0, statusbarheight, 0, 0);
        }
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // With a null attrs, as from the one-argument constructor, the lookups below normally fall
        // back to their defaults. The right-side views then end up GONE and the back image empty.
        @SuppressLint("Recycle") TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleLayout);
        if (typedArray != null) {
            // 1.设置根View的背景资源
            int headBackIndex = typedArray.getResourceId(R.styleable.TitleLayout_head_back, -1);
            if (headBackIndex != -1) {
                rootLayout.setBackgroundResource(headBackIndex);
            }
            // 2.设置左侧图片资源的属性
            int leftIconIndex = typedArray.getResourceId(R.styleable.TitleLayout_left_src, -1);
            if (leftIconIndex != -1) {
                backImage.setImageResource(leftIconIndex);
            } else {
                // Without left_src the back image is cleared, but it still receives taps and
                // forwards them to the listener.
                backImage.setImageDrawable(null);
            }
            // 3.设置标题文本的属性
            String titleString = typedArray.getString(R.styleable.TitleLayout_title);
            // A missing or empty title keeps whatever text the layout defines.
            if (!TextUtils.isEmpty(titleString)) {
                titleText.setText(titleString);
            }
            // The title colour is applied in every case, falling back to the given default when
            // title_color is absent.
            int titleTextColor = typedArray.getColor(R.styleable.TitleLayout_title_color, Color.parseColor("#ffffff"));
            titleText.setTextColor(titleTextColor);
            // 4.设置右侧文本的属性
            boolean rightTextVisible = typedArray.getBoolean(R.styleable.TitleLayout_right_text_visible, false);
            // The right text and both right images default to GONE. Their text, colour and image
            // attributes are read only when the matching visible flag is true, so right_text
            // without right_text_visible has no effect.
            if (rightTextVisible) { // 显示右侧文本
                rightText.setVisibility(VISIBLE);
                String rightTitle = typedArray.getString(R.styleable.TitleLayout_right_text);
                if (!TextUtils.isEmpty(rightTitle)) {
                    rightText.setText(rightTitle);
                }
                int rightTextColor = typedArray.getColor(R.styleable.TitleLayout_right_color, Color.WHITE);
                rightText.setTextColor(rightTextColor);
            } else {
                rightText.setVisibility(GONE);
            }
            // 5.设置右侧图片的属性
            boolean rightFirstImageVisible = typedArray.getBoolean(R.styleable.TitleLayout_right_src_visible, false);
            if (rightFirstImageVisible) { // 显示图片
                rightFirstImage.setVisibility(VISIBLE);
                int rightResourceId = typedArray.getResourceId(R.styleable.TitleLayout_right_src, -1);
                if (rightResourceId != -1) {
                    rightFirstImage.setImageResource(rightResourceId);
                }
            } else {
                rightFirstImage.setVisibility(GONE);
            }
            // 6.设置右侧图片的属性
            boolean rightSecondImageVisible = typedArray.getBoolean(R.styleable.TitleLayout_right_sencond_visible, false);
            if (rightSecondImageVisible) { // 显示图片
                rightSecondImage.setVisibility(VISIBLE);
                int rightResourceId = typedArray.getResourceId(R.styleable.TitleLayout_right_second_src, -1);
                if (rightResourceId != -1) {
                    rightSecondImage.setImageResource(rightResourceId);
                }
            } else {
                rightSecondImage.setVisibility(GONE);
            }
        }
        // After recycle() the array must not be read again, so this stays after the last lookup.
        typedArray.recycle();
    }

    /**
     * 设置标题文本
     */
    public void setTitleName(String titleName) {
        if (titleText != null) {
            titleText.setText(titleName);
        }
    }

    /**
     * 设置标题的颜色
     */
    public void setTitleTextColor(int titleColor) {
        if (titleText != null) {
            titleText.setTextColor(titleColor);
        }
    }

    /**
     * 设置右侧第一个图片
     */
    public void setRightFirstImage(Drawable rightImageDrawable) {
        // Setting a drawable also makes the image visible, undoing a GONE set by the attributes or
        // by setRightFirstImageVisible.
        if (rightFirstImage != null) {
            rightFirstImage.setVisibility(VISIBLE);
            rightFirstImage.setImageDrawable(rightImageDrawable);
        }
    }

    /**
     * 设置右侧第二个图片
     */
    public void setRightSecondImage(Drawable rightImageDrawable) {
        if (rightSecondImage != null) {
            // Like the first image, setting a drawable forces the second image visible.
            rightSecondImage.setVisibility(VISIBLE);
            rightSecondImage.setImageDrawable(rightImageDrawable);
        }
    }

    /**
     * 设置第一个图片的显示与隐藏
     */
    public void setRightFirstImageVisible(boolean visible) {
        if (rightFirstImage != null) {
            if (visible) {
                rightFirstImage.setVisibility(VISIBLE);
            } else {
                rightFirstImage.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置第二个图片的显示与隐藏
     */
    public void setRightSecondImageVisible(boolean visible) {
        if (rightSecondImage != null) {
            if (visible) {
                rightSecondImage.setVisibility(VISIBLE);
            } else {
                rightSecondImage.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置右侧的文本信息
     */
    public void setRightText(String rightTitle) {
        if (rightText != null) {
            // Setting the text forces the view visible even when right_text_visible was false.
            rightText.setVisibility(VISIBLE);
            rightText.setText(rightTitle);
        }
    }

    /**
     * 设置右侧文本信息的显示与隐藏
     */
    public void setRightTextView(boolean visible) {
        if (rightText != null) {
            if (visible) {
                rightText.setVisibility(VISIBLE);
            } else {
                rightText.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置右侧文本的颜色属性
     */
    public void setRightTextColor(int rightTextColor) {
        if (rightText != null) {
            rightText.setTextColor(rightTextColor);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener every tap is dropped. Taps from views other than the four bound ones
        // are ignored.
        if (titleListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.imageViewBack) {
            titleListener.titleBackListener(v);
        } else if (id == R.id.textView2) {
            titleListener.titleRightTextListener(v);
        } else if (id == R.id.imageView2) {
            titleListener.titleRightImageFirstListener(v);
        } else if (id == R.id.imageView3) {
            // The second right image is routed to titleRightSecondFirstListener, under that name
            // in TitleBarListener.
            titleListener.titleRightSecondFirstListener(v);
        }
    }

    /**
     * Null until setTitleOnClickListener is called; passing null again turns the callbacks off.
     */
    private TitleBarListener titleListener;
    public void setTitleOnClickListener(TitleBarListener listener) {
        titleListener = listener;
    }

}
