/*
 * Stores avatar records (file id, local path, byte size) through the head-portrait DAO and reads
 * them back as a usable local path. A stored path is returned only if checkImgPath finds the file
 * on disk with exactly the recorded nonzero size, so a record whose file was deleted or rewritten
 * reads as missing. Reads come in a blocking form for background threads and in an asynchronous
 * form that reports to a StringListener on the main thread. Writes are fire-and-forget, and their
 * failures are dropped.
 */
package com.fenvetro.databasemodule.room.manager;

import android.text.TextUtils;

import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.databasemodule.room.callback.StringListener;
import com.fenvetro.databasemodule.room.entity.TUserHeadPortrait;
import com.fenvetro.databasemodule.room.utils.HFRoomDatabase;
import com.fenvetro.databasemodule.room.utils.RoomTransformers;

import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class HeadPortraitManager {

    /**
     * 保存头像在数据库
     *
     * @param img_id   头像FileId
     * @param img_path 头像路径
     * @param img_size 头像大小
     */
    public static void  saveHeadPortrait(long img_id, String img_path, long img_size) {
        // The size comes from the caller, so it must equal the file's length on disk; otherwise
        // later reads through checkImgPath return null.
        TUserHeadPortrait tUserHeadPortrait = new TUserHeadPortrait();
        tUserHeadPortrait.setImg_id(img_id);
        tUserHeadPortrait.setImg_path(img_path);
        tUserHeadPortrait.setImg_size(img_size);
        // onErrorComplete turns a failed save into completion, so the bare subscribe() never
        // receives an error and the caller learns nothing either way.
        HFRoomDatabase.getInstance().headPortraitDao().saveHeadPortraits(tUserHeadPortrait)
                .compose(RoomTransformers.completableTransformer())
                .onErrorComplete()
                .subscribe();
    }

    /**
     * 保存头像在数据库
     *
     * @param img_id   头像FileId
     * @param img_path 头像路径
     */
    public static void saveHeadPortraitAsync(long img_id, String img_path) {
        // The size is read from the file, since checkImgPath compares the two.
        TUserHeadPortrait tUserHeadPortrait = new TUserHeadPortrait();
        tUserHeadPortrait.setImg_id(img_id);
        tUserHeadPortrait.setImg_path(img_path);
        // File.length() is 0 for a file that does not exist, and checkImgPath treats size 0 as
        // absent, so saving a path that does not exist yet records an entry that never resolves.
        tUserHeadPortrait.setImg_size(new File(img_path).length());
        // All three callbacks are empty, so the outcome of the save is ignored.
        HFRoomDatabase.getInstance().headPortraitDao().saveHeadPortraits(tUserHeadPortrait)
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

    /**
     * 获取保存的头像路径,必须在子线程调用
     *
     * @param img_id 头像fileId
     */
    public static String getHeadPortraitPath(long img_id) {
        // Blocks on the DAO call, hence the background-thread requirement; a null record makes
        // checkImgPath return null.
        TUserHeadPortrait tUserHeadPortrait = HFRoomDatabase.getInstance().headPortraitDao()
                .getHeadPortrait(img_id);
        return checkImgPath(tUserHeadPortrait);
    }

    /**
     * 获取保存的头像路径,异步查询
     *
     * @param img_id 头像fileId
     */
    public static void getHeadPortraitPathAsync(long img_id, StringListener listener) {
        // observeOn moves the callbacks to the main thread, so the listener runs there.
        HFRoomDatabase.getInstance().headPortraitDao()
                .getHeadPortraitAsync(img_id)
                .compose(RoomTransformers.singleTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<TUserHeadPortrait>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(TUserHeadPortrait tUserHeadPortrait) {
                        // The path is validated first. The listener then receives the stored path,
                        // which equals the checked one whenever the check returns a non-null
                        // value.
                        String path = checkImgPath(tUserHeadPortrait);
                        if (path == null) {
                            listener.onEmpty();
                        } else {
                            listener.onResult(tUserHeadPortrait.getImg_path());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure of the lookup is reported as empty, and the error itself is
                        // dropped.
                        listener.onEmpty();
                    }
                });
    }

    /**
     * 异步加载头像路径，同 getHeadPortraitPathAsync
     *
     * @param img_id 头像fileId
     */
    public static void loadHeadPortrait(long img_id, StringListener listener) {
        getHeadPortraitPathAsync(img_id, listener);
    }

    /**
     * 获取保存的头像路径，同 getHeadPortraitPath,必须在子线程调用
     *
     * @param img_id 头像fileId
     */
    public static String resolveHeadPortraitPath(long img_id) {
        return getHeadPortraitPath(img_id);
    }

    /**
     * 判断用户头像图片是否存在
     */
    protected static String checkImgPath(TUserHeadPortrait tUserHeadPortrait) {
        // A null record, an empty path, a missing file, a size mismatch and a recorded size of 0
        // all give null.
        if (tUserHeadPortrait == null) return null;
        String imgPath = tUserHeadPortrait.getImg_path();
        long imgSize = tUserHeadPortrait.getImg_size();
        if (TextUtils.isEmpty(imgPath)) return null;
        try {
            File file = new File(imgPath);
            if (!file.exists()) {
                // 说明获取数据库的图片路径已经不存在
                return null;
            } else if (file.length() != imgSize || imgSize == 0) {
                // Reached when the sizes differ or the stored size is 0. A record of 2048 bytes
                // whose file now holds 1024 bytes fails here, as does any record saved with size
                // 0.
                LogUtil.logDebug("TUserHeadPortraitManage", "isImgPathExist: 用户头像不存在 ");
                return null;
            } else {
                return imgPath;
            }

        } catch (Exception e) {
            // Any exception while checking the file, such as a SecurityException from exists(), is
            // printed and treated as no path.
            e.printStackTrace();
            return null;
        }
    }


}
