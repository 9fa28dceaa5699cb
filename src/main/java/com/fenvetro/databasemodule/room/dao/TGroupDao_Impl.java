/*
 * Reads and writes TGroup rows. Insert, delete and update run through three statement adapters
 * built in the constructor, and each batch runs inside its own transaction, so it is stored fully
 * or not at all. Three reads are served here: a Flowable over the whole table that Room re-queries
 * whenever TGroup changes, a blocking read of all rows, and a lookup of one row by group_id. The
 * remaining TGroupDao methods forward unchanged to a GroupDaoImpl built on the same RoomDatabase
 * instance.
 */
package com.fenvetro.databasemodule.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvetro.databasemodule.bean.GroupSearchBean;
import com.fenvetro.databasemodule.bean.MessageSearchGroupBean;
import com.fenvetro.databasemodule.room.entity.TGroup;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TGroupDao_Impl implements TGroupDao {
  private final RoomDatabase __db;

  // INSERT OR REPLACE, so a group whose group_id already has a row overwrites it.
  private final EntityInsertionAdapter<TGroup> __insertionAdapterOfTGroup;

  private final EntityDeletionOrUpdateAdapter<TGroup> __deletionAdapterOfTGroup;

  private final EntityDeletionOrUpdateAdapter<TGroup> __updateAdapterOfTGroup;

  // The TGroupDao members that this class has no query of its own for run on GroupDaoImpl.
  private final GroupDaoImpl __groupDao;

  public TGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Receives the same database instance as this class, so both work on the same tables.
    this.__groupDao = new GroupDaoImpl(__db);
    this.__insertionAdapterOfTGroup = new EntityInsertionAdapter<TGroup>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `TGroup` (`group_id`,`group_name`,`group_pinyin`,`group_img`,`group_img_path`,`group_sponsor`,`group_time`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TGroup value) {
        // Seven placeholders are bound in INSERT column order: id, img and sponsor as numbers, and
        // the four text columns as strings or SQL NULL when null.
        stmt.bindLong(1, value.getGroup_id());
        if (value.getGroup_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroup_name());
        }
        if (value.getGroup_pinyin() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGroup_pinyin());
        }
        stmt.bindLong(4, value.getGroup_img());
        // group_img_path is read as a field rather than through a getter.
        if (value.group_img_path == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.group_img_path);
        }
        stmt.bindLong(6, value.getGroup_sponsor());
        // group_time is stored as text, not as a number.
        if (value.getGroup_time() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGroup_time());
        }
      }
    };
    this.__deletionAdapterOfTGroup = new EntityDeletionOrUpdateAdapter<TGroup>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TGroup` WHERE `group_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TGroup value) {
        // Only group_id is bound, so deletion matches the key alone; an object with no row removes
        // nothing.
        stmt.bindLong(1, value.getGroup_id());
      }
    };
    this.__updateAdapterOfTGroup = new EntityDeletionOrUpdateAdapter<TGroup>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw, which rolls back the calling method's whole
        // batch.
        return "UPDATE OR ABORT `TGroup` SET `group_id` = ?,`group_name` = ?,`group_pinyin` = ?,`group_img` = ?,`group_img_path` = ?,`group_sponsor` = ?,`group_time` = ? WHERE `group_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TGroup value) {
        stmt.bindLong(1, value.getGroup_id());
        if (value.getGroup_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroup_name());
        }
        if (value.getGroup_pinyin() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGroup_pinyin());
        }
        stmt.bindLong(4, value.getGroup_img());
        if (value.group_img_path == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.group_img_path);
        }
        stmt.bindLong(6, value.getGroup_sponsor());
        if (value.getGroup_time() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGroup_time());
        }
        // The key fills both SET and WHERE. For group_id 12 the row with group_id 12 gets all
        // seven columns rewritten, including 12 itself, so an object whose id was changed does not
        // reach its old row.
        stmt.bindLong(8, value.getGroup_id());
      }
    };
  }

  @Override
  public void insert(TGroup... group) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls back
    // every element of the batch.
    try {
      __insertionAdapterOfTGroup.insert(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<TGroup> group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTGroup.insert(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TGroup... group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs one DELETE per element; the count of removed rows it returns is
      // ignored.
      __deletionAdapterOfTGroup.handleMultiple(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<TGroup> group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTGroup.handleMultiple(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(TGroup... image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element's UPDATE matches by its current group_id; elements without a row change
      // nothing and raise no error.
      __updateAdapterOfTGroup.handleMultiple(image);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(List<TGroup> image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTGroup.handleMultiple(image);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<TGroup>> query() {
    // The statement is acquired once and reused for every re-query, so it is released only in
    // finalize below, not after each call.
    final String _sql = "SELECT * FROM TGroup";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Flowable emits the full list on subscription and again each time Room reports a write to
    // the TGroup table; the Callable runs on Room's query executor, not on the subscriber's
    // thread.
    return RxRoom.createFlowable(__db, false, new String[]{"TGroup"}, new Callable<List<TGroup>>() {
      @Override
      public List<TGroup> call() throws Exception {
        // Each run opens a fresh cursor and closes it in finally, while the shared statement stays
        // acquired for the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
          final int _cursorIndexOfGroupPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "group_pinyin");
          final int _cursorIndexOfGroupImg = CursorUtil.getColumnIndexOrThrow(_cursor, "group_img");
          final int _cursorIndexOfGroupImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "group_img_path");
          final int _cursorIndexOfGroupSponsor = CursorUtil.getColumnIndexOrThrow(_cursor, "group_sponsor");
          final int _cursorIndexOfGroupTime = CursorUtil.getColumnIndexOrThrow(_cursor, "group_time");
          // An empty table emits an empty list, not null.
          final List<TGroup> _result = new ArrayList<TGroup>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TGroup _item;
            _item = new TGroup();
            final long _tmpGroup_id;
            _tmpGroup_id = _cursor.getLong(_cursorIndexOfGroupId);
            _item.setGroup_id(_tmpGroup_id);
            final String _tmpGroup_name;
            _tmpGroup_name = _cursor.getString(_cursorIndexOfGroupName);
            _item.setGroup_name(_tmpGroup_name);
            final String _tmpGroup_pinyin;
            _tmpGroup_pinyin = _cursor.getString(_cursorIndexOfGroupPinyin);
            _item.setGroup_pinyin(_tmpGroup_pinyin);
            final long _tmpGroup_img;
            _tmpGroup_img = _cursor.getLong(_cursorIndexOfGroupImg);
            _item.setGroup_img(_tmpGroup_img);
            _item.group_img_path = _cursor.getString(_cursorIndexOfGroupImgPath);
            final long _tmpGroup_sponsor;
            // A NULL group_img or group_sponsor reads as 0 through getLong, while NULL text
            // columns stay null.
            _tmpGroup_sponsor = _cursor.getLong(_cursorIndexOfGroupSponsor);
            _item.setGroup_sponsor(_tmpGroup_sponsor);
            final String _tmpGroup_time;
            _tmpGroup_time = _cursor.getString(_cursorIndexOfGroupTime);
            _item.setGroup_time(_tmpGroup_time);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement when the Callable is garbage collected, which happens only
        // after the Flowable no longer holds it.
        _statement.release();
      }
    });
  }

  @Override
  public List<TGroup> queryAll() {
    final String _sql = "SELECT * FROM TGroup";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfGroupPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "group_pinyin");
      final int _cursorIndexOfGroupImg = CursorUtil.getColumnIndexOrThrow(_cursor, "group_img");
      final int _cursorIndexOfGroupImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "group_img_path");
      final int _cursorIndexOfGroupSponsor = CursorUtil.getColumnIndexOrThrow(_cursor, "group_sponsor");
      final int _cursorIndexOfGroupTime = CursorUtil.getColumnIndexOrThrow(_cursor, "group_time");
      // Sized to the row count; an empty table gives an empty list.
      final List<TGroup> _result = new ArrayList<TGroup>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TGroup _item;
        _item = new TGroup();
        final long _tmpGroup_id;
        _tmpGroup_id = _cursor.getLong(_cursorIndexOfGroupId);
        _item.setGroup_id(_tmpGroup_id);
        final String _tmpGroup_name;
        _tmpGroup_name = _cursor.getString(_cursorIndexOfGroupName);
        _item.setGroup_name(_tmpGroup_name);
        final String _tmpGroup_pinyin;
        _tmpGroup_pinyin = _cursor.getString(_cursorIndexOfGroupPinyin);
        _item.setGroup_pinyin(_tmpGroup_pinyin);
        final long _tmpGroup_img;
        _tmpGroup_img = _cursor.getLong(_cursorIndexOfGroupImg);
        _item.setGroup_img(_tmpGroup_img);
        _item.group_img_path = _cursor.getString(_cursorIndexOfGroupImgPath);
        final long _tmpGroup_sponsor;
        _tmpGroup_sponsor = _cursor.getLong(_cursorIndexOfGroupSponsor);
        _item.setGroup_sponsor(_tmpGroup_sponsor);
        final String _tmpGroup_time;
        _tmpGroup_time = _cursor.getString(_cursorIndexOfGroupTime);
        _item.setGroup_time(_tmpGroup_time);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are both freed even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TGroup queryByGroupId(long groupId) {
    final String _sql = "SELECT * FROM TGroup WHERE group_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfGroupPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "group_pinyin");
      final int _cursorIndexOfGroupImg = CursorUtil.getColumnIndexOrThrow(_cursor, "group_img");
      final int _cursorIndexOfGroupImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "group_img_path");
      final int _cursorIndexOfGroupSponsor = CursorUtil.getColumnIndexOrThrow(_cursor, "group_sponsor");
      final int _cursorIndexOfGroupTime = CursorUtil.getColumnIndexOrThrow(_cursor, "group_time");
      final TGroup _result;
      // Only the first row is mapped; with no row for this group_id the result is null, so callers
      // must check for it.
      if(_cursor.moveToFirst()) {
        _result = new TGroup();
        final long _tmpGroup_id;
        _tmpGroup_id = _cursor.getLong(_cursorIndexOfGroupId);
        _result.setGroup_id(_tmpGroup_id);
        final String _tmpGroup_name;
        _tmpGroup_name = _cursor.getString(_cursorIndexOfGroupName);
        _result.setGroup_name(_tmpGroup_name);
        final String _tmpGroup_pinyin;
        _tmpGroup_pinyin = _cursor.getString(_cursorIndexOfGroupPinyin);
        _result.setGroup_pinyin(_tmpGroup_pinyin);
        final long _tmpGroup_img;
        _tmpGroup_img = _cursor.getLong(_cursorIndexOfGroupImg);
        _result.setGroup_img(_tmpGroup_img);
        _result.group_img_path = _cursor.getString(_cursorIndexOfGroupImgPath);
        final long _tmpGroup_sponsor;
        _tmpGroup_sponsor = _cursor.getLong(_cursorIndexOfGroupSponsor);
        _result.setGroup_sponsor(_tmpGroup_sponsor);
        final String _tmpGroup_time;
        _tmpGroup_time = _cursor.getString(_cursorIndexOfGroupTime);
        _result.setGroup_time(_tmpGroup_time);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(List<TGroup> groups) {
    // Forwarded as is; unlike insert above, this method opens no transaction of its own here.
    __groupDao.insertAll(groups);
  }

  @Override
  public void updateAll(List<TGroup> groups) {
    __groupDao.updateAll(groups);
  }

  @Override
  public void deleteAll(List<TGroup> groups) {
    __groupDao.deleteAll(groups);
  }

  @Override
  public Completable updateGroupName(long groupId, String name) {
    // The Completable is returned unchanged, so when it runs and how it reports errors are decided
    // by GroupDaoImpl.
    return __groupDao.updateGroupName(groupId, name);
  }

  @Override
  public Completable updateImgPath(long groupId, String imgPath) {
    return __groupDao.updateImgPath(groupId, imgPath);
  }

  // getGroupList and getAllGroups do not reuse queryAll and query above; they run whatever queries
  // GroupDaoImpl defines.
  @Override
  public List<TGroup> getGroupList() {
    return __groupDao.getGroupList();
  }

  @Override
  public List<TGroup> getGroupsByName(String name) {
    return __groupDao.getGroupsByName(name);
  }

  @Override
  public List<MessageSearchGroupBean> searchGroupMessages(String keyword) {
    return __groupDao.searchGroupMessages(keyword);
  }

  @Override
  public List<GroupSearchBean> searchGroups(String keyword) {
    return __groupDao.searchGroups(keyword);
  }

  @Override
  public TGroup getGroup(long groupId) {
    // Separate from queryByGroupId: this call goes to GroupDaoImpl and not to the lookup above.
    return __groupDao.getGroup(groupId);
  }

  @Override
  public Single<TGroup> getGroupSingle(long groupId) {
    return __groupDao.getGroupSingle(groupId);
  }

  @Override
  public Flowable<List<TGroup>> getAllGroups() {
    return __groupDao.getAllGroups();
  }
}
