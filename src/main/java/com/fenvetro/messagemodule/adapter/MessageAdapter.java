/*
 * Turns a list of TGroupChatMessage rows into chat bubbles and sends user gestures back to the
 * host through MessageListener. Each message carries an adapterViewType. getItemViewType returns
 * it, onCreateViewHolder maps it to a layout, and onBindViewHolder fills whichever views that
 * layout holds. After the switch, setContactHeadPortrait adds avatar, sender name and send state
 * to every row. Long-presses open a CtrlMessagePopupWindow whose delete, recall, copy and forward
 * choices go to the listener, the socket, the clipboard or a routed screen. The host supplies the
 * context and callbacks through setmContext and setListener, and both are read at bind time.
 */
package com.fenvetro.messagemodule.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.basemodule.view.ZoomImageDialog;
import com.fenvetro.commonmodule.res.FileSizeUtils;
import com.fenvetro.commonmodule.util.DateUtils;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;
import com.fenvetro.databasemodule.room.entity.TPrivateChatMessage;
import com.fenvetro.databasemodule.room.manager.GroupChatMessageRepo;
import com.fenvetro.databasemodule.room.manager.PrivateChatManager;
import com.fenvetro.httpmodule.core.SocketManager;
import com.fenvetro.httpmodule.packet.GroupChatPacket;
import com.fenvetro.httpmodule.view.GlideImageView;
import com.fenvetro.messagemodule.Broadcast.FileDownloadBroadcast;
import com.fenvetro.messagemodule.R;
import com.fenvetro.messagemodule.chat.AudioPlayer;
import com.fenvetro.messagemodule.dialog.CtrlMessagePopupWindow;
import com.fenvetro.messagemodule.view.DownloadProgress;
import com.fenvetro.messagemodule.view.InterceptLinerLayout;
import com.fenvetro.messagemodule.view.SpeechLinerLayout;

import java.util.List;

/**
 * 消息列表的适配器
 */

public class MessageAdapter extends ListAdapter<TGroupChatMessage, MessageAdapter.ViewHolder> {
    private static final String TAG = "MessageAdapter";
    /**
     * Host callbacks. Several bind branches install click handlers only when this is non-null at
     * bind time, so it should be set before the list is submitted.
     */
    private MessageListener listener;
    private Context mContext;
    /**
     * Created on the first image tap and reused afterwards, so only one zoom dialog exists per
     * adapter.
     */
    private ZoomImageDialog imageZoomDialog;
    /**
     * Built with no Looper argument, so it posts to the thread that constructed the adapter.
     * playSpeech uses it to move Glide loads out of the AudioPlayer callbacks.
     */
    Handler handler = new Handler();

    /**
     * The callback decides which items are the same and unchanged when submitList diffs the old
     * list against the new one.
     */
    public MessageAdapter(@NonNull DiffUtil.ItemCallback<TGroupChatMessage> diffCallback) {
        super(diffCallback);
    }

