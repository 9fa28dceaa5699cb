/*
 * Static helpers around the file-info DAO that decide when a stored file record may be overwritten
 * and whether its stored path still points to a real file. The save and sync methods first look up
 * the existing row by file id synchronously, then insert only when there is no row or the row has
 * no usable download; queryFileInfo and loadFileInfoByPath subscribe at once and deliver on the
 * main thread, while the get methods return their row directly to the caller.
 */
package com.fenvetro.databasemodule.room.manager;

import android.text.TextUtils;

import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.databasemodule.room.callback.FileInfoListener;
import com.fenvetro.databasemodule.room.callback.ValueListener;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.room.utils.HFRoomDatabase;
import com.fenvetro.databasemodule.room.utils.RoomTransformers;

import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class FileInfoManager {
    private static final String TAG = "TFileInfoManager";

    /**
     * Inserts when no row exists for the file id, or the row's path is empty, or its state is
     * NOT_DOWNLOADED; otherwise the stored row wins and fileInfo is discarded. E.g. a row with a
     * path and any other state keeps that path.
     */
    public static void saveFileInfo(TFileInfo fileInfo) {
        LogUtil.logInfo(TAG, "insertFile id=0");
        TFileInfo local = FileInfoManager.getFileInfo(fileInfo.getFile_id());
        if (local == null) {
            HFRoomDatabase.getInstance().fileInfoDao().insert(fileInfo);
        } else if (TextUtils.isEmpty(local.getFile_path()) || local.file_state == TFileInfo.NOT_DOWNLOADED) {// (正常情况下)判断本地有没有，如果没有，保存
            HFRoomDatabase.getInstance().fileInfoDao().insert(fileInfo);
        }
    }

    /**
     * onFound needs both a row and a path that getValidFilePath accepts; a row whose file has
     * since been deleted reaches onNotFound with that row, not null.
     */
    public static void queryFileInfo(long fileId, FileInfoListener listener) {
        HFRoomDatabase.getInstance().fileInfoDao().loadByFileId(fileId).compose(RoomTransformers.singleTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<TFileInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(TFileInfo fileInfo) {
                        handleFileInfo(fileInfo);
                    }

                    private void handleFileInfo(TFileInfo fileInfo) {

                        if (getValidFilePath(fileInfo) == null) {
                            listener.onNotFound(fileInfo);
                        } else {
                            listener.onFound(fileInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup, including a query that returns no row, reports
                        // onNotFound(null), so the listener must accept null.
                        listener.onNotFound(null);
                    }
                });
    }

    /**
     * Returns the stored path only when it names an existing regular file; a null record, an empty
     * path, a missing file or a directory all give null.
     */
    public static String getValidFilePath(TFileInfo fileInfo) {
        if (fileInfo == null) {
            return null;
        }
        String filePath = fileInfo.getFile_path();
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            return filePath;
        }
        return null;
    }

    /**
     * Same overwrite rule as saveFileInfo, but the insert runs asynchronously and its result is
     * ignored; the lookup before it still blocks the calling thread.
     */
    public static void syncFileInfo(TFileInfo fileInfo) {
        LogUtil.logInfo(TAG, "insertSync");
        TFileInfo local = FileInfoManager.getFileInfo(fileInfo.getFile_id());
        if (local == null) {
            HFRoomDatabase.getInstance().fileInfoDao().insertAsync(fileInfo)
                    .compose(RoomTransformers.completableTransformer())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        } else if (TextUtils.isEmpty(local.getFile_path()) || local.file_state == TFileInfo.NOT_DOWNLOADED) {// (正常情况下)判断本地有没有，如果没有，保存
            HFRoomDatabase.getInstance().fileInfoDao().insertAsync(fileInfo)
                    .compose(RoomTransformers.completableTransformer())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }

    /**
     * Replaces the stored row only when its path is empty and its file_state is 0 or less, both
     * conditions together, whereas saveFileInfo needs either; returns whichever record ends up
     * stored. E.g. an empty path with state 1 returns the local row unchanged.
     */
    public static TFileInfo insertIfAbsent(TFileInfo fileInfo) {
        TFileInfo local = FileInfoManager.getFileInfo(fileInfo.getFile_id());
        if (local == null) {
            HFRoomDatabase.getInstance().fileInfoDao().insert(fileInfo);
        } else if (TextUtils.isEmpty(local.getFile_path()) && local.file_state <= 0) {
            HFRoomDatabase.getInstance().fileInfoDao().insert(fileInfo);
        } else {
            return local;
        }
        return fileInfo;
    }

    /**
     * Inserts without the existing-row check that saveFileInfo applies.
     */
    public static void insertFileInfo(TFileInfo fileInfo) {
        HFRoomDatabase.getInstance().fileInfoDao().insert(fileInfo);
    }

    /**
     * Updates the row unconditionally, with no lookup first.
     */
    public static void updateFileInfo(TFileInfo fileInfo) {
        LogUtil.logInfo(TAG, "update1");
        HFRoomDatabase.getInstance().fileInfoDao().update(fileInfo);
    }

    /**
     * Blocking lookup by numeric file id; the String overload below looks up by key through the
     * DAO's query.
     */
    public static TFileInfo getFileInfo(long fileId) {
        return HFRoomDatabase.getInstance().fileInfoDao().getByFileId(fileId);
    }

    public static TFileInfo getFileInfo(String file_id_key) {
        return HFRoomDatabase.getInstance().fileInfoDao().query(file_id_key);
    }

    /**
     * Blocking lookup; the argument is passed to the DAO's path query.
     */
    public static TFileInfo getFileInfoByPath(String fileIdKey) {
        return HFRoomDatabase.getInstance().fileInfoDao().getByPath(fileIdKey);
    }

    /**
     * Delivers on the main thread; a null valueListener is tolerated and the result is then
     * dropped.
     */
    public static void loadFileInfoByPath(String fileIdKey, ValueListener<TFileInfo> valueListener) {
        HFRoomDatabase.getInstance().fileInfoDao().loadByPath(fileIdKey)
                .compose(RoomTransformers.singleTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<TFileInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(TFileInfo fileInfo) {
                        handleFileInfo(fileInfo);
                    }

                    private void handleFileInfo(TFileInfo fileInfo) {
                        if (valueListener != null) {
                            valueListener.onValue(fileInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (valueListener != null) {
                            valueListener.onError();
                        }
                    }
                });
    }

}
