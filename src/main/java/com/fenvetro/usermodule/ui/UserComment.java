/*
 * Collects a feedback entry: the user picks a type from a fixed list, writes text, may attach up
 * to three pictures from the gallery or the camera, and submits. The pictures fill three slots
 * (phone1, imageView5, imageView9), each with a delete badge (imageView8, imageView6,
 * imageView10); imgCount and phpath1 to phpath3 record the filled slots and must stay in step with
 * those views. On submit each stored path is uploaded on its own; every successful upload adds a
 * file id and bumps uploadState, and when uploadState reaches imgCount saveFeedback posts the
 * text, type and ids. With no pictures saveFeedback is called directly.
 */
package com.fenvetro.usermodule.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.listener.DebouncedClickListener;
import com.fenvetro.basemodule.listener.ViewClickListener;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.basemodule.view.BottomDeleteDialog;
import com.fenvetro.basemodule.view.CommentTypeDialog;
import com.fenvetro.commonmodule.util.ImagePathUtil;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.commonmodule.util.UriPathUtil;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.httpmodule.api.ApiUrls;
import com.fenvetro.httpmodule.file.FileTransferHelper;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.usermodule.R;
import com.fenvetro.usermodule.databinding.ActivityUserCommentBinding;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class UserComment extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {
    private ActivityUserCommentBinding binding;
    /**
     * Filled by getFeedbackType with three fixed entries; the dialog's selected index points into
     * it.
     */
    private ArrayList<String> commentTypeList;
    /**
     * -1 means no type chosen; submit refuses to proceed while it is -1.
     */
    private int commentType = -1;
    private String commentTypeStr;
    private String commentContent;
    private BottomDeleteDialog albumDialog;
    private CommentTypeDialog commentTypeDialog;
    /**
     * Number of filled picture slots, 0 to 3; it selects the next slot in setPhotoToView and is
     * the target count for upload completion.
     */
    private int imgCount = 0;
    private String photoPath;
    /**
     * Set just before the camera starts and read back in onActivityResult, because the camera
     * returns no path of its own.
     */
    private File cameraSavePath;
    private Uri uri;

    /**
     * Upload paths for the three slots, kept packed: deleting a slot shifts later paths forward so
     * a filled slot never follows an empty one.
     */
    private String phpath1= null;
    private String phpath2= null;
    private String phpath3 = null;


    /**
     * Server file ids of this submit's uploads; created lazily and cleared at each submit.
     */
    private List<Long> imgFileList;
    /**
     * Number of uploads that have succeeded for the current submit; compared against imgCount.
     */
    private int uploadState;

    protected static final String CameraPer = Manifest.permission.CAMERA;
    protected static final String[] StoragePer = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * These two codes serve both as permission request codes and as activity request codes, and
     * onActivityResult tells camera from gallery results by them: 123 for the camera, 124 for the
     * gallery.
     */
    private static final int RC_CAMERA_PERM = 123;
    private static final int RC_LOCATION_CONTACTS_PERM = 124;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_comment);
        //设置生命周期感应
        binding.setLifecycleOwner(this);

        getFeedbackType();
        initView();
    }

    /****************************
     * 照相功能---有弹窗
     *******************************************/

    public void onClickEvent(View view) {
        // The dialog is built once and reused; textView15 leads to the gallery, textView16 to the
        // camera, and any other view only closes it.
        if (albumDialog == null) {
            albumDialog = new BottomDeleteDialog(UserComment.this, new ViewClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.textView15) {
                        albumDialog.cancel();
                        requestStoragePermission();
                    } else if (id == R.id.textView16) {
                        albumDialog.cancel();
                        requestCameraPermission();
                    } else {
                        albumDialog.cancel();
                    }
                }
            });
            albumDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); //*************设置对话框背景为透明
        }
        albumDialog.show();
    }

    //删除或替换图片
    public void onClickDeleteImgEvent(View view) {
        int id = view.getId();
        // Removing the first image moves later drawables and paths forward by one slot. The last
        // filled slot then becomes the add button again.
        if (id == R.id.imageView8) {
            phpath1 = phpath2;
            phpath2 = phpath3;
            phpath3 = null;
            // Example with three pictures: phpath1 takes the old second path, phpath2 the old
            // third, phpath3 becomes null, the drawables move left, the third slot turns back into
            // the add button and imgCount goes from 3 to 2. With one picture the else branch
            // resets every slot.
            if (imgCount != 1) {
                if (imgCount == 2) {
                    binding.phone1.setImageDrawable(binding.imageView5.getDrawable());
                    binding.imageView5.setImageResource(R.drawable.comment_addimg);
                    binding.imageView5.setClickable(true);
                    binding.imageView6.setVisibility(View.INVISIBLE);
                    binding.imageView8.setVisibility(View.VISIBLE);
                    binding.imageView9.setVisibility(View.INVISIBLE);
                    --imgCount;
                } else if (imgCount == 3) {
                    binding.phone1.setImageDrawable(binding.imageView5.getDrawable());
                    binding.imageView5.setImageDrawable(binding.imageView9.getDrawable());
                    binding.imageView9.setImageResource(R.drawable.comment_addimg);
                    binding.imageView9.setClickable(true);
                    binding.imageView10.setVisibility(View.INVISIBLE);
                    --imgCount;
                }
            } else {
                binding.phone1.setImageResource(R.drawable.comment_addimg);
                binding.phone1.setClickable(true);
                binding.imageView8.setVisibility(View.INVISIBLE);
                binding.imageView5.setVisibility(View.INVISIBLE);
                binding.imageView6.setVisibility(View.INVISIBLE);
                binding.imageView9.setVisibility(View.INVISIBLE);
                binding.imageView10.setVisibility(View.INVISIBLE);
                --imgCount;
            }
        } else if (id == R.id.imageView6) {
            // Only the second and third slots shift here; with three pictures the second slot
            // takes the third's image and the third becomes the add button again.
            phpath2 = phpath3;
            phpath3 = null;
            if (imgCount == 2) {
                binding.imageView5.setImageResource(R.drawable.comment_addimg);
                binding.imageView5.setClickable(true);
                binding.imageView6.setVisibility(View.INVISIBLE);
                binding.imageView9.setVisibility(View.INVISIBLE);
                --imgCount;
            } else if (imgCount == 3) {
                binding.imageView5.setImageDrawable(binding.imageView9.getDrawable());
                binding.imageView6.setVisibility(View.VISIBLE);
                binding.imageView9.setImageResource(R.drawable.comment_addimg);
                binding.imageView9.setClickable(true);
                binding.imageView10.setVisibility(View.INVISIBLE);
                --imgCount;
            }
        } else if (id == R.id.imageView10) {
            // The last slot has nothing after it, so it is just cleared and made the add button.
            phpath3 = null;
            binding.imageView9.setImageResource(R.drawable.comment_addimg);
            binding.imageView10.setVisibility(View.INVISIBLE);
            binding.imageView9.setClickable(true);
            --imgCount;
        }
    }

    private void initView() {
        binding.textView25.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // If the type list is missing or empty it is rebuilt instead of showing the
                // dialog.
                if (commentTypeList == null || commentTypeList.size() <= 0) {
                    getFeedbackType();
                } else {
                    if (commentTypeDialog == null) {
                        commentTypeDialog = new CommentTypeDialog(UserComment.this, commentTypeList, new ViewClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the confirm view changes the choice; the label is updated
                                // only when the dialog reports a real index.
                                if (v.getId() == R.id.textView168) {
                                    commentType = commentTypeDialog.getSelectedIndex();
                                    if (commentType > -1) {
                                        commentTypeStr = commentTypeList.get(commentType);
                                        binding.textView25.setText(commentTypeStr);
                                    }
                                }
                            }
                        });
                    }
                    commentTypeDialog.show();
                    commentTypeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); //*************设置对话框背景为透明
                }
            }
        });

        binding.editText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Shows the current length against 200, for example "12/200".
                binding.textView23.setText(length + "/200");
            }
        });

        binding.button2.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Checks run in order: a type must be chosen, then the text must be non-empty;
                // each failure shows a toast and stops.
                if (commentType == -1 || TextUtils.isEmpty(commentTypeStr)) {
                    ToastUtils.showToast(getApplicationContext(), "请选择意见反馈类型");
                    return;
                }

                commentContent = binding.editText2.getText().toString();
                if (commentContent.isEmpty()) {
                    ToastUtils.showToast(getApplicationContext(), "请简单描述您的意见");
                    return;
                }

                // Both counters restart so completion is counted only against this submit's
                // uploads.
                uploadState = 0;
                if (imgFileList != null) {
                    imgFileList.clear();
                }
                boolean isHasImg = false;
                // Uploads are asynchronous, so saveFeedback for a submit with pictures runs later
                // from the last successful upload callback, not here.
                try {
                    if (phpath1 != null) {
                        uploadImgFile(phpath1);
                        isHasImg = true;
                    }
                    if (phpath2 != null) {
                        uploadImgFile(phpath2);
                        isHasImg = true;
                    }
                    if (phpath3 != null) {
                        uploadImgFile(phpath3);
                        isHasImg = true;
                    }
                    if (!isHasImg) {
                        saveFeedback();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //申请访问相册
    @AfterPermissionGranted(RC_LOCATION_CONTACTS_PERM)
    private void requestStoragePermission() {
        // Because of @AfterPermissionGranted, EasyPermissions calls this method again once the
        // permissions are granted, and then the first branch opens the gallery.
        if (EasyPermissions.hasPermissions(this, StoragePer)) {
            openSysAlbum();
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.write_request),
                    RC_LOCATION_CONTACTS_PERM,
                    StoragePer);
        }
    }

    //申请相机权限
    @AfterPermissionGranted(RC_CAMERA_PERM)
    private void requestCameraPermission() {
        // Same pattern as the gallery request: after a grant this method runs again and opens the
        // camera.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            openSysCamera();
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this,
                    getString(R.string.camera_request),
                    RC_CAMERA_PERM,
                    Manifest.permission.CAMERA);
        }
    }


    //打开系统相册
    private void openSysAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Picks from external images only; the result arrives under request code 124.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, RC_LOCATION_CONTACTS_PERM);
    }

    //打开系统相机
    private void openSysCamera() {
        // The file name comes from the current millis under the app's own pictures folder, which
        // needs no storage permission. The path is kept so onActivityResult can find the photo,
        // because the camera writes to EXTRA_OUTPUT.
        cameraSavePath = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //版本判断
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, "com.fenvetro.hefumeeting.fileprovider", cameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraSavePath);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, RC_CAMERA_PERM);
    }

    /*****************************
     * 返回结果处理
     *********************************************************/

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, UserComment.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtil.logDebug("UserComment权限", "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtil.logDebug("UserComment权限", "onPermissionsDenied:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. The camera path comes from the saved file and the gallery
        // path is resolved from the returned Uri; either way the picture goes into the next free
        // slot.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RC_CAMERA_PERM:
                    photoPath = cameraSavePath.getAbsolutePath();
                    break;
                case RC_LOCATION_CONTACTS_PERM:
                    photoPath = UriPathUtil.getPath(UserComment.this, data.getData()); //通过安卓的uri路径转化成String路径
                    break;
                default:
                    break;
            }
            setPhotoToView(photoPath);
        }
    }

    private void setPhotoToView(String photoPath) {
        // imgCount picks the slot: each case stores the upload path, shows the local picture,
        // makes the slot unclickable, shows its delete badge and reveals the next slot as the add
        // button. Example: with one picture the second slot is filled, imageView9 appears and
        // imgCount becomes 2. At 3 no case matches, so no fourth picture is added.
        switch (imgCount) {
            case 0:
                phpath1 = ImagePathUtil.getUploadPath(photoPath);
                binding.phone1.setImageURI(Uri.parse(photoPath));
                binding.phone1.setClickable(false);
                binding.imageView8.setVisibility(View.VISIBLE);
                binding.imageView5.setVisibility(View.VISIBLE);
                ++imgCount;
                break;
            case 1:
                phpath2 = ImagePathUtil.getUploadPath(photoPath);
                binding.imageView5.setImageURI(Uri.parse(photoPath));
                binding.imageView5.setClickable(false);
                binding.imageView6.setVisibility(View.VISIBLE);
                binding.imageView9.setVisibility(View.VISIBLE);
                ++imgCount;
                break;
            case 2:
                phpath3 = ImagePathUtil.getUploadPath(photoPath);
                binding.imageView9.setImageURI(Uri.parse(photoPath));
                binding.imageView9.setClickable(false);
                binding.imageView10.setVisibility(View.VISIBLE);
                ++imgCount;
                break;
        }
    }

    //上传照片
    private void uploadImgFile(String path) throws UnsupportedEncodingException {
        if (imgFileList == null) {
            imgFileList = new ArrayList<>();
        }
        FileTransferHelper.uploadFile(ApiUrls.fileUpload, path, getApplicationContext(), new FileTransferHelper.UploadCallback() {
            @Override
            public void onFailure(String error, File file) {
                // A failed upload only shows a toast; uploadState does not grow, so this submit
                // never reaches saveFeedback.
                showToastOnUiThread("请检查网络");
            }

            @Override
            public void onSuccess(Call call, Response response, TFileInfo fileInfo) throws IOException {
                // OkHttp's string() reads the response body to its end and closes it.
                response.body().string();
                long file_id = fileInfo.getFile_id();
                // The uploads answer on their own threads, so one at a time counts.
                synchronized (UserComment.this) {
                    // Each upload finishes on its own thread, so the activity lock keeps add,
                    // increment and comparison together. Example with two pictures: the first
                    // success makes uploadState 1, the second makes it 2, which equals imgCount
                    // and triggers saveFeedback.
                    imgFileList.add(file_id);
                    ++uploadState;
                    if (uploadState == imgCount) {
                        saveFeedback();
                    }
                }
            }
        });
    }

    private void showToastOnUiThread(final String message) {
        // Upload callbacks run off the main thread, and toasts must be shown on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(UserComment.this, message);
            }
        });
    }

    //保存服务器数据
    private void saveFeedback() {
        Map<String, Object> params = new HashMap<>();
        params.put("adviseContent", commentContent);
        params.put("adviseType", commentTypeStr);
        // With no pictures the list was never created; an empty one makes adviseImgs an empty
        // array.
        if (imgFileList == null) {
            imgFileList = new ArrayList<>();
        }
        params.put("adviseImgs", imgFileList.toArray());
        RetrofitManager.getmInstance()
                .post("sys/advise/save", params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((ResponseResult) o);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    public void handleResult(ResponseResult result) {
                        // Code 200 closes the screen; any other code shows the server's message
                        // and keeps the form for another try.
                        if (result.getCode() == 200) {
                            ToastUtils.showToast(UserComment.this, "上传成功");
                            finish();
                        } else {
                            ToastUtils.showToast(UserComment.this, result.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(UserComment.this, "请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void getFeedbackType() {
        // The order of these entries fixes the index the dialog returns for each type.
        commentTypeList = new ArrayList<>();
        commentTypeList.add("产品建议");
        commentTypeList.add("意见反馈");
        commentTypeList.add("功能异常");
    }

    private void showDialogWhenError(String errMsg) {
        // Lets a background thread show a message through the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(UserComment.this, errMsg);
            }
        });

    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }
}
