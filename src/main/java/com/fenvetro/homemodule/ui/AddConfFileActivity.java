/*
 * Screen for editing the list of files attached to something, starting from a set passed in the
 * intent and returning the edited set as its result. The set is the source of truth: each pick
 * from FilePickDialog or confirmed delete updates it, then the adapter's list and the header count
 * are brought in line with it. Tapping a row opens the file in a viewer route, and the delete icon
 * leads through a bottom menu and then a confirmation dialog. finish always puts the set into the
 * result with RESULT_OK before closing.
 */
package com.fenvetro.homemodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.listener.ViewClickListener;
import com.fenvetro.basemodule.view.BottomDeleteDialog;
import com.fenvetro.basemodule.view.DeleteConfirmDialog;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.homemodule.R;
import com.fenvetro.homemodule.adapter.ConfFileAdapter;
import com.fenvetro.homemodule.dialog.FilePickDialog;
import com.fenvetro.httpmodule.api.ApiUrls;

import java.util.LinkedHashSet;
import java.util.List;

public class AddConfFileActivity extends BaseActivity {

    /**
     * Chosen files in insertion order, with duplicates (by equals) dropped. It is read from the
     * intent and sent back in finish.
     */
    private LinkedHashSet<TFileInfo> selectFiles;
    private static final String TAG = "AddConfFileActivity";
    private ConfFileAdapter adapter;
    private BottomDeleteDialog dialog;
    private DeleteConfirmDialog fileDeleteDialog;
    private int type;

    private TextView totalView;
    private FilePickDialog mFilePickDialog;
    private List<TFileInfo> userFileList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_conf_file);
        // May be null when the caller passes no set; initData replaces null with an empty set.
        selectFiles = (LinkedHashSet<TFileInfo>) getIntent().getSerializableExtra("selectFiles");
        type = getIntent().getIntExtra("type", 0);
        initData();
    }


    private void initData() {

        RecyclerView recyclerView = findViewById(R.id.recycleVIew);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ConfFileAdapter();
        View headerView = getLayoutInflater().inflate(R.layout.item_file_header, recyclerView, false);
        // Header text showing how many files are in the list.
        totalView = headerView.findViewById(R.id.textView6);
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
        adapter.addHeaderView(headerView);
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.view_record_empty, recyclerView, false));
        recyclerView.setAdapter(adapter);
        //添加子View点击事件
        adapter.addChildClickViewIds(R.id.imageView5);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                // Only the delete icon in a row opens the delete flow; a null item is ignored.
                if (view.getId() == R.id.imageView5) {
                    TFileInfo fileInfo = (TFileInfo) baseQuickAdapter.getItem(position);
                    if (fileInfo == null) return;
                    showDeletedFileDialog(fileInfo, position);
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                TFileInfo fileInfo = (TFileInfo) adapter.getData().get(position);
                // Opens the tapped file in the viewer screen.
                openFile(fileInfo);
            }
        });

        if (selectFiles == null) {
            selectFiles = new LinkedHashSet<>();
        }
        adapter.addData(selectFiles);

        // The count is written only when there are files, so with an empty set the header keeps
        // its text from the layout.
        if (selectFiles.size() > 0) {
            totalView.setText(String.valueOf(selectFiles.size()));
        }
    }


    Handler handler = new Handler();

    @Override
    public void titleRightTextListener(View view) {
        super.titleRightTextListener(view);
        showUserFileDialog();
    }

    private void showUserFileDialog() {
        // The dialog is created on first use and reused for later shows.
        if (mFilePickDialog == null) {
            mFilePickDialog = new FilePickDialog(this, new FilePickDialog.FilePickListener() {
                @Override
                public void onFilePicked(TFileInfo fileInfo) {
                    // Adding to the set ignores a file already present, and rebuilding the adapter
                    // list from the set keeps the two identical; for example, picking the same
                    // file twice leaves the count at 1.
                    selectFiles.add(fileInfo);
                    adapter.getData().clear();
                    adapter.addData(selectFiles);
                    adapter.notifyDataSetChanged();
                    if (adapter.getData().size() > 0) {
                        totalView.setText(String.valueOf(adapter.getData().size()));
                    }
                }
            });
            // Transparent window background so only the dialog's own layout is drawn.
            mFilePickDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        mFilePickDialog.show();
    }

    @Override
    public void finish() {
        // The set goes back as the result however the screen is closed, including the back button,
        // so the caller always receives the current selection.
        Intent intent = new Intent();
        intent.putExtra("selectFiles", selectFiles);
        setResult(RESULT_OK, intent);
        if (handler != null) {
            // Drops any pending posts so nothing runs on the handler after the screen has closed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.finish();
    }

    private void showDeletedFileDialog(final TFileInfo fileInfo, int position) {

        // Two steps: a bottom menu with only the delete option, then a confirmation dialog; any
        // other view in the menu just closes it.
        dialog = new BottomDeleteDialog(this, new ViewClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.textView15) {
                    dialog.cancel();
                    //选择删除 显示删除弹框
                    fileDeleteDialog = new DeleteConfirmDialog(AddConfFileActivity.this, new ViewClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.textView181) {
                                //确认删除，移除该文件
                                selectFiles.remove(fileInfo);
                                // The file is removed from both the set and the adapter list so
                                // they stay in step, and the count is rewritten even when it drops
                                // to 0.
                                adapter.getData().remove(fileInfo);
                                adapter.notifyDataSetChanged();
                                totalView.setText(String.valueOf(adapter.getData().size()));

                            }
                        }
                    });
                    fileDeleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    fileDeleteDialog.show();
                    // The file name is set after show, once the dialog's views exist.
                    fileDeleteDialog.setItemName(fileInfo.getFile_name());

                } else {
                    dialog.cancel();
                }
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // Called after show so the menu's views exist before it is limited to the delete option.
        dialog.showDeleteOnly();
    }

    private void openFile(TFileInfo fileInfo) {
        // Passes the file object and a download URL built from its file id to the viewer route.
        ARouter.getInstance().build("/filemodule/ui/TBSFileActivity")
                .withSerializable("fileInfo", fileInfo)
                .withString("fileUrl", ApiUrls.getFileUrl(fileInfo.getFile_id()))
                .navigation();
    }
}
