/*
 * Runs the about-and-version screen: it shows the app name and version, checks for updates,
 * unregisters the account and opens the two agreement pages. On creation it binds the layout,
 * fills the labels and starts an update check through the AppUpdater singleton. The check installs
 * a listener whose download callbacks show or hide the loading dialog on the main thread through a
 * Handler, and onDestroy removes that listener again. Before any download, a confirmation dialog
 * leads to a storage-permission check through EasyPermissions, then to resolving a download
 * folder. Permission results reach this activity's callbacks through EasyPermissions.
 */
package com.fenvetro.usermodule.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.listener.DebouncedClickListener;
import com.fenvetro.basemodule.log.ActivityStack;
import com.fenvetro.basemodule.view.MessageDialog;
import com.fenvetro.basemodule.view.UpdateDialog;
import com.fenvetro.commonmodule.util.PhoneParameters;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.httpmodule.api.AppUpdater;
import com.fenvetro.usermodule.R;
import com.fenvetro.usermodule.databinding.ActivityVersionCopyBinding;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class VersionCopy extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private ActivityVersionCopyBinding binding;
    private String versionName;
    private int haveNewVersion;
    /**
     * Keeps the activity as a Context so the unregister callback can reach the application
     * context.
     */
    private Context instance;
    private String appFileId;
    /**
     * Set by initFilePath just before a download starts; upLoadApk reads it to find the package
     * file.
     */
    private String loadPath;
    /**
     * Both permissions are checked and requested together, and hasPermissions succeeds only when
     * every entry is granted.
     */
    protected final String[] StoragePer = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Identifies this request when the permission results come back.
     */
    private static final int RC_READ_WRITE = 126;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_version_copy);
        // Lets observable data bound in the layout follow this activity's lifecycle.
        binding.setLifecycleOwner(this);
        instance = this;
        initView();
        // Runs on every creation, so a recreated activity starts a fresh check and a fresh
        // listener.
        checkVersion();
    }

    @Override
    protected void onDestroy() {
        // AppUpdater is a singleton, so clearing the listener stops it from holding this destroyed
        // activity and its Handler. Without this, a late callback would try to use a dismissed
        // screen.
        AppUpdater.getInstance().listener = null;
        super.onDestroy();
    }

    private void initView() {
        binding.textView19.setText(PhoneParameters.getAppName(this));
        // Kept in a field as well as shown in the label.
        versionName = PhoneParameters.getVersionName(this);
        binding.textView20.setText(versionName);
        binding.tvUnrigister.setOnClickListener(v -> {
            // Nothing is cleared unless the user confirms in the dialog; cancelling does nothing.
            new MessageDialog(VersionCopy.this).builder()
                    .setContent("确定注销账户吗？")
                    .setSureText("确定").setCancelText("取消").setSureCallback(() -> {
                // Records the unregistration under the current user id. It must run before
                // UserAppParams.clear below, because after that the user info is gone.
                SPUtils.putUnregister(instance.getApplicationContext(), "asdjlasjdlkasjdlaksjd", UserAppParams.getUserInfo().getUserId());
                // The device token is replaced by a single space rather than removed.
                UserAppParams.setDevice_token(" ");
                SPUtils.clearUserInfo(instance.getApplicationContext());
                UserAppParams.clear();
                // Finishes every activity in the stack before routing to the verification screen,
                // so there is no way back into the signed-out session.
                ActivityStack.getInstance().finishAll();
                ARouter.getInstance().build("/loginmodule/ui/VerificationActivity").navigation();
            }).build().show();

        });
        // The debounced listener keeps rapid taps from starting several checks at once.
        binding.updateLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Only updateState 0 means no newer version. Any other value (a failed check, or 1
                // for a newer release whose dialog was closed) starts a fresh check, which offers
                // the newer release again.
                if (AppUpdater.getInstance().updateState == 0) {
                    ToastUtils.showToast(VersionCopy.this, "已是最新版本");
                } else {
                    checkVersion();
                }
            }
        });
        // Both agreement links open the same web-view route and differ only by title and viewType
        // (2 here, 1 below).
        binding.textView48.setOnClickListener(v -> ARouter.getInstance().build("/filemodule/ui/WebViewFileActivity")
                .withString("title", "隐私协议")
                .withByte("viewType", (byte) 2)
                .navigation());
        binding.textView49.setOnClickListener(v -> ARouter.getInstance().build("/filemodule/ui/WebViewFileActivity")
                .withString("title", "用户协议")
                .withByte("viewType", (byte) 1)
                .navigation());
    }

    //检查是否有新版本
    private void checkVersion() {
        // Marks the state as pending so a 0 left over from an earlier check is not read as
        // "already latest" while this check runs.
        AppUpdater.getInstance().updateState = -2;
        AppUpdater.getInstance().checkUpdate(this);
        // Created on the thread that calls checkVersion, which is the main thread from onCreate or
        // a click. Dialog calls are posted through it so they run there, whichever thread
        // AppUpdater calls back on.
        final Handler handler = new Handler();
        // The singleton holds a single listener, so this replaces any earlier one; it is assigned
        // just after checkUpdate starts.
        AppUpdater.getInstance().listener = new AppUpdater.UpdateListener() {
            @Override
            public void onDownloadStart() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        VersionCopy.this.showLoadingDialog();
                    }
                });
            }

            @Override
            public void onDownloadFailed() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        VersionCopy.this.cancelLoadingDialog();
                    }
                });

            }

            @Override
            public void onDownloadSuccess() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        VersionCopy.this.cancelLoadingDialog();
                    }
                });

            }
        };
    }

    //版本更新确认框
    private void prepareDownloadApk() {
        // Only a true result, meaning the user accepted, goes on to the permission step.
        UpdateDialog updateDialog = new UpdateDialog(VersionCopy.this, new UpdateDialog.UpdateListener() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    requestPermissions();//请求权限
                }
            }
        });
        updateDialog.show();
        // Called after show(), so the dialog's window is in place; the transparent background
        // leaves only the dialog's own layout visible.
        updateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void requestPermissions() {
        // With both permissions already granted, the folder is resolved and downLoadFile is given
        // appFileId. Otherwise the system prompt is shown with the rationale string, and the
        // answer arrives through onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(this, StoragePer)) {
            loadPath = initFilePath();
            downLoadFile(appFileId);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.write_request),
                    RC_READ_WRITE, StoragePer);
        }
    }

    private void downLoadFile(String file_id) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions sorts the result and calls onPermissionsGranted or onPermissionsDenied
        // on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Once a permission is denied with "don't ask again", only the system settings screen can
        // grant it, so the settings dialog is shown. After an ordinary denial nothing happens and
        // a later tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    //文件存放路径
    private String initFilePath() {

        String filepath = null;
        File dir = null;
        // If the public Downloads folder exists, a subfolder inside it is created when missing and
        // its path is returned. Otherwise a Downloads path under the storage root is used. If that
        // path was missing, it is created and the subfolder under the public Downloads folder is
        // returned. If it was already there, that Downloads path itself is returned.
        if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).exists()) {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/hefuload");
            if (!dir.exists()) {
                dir.mkdir();
            }
            filepath = dir.getAbsolutePath();
            return filepath;
        } else {
            dir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DOWNLOADS);
            if (!dir.exists()) {
                dir.mkdir();
                dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/hefuload");
                if (!dir.exists()) {
                    dir.mkdir();
                }
                filepath = dir.getAbsolutePath();
                return filepath;
            }
            filepath = dir.getAbsolutePath();
        }
        return filepath;
    }

    private void upLoadApk() {
        // Posted to the UI thread so this can be called from a download callback on any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The package is looked for under this fixed name inside loadPath.
                File file = new File(loadPath, "hefu_fuxun.apk");
                Intent intent = new Intent();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = FileProvider.getUriForFile(VersionCopy.this, "com.fenvetro.hefumeeting.fileprovider", file);//通过FileProvider创建一个content类型的Uri
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "hefu.apk")), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                VersionCopy.this.startActivity(intent);
            }
        });
    }
}
