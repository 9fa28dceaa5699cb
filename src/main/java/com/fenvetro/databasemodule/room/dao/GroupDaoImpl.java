/*
 * Reads and writes TGroup rows in a Room database, and runs two join searches that return search
 * beans instead of entities. All writes go through three entity adapters and two shared
 * single-column UPDATE statements. The constructor builds all of them once, and every call reuses
 * them. The batch methods wrap each call in one transaction, so a failure partway through leaves
 * no row changed. Blocking reads acquire a RoomSQLiteQuery, map each cursor row into a new object,
 * and release both cursor and query in finally. The Rx methods defer the same work until
 * subscription, and the Flowable ones re-run it whenever the TGroup table changes.
 */
package com.fenvetro.databasemodule.room.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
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
public final class GroupDaoImpl implements TGroupDao {
  // Database that every statement and transaction here runs against; the constructor binds all the
  // adapters and shared statements to it.
  private final RoomDatabase __db;

  // Compiles one INSERT OR REPLACE statement and binds it once per entity, so a group whose
  // group_id already has a row replaces that row instead of raising a conflict error.
  private final EntityInsertionAdapter<TGroup> __insertionAdapterOfTGroup;

  // Deletes by group_id alone, so every other field of the passed TGroup is ignored.
  private final EntityDeletionOrUpdateAdapter<TGroup> __deletionAdapterOfTGroup;

  // Rewrites every column of the row that matches group_id. The id is bound both as the new value
  // and as the WHERE key, so this adapter cannot move a row to another id.
  private final EntityDeletionOrUpdateAdapter<TGroup> __updateAdapterOfTGroup;

  // One compiled statement reused by updateImgPath. Each acquire must be paired with a release, or
  // the next caller cannot reuse it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateImgPath;

  // Same reuse scheme as the image-path statement, serving updateGroupName.
  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupName;

