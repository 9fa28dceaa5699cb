/*
 * Shows a ViewPager2 guide whose item click opens VerificationActivity through ARouter with
 * isShowAgree set to true, then finishes the guide so Back does not return to it.
 */
package com.fenvetro.loginmodule.ui;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.listener.OnItemClickListener2;
import com.fenvetro.loginmodule.R;
import com.fenvetro.loginmodule.adapter.ViewPager2Adapter;

public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewPager2 viewPager2 = findViewById(R.id.viewpager2);
        ViewPager2Adapter adapter = new ViewPager2Adapter();
        viewPager2.setAdapter(adapter);
        adapter.setItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position) {
               // Every position leads to the same route, since the position argument is never
               // read.
               ARouter.getInstance().build("/loginmodule/ui/VerificationActivity").withBoolean("isShowAgree",true).navigation();
               finish();
            }
        });

    }
}
