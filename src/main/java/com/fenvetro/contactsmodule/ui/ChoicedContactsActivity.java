/*
 * Shows the contacts currently checked, each with a remove icon, and returns the edited set as the
 * result. It works on its own copy of the passed set, and the adapter holds a separate list copy,
 * so each removal updates both. Whether a contact can be removed depends on type: for 3 and 5,
 * contacts already in the group stay. finish always returns RESULT_OK with the set, plus the group
 * name when type is 1.
 */
package com.fenvetro.contactsmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.contactsmodule.adapter.SelectedContactAdapter;
import com.fenvetro.databasemodule.room.entity.TContact;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

public class ChoicedContactsActivity extends BaseActivity {
  private static final String TAG = "ChoicedContactsActivity";

  int type;
  LinkedHashSet<TContact> checkedContacts;
  List<TContact> groupContacts;
  private SelectedContactAdapter adapter;
  String groupName;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_choiced_contacts);
    // Copies the passed collection, so removals change only this copy until it is returned in
    // finish.
    checkedContacts = new LinkedHashSet<>((Collection<TContact>) getIntent().getSerializableExtra("selectedContacts"));
    groupContacts = ((List<TContact>) getIntent().getSerializableExtra("groupContacts"));
    type = getIntent().getIntExtra("type", 0);
    // Only returned again when type is 1.
    groupName = getIntent().getStringExtra("group_name");

    initView();
  }

  private void initView() {
    RecyclerView recyclerView = findViewById(R.id.recycleview);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    if (checkedContacts == null) {
      checkedContacts = new LinkedHashSet<>();
    }
    // The adapter gets its own list; the set and the list must both be edited on each removal to
    // stay in step.
    adapter = new SelectedContactAdapter(R.layout.contact_item_select_contact, new ArrayList<>(checkedContacts));
    recyclerView.setAdapter(adapter);
    adapter.addChildClickViewIds(R.id.imageView12);
    adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.imageView12) {
          TContact contact = (TContact) adapter.getData().get(position);

          // Types 1, 2 and 4 remove any contact; 3 and 5 keep current group members; other types
          // ignore the tap.
          if (type == 1 || type == 2 || type == 4) {
            checkedContacts.remove(contact);
            adapter.getData().remove(contact);
            adapter.notifyDataSetChanged();
          } else if (type == 3 || type == 5) {
            // With no member list passed, every contact can be removed.
            if (groupContacts != null) {
              if (groupContacts.contains(contact)) { // 如果包含这个member，不允许删除
              } else {
                checkedContacts.remove(contact);
                adapter.getData().remove(contact);
                adapter.notifyDataSetChanged();
              }
            } else {
              checkedContacts.remove(contact);
              adapter.getData().remove(contact);
              adapter.notifyDataSetChanged();
            }
          }
        }
      }
    });



  }

  /**
   * The result is set on every exit, so the caller always gets RESULT_OK with the set, even if
   * nothing was removed.
   */
  @Override public void finish() {
    if (checkedContacts == null) {
      checkedContacts = new LinkedHashSet<>();
    }
    Intent intent = new Intent();
    intent.putExtra("selectedContacts", checkedContacts);
    // The group name goes back only for type 1, matching the case where the caller reads it.
    if (type == 1) {
      intent.putExtra("group_name", groupName);
    }
    setResult(RESULT_OK, intent);
    super.finish();
  }
}
