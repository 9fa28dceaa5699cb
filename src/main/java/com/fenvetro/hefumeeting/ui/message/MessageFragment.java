/*
 * Shows the chat list on the main message tab and reacts to session events. A shared
 * MessageViewModel loads the list, user info and the system notification, and reports back through
 * the MessageListener methods here. Those methods post their UI work to the fragment's Handler,
 * and the adapter receives each new list. Tapping a row loads the contact or group first and then
 * routes to a chat screen; an entry whose details come back empty is deleted. EventBus packets
 * drive the network-error banner and forced logout, and close() tears the signed-in session down.
 */
package com.fenvetro.hefumeeting.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.ActivityStack;
import com.fenvetro.basemodule.log.DensityUtils;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.room.callback.ContactListener;
import com.fenvetro.databasemodule.room.callback.GroupListener;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.entity.TMessageItem;
import com.fenvetro.databasemodule.room.manager.GroupChatMessageRepo;
import com.fenvetro.databasemodule.room.manager.MessageListRepo;
import com.fenvetro.databasemodule.room.manager.PrivateChatManager;
import com.fenvetro.databasemodule.room.utils.HFRoomDatabase;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.filemodule.jpush.JPushHelper;
import com.fenvetro.hefumeeting.R;
import com.fenvetro.hefumeeting.contacts.action.MessageListener;
import com.fenvetro.hefumeeting.adapter.MessageAdapter;
import com.fenvetro.hefumeeting.adapter.MessageItemCallBack;
import com.fenvetro.hefumeeting.databinding.FragmentMessageBinding;
import com.fenvetro.hefumeeting.services.AppTcpService;
import com.fenvetro.hefumeeting.ui.MainActivity;
import com.fenvetro.hefumeeting.util.ServiceUtils;
import com.fenvetro.httpmodule.api.ContactSyncManager;
import com.fenvetro.httpmodule.api.DetailLoader;
import com.fenvetro.httpmodule.api.NetworkUtils;
import com.fenvetro.httpmodule.core.SocketManager;
import com.fenvetro.httpmodule.packet.Packet;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements MessageListener so the view model can call back into the view, and
 * MessageClickListener so the adapter can report row taps.
 */
public class MessageFragment extends Fragment implements MessageListener, MessageAdapter.MessageClickListener {
    private static final String TAG = "MessageFragment";
    private MessageViewModel messageViewModel;
    private FragmentMessageBinding binding;
    /**
     * Compared with MainActivity.selectPage in onResume to tell whether this tab is the one
     * showing.
     */
    public static int FRAGMENT_MESSAGE = 1;
    /**
     * Cached instance returned by getInstance(); it outlives view recreation because it is static.
     */
    private static MessageFragment messageFragment;
    private Activity mActivity;
    /**
     * Stays true until onResume runs with this tab selected; until then onHiddenChanged never
     * refetches the system notification.
     */
    private boolean isFirstStartSysNotic=true;
    /**
     * Built with the no-argument constructor in onCreateView, so it posts to the main thread's
     * looper. It is nulled in onDestroy so that every callback guarded by a null check stops
     * posting.
     */
    Handler handler = null;
    /**
     * Unread count last written into the title, so that repeated list updates with the same count
     * leave the title alone.
     */
    private int markCount;
    /**
     * Created with the fragment rather than the view, so the same adapter and its list survive
     * view recreation.
     */
    private MessageAdapter adapter = new MessageAdapter(new MessageItemCallBack());
    /**
     * Never assigned here; receives the unread count when it is non-null.
     */
    public MainActivity.MessageCountListener listener;

    public static MessageFragment getInstance() {
        // Lazy and unsynchronized, so it must only be called from one thread.
        if (messageFragment == null) {
            messageFragment = new MessageFragment();
        }
        // 使用已经存在的实例
        return messageFragment;
    }


