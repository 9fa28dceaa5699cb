/*
 * Shows a member's name and a short avatar label built from it, taking the name from the
 * "userName" extra and closing the screen when that extra is missing.
 */
package com.fenvetro.homemodule.ui;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.homemodule.R;
import com.fenvetro.homemodule.databinding.ActivityUserInfoReadBinding;

public class UserInfoReadActivity extends BaseActivity {

    private ActivityUserInfoReadBinding binding;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_info_read);

        userName = getIntent().getStringExtra("userName");
        initView();
    }

    private void initView() {
        binding.titleview.setTitleName("成员详细");
        if (userName == null) {
            finish();
            return;
        }
        binding.textViewm6.setText(userName);
        // Names under 3 characters are shown whole. A name made only of CJK ideographs shows its
        // last two characters, and any other name shows its first two, so "abcdef" gives "ab".
        if (userName != null && userName.length() < 3) {
            binding.textView2.setText(userName);
        } else if (userName.matches("[\\u4e00-\\u9fa5]+")) {
            binding.textView2.setText(userName.substring(userName.length() - 2));
        } else {
            binding.textView2.setText(userName.substring(0, 2));
        }
    }
}
