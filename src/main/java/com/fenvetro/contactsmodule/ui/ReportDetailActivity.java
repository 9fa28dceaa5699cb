/*
 * A report screen where the user types text and attaches up to three pictures from the gallery or
 * the camera, then submits through the title bar's right text. Submitting uploads each picture and
 * then posts the text, the report type and the returned file ids to "sys/advise/save". imgCount
 * and phpath1..3 describe the filled slots and are kept in step by setPhotoToView and the delete
 * handler. imgFileList and uploadState collect one submit's upload results under the activity's
 * lock, and isSubmitting blocks repeat taps until a failure or the save. finish() hands isReport
 * back to the caller.
 */
package com.fenvetro.contactsmodule.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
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

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.listener.ViewClickListener;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.basemodule.view.BottomDeleteDialog;
import com.fenvetro.basemodule.view.CommentTypeDialog;
import com.fenvetro.commonmodule.util.ImagePathUtil;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.commonmodule.util.UriPathUtil;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.contactsmodule.databinding.ActivityReportDetailBinding;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.httpmodule.api.ApiUrls;
import com.fenvetro.httpmodule.file.FileTransferHelper;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;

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

/**
 * Implements the EasyPermissions callbacks so the library can report grant results forwarded from
 * onRequestPermissionsResult.
 */