    public MessageFragment() {
        // Routes the adapter's row taps to onClickMessageItemViewEvent.
        adapter.viewListener = this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the callbacks and close() can still reach the activity, and each use checks it
        // for null.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_message, container, false);
        // A new view shows the plain title, so no count is marked on it yet.
        markCount = 0;
        initBarHeight(binding.messageLayout);
        LogUtil.logDebug(TAG, "onCreate");
        // Scoped to the activity, so the view model survives view recreation; setViewListener
        // re-points its callbacks at this fragment.
        messageViewModel = new ViewModelProvider(getActivity()).get(MessageViewModel.class);
        messageViewModel.setViewListener(this);
        initView();
        // The handler persists across view recreation and is only rebuilt after onDestroy has
        // nulled it.
        if (handler == null) {
            handler = new Handler();
        }
        messageViewModel.updateUserInfo();
        // onCreateView can run several times for one instance, while unregister happens only in
        // onDestroy. EventBus throws if a subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return binding.getRoot();
    }




    @Override
    public void onResume() {
        super.onResume();
        // Only while this tab is selected does it clear the JPush and system tray notifications,
        // refresh the system notification and push the cached unread count.
        if (MainActivity.selectPage == FRAGMENT_MESSAGE) {
            JPushInterface.clearAllNotifications(getActivity());
            ((android.app.NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            isFirstStartSysNotic = false;
            messageViewModel.getSystemNotification();
            // unReadCount is a boxed value that stays null until the view model has computed it.
            if (messageViewModel.unReadCount != null && listener != null) {
                listener.updateMessageCount(messageViewModel.unReadCount);
            }
        }
    }




    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The else branch also runs when the fragment is shown before any onResume on this tab.
        // For example, hidden=false with isFirstStartSysNotic=true only collapses the plus menu.
        if (!hidden && !isFirstStartSysNotic) {//不隐藏
            messageViewModel.getSystemNotification();
        } else {
            // binding is null if this fragment never created its view.
            if (binding != null) {
                if (binding.addViewLayout.getVisibility() == View.VISIBLE) {
                    binding.addViewLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending post, so queued UI updates cannot touch the view
            // after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        LogUtil.logInfoWithCaller("unRegister");
        EventBus.getDefault().unregister(this);
    }

    private void initBarHeight(ConstraintLayout messageLayout) {
        int statusBarHeight = DensityUtils.getStatusBarHeight(getContext());
        // The cast requires messageLayout's parent to be a FrameLayout; any other parent throws
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) messageLayout.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        messageLayout.setLayoutParams(layoutParams);
    }


    private void initView() {
        // Opens search with an empty key.
        binding.slSearch.searchEditText.setOnClickListener(view ->
                ARouter.getInstance().build("/contactmodule/ui/SearchActivity")
                        .withString("key", "")
                        .navigation()
        );
        //加号布局显示时，触摸收起
        binding.view21.setOnTouchListener((v, event) -> {
            // Returning true consumes the touch that closed the menu, so it does not also reach
            // the views below; false lets normal handling continue.
            if (binding.addViewLayout.getVisibility() == View.VISIBLE) {
                binding.addViewLayout.setVisibility(View.GONE);
                return true;
            }
            return false;
        });

        //加号点击事件
        binding.imageView16.setOnClickListener(v -> {
            // Any state other than GONE, INVISIBLE included, counts as shown, so the next tap
            // hides the menu.
            if (binding.addViewLayout.getVisibility() == View.GONE) {
                binding.addViewLayout.setVisibility(View.VISIBLE);
            } else {
                binding.addViewLayout.setVisibility(View.GONE);
            }
        });

        //加号内部点击事件
        binding.button6.setOnClickListener(v -> {
            // The menu is collapsed before navigating so it is not left open when the user comes
            // back.
            binding.addViewLayout.setVisibility(View.GONE);
            ARouter.getInstance()
                    .build("/contactmodule/ui/ChoiceActivity")
                    .withInt("type", 1)
                    .navigation();
        });

        binding.button5.setOnClickListener(v -> {
            binding.addViewLayout.setVisibility(View.GONE);
            ARouter.getInstance()
                    .build("/contactmodule/ui/AddContactActivity")
                    .navigation();
        });

        //网络状态显示点击刷新
        binding.viewNetError.setOnClickListener(v -> messageViewModel.updateUserInfo());

        binding.messageRecycleview.setLayoutManager(new LinearLayoutManager(getContext()));

        SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, position) -> {
            // Row 0 gets no swipe menu and cannot be deleted, which matches
            // updateSysNotificationMessage writing the system notification into row 0.
            if (position > 0) {
                SwipeMenuItem menuItem = new SwipeMenuItem(getContext());
                menuItem.setText("删除")
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setWidth(DensityUtils.dp2px(getContext(), 62.0F))
                        .setBackgroundColor(Color.parseColor("#FF504E"))
                        .setTextColor(Color.parseColor("#FFFFFF"));
                rightMenu.addMenuItem(menuItem);
            }
        };
        binding.messageRecycleview.setSwipeMenuCreator(swipeMenuCreator);
        //侧滑删除
        binding.messageRecycleview.setOnItemMenuClickListener((menuBridge, position) -> {
            // The menu is closed first so the row does not stay swiped open while the delete runs.
            menuBridge.closeMenu();
            // The menu position indexes the adapter's list directly.
            TMessageItem item = adapter.getMessageList().get(position);
            if (item != null) {
                // Database deletes run on a plain background thread, off the main thread.
                new Thread(() -> {
                    long id = item.getId();
                    // type_id 2 deletes the messages by group id; any other value deletes private
                    // messages by contact id. The list entry is removed afterwards in either case.
                    if (item.getType_id() == 2) {
                        GroupChatMessageRepo.deleteGroupChatMessage(id);
                    } else {
                        PrivateChatManager.deleteMessagesByContact(id);
                    }
                    //不必判断系统消息（不可见）
                    MessageListRepo.removeMessageItem(item);
                }).start();
            }
        });

        binding.messageRecycleview.setAdapter(adapter);
        // The list is queried only after the adapter is attached to the RecyclerView.
        messageViewModel.queryMessageList();
    }


    /**
     * Delivered on the main thread. Priority 500 puts this subscriber ahead of lower-priority
     * Packet subscribers on the same delivery thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 500)
    public void receiveMessage(Packet packet) {
        LogUtil.logInfo(TAG, "fragment receive is alive:" + ServiceUtils.isServiceRunning(getContext(), AppTcpService.class.getName()));
        // Type 6 packets toggle the network banner: sub_type1 == 1 hides it, and any other value
        // shows it.
        if (packet.getMsgType() == (byte) 6) {
            if (packet.sub_type1 == 1) {
                updateNetworkViewState(View.GONE);
            } else {
                updateNetworkViewState(View.VISIBLE);
            }
        } else if (packet.getMsgType() == (byte) 5 && packet.getSubType1()==1) {
            // Sub type 4 always logs out, but shows a toast only when the body's first byte is 1
            // or 2; a null or empty body logs out silently. Sub type 5 only shows the toast.
            if (packet.getSubType2() == 4) {
                if (packet.body!=null && packet.body.length>0) {
                    if (packet.body[0] == 1) {
                        ToastUtils.showToast(getContext(), "请重新登录");
                    } else if (packet.body[0] == 2) {
                        ToastUtils.showToast(getContext(), "请重新登录");
                    }
                }
                // Session teardown runs before the activity stack is cleared, because close()
                // still needs mActivity.
                close();
                ActivityStack.getInstance().finishAll();
                ARouter.getInstance().build("/loginmodule/ui/VerificationActivity").navigation();
            } else if(packet.getSubType2() == 5){
                ToastUtils.showToast(getContext(), "请重新登录");
            }
        }
    }



    @Override
    public void onClickMessageItemViewEvent(TMessageItem item) {
        // id_type 1 opens a private chat, 3 opens the system notifications and 2 opens a group;
        // any other value is ignored.
        if (item.id_type == 1) {
            this.aRouterPrivateChat(item.id);
        } else if (item.id_type == 3) {
            this.aRouterSysNotification();
        } else if (item.id_type == 2) {
            DetailLoader.loadGroup(item.id, new GroupListener() {
                @Override
                public void onGroup(TGroup group) {
                    // With unread messages, the group's members are synced before the chat opens;
                    // otherwise the chat opens at once with viewType 2.
                    if (item.getUnReadCount() > 0) {
                        aRouterGroupChat(group);
                    } else {
                        ARouter.getInstance()
                                .build("/contactsmodule/ui/ChatActivity")
                                .withInt("viewType", 2)
                                .withSerializable("contactGroup", group)
                                .navigation();
                    }
                }

                @Override
                public void onEmpty() {
                    // Both guards are checked so the toast is skipped once the fragment is
                    // destroyed. The stale entry is still deleted, with type byte 2.
                    if (handler != null && mActivity != null) {
                        handler.post(this::showQueryError);
                    }
                    MessageListRepo.deleteMessageItem(item.id, (byte) 2);
                }

                private void showQueryError() {
                    ToastUtils.showToast(mActivity, "查询失败");
                }
            });
        }
    }

    /**
     * synchronized holds the lock only while the load is started, not while its callbacks run.
     */
    private synchronized void aRouterPrivateChat(long contactId) {
        DetailLoader.loadContact(contactId, new ContactListener() {
            @Override
            public void onContact(TContact contact) {
                // The contact's is_friend flag is passed on as isContact.
                ARouter.getInstance().build("/contactsmodule/ui/ChatActivity")
                        .withInt("viewType", 1)
                        .withSerializable("contact", contact)
                        .withBoolean("isContact", contact.is_friend)
                        .navigation();
            }

            @Override
            public void onEmpty() {
                if (handler != null && mActivity != null) {
                    handler.post(this::showQueryError);
                }
                // Type byte 1 marks a private-chat entry, matching the byte 2 used for groups.
                MessageListRepo.deleteMessageItem(contactId, (byte) 1);
            }

            private void showQueryError() {
                ToastUtils.showToast(mActivity, "查询失败");
            }
        });
    }

    private synchronized void aRouterGroupChat(TGroup group) {
        // Only onMembersSuccess opens the chat, and onSyncError and onSyncFailed post a toast. The
        // other callbacks do nothing.
        ContactSyncManager.getInstance().syncGroupMembers(group.getGroup_id(), new ContactSyncManager.SyncCallback() {
            @Override
            public void onGroupsSuccess() {

            }

            @Override
            public void onMembersSuccess() {
                ARouter.getInstance().build("/contactsmodule/ui/ChatActivity")
                        .withInt("viewType", 2)
                        .withSerializable("contactGroup", group)
                        .navigation();
            }

            @Override
            public void onSyncSuccess() {

            }

            @Override
            public void onSyncError() {
                if (handler != null && mActivity != null) {
                    handler.post(this::showQueryFailedInError);
                }
            }

            private void showQueryFailedInError() {
                ToastUtils.showToast(mActivity, "查询失败");
            }

            @Override
            public void onSyncFailed() {
                if (handler != null && mActivity != null) {
                    handler.post(this::showQueryFailedInFailed);
                }
            }

            private void showQueryFailedInFailed() {
                ToastUtils.showToast(mActivity, "查询失败");
            }

            @Override
            public void onSyncComplete() {

            }
        });
    }


    private void aRouterSysNotification() {
        ARouter.getInstance()
                .build("/contactsmodule/ui/SysNotificationMessageActivity")
                .withSerializable("notifications",(Serializable) messageViewModel.getNotificationMessage())
                .navigation();
    }

    @Override
    public void updateMessageListener(List<TMessageItem> tMessageItems) {
        LogUtil.logError(TAG, "updateMessageListener: 消息列表更新（其他页面引起数据变化，是否更新view ");
        // UI work is posted to the main handler, and skipped once the activity is finishing or the
        // handler has been cleared.
        if (handler != null && mActivity != null && !mActivity.isFinishing()) {
            handler.post(() -> {
                // Example: with markCount 0 and unread 3, the title becomes "消息(3)" and the
                // listener gets 3. A later 3 leaves both untouched. Then 0 resets the title to
                // "消息" without notifying the listener.
                if (messageViewModel.unReadCount != null && messageViewModel.unReadCount != markCount) {
                    markCount = messageViewModel.unReadCount;
                    if (messageViewModel.unReadCount != null && messageViewModel.unReadCount > 0) {
                        binding.textView59.setText(String.format("消息(%d)", messageViewModel.unReadCount));
                        if (listener != null) {
                            listener.updateMessageCount(messageViewModel.unReadCount);
                        }
                    } else {
                        binding.textView59.setText("消息");
                    }
                }
                // The adapter list is replaced on every call, even when the count did not change.
                adapter.setMessageList(tMessageItems);
            });
        }

    }

    @Override
    public void updateSysNotificationMessage(String content) {
        if (adapter != null) {
            List<TMessageItem> messageItemList = adapter.getMessageList();
            if (messageItemList != null && !messageItemList.isEmpty()) {
                // Row 0 is assumed to be the system notification. Its item is edited in place and
                // only that row is redrawn, on the calling thread rather than through the handler.
                messageItemList.get(0).setMessageContent(content);
                adapter.notifyItemChanged(0);
            }
        }
    }

    @Override
    public void userOnLineSuccess() {
        LogUtil.logWarn(TAG, "用户信息更新成功");
        init();
    }

    @Override
    public void userOnLineError() {//网络异常
        // The retry runs only when the network is up and the view model's attempt counter is below
        // 4: a counter of 3 retries, 4 does not. The banner is shown either way.
        if (NetworkUtils.isNetworkAvailable() && messageViewModel.updateUserInfoTimes.get() < 4) {
            messageViewModel.updateUserInfo();
        }
        if (handler != null) {
            handler.post(() -> updateNetworkViewState(View.VISIBLE));
        }
    }



    private void updateNetworkViewState(int visibility) {
        // Skips setVisibility when the state is already the requested one.
        if (binding.viewNetError.getVisibility() != visibility) {
            binding.viewNetError.setVisibility(visibility);
        }
    }

    @Override
    public void userOnLineFail(String msg) {
        if (handler != null) {
            // The same logout sequence as the sub type 4 packet, without a toast; msg is only
            // logged.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    close();
                    ActivityStack.getInstance().finishAll();
                    ARouter.getInstance().build("/loginmodule/ui/VerificationActivity").navigation();
                    LogUtil.logInfo(TAG, "更新用户信息失败 ----> login" + msg);
                }
            });
        }
    }


    /**
     * Called from userOnLineSuccess but does nothing.
     */
    public void init() {

    }

    /**
     * Needs mActivity to be set; it is called only after the view has been created. The blank
     * device token is uploaded first, by a view model of its own (the shared one has sent the
     * login's token and sends none again), while the login token still signs the request. Push,
     * the TCP service, the socket and the database are shut down before the user data is cleared.
     */
    public void close() {
        UserAppParams.setDevice_token(" ");
        new MessageViewModel().uploadDeviceTypeToken();
        // Uses getActivity() while the other steps use the cached mActivity; the two can differ
        // once the fragment is detached.
        JPushHelper.unregisterPush(getActivity());
        Intent intent = new Intent(mActivity, AppTcpService.class);
        // The explicit intent stops AppTcpService, and the socket is then disconnected directly.
        mActivity.stopService(intent);
        SocketManager.getInstance().disconnect();
        HFRoomDatabase.closeDatabase();
        UserAppParams.clear();
        SPUtils.clearUserInfo(mActivity);
    }
}
