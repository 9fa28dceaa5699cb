/*
 * Lets the user pick a report type from a list and hands it to the detail screen for a result, so
 * that both screens close together after a successful report.
 */
package com.fenvetro.contactsmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.contactsmodule.R;

/**
 * First step of reporting a user: picking a report type opens ReportDetailActivity with it as
 * "reportType". A submitted report (its "isReport" result) closes this screen too.
 */
@Route(path = "/contactmodule/ui/ReportActivity")
public class ReportActivity extends BaseActivity {
    /**
     * Tags the detail screen's result so that onActivityResult reacts only to that result.
     */
    private static final int REQUEST_REPORT_DETAIL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ListView listView = findViewById(R.id.listView);
        // The tapped item goes through String.valueOf, so a null item arrives as the text "null".
        // Passing a request code makes the detail screen return its result here.
        listView.setOnItemClickListener((parent, view, position, id) ->
                ARouter.getInstance().build("/contactmodule/ui/ReportDetailActivity")
                        .withString("reportType", String.valueOf(parent.getItemAtPosition(position)))
                        .navigation(ReportActivity.this, REQUEST_REPORT_DETAIL));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data, or a result without a true flag, keeps this list open so another type can be
        // chosen.
        if (requestCode == REQUEST_REPORT_DETAIL && data != null && data.getBooleanExtra("isReport", false)) {
            finish();
        }
    }
}
