/*
 * Context wrapper that gives each database name its own folder under the app's databases
 * directory. getDatabasePath takes the parent of the cache directory as the app data directory,
 * creates databases/<name>/ and the file <name>.db inside it, and both openOrCreateDatabase
 * overrides open that file. The mode, cursor factory and error handler passed in are not used.
 */
package com.fenvetro.databasemodule.room.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 针对不同用户的创建数据库环境
 * <p>
 * 指定该目录下的数据库文件的位置和数据库的名称（用户id创建的文件夹）
 * <p>
 * 【data/data/(包名)/databases/用户id数据库文件夹名（id）/用户id（id）.db】
 */

public class DatabaseContext extends ContextWrapper {
    private static final String TAG = "DatabaseContext";
    private Context mContext;

    public DatabaseContext(Context base) {
        super(base);
        mContext = base;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // Opens the file chosen by getDatabasePath with no cursor factory, whatever mode and
        // factory were passed.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

    @SuppressLint("LongLogTag")
    @Override
    public File getDatabasePath(String name) {
        String  filePath= mContext.getCacheDir().getPath();
        // Example: cache dir /data/user/0/pkg/cache gives packagePath /data/user/0/pkg, and name
        // "42" gives /data/user/0/pkg/databases/42/42.db.
        int lastSlash = filePath.lastIndexOf('/');
        String packagePath = filePath.substring(0, lastSlash);
        Log.d(TAG, "packagePath:" + packagePath);
        String file = packagePath + "/databases";
        //创建大体数据库文件夹
        File file1 = new File(file);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        //创建专属用户数据库文件夹
        String realFile = file + "/" + name;
        File file2 = new File(realFile);
        if (!file2.exists()) {
            file2.mkdirs();
        }
        //数据库文件路径
        String dbPath = realFile + "/" + name + ".db";
        File dbFile = new File(dbPath);
        boolean isCreate = false;
        if (!dbFile.exists()) {
            try {
                isCreate = dbFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            isCreate = true;
        }
        // Fails with a RuntimeException if the file neither existed nor could be created, whether
        // createNewFile returned false or threw.
        if (!isCreate) throw new RuntimeException("用户数据库新建失败！");

        return dbFile;
    }
}
