/*
 * Shows a group contacts screen whose touch handling runs through one GestureDetector. onTouch is
 * registered on the root layout and on the second, third and fourth text views; it records the
 * touched view in controlView and passes each event to the detector. The detector's callbacks then
 * act on that shared state: a single tap after a recorded touch shows a toast and clears
 * controlView, and a vertical fling shows or hides hideLayout. initView, called from onCreate,
 * must run before touches arrive, since it creates the detector.
 */
package com.fenvetro.messagemodule.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.messagemodule.R;

public class ChatGroupContactsActivity extends BaseActivity implements View.OnTouchListener {

    private static final String TAG = "ChatGroupContactsActivi";

    private FrameLayout headViewLayout;
    private TableRow showLayout;
    private TableRow hideLayout;
    private LinearLayout rootLayout;

    GestureDetector detector;
    private TextView firstTextView;
    private TextView secondTextView;
    private TextView thirdTextView;
    private TextView fourTextView;

    private boolean isScroll;
    private View controlView;

    public ChatGroupContactsActivity(){
        detector = null;
        controlView = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_group_contacts);
        initView();
    }


    private void initView(){

        headViewLayout = (FrameLayout)findViewById(R.id.headLayout);
        showLayout = (TableRow)findViewById(R.id.showLayout);
        hideLayout = (TableRow)findViewById(R.id.hideLayout);
        rootLayout = (LinearLayout)findViewById(R.id.rootView);
        firstTextView = (TextView)findViewById(R.id.textView61);
        secondTextView = (TextView)findViewById(R.id.textView62);
        thirdTextView = (TextView)findViewById(R.id.textView63);
        fourTextView = (TextView)findViewById(R.id.textView64);

        secondTextView.setOnTouchListener(this);
        thirdTextView.setOnTouchListener(this);
        fourTextView.setOnTouchListener(this);

        rootLayout.setOnTouchListener(this);
        // onDown returns true so that onTouch consumes ACTION_DOWN; otherwise the view would not
        // receive the later move and up events, and no tap or fling could be detected.
        detector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                Log.d(TAG, "onDown: ");
                return true;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {
                Log.d(TAG, "onShowPress: ");
            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                Log.d(TAG, "onSingleTapUp: ");
                // controlView is set by onTouch just before this event reaches the detector, so a
                // tap on any registered view passes this check.
                if (controlView!=null){
                    ToastUtils.show(ChatGroupContactsActivity.this,"haha");
                    controlView = null;
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                Log.d(TAG, "onScroll: ");
                isScroll = true;
                return false;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {

                Log.d(TAG, "onLongPress: ");
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only the vertical direction counts. A fling from y 800 to y 300 has e1.getY() >
                // e2.getY() and shows the row, while a fling that ends lower or at the same height
                // hides it. Velocity and horizontal distance are ignored.
                if (hideLayout!=null) {
                    /**
                     * 手指从下往上滑动 e1.getY() > e2.getY()
                     * 手指从上往下滑动 e1.getY() < e2.getY()
                     */
                    if (e1.getY() > e2.getY()) {
                        Log.d(TAG, "onFling: UP");
                        hideLayout.setVisibility(View.VISIBLE);
                    } else {
                        Log.d(TAG, "onFling: DOWN");
                        hideLayout.setVisibility(View.GONE);
                    }
                }

                return false;
            }
        });
    }


    public void onClickEvent(View view){
        ToastUtils.show(this,"haah");

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Log.d(TAG, "onTouch: ");
        // The view is recorded before detection, so callbacks fired by this same event can see
        // which view was touched.
        controlView = view;
        // detector stays null until initView runs; until then touches go unhandled and return
        // false.
        if (detector!=null){
            return detector.onTouchEvent(motionEvent);
        }

        return false;
    }
}
