/*
 * Shows pending and handled friend requests in one list, and opens the matching detail screen for
 * a tapped request. The list is fetched on every onResume, and again when an EventBus packet
 * reports a new contact or request. That fetch is observed on an IO thread, so the rebuilt list is
 * posted to the main thread through handler. Tapping an item fetches the user's detail and routes
 * on whether the user exists, whether they are already a contact, and the request's invitation
 * state. Every subscription goes into disposables, which onDestroy disposes along with
 * unregistering from EventBus and clearing handler.
 */
package com.fenvetro.contactsmodule.ui;

import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.commonmodule.bean.ContactRequest;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.contactsmodule.adapter.ContactRqueatAdapter;
import com.fenvetro.databasemodule.bean.ContactState;
import com.fenvetro.databasemodule.room.manager.HeadPortraitManager;
import com.fenvetro.httpmodule.packet.ContactBasePacket;
import com.fenvetro.httpmodule.packet.Packet;
import com.fenvetro.httpmodule.message.type.MessageCategory;
import com.fenvetro.httpmodule.message.type.ContactEventType;
import com.fenvetro.httpmodule.message.type.MessageChannel;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新的朋友（好友请求列表）
 */
public class ContactRequestActivity extends BaseActivity {

    private final static String TAG="ContactRequestActivity";
    private ContactRqueatAdapter adapter;

