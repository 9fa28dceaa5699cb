/*
 * Runs one chat screen, either a private chat (viewType 1, with a TContact) or a group chat
 * (viewType 2, with a TGroup), both read from the launching Intent in onCreate. ChatViewModel
 * loads pages of messages and hands them back through updateRecycleView, which fills the
 * MessageAdapter and picks whether to scroll to the top or the bottom. The input bar moves between
 * speech, keyboard, hidden-keyboard text and add-menu states only through switchInputModel, and
 * outgoing text, image, voice and file messages go through MessageSender, with uploads run as
 * FileUploadTask on TaskExecutor. Socket packets arrive through EventBus on the main thread and
 * are routed by type to handlers that send acks, toggle the add-contact bar, open a call screen or
 * close the chat. Deleting goes through the view model when a message has a server id, and
 * straight to the local repositories otherwise.
 */
package com.fenvetro.messagemodule.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.DensityUtils;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.basemodule.view.CallChoiceDialog;
import com.fenvetro.commonmodule.view.KeyboardLayout;
import com.fenvetro.basemodule.view.TitleLayout;
import com.fenvetro.commonmodule.util.SpaceItemDecoration;
import com.fenvetro.databasemodule.fileutils.FileManage;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.room.callback.ContactListener;
import com.fenvetro.databasemodule.room.callback.FileInfoListener;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;
import com.fenvetro.databasemodule.room.entity.TMessageItem;
import com.fenvetro.databasemodule.room.entity.TPrivateChatMessage;
import com.fenvetro.databasemodule.room.manager.FileInfoManager;
import com.fenvetro.databasemodule.room.manager.GroupChatMessageRepo;
import com.fenvetro.databasemodule.room.manager.MessageListRepo;
import com.fenvetro.databasemodule.room.manager.PrivateChatManager;
import com.fenvetro.databasemodule.room.utils.RoomTransformers;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.httpmodule.api.DetailLoader;
import com.fenvetro.httpmodule.core.SocketManager;
import com.fenvetro.httpmodule.download.TaskExecutor;
import com.fenvetro.httpmodule.file2.FileUploadListener;
import com.fenvetro.httpmodule.file2.FileUploadTask;
import com.fenvetro.httpmodule.packet.ContactBasePacket;
import com.fenvetro.httpmodule.packet.ContactMessagePacket;
import com.fenvetro.httpmodule.packet.ContactUserInfoPacket;
import com.fenvetro.httpmodule.packet.GroupBasePacket;
import com.fenvetro.httpmodule.packet.GroupPacket;
import com.fenvetro.httpmodule.packet.Packet;
import com.fenvetro.httpmodule.packet.PrivateChatPacket2;
import com.fenvetro.httpmodule.packet.WebRtcInvitationPacket;
import com.fenvetro.httpmodule.message.type.MessageCategory;
import com.fenvetro.httpmodule.api.ApiUrls;
import com.fenvetro.messagemodule.R;
import com.fenvetro.messagemodule.adapter.MessageAdapter;
import com.fenvetro.messagemodule.adapter.MessageItemCallBack;
import com.fenvetro.messagemodule.chat.AudioPlayer;
import com.fenvetro.messagemodule.chat.AudioRecorder;
import com.fenvetro.messagemodule.chat.ImageLoader;
import com.fenvetro.messagemodule.chat.MessageSender;
import com.fenvetro.messagemodule.dialog.FilePickerDialog;
import com.fenvetro.messagemodule.dialog.ResendDialog;
import com.fenvetro.messagemodule.dialog.SureCancelDialog;
import com.fenvetro.messagemodule.view.AudioButton;
import com.fenvetro.messagemodule.viewmodel.ChatViewModel;
import com.luck.picture.lib.PictureSelector;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the adapter's message-action listener, the view model's view listener and the permission
 * callback target; contact, contactGroup and viewType are set once in onCreate, and almost every
 * action picks its target id with viewType == 1 ? contact.getUser_id() :
 * contactGroup.getGroup_id(), so the field matching viewType must be non-null.
 */
public class ChatActivity extends BaseActivity implements MessageAdapter.MessageListener, ChatViewModel.ViewListener, EasyPermissions.PermissionCallbacks {
    private static final String TAG="ChatActivity";
    /**
     * Set from the "contactGroup" extra; only read on the group paths, where initView has already
     * closed the screen if it is null.
     */
    TGroup contactGroup;
    TContact contact;
    /**
     * True when the chat was opened from a search result; then the first load is anchored at
     * timestamp and the first list update scrolls to the top instead of the bottom.
     */
    private boolean isSearch;
    /**
     * Whether the private-chat partner is a friend; when false in a private chat, initView shows
     * the add-contact bar and hides the file, interaction and video entries. Contact packets
     * change the bar but do not update this flag.
     */
    boolean isContact;
    /**
     * 1 for a private chat and 2 for a group chat; initView finishes the activity for any other
     * value, including the default 0 when the extra is missing.
     */
    int viewType;

    // 动态权限请求码
    private static final int RC_PERM = 0x07F;
    // 所需权限
    private final String[] needPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private CallChoiceDialog webRtcTypeDialog;

    /**
     * Input bar states kept in InputState. MENU_STATE is the last else in switchInputModel, so any
     * value other than the three listed also opens the add menu.
     */
    private static final byte SPEECH_STATE = 0;
    private static final byte TEXT_STATE_KEYBOARD = 1; // 软键盘可见
    private static final byte TEXT_STATE= 2;           // 软键盘不可见
    private static final byte MENU_STATE = -1;
    /**
     * Current input bar state; switchInputModel stores it before changing views, and the focus
     * listener writes it directly when leaving the menu state.
     */
    private byte InputState = SPEECH_STATE;
    private AudioButton speechButton;
    private ImageView mInputModelView;
    private EditText mInputEditView;
    private LinearLayout mAddMenuLayout;
    private TextView sendView;
    /**
     * Last known keyboard height in pixels, used as the add-menu panel height so the panel fills
     * the same space; initView overwrites it from SPUtils key "keyHeigth" and the keyboard
     * listener saves it back when a new height is reported.
     */
    private int mKeyboardHeight = 300; // 默认键盘高度
    /**
     * The attach listener currently on mAddMenuLayout; kept so updateKeyboardHeight can remove the
     * previous one before adding a new one, leaving at most one of these on the view.
     */
    private View.OnAttachStateChangeListener mAddMenuAttachListener;

    /**
     * True when the list was at its bottom the last time scrolling stopped; updateRecycleView
     * auto-scrolls only while it is true, so new messages do not pull the user away from older
     * ones being read.
     */
    private boolean isNeedScrollBottom = true;
    /**
     * Page number passed to queryChatMessages; each pull-to-refresh adds one and reaching the
     * bottom resets it to 1. Example: two pulls ask for pages 2 and 3, and after scrolling back
     * down the next pull asks for page 2 again.
     */
    private int chatPage = 1;

    private RecyclerView recyclerView;
    private MessageAdapter adapter;


