/*
 * Shows the contact search layout; the activity holds no state and does nothing beyond setting its
 * content view.
 */
package com.fenvetro.contactsmodule.ui;

import android.os.Bundle;

import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.contactsmodule.R;

public class ContactSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_search);
    }
}
