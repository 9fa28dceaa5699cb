/*
 * Adds a draggable image button to a RelativeLayout and keeps it on a horizontal screen edge.
 * While the finger drags, a touch listener moves the view with layout(), clamped to the screen
 * size. On release it turns that position into margins and animates the view to the nearer left or
 * right edge. The settled left and top go into the static lastPosition, shared by every instance,
 * so the next button added starts where the last one settled. Screen size is also static and is
 * refreshed by each constructor.
 */
package com.fenvetro.hefumeeting.view;

import android.app.Activity;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvetro.hefumeeting.R;
import com.fenvetro.hefumeeting.util.ScreenUtil;

/**
 * 历史按钮的拖动
 *
 */

public class HistoryFloatButton {

    /**
     * Used to create the ImageView and to read the screen width when snapping.
     */
    private Activity activity;

    /**
     * Raw coordinates of the previous touch event; each move shifts the view by the difference
     * from them.
     */
    private int lastRawX;
    private int lastRawY;

    private ImageView button;

    /**
     * Raw coordinates of the finger-down event, compared on release to tell a drag from a tap.
     */
    private int downRawX;
    private int downRawY;

    /**
     * Saved {left, top} of the settled button. {0, 0} means no saved position, so a button that
     * settled on the left edge at top 0 also starts in the default corner.
     */
    private static int[] lastPosition;

    /**
     * Read again by each new instance, so a recreated activity uses its current size. The height excludes the status bar so
     * dragging stays below it.
     */
    private static int screenWidth = -1;
    private static int screenHeight = -1;

    /**
     * Returned from onTouch: after a drag, true on release consumes the event so the click
     * listener does not fire.
     */
    private boolean dragged = false;

    private HistoryFloatButton(Activity activity) {
        initScreenSize(activity);

        this.activity = activity;

        // Creates the shared static position once, so a newly added button reuses the saved position.
        if (lastPosition == null) {
            lastPosition = new int[]{
                    0, 0
            };
        }
    }

    /**
     * Each call builds a new helper, so the returned button shares only the static position and
     * screen size with earlier buttons.
     */
    public static ImageView addButton(Activity activity, RelativeLayout container, View.OnClickListener onClickListener) {
        HistoryFloatButton floatButton = new HistoryFloatButton(activity);

        ImageView button = floatButton.createButton(onClickListener);

        container.addView(button);

        return button;
    }

    private ImageView createButton(View.OnClickListener onClickListener) {
        // A repeat call returns the existing button instead of building a second one.
        if (this.button != null) {
            return this.button;
        }

        this.button = new ImageView(this.activity);

        this.button.setClickable(true);
        this.button.setFocusable(true);

        // The image must be set before setInitialPosition, which reads the drawable's intrinsic
        // height.
        this.button.setImageResource(R.drawable.app_conference_history);

        setInitialPosition(this.button);

        this.button.setOnClickListener(onClickListener);

        // The touch listener's return value on release decides whether the click listener set
        // above still fires.
        setDragListener(this.button);

        return this.button;
    }

    private void setInitialPosition(View button) {
        int left = lastPosition[0];
        int top = lastPosition[1];

        // With no saved position, the button is anchored to the parent's bottom-right corner, with
        // margins in pixels.
        if (left == 0 && top == 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(0, 0, 20, 218);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            button.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Snapping saves the left edge (0) or the right edge, and the screen may have turned
            // since, so the side is restored and the top is kept on the screen.
            int maxTop = Math.max(0, screenHeight - ((ImageView) button).getDrawable().getIntrinsicHeight());
            // Example: screenHeight 1800 and drawable height 150 give maxTop 1650, so a saved top
            // of 2000 becomes 1650. The intrinsic height is used because the view has not been
            // measured yet.
            params.setMargins(0, Math.min(top, maxTop), 0, 0);
            // A positive saved left can only come from a right-edge snap, so the right-alignment
            // rule restores that side for the current width instead of reusing the old x.
            if (left > 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }

            button.setLayoutParams(params);
        }
    }

