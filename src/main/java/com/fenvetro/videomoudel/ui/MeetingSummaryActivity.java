/*
 * Displays the meeting summary layout and does nothing beyond setting the content view.
 */
package com.fenvetro.videomoudel.ui;

import android.os.Bundle;

import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.videomoudel.R;

public class MeetingSummaryActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_summary);
    }
}