  // Only builds statement templates; no SQL runs until a DAO method is called. The column order in
  // each SQL text must match the placeholder numbers used by the bind methods below.
  public GroupDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTGroup = new EntityInsertionAdapter<TGroup>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 7 map to the listed columns in order, and bind fills them in that same
        // order.
        return "INSERT OR REPLACE INTO `TGroup` (`group_id`,`group_name`,`group_pinyin`,`group_img`,`group_img_path`,`group_sponsor`,`group_time`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TGroup value) {
        stmt.bindLong(1, value.getGroup_id());
        // Text columns are checked for null so that an unset value is stored as SQL NULL; the id,
        // image and sponsor values at 1, 4 and 6 are bound as longs with no null check.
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
        // The image path is read from the field directly, while every other column goes through a
        // getter.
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
      }
    };
    this.__deletionAdapterOfTGroup = new EntityDeletionOrUpdateAdapter<TGroup>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TGroup` WHERE `group_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TGroup value) {
        stmt.bindLong(1, value.getGroup_id());
      }
    };
    this.__updateAdapterOfTGroup = new EntityDeletionOrUpdateAdapter<TGroup>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `TGroup` SET `group_id` = ?,`group_name` = ?,`group_pinyin` = ?,`group_img` = ?,`group_img_path` = ?,`group_sponsor` = ?,`group_time` = ? WHERE `group_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TGroup value) {
        // Placeholders 1 to 7 are the new column values, bound exactly as in the insert adapter.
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
        // Placeholder 8 is the WHERE key and reuses getGroup_id, so for a group with id 42 both
        // SET group_id and WHERE group_id receive 42.
        stmt.bindLong(8, value.getGroup_id());
      }
    };
    this.__preparedStmtOfUpdateImgPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new path and 2 the group id; updateImgPath binds them in that
        // order.
        return "UPDATE TGroup SET group_img_path = ? WHERE group_id=?";
      }
    };
    this.__preparedStmtOfUpdateGroupName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE TGroup SET group_name=? WHERE group_id=?";
      }
    };
  }

  // Inserts all the given groups in one transaction. If the third of three rows throws,
  // endTransaction runs without setTransactionSuccessful, and the first two are rolled back as
  // well. An empty array commits an empty transaction.
  @Override
  public void insert(final TGroup... groups) {
    // Guards against being called from inside a suspending transaction; Room throws here instead
    // of running the statements.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTGroup.insert(groups);
      __db.setTransactionSuccessful();
    } finally {
      // Commits only if setTransactionSuccessful was reached; otherwise the whole batch is rolled
      // back.
      __db.endTransaction();
    }
  }

  // List form of the varargs insert, with the same all-or-nothing transaction.
  @Override
  public void insertAll(final List<TGroup> groups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTGroup.insert(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each group by its group_id inside one transaction. A group whose id has no row is
  // skipped without error, and the deleted-row count returned by handleMultiple is discarded.
  @Override
  public void delete(final TGroup... groups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTGroup.handleMultiple(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // List form of delete, with the same single transaction and the same silent skip of absent ids.
  @Override
  public void deleteAll(final List<TGroup> groups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTGroup.handleMultiple(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites each group's row by group_id in one transaction, and a group with no matching row
  // changes nothing. Under UPDATE OR ABORT a constraint failure throws, which rolls back the whole
  // batch.
  @Override
  public void update(final TGroup... groups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTGroup.handleMultiple(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns a Completable that does nothing until it is subscribed. Each subscription runs the
  // UPDATE again on the subscribing scheduler. A null imgPath stores SQL NULL, and an id with no
  // row completes normally with zero rows changed.
  @Override
  public Completable updateImgPath(final long groupId, final String imgPath) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Takes the shared compiled statement. The finally block releases it only after the
        // transaction has ended, so it is never handed out while still executing.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateImgPath.acquire();
        int _argIndex = 1;
        if (imgPath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, imgPath);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, groupId);
        // The write commits as one unit, and Room checks for table changes when the transaction
        // ends, so Flowable observers of TGroup re-query after it.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateImgPath.release(_stmt);
        }
      }
    });
  }

  // Emits the full table once on subscription, then again each time Room reports a change to
  // TGroup. Every run shares one query object, which is released only in the callable's finalize,
  // because releasing it after the first run would break later emissions.
  @Override
  public Flowable<List<TGroup>> getAllGroups() {
    final String _sql = "SELECT * FROM TGroup";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false runs each query outside a transaction, and the table array names the only table whose
    // changes trigger a re-query.
    return RxRoom.createFlowable(__db, false, new String[]{"TGroup"}, new Callable<List<TGroup>>() {
      @Override
      public List<TGroup> call() throws Exception {
        // Each run opens a fresh cursor and closes it in finally, while _statement stays alive for
        // later runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved once per run, not once per row. A missing column throws
          // here before any row is read.
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
          final int _cursorIndexOfGroupPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "group_pinyin");
          final int _cursorIndexOfGroupImg = CursorUtil.getColumnIndexOrThrow(_cursor, "group_img");
          final int _cursorIndexOfGroupImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "group_img_path");
          final int _cursorIndexOfGroupSponsor = CursorUtil.getColumnIndexOrThrow(_cursor, "group_sponsor");
          final int _cursorIndexOfGroupTime = CursorUtil.getColumnIndexOrThrow(_cursor, "group_time");
          // Capacity matches the row count, so 12 rows give a list of capacity 12 that never needs
          // to grow.
          final List<TGroup> _result = new ArrayList<TGroup>(_cursor.getCount());
          while(_cursor.moveToNext()) {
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
            final String _tmpGroup_img_path;
            _tmpGroup_img_path = _cursor.getString(_cursorIndexOfGroupImgPath);
            // Assigned to the field directly, the same way bind reads it.
            _item.group_img_path = _tmpGroup_img_path;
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
          _cursor.close();
        }
      }

      // The shared query returns to Room's pool only when this callable is garbage-collected, so
      // the timing of that release depends on the collector.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking snapshot of every group, in whatever order SQLite returns them, since the query has
  // no ORDER BY. An empty table yields an empty list, not null.
  @Override
  public List<TGroup> getGroupList() {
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
      final List<TGroup> _result = new ArrayList<TGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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
        final String _tmpGroup_img_path;
        _tmpGroup_img_path = _cursor.getString(_cursorIndexOfGroupImgPath);
        _item.group_img_path = _tmpGroup_img_path;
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
      _cursor.close();
      // Returns the query to Room's pool; it must not be touched after this.
      _statement.release();
    }
  }

  // Finds groups that hold a contact whose name or remarks contain the search text. There is one
  // result per matching contact-group pair: a contact in two groups gives two entries, and a group
  // with two matching contacts appears twice.
  @Override
  public List<GroupSearchBean> searchGroups(final String search) {
    // The LEFT JOINs keep contacts with no membership, but the WHERE on c.group_id drops them
    // again. Only contacts linked to an existing group remain. Each LIKE wraps the text in %, so
    // "an" matches "Plan team", and a % or _ typed into the search acts as a wildcard. A null
    // search makes the concatenation NULL, so no row matches.
    final String _sql = "SELECT c.group_id,c.group_img,c.group_name,a.user_img,a.user_name,a.user_id,a.remarks FROM TContact a LEFT JOIN CrossRefGroupContact b ON a.user_id = b.user_id LEFT JOIN TGroup c on b.group_id = c.group_id WHERE c.group_id IS NOT NULL AND ( a.user_name LIKE '%' || ? || '%' OR a.remarks LIKE '%' || ? || '%')";
    // Two placeholders, both filled below with the same search text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 2;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfGroupImg = CursorUtil.getColumnIndexOrThrow(_cursor, "group_img");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfUserImg = CursorUtil.getColumnIndexOrThrow(_cursor, "user_img");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      // Each bean takes its group columns from c and its user columns from a, copied row by row
      // with no deduplication.
      final List<GroupSearchBean> _result = new ArrayList<GroupSearchBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupSearchBean _item;
        _item = new GroupSearchBean();
        final long _tmpGroup_id;
        _tmpGroup_id = _cursor.getLong(_cursorIndexOfGroupId);
        _item.setGroup_id(_tmpGroup_id);
        final long _tmpGroup_img;
        _tmpGroup_img = _cursor.getLong(_cursorIndexOfGroupImg);
        _item.setGroup_img(_tmpGroup_img);
        final String _tmpGroup_name;
        _tmpGroup_name = _cursor.getString(_cursorIndexOfGroupName);
        _item.setGroup_name(_tmpGroup_name);
        final long _tmpUser_img;
        _tmpUser_img = _cursor.getLong(_cursorIndexOfUserImg);
        _item.setUser_img(_tmpUser_img);
        final String _tmpUser_name;
        _tmpUser_name = _cursor.getString(_cursorIndexOfUserName);
        _item.setUser_name(_tmpUser_name);
        final long _tmpUser_id;
        _tmpUser_id = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUser_id(_tmpUser_id);
        final String _tmpRemarks;
        _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
        _item.setRemarks(_tmpRemarks);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Substring match on group_name only; pinyin is not searched. A name of "ab" becomes the pattern
  // '%ab%', which SQLite compares case-insensitively for ASCII. A null name matches nothing,
  // because concatenating NULL yields NULL.
  @Override
  public List<TGroup> getGroupsByName(final String name) {
    final String _sql = "SELECT * FROM TGroup WHERE group_name LIKE  '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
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
      final List<TGroup> _result = new ArrayList<TGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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
        final String _tmpGroup_img_path;
        _tmpGroup_img_path = _cursor.getString(_cursorIndexOfGroupImgPath);
        _item.group_img_path = _tmpGroup_img_path;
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
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the group with this id, or null when no row matches. Only the first row is read.
  @Override
  public TGroup getGroup(final long id) {
    final String _sql = "SELECT * FROM TGroup WHERE group_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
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
      // A false moveToFirst means an empty result, which maps to null rather than to an exception.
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
        final String _tmpGroup_img_path;
        _tmpGroup_img_path = _cursor.getString(_cursorIndexOfGroupImgPath);
        _result.group_img_path = _tmpGroup_img_path;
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

  // Deferred form of getGroup: the query runs on subscription. A missing row ends in
  // EmptyResultSetException through onError instead of an emission, because a Single cannot carry
  // null.
  @Override
  public Single<TGroup> getGroupSingle(final long id) {
    final String _sql = "SELECT * FROM TGroup WHERE group_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once here, so every subscription to the returned Single re-reads the same
    // id.
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<TGroup>() {
      @Override
      public TGroup call() throws Exception {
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
            final String _tmpGroup_img_path;
            _tmpGroup_img_path = _cursor.getString(_cursorIndexOfGroupImgPath);
            _result.group_img_path = _tmpGroup_img_path;
            final long _tmpGroup_sponsor;
            _tmpGroup_sponsor = _cursor.getLong(_cursorIndexOfGroupSponsor);
            _result.setGroup_sponsor(_tmpGroup_sponsor);
            final String _tmpGroup_time;
            _tmpGroup_time = _cursor.getString(_cursorIndexOfGroupTime);
            _result.setGroup_time(_tmpGroup_time);
          } else {
            _result = null;
          }
          // Turns the not-found case into an error that carries the SQL text.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same deferred release as in getAllGroups, because the query stays bound for repeated
      // subscriptions.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns one bean per chat message whose text contains the given text and whose adapterViewType
  // is one of the two listed values, joined with its group and with contacts. The contact join
  // accepts either the group id or the message's contact_id as user_id, so one message can produce
  // more than one row.
  @Override
  public List<MessageSearchGroupBean> searchGroupMessages(final String text) {
    // The joins are written as LEFT, but the conditions on b.text and b.adapterViewType discard
    // every row without a message, so groups with no matching message never appear.
    final String _sql = "SELECT * FROM TGroup a LEFT JOIN TGroupChatMessage b ON a.group_id=b.group_id LEFT JOIN TCONTACT c ON c.user_id=a.group_id OR c.user_id=b.contact_id WHERE b.text LIKE '%' || ? || '%' AND (b.adapterViewType=-9 OR b.adapterViewType=-3)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (text == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, text);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfGroupImg = CursorUtil.getColumnIndexOrThrow(_cursor, "group_img");
      final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
      final int _cursorIndexOfGroupId1 = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfMessageIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id_key");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserImg = CursorUtil.getColumnIndexOrThrow(_cursor, "user_img");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final List<MessageSearchGroupBean> _result = new ArrayList<MessageSearchGroupBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageSearchGroupBean _item;
        _item = new MessageSearchGroupBean();
        final long _tmpGroup_id;
        _tmpGroup_id = _cursor.getLong(_cursorIndexOfGroupId);
        _item.group_id = _tmpGroup_id;
        final String _tmpGroup_name;
        _tmpGroup_name = _cursor.getString(_cursorIndexOfGroupName);
        _item.setGroup_name(_tmpGroup_name);
        final long _tmpGroup_img;
        _tmpGroup_img = _cursor.getLong(_cursorIndexOfGroupImg);
        _item.setGroup_img(_tmpGroup_img);
        final boolean _tmpIsGroup;
        final int _tmp;
        // The flag is read as an integer, and any nonzero value becomes true: 1 gives true, 0
        // gives false.
        _tmp = _cursor.getInt(_cursorIndexOfIsGroup);
        _tmpIsGroup = _tmp != 0;
        _item.isGroup = _tmpIsGroup;
        final long _tmpGroup_id1;
        _tmpGroup_id1 = _cursor.getLong(_cursorIndexOfGroupId1);
        _item.group_id = _tmpGroup_id1;
        final String _tmpMessage_id_key;
        _tmpMessage_id_key = _cursor.getString(_cursorIndexOfMessageIdKey);
        _item.setMessage_id_key(_tmpMessage_id_key);
        final String _tmpMsg_id;
        _tmpMsg_id = _cursor.getString(_cursorIndexOfMsgId);
        _item.setMsg_id(_tmpMsg_id);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _item.setText(_tmpText);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final long _tmpUser_id;
        _tmpUser_id = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUser_id(_tmpUser_id);
        final long _tmpUser_img;
        _tmpUser_img = _cursor.getLong(_cursorIndexOfUserImg);
        _item.setUser_img(_tmpUser_img);
        final String _tmpUser_name;
        _tmpUser_name = _cursor.getString(_cursorIndexOfUserName);
        _item.setUser_name(_tmpUser_name);
        final String _tmpRemarks;
        _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
        _item.setRemarks(_tmpRemarks);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // List overload of insert, using the same single all-or-nothing transaction.
  @Override
  public void insert(final List<TGroup> groups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTGroup.insert(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // List overload of delete; absent ids are skipped and the whole list commits or rolls back
  // together.
  @Override
  public void delete(final List<TGroup> groups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTGroup.handleMultiple(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transactional update as update(List), under another name.
  @Override
  public void updateAll(final List<TGroup> groups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTGroup.handleMultiple(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deferred rename of one group, run on each subscription. It binds the name first (null stores
  // SQL NULL) and then the id. Only group_name changes; group_pinyin keeps its previous value.
  @Override
  public Completable updateGroupName(final long groupId, final String groupName) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupName.acquire();
        int _argIndex = 1;
        if (groupName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, groupName);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, groupId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Released after endTransaction, so the shared statement is free for the next rename
          // even when the update throws.
          __preparedStmtOfUpdateGroupName.release(_stmt);
        }
      }
    });
  }

  // Observed snapshot of the table, like getAllGroups, except that each row goes through the
  // shared converter. The converter skips a missing column instead of throwing.
  @Override
  public Flowable<List<TGroup>> query() {
    final String _sql = "SELECT * FROM TGroup";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"TGroup"}, new Callable<List<TGroup>>() {
      @Override
      public List<TGroup> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<TGroup> _result = new ArrayList<TGroup>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTGroup(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking counterpart of query; an empty table yields an empty list.
  @Override
  public List<TGroup> queryAll() {
    final String _sql = "SELECT * FROM TGroup";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<TGroup> _result = new ArrayList<TGroup>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTGroup(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same lookup as getGroup, mapped through the converter; returns null when no row has this id.
  @Override
  public TGroup queryByGroupId(final long groupId) {
    final String _sql = "SELECT * FROM TGroup WHERE group_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TGroup _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTGroup(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Maps the cursor's current row into a new TGroup, so the caller must position the cursor first.
  // getColumnIndex returns -1 for an absent column, and each absent column leaves that field as
  // new TGroup() set it. The seven lookups repeat on every call, so a 100-row result performs 700
  // of them.
  private TGroup __entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTGroup(Cursor cursor) {
    final TGroup _entity;
    final int _cursorIndexOfGroupId = CursorUtil.getColumnIndex(cursor, "group_id");
    final int _cursorIndexOfGroupName = CursorUtil.getColumnIndex(cursor, "group_name");
    final int _cursorIndexOfGroupPinyin = CursorUtil.getColumnIndex(cursor, "group_pinyin");
    final int _cursorIndexOfGroupImg = CursorUtil.getColumnIndex(cursor, "group_img");
    final int _cursorIndexOfGroupImgPath = CursorUtil.getColumnIndex(cursor, "group_img_path");
    final int _cursorIndexOfGroupSponsor = CursorUtil.getColumnIndex(cursor, "group_sponsor");
    final int _cursorIndexOfGroupTime = CursorUtil.getColumnIndex(cursor, "group_time");
    _entity = new TGroup();
    // -1 marks a column that the query did not return.
    if (_cursorIndexOfGroupId != -1) {
      _entity.setGroup_id(cursor.getLong(_cursorIndexOfGroupId));
    }
    if (_cursorIndexOfGroupName != -1) {
      _entity.setGroup_name(cursor.getString(_cursorIndexOfGroupName));
    }
    if (_cursorIndexOfGroupPinyin != -1) {
      _entity.setGroup_pinyin(cursor.getString(_cursorIndexOfGroupPinyin));
    }
    if (_cursorIndexOfGroupImg != -1) {
      _entity.setGroup_img(cursor.getLong(_cursorIndexOfGroupImg));
    }
    if (_cursorIndexOfGroupImgPath != -1) {
      _entity.group_img_path = cursor.getString(_cursorIndexOfGroupImgPath);
    }
    if (_cursorIndexOfGroupSponsor != -1) {
      _entity.setGroup_sponsor(cursor.getLong(_cursorIndexOfGroupSponsor));
    }
    if (_cursorIndexOfGroupTime != -1) {
      _entity.setGroup_time(cursor.getString(_cursorIndexOfGroupTime));
    }
    return _entity;
  }

  // List overload of update, with the same single transaction and the same no-match behaviour as
  // the varargs form.
  @Override
  public void update(final List<TGroup> groups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTGroup.handleMultiple(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