    /**
     * Picks a layout from the value getItemViewType returned for the row. RecyclerView only reuses
     * a holder for rows of the same type, so each holder keeps one layout for its whole life.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        int layoutId;
        // Some types share a layout: -1 and -2 both inflate msg_item_chat_webrtc, -7 and -8
        // inflate msg_item_chatm_webrtc, and -14 and -15 inflate msg_item_chat_back. Any unlisted
        // value falls to msg_item_chat_empty, so an unknown type shows a blank row instead of
        // failing.
        switch (viewType) {
            case -3:
                layoutId = R.layout.msg_item_chat_text;
                break;
            case -4:
                layoutId = R.layout.msg_item_chat_img;
                break;
            case -1:
                layoutId = R.layout.msg_item_chat_webrtc;
                break;
            case -2:
                layoutId = R.layout.msg_item_chat_webrtc;
                break;
            case -6:
                layoutId = R.layout.msg_item_chat_file;
                break;
            case -5:
                layoutId = R.layout.msg_item_chat_speech;
                break;
            case -9:
                layoutId = R.layout.msg_item_chatm_text;
                break;
            case -10:
                layoutId = R.layout.msg_item_chatm_img;
                break;
            case -7:
                layoutId = R.layout.msg_item_chatm_webrtc;
                break;
            case -8:
                layoutId = R.layout.msg_item_chatm_webrtc;
                break;
            case -12:
                layoutId = R.layout.msg_item_chatm_file;
                break;
            case -11:
                layoutId = R.layout.msg_item_chatm_speech;
                break;
            case -14:
                layoutId = R.layout.msg_item_chat_back;
                break;
            case -13:
                layoutId = R.layout.msg_item_chat_time;
                break;
            case -15:
                layoutId = R.layout.msg_item_chat_back;
                break;
            default:
                layoutId = R.layout.msg_item_chat_empty;
        }
        // The parent is passed so the row gets the list's layout params, and attachToRoot is false
        // because RecyclerView adds the view itself.
        view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Fills a recycled holder for the message at this position. The adapterViewType branch here
     * must match the layout chosen in onCreateViewHolder. Every row then falls through to
     * setContactHeadPortrait after the switch.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TGroupChatMessage data = getItem(position);
        // Each branch null-checks views because ViewHolder looks up every id in every layout, and
        // findViewById returns null for ids a layout lacks.
        switch (data.adapterViewType) {
            case -9:
                if (holder.textView != null) {
                    holder.textView.setText(data.getText());
                    // A new listener is set on every bind, replacing the one from the holder's
                    // previous message, so a recycled row always acts on its current data.
                    holder.textView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            showPopupWindow(data, holder.textView, holder.itemView);
                            return true;
                        }
                    });
                }
                break;
            case -3:
                if (holder.textView != null) {
                    holder.textView.setText(data.getText());
                }
                if (holder.msgContentLayout != null) {
                    // Unlike -9, which puts its long-press on the text view, this layout takes it
                    // on the whole content container.
                    holder.msgContentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            LogUtil.logInfo(TAG, data.toString());
                            showPopupWindow(data, holder.msgContentLayout, holder.itemView);
                            return true;
                        }
                    });
                }
                break;
            case -10:
            case -4:
                if (holder.imageView != null) {
                    // The last id sent is group_id for group messages and contact id otherwise,
                    // the same rule sendReBackMessage uses.
                    holder.imageView.setMessageImg(data.path, data.getMessage_id_key(),
                            data.getFile_id_key(), data.isGroup ? data.group_id : data.getContact_id(), data.isGroup);
                    //图片点击
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap opens the shared zoom dialog with the message's local path.
                            showImageZoomDialog(data.path);
                        }
                    });
                    //图片长按弹窗
                    holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            showPopupWindow(data, holder.imageView, holder.itemView);
                            return true;
                        }
                    });
                }
                break;
            case -1:
                if (holder.typeImageView != null) {
                    holder.typeImageView.setImageResource(R.drawable.msg_chat_voice_left);
                }
                if (holder.textView != null) {
                    holder.textView.setText(data.getText());
                }
                // Both handlers are installed only when a listener exists. Without one, the row
                // shows its icon and text but ignores taps and long-presses.
                if (holder.msgContentLayout != null && listener != null) {
                    holder.msgContentLayout.setOnClickListener(v -> {
                        listener.webRtcVoiceMessagePack(data);
                    });
                    holder.msgContentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            showPopupWindow(data, holder.msgContentLayout, holder.itemView);
                            return true;
                        }
                    });
                }
                break;
            case -7:
                if (holder.typeImageView != null) {
                    holder.typeImageView.setImageResource(R.drawable.msg_chat_voice);
                }
                if (holder.textView != null) {
                    holder.textView.setText(data.getText());
                    if (listener != null) {
                        // Here the tap goes on the text view, and this branch adds no long-press
                        // handler.
                        holder.textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.webRtcVoiceMessagePack(data);
                            }
                        });
                    }
                }
                break;
            case -8:
                if (holder.typeImageView != null) {
                    holder.typeImageView.setImageResource(R.drawable.msg_chat_video_right);
                }
                if (holder.textView != null) {
                    holder.textView.setText(data.getText());
                }
                if (holder.msgContentLayout != null && listener != null) {
                    // Video call rows are routed to webRtcVideoMessagePack.
                    holder.msgContentLayout.setOnClickListener(v -> listener.webRtcVideoMessagePack(data));
                    holder.msgContentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            showPopupWindow(data, holder.msgContentLayout, holder.itemView);
                            return true;
                        }
                    });
                }
                break;
            case -2:
                if (holder.typeImageView != null) {
                    holder.typeImageView.setImageResource(R.drawable.msg_chat_video);
                }
                if (holder.textView != null) {
                    holder.textView.setText(data.getText());
                }
                if (holder.msgContentLayout != null && listener != null) {
                    // Same wiring as -8 but with a different icon. Both video types call
                    // webRtcVideoMessagePack.
                    holder.msgContentLayout.setOnClickListener(v -> {
                        listener.webRtcVideoMessagePack(data);
                    });
                    holder.msgContentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            showPopupWindow(data, holder.msgContentLayout, holder.itemView);
                            return true;
                        }
                    });
                }
                break;
            case -12:
                if (holder.typeImageView != null) {
                    // The message text is used as the file name, so the icon follows its extension
                    // through parseFormat.
                    holder.typeImageView.setImageResource(parseFormat(data.getText()));
                }
                if (holder.textView != null) {
                    holder.textView.setText(data.getText());
                }

                // Registers a receiver that updates this holder's progress bar, size and speed
                // views while the file with this id downloads.
                holder.setDownLoadBroadcast(data.getFile_id(), mContext);
                //设置文件大小
                LogUtil.logInfo(TAG, "selffile:" + data.size_str);
                // Shows size_str without a suffix. Progress and success broadcasts later overwrite
                // this text with the size from the download record.
                holder.tvSize.setText(data.size_str);
                if (holder.msgContentLayout != null) {
                    if (listener != null) {
                        holder.msgContentLayout.setOnClickListener(v -> listener.openSendFile(data));
                    }
                    holder.msgContentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            LogUtil.logInfo(TAG, "longClick:" + data.toString());
                            showPopupWindow(data, holder.msgContentLayout, holder.itemView);
                            return true;
                        }
                    });
                }
                break;
            case -6:
                if (holder.typeImageView != null) {
                    holder.typeImageView.setImageResource(parseFormat(data.getText()));
                }
                if (holder.textView != null) {
                    holder.textView.setText(data.getText());
                }
                // A fileState of 1 adds the 已下载 suffix, and any other value adds 未下载. Setting it
                // in both branches clears the label left by a recycled row.
                if (data.fileState == 1) {
                    holder.tvSize.setText(data.size_str + "/已下载");
                } else {
                    holder.tvSize.setText(data.size_str + "/未下载");
                }
                // Registered after the size label is set, so a later broadcast for this file
                // replaces that label.
                holder.setDownLoadBroadcast(data.getFile_id(), mContext);
                if (holder.msgContentLayout != null && listener != null) {
                    holder.msgContentLayout.setOnClickListener(v -> {
                        //打开文件
                        listener.openReceiveFile(data);
                    });
                    holder.msgContentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            LogUtil.logInfo(TAG, "longClick:" + data.toString());
                            showPopupWindow(data, holder.msgContentLayout, holder.itemView);
                            return true;
                        }
                    });
                }
                break;
            case -11:
                if (holder.textView != null) {
                    holder.textView.setText(data.getText());
                    // setWidth takes pixels, so the width grows with the message's size field. For
                    // example, a size of 10 gives a 40 px wide text view.
                    holder.textView.setWidth(data.size * 4);
                }
                if (holder.speechLinerLayout != null) {
                    if (listener != null) {
                        holder.speechLinerLayout.setOnClickListener(v -> {
                            // Playback is delegated to the speech layout, which gets the animated
                            // icon and the unread indicator to update.
                            holder.speechLinerLayout.playSpeech(data, holder.speechImgView,
                                    holder.otherSpeechStateImgView);
                        });
                    }
                    holder.speechLinerLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            showPopupWindow(data, holder.speechLinerLayout, holder.itemView);
                            return true;
                        }
                    });
                }
                break;
            case -5:
                if (holder.otherSpeechStateImgView != null) {
                    // The unread dot is shown or hidden in both branches, so a recycled holder
                    // never keeps the previous row's state.
                    if (data.is_read) {
                        holder.otherSpeechStateImgView.setVisibility(View.GONE);
                    } else {
                        holder.otherSpeechStateImgView.setVisibility(View.VISIBLE);
                        holder.otherSpeechStateImgView.setImageResource(R.drawable.msg_shape_count);
                    }
                }
                if (holder.textView != null) {
                    holder.textView.setText(data.getText());
                    holder.textView.setWidth(data.size * 4);
                }
                if (holder.speechImgView != null && listener != null) {
                    holder.speechLinerLayout.setOnClickListener(v -> {
                        holder.speechLinerLayout.playSpeech(data, holder.speechImgView, holder.otherSpeechStateImgView);
                    });
                    holder.speechLinerLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            showPopupWindow(data, holder.speechLinerLayout, holder.itemView);
                            return true;
                        }
                    });
                }
                break;
            case -14:
                if (holder.timeTextView != null) {
                    // Another sender's recall row shows that contact's name, and the user's own
                    // shows a fixed sentence.
                    if (!data.isSelf) {
                        holder.timeTextView.setText(data.getContact_name());
                    } else {
                        holder.timeTextView.setText("你撤回了一条消息");
                    }
                }
                // The re-edit link appears only for the user's own recall rows with file_class 1.
                // Otherwise it is hidden again, because the holder may be recycled.
                if (data.isSelf && data.file_class == 1) {
                    if (holder.backReTextView != null) {
                        holder.backReTextView.setVisibility(View.VISIBLE);
                        holder.backReTextView.setOnClickListener(v -> {
                            listener.reBackEditMessagePack(data);
                        });
                    }
                } else {
                    if (holder.backReTextView != null) {
                        holder.backReTextView.setVisibility(View.GONE);
                    }
                }
                break;
            case -13:
                if (holder.timeTextView != null) {
                    holder.timeTextView.setText(data.getText());
                }
                break;
            case -15:
                // The leave notice is written only for other members. A row with isSelf keeps
                // whatever text the recycled view held.
                if (holder.timeTextView != null && !data.isSelf) {
                    holder.timeTextView.setText(data.contact_name + "退出了群聊");
                }
            default:
        }
        //头像
        setContactHeadPortrait(holder, data);
    }

    /**
     * 弹窗展示
     *
     * @param data 消息实体
     * @param view 弹出的点位
     */
    private void showPopupWindow(TGroupChatMessage data, View view, View itemView) {
        // A new popup is built on every long-press, and each callback captures this message.
        LogUtil.logInfo(TAG, "showPop Data:" + data.toString());
        CtrlMessagePopupWindow ctrlMessagePopupWindow = new CtrlMessagePopupWindow(mContext, new CtrlMessagePopupWindow.CtrlMessageListener() {
            @Override
            public void onDeleteMessage() {
                // Deletion is left entirely to the host.
                listener.deleteMessagePack(data);
            }

            @Override
            public void onBackMessage() {
                // The recall packet is sent before the host is told. The host is notified even
                // when no packet went out because msg_id was empty or the socket was down.
                sendReBackMessage(data);
                listener.reBackMessagePack(data);
            }

            @Override
            public void onCopyMessage() {
                LogUtil.logDebug(TAG, "ctrlCopyMessage: " + data.getText());
                // Copies getText, which for file rows is the file name.
                copyText(data.getText());
            }

            // Forwarding opens the routed chooser screen with the whole message passed as a
            // Serializable extra named msg.
            @Override
            public void onForwardMessage() {
                //转发
                ARouter.getInstance().build("/contactmodule/ui/ChoiceForwardActivity")
                        .withSerializable("msg", data)
                        .navigation();
                LogUtil.logDebug(TAG, "ctrlForwardMessage: " + data.getText());
            }
        });
        // The popup gets the pressed view as anchor, the row, and the row's parent, the
        // RecyclerView it is attached to.
        ctrlMessagePopupWindow.showForMessage(view, itemView, (View) itemView.getParent(), data);
    }