    private void setDragListener(ImageView button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dragged = false;

                        // Both the start point and the previous point reset at each finger-down.
                        downRawX = lastRawX = (int) motionEvent.getRawX();
                        downRawY = lastRawY = (int) motionEvent.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // The delta is measured from the previous event, not from the finger-down,
                        // so each move adds only its own step.
                        int dx = (int) motionEvent.getRawX() - lastRawX;
                        int dy = (int) motionEvent.getRawY() - lastRawY;

                        int left = view.getLeft() + dx;
                        int top = view.getTop() + dy;
                        int right = view.getRight() + dx;
                        int bottom = view.getBottom() + dy;

                        // Clamping keeps the width fixed. For example, left 100, width 150 and dx
                        // -130 give left -30, which becomes 0 with right 150. With screenWidth
                        // 1080, a right of 1100 becomes 1080 and left 930.
                        if (left < 0) {
                            left = 0;
                            right = left + view.getWidth();
                        }

                        if (right > screenWidth) {
                            right = screenWidth;
                            left = right - view.getWidth();
                        }

                        if (top < 0) {
                            top = 0;
                            bottom = top + view.getHeight();
                        }

                        // screenHeight already excludes the status bar, so the bottom stops that
                        // many pixels short of the full height.
                        if (bottom > screenHeight) {
                            bottom = screenHeight;
                            top = bottom - view.getHeight();
                        }

                        // layout() moves the view only until the next layout pass, which is why
                        // the release step writes the position into LayoutParams.
                        view.layout(left, top, right, bottom);
                        lastRawX = (int) motionEvent.getRawX();
                        lastRawY = (int) motionEvent.getRawY();
                        break;

                    case MotionEvent.ACTION_UP:
                        // Total travel from finger-down decides drag versus tap. More than 5
                        // pixels on either axis counts as a drag, so 4 across and 3 down is still
                        // a tap.
                        int disY = Math.abs((int) motionEvent.getRawY() - downRawY);
                        int disX = Math.abs((int) motionEvent.getRawX() - downRawX);

                        if (5 < disX || 5 < disY) {
                            dragged = true;
                        } else {
                            dragged = false;
                        }

                        // Fresh params carry no alignment rules, so the bottom/right rules from
                        // the default placement are dropped and the margins alone hold the current
                        // spot before the snap.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                        params.setMargins(view.getLeft(), view.getTop(), 0, 0);

                        view.setLayoutParams(params);

                        snapToEdge(view);
                        break;

                    default:
                        break;
                }

                return dragged;
            }
        });
    }

    /**
     * 贴边
     *
     * @param view 执行动画的视图
     */
    private void snapToEdge(View view) {
        // Compares the view's left edge with half the screen width. On a 1080-pixel screen, a left
        // of 500 snaps left and a left of 540 or more snaps right.
        if (view.getLeft() < ScreenUtil.getScreenSize(activity).x / 2) {
            // Slides by -left so the view ends at x 0; fillAfter holds it there until the end
            // listener moves the real layout.
            TranslateAnimation animation = new TranslateAnimation(0, -view.getLeft(),
                    0, 0);

            animation.setDuration(300);
            animation.setRepeatCount(0);
            animation.setFillAfter(true);
            animation.setRepeatMode(0);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The animation is cleared before the new margins apply, so the view is not
                    // drawn shifted twice.
                    view.clearAnimation();

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, view.getTop(), 0, 0);

                    view.setLayoutParams(params);
                    view.postInvalidateOnAnimation();

                    // The left edge is saved as 0, which setInitialPosition reads as a left-side
                    // snap.
                    lastPosition[0] = 0;
                    lastPosition[1] = view.getTop();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            view.startAnimation(animation);
        } else {
            // Moves by screen width minus left minus width. With screen 1080, left 700 and width
            // 150, the shift is 230 and the view ends at left 930.
            TranslateAnimation animation = new TranslateAnimation(0, ScreenUtil.getScreenSize(activity).x - view.getLeft() - view.getWidth(), 0, 0);

            animation.setDuration(300);
            animation.setRepeatCount(0);
            animation.setRepeatMode(0);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.clearAnimation();

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                    params.setMargins(ScreenUtil.getScreenSize(activity).x - view.getWidth(), view.getTop(), 0, 0);

                    view.setLayoutParams(params);
                    view.postInvalidateOnAnimation();

                    // The saved left is positive here (930 in the example above), so
                    // setInitialPosition reapplies right alignment.
                    lastPosition[0] = ScreenUtil.getScreenSize(activity).x - view.getWidth();
                    lastPosition[1] = view.getTop();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            view.startAnimation(animation);
        }
    }

    /**
     * Overwrites the shared static size for all instances, using the activity passed in.
     */
    private void initScreenSize(Activity activity) {
        Point point = ScreenUtil.getScreenSize(activity);

        screenWidth = point.x;
        screenHeight = point.y - ScreenUtil.getStatusBarHeight(activity);
    }

}
