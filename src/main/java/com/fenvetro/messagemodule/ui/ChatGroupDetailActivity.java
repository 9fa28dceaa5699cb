/*
 * Shows the group chat detail screen as a grid of group members. onCreate sets the layout, then
 * test() builds a GroupDetailViewModel and binds its groupContactList to a GroupContactAdapter in
 * the RecyclerView.
 */
package com.fenvetro.messagemodule.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.messagemodule.R;
import com.fenvetro.messagemodule.adapter.GroupContactAdapter;
import com.fenvetro.messagemodule.viewmodel.GroupDetailViewModel;

/**
 * 多人聊天详情
 * 聊天组群管理
 */
public class ChatGroupDetailActivity extends BaseActivity {

    private GroupDetailViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_group_detail);
        test();
    }

    private void test(){

        viewModel = new GroupDetailViewModel();
        GroupContactAdapter adapter = new GroupContactAdapter(R.layout.item_group_contact,viewModel.groupContactList);
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.recycleview);
        // Six columns per row, so 14 members, for example, fill rows of 6, 6 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(this,6));
        recyclerView.setAdapter(adapter);
    }
}
