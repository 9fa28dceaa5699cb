package com.fenvetro.homemodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.homemodule.R;
import com.fenvetro.homemodule.adapter.AddAppointUserAdapter;
import com.fenvetro.homemodule.databinding.ActivityAddMemUserBinding;

import java.util.ArrayList;
import java.util.LinkedHashSet;

//预约会议-选择与会人
/**
 * Edits the participants of a scheduled meeting. The set arrives in the "selectedContacts" extra
 * and is returned under the same key in finish(). More people are picked with the contact chooser
 * (type 2, the conference view); a row's remove icon takes that person out again.
 */
public class AddMemberActivity extends BaseActivity {

    public static final int requestCodeChoice = 128;

    private ActivityAddMemUserBinding binding;
    private AddAppointUserAdapter adapter;

    LinkedHashSet<TContact> selectedContacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_mem_user);
        ARouter.getInstance().inject(this);
        if (selectedContacts == null) {
            selectedContacts = new LinkedHashSet<>();
        }
        initView();
    }

    private void initView() {
        binding.recycleview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddAppointUserAdapter(R.layout.home_item_appoint_user);
        binding.recycleview.setAdapter(adapter);
        // The remove icon is hidden on the user's own row, so only other people can be removed.
        adapter.addChildClickViewIds(R.id.imageView12);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                if (view.getId() == R.id.imageView12) {
                    TContact contact = (TContact) baseQuickAdapter.getItem(position);
                    selectedContacts.remove(contact);
                    baseQuickAdapter.remove(contact);
                    updateCount();
                }
            }
        });
        binding.button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/contactmodule/ui/ChoiceActivity")
                        .withInt("type", 2)
                        .withSerializable("selectedContacts", selectedContacts)
                        .navigation(AddMemberActivity.this, requestCodeChoice);
            }
        });
        adapter.setList(new ArrayList<>(selectedContacts));
        updateCount();
    }

    private void updateCount() {
        binding.textView13.setText(String.format("共%d人", selectedContacts.size()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        if (requestCode == requestCodeChoice) {
            LinkedHashSet<TContact> contacts = (LinkedHashSet<TContact>) data.getSerializableExtra("selectedContacts");
            if (contacts != null) {
                selectedContacts = contacts;
                adapter.setList(new ArrayList<>(selectedContacts));
                updateCount();
            }
        }
    }

    /**
     * Always returns RESULT_OK with the current set, also when the user just backs out.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("selectedContacts", selectedContacts);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