public class ReportDetailActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private ActivityReportDetailBinding binding;
    private BottomDeleteDialog albumDialog;
    private ArrayList<String> commentTypeList;
    private CommentTypeDialog commentTypeDialog;
    private File cameraSavePath;
    private Uri uri;
    private String photoPath;
    /**
     * File ids from the current submit's uploads; each submit makes a new list, and callbacks
     * compare identity with it to drop results from an earlier batch.
     */
    private List<Long> imgFileList;
    private String commentContent;
    private int commentType = -1;
    private String commentTypeStr;
    /**
     * Number of filled picture slots, 0 to 3; it is also the number of successful uploads a submit
     * waits for before saving.
     */
    private int imgCount = 0;
    /**
     * Successful uploads in the current batch; reaching imgCount triggers the save.
     */
    private int uploadState;
    /**
     * Paths of the three slots in order, null meaning empty; deletion shifts later paths left so
     * the non-null ones come first.
     */
    private String phpath1 = null, phpath2 = null, phpath3 = null;
    /**
     * Set only when the server accepts the report; finish() returns it to the caller.
     */
    private boolean isReport = false;
    /**
     * Written from upload callbacks as well as the main thread, hence volatile; cleared on upload
     * or save failure so the user can retry.
     */
    private volatile boolean isSubmitting = false;

    /**
     * Filled from the "reportType" intent extra by the ARouter injection in onCreate; shown on
     * screen and sent as the report type.
     */
    @Autowired(name = "reportType")
    String reportType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail);
        // The binding inflates the layout and becomes the content view; all view access goes
        // through binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_report_detail);
        // Injection must come before initView, which displays reportType.
        ARouter.getInstance().inject(this);
        initView();

    }

    /**
     * Opens the picture-source dialog, built once and then reused: the gallery choice asks for
     * storage permission, the camera choice asks for camera permission, and any other view only
     * closes it.
     */
    public void onClickEvent(View view) {
        if (albumDialog == null) {
            albumDialog = new BottomDeleteDialog(this, new ViewClickListener() {
                @Override
                public void onClick(View view) {
                    int viewid = view.getId();
                    if (viewid == R.id.textView15) {//相册
                        albumDialog.cancel();
                        requestStoragePermission();
                    } else if (viewid == R.id.textView16) {//拍照
                        albumDialog.cancel();
                        requestCameraPermission();
                    } else {
                        albumDialog.cancel();
                    }
                }
            });
            albumDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        albumDialog.show();
    }

    /**
     * Deleting an image shifts the drawables and paths of later slots one place left, so the filled
     * slots stay contiguous and the add placeholder always follows the last image.
     */
    public void onClickDeleteImgEvent(View view) {
        int viewid = view.getId();
        // First slot removed: paths shift left one place, and the view changes depend on how many
        // slots were filled, e.g. with three pictures phpath1 takes the old phpath2, phpath2 the
        // old phpath3, and imgCount goes 3 to 2.
        if (viewid == R.id.imageView8) {
            //删除第一张图片
            phpath1 = phpath2;
            phpath2 = phpath3;
            phpath3 = null;
            switch (imgCount) {
                // One picture: slot 1 returns to the add placeholder and every delete button and
                // later slot is hidden.
                case 1:
                    binding.phone1.setImageResource(R.drawable.comment_addimg);
                    binding.phone1.setClickable(true);
                    binding.imageView8.setVisibility(View.INVISIBLE);
                    binding.imageView5.setVisibility(View.INVISIBLE);
                    binding.imageView6.setVisibility(View.INVISIBLE);
                    binding.imageView9.setVisibility(View.INVISIBLE);
                    binding.imageView10.setVisibility(View.INVISIBLE);
                    imgCount--;
                    break;
                // Two pictures: the second image moves into slot 1, slot 2 becomes the placeholder
                // and slot 3 is hidden.
                case 2:
                    binding.phone1.setImageDrawable(binding.imageView5.getDrawable());
                    binding.imageView5.setImageResource(R.drawable.comment_addimg);
                    binding.imageView5.setClickable(true);
                    binding.imageView6.setVisibility(View.INVISIBLE);
                    binding.imageView8.setVisibility(View.VISIBLE);
                    binding.imageView9.setVisibility(View.INVISIBLE);
                    imgCount--;
                    break;
                // Three pictures: images move left one slot and slot 3 becomes the placeholder,
                // while both earlier delete buttons stay shown.
                case 3:
                    binding.phone1.setImageDrawable(binding.imageView5.getDrawable());
                    binding.imageView5.setImageDrawable(binding.imageView9.getDrawable());
                    binding.imageView9.setImageResource(R.drawable.comment_addimg);
                    binding.imageView9.setClickable(true);
                    binding.imageView10.setVisibility(View.INVISIBLE);
                    imgCount--;
                    break;
                default:
                    break;
            }
        } else if (viewid == R.id.imageView6) {
            //删除第二张图片
            phpath2 = phpath3;
            phpath3 = null;
            switch (imgCount) {
                // Slot 2 returns to the placeholder and slot 3 is hidden, leaving one picture.
                case 2:
                    binding.imageView5.setImageResource(R.drawable.comment_addimg);
                    binding.imageView5.setClickable(true);
                    binding.imageView6.setVisibility(View.INVISIBLE);
                    binding.imageView9.setVisibility(View.INVISIBLE);
                    imgCount--;
                    break;
                case 3://图片3叠加到图片2
                    binding.imageView5.setImageDrawable(binding.imageView9.getDrawable());
                    binding.imageView6.setVisibility(View.VISIBLE);
                    binding.imageView9.setImageResource(R.drawable.comment_addimg);
                    binding.imageView9.setClickable(true);
                    binding.imageView10.setVisibility(View.INVISIBLE);
                    imgCount--;
                    break;
                default:
                    break;
            }
        } else if (viewid == R.id.imageView10) {
            //删除图片3
            phpath3 = null;
            binding.imageView9.setImageResource(R.drawable.comment_addimg);
            binding.imageView10.setVisibility(View.INVISIBLE);
            binding.imageView9.setClickable(true);
            imgCount--;
        }
        // Recolors the submit text, since the deletion may leave nothing to send.
        updateTitleViewState();
    }


    private void initView() {
        binding.editText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the typed length, e.g. "35/200", and recolors the submit text as the
                // content changes.
                binding.textView23.setText(s.length() + "/200");
                updateTitleViewState();
            }
        });
        binding.textView25.setText(reportType);
    }

    /**
     * Submitting needs non-blank text or at least one image; otherwise the tap does nothing. The
     * pictures are uploaded first and the last upload saves the report with the text and the
     * chosen reason; without pictures it is saved at once. The saved report toasts and finishes.
     */
    @Override
    public void titleRightTextListener(View view) {
        super.titleRightTextListener(view);
        // A submit already in progress ignores further taps.
        if (isSubmitting) {
            return;
        }
        if (!TextUtils.isEmpty(binding.editText2.getText().toString().trim()) || imgCount > 0) {
            // Set before any upload starts so a second tap during the uploads returns at once.
            isSubmitting = true;
            commentContent = binding.editText2.getText().toString();
            commentTypeStr = reportType;
            // Reset under the same lock the upload callbacks take; the new list object marks
            // callbacks from an earlier batch as stale.
            synchronized (this) {
                uploadState = 0;
                imgFileList = new ArrayList<>();
            }
            try {
                // Each non-null path starts one asynchronous upload; their count equals imgCount,
                // so the last success brings uploadState to imgCount.
                for (String path : new String[] {phpath1, phpath2, phpath3}) {
                    if (path != null) {
                        uploadImgFile(path);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // With no pictures there is nothing to wait for, so the save is sent directly.
            if (imgCount == 0) {
                saveFeedback();
            }
        }
    }

    private void updateTitleViewState() {
        // Grey when there is nothing to submit (blank text and no pictures), blue otherwise; only
        // the color changes, and titleRightTextListener checks the same condition on tap.
        if (TextUtils.isEmpty(binding.editText2.getText().toString().trim()) && imgCount <= 0) {
            binding.titleview.setRightTextColor(Color.parseColor("#9EAAC4"));
        } else {
            binding.titleview.setRightTextColor(Color.parseColor("#304EEC"));
        }
    }

    @Override
    public void finish() {
        // Every exit goes through here and returns RESULT_OK with isReport, so the caller can tell
        // whether a report was saved.
        Intent intent = new Intent();
        intent.putExtra("isReport", isReport);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    //读写
    private static final String[] StoragePer = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * EasyPermissions calls this again after request 124 is granted, which then opens the album.
     */
    @AfterPermissionGranted(RC_LOCATION_CONTACTS_PERM)
    private void requestStoragePermission() {
        if (EasyPermissions.hasPermissions(this, StoragePer)) {
            openSysAlbum();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.write_request),
                    RC_LOCATION_CONTACTS_PERM, StoragePer);
        }

    }

    /**
     * The request codes double as startActivityForResult codes, so onActivityResult tells camera
     * (123) from gallery (124) by them.
     */
    private static final int RC_CAMERA_PERM = 123;
    private static final int RC_LOCATION_CONTACTS_PERM = 124;

    /**
     * Re-run by EasyPermissions once camera request 123 is granted, opening the camera.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    private void requestCameraPermission() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            openSysCamera();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.camera_request),
                    RC_CAMERA_PERM, Manifest.permission.CAMERA);
        }
    }

    private void openSysAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The gallery result arrives in onActivityResult with the picked image's content Uri in
        // its data.
        startActivityForResult(intent, RC_LOCATION_CONTACTS_PERM);
    }

    private void openSysCamera() {
        //用于保存调用相机拍照后所生成的文件
        cameraSavePath = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/" + System.currentTimeMillis() + ".jpg");
        //跳转到调用系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.fenvetro.hefumeeting.fileprovider", cameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraSavePath);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, RC_CAMERA_PERM);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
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
        // Only RESULT_OK is shown; a cancelled pick or capture leaves the slots unchanged.
        if (resultCode == RESULT_OK) {
            //获取图片路径，显示图片
            if (requestCode == RC_CAMERA_PERM) {
                // The camera returns no data here; the photo is at the path chosen in
                // openSysCamera.
                photoPath = cameraSavePath.getAbsolutePath();
            }
            if (requestCode == RC_LOCATION_CONTACTS_PERM) {
                // The gallery returns a content Uri, resolved to a file path for preview and
                // upload.
                photoPath = UriPathUtil.getPathFromUri(this, data.getData());
            }
            setPhotoToView(photoPath);
        }
    }

    /**
     * 显示选择的图片
     *
     * @param imagePath
     */
    private void setPhotoToView(String imagePath) {
        // Fills the first empty slot and reveals the next placeholder, e.g. with imgCount 1 the
        // picture goes into slot 2 and slot 3 appears; with three pictures the new one is dropped.
        switch (imgCount) {
            case 0:
                // The stored upload path comes from ImagePathUtil, while the preview uses the raw
                // path.
                phpath1 = ImagePathUtil.getImagePath(imagePath);
                binding.phone1.setImageURI(Uri.parse(imagePath));
                binding.phone1.setClickable(false);
                binding.imageView8.setVisibility(View.VISIBLE);
                binding.imageView5.setVisibility(View.VISIBLE);
                imgCount++;
                break;
            case 1:
                phpath2 = ImagePathUtil.getImagePath(imagePath);
                binding.imageView5.setImageURI(Uri.parse(imagePath));
                binding.imageView5.setClickable(false);
                binding.imageView6.setVisibility(View.VISIBLE);
                binding.imageView9.setVisibility(View.VISIBLE);
                imgCount++;
                break;
            case 2:
                phpath3 = ImagePathUtil.getImagePath(imagePath);
                binding.imageView9.setImageURI(Uri.parse(imagePath));
                binding.imageView9.setClickable(false);
                binding.imageView10.setVisibility(View.VISIBLE);
                imgCount++;
                break;
            default:
                break;
        }
        updateTitleViewState();
    }


    /**
     * Uploads one picture; its result counts only if the batch it began in is still the current
     * one.
     */
    private void uploadImgFile(String path) throws UnsupportedEncodingException {
        if (imgFileList == null) {
            imgFileList = new ArrayList<>();
        }
        // Captures this submit's list so a late callback from an earlier submit is recognised by
        // identity and ignored.
        final List<Long> batch = imgFileList;
        FileTransferHelper.uploadFile(ApiUrls.uploadUrl, path, getApplicationContext(), new FileTransferHelper.UploadCallback() {
            @Override
            public void onFailure(String errorInfo, File uploadFile) {
                synchronized (ReportDetailActivity.this) {
                    // Only a failure in the current batch re-enables submit.
                    if (batch == imgFileList) {
                        isSubmitting = false;
                    }
                }
                // The toast is posted to the UI thread because the callback can arrive off it.
                ReportDetailActivity.this.runonMainThread("请检查网络");
            }

            @Override
            public void onSuccess(Call call, Response response, TFileInfo fileInfo) throws IOException {
                // The helper has read the reply already; its file id comes in fileInfo. The uploads
                // answer on their own threads, so one at a time counts.
                synchronized (ReportDetailActivity.this) {
                    if (batch != imgFileList) {
                        return;
                    }
                    // Ids are added in completion order, not slot order.
                    imgFileList.add(fileInfo.getFile_id());
                    uploadState++;
                    // 所有图片上传完成后再保存反馈
                    if (uploadState == imgCount) {
                        saveFeedback();
                    }
                }
            }

        });
    }


    private void runonMainThread(final String message) {
        // Lets callbacks from any thread show a toast on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(ReportDetailActivity.this, message);
            }
        });
    }


    private void saveFeedback() {
        // Posts the text, the report type and the uploaded file ids; the request runs on the io
        // scheduler and its result is handled on the main thread.
        Map<String, Object> maps = new HashMap<>();
        maps.put("adviseContent", commentContent);
        maps.put("adviseType", commentTypeStr);
        // Guards a null list when no submit has created one.
        if (imgFileList == null) {
            imgFileList = new ArrayList<>();
        }
        maps.put("adviseImgs", imgFileList.toArray());
        RetrofitManager.getmInstance().post("sys/advise/save", maps)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver() {
                    @Override
                    public void onNext(Object ob) {
                        handleResult((ResponseResult) ob);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error re-enables submit; a retry uploads the pictures again,
                        // since titleRightTextListener restarts the whole batch.
                        isSubmitting = false;
                        ToastUtils.showToast(ReportDetailActivity.this, "请检查网络");
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    public void handleResult(ResponseResult result) {
                        // Code 200 means saved: isReport is set before finish so the returned
                        // result carries true.
                        if (result.getCode() == 200) {
                            isReport = true;
                            ToastUtils.showToast(ReportDetailActivity.this, "提交成功");
                            finish();
                        } else {
                            // Any other code re-enables submit and shows the server's message.
                            isSubmitting = false;
                            ToastUtils.showToast(ReportDetailActivity.this, result.getMessage());
                        }
                    }
                });
    }

}
