/*
 * Shows one conference contact's details. The name from the launching intent is set at once, then
 * DetailLoader fetches the full contact by id, and the phone, remarks and head portrait are filled
 * in through uiHandler.
 */
package com.fenvetro.videomoudel.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.databasemodule.room.callback.ContactListener;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.manager.HeadPortraitManager;
import com.fenvetro.httpmodule.api.DetailLoader;
import com.fenvetro.httpmodule.view.GlideImageView;
import com.fenvetro.videomoudel.R;

public class ConfContactDetailActivity extends BaseActivity {

    /**
     * The no-argument constructor binds this handler to the looper of the thread that creates the
     * activity, which is the main thread, so callbacks from any thread can reach the views through
     * it.
     */
    private Handler uiHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conf_contact_detail);
        // A missing extra reads as 0, the same value the check below treats as having no contact.
        final long contactId = getIntent().getLongExtra("contactId", 0);
        String contactName = getIntent().getStringExtra("contactName");
        LogUtil.logDebug("TAG","onCreate: 详细页启动");

        if (contactId == 0)
            finish();

        GlideImageView imageView = findViewById(R.id.imageView9);
        TextView textView = findViewById(R.id.textView43);
        textView.setText(contactName);
        final TextView textView44 = findViewById(R.id.textView44);
        final TextView textView57 = findViewById(R.id.textView57);

        DetailLoader.loadContact(contactId, new ContactListener() {
            @Override
            public void onContact(TContact contact) {
                HeadPortraitManager.getHeadPortraitPath(contact.getUser_img());
                // View setters must run on the main thread, so posting here keeps the update
                // correct whatever thread DetailLoader calls back on.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        textView44.setText(contact.getUser_phone());
                        textView57.setText(contact.getRemarks());
                        imageView.setHeadPortrait(null, false, contact.getUser_id(), contact.getUser_img());
                    }
                });

            }

            // When no contact is found, the screen keeps only the name taken from the intent.
            @Override
            public void onEmpty() {

            }
        });

    }
}
