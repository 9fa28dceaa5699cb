/*
 * Shows one contact's name and avatar and offers five actions: clear the chat history, start a new
 * selection that begins with this contact, report, and delete the contact (confirmed through a
 * dialog). Deletion calls the server first; only on code 200 is the contact removed locally and
 * the screen closed with isFinish=true. Network callbacks run on the io scheduler and reach the UI
 * through uiHandle. finish clears and nulls uiHandle, so replies that arrive after closing show
 * nothing. Clearing messages sets a result but leaves the screen open.
 */
package com.fenvetro.contactsmodule.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.view.SureCancelDialog;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.manager.ContactManager;
import com.fenvetro.databasemodule.room.manager.MessageListRepo;
import com.fenvetro.databasemodule.room.manager.PrivateChatManager;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.httpmodule.view.GlideImageView;
import com.fenvetro.messagemodule.chat.MessageSender;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashSet;

/**
 * 联系人详情页面
 */
public class ContactDetail2Activity extends BaseActivity {
  private final String TAG = getClass().getSimpleName();
  private TextView llClear;
  private GlideImageView ivUserIcon;
  private ImageView ivAdd;
  private TextView tvUserName;
  public static final int resultCode = 32312;
  private TContact contact;
  private Context context;
  private SureCancelDialog isDeleteDialog;
  private boolean isDelete = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_contact_detail2);
    ARouter.getInstance().inject(this);
    // The contact comes straight from the Intent and must be non-null; initView and initData read
    // it without checks.
    contact = (TContact) getIntent().getSerializableExtra("contact");
    context = this;
    // Created on the main thread before any request starts, so background replies can post toasts
    // and finish here.
    uiHandle = new Handler();
    initView();
    initData();
  }

  private void initView() {
    llClear = findViewById(R.id.ll_clear);
    ivUserIcon = findViewById(R.id.iv_usericon);
    ivAdd = findViewById(R.id.iv_add);
    tvUserName = findViewById(R.id.tv_username);

    TextView llDelete = findViewById(R.id.ll_delete);

    // The delete row is hidden for non-friends, so the delete dialog can only be reached for
    // friends.
    if (!contact.is_friend) {
      llDelete.setVisibility(View.GONE);
    }
    llDelete.setOnClickListener(v -> {
      //删除联系人
      isDeleteDialog();
    });

    TextView llFeedback = findViewById(R.id.ll_feedback);
    // Opens the report screen with no extras and no request code.
    llFeedback.setOnClickListener(v -> ARouter.getInstance().build("/contactmodule/ui/ReportActivity").navigation());
  }

  private Handler uiHandle = null;

  @Override public void finish() {
    // Drops any pending posts and nulls the handler, so network replies arriving later find null
    // and post nothing.
    if (uiHandle != null) {
      uiHandle.removeCallbacksAndMessages(null);
      uiHandle = null;
    }
    // isFinish is set only after a successful delete; otherwise no result is set here, and an
    // earlier result such as the one from clearing messages is kept.
    if (isDelete) {
      Intent intent = new Intent();
      intent.putExtra("isFinish", true);
      setResult(RESULT_OK, intent);
    }
    super.finish();
  }

  private void initData() {
    tvUserName.setText(contact.getContactName());
    ivUserIcon.setHeadPortrait(contact.getHeadPortraitPath(), false, contact.getUser_id(), contact.getUser_img());
    llClear.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Clears the history in three places: private chat storage, the message list entry (passed
        // type byte 1), and through MessageSender.
        PrivateChatManager.clearContactMessages(contact.getUser_id());
        MessageListRepo.deleteMessageItem(contact.getUser_id(), (byte) 1);
        MessageSender.getInstance().deleteAllMessages(contact.getUser_id(), false);
        ToastUtils.showToast(context, "删除成功");
        Intent intent = new Intent();
        intent.putExtra("isFinish", false);
        intent.putExtra("clearChatMessage", true);
        // The result says history was cleared but not to close, and the screen stays open.
        setResult(RESULT_OK, intent);
      }
    });
    ivAdd.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The new selection starts with this contact; type 8 and no request code mean no result
        // comes back here.
        LinkedHashSet<TContact> selectedContacts = new LinkedHashSet<>();
        selectedContacts.add(contact);
        ARouter.getInstance().build("/contactmodule/ui/ChoiceActivity").withSerializable("selectedContacts", selectedContacts)
            .withSerializable("groupContact",contact).withInt("type",8)
            .navigation();
      }
    });
  }

  private void isDeleteDialog() {

    // Built once and reused; the isShowing check stops a second tap from opening it again.
    if (isDeleteDialog == null) {
      isDeleteDialog = new SureCancelDialog(this, new SureCancelDialog.SureCancelListener() {
        @Override public void onSure() {
          deleteContact();
        }

        @Override public void onCancel() {

        }
      });

      isDeleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    if (!isDeleteDialog.isShowing()) {
      isDeleteDialog.show();
    }
  }

  private void deleteContact() {
    // The contact's user id is the last path segment of the delete endpoint.
    String url = "contact/user/delete/" + contact.getUser_id();
    RetrofitManager.getmInstance()
        .delete(url)
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(new DisposableObserver() {
          @Override public void onNext(Object o) {

            handleDeleteResponse((ResponseResult) o);
          }

          public void handleDeleteResponse(final ResponseResult result) {

            // On success the finish is posted to the UI thread, while the local delete runs at
            // once on the io thread, even if the screen has already closed.
            if (result.getCode() == 200) {
              final Handler handler = uiHandle;
              if (handler != null) {
                handler.post(new Runnable() {
                  @Override public void run() {
                    isDelete = true;
                    ToastUtils.showToast(ContactDetail2Activity.this, "删除成功");
                    finish();
                  }
                });
              }
              ContactManager.deleteContact(contact.getUser_id(), true);
            } else {

              // Any code other than 200 shows the server's message and leaves the contact in
              // place.
              final Handler handler = uiHandle;
              if (handler != null) {
                handler.post(new Runnable() {
                  @Override public void run() {
                    ToastUtils.showToast(ContactDetail2Activity.this, result.getMessage());
                  }
                });
              }
            }
          }

          // Any transport error shows the same generic network toast; the contact is not deleted
          // locally.
          @Override public void onError(Throwable e) {
            final Handler handler = uiHandle;
            if (handler != null) {
              handler.post(new Runnable() {
                @Override public void run() {
                  ToastUtils.showToast(ContactDetail2Activity.this, "请检查网络");
                }
              });
            }
          }

          @Override public void onComplete() {

          }
        });
  }
}
