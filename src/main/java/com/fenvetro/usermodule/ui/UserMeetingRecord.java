/*
 * Shows and edits a conference's minutes. The activity needs a ConferenceInfo in the confInfo
 * extra and closes at once without it; the text comes prefilled from the recordText extra. Only
 * the sponsor, whose cf_sponsor matches the logged-in user id, gets an editable field, a "完成"
 * title button, a 2000-width input limit and a live counter. Sending the text to cf/minutes/set
 * and getting code 200 sets isUpdate and finishes, and finish() then returns the new text as
 * RESULT_OK.
 */
package com.fenvetro.usermodule.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.commonmodule.bean.ConferenceInfo;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.usermodule.R;
import com.fenvetro.usermodule.databinding.ActivityUserMeetingRecordBinding;
import com.fenvetro.usermodule.util.ByteLengthInputFilter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class UserMeetingRecord extends BaseActivity {
    ConferenceInfo confInfo;
    private String recordText;
    /**
     * Set only after the server accepts the text; finish() reads it to decide whether to return a
     * result.
     */
    private boolean isUpdate;
    private ActivityUserMeetingRecordBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_meeting_record);
        confInfo = (ConferenceInfo) getIntent().getSerializableExtra("confInfo");
        // Checked before initView, which dereferences confInfo for the sponsor test.
        if (confInfo == null) {
            finish();
            return;
        }
        initView(getIntent().getStringExtra("recordText"));
    }

    private void initView(String content) {
        binding.editText.setText(content);
        ByteLengthInputFilter byteLengthInputFilter = new ByteLengthInputFilter(2000);
        // The counter starts from the prefilled text, measured with the same width rule the filter
        // enforces, so it reads as "count/2000".
        int count = byteLengthInputFilter.countWidth(content);
        binding.textView11.setText(count+"/2000");
        // Viewers other than the sponsor get a disabled field with no filter, no counter updates
        // and no "完成" label.
        if (confInfo.cf_sponsor == UserAppParams.getUserInfo().getUserId()) {
            binding.editText.setEnabled(true);
            binding.titleview.setRightText("完成");
            binding.titleview.setRightTextColor(Color.WHITE);
            // The limit of 2000 matches the counter's denominator, so the field stops taking input
            // once the counted width would pass 2000.
            binding.editText.setFilters(new InputFilter[]{byteLengthInputFilter});
            binding.editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Recounts the whole text on every change, so deletions lower the counter as
                    // well.
                    int length = byteLengthInputFilter.countWidth(s.toString());
                    binding.textView11.setText(length+"/2000");
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } else {
            binding.editText.setEnabled(false);
        }
    }

    @Override
    public void titleRightTextListener(View view) {
        super.titleRightTextListener(view);
        setConfRecord();
    }

    private void setConfRecord() {
        // Sends the full text, which the input filter keeps within 2000 width, together with the
        // conference id.
        recordText = binding.editText.getText().toString();
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("cf_id", confInfo.getCf_id());
        requestMap.put("cf_minutes", recordText);
        RetrofitManager.getmInstance().put("cf/minutes/set", requestMap).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DisposableObserver<ResponseResult>() {
                    @Override
                    public void onNext(@NonNull ResponseResult responseResult) {
                        handleSetRecordResult(responseResult);
                    }

                    // A network error leaves the screen open with the text unchanged and no result
                    // set.
                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleSetRecordResult(ResponseResult responseResult) {
                        if (responseResult.getCode() == 200) {
                            // Set before finish(), so the overridden finish attaches the new text
                            // to the result.
                            isUpdate = true;
                            ToastUtils.showToast(UserMeetingRecord.this, "添加成功");
                            finish();
                        } else {
                            ToastUtils.showToast(UserMeetingRecord.this, responseResult.getMessage());
                        }
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }
                });
    }

    @Override
    public void finish() {
        // Without a successful save no result is set, so the caller receives the default cancelled
        // result, including when the screen is closed with Back.
        if (isUpdate) {
            Intent intent = new Intent();
            intent.putExtra("recordText", recordText);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }


}
