/*
 * Shows one conference's details and lets the user edit, delete or join it. The ConferenceInfo
 * arrives through ARouter injection and initView draws it at once. A copy fetched from the server
 * with Retrofit and RxJava then replaces it and updateView draws it, while the planned
 * participants are fetched in parallel and cached in tContacts. Edit opens an editor for result,
 * and a reported update triggers another detail fetch. Joining sends a packet over the shared
 * socket, and the server's reply comes back through EventBus: success opens the conference screen,
 * and failure codes become toasts or a password prompt.
 */
package com.fenvetro.homemodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.listener.ViewClickListener;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.basemodule.view.BottomDeleteDialog;
import com.fenvetro.basemodule.view.DeleteConfirmDialog;
import com.fenvetro.basemodule.view.MeetingPasswordDialog;
import com.fenvetro.commonmodule.bean.ConferenceInfo;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.homemodule.R;
import com.fenvetro.homemodule.databinding.ActivityMeetingDetialBinding;
import com.fenvetro.httpmodule.core.SocketManager;
import com.fenvetro.httpmodule.message.type.MessageChannel;
import com.fenvetro.httpmodule.message.type.ConferenceEventType;
import com.fenvetro.httpmodule.packet.ConferenceControlPacket;
import com.fenvetro.httpmodule.packet.ConferenceInfoPacket;
import com.fenvetro.httpmodule.packet.ConferenceWebRtcPacket;
import com.fenvetro.httpmodule.packet.Packet;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeetingDetail extends BaseActivity {
    private static final String TAG = "MeetingDetial";
    private ActivityMeetingDetialBinding binding;
    /**
     * Package-private because the generated ARouter injector in this package assigns it directly;
     * a detail response with code 200 and non-null data replaces it.
     */
    ConferenceInfo conferenceInfo;
    /**
     * Becomes true after the first detail response with code 200, even when that response carries
     * null data; until then Edit fetches the details before opening the editor.
     */
    private boolean isUpDateConfInfo = false;
    /**
     * Set by Edit while the details are not loaded yet, so the next detail response opens the
     * editor instead of redrawing; cleared before the refetch that follows a returned edit.
     */
    private boolean isIntent = false;//是否直接进入编辑界面
    /**
     * Created on the first opening of the Edit/Delete menu and reused on later openings.
     */
    private BottomDeleteDialog selectDialog;
    /**
     * Password prompt, built on the first password-required join failure and reused;
     * onUserLeaveHint cancels it.
     */
    private MeetingPasswordDialog dialog = null;
    //与会人员
    private List<TContact> tContacts;
    /**
     * False until the first successful contacts response; a response that arrives while it is
     * already true also opens the participant screen.
     */
    private boolean isGetContacts;
    /**
     * Set to this in onCreate and used as the navigation context when a contacts response opens
     * the participant screen for result.
     */
    MeetingDetail instance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_meeting_detial);
        // Must run before the null check below, because it fills conferenceInfo from the intent
        // extra.
        ARouter.getInstance().inject(this);
        instance=this;
        // Without the extra there is no id to request, so the screen closes at once.
        if (conferenceInfo == null) {
            finish();
            return;
        }
        // Both requests finish asynchronously on the main thread, so initView below draws the
        // passed-in data first and updateView later overwrites it with the server copy.
        getConferenceInfo(conferenceInfo.getCf_id());
        getConferenceContacts(conferenceInfo.getCf_id());
        initView();
    }
    @Override
    public void titleRightImageFirstListener(View v) {
        super.titleRightImageFirstListener(v);
        // The title bar's first right icon opens the Edit/Delete menu.
        showEditOrDeleteDialog();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only an editor result (request code 134) with isUpdate true triggers a refresh;
            // clearing isIntent makes that response redraw this screen instead of reopening the
            // editor.
            if (data != null && requestCode == 134 && data.getBooleanExtra("isUpdate", false)) {
                if (conferenceInfo != null) {
                    isIntent = false;
                    getConferenceInfo(conferenceInfo.getCf_id());
                }
            }
        } else if (resultCode == 24219) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Unregistering here stops join replies from reaching this screen as soon as it starts
        // closing, before onDestroy runs.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Guarded because finish() may already have unregistered, and the subscriber is never
        // registered if join was not pressed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Draws only the fields carried by the intent extra; times, host and counts wait for
     * updateView. Here the password row is only made visible, never hidden.
     */
    private void initView() {
        if (conferenceInfo != null) {
            // States 1 and 2 each get their own label; any other value, including unknown codes,
            // shows the third label.
            if (conferenceInfo.getCf_state() == 1) {
                binding.stateView.setText("进行中");
            } else if (conferenceInfo.getCf_state() == 2) {
                binding.stateView.setText("已结束");
            }else {
                binding.stateView.setText("前十五分钟可进入");
            }
            binding.textView24.setText(conferenceInfo.getCf_name());
            binding.textView32.setText(conferenceInfo.getCf_code());
            if (conferenceInfo.isCf_need_password()) {
                binding.passwordLayout.setVisibility(View.VISIBLE);
                binding.textViewc32.setText(conferenceInfo.getCf_password());
            }
        }
    }

    public void onClickEvent(View v) {
        // With no conference loaded every click is ignored; otherwise the clicked view's id picks
        // the action.
        if (conferenceInfo == null) return;
        int id = v.getId();
        //获取参会人列表
        if (id == R.id.planContaxtsView || id == R.id.textView33 || id == R.id.textView34) {
            // With a planned count of zero nothing happens. Cached contacts open the list screen
            // directly; otherwise a fetch starts, and its response opens the screen only if an
            // earlier fetch has already set isGetContacts.
            if (conferenceInfo.getCf_plan_participant_count() > 0) {
                if (isGetContacts) {
                    ARouter.getInstance()
                            .build("/homemodule/ui/ConfFileAndContactsActivity")
                            .withByte("viewType", (byte) 1)
                            .withLong("cf_id", conferenceInfo.getCf_id())
                            .withSerializable("contacts", (Serializable) tContacts)
                            .navigation();
                } else {
                    getConferenceContacts(conferenceInfo.getCf_id());
                }
            }
        //会议文件列表
        } else if (id == R.id.conferenceFileLayout || id == R.id.textView22 || id == R.id.textView21) {
            // Files are not cached: every tap fetches the list again, and the response opens the
            // list screen.
            if (conferenceInfo.getCf_file_count() > 0) {
                getConferenceFiles(conferenceInfo.getCf_id());
            }
        } else if (id == R.id.button4) {
            // State 2 blocks joining; any other state sends the join request.
            if (conferenceInfo.getCf_state() != 2) {
                // Registering on join rather than in onCreate means socket replies are handled
                // only after the user has pressed join; the isRegistered check avoids a second
                // registration on repeated taps, which EventBus rejects.
                if(!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                // The stored password is sent only when the conference needs one; otherwise null
                // is passed, and joinConference then omits the password.
                joinConference(conferenceInfo.getCf_code(), conferenceInfo.isCf_need_password() ? conferenceInfo.getCf_password() : null);
            }
        }
    }
    private void showEditOrDeleteDialog() {
        if (selectDialog == null) {
            selectDialog = new BottomDeleteDialog(this, new ViewClickListener() {
                @Override
                public void onClick(View v) {
                    // textView16 is Edit and textView15 is Delete.
                    if (v.getId() == R.id.textView16) {
                        // Edit reloads the details first if they have not loaded yet. The editor
                        // returns with request code 134.
                        if (conferenceInfo != null) {
                            if (!isUpDateConfInfo) {
                                isIntent = true;
                                //重新获取会议详情
                                getConferenceInfo(conferenceInfo.getCf_id());
                            } else {
                                //跳转到编辑界面
                                ARouter.getInstance()
                                        .build("/homemodule/ui/AppointMeetingAct")
                                        .withSerializable("conferenceInfo", conferenceInfo)
                                        .withInt("type", 2)
                                        .navigation(MeetingDetail.this, 134);
                            }
                        }
                    } else if (v.getId() == R.id.textView15) {
                        showSureDeleteDialog();
                    }
                    // Runs for every click, so the menu closes whichever view was tapped.
                    selectDialog.cancel();
                }
            });
            selectDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (!selectDialog.isShowing()) {
            selectDialog.show();
        }
        // The texts and the colour are applied on every call, after show().
        selectDialog.setDeleteText("删除");
        selectDialog.setDeleteTextColor(Color.parseColor("#FFFF2929"));
        selectDialog.setReportText("编辑");
    }

    private void showSureDeleteDialog() {
        // A fresh confirm dialog is built for each request; only the textView181 view starts the
        // delete.
        DeleteConfirmDialog dialog = new DeleteConfirmDialog(this, new ViewClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.textView181) {
                    deleteConference(conferenceInfo.getCf_id());
                }
            }
        });
        dialog.show();
        dialog.setMessage("确定删除会议？");
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void getConferenceInfo(long cfId) {
        // Example: id 42 gives "cf/detail/42".
        String url = "cf/detail/" + cfId;
        // Network work runs on the io scheduler and results arrive on the main thread, so
        // handleResult can touch views; errors and non-200 codes are dropped without any message.
        RetrofitManager.getmInstance().getConferenceInfo(url).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver() {
                    public void onNext(Object o) {
                        handleResult((ResponseResult<ConferenceInfo>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    public void handleResult(ResponseResult<ConferenceInfo> response) {
                        // Only code 200 counts; a 200 with null data keeps the old object but
                        // still marks the details as loaded.
                        if (response.getCode() == 200) {
                            if (response.getData() != null) {
                                conferenceInfo = response.getData();
                            }
                            isUpDateConfInfo = true;
                            // isIntent decides between opening the editor with the fresh copy
                            // (type 2, request code 134) and redrawing this screen.
                            if (isIntent) {
                                ARouter.getInstance()
                                        .build("/homemodule/ui/AppointMeetingAct")
                                        .withSerializable("conferenceInfo", conferenceInfo)
                                        .withInt("type", 2)
                                        .navigation(MeetingDetail.this, 134);
                            } else {
                                if (conferenceInfo != null) {
                                    updateView(conferenceInfo);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Unlike initView, it also hides the password row when no password is needed, so a conference
     * edited to drop its password shows no stale value. The password lines read the field, which
     * every caller here passes as the argument.
     */
    private void updateView(ConferenceInfo conferenceInfo) {
        if (conferenceInfo.getCf_state() == 1) {
            binding.stateView.setText("进行中");
        } else if (conferenceInfo.getCf_state() == 2) {
            binding.stateView.setText("已结束");
        }else {
            binding.stateView.setText("前十五分钟可进入");
        }
        binding.textView24.setText(conferenceInfo.getCf_name());
        binding.textView25.setText(conferenceInfo.getCf_start_time());
        binding.textView27.setText(conferenceInfo.getCf_end_time());
        binding.textView30.setText(conferenceInfo.getCf_host_name());
        binding.textView32.setText(conferenceInfo.getCf_code());
        if (this.conferenceInfo.isCf_need_password()) {
            binding.passwordLayout.setVisibility(View.VISIBLE);
            binding.textViewc32.setText(this.conferenceInfo.getCf_password());
        } else {
            binding.passwordLayout.setVisibility(View.GONE);
        }
        // Example: a planned count of 5 gives "共5人"; the file line below is built the same way
        // from the file count.
        binding.textView33.setText(String.format("共%d人", conferenceInfo.getCf_plan_participant_count()));
        binding.textView21.setText(String.format("共%d个文档", conferenceInfo.getCf_file_count()));
    }

    private void deleteConference(long cfId) {
        // Example: id 42 gives "cf/delete/42".
        String url = "cf/delete/" + cfId;
        RetrofitManager.getmInstance().delete(url).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver() {
                    public void onNext(Object o) {
                        handleResult((ResponseResult) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(MeetingDetail.this, "删除失败");
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    public void handleResult(ResponseResult response) {
                        // Success closes the screen and then shows a toast; any other code shows
                        // the server's message, and a transport error shows the failure toast
                        // above.
                        if (response.getCode() == 200) {
                            finish();
                            ToastUtils.showToast(MeetingDetail.this, "删除成功");
                        } else ToastUtils.showToast(MeetingDetail.this, response.getMessage());
                    }
                });
    }

    //加入会议
    private void joinConference( String conferenceCode, String confPassWord) {
        ConferenceInfoPacket packet = new ConferenceInfoPacket(conferenceCode, this);
        // Join type 1 asks to attend. The password is attached only when non-empty, so null and ""
        // both join without one.
        packet.setJoinType((byte) 1);//参加会议
        if (!TextUtils.isEmpty(confPassWord)) {
            packet.setPwd(confPassWord);
        }
        // Nothing is queued while the socket is down; the user just gets a network toast. Replies
        // come back through receiveEventBusMessage.
        if (SocketManager.getInstance().isConnected()) {
            SocketManager.getInstance().send(packet);
        } else ToastUtils.showToast(this, "请检查网络");
    }

    //获取会议文件
    private void getConferenceFiles(long confId) {
        // Example: id 7 gives "cf/file/list/7".
        String url = "cf/file/list/" + confId;
        RetrofitManager.getmInstance().getUserFiles(url).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver() {
                    public void onNext(Object o) {
                        handleResult((ResponseResult<List<TFileInfo>>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    public void handleResult(ResponseResult<List<TFileInfo>> response) {
                        if (response.getCode() == 200) {

                            // Passes the fresh file list together with whatever contacts are
                            // cached, which is null until a contacts fetch has succeeded.
                            ARouter.getInstance()
                                    .build("/homemodule/ui/ConfFileAndContactsActivity")
                                    .withByte("viewType", (byte) 2)
                                    .withLong("cf_id", conferenceInfo.getCf_id())
                                    .withSerializable("files", (Serializable) response.getData())
                                    .withSerializable("contacts", (Serializable) tContacts)
                                    .navigation();
                        } else {
                            ToastUtils.showToast(MeetingDetail.this, response.getMessage());
                        }
                    }
                });
    }
    //获取会议与会人员
    private void getConferenceContacts(long cfId) {
        // Called from onCreate to fill the cache, and again from a click when the cache is not
        // ready.
        String url = "cf/participant/plan/list/" + cfId;
        RetrofitManager.getmInstance().getContacts(url).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver() {
                    public void onNext(Object o) {
                        handleResult((ResponseResult<List<TContact>>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logDebug(TAG,"onError: ");
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.logDebug(TAG,"onComplete:");
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    public void handleResult(ResponseResult<List<TContact>> response) {
                        // The flag is read before it is set. The onCreate fetch therefore only
                        // caches the list, and a later fetch opens the participant screen with
                        // request code 100 once an earlier one has succeeded.
                        if (response.getCode() == 200) {
                            // A 200 response overwrites the cache, even when its data is null.
                            tContacts = response.getData();
                            if (isGetContacts) {
                                ARouter.getInstance()
                                        .build("/homemodule/ui/ConfFileAndContactsActivity")
                                        .withByte("viewType", (byte) 1)
                                        .withLong("cf_id", cfId)
                                        .withSerializable("contacts", (Serializable) tContacts)
                                        .navigation(instance, 100);
                            }
                            isGetContacts = true;
                        } else {
                            ToastUtils.showToast(MeetingDetail.this, response.getMessage());
                        }
                    }
                });
    }


    /**
     * Delivered on the main thread; priority 122 gives this subscriber each Packet before
     * lower-priority subscribers in the same thread mode.
     */
    @Subscribe(
      threadMode = ThreadMode.MAIN,
      priority = 122
    )
    public void receiveEventBusMessage(Packet packet){
        // Only the Conference channel (join results) and the Operation channel (failures) are
        // handled; other packets are ignored.
        if (packet.getSocketMsgType()== MessageChannel.Conference){
            ConferenceControlPacket controlPacket=new ConferenceControlPacket(packet);
            if (packet.getSubType1()==1){
                // ConferenceAdd under subtype 1 is the accepted join. The camera and microphone
                // settings come from saved user info and default to true when unset.
                if (controlPacket.getSocketMsgSubType2()==ConferenceEventType.ConferenceAdd){
                    //作为参会者跳入会议
                    boolean camera=(boolean) SPUtils.getUserInfo(this,"camera",true);
                    boolean microphone=(boolean) SPUtils.getUserInfo(this,"micro",true);
                    ConferenceInfoPacket conferenceInfoPacket=new ConferenceInfoPacket(controlPacket);
                    LogUtil.logInfoWithCaller(String.valueOf(conferenceInfoPacket.isLocked()));
                    // A locked conference only shows a toast. Otherwise ConferenceActivity opens
                    // with view type 3, this conference's code and the parsed packet, for request
                    // code 100.
                    if (conferenceInfoPacket.isLocked()){
                        runOnMainThread("会议已锁定，无权限执行此操作");
                    }else {
                        ARouter.getInstance()
                                .build("/videomoudel/ui/ConferenceActivity")
                                .withBoolean("voiced",microphone)
                                .withBoolean("camera",camera)
                                .withInt("viewType",3)
                                .withString("confCode",conferenceInfo.getCf_code())
                                .withSerializable("addPacket", conferenceInfoPacket)
                                .navigation(this,100);
                    }
                }else if (packet.getSubType1()==2
                        &&packet.getSubType2()==4){
                    ConferenceWebRtcPacket offerPacket=new ConferenceWebRtcPacket(packet);
                }
            }

        }else if (packet.getSocketMsgType()== MessageChannel.Operation){
            // Subtype 1 value 0 carries an operation failure whose reason code is in subtype 2.
            // Each listed reason logs and shows a toast, except 7, which opens the password
            // prompt.
            if (packet.getSubType1()==0){
                byte failedType= packet.getSubType2();
                switch (failedType){
                    case 6:
                        LogUtil.logDebug(TAG,"handleControlFailedPacket:首页会议-操作失败信息 6-会议不存在");
                        runOnMainThread("会议不存在");
                        break;
                    case 7:
                        LogUtil.logDebug(TAG,"handleControlFailedPacket:首页会议-操作失败信息 7-会议需要密码");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The prompt's confirm button resends the join with the typed
                                // password.
                                showDialog();
                            }
                        });
                        break;
                    case 8:
                        LogUtil.logDebug(TAG,"handleControlFailedPacket:首页会议-操作失败信息 8-会议密码错误");
                        runOnMainThread("会议密码错误");
                        break;
                    case 9:
                        LogUtil.logDebug(TAG,"handleControlFailedPacket:首页会议-操作失败信息 9-会议已锁定，无权限执行此操作");
                        runOnMainThread("会议已锁定，无权限执行此操作");
                        break;
                    case 10:
                        LogUtil.logDebug(TAG,"handleControlFailedPacket:首页会议-操作失败信息 10-已被会议踢出，无法重新进入，请联系主持人邀请");
                        runOnMainThread("已被会议踢出，无法重新进入，请联系主持人邀请");
                        break;
                    case 11:
                        LogUtil.logDebug(TAG,"handleControlFailedPacket:首页会议-操作失败信息 11-会议已结束");
                        runOnMainThread("会议已结束");
                        break;
                    case 14:
                        LogUtil.logDebug(TAG,"handleControlFailedPacket:操作失败信息 14-会议未开始" +failedType);
                        runOnMainThread("会议未开始");
                        break;
                    // Unlisted reason codes are only logged, so the user sees nothing.
                    default:LogUtil.logDebug(TAG,"receiveConferenceMessage: 首页会议-操作失败消息-其他" +failedType);
                }
            }
        }
    }
    private void runOnMainThread(String msg){
        // Shows msg as a toast; every caller here already runs on the main thread.
        ToastUtils.showToast(this, msg);
    }

    public void showDialog() {
        // Built once and reused, so its listener always reads the current conferenceInfo code when
        // it resends the join.
        if (dialog == null) {
            dialog = new MeetingPasswordDialog(this, new ViewClickListener() {
                @Override
                public void onClick(View v) {
                    // textView20 confirms and sends the typed password; an empty entry is omitted
                    // by joinConference. textView19 only closes the prompt.
                    if (v.getId() == R.id.textView20) {
                        String pwd = dialog.getPassword();
                        joinConference(conferenceInfo.getCf_code(), pwd);
                        dialog.cancel();
                    } else if (v.getId() == R.id.textView19) {
                        dialog.cancel();
                    }
                }
            });
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Closes the password prompt when the user leaves the screen, so it is not still open on
        // return.
        if (dialog != null) dialog.cancel();
    }
}
