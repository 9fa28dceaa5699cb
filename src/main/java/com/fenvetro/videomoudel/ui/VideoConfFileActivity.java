/*
 * Lists the files attached to the current conference and lets the user open, add and delete them.
 * The list is fetched once in onCreate from a path built with the static
 * ConferenceState.conferenceId. Adding goes through FileSelectDialog and a PUT; deleting goes
 * through two chained dialogs and a DELETE. Each success edits the adapter's list directly instead
 * of fetching again. Requests run on the io scheduler, deliver on the main thread and sit in one
 * CompositeDisposable cleared in onDestroy. Conference packets for another device joining, removal
 * or the conference ending close the screen.
 */
package com.fenvetro.videomoudel.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.listener.ViewClickListener;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.basemodule.view.BottomDeleteDialog;
import com.fenvetro.basemodule.view.DeleteConfirmDialog;
import com.fenvetro.commonmodule.util.DateUtils;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.httpmodule.api.ApiUrls;
import com.fenvetro.httpmodule.packet.ConferenceControlPacket;
import com.fenvetro.httpmodule.packet.Packet;
import com.fenvetro.httpmodule.message.type.MessageChannel;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.videomoudel.R;
import com.fenvetro.videomoudel.adapter.ConfFileAdapter;
import com.fenvetro.videomoudel.conference.ConferenceState;
import com.fenvetro.videomoudel.dialog.FileSelectDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoConfFileActivity extends BaseActivity {

    /**
     * Holds the displayed TFileInfo rows; server responses only append to it or remove from it.
     */
    private ConfFileAdapter adapter;
    /**
     * Created anew on each delete tap and kept in a field so its own click listener can cancel it.
     */
    private BottomDeleteDialog dialog;
    /**
     * Created on the first pick and reused for later picks.
     */
    private FileSelectDialog mFilePickDialog;
    private static final String TAG = "VideoConfFileActivity";
    /**
     * Holds every request subscription, so clearing it in onDestroy stops callbacks from touching
     * the adapter of a finished activity.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_conf_file);
        RecyclerView refreshRecyclerView =  findViewById(R.id.recycleView);
        refreshRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ConfFileAdapter();
        refreshRecyclerView.setAdapter(adapter);
        // Only imageView5 inside a row goes to the child-click listener; a tap elsewhere in the
        // row goes to the item-click listener.
        adapter.addChildClickViewIds(R.id.imageView5);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId()==R.id.imageView5){
                    TFileInfo fileInfo= (TFileInfo) adapter.getItem(position);
                    if (fileInfo!=null) {
                        showDeletedFileDialog(fileInfo,position);
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Files with id 0 are not opened, because the viewer URL is built from file_id.
                TFileInfo fileInfo= (TFileInfo) adapter.getData().get(position);
                if (fileInfo !=null&&fileInfo.getFile_id()!=0){
                    openFile(fileInfo);
                }
            }
        });
        // Fetched only here; the list is not reloaded on resume.
        getConferenceFiles();
    }

    /**
     * Confirmation step, created for each delete.
     */
    private DeleteConfirmDialog fileDeleteDialog;
    /**
     * The bottom sheet offers delete through textView15; any other button just closes it. Delete
     * opens the confirmation dialog, and only its textView181 button starts the request.
     */
    private void showDeletedFileDialog(TFileInfo fileInfo,int position){
        dialog = new BottomDeleteDialog(this, new ViewClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId()==R.id.textView15){
                    dialog.cancel();
                    fileDeleteDialog = new DeleteConfirmDialog(VideoConfFileActivity.this, new ViewClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getId()==R.id.textView181){
                                deleteConfFile(fileInfo);
                            }
                        }
                    });
                    fileDeleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    fileDeleteDialog.show();
                    fileDeleteDialog.setItemName(fileInfo.getFile_name());
                }else {
                    dialog.cancel();
                }
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.showDeleteOnly();
    }

    private void deleteConfFile(TFileInfo fileInfo) {
        // Example: conferenceId 12 and file_id 34 give cf/file/delete/12/34.
        String api="cf/file/delete/"+ ConferenceState.conferenceId+"/"+fileInfo.getFile_id();
        LogUtil.logInfo(TAG,"delete:"+api);
        mDisposables.add(RetrofitManager.getmInstance().delete(api)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseResult>() {
                    @Override
                    public void onNext(ResponseResult fileResult) {
                        handleDeleteResult(fileResult);
                    }

                    public void handleDeleteResult(ResponseResult fileResult) {
                        // Only code 200 removes the row, matched by equals against the tapped
                        // TFileInfo. Any other code shows the server's message and leaves the list
                        // as it is.
                        if (fileResult.getCode()==200){
                            ToastUtils.showToast(VideoConfFileActivity.this,"删除成功");
                            adapter.getData().remove(fileInfo);
                            adapter.notifyDataSetChanged();
                        }else {
                            ToastUtils.showToast(VideoConfFileActivity.this,fileResult.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logInfo(TAG,e.toString());
                        e.printStackTrace();
                        ToastUtils.showToast(VideoConfFileActivity.this,"请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * ASYNC mode delivers on a background thread, so finishing is posted to the UI thread. Among
     * subscribers to the same event, a higher priority receives it earlier.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC, priority = 350)
    public void webRtcEventListener(Packet webRTCPacket) {
        if (webRTCPacket.getSocketMsgType()==MessageChannel.Conference){
            handleConferenceMessage(webRTCPacket);
        }
    }
    /**
     * Posts finish() to the main thread, since the EventBus callback does not run there.
     */
    private void runOnUIThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    public void handleConferenceMessage(Packet webRtcPacket) {
        // Only packets whose sub type 1 equals 1 are treated as control messages.
        if (1 != webRtcPacket.getSubType1()) {
            return;
        }
        ConferenceControlPacket conferencePacket = new ConferenceControlPacket(webRtcPacket);
        // The case labels are ConferenceEventType constants; every other event is ignored.
        switch (conferencePacket.getSocketMsgSubType2()) {

            case ConferenceOtherDeviceAdd:
            case ConferenceSetOut:
            case ConferenceOver:
                runOnUIThread();
                break;
            default:
                break;
        }
    }

    /**
     * The right-hand text in the title bar opens the file picker.
     */
    @Override
    public void titleRightTextListener(View view) {
        showFilePickDialog();

    }

    private void showFilePickDialog() {
        if (mFilePickDialog==null){
            mFilePickDialog = new FileSelectDialog(this, new FileSelectDialog.FileSelectListener() {
                @Override
                public void onFileSelected(TFileInfo fileInfo) {
                    uploadConferenceFile(fileInfo);
                }
            });
            mFilePickDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        mFilePickDialog.show();
    }

    private void uploadConferenceFile(TFileInfo fileInfo) {
        // The PUT body carries only ids and a time: file_id is the picked file's existing id, so
        // no file content is sent in this request.
        Map<String, Object> params=new HashMap<>();
        // add_time is the client's current time from DateUtils.getNowString(). user_id is the
        // logged-in user.
        params.put("add_time", DateUtils.getNowString());
        params.put("cf_id",ConferenceState.conferenceId);
        params.put("file_id",fileInfo.getFile_id());
        params.put("user_id", UserAppParams.getUserInfo().getUserId());
        mDisposables.add(RetrofitManager.getmInstance().put("cf/file/add",params)
                .subscribeOn(Schedulers.io())//执行该语句上游数据执行线程
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//执行该语句下游事件执行线程
                .subscribeWith(new DisposableObserver<ResponseResult>() {
                    @Override
                    public void onNext(ResponseResult fileResult) {
                        handleUploadResult(fileResult);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    public void handleUploadResult(ResponseResult fileResult) {
                        // The file is added locally only on code 200 and is appended without a
                        // duplicate check. Transport failures show the network hint.
                        if (fileResult.getCode()==200){
                            adapter.addData(fileInfo);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logDebug(TAG, "onError: ");
                        ToastUtils.showToast(VideoConfFileActivity.this,"请检查网络");
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.logDebug(TAG, "onComplete:");
                    }
                }));
    }

    private void getConferenceFiles(){
        // Reads the same static conferenceId as the delete and add calls, at the moment each
        // request is built.
        String api="cf/file/list/"+ ConferenceState.conferenceId;
        mDisposables.add(RetrofitManager.getmInstance().getUserFiles(api)
                .subscribeOn(Schedulers.io())//执行该语句上游数据执行线程
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//执行该语句下游事件执行线程
                .subscribeWith(new DisposableObserver<ResponseResult<List<TFileInfo>>>() {
                    @Override
                    public void onNext(ResponseResult<List<TFileInfo>> listResponseResult) {
                        handleFileListResult(listResponseResult);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    public void handleFileListResult(ResponseResult<List<TFileInfo>> listResponseResult) {
                        // A non-200 code or a null or empty data list leaves the adapter
                        // untouched. addData appends, so this single fetch fills an initially
                        // empty list.
                        if (listResponseResult.getCode()==200&&listResponseResult.getData()!=null&&!listResponseResult.getData().isEmpty()){
                            List<TFileInfo> dataList=listResponseResult.getData();
                            adapter.addData(dataList);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Fetch failures are only logged, and the list stays as it was.
                        LogUtil.logDebug(TAG, "onError: ");
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.logDebug(TAG, "onComplete:");
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() disposes the pending requests but leaves the container usable.
        mDisposables.clear();
    }

    private void openFile(TFileInfo mFile) {
        // The viewer route gets the URL from ApiUrls, built from the file and conference ids, plus
        // the TFileInfo itself.
        String url= ApiUrls.getConferenceFileUrl(mFile.getFile_id(),ConferenceState.conferenceId);
        ARouter.getInstance().build("/filemodule/ui/TBSFileActivity")
                .withString("fileUrl",url)
                .withSerializable("fileInfo",mFile)
                .navigation();
    }
}