    /**
     * 发送撤回消息撤回
     */
    private boolean sendReBackMessage(TGroupChatMessage message) {
        // Nothing is sent without a server message id, so a message that never got one cannot be
        // recalled over the socket.
        if (!TextUtils.isEmpty(message.getMsg_id())) {
            // The packet targets the group id for group chats and the contact id otherwise, and
            // carries the message id to withdraw.
            GroupChatPacket reBackMessage = new GroupChatPacket(
                    message.isGroup, message.isGroup ? message.group_id : message.getContact_id()
                    , message.getMsg_id());
            if (SocketManager.getInstance().isConnected()) {
                LogUtil.logDebug(TAG, "sendReBackMessage: 发送撤回消息");
                SocketManager.getInstance().sendPacket(reBackMessage);
            } else {
                // When the socket is down the packet is dropped and only a toast is shown. It is
                // not queued for later.
                ToastUtils.showToast(mContext, "请检查网络");
            }
        }
        return false;
    }

    /**
     * 设置头像
     */
    private void setContactHeadPortrait(ViewHolder holder, TGroupChatMessage data) {
        // Runs for every row type. The layouts without an avatar, name or state view skip each
        // part through the null checks.
        if (data != null) {
            if (holder.headPortraitView != null) {
                // The avatar loads from the stored path, with the contact id and head_img_id
                // passed for lookup.
                holder.headPortraitView.setHeadPortrait(data.headPortraitPath,
                        false,
                        data.getContact_id(), data.head_img_id);
                LogUtil.logInfo(TAG, data.headPortraitPath + " " + data.isGroup + " " + data.getContact_id() + " " + data.head_img_id);
                // A tap on the user's own avatar and a tap on another's go to different listener
                // methods.
                holder.headPortraitView.setOnClickListener(v -> {
                    if (data.isSelf) {
                        listener.clickSelfHeadPortrait(data);
                    } else {
                        listener.clickOtherHeadPortrait(data);
                    }
                });
            }
            //加上发信息人的名字
            if (data.isGroup && !data.isSelf) {
                // The sender name appears only on others' messages in group chats. A null name
                // shows as ??, and every other case hides the view again for recycled rows.
                if (holder.otherNameView != null) {
                    holder.otherNameView.setVisibility(View.VISIBLE);
                    holder.otherNameView.setText(data.name == null ? "??" : data.name);
                }
            } else {
                if (holder.otherNameView != null)
                    holder.otherNameView.setVisibility(View.GONE);
            }
            //设置发送状态
            if (data.isSelf && holder.selfSendStateImgView != null) {
                // Nothing is shown when send_state is 0 or file_class is 6. send_state -1 shows
                // the error icon with tap-to-resend. Any other state depends on the message's age.
                if (data.send_state == 0 || data.file_class == 6) {
                    holder.selfSendStateImgView.setVisibility(View.GONE);
                } else if (data.send_state == -1) {
                    holder.selfSendStateImgView.setVisibility(View.VISIBLE);
                    holder.selfSendStateImgView.setImageResource(R.drawable.msg_chat_error);
                    holder.selfSendStateImgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.resendMessagePack(data);
                        }
                    });
                } else {
                    //判断消息是否在30秒以内，是否为发送中
                    long timeMillis = DateUtils.getUtcTime();
                    // A message younger than 30,000 ms counts as still sending. For example, a
                    // timestamp 10 s old gives 10000 < 30000, so the sending animation shows and
                    // any old click handler is cleared. At 45 s old it shows the error icon with
                    // resend instead.
                    if (timeMillis - data.getTimestamp() < 30 * 1000) {
                        holder.selfSendStateImgView.setVisibility(View.VISIBLE);
                        holder.selfSendStateImgView.setImageResource(R.drawable.message_sending_gif);
                        holder.selfSendStateImgView.setOnClickListener(null);
                    } else {
                        holder.selfSendStateImgView.setVisibility(View.VISIBLE);
                        holder.selfSendStateImgView.setImageResource(R.drawable.msg_chat_error);
                        holder.selfSendStateImgView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.resendMessagePack(data);
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Reads from the ListAdapter's current list, the same list getItem uses, so the type
        // always matches the item that is bound.
        List<TGroupChatMessage> list = getMessageList();
        return list.get(position).adapterViewType;
    }

    /**
     * One holder class serves every layout. Fields whose id is absent from the inflated layout
     * stay null.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        GlideImageView headPortraitView;
        ImageView typeImageView;
        TextView textView;
        TextView otherNameView;
        GlideImageView imageView;
        ImageView speechImgView;
        ImageView otherSpeechStateImgView;
        ImageView selfSendStateImgView;
        TextView timeTextView;
        InterceptLinerLayout msgContentLayout;
        SpeechLinerLayout speechLinerLayout;
        TextView backReTextView;
        TextView tvSize;
        TextView tvSpeed;
        DownloadProgress downloadProgress;
        /**
         * The receiver and context from the last setDownLoadBroadcast call, kept so a rebind can
         * unregister them first.
         */
        private FileDownloadBroadcast registeredBroadcast;
        private Context registeredContext;

        /**
         * Builds a receiver whose callbacks act only when the broadcast file id equals fileId, so
         * a row ignores progress for other files. The holder's tvSize, tvSpeed and
         * downloadProgress views must be present.
         */
        public void setDownLoadBroadcast(long fileId, Context mContext) {
            FileDownloadBroadcast downloadBroadcast = new FileDownloadBroadcast(new FileDownloadBroadcast.DownloadListener() {
                @Override
                public void onDownloadStart(TFileInfo fileInfo) {
                    if (fileInfo.getFile_id() == fileId) {
                        downloadProgress.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onDownloadProgress(TFileInfo fileInfo, int percent) {
                    if (fileInfo.getFile_id() == fileId) {
                        downloadProgress.setVisibility(View.VISIBLE);
                        // Keeps the bar visible and moves it to the reported percent, even if the
                        // start broadcast was missed.
                        downloadProgress.setProgress(percent);
                        tvSize.setText(fileInfo.getFile_size_str());
                    }
                }

                @Override
                public void onDownloadSuccess(TFileInfo fileInfo) {
                    if (fileInfo.getFile_id() == fileId) {
                        tvSpeed.setText("");
                        downloadProgress.setVisibility(View.GONE);
                        // Success and failure both clear the speed text and hide the bar, then set
                        // the final size label.
                        tvSize.setText(fileInfo.getFile_size_str() + "/已下载");
                    }
                }

                @Override
                public void onDownloadFail(TFileInfo fileInfo, String failReason) {
                    if (fileInfo.getFile_id() == fileId) {
                        tvSpeed.setText("");
                        downloadProgress.setVisibility(View.GONE);
                        tvSize.setText(fileInfo.getFile_size_str() + "/下载失败");
                    }
                }

                @Override
                public void onDownloadSpeed(TFileInfo fileInfo, long speed) {
                    // Speed is cast to int before formatting and shown with a leading + and /s.
                    if (fileInfo.getFile_id() == fileId)
                        tvSpeed.setText("+" + FileSizeUtils.formatFileSize((int) speed) + "/s");
                }
            });
            // All five download actions go to the same receiver, and the listener callbacks split
            // them apart.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("download fail");
            intentFilter.addAction("download progress");
            intentFilter.addAction("download success");
            intentFilter.addAction("download speed");
            intentFilter.addAction("download start");
            // The previous receiver is removed from both the context and LocalBroadcastManager
            // before the new one is added, so a rebound holder does not keep reacting to its old
            // file.
            if (registeredBroadcast != null) {
                registeredContext.unregisterReceiver(registeredBroadcast);
                LocalBroadcastManager.getInstance(registeredContext).unregisterReceiver(registeredBroadcast);
            }
            // The receiver is registered with the context and with LocalBroadcastManager, so it
            // gets these actions whichever way they are broadcast.
            mContext.registerReceiver(downloadBroadcast, intentFilter);
            LocalBroadcastManager.getInstance(mContext).registerReceiver(downloadBroadcast, intentFilter);
            // The new pair is remembered so the next bind can unregister it.
            registeredBroadcast = downloadBroadcast;
            registeredContext = mContext;
        }

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Every id is looked up whatever the layout, and a missing id leaves its field null.
            headPortraitView = itemView.findViewById(R.id.imageView11);
            typeImageView = itemView.findViewById(R.id.imageView14);
            textView = itemView.findViewById(R.id.textView45);
            otherNameView = itemView.findViewById(R.id.textView46);
            imageView = itemView.findViewById(R.id.imageView13);
            speechImgView = itemView.findViewById(R.id.imageView16);
            otherSpeechStateImgView = itemView.findViewById(R.id.imageView17);
            selfSendStateImgView = itemView.findViewById(R.id.imageView1);
            timeTextView = itemView.findViewById(R.id.textView47);
            msgContentLayout = itemView.findViewById(R.id.popupLayout);
            speechLinerLayout = itemView.findViewById(R.id.speechlayout);
            backReTextView = itemView.findViewById(R.id.backTextView);
            tvSize = itemView.findViewById(R.id.tv_size);
            tvSpeed = itemView.findViewById(R.id.tv_speed);
            downloadProgress = itemView.findViewById(R.id.downloadProgress);
        }
    }

    /**
     * 展示大图
     *
     * @param picName 图片路径
     */
    private void showImageZoomDialog(String picName) {
        // mContext must be set before the first image tap, since the dialog is built from it.
        if (imageZoomDialog == null) {
            imageZoomDialog = new ZoomImageDialog(mContext);
            // 透明窗口背景
            imageZoomDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Calling show is skipped when the dialog is already open, so a repeated tap only loads
        // the new image into it.
        if (!imageZoomDialog.isShowing()) {
            imageZoomDialog.show();
        }
        // Loads after showing, so the image appears in a dialog that is already visible.
        imageZoomDialog.loadImage(picName);
    }

    /**
     * 解析文件格式，返回对应的图标资源
     *
     * @param fileName 文件的名字
     * @return 图标资源
     */
    private int parseFormat(String fileName) {
        // fileName must not be null, because contains is called on it directly.
        int icon = R.drawable.file_icon_unknow;
        String format = "";
        //对文件的后缀名进行解析
        if (fileName.contains(".")) {
            // Takes the text after the last dot. report.final.pdf gives pdf and the PDF icon,
            // while a.PDF gives PDF, which matches no lowercase case and falls to the unknown
            // icon. A name ending in a dot gives an empty string, which also falls to unknown.
            format = fileName.substring(fileName.lastIndexOf(".") + 1);
        } else {
            // A name with no dot is treated as doc and gets the document icon.
            format = "doc";
        }
        //选择不同图标
        switch (format) {
            case "pdf":
                icon = R.drawable.file_icon_pdf;
                break;
            case "docx":
                icon = R.drawable.file_icon_doc;
                break;
            case "doc":
                icon = R.drawable.file_icon_doc;
                break;
            case "xlsx":
                icon = R.drawable.file_icon_xlsx;
                break;
            case "useless":
                icon = R.drawable.file_icon_useless;
                break;
            case "other":
                icon = R.drawable.file_icon_other;
                break;
            default:
                icon = R.drawable.file_icon_unknow;
        }
        return icon;
    }

    /**
     * 音频点击播放
     *
     * @param data 音频的实体类
     */
    private void playSpeech(TGroupChatMessage data, ImageView speechImgView, ImageView imageView) {
        LogUtil.logDebug(TAG, "playSpeech: 播放音频 path=" + data.path);
        // A missing path or an unset context skips playback and shows a toast.
        if (!TextUtils.isEmpty(data.path) && mContext != null) {
            AudioPlayer.play(mContext, data.path, new AudioPlayer.PlayListener() {
                @Override
                public void onStart() {
                    //标记为已读
                    if (!data.isSelf) {
                        // Only received messages are marked read. The flag is set in memory and
                        // then saved.
                        data.is_read = true;
                        if (data.isGroup) {
                            // Group messages are saved through the group repository and others
                            // through PrivateChatManager. Passing data in a TPrivateChatMessage
                            // array compiles only because TGroupChatMessage is assignable to that
                            // type.
                            GroupChatMessageRepo.updateMessages(new TGroupChatMessage[]{data});
                        } else {
                            PrivateChatManager.updateMessages(new TPrivateChatMessage[]{data});
                        }

                    }
                    // Glide loads are posted to the handler's thread, with mContext checked again
                    // when they run.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (speechImgView != null && mContext != null) {
                                com.bumptech.glide.Glide.with(mContext)
                                        .asGif()
                                        .load(Integer.valueOf(!data.isSelf ? R.drawable.msg_speech_blue_gif :
                                                R.drawable.msg_speech_white_gif))
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                        .error(R.drawable.base_image)
                                        .into(speechImgView);
                            }
                        }
                    });
                }

                @Override
                public void onStop() {
                    // On stop the still speech icon replaces the animation, chosen by whether the
                    // message is the user's own.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (speechImgView != null && mContext != null) {
                                com.bumptech.glide.Glide.with(mContext)
                                        .load(Integer.valueOf(!data.isSelf ? R.drawable.msg_speech :
                                                R.drawable.msg_speech_right))
                                        .error(R.drawable.base_image)
                                        .into(speechImgView);
                            }
                        }
                    });
                }

                @Override
                public void onError() {
                    // A playback error gives the same toast as a missing path.
                    ToastUtils.showToast(mContext, "音频丢失");
                }
            });
        } else {
            ToastUtils.showToast(mContext, "音频丢失");
        }
    }

    public List<TGroupChatMessage> getMessageList() {
        // Returns ListAdapter's current list, which the adapter treats as read-only.
        return getCurrentList();
    }

    public void setMessageList(List<TGroupChatMessage> messageList) {
        // Diffing runs against the item callback. The submitted list should not be changed
        // afterwards, because ListAdapter keeps the reference it was given.
        submitList(messageList);
    }

    /**
     * 复制文字
     *
     * @param text 要复制的文字
     */
    private String copyText(String text) {
        // The clipboard service comes from mContext, so copying needs the context to be set.
        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null label gives the clip a plain-text entry with no description.
        ClipData clipData = ClipData.newPlainText(null, text);
        clipboardManager.setPrimaryClip(clipData);
        ToastUtils.showToast(mContext, "已复制");
        return text;
    }

    /**
     * 消息列表的点击监听事件
     */
    public interface MessageListener {
        /**
         * 点击了语音通话消息
         *
         * @param data 消息实体类
         */
        void webRtcVoiceMessagePack(TGroupChatMessage data);

        /**
         * 点击了视频通话消息
         *
         * @param data 消息实体类
         */
        void webRtcVideoMessagePack(TGroupChatMessage data);

        /**
         * 打开收到的文件
         *
         * @param message 文件消息
         */
        void openReceiveFile(TGroupChatMessage message);

        /**
         * 打开发送的文件
         *
         * @param message 消息实体类
         */
        void openSendFile(TGroupChatMessage message);

        /**
         * 点击了别人的头像
         *
         * @param message 消息实体类
         */
        void clickOtherHeadPortrait(TGroupChatMessage message);

        /**
         * 点击了自己的头像
         *
         * @param message 消息实体类
         */
        void clickSelfHeadPortrait(TGroupChatMessage message);

        /**
         * 删除消息
         *
         * @param message 消息实体类
         */
        void deleteMessagePack(TGroupChatMessage message);

        /**
         * 撤回消息
         *
         * @param message 消息实体类
         */
        void reBackMessagePack(TGroupChatMessage message);

        /**
         * 消息重新编辑
         *
         * @param message 消息实体类
         */
        void reBackEditMessagePack(TGroupChatMessage message);

        /**
         * 重发此消息
         *
         * @param message 消息实体类
         */
        void resendMessagePack(TGroupChatMessage message);

    }

    /**
     * Needed before binding file rows, which register receivers on it, and before any popup, zoom
     * dialog, toast or copy.
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Rows bound while this is null get none of the handlers that are guarded by a null check, and
     * keep that state until they are rebound.
     */
    public void setListener(MessageListener listener) {
        this.listener = listener;
    }
}
