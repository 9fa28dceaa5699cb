/*
 * Room database for one user's data, from contacts and groups to chat messages and files.
 * getInstance opens it lazily under the logged-in user's id and keeps one shared instance.
 * closeDatabase closes and drops that instance, so the next getInstance opens the database of
 * whichever user is logged in then. mContext must be set before the first getInstance.
 */
package com.fenvetro.databasemodule.room.utils;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.databasemodule.room.dao.ContactDao;
import com.fenvetro.databasemodule.room.dao.FileInfoDao;
import com.fenvetro.databasemodule.room.dao.GroupChatMessageDao;
import com.fenvetro.databasemodule.room.dao.GroupContactDao;
import com.fenvetro.databasemodule.room.dao.GroupContactDao2;
import com.fenvetro.databasemodule.room.dao.MessageItemDao;
import com.fenvetro.databasemodule.room.dao.PrivateChatMessageDao;
import com.fenvetro.databasemodule.room.dao.TGroupDao;
import com.fenvetro.databasemodule.room.dao.UserFileDao;
import com.fenvetro.databasemodule.room.dao.UserHeadPortraitDao;
import com.fenvetro.databasemodule.room.entity.CrossRefGroupContact;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;
import com.fenvetro.databasemodule.room.entity.TGroupContact;
import com.fenvetro.databasemodule.room.entity.TMessageItem;
import com.fenvetro.databasemodule.room.entity.TPrivateChatMessage;
import com.fenvetro.databasemodule.room.entity.TUserFile;
import com.fenvetro.databasemodule.room.entity.TUserHeadPortrait;

/**
 * 用户数据库：每个用户一个库，位于 databases/用户id/用户id.db（见 DatabaseContext）
 */
@Database(entities = {TFileInfo.class, TContact.class, TGroup.class, TGroupContact.class, CrossRefGroupContact.class,
        TMessageItem.class, TPrivateChatMessage.class, TGroupChatMessage.class, TUserHeadPortrait.class, TUserFile.class},
        version = 3, exportSchema = false)
public abstract class HFRoomDatabase extends RoomDatabase {
    /**
     * 打开数据库用的上下文，getInstance 之前设置（MainActivity）
     */
    public static Context mContext;

    // Marked volatile so that the double-checked locking in getInstance never hands another thread
    // a half-built instance.
    private static volatile HFRoomDatabase instance;

    /**
     * 以当前登录用户的 id 为库名打开数据库，关闭前一直返回同一个实例
     */
    public static HFRoomDatabase getInstance() {
        // The first check skips the lock once the database is open. The second check, inside the
        // lock, stops two threads from both building a database.
        if (instance == null) {
            synchronized (HFRoomDatabase.class) {
                if (instance == null) {
                    // The database file name comes from the user id at this moment, so the
                    // logged-in user must be known before the first call.
                    String name = String.valueOf(UserAppParams.getUserInfo().getUserId());
                    // allowMainThreadQueries lets DAO calls run on the UI thread as well, without
                    // Room rejecting them.
                    instance = Room.databaseBuilder(new DatabaseContext(mContext), HFRoomDatabase.class, name)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    /**
     * 关闭数据库（退出登录、切换用户），下次 getInstance 重新打开。先等别的线程已开始的写事务结束：
     * 在事务中途关闭，该事务的锁会留在库文件上，重新打开后的写入都报 SQLITE_BUSY
     */
    public static void closeDatabase() {
        synchronized (HFRoomDatabase.class) {
            if (instance != null) {
                instance.runInTransaction(() -> { });
                instance.close();
                // Dropping the reference makes the next getInstance build a new database instead
                // of returning a closed one.
                instance = null;
            }
        }
    }

    public abstract ContactDao contactDao();

    public abstract TGroupDao groupDao();

    // Note the crossed names: groupContactDao hands out GroupContactDao2, while
    // groupWithContactDao hands out GroupContactDao.
    public abstract GroupContactDao2 groupContactDao();

    public abstract GroupContactDao groupWithContactDao();

    public abstract MessageItemDao messageListDao();

    public abstract PrivateChatMessageDao privateChatMessageDao();

    public abstract GroupChatMessageDao groupChatMessageDao();

    public abstract FileInfoDao fileInfoDao();

    public abstract UserFileDao userFile();

    public abstract UserHeadPortraitDao headPortraitDao();
}
