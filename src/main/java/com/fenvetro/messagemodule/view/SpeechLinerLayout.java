/*
 * Plays the voice clip attached to a chat message, first downloading the audio when no local file
 * exists. playSpeech stores the message and its two image views, then calls playOrDownload.
 * playOrDownload either hands the local path to AudioPlayer or calls download. download resolves
 * the file record, fetches the file with OkHttp and saves it in the speech audio directory. It
 * then updates the record and the message path and calls playOrDownload again, so playback starts.
 * The fields are shared by all these callbacks, so playSpeech must run before the other public
 * methods.
 */
package com.fenvetro.messagemodule.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.databasemodule.fileutils.FileManage;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;
import com.fenvetro.databasemodule.room.manager.FileInfoManager;
import com.fenvetro.databasemodule.room.manager.GroupChatMessageRepo;
import com.fenvetro.databasemodule.room.manager.PrivateChatManager;
import com.fenvetro.httpmodule.api.ApiUrls;
import com.fenvetro.messagemodule.R;
import com.fenvetro.messagemodule.chat.AudioPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SpeechLinerLayout extends InterceptLinerLayout {
    /**
     * Current message; every path dereferences it without a null check, so it must be set by
     * playSpeech first.
     */
    private TGroupChatMessage groupMessage;
    /**
     * File record of the current message; download keeps a cached record across calls, and
     * playSpeech clears it when the message changes.
     */
    private TFileInfo fileInfo;
    private final String tag = getClass().getSimpleName();

    private ImageView statusView, speechView;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructed the view; OkHttp callbacks use it for UI work such as image swaps and toasts.
     */
    private Handler handler = new Handler();

    public SpeechLinerLayout(Context context) {
        super(context);
    }

    public SpeechLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeechLinerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Allows exactly one re-download after a playback error. It is reset only when playSpeech gets
     * a different message, so a later error on the same message shows the loss toast instead of
     * downloading again.
     */
    private boolean retried = false;

    public void playOrDownload() {
        // An empty path or a file that no longer exists on disk falls through to download, which
        // plays the clip after saving it.
        if (!groupMessage.path.equals("") && new File(groupMessage.path).exists()) {
            AudioPlayer.play(getContext(), groupMessage.path, new AudioPlayer.PlayListener() {
                @Override
                public void onStart() {//播放开始
                    //修改读取状态标志
                    if (!groupMessage.isSelf) {
                        // Only received messages are marked read, and the flag is saved to the
                        // group or private store according to isGroup.
                        groupMessage.is_read = true;
                        if (groupMessage.isGroup)
                            GroupChatMessageRepo.updateMessages(groupMessage);
                        else
                            PrivateChatManager.updateMessages(groupMessage);
                        statusView.setVisibility(GONE);
                    }
                    // The animated icon is chosen by isSelf, and the null checks skip the swap
                    // when no view or context is available.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (speechView != null && getContext() != null)
                                Glide.with(getContext()).asGif().load(groupMessage.isSelf ? R.drawable.msg_speech_white_gif : R.drawable.msg_speech_blue_gif)
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(R.drawable.base_image)
                                        .into(speechView);
                        }
                    });
                }

                @Override
                public void onStop() {//播放结束
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Restores the static icon for the sender side when playback ends.
                            if (speechView != null && getContext() != null)
                                Glide.with(getContext().getApplicationContext()).load(groupMessage.isSelf ? R.drawable.msg_speech_right : R.drawable.msg_speech)
                                        .error(R.drawable.base_image)
                                        .into(speechView);
                        }
                    });
                }

                @Override
                public void onError() {
                    LogUtil.logInfo(tag, "error");
                    // On the first error the record is looked up again and the file is downloaded
                    // anew; on a later error the message is only marked read and the loss toast is
                    // shown.
                    if (!retried) {
                        retried = true;
                        // Same lookup order as download: file key first, then file id.
                        fileInfo = FileInfoManager.getFileInfoByPath(groupMessage.getFile_id_key());
                        if (fileInfo == null)
                            fileInfo = FileInfoManager.getFileInfo(groupMessage.getFile_id());
                        download();
                        return;
                    }
                    //修改读取状态标志
                    if (!groupMessage.isSelf) {
                        groupMessage.is_read = true;
                        if (groupMessage.isGroup)
                            GroupChatMessageRepo.updateMessages(groupMessage);
                        else
                            PrivateChatManager.updateMessages(groupMessage);
                    }
                    ToastUtils.showToast(getContext(), "音频丢失");
                }
            });
        } else {
            download();
        }
    }

    /**
     * The comparison is by reference, so passing the same message object again keeps the cached
     * record and the retry flag, while a different object resets both.
     */
    public void playSpeech(TGroupChatMessage message, ImageView speech, ImageView statusView) {
        LogUtil.logDebug(tag, "playSpeech: 播放音频 path=" + message.path);
        if (message != groupMessage) {
            fileInfo = null;
            retried = false;
        }
        groupMessage = message;
        speechView = speech;
        SpeechLinerLayout.this.statusView = statusView;
        playOrDownload();
    }

    public void download() {
        LogUtil.logInfo(tag, "download");
        // Resolved before the request and captured by the callback as the folder for the saved
        // file.
        final String location = FileManage.getInstance().getSpeechAudioPath(getContext().getApplicationContext());
        // When neither lookup finds a record, the message is still marked read so it stops looking
        // unheard, and no request is made.
        if (fileInfo == null) {
            fileInfo = FileInfoManager.getFileInfoByPath(groupMessage.getFile_id_key());
            if (fileInfo == null) {
                fileInfo = FileInfoManager.getFileInfo(groupMessage.getFile_id());
            }
            if (fileInfo == null) {
                ToastUtils.showToast(getContext(), "音频丢失");
                //修改读取状态标志
                if (!groupMessage.isSelf) {
                    groupMessage.is_read = true;
                    if (groupMessage.isGroup)
                        GroupChatMessageRepo.updateMessages(groupMessage);
                    else
                        PrivateChatManager.updateMessages(groupMessage);
                }
                return;
            }
        }

        // The group id or the contact id is passed to the URL builder depending on whether the
        // message is a group message.
        String url = groupMessage.isGroup ? ApiUrls.getGroupFileUrl(fileInfo.getFile_id(), groupMessage.group_id) : ApiUrls.getPrivateFileUrl(fileInfo.getFile_id(), groupMessage.getContact_id());
        // A new client is built for each download, with 10 second timeouts and no automatic retry
        // after a connection failure.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();
        // The token and the current time in milliseconds are sent as request headers.
        Request request = new Request.Builder()
                .addHeader("Hefu_Token", UserAppParams.getToken())
                .addHeader("timestamp", String.valueOf(System.currentTimeMillis()))
                .url(url)
                .build();
        LogUtil.logInfo(tag, "url:" + url);
        LogUtil.logInfo(tag, "timestamp:" + String.valueOf(System.currentTimeMillis()));

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on OkHttp's thread: the record is saved without a new state, and the toast
                // is posted through the handler.
                FileInfoManager.updateFileInfo(fileInfo);
                LogUtil.logErrorWithThrowable(tag, "uploadFile: 文档 下载 异常", e);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getContext() != null)
                            ToastUtils.showToast(getContext(), "音频下载失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The HTTP status is stored before branching, so the record saved on any later
                // path carries it.
                fileInfo.file_state = response.code();
                if (response.isSuccessful()) {
                    String fileNameStr = response.header("Content-Disposition");
                    String lengthStr = response.header("Content-Length");
                    String types = response.header("Content-Type");//image/jpeg image/png

                    String suffix = null;//图片后缀

                    // A suffix is taken only from image types: "image/png; charset=x" cuts at the
                    // ';' to give "png", and "image/jpeg" gives "jpeg"; other types leave it null.
                    if (!TextUtils.isEmpty(types) && types.contains("image")) {
                        int end = types.indexOf(";");
                        suffix = types.substring(types.indexOf('/') + 1, end < 0 ? types.length() : end);//截取类型
                    }


                    // Keeps the text after the last '=', so "attachment; filename=a.amr" becomes
                    // "a.amr".
                    if (!TextUtils.isEmpty(fileNameStr) && fileNameStr.contains("filename="))
                        fileNameStr = fileNameStr.substring(fileNameStr.lastIndexOf("=") + 1);

                    if (!TextUtils.isEmpty(fileNameStr)) {
                        // getName drops any directory part, so "dir/a.amr" becomes "a.amr"; a bare
                        // "." or ".." is discarded, so the name cannot point outside location.
                        fileNameStr = new File(fileNameStr).getName();
                        if (fileNameStr.equals(".") || fileNameStr.equals(".."))
                            fileNameStr = null;
                    }

                    String fileName;//文件名
                    if (!TextUtils.isEmpty(fileNameStr)) {
                        fileName = fileNameStr;
                    } else {
                        // Fallback name is the current milliseconds, plus ".png" or a similar
                        // suffix when one was found.
                        fileName = String.valueOf(System.currentTimeMillis());//生成文件名
                        if (suffix != null)//构造文件名：对应后缀
                            fileName += "." + suffix;
                    }

                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len;
                    FileOutputStream fos = null;
                    File file = new File(location, fileName);//文件
                    // On a clash the name becomes the current milliseconds followed directly by
                    // the record's file type, with no separator added here.
                    if (file.exists()) {
                        file = new File(location, fileName = System.currentTimeMillis() + fileInfo.getFile_type());
                    }
                    try {
                        // A missing Content-Length leaves total at -1 and skips the length check;
                        // a non-numeric one throws NumberFormatException here, before any file is
                        // opened, and the catch below handles it.
                        long total = TextUtils.isEmpty(lengthStr) ? -1 : Long.parseLong(lengthStr);
                        is = response.body().byteStream();
                        // Copies the body in 2048-byte chunks until read returns -1.
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        //判断文件下载完成
                        if (file.length() != 0 && (total < 0 || file.length() == total)) {
                            String abPath = file.getAbsolutePath();
                            // The new absolute path goes both to the record and to the message, so
                            // the next playOrDownload takes the play branch.
                            fileInfo.setFile_path(abPath);
                            fileInfo.setFile_name(fileName);
                            groupMessage.path = fileInfo.getFile_path();
                            FileInfoManager.updateFileInfo(fileInfo);

                            // Called from OkHttp's callback thread; a playback error here
                            // re-enters onError, where the retry flag decides between another
                            // download and the loss toast.
                            playOrDownload();
                        }
                    } catch (IOException | NumberFormatException e) {
                        // The record is saved with the HTTP code already set, and the failure is
                        // only logged, with no toast.
                        FileInfoManager.updateFileInfo(fileInfo);
                        LogUtil.logErrorWithThrowable(tag, "uploadFile: 文档 下载 异常", e);
                    } finally {
                        // Closes the response before the streams; each stream is closed only if it
                        // was opened.
                        response.close();
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    }
                } else {
                    // A non-success status saves the record with that code in file_state and logs
                    // the code, message and URL.
                    FileInfoManager.updateFileInfo(fileInfo);
                    LogUtil.logError(tag, "uploadFile: 文档 下载 失败 code=" + response.code() + " , " + response.message() + " , " + response.request().url());
                    response.close();
                }
            }
        });
    }
}
