/*
 * Shows either a conference's participants or its documents in one RecyclerView, chosen by the
 * viewType extra: 1 for participants, 2 for documents, anything else closes the screen. ARouter
 * injection fills the fields first, and then each view method reads the lists again from
 * Serializable extras. In the documents view each file is given its uploader's name from the
 * participant list. Tapping an entry opens either the file viewer or the participant detail screen
 * through ARouter.
 */
package com.fenvetro.homemodule.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.view.TitleLayout;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.homemodule.R;
import com.fenvetro.homemodule.adapter.ConfContactsAdapter;
import com.fenvetro.homemodule.adapter.ConfFilesAdapter;
import com.fenvetro.httpmodule.api.ApiUrls;

import java.util.List;

/**
 * 会议文档和参会人员
 */
public class ConfFileAndContactsActivity extends BaseActivity {
    /**
     * Screen selector from the "viewType" extra; it stays 0 when the extra is absent, which
     * finishes the activity.
     */
    byte viewType;
    List<TContact> contacts;
    List<TFileInfo> files;
    /**
     * Conference id used in file URLs; 0 when the "cf_id" extra is missing.
     */
    long cf_id;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conf_file_and_contacts);
        // Must run before the viewType check, because it is what sets viewType and cf_id.
        ARouter.getInstance().inject(this);
        if (viewType == 1) {
            initConferenceContactsView();

        } else if (viewType == 2) {
            initConferenceFilesView();
        } else finish();
    }

    /**
     * 初始化文档界面
     */
    private void initConferenceFilesView() {
        TitleLayout titleLayout = findViewById(R.id.titleview);
        titleLayout.setTitleName("会议文档");
        RecyclerView recyclerView = findViewById(R.id.recycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        ConfFilesAdapter adapter = new ConfFilesAdapter(true);
        View headerView = LayoutInflater.from(this)
                .inflate(R.layout.item_file_header, recyclerView, false);
        TextView count = headerView.findViewById(R.id.textView6);
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        // These replace whatever injection put in the lists, so the Serializable extras under
        // "files" and "contacts" decide what is shown.
        files = (List<TFileInfo>) getIntent().getSerializableExtra("files");
        contacts = (List<TContact>) getIntent().getSerializableExtra("contacts");
        if (files != null && !files.isEmpty()) {
            // Every file is compared with every contact by user id. When several contacts share an
            // id the last one's name is kept, and a file with no match keeps its existing
            // user_name.
            for (TFileInfo fileInfo : files) {
                if (contacts != null && !contacts.isEmpty())
                    for (TContact contact : contacts) {
                        if (fileInfo.user_id == contact.getUser_id()) {
                            fileInfo.user_name = contact.getUser_name();
                        }
                    }
            }
            // The header count is set only when there are files; with none, the header keeps its
            // layout text.
            count.setText(String.valueOf(files.size()));
            adapter.addData(files);
        }
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                TFileInfo fileInfo = (TFileInfo) adapter.getData().get(position);
                // Entries with file id 0 are ignored, since the viewer URL is built from that id.
                if (fileInfo != null && fileInfo.getFile_id() != 0) {
                    openFile(fileInfo);
                }
            }
        });
    }

    /**
     * 初始化参会人员界面
     */
    private void initConferenceContactsView() {
        RecyclerView recyclerView = findViewById(R.id.recycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        ConfContactsAdapter adapter = new ConfContactsAdapter();
        contacts = (List<TContact>) getIntent().getSerializableExtra("contacts");
        recyclerView.setAdapter(adapter);

        if (contacts != null && !contacts.isEmpty()) adapter.addData(contacts);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                TContact contact = (TContact) adapter.getData().get(position);
                // Contacts with user id 0 do not open a detail screen.
                if (contact != null && contact.getUser_id() != 0) {
                    ARouter.getInstance().build("/videomoudel/ui/ConfContactDetailActivity")
                            .withLong("contactId", contact.getUser_id())
                            .withString("contactName", contact.getContactName())
                            .navigation();
                }
            }
        });
    }

    /**
     * 打开文件
     */
    private void openFile(TFileInfo fileInfo) {
        // The URL combines the file id with cf_id, and the entry itself goes along as a
        // Serializable extra.
        ARouter.getInstance().build("/filemodule/ui/TBSFileActivity")
                .withString("fileUrl", ApiUrls.getFileUrl(fileInfo.getFile_id(), cf_id))
                .withSerializable("fileInfo", fileInfo)
                .navigation();
    }

    /**
     * Hides the loading dialog and shows a toast on the main thread, so it can be called from any
     * thread.
     */
    private void runonMainThread(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelLoadingDialog();
                ToastUtils.showToast(ConfFileAndContactsActivity.this, message);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Drops anything still queued on handler and nulls it as the screen closes.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
