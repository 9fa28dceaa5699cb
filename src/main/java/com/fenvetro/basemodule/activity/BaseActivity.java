/*
 * Base class for the app's activities. onCreate pushes each instance onto the shared
 * ActivityStack, and finish and onDestroy both remove it, so a removal that finds nothing is
 * harmless. onResume routes title bar clicks to the TitleBarListener methods, and only the back
 * action does anything by default. dispatchTouchEvent drops taps that come too soon after the last
 * one, using one static throttle for every activity. The loading dialog is created lazily, shown
 * and cancelled through helpers, and dropped on finish.
 */
package com.fenvetro.basemodule.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvetro.basemodule.R;
import com.fenvetro.basemodule.listener.TitleBarListener;
import com.fenvetro.basemodule.log.ActivityStack;
import com.fenvetro.basemodule.log.ClickThrottle;
import com.fenvetro.basemodule.log.DensityUtils;
import com.fenvetro.basemodule.view.LoadingDialog;
import com.fenvetro.basemodule.view.TitleLayout;

/**
 * 作用：
 * 用于app内所有界面的子类父类
 *
 */

public class BaseActivity extends AppCompatActivity implements TitleBarListener {

    public static final int RESULT_SEND = 1024;

    /**
     * Created on first showLoadingDialog and set back to null in finish, so showing again
     * afterwards builds a new dialog.
     */
    public LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //入栈
        ActivityStack.getInstance().push(this);
        init();
    }

    private void init() {
        DensityUtils.setupWindow(this.getWindow());
    }

    /**
     * 在onResume中设置标题栏点击监听
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the title bar listener is registered again each time the
        // activity comes back.
        initBack();
    }

    /**
     * titleView 响应点击事件
     */
    private void initBack() {
        // Null when the content layout has no view with this id, in which case no title bar
        // listener is set.
        TitleLayout titleLayout = findViewById(R.id.titleview);
        if (null != titleLayout) {
            //设置标题栏点击监听
            titleLayout.setTitleOnClickListener(this);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //限制点击频率
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (ClickThrottle.isFastClick()) {
                return true; // 吞掉该事件
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * show 加载的圆圈
     */
    public void showLoadingDialog() {
        // 如果activity已经结束了则不显示了
        if (loadingDialog == null && !isFinishing()) {
            loadingDialog = new LoadingDialog(this);
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * cancel 加载的圆圈
     */
    public void cancelLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }


    public boolean isShowingLoadingDialog() {
        return loadingDialog != null ? loadingDialog.isShowing() : false;
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Cancels the dialog when the user leaves the activity, for example by pressing home.
        cancelLoadingDialog();
    }

    /**
     * 结束，出栈
     * 释放loadingDialog
     */
    @Override
    public void finish() {
        super.finish();
        // Removal also happens in onDestroy; the second removal finds nothing.
        ActivityStack.getInstance().remove(this);

        cancelLoadingDialog();
        this.loadingDialog = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
    }

    /**
     * 标题返回按钮
     */
    @Override
    public void titleBackListener(View view) {
        this.finish();
    }

    @Override
    public void titleRightImageFirstListener(View view) {

    }

    @Override
    public void titleRightSecondFirstListener(View view) {

    }

    @Override
    public void titleRightTextListener(View view) {

    }

}
