/*
 * Contacts tab screen. onCreateView takes an activity-scoped DashboardViewModel, registers itself
 * as its ContactUpdateListener and as an EventBus subscriber, then initView builds the list with
 * the header rows and starts a local query. onResume and onHiddenChanged trigger a fresh request
 * while the tab is visible. Lists and badge counts come back through the listener methods and are
 * posted to a Handler before touching the adapter, because the EventBus subscriber runs on a
 * background thread. Sidebar letters jump to rows through contactsIndex with a two-phase scroll,
 * and row taps open other screens through ARouter paths.
 */
package com.fenvetro.hefumeeting.ui.dashboard;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.listener.TitleBarListener;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.hefumeeting.R;
import com.fenvetro.hefumeeting.contacts.action.ContactActionListener;
import com.fenvetro.hefumeeting.contacts.update.ContactUpdateListener;
import com.fenvetro.hefumeeting.adapter.ContactAdapter;
import com.fenvetro.hefumeeting.adapter.ContactItemCallBack;
import com.fenvetro.hefumeeting.databinding.FragmentDashboardBinding;
import com.fenvetro.hefumeeting.ui.MainActivity;
import com.fenvetro.httpmodule.message.type.MessageCategory;
import com.fenvetro.httpmodule.message.type.MessageChannel;
import com.fenvetro.httpmodule.packet.ContactBasePacket;
import com.fenvetro.httpmodule.packet.Packet;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description：通讯录主页面
 */
public class DashboardFragment extends Fragment implements ContactUpdateListener, ContactActionListener {

    private static final String TAG = "DashboardFragment";
    private FragmentDashboardBinding binding;
    /**
     * Compared with MainActivity.selectPage to decide whether this tab is the one showing.
     */
    public static int FRAGMENT_CONTACTS = 2;

    /**
     * mShouldScroll and mToPosition carry the second phase of a jump whose target row was below
     * the screen; the scroll listener finishes it once scrolling stops.
     */
    private boolean mShouldScroll;
    private int mToPosition;

    private DashboardViewModel dashboardViewModel;
    private ContactAdapter adapter;
    private static DashboardFragment dashboardFragment;

    Handler handler = null;

    private boolean isUpdateView = true;

    /**
     * Returns the instance stored in the static field after the first call; the public constructor
     * can still create further instances.
     */
    public static DashboardFragment getInstance() {
        if (dashboardFragment == null) {
            dashboardFragment = new DashboardFragment();
        }
        return dashboardFragment;
    }

    public DashboardFragment() {
        LogUtil.logInfoWithCaller("DashboardFragment()");
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Scoping to the activity keeps the ViewModel, with its contactsIndex and request count,
        // alive across recreations of this fragment's view.
        dashboardViewModel =
                new ViewModelProvider(getActivity()).get(DashboardViewModel.class);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard, container, false);
        dashboardViewModel.setListener(this);

        // EventBus throws if the same subscriber registers twice, so every register call here is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Created in onCreateView, which runs on the main thread, so posted adapter updates run
        // there too. It is nulled in onDestroy, and the null checks then drop any late update.
        handler = new Handler();