    /**
     * Created during construction on the main thread, so runnables posted here run on the main
     * thread; updateView uses it to reach the adapter from the IO thread.
     */
    Handler handler = new Handler();

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_request);

        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches each time the activity comes to the foreground, including when it returns from
        // a detail screen it opened.
        initData();
    }

    private void initView(){
        RecyclerView recycleview = findViewById(R.id.recycleview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycleview.setLayoutManager(manager);
        // The adapter starts with no data, and the first fetch fills it. A tap starts a detail
        // lookup for that request.
        adapter = new ContactRqueatAdapter(null, new ContactRqueatAdapter.RequestListener() {
            @Override
            public void handleRequest(ContactRequest request, int position) {
                getContactDetail(request);
            }
        });
        adapter.setActivity(this);
        recycleview.setAdapter(adapter);
    }

    /**
     * Runs on the main thread; priority 1 puts it ahead of default-priority subscribers for the
     * same event type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void receiveContactEventBus(Packet socketPacket){
        LogUtil.logDebug(TAG,"EventBus:好友请求列表 ");
        // Only Contacts-channel packets of category Control with event ContactsNewContact or
        // ContactsNewRequest trigger a reload; every other packet is ignored.
        if(MessageChannel.Contacts==socketPacket.getSocketMsgType()){
            ContactBasePacket contactSocketPacket = new ContactBasePacket(socketPacket);
            if(MessageCategory.Control==contactSocketPacket.getSocketMsgSubType1()
            &&(ContactEventType.ContactsNewContact == contactSocketPacket.getSocketMsgSubType2()
            ||ContactEventType.ContactsNewRequest == contactSocketPacket.getSocketMsgSubType2()))  {
                getContactRequest();
            }

        }

    }

    private void initData(){

        getContactRequest();
    }

    /**
     * 获取好友请求列表
     */
    private void getContactRequest(){
        // Observed on an IO thread, so handleContactRequests never touches views directly and
        // hands its list to updateView instead.
        disposables.add(RetrofitManager.getmInstance().getContactRequest("contact/user/request/list").subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeWith( new DisposableObserver<ResponseResult>() {
                    @Override
                    public void onNext(ResponseResult responseResult) {
                        handleContactRequests(responseResult);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                    public void handleContactRequests(ResponseResult<List<ContactRequest>> responseResult){
                        // A non-200 code, an error or null data leaves the current list unchanged,
                        // while an empty data list clears it.
                        if(responseResult.getCode()==200){
                            if (responseResult.getData()!=null){

                                List<ContactRequest> needAcceptedRequest = new ArrayList<>();
                                List<ContactRequest> alreadyAcceptedOrRefusedRequest = new ArrayList<>();
                                for (ContactRequest request:
                                        responseResult.getData()) {
                                    // The local head portrait path is resolved for each request
                                    // before the list is shown.
                                    request.headPortraitPath=HeadPortraitManager.resolveHeadPortraitPath(request.getUser_img());
                                    // Invitation state 0 marks a request still awaiting a reply;
                                    // any other state counts as handled.
                                    if (request.getInvitation_state() == 0) {
                                        needAcceptedRequest.add(request);
                                    }else{
                                        alreadyAcceptedOrRefusedRequest.add(request);
                                    }
                                }

                                // Each non-empty group is preceded by a ContactRequest(1) entry.
                                // Two pending requests and one handled request give [marker, p1,
                                // p2, marker, h1], five items, and an empty group gets no marker.
                                List<ContactRequest> list = new ArrayList<>();
                                if(needAcceptedRequest.size()>0){

                                    list.add(new ContactRequest(1));
                                    list.addAll(needAcceptedRequest);
                                }
                                if(alreadyAcceptedOrRefusedRequest.size()>0){
                                    list.add(new ContactRequest(1));
                                    list.addAll(alreadyAcceptedOrRefusedRequest);
                                }
                                updateView(list);
                            }
                        }
                    }
                }));
    }

    private void updateView(List<ContactRequest> requests){
        // Posted to handler because this method is called from the IO thread; onDestroy removes
        // any post that has not run yet.
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.setDataList(requests);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Looks up the tapped user's current state and passes it, with the request, to clickEvent. It
     * is observed on the main thread because clickEvent shows toasts and navigates.
     */
    private void getContactDetail(ContactRequest request){

        String url="contact/user/detail/"+request.getUser_id();
        disposables.add(RetrofitManager.getmInstance().getContactDetail(url)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseResult>() {
                    @Override
                    public void onNext(ResponseResult responseResult) {

                        handleDetail(responseResult);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(ContactRequestActivity.this,"请检查网络！");
                    }

                    public void handleDetail(ResponseResult<ContactState> responseResult){
                        if(responseResult.getCode()==200){
                            clickEvent(request,responseResult.getData());
                        }else{
                            ToastUtils.showToast(ContactRequestActivity.this,responseResult.getMessage());
                        }
                    }
                }));
    }

    /**
     * Routes on the fetched state. A missing user gets a toast, and an existing contact opens
     * ContactDetailActivity with isContact true. A pending request opens RequestDetailActivity
     * with the invitation. A handled request opens ContactDetailActivity with isContact true only
     * for invitation state 1.
     */
    private void clickEvent(ContactRequest request, ContactState contactState){
        if(contactState.exists){
            if(contactState.in_contact){//是好友
                ARouter.getInstance()
                        .build("/contactmodule/ui/ContactDetailActivity")
                        .withSerializable("contact", contactState.info)
                        .withBoolean("isContact", true)
                        .navigation();
            }else{//申请详情
                if(request.getInvitation_state() ==0){//未处理的申请
                    ARouter.getInstance()
                            .build("/contactmodule/ui/RequestDetailActivity")
                            .withSerializable("invitation",request)
                            .withSerializable("contact", contactState.info)
                            .withBoolean("isContact",false)
                            .navigation();
                }else{//已处理的申请
                    ARouter.getInstance()
                            .build("/contactmodule/ui/ContactDetailActivity")
                            .withSerializable("contact",contactState.info)
                            .withBoolean("isContact",request.getInvitation_state()==1)
                            .navigation();
                }

            }
        }else{
            ToastUtils.showToast(this,"该用户不存在！");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops packets from starting new fetches, dispose cancels fetches still in
        // flight, and clearing handler drops any list update not yet run.
        EventBus.getDefault().unregister(this);
        disposables.dispose();
        handler.removeCallbacksAndMessages(null);
    }
}
