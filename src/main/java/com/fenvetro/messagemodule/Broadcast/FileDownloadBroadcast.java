/*
 * Receives broadcast intents whose action string names a download or upload event, reads the file
 * record and numbers from the intent extras, and passes them to the listener the receiver was
 * built with. Each instance holds only one listener, because each constructor sets just one field.
 * Events of the other kind are logged and then dropped by the null checks. Download events carry
 * the file under "userfile", while upload success carries it under "fileinfo".
 */
package com.fenvetro.messagemodule.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.databasemodule.room.entity.TFileInfo;

public class FileDownloadBroadcast extends BroadcastReceiver {
    private final String tag = this.getClass().getSimpleName();
    private DownloadListener downloadListener;
    private UploadListener uploadListener;

    /**
     * Builds a receiver for download events only; uploadListener stays null, so every upload
     * action is ignored.
     */
    public FileDownloadBroadcast(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * Builds a receiver for upload events only; downloadListener stays null, so every download
     * action is ignored.
     */
    public FileDownloadBroadcast(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TFileInfo fileInfo;
        String action = intent.getAction();
        LogUtil.logInfo(tag, "onReceive action:" + action);
        // Actions must match these strings exactly, spaces included; any other action gets no
        // callback.
        switch (action) {
            case "download start":
                fileInfo = (TFileInfo) intent.getExtras().get("userfile");
                if (downloadListener != null) downloadListener.onDownloadStart(fileInfo);
                break;
            case "download success":
                if (downloadListener != null)
                    downloadListener.onDownloadSuccess((TFileInfo) intent.getExtras().get("userfile"));
                break;
            case "download progress":
                // A missing "progress" extra reports 0.
                int downloadProgress = intent.getIntExtra("progress", 0);
                fileInfo = (TFileInfo) intent.getExtras().get("userfile");
                if (downloadListener != null) downloadListener.onDownloadProgress(fileInfo, downloadProgress);
                break;
            case "download fail":
                if (downloadListener != null)
                    downloadListener.onDownloadFail((TFileInfo) intent.getExtras().get("userfile"), "下载失败");
                break;
            case "download speed":
                long speed = intent.getLongExtra("speed", 0);
                fileInfo = (TFileInfo) intent.getExtras().get("userfile");
                if (downloadListener != null) downloadListener.onDownloadSpeed(fileInfo, speed);
                break;
            case "upload start":
                if (uploadListener != null) uploadListener.onUploadStart();
                break;
            case "upload progress":
                // A missing "total" or "progress" extra falls back to 0.
                long total = intent.getLongExtra("total", 0L);
                int progress = intent.getIntExtra("progress", 0);
                if (uploadListener != null) uploadListener.onUploadProgress(progress, total);
                break;
            case "upload success":
                // Upload success reads the key "fileinfo", not the "userfile" key used by the
                // download cases.
                fileInfo = (TFileInfo) intent.getExtras().get("fileinfo");
                if (uploadListener != null) uploadListener.onUploadSuccess(fileInfo);
                break;
            case "upload speed":
                speed = intent.getLongExtra("speed", 0);
                if (uploadListener != null) uploadListener.onUploadSpeed(speed);
                break;
        }

    }

    /**
     * Each callback receives the file record taken from the broadcast, so a listener can tell
     * apart several downloads running at once.
     */
    public interface DownloadListener {
        void onDownloadSuccess(TFileInfo fileInfo);

        void onDownloadProgress(TFileInfo fileInfo, int progress);

        void onDownloadSpeed(TFileInfo fileInfo, long speed);

        void onDownloadFail(TFileInfo fileInfo, String msg);

        void onDownloadStart(TFileInfo fileInfo);
    }

    /**
     * Start and speed callbacks carry no file record; only onUploadSuccess gets one.
     */
    public interface UploadListener {
        void onUploadStart();

        void onUploadProgress(int progress, long total);

        void onUploadSpeed(long speed);

        void onUploadSuccess(TFileInfo fileInfo);
    }

}
