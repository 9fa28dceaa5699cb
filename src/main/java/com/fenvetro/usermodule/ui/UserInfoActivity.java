/*
 * Shows the user's profile, filling the avatar, name and invitation code from the UserAppParams
 * user record, and opens the password-change and rename screens. Tapping the avatar row opens a
 * bottom dialog whose two choices each check a permission first, then pick a gallery image or open
 * a camera screen. A chosen image path goes from onActivityResult to uploadImgFile and then
 * modifyAvatar, which stores the new file id on the server and copies it into UserAppParams, the
 * contact and group-contact tables, shared preferences and the head-portrait cache. Background
 * callbacks reach the UI only through postToUi.
 */
package com.fenvetro.usermodule.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.listener.ViewClickListener;
import com.fenvetro.basemodule.view.BottomDeleteDialog;
import com.fenvetro.commonmodule.bean.UserInfo;
import com.fenvetro.databasemodule.fileutils.FileManage;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.commonmodule.util.UriPathUtil;
import com.fenvetro.databasemodule.room.callback.StringListener;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.room.entity.TGroupContact;
import com.fenvetro.databasemodule.room.manager.ContactManager;
import com.fenvetro.databasemodule.room.manager.GroupContactRepo;
import com.fenvetro.databasemodule.room.manager.HeadPortraitManager;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.httpmodule.api.ApiUrls;
import com.fenvetro.httpmodule.file.FileTransferHelper;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.usermodule.R;
import com.fenvetro.usermodule.databinding.ActivityIserInfoBinding;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class UserInfoActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
  private static final String TAG = "UserInfoActivity";
  /**
   * Request code for the storage-permission prompt; openSysAlbum reuses the same value for its
   * pick, so onActivityResult treats code 124 as a picked album image.
   */
  private static final int RC_LOCATION_CONTACTS_PERM = 124;
  /**
   * Request code for the camera-permission prompt, also used by openSysCamera as its capture
   * request code.
   */
  private static final int RC_CAMERA_PERM = 123;
  protected static final String[] StoragePer = {
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.READ_EXTERNAL_STORAGE};
  private BottomDeleteDialog albumDialog;
  private Uri uri;
  private File cameraSavePath;
  private ActivityIserInfoBinding binding;
  String title;
  /**
   * Created during activity construction on the main thread, so work posted to it runs on the UI
   * thread; finish sets it to null so later posts are dropped.
   */
  Handler handler = new Handler();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_iser_info);
    binding.setLifecycleOwner(this);
    // Reads launch extras into annotated fields such as title through the generated Autowired
    // class.
    ARouter.getInstance().inject(this);
    initView();
  }

  private void initView() {
    // The avatar loads asynchronously from the stored image id: onResult receives a local file
    // path, and onEmpty passes null as the path, leaving the view to work from the user id and
    // image id alone.
    HeadPortraitManager.loadHeadPortrait(UserAppParams.getUserInfo().getUserImg(), new StringListener() {
      @Override
      public void onResult(String headPortraitPath) {
        binding.imageView13.setHeadPortrait(headPortraitPath, false, UserAppParams.getUserInfo().getUserId(), UserAppParams.getUserInfo().getUserImg());
      }

      @Override
      public void onEmpty() {
        binding.imageView13.setHeadPortrait(null, false, UserAppParams.getUserInfo().getUserId(), UserAppParams.getUserInfo().getUserImg());
      }
    });
    binding.changePasswordLayout.setOnClickListener(view -> {
      ARouter.getInstance().build("/usermodule/ui/PhoneVerificationActivity").navigation();
    });
    binding.nameLayout.setOnClickListener(view -> {
      // Started for result with request code 125; onActivityResult refetches the profile when the
      // result carries isReSetName set to true.
      ARouter.getInstance().build("/usermodule/ui/RetNameActivity").navigation(this, 125);
    });
    binding.headPortraitLayout.setOnClickListener(view -> {
      showAlbumDialog();
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Name and invitation code are read again on every resume, so values changed in UserAppParams
    // while the user was away appear on return.
    binding.textView6.setText(UserAppParams.getUserInfo().getUserName());
    binding.textViewc6.setText(UserAppParams.getUserInfo().getUserInvitationCode());
  }

  private void showAlbumDialog() {
    // The dialog is built once and reused; the isShowing check keeps repeated taps from showing it
    // twice.
    if (albumDialog == null) {
      albumDialog = new BottomDeleteDialog(this, new ViewClickListener() {
        @Override
        public void onClick(View v) {
          int id = v.getId();
          if (id == R.id.textView15) {
            requestStoragePermission();
          } else if (id == R.id.textView16) {
            requestCameraPermission();
          }
          albumDialog.cancel();
        }
      });
      albumDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    if (!albumDialog.isShowing()) {
      albumDialog.show();
    }
  }

  /**
   * After the user grants the storage permissions, EasyPermissions calls this method again, and it
   * then takes the granted branch and opens the album.
   */
  @AfterPermissionGranted(RC_LOCATION_CONTACTS_PERM)
  private void requestStoragePermission() {
    if (EasyPermissions.hasPermissions(this, StoragePer)) {
      openSysAlbum();
    } else {
      EasyPermissions.requestPermissions(this, getString(R.string.album_request),
              RC_LOCATION_CONTACTS_PERM, StoragePer);
    }
  }

  @AfterPermissionGranted(RC_CAMERA_PERM)
  private void requestCameraPermission() {
    if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
      // Even with the permission held, an ongoing conference blocks the camera and shows a toast
      // instead of navigating.
      if (UserAppParams.isConference) {
        ToastUtils.showToast(this, "视频通话中不能使用相机");
        return;
      }
      // Opens the in-app camera screen for result with code 1024; onActivityResult recognises its
      // result by the isCameraResult extra rather than by this code.
      ARouter.getInstance().build("/contactsmodule/ui/CameraActivity")
              .withString("surebtntext", "确定")
              .navigation(this, 1024);
    } else {
      EasyPermissions.requestPermissions(this, getString(R.string.album_request),
              RC_CAMERA_PERM, Manifest.permission.CAMERA);
    }
  }

  @Override
  public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
  }

  @Override
  public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
  }

  private void openSysAlbum() {
    Intent intent = new Intent(Intent.ACTION_PICK);
    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    startActivityForResult(intent, RC_LOCATION_CONTACTS_PERM);
  }

  private void openSysCamera() {
    // The target file is named after the current time in milliseconds and placed under the app's
    // external pictures directory, so each capture gets a new file.
    cameraSavePath = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/" + System.currentTimeMillis() + ".jpg");
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // 判断Android版本是否为7.0及以上
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // From Android 7.0, file Uris cannot be handed to other apps, so a content Uri from the
      // FileProvider is used and read access is granted.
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
    // Forwards the system result so EasyPermissions can call the granted or denied callbacks and
    // rerun the AfterPermissionGranted methods.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    String path = null;
    // The camera-screen check comes first and ignores requestCode, so any result carrying
    // isCameraResult set to true is treated as a captured file.
    if (data != null && data.getBooleanExtra("isCameraResult", false)) {
      File file = (File) data.getSerializableExtra("file");
      if (file != null) {
        path = file.getAbsolutePath();
      }
    } else if (requestCode == RC_LOCATION_CONTACTS_PERM && data != null) {
      // For an album pick under code 124, the returned content Uri is converted to a file path; a
      // null or empty result skips the upload below.
      path = UriPathUtil.getPathFromUri(this, data.getData());
    } else if (requestCode == 125 && data != null && data.getBooleanExtra("isReSetName", false)) {
      // For a rename result, the profile is reloaded from the server instead of reading the new
      // name from the intent.
      updateUserInfo();
    }
    try {
      // Only the image branches set path, so a rename or an unrecognised result never reaches the
      // upload.
      if (path != null && !TextUtils.isEmpty(path)) {
        uploadImgFile(path);
      }
    } catch (IOException e) {
      e.printStackTrace();
      ToastUtils.showToast(this, "修改头像失败");
    }
  }

  @Override
  public void finish() {
    super.finish();
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
  }

  private void uploadImgFile(String path) throws IOException {
    if (TextUtils.isEmpty(path)) return;
    // The picked image is copied first, and the copy, not the original path, is uploaded and
    // cached; a null or missing copy ends with a failure toast.
    File imageFile = FileManage.getInstance().copyExternalImageFile(path);
    if (imageFile == null || !imageFile.exists()) {
      showToastOnUiThread("修改头像失败");
      return;
    }
    FileTransferHelper.uploadFile(ApiUrls.uploadUrl, imageFile,getApplicationContext(), new FileTransferHelper.UploadCallback() {
      @Override
      public void onSuccess(Call call, Response response, TFileInfo fileInfo) throws IOException {
        // On success, the server file id, the local copy's path and the reported size go into the
        // head-portrait cache before the profile is switched to that id.
        if (response.isSuccessful()) {
          HeadPortraitManager.saveHeadPortrait(fileInfo.getFile_id(), imageFile.getAbsolutePath(), fileInfo.getFile_size());
          modifyAvatar(fileInfo.getFile_id(), imageFile);
        } else {
          // 上传失败
          showToastOnUiThread("修改头像失败");
        }
      }

      @Override
      public void onFailure(String s, File imageFile) {
        // Upload errors give the same failure toast as a missing copy or an unsuccessful response.
        showToastOnUiThread("修改头像失败");
      }
    });
  }

  private void postToUi(Runnable r) {
    // The field is read once into a local, so a finish that nulls it between the check and the
    // post cannot cause a NullPointerException.
    Handler h = handler;
    if (h != null) {
      h.post(r);
    }
  }

  private void showToastOnUiThread(String message) {
    postToUi(new Runnable() {
      @Override
      public void run() {
        ToastUtils.showToast(UserInfoActivity.this, message);
      }
    });
  }

  private void modifyAvatar(long filedId, File imageFile) {
    Map<String, Object> map = new HashMap<>();
    // The request body holds only the new image file id under the key img; for example, id 42
    // sends img=42.
    map.put("img", filedId);
    RetrofitManager.getmInstance().post("user/update", map)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(new DisposableObserver() {
              @Override
              public void onNext(Object o) {
                handleResult((ResponseResult) o);
              }

              public void handleResult(ResponseResult result) {
                // Only code 200 updates anything; any other code shows the server's message and
                // leaves local state unchanged.
                if (result.getCode() == 200) {
                  UserAppParams.getUserInfo().setUserImg(filedId);
                  TContact contact = ContactManager.getContact(UserAppParams.getUserInfo().getUserId());
                  if (contact != null) {
                    contact.setUser_img(filedId);
                    contact.setHeadPortraitPath(ApiUrls.imageUrl(filedId));
                    ContactManager.updateContact(contact);
                  }


                  // 更新群聊中的保存信息
                  TGroupContact contacts = GroupContactRepo.getContact(UserAppParams.getUserInfo().getUserId());
                  if (contacts != null) {
                    contacts.setUser_img(filedId);
                    contacts.user_headPortrait = ApiUrls.imageUrl(filedId);
                    GroupContactRepo.saveContact(new TGroupContact[]{contacts});
                  }
                  SPUtils.putUserInfo(getApplicationContext(), "user_img", filedId);
                  // The cache entry is saved again, this time with the copy's length on disk
                  // instead of the size reported by the upload.
                  HeadPortraitManager.saveHeadPortrait(filedId, imageFile.getAbsolutePath(), imageFile.length());
                  postToUi(new Runnable() {
                    @Override
                    public void run() {
                      binding.imageView13.setHeadPortrait(imageFile.getAbsolutePath(), false, UserAppParams.getUserInfo().getUserId(), UserAppParams.getUserInfo().getUserImg());
                    }
                  });
                  showToastOnUiThread("更新成功");
                } else {
                  showToastOnUiThread(result.getMessage());
                }
              }

              @Override
              public void onError(Throwable t) {
                showToastOnUiThread("修改头像失败");
              }

              @Override
              public void onComplete() {
              }
            });
  }

  public void updateUserInfo() {
    // Fetches the profile and copies the id, image, invitation code, name and phone into
    // UserAppParams and shared preferences, then writes the image id into the contact tables.
    RetrofitManager.getmInstance().getUserInfo("user/info")
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(new DisposableObserver() {
              @Override
              public void onNext(Object o) {
                handleUserInfo((ResponseResult) o);
              }

              @Override
              protected void onStart() {
                super.onStart();
              }

              public void handleUserInfo(ResponseResult<UserInfo> result) {
                if (result.getCode() == 200) {
                  UserInfo userInfo = result.getData();
                  // A 200 response with null data, any other code, and onError all leave state and
                  // UI untouched.
                  if (userInfo != null) {
                    UserAppParams.getUserInfo().setUserId(userInfo.user_id);
                    UserAppParams.getUserInfo().setUserImg(userInfo.user_img);
                    UserAppParams.getUserInfo().setUserInvitationCode(userInfo.user_invitation_code);
                    UserAppParams.getUserInfo().setUserName(userInfo.user_name);
                    UserAppParams.getUserInfo().setUserPhone(userInfo.user_phone);

                    SPUtils.putUserInfo(UserInfoActivity.this, "user_id", userInfo.user_id);
                    SPUtils.putUserInfo(UserInfoActivity.this, "user_img", userInfo.user_img);
                    SPUtils.putUserInfo(UserInfoActivity.this, "user_name", userInfo.user_name);
                    SPUtils.putUserInfo(UserInfoActivity.this, "user_phone", userInfo.user_phone);
                    SPUtils.putUserInfo(UserInfoActivity.this, "user_invitation_code", userInfo.user_invitation_code);

                    // 更新本地数据库信息
                    TContact contact = ContactManager.getContact(userInfo.user_id);
                    if (contact != null) {
                      contact.setUser_img(userInfo.user_img);
                      contact.setHeadPortraitPath(ApiUrls.imageUrl(userInfo.user_img));
                      ContactManager.updateContact(contact);
                    }

                    // 更新群聊中的保存信息
                    TGroupContact contacts = GroupContactRepo.getContact(userInfo.user_id);
                    if (contacts != null) {
                      contacts.setUser_img(userInfo.user_img);
                      contacts.user_headPortrait = ApiUrls.imageUrl(userInfo.user_img);
                      GroupContactRepo.saveContact(new TGroupContact[]{contacts});
                    }
                    postToUi(new Runnable() {
                      @Override
                      public void run() {
                        // Running initView again reloads the avatar for the possibly changed image
                        // id, and it also attaches fresh click listeners that replace the old
                        // ones.
                        initView();
                      }
                    });
                  }
                }
              }

              @Override
              public void onError(Throwable t) {
              }

              @Override
              public void onComplete() {
              }
            });
  }
}
