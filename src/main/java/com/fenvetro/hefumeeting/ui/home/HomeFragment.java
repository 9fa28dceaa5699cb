/*
 * Shows the home screen: three action tiles, a pull-to-refresh list of conferences grouped under
 * header rows, and a floating button that opens meeting history. Data comes from an
 * activity-scoped HomeViewModel, which calls back through HomeViewModelListener. The quick-start
 * tile asks the ViewModel to create a conference, and on success the fragment sends a join packet
 * over the SocketManager connection. The server's answer arrives as a Packet on EventBus, and a
 * conference-add reply opens the conference screen using the code kept in quickConfInfo. EventBus
 * registration follows visibility: it is registered on resume when the selected page is this one,
 * or when the fragment is shown, and dropped on pause or hide.
 */
package com.fenvetro.hefumeeting.ui.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.DensityUtils;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.commonmodule.adapter.MeetingRecordAdapter;
import com.fenvetro.commonmodule.bean.ConferenceInfo;
import com.fenvetro.commonmodule.bean.SectionRecordEntity;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.hefumeeting.R;
import com.fenvetro.hefumeeting.databinding.FragmentHomeBinding;
import com.fenvetro.hefumeeting.ui.MainActivity;
import com.fenvetro.hefumeeting.view.HistoryFloatButton;
import com.fenvetro.httpmodule.core.SocketManager;
import com.fenvetro.httpmodule.packet.ConferenceControlPacket;
import com.fenvetro.httpmodule.packet.ConferenceInfoPacket;
import com.fenvetro.httpmodule.packet.Packet;
import com.fenvetro.httpmodule.message.type.ConferenceEventType;
import com.fenvetro.httpmodule.message.type.MessageChannel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment implements HomeViewModel.HomeViewModelListener {
    private static final String TAG = "HomeFragment";
    private HomeViewModel homeViewModel;
    /**
     * Single shared instance handed out by getInstance; onDestroy clears it only when the
     * destroyed fragment is that instance, so a later call builds a fresh one.
     */
    private static HomeFragment homeFragment;
    /**
     * Page index compared with MainActivity.selectPage in onResume; only when they match does
     * resume reload the list and register for EventBus.
     */
    public static int FRAGMENT_CONFERENCE=3;
    private Activity mActivity;
    private MeetingRecordAdapter adapter;
    private  FragmentHomeBinding binding;
    private SwipeRefreshLayout swipeRefreshLayout;
    private  RecyclerView recordView;


    /**
     * Shared click handler for the three tiles, chosen by view id. The start tile refuses while
     * UserAppParams.isConference is set. Otherwise it disables itself before requesting a quick
     * conference, so repeated taps cannot send a second request; quickConferenceSuccess and
     * quickConferenceFail make it clickable again.
     */
    private  View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.addLayout:
                    ARouter.getInstance().build("/homemodule/ui/AddMeetingAct").navigation();
                    break;
                case R.id.startLayout:
                    if(UserAppParams.isConference){
                        ToastUtils.showToast(getContext(),"有正在进行的会议未结束");
                    }else {
                        binding.startLayout.setClickable(false);
                        homeViewModel.quickConference();
                    }
                    break;
                case R.id.appointLayout:
                    ARouter.getInstance().build("/homemodule/ui/AppointMeetingAct").withInt("type",1).navigation();
                    break;
            }
        }
    };

    /**
     * Creates the instance on first call and returns that same instance on later calls until it is
     * destroyed.
     */
    public static HomeFragment getInstance() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        return homeFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (homeFragment == this) {
            homeFragment = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the ViewModel owner, lifecycle owner, adapter and UI-thread posts; the cast
        // assumes the host context is an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding= FragmentHomeBinding.inflate(inflater);
        // Scoped to the activity, so the same HomeViewModel and its pending requests outlive this
        // view; viewListener is reassigned on every view creation so callbacks reach the current
        // fragment.
        homeViewModel= new ViewModelProvider((ViewModelStoreOwner)mActivity).get(HomeViewModel.class);
        binding.setRecord(homeViewModel);
        homeViewModel.viewListener=this;
        binding.setLifecycleOwner((LifecycleOwner) mActivity);
        // Both helpers read binding, so they must run after inflation.
        initBarHeight();
        initView();
        HistoryFloatButton.addButton(mActivity, (RelativeLayout) binding.getRoot(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/usermodule/ui/UserMeetingHistoryAct")
                        .navigation();
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(MainActivity.selectPage == FRAGMENT_CONFERENCE){
            if(homeViewModel!=null){
                homeViewModel.conferenceList();
            }
            // Guarded because EventBus throws when the same subscriber is registered twice.
            if (!EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // With show/hide transactions onPause is not called, so visibility changes also toggle the
        // subscription.
        if(hidden){
            EventBus.getDefault().unregister(this);
            LogUtil.logDebug(TAG,"onHiddenChanged: EventBus 注销");
        }else {
            if (!EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().register(this);
            }
        }
    }

    private void initView(){
        binding.startLayout.setOnClickListener(listener);
        binding.addLayout.setOnClickListener(listener);
        binding.appointLayout.setOnClickListener(listener);
        // Starts with no data; updateConferenceList fills it, and the empty view set below is
        // shown while it holds no items.
        adapter=new MeetingRecordAdapter(null,mActivity);
        View recordLayout=binding.recordLayout;
        swipeRefreshLayout=recordLayout.findViewById(R.id.swiperefreshlayout);
        // Pull-to-refresh reloads through conferenceList; the spinner stops in
        // updateConferenceList, conferenceListenerError or conferenceListenerFail.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);//显示内部的刷新等待状态
                homeViewModel.conferenceList();
            }
        });
        recordView=recordLayout.findViewById(R.id.recycleview);
        recordView.setLayoutManager(new LinearLayoutManager(mActivity));
        recordView.setAdapter(adapter);
        adapter.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_record_empty,null));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Data mixes header rows, which carry only a group time and are ignored on tap,
                // with item rows whose object is a ConferenceInfo passed to the detail screen.
                SectionRecordEntity sectionRecordEntity = (SectionRecordEntity) adapter.getData().get(position);
                if (!sectionRecordEntity.isHeader()) {
                    ConferenceInfo conferenceInfo = (ConferenceInfo) sectionRecordEntity.getObject();
                    ARouter.getInstance().build("/homemodule/ui/MeetingDetail")
                            .withSerializable("conferenceInfo", conferenceInfo)
                            .navigation();
                }
            }
        });
    }

    private void initBarHeight() {
        int statusBarHeight = DensityUtils.getStatusBarHeight(mActivity);
        // Pushes the user header below the status bar by a top margin equal to the status bar's
        // height; the cast requires homeUserLayout to sit in a LinearLayout.
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) binding.homeUserLayout.getLayoutParams();
        layoutParams.setMargins(0,statusBarHeight,0,0);
        binding.homeUserLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void updateConferenceList(List<SectionRecordEntity> list) {
       // Replaces the whole list: clear, add, then a full redraw. Posting to the UI thread lets
       // callers use any thread; when already on it, the runnable runs at once.
       mActivity.runOnUiThread(new Runnable() {
           @Override
           public void run() {
               swipeRefreshLayout.setRefreshing(false);
               adapter.getData().clear();
               adapter.addData(list);
               adapter.notifyDataSetChanged();
           }
       });
    }

    @Override
    public void conferenceListenerError(String message) {
        swipeRefreshLayout.setRefreshing(false);
        ToastUtils.showToast(mActivity,message);
    }

    @Override
    public void conferenceListenerFail(String message) {
        swipeRefreshLayout.setRefreshing(false);
        ToastUtils.showToast(mActivity,message);
    }

    /**
     * Conference created by the last successful quick start; receiveConferenceMessage reads its
     * code when the join is confirmed.
     */
    ConferenceInfo quickConfInfo;
    @Override
    public void quickConferenceSuccess(ConferenceInfo quickInfo) {
        LogUtil.logDebug(TAG, "quickConference: " + quickInfo.toString());
        quickConfInfo=quickInfo;
        // Join packet for the new conference id, with join type 0; the password is attached only
        // when the conference requires one.
        ConferenceInfoPacket packet = new ConferenceInfoPacket(quickInfo.getCf_id(),getActivity());
        //组装packet
        packet.setJoinType((byte) 0);
        if (quickInfo.isCf_need_password()) {
            packet.setPwd(quickInfo.getCf_password());
        }
        //判断服务器是否连接，  服务器连接直接发送，服务器未连接不发送，增加提示
        if (SocketManager.getInstance().isConnected()) {
            SocketManager.getInstance().sendPacket(packet);
        } else {
            ToastUtils.showToast(getContext(), "请检查网络");
        }
        // Re-enabled whether or not the packet was sent, so the tile can be tapped again after the
        // no-connection toast.
        binding.startLayout.setClickable(true);
    }

    @Override
    public void quickConferenceFail(String message) {
        binding.startLayout.setClickable(true);
        ToastUtils.showToast(getContext(),message);
    }

    /**
     * Runs on an EventBus background thread, and priority 300 orders it ahead of lower-priority
     * Packet subscribers in the same thread mode. On the Conference channel, a reply with subtype1
     * 1 and subtype2 ConferenceAdd opens the conference screen. It passes the stored camera and
     * microphone choices, both defaulting to true, and the code from quickConfInfo. On the
     * Operation channel, subtype2 values 6 to 11 are only logged, and any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC,priority = 300)
    public void receiveConferenceMessage(Packet packet) {
        //处理会议中的各种类型，
        if (packet.getSocketMsgType() == MessageChannel.Conference) {
            //会议类型消息
            ConferenceControlPacket controlPacket=new ConferenceControlPacket(packet);
            if(packet.getSubType1()==1&&controlPacket.getSocketMsgSubType2()== ConferenceEventType.ConferenceAdd) {
                //进入会议
                //读取进入会议时使用摄像头和麦克风的状态
                boolean camera= (boolean) SPUtils.getUserInfo(getActivity(),"camera",true);
                boolean microphone= (boolean) SPUtils.getUserInfo(getActivity(),"micro",true);
                ConferenceInfoPacket addPacket = new ConferenceInfoPacket(controlPacket);
                LogUtil.logInfoWithCaller(String.valueOf(addPacket.isLocked()));
                ARouter.getInstance().build("/videomoudel/ui/ConferenceActivity")
                        .withBoolean("voiced",microphone)
                        .withBoolean("camera",camera)
                        .withInt("viewType",3)
                        .withString("confCode", quickConfInfo.getCf_code())
                        .withSerializable("addPacket",addPacket)
                        .navigation();
            }
        } else if (packet.getSocketMsgType() == MessageChannel.Operation) {
            //操作类型消息
            switch (packet.getSubType2()) {
                case 6:
                    LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 6-会议不存在");
                    break;
                case 7:
                    LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 7-会议需要密码");
                    break;
                case 8:
                    LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 8-会议密码错误");
                    break;
                case 9:
                    LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 9-会议已锁定，无权限执行此操作");
                    break;
                case 10:
                    LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 10-已被会议踢出，无法重新进入，请联系主持人邀请");
                    break;
                case 11:
                    LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 11-会议已结束");
                    break;
            }
        }
    }
}
