/*
 * Shows the signed-in user's profile page: name, phone and head portrait from UserAppParams, with
 * rows that open other screens through ARouter paths and a button that logs out. The view is built
 * in onCreateView (status-bar offset first, then click listeners) and filled in onResume only
 * while MainActivity reports this page as selected. Logging out tears things down in order: push
 * token, event subscription, activity, TCP service, socket, push registration, stored user data,
 * database and in-memory user state. Then it opens the verification screen.
 */
package com.fenvetro.hefumeeting.ui.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.DensityUtils;
import com.fenvetro.databasemodule.room.callback.StringListener;
import com.fenvetro.databasemodule.room.manager.HeadPortraitManager;
import com.fenvetro.databasemodule.room.utils.HFRoomDatabase;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.filemodule.jpush.JPushHelper;
import com.fenvetro.hefumeeting.databinding.FragmentNotificationsBinding;
import com.fenvetro.hefumeeting.services.AppTcpService;
import com.fenvetro.hefumeeting.ui.MainActivity;
import com.fenvetro.hefumeeting.ui.message.MessageFragment;
import com.fenvetro.hefumeeting.ui.message.MessageViewModel;
import com.fenvetro.httpmodule.core.SocketManager;

import org.greenrobot.eventbus.EventBus;

public class NotificationsFragment extends Fragment {

    FragmentNotificationsBinding binding;
    private NotificationsViewModel notificationsViewModel;
    /**
     * Single shared instance handed out by getInstance; no code in this class clears it once set.
     */
    private static NotificationsFragment myFragment = null;
    /**
     * Page index compared with MainActivity.selectPage in onResume; it must equal the index
     * MainActivity uses for this page.
     */
    public static int FRAGMENT_MY = 4;
    private Handler handler = new Handler();

    /**
     * Creates the fragment on the first call and returns that same object afterwards, so all
     * callers share one fragment and its fields.
     */
    public static NotificationsFragment getInstance() {
        if (myFragment == null) {
            myFragment = new NotificationsFragment();
        }

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the activity, so this fragment gets the same NotificationsViewModel as any
        // other fragment of that activity that asks for it.
        notificationsViewModel =
                new ViewModelProvider(getActivity()).get(NotificationsViewModel.class);

        binding = FragmentNotificationsBinding.inflate(inflater);

        // Must run after inflation, since it reads the binding's title view.
        initBarHeight();

        initView();

        return binding.getRoot();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes only when this tab is the selected page, so a resume while another tab is
        // showing leaves the earlier text in place.
        if (MainActivity.selectPage == FRAGMENT_MY) {
            // getUserInfo() is dereferenced directly, so user info must be set whenever this page
            // resumes as selected.
            binding.textView15.setText(UserAppParams.getUserInfo().getUserName());
            binding.textView16.setText(UserAppParams.getUserInfo().getUserPhone());
            updateView();
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // A null token removes every pending callback and message, so nothing posted to this
            // handler runs after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    private void initView() {

        binding.userInfoLayout.setOnClickListener(v -> {
            // The profile screen opens only when user info exists; the other rows navigate without
            // any check.
            if (UserAppParams.getUserInfo() != null) {
                ARouter.getInstance().build("/usermodule/ui/UserInfoActivity")
                        .withString("title", "个人信息")
                        .navigation();
            }
        });

        binding.textView17.setOnClickListener(v -> {
            ARouter.getInstance().build("/usermodule/ui/UserFileAct")
                    .withString("title", "我的文档")
                    .navigation();
        });

        binding.textView18.setOnClickListener(v -> {
            ARouter.getInstance().build("/usermodule/ui/Invitation").navigation();
        });

        binding.textView19.setOnClickListener(v -> {
            ARouter.getInstance().build("/usermodule/ui/Setting")
                    .withString("title", "设置")
                    .navigation();
        });

        binding.textView20.setOnClickListener(v -> {
            ARouter.getInstance().build("/usermodule/ui/VersionCopy").navigation();
        });

        binding.textView21.setOnClickListener(v -> {
            ARouter.getInstance().build("/usermodule/uiUserComment").navigation();
        });

        binding.button.setOnClickListener(v -> {
            loginOut();
        });


    }

    private void updateView() {
        // Skips loading when the fragment has no context, i.e. is not attached.
        if (getContext() != null) {
            // onResult forwards the returned string and onEmpty forwards null; both also pass the
            // user id and the stored image value unchanged.
            HeadPortraitManager.loadHeadPortrait(UserAppParams.getUserInfo().getUserImg(), new StringListener() {
                @Override
                public void onResult(String result) {
                    binding.imageView8.setHeadPortrait(result, false, UserAppParams.getUserInfo().getUserId(), UserAppParams.getUserInfo().getUserImg());
                }

                @Override
                public void onEmpty() {
                    binding.imageView8.setHeadPortrait(null, false, UserAppParams.getUserInfo().getUserId(), UserAppParams.getUserInfo().getUserImg());
                }
            });
        }
    }

    private void loginOut() {
        // The token is blanked to a single space before uploadDeviceTypeToken runs on a fresh
        // MessageViewModel, so the blank is in place before that call.
        UserAppParams.setDevice_token(" ");
        new MessageViewModel().uploadDeviceTypeToken();
        // MessageFragment's shared instance stops receiving EventBus events here.
        EventBus.getDefault().unregister(MessageFragment.getInstance());
        //注销后跳转韩至登录界面
        requireActivity().finish();
        // finish() only schedules the activity's end, so getActivity() and requireContext() below
        // still return it while the rest of the teardown runs.
        Intent serviceIntent = new Intent(getActivity(), AppTcpService.class);
        getActivity().stopService(serviceIntent);
        SocketManager.getInstance().disconnect();
        JPushHelper.unregisterPush(getActivity());
        // Stored user info is cleared through the application context rather than the finishing
        // activity.
        SPUtils.clearUserInfo(requireContext().getApplicationContext());
        //关闭数据库
        HFRoomDatabase.closeDatabase();
        // In-memory user state is cleared after the stored copy is removed and the database is
        // closed.
        UserAppParams.clear();

        // Navigation comes last, after every session resource above has been released.
        ARouter.getInstance().build("/loginmodule/ui/VerificationActivity").navigation();
    }

    private void initBarHeight() {
        int barHeight = DensityUtils.getStatusBarHeight(getActivity());
        // The cast requires titleviewrelative to sit in a RelativeLayout; params from any other
        // parent would throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.titleviewrelative.getLayoutParams();
        // The top margin equals the status-bar height: for example, 72 px pushes the title bar
        // down 72 px. This also resets the other three margins to 0.
        layoutParams.setMargins(0, barHeight, 0, 0);
        binding.titleviewrelative.setLayoutParams(layoutParams);
    }
}