    /**
     * Created with no Looper while the activity is constructed on the main thread, so everything
     * posted here runs on the main thread; view model and delete callbacks use it to touch the
     * adapter and views.
     */
    Handler uiHandler=new Handler();

    @Override
    public void updateRecycleView(final List<TGroupChatMessage> messageList) {
        LogUtil.logError("ChatActivity", "updateRecycleView: 观察 更新 消息 列表频率");
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                adapter.setMessageList(messageList);
                // 滑动底部
                if (isSearch&&isFirst){
                    recyclerView.scrollToPosition(0);
                    isFirst=false;
                }else {
                    if (isNeedScrollBottom) {
                        // Keeps an empty or null list from asking for position -1.
                        if (messageList != null && messageList.size() > 0) {
                            recyclerView.smoothScrollToPosition(messageList.size() - 1);
                        }
                    }
                }
            }
        });
    }

    // 删除消息失败
    @Override
    public void deleteMessageFail(String errorMsg) {
        // The failure may be reported from a background thread, so the toast is posted through
        // handler to the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(ChatActivity.this, errorMsg);
            }
        });
    }

    private void updateGroupMessage(TGroupChatMessage message) {

    }

    public void addAdapterData(List<TGroupChatMessage> list) {

    }

    /**
     * Built with new in onCreate rather than through a ViewModel provider, so nothing calls
     * onCleared for it except onDestroy here.
     */
    private ChatViewModel chatViewModel;
    /**
     * True until the first search-mode update has scrolled to the top.
     */
    private Boolean isFirst=true;
    /**
     * Anchor time for querySearchChatMessages when isSearch is set; 0 when the extra is absent.
     */
    private long timestamp;
    /**
     * Second main-thread handler, used for delete-failure toasts; onDestroy clears its queue and
     * sets it to null.
     */
    Handler handler=new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        contactGroup= (TGroup) getIntent().getSerializableExtra("contactGroup");
        contact= (TContact) getIntent().getSerializableExtra("contact");
        viewType=getIntent().getIntExtra("viewType",0);
        isContact=getIntent().getBooleanExtra("isContact",false);
        isSearch=getIntent().getBooleanExtra("isSearch",false);
        timestamp=getIntent().getLongExtra("timestamp",0);
        // Registered here and unregistered in onDestroy; receiveMessage gets socket packets only
        // between the two.
        EventBus.getDefault().register(this);
        chatViewModel = new ChatViewModel();
        chatViewModel.viewListener = this;
        chatViewModel.setContext(this);
        initView();
        methodRequiresPermission();
        initData();
        LogUtil.logInfo(TAG,"onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logInfo(TAG,"onResume 获取onCreate中的参数 , viewType = "+viewType + ",contact = "+(contact != null?contact.getContactName():"null")+",contactGroup = "+(contactGroup != null ?contactGroup.getGroup_name(): "null"));
        UserAppParams.toStr();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.logInfo(TAG, "onRestart");
    }

    /**
     * Results are told apart by extras, not by requestCode. An "isFinish" extra closes this chat
     * with result 23234, which passes the close on to whoever opened it; otherwise an
     * "isCameraResult" extra with a non-null File sends that photo. A null data Intent is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            // 是否退出
            boolean isFinish = data.getBooleanExtra("isFinish", false);
            if (isFinish) {
                // The same result code is set when the group is dissolved or the user is removed,
                // so the caller sees one code for every way this chat closes itself.
                setResult(23234);
                ChatActivity.this.finish();
            } else {
                // 相机返回
                boolean isCameraResult = data.getBooleanExtra("isCameraResult", false);
                if (isCameraResult) {
                    File file = (File) data.getSerializableExtra("file");
                    if (file != null) {
                        sendImg(file);
                    }
                }
            }
        }
        LogUtil.logInfoWithCaller("onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AudioPlayer.release();
        chatViewModel.onCleared();
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
        adapter.setmContext(null);
    }


    /**
     * Sets the title and starts the first message query for the chat type, clears its unread
     * count, then wires refresh, list, input bar, recorder and keyboard listener. finish() only
     * schedules closing, so the rest of this method still runs when the chat type or target is
     * invalid.
     */
    private void initView(){
        TitleLayout titleLayout=findViewById(R.id.titleview);
        // Falls back to 300 when nothing is stored; the key must match the one written in the
        // keyboard listener below.
        mKeyboardHeight= (int) SPUtils.getAppInfo(getApplicationContext(),"keyHeigth",300);
        speechButton=findViewById(R.id.button);

        // A group chat needs a non-null contactGroup; otherwise the chain reaches the final else
        // and the screen closes.
        if (viewType==2&&contactGroup!=null){
            titleLayout.setTitleName(contactGroup.getGroup_name());
            titleLayout.setRightFirstImage(getResources().getDrawable(R.drawable.msg_chat_title_contact));
            ((TextView)findViewById(R.id.tv_video)).setText(R.string.meeting);
            if (isSearch){
                chatViewModel.querySearchChatMessages(contactGroup.getGroup_id(), true,timestamp);
            }else {
                chatViewModel.queryChatMessages(contactGroup.getGroup_id(), true,chatPage);
            }
            // Byte 2 selects the group entry of the conversation list and 1 the private entry, the
            // same values used by the delete paths and initData.
            MessageListRepo.clearUnreadCount((byte) 2,contactGroup.getGroup_id());
        }else if (viewType==1){
            if (contact!=null){
                if (!TextUtils.isEmpty(contact.getContactName())){
                    titleLayout.setTitleName(contact.getContactName());
                }
                if (isSearch){
                    chatViewModel.querySearchChatMessages(contact.getUser_id(), false,timestamp);
                }else {
                    chatViewModel.queryChatMessages(contact.getUser_id(), false,chatPage);
                }
                MessageListRepo.clearUnreadCount((byte) 1,contact.getUser_id());
            }else {
                finish();
            }

        }else {
            finish();
        }

        // For a private chat with a non-friend, the add-contact bar links to the contact detail
        // screen and four action entries are hidden, leaving the remaining input actions.
        if (!isContact&&viewType==1){
            LinearLayout layout=findViewById(R.id.addContactlayout);
            layout.setVisibility(View.VISIBLE);
            TextView textView=findViewById(R.id.textView79);
            textView.setOnClickListener(v -> {
                // 进入 好友信息界面
                ARouter.getInstance().build("/contactmodule/ui/ContactDetailActivity").withSerializable("contact",contact).withSerializable("isContact",isContact).withString("className","ChatActivity").navigation();
            });
            findViewById(R.id.imageView27).setVisibility(View.INVISIBLE);
            findViewById(R.id.imageView28).setVisibility(View.INVISIBLE);
            findViewById(R.id.fileTextView).setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_video).setVisibility(View.INVISIBLE);
        }
        SwipeRefreshLayout swipeRefreshLayout=findViewById(R.id.swipeRefreshLayout);
        // Each pull asks the view model for the next page; the spinner is stopped at once because
        // the loaded list arrives later through updateRecycleView.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                chatPage++;
                if (viewType==1){
                    chatViewModel.queryChatMessages(contact.getUser_id(), false,chatPage);
                }else {
                    chatViewModel.queryChatMessages(contactGroup.getGroup_id(), true,chatPage);
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // 聊天内容 展示
        recyclerView = findViewById(R.id.recycleview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Only the idle state matters here: once scrolling stops, the list records whether it now
        // sits at the bottom.
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当不滑动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // canScrollVertically(1) is false when nothing is left below, so this is true
                    // exactly at the bottom, and paging starts again from page 1.
                    isNeedScrollBottom = !recyclerView.canScrollVertically(1);
                    if (isNeedScrollBottom) {
                        chatPage = 1;
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        recyclerView.addOnScrollListener(onScrollListener);
        // The adapter is built once; listener and context are set on every pass so they point at
        // this activity.
        if (adapter == null) {
            adapter = new MessageAdapter(new MessageItemCallBack());
        }
        adapter.setListener(this);
        adapter.setmContext(this);
        int space = 16;
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setAdapter(adapter);
        // With no item animator, replacing the list through setMessageList does not run the
        // default change animations.
        recyclerView.setItemAnimator(null);

        // 输入框处理
        mInputModelView = findViewById(R.id.imageView25);
        ImageView mAddModelView = findViewById(R.id.imageView26);
        sendView = findViewById(R.id.textView53);
        mInputEditView = findViewById(R.id.editTextTextPersonName2);
        mAddMenuLayout = findViewById(R.id.addMenuLayout);
        // 输入模式方式的转换
        mInputModelView.setOnClickListener(v -> {
            // From keyboard or menu state this goes to speech; from speech or hidden-keyboard text
            // it goes to the keyboard. Example: TEXT_STATE goes to TEXT_STATE_KEYBOARD, not to
            // speech.
            if (InputState!=SPEECH_STATE&&InputState!=TEXT_STATE){
                switchInputModel(SPEECH_STATE);
            }else {
                switchInputModel(TEXT_STATE_KEYBOARD);
            }
        });

        // 添加中的切换
        mAddModelView.setOnClickListener(v -> {
            // Only the visible-keyboard state opens the add menu; from speech, hidden text or the
            // menu itself the press returns to the keyboard, so pressing add while the menu is
            // open closes it into the keyboard.
            if (InputState== TEXT_STATE_KEYBOARD){
                switchInputModel(MENU_STATE);
            }else {
                switchInputModel(TEXT_STATE_KEYBOARD);
            }
        });

        // 发送消息事件
        sendView.setOnClickListener(v -> {
            String message = mInputEditView.getText().toString();
            // Empty text is ignored; clearing the field after handing the text to MessageSender
            // fires afterTextChanged, which hides the send button again.
            if (!TextUtils.isEmpty(message)) {
                MessageSender.getInstance().sendTextMessage(message, viewType, viewType == 1 ? contact.getUser_id() : contactGroup.getGroup_id());
                mInputEditView.setText("");
            }
        });

        mInputEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is shown only while the field holds at least one character.
                if (s.length() > 0) {
                    sendView.setVisibility(View.VISIBLE);
                } else {
                    sendView.setVisibility(View.GONE);
                }
            }
        });

        // 编辑框获取到焦点
        mInputEditView.setOnFocusChangeListener((v, hasFocus) -> {
            // On focus the cursor moves to the end. Leaving the menu state only records
            // TEXT_STATE_KEYBOARD without redrawing, while the hidden-keyboard text state goes
            // through switchInputModel to bring the keyboard up.
            if (hasFocus){
                mInputEditView.setSelection( mInputEditView.getText().length());
                if (InputState ==MENU_STATE){
                    InputState = TEXT_STATE_KEYBOARD;
                }else if (InputState==TEXT_STATE) {
                    switchInputModel(TEXT_STATE_KEYBOARD);
                }
            }
        });

        // 录音监听
        AudioRecorder.getInstance().dirPath = FileManage.getInstance().
                getSpeechAudioPath(getApplicationContext());
        // AudioRecorder writes into the speech audio directory set just above; a finished
        // recording is uploaded with its duration, and a failure only shows the error text.
        speechButton.setAudioListener(new AudioButton.AudioListener() {
            @Override
            public void onRecordSucceeded(final String filePath, final int duration) {
                // 上传语音到服务器
                LogUtil.logInfoWithCaller("recordSuccess:"+duration);
                uploadVoiceFile(filePath, duration);
            }

            @Override
            public void onRecordingStateChanged(boolean recording) {

            }

            @Override
            public void onRecordFailed(String errorMsg) {
                ToastUtils.showToast(ChatActivity.this, errorMsg);
            }

        });


        // 键盘监听
        KeyboardLayout keyboardLayout=findViewById(R.id.keyboardLayout);
        // Only keyboard-visible events with a new height count: the panel is resized and the
        // height saved. Example: stored 300 and a keyboard reporting 820 resize the panel to 820
        // (less any navigation bar) and store 820; hide events are ignored.
        keyboardLayout.setmKeyboardListener(new KeyboardLayout.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChange(boolean isKeyboardVisible, int keyboardHeight) {
                if (isKeyboardVisible) {
                    if (mKeyboardHeight!=keyboardHeight) {
                        mKeyboardHeight=keyboardHeight;
                        updateKeyboardHeight(keyboardHeight);
                        SPUtils.putAppInfo(getApplicationContext(),"keyHeigth",mKeyboardHeight);
                    }
                }
            }
        });
        // Sizes the panel once from the stored or default height before any keyboard event
        // arrives.
        updateKeyboardHeight(mKeyboardHeight);

    }

    // 输入模式的切换
    private void switchInputModel(byte state){
        InputState = state;
        if (state== SPEECH_STATE) {
            // 切换到语音模式
            speechButton.setVisibility(View.VISIBLE);
            mInputModelView.setImageResource(R.drawable.msg_keyboard_board);
            mInputEditView.setVisibility(View.GONE);
            hideAddMenu();
            changeKeyboardState(false);
            sendView.setVisibility(View.GONE);
            LogUtil.logDebug(TAG,"switchInputModel: 文本或菜单切换到语音");
        } else if (state==TEXT_STATE_KEYBOARD){
            //  切换到键盘模式
            speechButton.setVisibility(View.GONE);
            mInputModelView.setImageResource(R.drawable.msg_keyboard_speech);
            mInputEditView.setVisibility(View.VISIBLE);
            mInputEditView.setSaveFromParentEnabled(true);
            mInputEditView.setFocusable(true);
            mInputEditView.requestFocus();
            changeKeyboardState(true);
            updateKeyboardHeight(mKeyboardHeight);
            showAddMenu();
            // The send button follows whether text is still in the field, since switching modes
            // does not fire the text watcher.
            if (TextUtils.isEmpty(mInputEditView.getText().toString())) {
                sendView.setVisibility(View.GONE);
            } else {
                sendView.setVisibility(View.VISIBLE);
            }
        }else if (state==TEXT_STATE){
            //  切换到键盘模式  隐藏键盘 和菜单
            speechButton.setVisibility(View.GONE);
            mInputModelView.setImageResource(R.drawable.msg_keyboard_speech);
            mInputEditView.setVisibility(View.VISIBLE);
            mInputEditView.setSaveFromParentEnabled(true);
            mInputEditView.setFocusable(true);
            changeKeyboardState(false);
            hideAddMenu();
            if (TextUtils.isEmpty(mInputEditView.getText().toString())) {
                sendView.setVisibility(View.GONE);
            } else {
                sendView.setVisibility(View.VISIBLE);
            }
        }else {
            //  切换到添加面板   隐藏 键盘
            speechButton.setVisibility(View.GONE);
            mInputEditView.setVisibility(View.VISIBLE);
            mInputModelView.setImageResource(R.drawable.msg_keyboard_speech);
            sendView.setVisibility(View.GONE);
            showAddMenu();
            changeKeyboardState(false);
        }

    }

    /**
     * Replaces the panel's attach listener, removing the previous one first, then sets the panel's
     * layout height. With the navigation bar hidden the panel takes the full keyboard height;
     * otherwise the navigation bar height is subtracted. Example: keyboard 900 and bar 120 give a
     * panel of 780.
     */
    private void updateKeyboardHeight(int keyboardHeight) {
        mAddMenuLayout.removeOnAttachStateChangeListener(mAddMenuAttachListener);
        mAddMenuAttachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        };
        mAddMenuLayout.addOnAttachStateChangeListener(mAddMenuAttachListener);

        ViewGroup.LayoutParams layoutParams = mAddMenuLayout.getLayoutParams();
        if (DensityUtils.isNavigationBarHidden(this)) {
            if (Build.MODEL.equalsIgnoreCase("JKM-AL00a")) {
                layoutParams.height = keyboardHeight;
            } else {
                layoutParams.height = keyboardHeight;
            }
        } else {
            // The reported keyboard height here includes the navigation bar, so it is taken off to
            // keep the panel from running under it.
            layoutParams.height = keyboardHeight - DensityUtils.getNavigationBarHeight(this);
        }
    }

    private void showAddMenu() {
        mAddMenuLayout.setVisibility(View.VISIBLE);
    }

    private void hideAddMenu() {
        // Only writes the visibility when the panel is not already GONE.
        if (mAddMenuLayout.getVisibility() != View.GONE) {
            mAddMenuLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Switches the window to adjust-resize and runs a 3000 ms int animator from startHeight to
     * finalHeight. No update listener is attached, so the animated values are applied to no view;
     * the only effect is hiding the panel in onAnimationEnd.
     */
    private void hideAnimation(int startHeight, int finalHeight) {
        updateSoftInputMethod(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, finalHeight);
        animator.setDuration(3000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAddMenuLayout.setVisibility(View.GONE);
            }
        });

        animator.start();
    }

    /**
     * Writes the soft input mode only when it differs and the activity is not finishing;
     * setAttributes is what applies the changed attributes to the window.
     */
    private void updateSoftInputMethod(Activity activity, int inputMethodMode) {
        if (!activity.isFinishing()) {
            final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            if (attrs.softInputMode != inputMethodMode) {
                attrs.softInputMode = inputMethodMode;
                activity.getWindow().setAttributes(attrs);
            }
        }
    }

    /**
     * Showing focuses the field and forces the keyboard up. Hiding makes the field unfocusable but
     * keeps it focusable in touch mode, so a tap can focus it again and the focus listener then
     * restores the keyboard state.
     */
    private void changeKeyboardState(boolean show) {

        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            mInputEditView.setFocusable(true);
            mInputEditView.requestFocus();
            manager.showSoftInput(mInputEditView, InputMethodManager.SHOW_FORCED);
        } else {
            mInputEditView.setFocusable(false);
            mInputEditView.setFocusableInTouchMode(true);
            manager.hideSoftInputFromWindow(mInputEditView.getWindowToken(), 0);
        }
    }

    @Override
    public void titleRightImageFirstListener(View v) {
        if (viewType==2&&contactGroup!=null){
            ARouter.getInstance().build("/contactmodule/ui/GroupDetailActivity").withSerializable("contactGroup",contactGroup).withInt("type",2).withString("className","ChatActivity").navigation(this,522);
        }else if (viewType==1&&contact!=null){
            // 跳转到好友备注界面
            ARouter.getInstance().build("/contactmodule/ui/ContactRemarkActivity2").withSerializable("contact",contact).withBoolean("isContact",isContact).withString("className","ChatActivity").navigation(this, 522);

        }else {
            finish();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        switchInputModel(SPEECH_STATE);
    }

    /**
     * Click handler that branches on the clicked view's id: gallery opens a one-image picker whose
     * result goes to dealSelectedImages, camera needs permission and no running conference, files
     * open the picker dialog, and interaction starts a call or opens contact selection.
     */
    public void onClickEvent(View v){
        int viewId = v.getId();
        if (viewId == R.id.imageView23) { // 相册
            PictureSelector.create(this)
                    .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .selectionMode(1)
                    .imageEngine(ImageLoader.getInstance())
                    .forResult(new com.luck.picture.lib.listener.OnResultCallbackListener<com.luck.picture.lib.entity.LocalMedia>() {
                        @Override
                        public void onResult(List<com.luck.picture.lib.entity.LocalMedia> list) {
                            dealSelectedImages(list);
                        }
                        @Override
                        public void onCancel() {
                        }
                    });
        } else if (viewId == R.id.imageView24) {// 拍照
            // isHasPermission becomes true only inside methodRequiresPermission when all three
            // permissions are already granted; the permission callbacks leave it false, so after
            // granting in the system dialog the first tap here rechecks and sets it, and the next
            // tap opens the camera.
            if (isHasPermission){
                if (UserAppParams.isConference){
                    ToastUtils.showToast(this,"视频通话中不能使用相机");
                    return;
                }
                // Opened for result with request code 1024; the photo returns through
                // onActivityResult as an "isCameraResult" extra with a File.
                ARouter.getInstance().build("/contactsmodule/ui/CameraActivity").navigation(this, 1024);
            }else {
                methodRequiresPermission();
            }
        } else if (viewId == R.id.imageView27) { // 各类文件
            showFilePickDialog();
        } else if (viewId == R.id.imageView28) { // 融屏互动
            // A private chat starts a video invitation at once; a group chat opens the contact
            // choice screen with the group, its id and type 6.
            if (viewType==1){
                showWebRtcTypeDialog();
            }else if (viewType == 2){
                ARouter.getInstance().build("/contactmodule/ui/ChoiceGroupContactActivity").withSerializable("group",contactGroup)
                        .withLong("groupId",contactGroup.getGroup_id()).withInt("type",6).navigation();
            }
        }
    }

    private FilePickerDialog mFilePickDialog;

    /**
     * The dialog is built once and reused; each selected file is sent as a file message to the
     * current chat.
     */
    private void showFilePickDialog() {
        if (mFilePickDialog==null) {
            mFilePickDialog = new FilePickerDialog(this, new FilePickerDialog.OnFileSelectedListener() {
                @Override
                public void onFileSelected(final TFileInfo fileInfo) {
                    MessageSender.getInstance().sendFileMessage(viewType,viewType == 1?contact.getUser_id():contactGroup.getGroup_id(),fileInfo);
                }
            });
            mFilePickDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        mFilePickDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 50)
    public void receiveMessage(Packet packet) {
        // 接收 到 聊天消息 并更新 到 列表
        switch (packet.getSocketMsgType()) {
            case PrivateChat: // 好友信息相关操作
                // 好友的添加 删除 业务
                if (packet.getSubType1() == 1) {
                    handlePrivateChatControlPacket(packet);
                }else if (packet.getSubType1()==2){
                    handlePrivateChatMessagePacket(packet);
                }
                break;
            case GroupChat: // 群组相关操作
                if (packet.getSubType1() == 1) {
                    // 创建 邀请成员 被移除 解散
                    handleGroupChatControlPacket(packet);
                }else if (packet.getSubType1()==2){
                    // 发送消息 别人发送消息
                    handleGroupChatMessagePacket(packet);
                }
                break;
            case Operation: // 命令与控制相关操作
                if (packet.getSubType1()==0){
                    handleControlFailedPacket(packet);
                }
                break;
            case Contacts:
                handleContactsMessage(packet);
            default:
                break;
        }

    }

    /**
     * Only used in a private chat with a known contact, and only for control packets: becoming
     * friends with this contact hides the add-contact bar and being deleted by this contact shows
     * it again. Packets about other users are ignored.
     */
    private void handleContactsMessage(Packet packet){
        if (viewType==1&&contact!=null){
            ContactBasePacket basePacket=new ContactBasePacket(packet);
            if (basePacket.getSocketMsgSubType1() == MessageCategory.Control) {
                switch (basePacket.getSocketMsgSubType2()) {
                    case ContactsNewContact: { // 对方通过
                        LogUtil.logDebug(TAG, "EventBus:通讯录-成为新好友: " + basePacket.getUserId());
                        ContactUserInfoPacket userInfoPacket = new ContactUserInfoPacket(basePacket);
                        if (userInfoPacket.getUserId() == contact.getUser_id()) {
                            LinearLayout layout=findViewById(R.id.addContactlayout);
                            layout.setVisibility(View.INVISIBLE);
                        }
                        break;
                    }
                    case ContactsDeleteByOther: { // 被好友删除
                        LogUtil.logDebug(TAG, "EventBus:通讯录-被好友删除: " + basePacket.getUserId());
                        if(basePacket.getUserId() == contact.getUser_id()) {
                            LinearLayout layout=findViewById(R.id.addContactlayout);
                            layout.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    default:
                        break;

                }
            }

        }
    }

    /**
     * sub_type2 carries the failure code. Every code is logged; toasts appear only for 15, 16 and
     * 20 ("cancelled"), 23 ("call failed, retry") and 26 ("busy"), and the rest log only.
     */
    private void handleControlFailedPacket(Packet packet) {
        LogUtil.logError(TAG, "错误编码: " + packet.sub_type2);
        switch (packet.sub_type2) {
            case 4:
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 4-无权限执行操作");
                break;
            case 5:
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 5-用户已离线");
                break;
            case 15:
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 15-对方已取消或未发起视频邀请");
                ToastUtils.showToast(this,"已取消");
                break;
            case 16:
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 16-对方已取消或未发起语音邀请");
                ToastUtils.showToast(this,"已取消");
                break;
            case 17:
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 17-非该通话成员，无权限执行此操作");
                break;
            case 18:
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 18-非被呼叫成员，无权限执行此操作");
                break;
            case 19:
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 19-非呼叫人员，无权限执行此操作");
                break;
            case 20:
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 20-通话已取消");
                ToastUtils.showToast(this,"已取消");
                break;
            case 21:
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 21-通话已在进行中");
                break;
            case 22:
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 22-通话未在进行中");
                break;
            case 23:
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 23-通话拨打失败，请重试");
                ToastUtils.showToast(this,"拨打失败，请重试");
                break;
            case 24:
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 24-通话不存在或已结束");
                break;
            case 25:
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 25-当前账号正在通话中");
                break;
            case 26:
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 26-对方忙");
                ToastUtils.showToast(this,"对方忙");
            default:
                break;
        }
    }

    /**
     * SendWebRtcInvitation is the server's reply to this user's own invitation: with a non-empty
     * msg id and a visible window, the conference screen opens as the caller for this contact. A
     * refused invitation shows a toast when visible; the other sub-types are only logged.
     */
    private void handlePrivateChatControlPacket(Packet packet) {
        PrivateChatPacket2 chatPacket = new PrivateChatPacket2(packet);
        switch (chatPacket.getSocketMsgSubType2()) {
            case SendWebRtcInvitation: {
                //视频邀请 操作成功 后台发来的信息
                if (packet instanceof WebRtcInvitationPacket) {
                    WebRtcInvitationPacket invitationPacket = (WebRtcInvitationPacket) packet;
                    String msg_id = invitationPacket.getMsgId();
                    if (!TextUtils.isEmpty(msg_id)) {
                        // Checking the decor view's visibility keeps a chat window that is not
                        // visible from launching the call screen.
                        if (getWindow().getDecorView().getVisibility() == View.VISIBLE) {
                            //切换到  视频通话界面
                            ARouter.getInstance().build("/videomoudel/ui/ConferenceActivity").withBoolean("isCall", true).withBoolean("isVideo", invitationPacket.isVideo())
                                    .withString("msg_id", invitationPacket.getMsgId()).withSerializable("contact", contact).withInt("viewType",1).navigation();
                        }
                    }
                    LogUtil.logDebug(TAG, "handlePrivateChatControlPacket: 视频邀请 操作成功 msg_id" + msg_id);
                }
                break;
            }
            case ReceiveWebRtcInvitation: {// 后台发来的  视频邀请
                LogUtil.logDebug(TAG, "handlePrivateChatControlPacket: 收到第三人视频邀请 发送拒绝消息");
                break;
            }
            case CanceledWebRtcInvitation: {
                LogUtil.logDebug(TAG, "handlePrivateChatControlPacket: 视频邀请已被取消");
                break;
            }
            case AnsweredWebRtcInvitation: {
                LogUtil.logDebug(TAG, "handlePrivateChatControlPacket: 视频邀请已被接受");
                break;
            }
            case RefusedWebRtcInvitation: {
                // 视频通话 被拒绝 退回
                if (getWindow().getDecorView().getVisibility()==View.VISIBLE){
                    ToastUtils.showToast(this,"已被拒绝");
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * A new private message for this contact re-runs initData, which acks it and clears the unread
     * count; initData does not touch the displayed list.
     */
    private void handlePrivateChatMessagePacket(Packet packet) {
        ContactMessagePacket message = new ContactMessagePacket(packet);
        // viewType is tested first, so contact is only dereferenced in a private chat.
        if (viewType==1&&message.getUserId()==contact.getUser_id()){
            initData();
        }
    }

    /**
     * Dissolution of this group or removal of this user from it shows a toast, sets result 23234
     * and closes the chat; other control sub-types and other groups are ignored.
     */
    private void handleGroupChatControlPacket(Packet packet) {
        // 命令控制
        GroupBasePacket basePacket = new GroupBasePacket(packet);
        switch (basePacket.getSocketMsgSubType2()) {
            case GroupDissolution:
                if (viewType==2&&contactGroup.getGroup_id() == basePacket.getGroupId()){
                    ToastUtils.showToast(this,"群聊已被解散");
                    setResult(23234);
                    finish();
                }
                break;
            case GroupDeleteContact:
                if (viewType==2&&contactGroup.getGroup_id()==basePacket.getGroupId()){ // 是这个组的聊天
                    ToastUtils.showToast(this,"已被移除群聊");
                    setResult(23234);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same as the private case: a message for this group only re-runs initData to ack and clear
     * unread.
     */
    private void handleGroupChatMessagePacket(Packet packet) {
        // 别人发送消息
        GroupPacket groupMessagePacket = new GroupPacket(packet);
        if (viewType==2&&groupMessagePacket.getGroupId() == contactGroup.getGroup_id()){
            initData();
        }
    }


    /**
     * The image message is created before the upload starts. It is sent only from onImageUploaded,
     * once the upload finishes.
     */
    private void sendImg(final File file) {
        // Not yet uploaded; FileUploadTask takes it from here.
        TFileInfo fileInfo = MessageSender.newImageFileInfo(file, file.getName());
        TPrivateChatMessage chatMessage = MessageSender.getInstance().createImageMessage(viewType,viewType==1?contact.getUser_id():contactGroup.getGroup_id(),fileInfo);
        FileUploadTask task = new FileUploadTask( viewType == 2,chatMessage, fileInfo, new FileUploadListener() {
            @Override
            public void onVoiceUploaded(TPrivateChatMessage message, TFileInfo info, boolean isGroup) {

            }

            @Override
            public void onFileUploaded(TPrivateChatMessage message, TFileInfo info, boolean isGroup) {

            }

            @Override
            public void onImageUploaded(TPrivateChatMessage message, TFileInfo info, boolean isGroup) {
                MessageSender.getInstance().sendImageMessage(message, info, isGroup);
            }

            @Override
            public void onOtherUploaded(TPrivateChatMessage message, TFileInfo info, boolean isGroup) {

            }
        });
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * Each selected image is first copied into app storage and gets its own message and upload
     * task. A null copy is skipped, and an IOException for one image is printed and the loop moves
     * on to the next. A null or empty selection returns at once.
     */
    private void dealSelectedImages(List<com.luck.picture.lib.entity.LocalMedia> selectedList) {
        if (selectedList == null || selectedList.size() == 0) return;
        for (com.luck.picture.lib.entity.LocalMedia photo : selectedList) {
            try {
                File file=FileManage.getInstance().copyExternalImageFile(photo.getRealPath());
                if (file!=null) {
                    //  保存图片信息
                    TFileInfo fileInfo = MessageSender.newImageFileInfo(file, file.getName());
                    //  发送消息
                    TPrivateChatMessage chatMessage = MessageSender.getInstance().createImageMessage(viewType,viewType==1?contact.getUser_id():contactGroup.getGroup_id(),fileInfo);
                    FileUploadTask task = new FileUploadTask(viewType == 2, chatMessage, fileInfo, new FileUploadListener() {
                        @Override
                        public void onVoiceUploaded(TPrivateChatMessage message, TFileInfo info, boolean isGroup) {

                        }

                        @Override
                        public void onFileUploaded(TPrivateChatMessage message, TFileInfo info, boolean isGroup) {

                        }

                        @Override
                        public void onImageUploaded(TPrivateChatMessage message, TFileInfo info, boolean isGroup) {
                            MessageSender.getInstance().sendImageMessage(message, info, isGroup);
                        }

                        @Override
                        public void onOtherUploaded(TPrivateChatMessage message, TFileInfo info, boolean isGroup) {

                        }
                    });
                    TaskExecutor.getInstance().execute(task);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the voice TFileInfo by hand from the recorder's result, creates the audio message,
     * then uploads it; the voice message is sent only from onVoiceUploaded once the upload
     * finishes.
     */
    private void uploadVoiceFile(String filePath, int duration) {
        TFileInfo fileInfo=new TFileInfo();
        // The cast keeps only the low 8 bits, so the stored length equals the duration only up to
        // 127; for example 130 becomes -126. The size text below keeps the full value as a string.
        fileInfo.setAudio_length((byte) duration);
        fileInfo.setFile_path(filePath);
        fileInfo.setFile_class((byte) 4);
        fileInfo.setFile_type("amr");
        fileInfo.setFile_size_str(String.valueOf(duration));
        // Marks the file as not yet uploaded; FileUploadTask uploads it from the recorded path.
        fileInfo.isUpload = false;
        TPrivateChatMessage chatMessage = MessageSender.getInstance().createAudioMessage(viewType,viewType==1?contact.getUser_id():contactGroup.getGroup_id(), fileInfo);
        FileUploadTask task = new FileUploadTask(viewType == 2, chatMessage, fileInfo, new FileUploadListener() {
            @Override
            public void onVoiceUploaded(TPrivateChatMessage message, TFileInfo info, boolean isGroup) {
                MessageSender.getInstance().sendAudioMessage(message, info, isGroup);
            }

            @Override
            public void onFileUploaded(TPrivateChatMessage message, TFileInfo info, boolean isGroup) {

            }

            @Override
            public void onImageUploaded(TPrivateChatMessage message, TFileInfo info, boolean isGroup) {

            }

            @Override
            public void onOtherUploaded(TPrivateChatMessage message, TFileInfo info, boolean isGroup) {

            }
        });
        TaskExecutor.getInstance().execute(task);
    }

    // 查询未确认的消息并回复 ack，同时清除未读数
    private void initData() {
        // When initView has called finish() for a bad chat type or missing target, isFinishing()
        // is already true, so this returns before contact or contactGroup is dereferenced. The
        // query runs on the schedulers from RoomTransformers, and errors are dropped.
        if (isFinishing()) return;
        if (viewType == 1) {
            PrivateChatManager.queryUnackedMsgIds(contact.getUser_id()).compose(RoomTransformers.singleSchedulers())
                    .subscribe(new SingleObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(Object o) {
                            // The result is a single String of ids; when it is empty no ack is
                            // sent, but the unread count is still cleared.
                            String msgIds = (String) o;
                            if (!TextUtils.isEmpty(msgIds)) {
                                sendAckMessage(msgIds);
                            }
                            MessageListRepo.clearUnreadCount((byte) 1, contact.getUser_id());
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        } else {
            GroupChatMessageRepo.queryUnackedMsgIds(contactGroup.getGroup_id()).compose(RoomTransformers.singleSchedulers())
                    .subscribe(new SingleObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(Object o) {
                            String msgIds = (String) o;
                            if (!TextUtils.isEmpty(msgIds)) {
                                sendAckMessage(msgIds);
                            }
                            MessageListRepo.clearUnreadCount((byte) 2, contactGroup.getGroup_id());
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }

    /**
     * Builds a raw ack packet with fixed type values and the id string as its body, encoded with
     * the platform default charset by getBytes(). It is sent only while the socket is connected;
     * otherwise it is logged and nothing is retried here.
     */
    private void sendAckMessage(String msgIds) {
        if (TextUtils.isEmpty(msgIds)) return;
        Packet ackPacket = new Packet();
        ackPacket.msg_type = 5;
        ackPacket.sub_type1 = 2;
        ackPacket.sub_type2 = 1;
        ackPacket.body = msgIds.getBytes();
        if (SocketManager.getInstance().isConnected()) {
            LogUtil.logDebug(TAG, "sendAckMessage: 发送ack消息" + msgIds);
            SocketManager.getInstance().sendPacket(ackPacket);
        } else {
            LogUtil.logDebug(TAG, "sendAckMessage: 发送ack消息失败" + msgIds);
        }
    }

    // 消息重发
    @Override
    public void resendMessagePack(final TGroupChatMessage sendChatMessage) {
        new ResendDialog(this, new ResendDialog.ResendListener() {
            @Override
            public void onConfirm() {
                MessageSender.getInstance().resendMessage(sendChatMessage.isGroup?MessageSender.GROUP_CHAT_TYPE:MessageSender.PRIVATE_CHAT_TYPE,contactGroup,contact,sendChatMessage,true);
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    // 查看本地文件
    @Override
    public void openSendFile(TGroupChatMessage groupChatMessage) {
        // Sent and received files open the same way, through queryLocalFile.
        queryLocalFile(groupChatMessage);
    }

    // 查看文件 如果本地存在 则加载本地 文件
    @Override
    public void openReceiveFile(TGroupChatMessage groupChatMessage) {
        queryLocalFile(groupChatMessage);
    }

    public void copyMessagePack(TGroupChatMessage message) {
    }

    // 打开音频
    public void playSendAudio(TGroupChatMessage groupChatMessage) {
        // Only shows a toast with the message text.
        ToastUtils.showToast(this, "打开语音" + groupChatMessage.getText());
    }

    public void playReceiveAudio(TGroupChatMessage groupChatMessage) {
        ToastUtils.showToast(this, "打开语音" + groupChatMessage.getText());
    }

    public void lookUpReceiveImage(TGroupChatMessage groupChatMessage) {
    }

    public void lookUpSendImage(TGroupChatMessage groupChatMessage) {
    }

    @Override
    public void clickOtherHeadPortrait(TGroupChatMessage chatMessage) {
        if (viewType==1){
            ARouter.getInstance().build("/contactmodule/ui/ContactDetailActivity").withSerializable("contact",contact).withBoolean("isContact",isContact).withString("className","ChatActivity").navigation();
        }else {
            DetailLoader.loadContact(chatMessage.getContact_id(), new ContactListener() {
                @Override
                public void onContact(TContact contact) {
                    // This contact is the loaded sender, shadowing the contact field.
                    ARouter.getInstance().build("/contactmodule/ui/ContactDetailActivity").withSerializable("contact",contact).withBoolean("isContact",contact.is_friend).withString("className","ChatActivity").navigation();
                }

                @Override
                public void onEmpty() {

                }
            });
        }
    }

    // 删除消息
    @Override
    public void deleteMessagePack(TGroupChatMessage message) {
        showDeleteMessageDialog(message);
    }

    // 弹出  删除消息 弹窗
    private void showDeleteMessageDialog(TGroupChatMessage chatMessage) {
        SureCancelDialog dialog = new SureCancelDialog(this, new SureCancelDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // 向服务器 发起 删除请求
                if (!TextUtils.isEmpty(chatMessage.getMsg_id())) {
                    // The second argument is the group id for group messages and the contact id
                    // for private ones.
                    chatViewModel.deleteMessage(chatMessage.getMsg_id(), chatMessage.isGroup?chatMessage.group_id:chatMessage.getContact_id(), chatMessage.isGroup);
                } else {
                    // 发送失败 或者正在上传的消息
                    if (chatMessage.isGroup) {
                        deleteGroupMessage(chatMessage);
                    } else {
                        deleteContactMessage(chatMessage);
                    }
                }
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Posts to the main thread to read the adapter's last item, then deletes on a worker thread.
     * If the deleted message was the last one shown and the group's conversation list entry points
     * to it, the entry is replaced by the repository's latest message for the group, or removed
     * when none is left. Example: deleting the newest of three makes the entry show the second. A
     * null target returns at once.
     */
    private void deleteGroupMessage(final TGroupChatMessage target) {
        if (target == null) return;
        uiHandler.post(() -> {
        // The last adapter item is taken on the main thread, before the worker starts.
        List<?> messageList = adapter.getMessageList();
        // The adapter list is read on the main thread because it belongs to the UI; an empty list
        // gives null and the conversation entry is left alone.
        final Object lastItem = messageList.isEmpty() ? null : messageList.get(messageList.size() - 1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 在线程开始的时候就应该判断 View 消息列表
                // 删除的消息 是不是 于 消息项的一样 一样的话 再查找
                boolean isUpdateMsgList = false;
                // The last adapter item was taken on the main thread before the delete.
                if (lastItem != null) {
                    TGroupChatMessage chatMessage = (TGroupChatMessage) lastItem;
                    // Messages are matched by message_id_key, not by object identity.
                    if (target.getMessage_id_key().equals(chatMessage.getMessage_id_key())) {
                        isUpdateMsgList = true;
                    }
                }
                LogUtil.logError(TAG, "run: isUpdateMsgList = " + isUpdateMsgList);
                GroupChatMessageRepo.deleteMessage(target.getMessage_id_key());
                if (isUpdateMsgList) {
                    // 消息项中
                    // 若是最新的一条和将要删除的消息一致
                    TMessageItem messageItem = MessageListRepo.getMessageItem((byte) 2, contactGroup.getGroup_id());
                    if (messageItem != null && messageItem.msg_id_key.equals(target.getMessage_id_key())) {
                        // Called with the group id; its result becomes the new conversation entry,
                        // and null means the entry is deleted.
                        TGroupChatMessage chatMessage = GroupChatMessageRepo.getMessageById(contactGroup.getGroup_id());
                        if (chatMessage == null) {
                            LogUtil.logDebug(TAG, "run: null");
                            MessageListRepo.deleteMessageItem(contactGroup.getGroup_id(), (byte) 2);
                        } else {
                            // Marks the replacement as a group entry, matching the byte 2 used
                            // when the entry is looked up.
                            chatMessage.id_type = 2; // 消息类型
                            // 查到了消息 则 替换消息项
                            MessageListRepo.recordGroupMessage(chatMessage);
                            LogUtil.logDebug(TAG, "run: " + chatMessage.toString());
                        }
                    }
                }
            }
        }).start();
        });
    }

    /**
     * Same flow as deleteGroupMessage for a private chat, with two differences: the last item is
     * matched with TGroupChatMessage.equals rather than by key, and the private repositories and
     * byte 1 entries are used.
     */
    private void deleteContactMessage(final TGroupChatMessage target) {
        uiHandler.post(() -> {
        // The last adapter item is taken on the main thread, before the worker starts.
        List<?> messageList = adapter.getMessageList();
        final Object lastItem = messageList.isEmpty() ? null : messageList.get(messageList.size() - 1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isUpdateMsgList = false;
                // The last adapter item was taken on the main thread before the delete.
                if (lastItem != null) {
                    TGroupChatMessage chatMessage = (TGroupChatMessage) lastItem;
                    if (target.equals(chatMessage)) {
                        isUpdateMsgList = true;
                    }
                }
                PrivateChatManager.deleteMessageByMsgId(target.getMessage_id_key());
                if (isUpdateMsgList) {
                    TMessageItem messageItem = MessageListRepo.getMessageItem((byte) 1, contact.getUser_id());
                    if (messageItem != null && messageItem.msg_id_key.equals(target.getMessage_id_key())) {
                        TPrivateChatMessage chatMessage = PrivateChatManager.getMessageById(contact.getUser_id());
                        //如果已经删除为空   则会导致不执行查询 而 删除 消息项 而导致一直显示
                        if (chatMessage == null) {
                            MessageListRepo.deleteMessageItem(contact.getUser_id(), (byte) 1);
                        } else {
                            // Marks the replacement as a private entry, matching the byte 1 lookup
                            // above.
                            chatMessage.id_type = 1;
                            MessageListRepo.recordPrivateMessage(chatMessage);
                        }
                    }
                }
            }
        }).start();
        });
    }

    @Override
    public void reBackMessagePack(TGroupChatMessage message) {

    }

    @Override
    public void reBackEditMessagePack(TGroupChatMessage message) {
        switchInputModel(TEXT_STATE_KEYBOARD);
        mInputEditView.setText(message.getText());
        mInputEditView.setSelection(mInputEditView.getText().length());
    }

    @Override
    public void clickSelfHeadPortrait(TGroupChatMessage message) {
        TContact userInfo = new TContact();
        userInfo.setUser_id(UserAppParams.getUserInfo().getUserId());
        userInfo.setUser_name(UserAppParams.getUserInfo().getUserName());
        userInfo.setUser_img(UserAppParams.getUserInfo().getUserImg());
        userInfo.setUser_phone(UserAppParams.getUserInfo().getUserPhone());
        ARouter.getInstance().build("/contactmodule/ui/ContactDetailActivity").withSerializable("contact",userInfo).withBoolean("isContact",true).withString("className","ChatActivity").navigation();
    }


    @Override
    public void webRtcVoiceMessagePack(TGroupChatMessage message) {
        // 拨打语音
        if (contact.is_friend){
            sendWebRtcControlMessage(message.file_class==6);
        }else {
            ToastUtils.showToast(this,"非好友不能进行通话");
        }
    }

    @Override
    public void webRtcVideoMessagePack(TGroupChatMessage message) {
        // 拨打 视频
        if (contact.is_friend){
            sendWebRtcControlMessage(message.file_class==6);
        }else {
            ToastUtils.showToast(this,"非好友不能进行通话");
        }
    }

    @Override
    public void deleteMessageSuccess(String messageIdKey, boolean isGroup) {
            // 根据 messageId 查找到 消息实体类 根据类型删除该消息
            if (isGroup){
                // 查找消息 根据类型判断是否要更新消息项
                TGroupChatMessage groupChatMessage=GroupChatMessageRepo.findMessageByKey(messageIdKey);
                deleteGroupMessage(groupChatMessage);
            }else {
                TPrivateChatMessage privateChatMessage = PrivateChatManager.getMessageByMsgId(messageIdKey);
                if (privateChatMessage!=null){
                    TGroupChatMessage chatMessage=new TGroupChatMessage(privateChatMessage);
                    deleteContactMessage(chatMessage);
                }
                LogUtil.logError(TAG, "deleteMessageSuccess: 删除 消息");
            }

    }

    /**
     * Opens the file viewer with a URL built from the file id plus the contact's user id in a
     * private chat or the group id in a group chat.
     */
    private void openFileByMessage(long fileId, TFileInfo fileInfo) {
        ARouter.getInstance().build("/filemodule/ui/TBSFileActivity").withSerializable("fileInfo", fileInfo)
                .withString("fileUrl", viewType == 1 ? ApiUrls.getPrivateFileUrl(fileId, contact.getUser_id())
                        : ApiUrls.getGroupFileUrl(fileId, contactGroup.getGroup_id())).navigation();
    }

    // 本地有文件信息则直接打开，否则用消息中的信息组装后打开
    private void queryLocalFile(final TGroupChatMessage chatMessage) {
        // A null message does nothing. When no local record exists, a TFileInfo is assembled from
        // the message, using its text as the file name plus its size fields; the record passed to
        // onNotFound is not used.
        if (chatMessage == null) return;
        FileInfoManager.queryFileInfo(chatMessage.getFile_id(), new FileInfoListener() {
            @Override
            public void onFound(TFileInfo fileInfo) {
                openFileByMessage(chatMessage.getFile_id(), fileInfo);
            }

            @Override
            public void onNotFound(TFileInfo fileInfo) {
                TFileInfo info = new TFileInfo();
                info.setFile_id(chatMessage.getFile_id());
                info.setFile_name(chatMessage.getText());
                info.setFile_size(chatMessage.getSize());
                info.setFile_size_str(chatMessage.getSize_str());
                openFileByMessage(chatMessage.getFile_id(), info);
            }
        });
    }

    /**
     * Only runs in a private chat with a known contact; the two branches differ only in the video
     * flag, and a false result means the socket was not connected.
     */
    private void sendWebRtcControlMessage(boolean isVideo) {
        if (viewType==1&&contact!=null){
            if (isVideo) {
                if (!sendVideoRequestMessage(true)) {
                    ToastUtils.showToast(ChatActivity.this, "请检查网络");
                }
            } else {
                if (!sendVideoRequestMessage(false)) {
                    ToastUtils.showToast(ChatActivity.this, "请检查网络");
                }
            }
        }
    }
    /**
     * Returns false only when the socket is not connected; true means sendPacket was called, not
     * that the invitation reached the other side.
     */
    private boolean sendVideoRequestMessage(boolean isVideo) {
        WebRtcInvitationPacket callControlRequest;
        callControlRequest = new WebRtcInvitationPacket(isVideo, contact.getUser_id());
        if (SocketManager.getInstance().isConnected()) {
            SocketManager.getInstance().sendPacket(callControlRequest);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Starts a video invitation directly, with no choice of call type shown.
     */
    private void showWebRtcTypeDialog(){
        sendWebRtcControlMessage(true);
    }

    // 设备权限部分
    private boolean isHasPermission = false;
    /**
     * Sets isHasPermission only when all three permissions are already granted; otherwise asks for
     * them with a rationale text and RC_PERM and leaves the flag unchanged.
     */
    private void methodRequiresPermission() {
        if (EasyPermissions.hasPermissions(this, needPermissions)) {
            isHasPermission = true;
        } else {
            EasyPermissions.requestPermissions(this, "权限不足可能导致部分功能无法正常执行", RC_PERM, needPermissions);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions is what makes it call onPermissionsGranted or
        // onPermissionsDenied for this request.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }
}