        initView();
        return binding.getRoot();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The request only goes out when the contacts tab is the selected page.
        if (MainActivity.selectPage==FRAGMENT_CONTACTS) {
            //请求
            dashboardViewModel.request();

            if (!EventBus.getDefault().isRegistered(this)) {
                // 注册
                EventBus.getDefault().register(this);
            }
        }
    }

    /**
     * 每次显示
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each show reloads, since the lists that arrived while hidden were dropped.
        if (!hidden) {
            //请求
            dashboardViewModel.request();
            if (!EventBus.getDefault().isRegistered(this)) {
                // 注册
                EventBus.getDefault().register(this);
            }
        }
        // While hidden, updateContactsView ignores incoming lists.
        isUpdateView = !hidden;
    }


    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 通讯录消息通知
     */
    @Subscribe(threadMode = ThreadMode.ASYNC, priority = 200)
    public void requestCountEventBus(Packet packet) {
        if (packet.getChannel() == MessageChannel.Contacts) {
            ContactBasePacket contactBasePacket = new ContactBasePacket(packet);
            if (contactBasePacket.getCategory() == MessageCategory.Control) {
                switch (contactBasePacket.getContactType()) {
                    case ContactsNewRequest:
                        //收到好友请求
                        LogUtil.logDebug(TAG, "EventBus:通讯录-收到好友请求: " + contactBasePacket.getContent());
                        // The count is only reloaded once the adapter holds rows; the answer comes
                        // back through requestRequestCount in the ViewModel.
                        if (adapter.getData().size() >= 1) {
                            dashboardViewModel.getRequestCount();
                        }
                        break;
                }
            }
        }
    }


    private void initView() {
        binding.fragTitleLayout.setTitleOnClickListener(new TitleBarListener() {
            @Override
            public void titleBackListener(View v) {
            }

            @Override
            public void titleRightTextListener(View v) {
            }

            @Override
            public void titleRightSecondFirstListener(View v) {
            }

            @Override
            public void titleRightImageFirstListener(View v) {
                ARouter.getInstance().build("/contactmodule/ui/AddContactActivity").navigation();
            }
        });

        //LinearLayoutManager是RecyclerView必须的布局管理器，它派生自LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        //调用RecyclerView的setLayoutManager()方法来设置布局管理器
        binding.mailRecycle.setLayoutManager(layoutManager);
        adapter = new ContactAdapter(new ContactItemCallBack(), this);
        binding.mailRecycle.setAdapter(adapter);
        binding.mailRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The first phase, smoothScrollToPosition, only brings the target into view. When
                // scrolling goes idle, a second call aligns it to the top.
                if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mShouldScroll = false;
                    smoothMoveToPosition(recyclerView, mToPosition);
                }
            }
        });
        // Header rows appear at once, before any query returns.
        adapter.setData(dashboardViewModel.getHeadList());

        //设置抬头字母监听器
        binding.sidebar.setOnStrSelectCallBack((d, s) -> {
            if (dashboardViewModel.contactsIndex != null) {
                // Null when no contact is filed under the tapped letter, and the tap is then
                // ignored.
                Integer position = dashboardViewModel.contactsIndex.get(s);
                if (position != null) {
                    smoothMoveToPosition(binding.mailRecycle, position);
                }
            }
        });

        //查询本地通讯录
        dashboardViewModel.query();

    }

    /**
     * Example: with rows 5 to 12 visible, target 8 gives movePosition 3, and the list scrolls by
     * child 3's top so row 8 reaches the top. Target 20 is past row 12, so the list scrolls until
     * row 20 shows, then the idle callback calls this again to align it.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // 如果跳转位置firstItem 之前(与当前所在页面不在同一屏)，使用smoothScrollToPosition
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 跳转位置在firstItem 之后，lastItem 之间（跳转位置在当前屏幕），smoothScrollBy来滑动到指定位置
            int movePosition = position - firstItem;
            // Guards getChildAt against an index outside the children currently attached.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 如果要跳转的位置在lastItem 之后，则先使用smoothScrollToPosition 将要跳转的位置滚动到可见位置
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    @Override
    public void searchContacts(String s) {
        ARouter.getInstance().build("/contactmodule/ui/SearchActivity").withString("key", s).navigation();
    }

    @Override
    public void toGroupContacts() {
        ARouter.getInstance().build("/contactmodule/ui/ContactGroupActivity").navigation();
    }

    @Override
    public void toRequestContacts() {
        // The tapped row's count is cleared, so a rebuilt list shows none until the count changes.
        dashboardViewModel.requestRequestCount(0);
        ARouter.getInstance().build("/contactmodule/ui/RequestActivity").navigation();
    }

    @Override
    public void toContactDetail(TContact item) {
        ARouter.getInstance().build("/contactmodule/ui/ContactDetailActivity")
                .withSerializable("contact", item)
                .withBoolean("isContact", true)
                .navigation();
    }

    /**********************************************界面更新********************************************/
    @Override
    public void updateRequestCountView(String requestCount) {
        LogUtil.logVerbose(TAG, " 通讯录-好友请求更新" + requestCount);
        // Row 1 is the friend-request header built by getHeadList. Both the size and the viewType
        // are checked before its remark is overwritten.
        if (adapter.getData().size() >= 2) {
            // -2：好友申请条目
            if (adapter.getData().get(1).viewType == -2) {
                adapter.getData().get(1).setRemarks(requestCount);
                // The remark is set on the row first, and only the redraw of row 1 is posted to
                // the main thread.
                if (handler!=null) handler.post(() -> adapter.notifyItemChanged(1));
            }
        }
    }

    @Override
    public void updateContactsView(List<TContact> list) {
        // Lists are dropped when the activity is gone or finishing, or while the tab is hidden.
        if (getActivity() == null || getActivity().isFinishing() || !isUpdateView) {
            return;
        }

        LogUtil.logVerbose(TAG, "updateContactsView:" + "通讯录 更新");
        if (handler!=null)handler.post(() -> adapter.submitList(list));
    }

    @Override
    public void updateContactsFail(String msg) {
        LogUtil.logWarn(TAG, msg);
    }

    @Override
    public void updateContactsError() {
        LogUtil.logWarn(TAG, "通讯录 - 请求失败！！！");
    }
}
