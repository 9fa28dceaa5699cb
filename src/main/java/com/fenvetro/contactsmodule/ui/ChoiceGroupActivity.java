/*
 * Lists the groups stored in the local database so the user can open one and pick contacts from
 * it. A single insertion-ordered set of checked contacts is passed to each child screen, replaced
 * by whatever those screens return, and counted in the header text. The type extra decides what
 * the confirm button does: open group detail, finish, or add the contacts to a group. Every exit
 * goes through finish, which returns RESULT_OK with the set and an isFinish flag so a parent can
 * close as a chain. Group avatars missing on disk are downloaded in the background and written
 * back to the repository.
 */
package com.fenvetro.contactsmodule.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.databasemodule.fileutils.FileManage;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.contactsmodule.adapter.GroupAdapter;
import com.fenvetro.contactsmodule.group.GroupMemberManager;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.manager.GroupRepo;
import com.fenvetro.databasemodule.room.manager.HeadPortraitManager;
import com.fenvetro.httpmodule.api.ApiUrls;
import com.fenvetro.httpmodule.download.DownloadCallback;
import com.fenvetro.httpmodule.download.ImageDownloader;
import com.fenvetro.httpmodule.download.TaskExecutor;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ChoiceGroupActivity extends BaseActivity {
  /**
   * 1 opens group detail, 2 or 5 finish, 3 adds the checked contacts to groupId; other values do
   * nothing on confirm.
   */
  int type;
  /**
   * Shared with every child screen and swapped for the set they return, so it must never stay null
   * once onCreate ends.
   */
  LinkedHashSet<TContact> checkedContacts;
  List<TContact> groupContacts;
  long groupId;

  private GroupAdapter adapter;
  TextView selectedView;
  /**
   * Sent back in the result so the caller can tell "close the whole flow" from a normal back.
   */
  private boolean isFinish;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_choice_group);
    ARouter.getInstance().inject(this);
    // Reads the list again as a Serializable extra, replacing whatever inject assigned.
    groupContacts = (List<TContact>) getIntent().getSerializableExtra("groupContacts");
    // Overrides the injected value with a default of 0 when "groupId" is absent.
    groupId = getIntent().getLongExtra("groupId", 0);

    // An empty set keeps size() in updateActivityResult and the later putExtra calls working when
    // no selection was passed.
    if (checkedContacts == null) {
      checkedContacts = new LinkedHashSet<>();
    }

    initView();
  }

  private void initView() {
    findViewById(R.id.textView64).setOnClickListener(view -> {
      if (type == 1) {
        // Request code 222; the returned set and isFinish flag are handled in onActivityResult.
        ARouter.getInstance().build("/contactmodule/ui/GroupDetailActivity").withSerializable("selectedContacts", checkedContacts)
            .withInt("type", type).navigation(ChoiceGroupActivity.this, 222);
      } else if (type == 2 || type == 5) {
        isFinish = true;
        finish();
      } else if (type == 3) {
        addGroupContact();
      }
    });

    selectedView = findViewById(R.id.textView55);
    // Opens the review screen with the current set; the group members go along so they can be
    // protected from removal there.
    selectedView.setOnClickListener(view -> ARouter.getInstance().build("/contactmodule/ui/ChoicedContactsActivity")
        .withSerializable("selectedContacts", checkedContacts)
        .withSerializable("groupContacts", (Serializable) groupContacts)
        .withInt("type", type)
        .navigation(this, 222));

    // Must come after selectedView is assigned and after onCreate has made checkedContacts
    // non-null.
    updateActivityResult();

    RecyclerView recyclerView = findViewById(R.id.recycleView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));


    View view = getLayoutInflater().inflate(R.layout.contact_view_search, recyclerView, false);
    view.findViewById(R.id.editTextTextPersonName).setOnClickListener(view1 -> ToastUtils.showToast(ChoiceGroupActivity.this, "haha"));



    // The adapter starts empty; queryGroupListFromDatabase fills it later.
    adapter = new GroupAdapter(R.layout.contact_item_choice_group, true);
    adapter.addHeaderView(view);
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TGroup group = (TGroup) adapter.getData().get(position);
        if (group != null) {
          // Request code 223; the child gets the current set plus the tapped group and its id.
          ARouter.getInstance().build("/contactmodule/ui/ChoiceGroupContactActivity")
              .withSerializable("selectedContacts", checkedContacts)
              .withSerializable("group", group)
              .withLong("groupId", group.getGroup_id())
              .withInt("type", type)
              .navigation(ChoiceGroupActivity.this, 223);
        }
      }
    });

    // Runs last because the database callbacks write into the adapter created above.
    initData();
  }

  private void initData() {
    queryGroupListFromDatabase();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Handles every request code and result code the same way; a null Intent changes nothing.
    if (data != null) {
      // The set is replaced only when the child sent one, so an Intent without it keeps the
      // current selection.
      if (data.getSerializableExtra("selectedContacts") != null) {
        checkedContacts = (LinkedHashSet<TContact>) data.getSerializableExtra("selectedContacts");
      }
      boolean finishRequested = data.getBooleanExtra("isFinish", false);
      // Passes the finish request on: this screen closes and its own result also carries
      // isFinish=true.
      if (finishRequested) {
        this.isFinish = true;
        finish();
      } else {
        updateActivityResult();
      }
    }
  }

  private void updateActivityResult() {
    // Fills the shared checkedText format with the count, for example 3 for three checked
    // contacts.
    selectedView.setText(String.format(ChoiceActivity.checkedText, checkedContacts.size()));
  }

  /**
   * Every exit sets RESULT_OK, including system back, which by default calls finish; the caller
   * always gets the set and the flag.
   */
  @Override public void finish() {
    Intent intent = new Intent();
    intent.putExtra("selectedContacts", checkedContacts);
    intent.putExtra("isFinish", isFinish);
    setResult(RESULT_OK, intent);
    super.finish();
  }

  @Override protected void onDestroy() {
    // Stops the database stream so no more group lists are delivered once the screen is gone.
    if (groupSubscriber != null) {
      groupSubscriber.dispose();
    }
    super.onDestroy();
  }

  private void getGroupList() {
    RetrofitManager.getmInstance()
        .getContactGroups("group/list")
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(new DisposableObserver() {
          @Override public void onNext(Object o) {

            handleGroupList((ResponseResult<List<TGroup>>) o);
          }

          public void handleGroupList(ResponseResult<List<TGroup>> result) {
            // Only code 200 with non-null data appends groups; any other code shows the server
            // message as a toast.
            if (result.getCode() == 200) {
              if (result.getData() != null) {
                adapter.addData(result.getData());
                adapter.notifyDataSetChanged();
              }
            } else {
              ToastUtils.showToast(ChoiceGroupActivity.this, result.getMessage());
            }
          }

          @Override public void onError(Throwable e) {
          }

          @Override public void onComplete() {

          }
        });
  }

  /**
   * Created during construction on the main thread, so it posts to the main looper; the database
   * callbacks use it to reach the adapter.
   */
  private Handler uiHandler = new Handler();

  private DisposableSubscriber groupSubscriber;

  private void queryGroupListFromDatabase() {

    // Each emission from the repository stream reruns the avatar lookup and reloads the list; both
    // run on the io scheduler.
    groupSubscriber = GroupRepo.getAllGroups().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribeWith(new DisposableSubscriber() {
      @Override public void onNext(Object o) {
        onGroupsLoaded((List<TGroup>) o);
      }

      @Override public void onError(Throwable t) {

      }

      @Override public void onComplete() {

      }

      public void onGroupsLoaded(List<TGroup> groups) {
        //查询群组头像
        queryGroupHeadPortrait(groups);
      }
    });
  }

  private void queryGroupHeadPortrait(final List<TGroup> groups) {
    // A null or empty emission returns early, so the adapter keeps its previous rows.
    if (groups == null || groups.isEmpty()) {
      return;
    }
    for (TGroup group : groups) {
      // A null path means the avatar file is not cached, so a download is queued; the group is
      // still shown now, without a local path.
      String path = HeadPortraitManager.getHeadPortraitPath(group.getGroup_img());
      if (path == null) {
        // 下载文件
        downLoadGroupHeadPortrait(group);
      } else {
        group.group_img_path = path;
      }
    }
    // The adapter is changed only on the UI thread, and the whole list is replaced so repeated
    // emissions do not pile up duplicates.
    uiHandler.post(new Runnable() {
      @Override public void run() {
        adapter.getData().clear();
        adapter.addData(groups);
        adapter.notifyDataSetChanged();
      }
    });
  }

  private void downLoadGroupHeadPortrait(final TGroup group) {
    String url = ApiUrls.getImageUrl(group.getGroup_img());
    Context mContext = getApplicationContext();
    // Downloads go into the shared head-portrait directory of the application context.
    String savePath = FileManage.getInstance().getHeadPortraitPath(mContext);
    ImageDownloader imageDownloader = new ImageDownloader(savePath, url, new DownloadCallback() {
      @Override public void onSuccess(File file) {
        // Records the cached file by its group_img key, sets the path on the same group object,
        // and writes the group back through GroupRepo.
        HeadPortraitManager.saveHeadPortrait(group.getGroup_img(), file.getAbsolutePath(), file.length());
        group.group_img_path = file.getAbsolutePath();
        GroupRepo.updateGroups(new TGroup[]{group});
      }

      @Override public void onFailure(String errorMessage) {

      }
    });
    // Runs on the shared TaskExecutor; a failed download is ignored and the group keeps no path.
    TaskExecutor.getInstance().execute(imageDownloader);
  }

  private void addGroupContact() {
    // Sets the listener on the shared singleton, replacing any listener set before.
    GroupMemberManager.getInstance().setListener(new GroupMemberManager.GroupMemberListener() {

      @Override public void onSuccess() {
        ToastUtils.showToast(ChoiceGroupActivity.this, "添加成功");
        isNeedFresh = true;
        finish();
      }

      @Override public void onError() {
        ToastUtils.showToast(ChoiceGroupActivity.this, "请重试");
      }

      @Override public void onFailure(String errorMessage) {
        ToastUtils.showToast(ChoiceGroupActivity.this, errorMessage);
      }
    });
    // Copies the set into a list in the order the contacts were checked and sends it with groupId,
    // which is 0 if none was passed.
    GroupMemberManager.getInstance().addGroupContacts(new ArrayList<TContact>(checkedContacts), groupId);
  }

  private boolean isNeedFresh = false;
}
