/*
 * Maps TContact objects to and from rows of the TContact table through one RoomDatabase. Writes go
 * through three statement adapters built once in the constructor. Each adapter holds one SQL
 * string and a bind method that copies an entity's fields into numbered parameters, and each
 * public write method wraps its adapter call in a single transaction. Reads take a pooled query,
 * run it through DBUtil, look up each column index by name, and copy each row into a new TContact;
 * is_friend is a 0/1 integer in the table and a boolean on the object. One read returns an RxJava
 * Flowable that reruns its query whenever Room reports a change to TContact, while the others run
 * once on the calling thread and release their query before returning.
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

import com.fenvetro.databasemodule.room.entity.TContact;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TContactDao_Impl implements TContactDao {
  // Shared by the three adapters and by every read; it provides the transactions, the query
  // execution and the table invalidation that drives the Flowable.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by both insert overloads, so the INSERT text and its
  // bind order are defined in one place.
  private final EntityInsertionAdapter<TContact> __insertionAdapterOfTContact;

  // Reused by both delete overloads; it binds only the row key, so the other fields of the passed
  // objects play no part in deleting.
  private final EntityDeletionOrUpdateAdapter<TContact> __deletionAdapterOfTContact;

  // Reused by both update overloads; its statement has one more parameter than the insert
  // statement because the key is bound a second time for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<TContact> __updateAdapterOfTContact;

  public TContactDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTContact = new EntityInsertionAdapter<TContact>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that when an inserted row breaks a uniqueness constraint, SQLite
        // deletes the existing row and writes the new one instead of failing. The column order
        // here fixes parameter numbers 1 to 9, and bind below must use the same numbers.
        return "INSERT OR REPLACE INTO `TContact` (`user_id`,`user_img`,`user_name`,`remarks`,`user_phone`,`remarks_pinyin`,`user_pinyin`,`is_friend`,`headPortraitPath`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TContact value) {
        // user_id and user_img are bound with bindLong and no null check, because their getters
        // return primitive values. Each text column that follows is checked for null first.
        stmt.bindLong(1, value.getUser_id());
        stmt.bindLong(2, value.getUser_img());
        // A null Java string is written as SQL NULL through bindNull, because the library's
        // bindString does not accept null. Each of the text parameters 3 to 7 and 9 follows this
        // same pattern.
        if (value.getUser_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUser_name());
        }
        if (value.getRemarks() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRemarks());
        }
        if (value.getUser_phone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUser_phone());
        }
        if (value.getRemarks_pinyin() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRemarks_pinyin());
        }
        if (value.getUser_pinyin() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUser_pinyin());
        }
        final int _tmp;
        // The boolean is stored as an integer, so a friend is written as 1 and anyone else as 0.
        // The read queries filter on is_friend=1, so they match only rows written with true.
        _tmp = value.is_friend ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getHeadPortraitPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getHeadPortraitPath());
        }
      }
    };
    this.__deletionAdapterOfTContact = new EntityDeletionOrUpdateAdapter<TContact>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by user_id alone. A TContact whose other fields are stale still removes
        // the stored row with the same id, and an id that is not in the table deletes nothing and
        // raises no error.
        return "DELETE FROM `TContact` WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TContact value) {
        // Parameter 1 is the only placeholder in the DELETE statement, so only the id is bound.
        stmt.bindLong(1, value.getUser_id());
      }
    };
    this.__updateAdapterOfTContact = new EntityDeletionOrUpdateAdapter<TContact>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation makes the statement fail and throw. The enclosing
        // transaction then rolls back, because setTransactionSuccessful is never reached.
        return "UPDATE OR ABORT `TContact` SET `user_id` = ?,`user_img` = ?,`user_name` = ?,`remarks` = ?,`user_phone` = ?,`remarks_pinyin` = ?,`user_pinyin` = ?,`is_friend` = ?,`headPortraitPath` = ? WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TContact value) {
        // Parameters 1 to 9 repeat the insert binding exactly, and the SET list above has the same
        // column order.
        stmt.bindLong(1, value.getUser_id());
        stmt.bindLong(2, value.getUser_img());
        if (value.getUser_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUser_name());
        }
        if (value.getRemarks() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRemarks());
        }
        if (value.getUser_phone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUser_phone());
        }
        if (value.getRemarks_pinyin() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRemarks_pinyin());
        }
        if (value.getUser_pinyin() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUser_pinyin());
        }
        final int _tmp;
        _tmp = value.is_friend ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getHeadPortraitPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getHeadPortraitPath());
        }
        // Parameter 10 feeds WHERE user_id = ?. It gets the same value as parameter 1, so an
        // update never changes a row's key. For example, an object with id 42 rewrites the row
        // whose id is 42; if no row has id 42, nothing changes.
        stmt.bindLong(10, value.getUser_id());
      }
    };
  }

  @Override
  public void insert(final TContact... contacts) {
    // This fails fast if the caller is inside a suspending transaction, where a blocking
    // transaction on this thread would conflict. The same check runs before every write and every
    // synchronous read below.
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole batch. If any row fails, endTransaction runs in finally
    // without the success mark, and all earlier rows of the batch are rolled back. For example, in
    // insert(a, b), if b fails then a is not kept either.
    __db.beginTransaction();
    try {
      // The adapter binds and runs its INSERT once per element. An empty array runs no statement,
      // and the transaction commits with no change.
      __insertionAdapterOfTContact.insert(contacts);
      // The success mark must come after the last statement, because endTransaction commits only
      // when this mark was set on this transaction.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<TContact> contactList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The List form behaves the same as the varargs form: one transaction, one INSERT per
      // element, and all rows or none kept.
      __insertionAdapterOfTContact.insert(contactList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TContact... contacts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per element and returns the total count of affected
      // rows. The count is discarded, so callers cannot tell how many rows were actually removed.
      __deletionAdapterOfTContact.handleMultiple(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<TContact> contacts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The List form behaves the same as the varargs delete, with all deletions committed or
      // rolled back together.
      __deletionAdapterOfTContact.handleMultiple(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TContact... contacts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs one UPDATE per element inside this transaction. The affected row count is dropped, so
      // updating an id with no stored row succeeds silently.
      __updateAdapterOfTContact.handleMultiple(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<TContact> contacts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The List form behaves the same as the varargs update, with the same all-or-nothing
      // rollback if a constraint aborts any element.
      __updateAdapterOfTContact.handleMultiple(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<TContact>> query() {
    // Only rows whose is_friend is exactly 1 are selected. A row stored with 0 or NULL in that
    // column is never emitted.
    final String _sql = "SELECT * FROM TContact WHERE is_friend=1";
    // The second argument is the number of bind parameters, zero here, because the SQL has no
    // placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The statement is acquired once, and the callable reruns it on each emission. The first
    // emission carries the current rows, and each later invalidation of TContact, including writes
    // made through this DAO, causes a fresh query and a new list. The false argument means the
    // query is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"TContact"}, new Callable<List<TContact>>() {
      @Override
      public List<TContact> call() throws Exception {
        // A new cursor is opened on each run. The false argument asks for no cursor copy, and null
        // passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name once per run, so the column order of SELECT * does not
          // matter. A missing column throws here, before any row is read.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserImg = CursorUtil.getColumnIndexOrThrow(_cursor, "user_img");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfUserPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "user_phone");
          final int _cursorIndexOfRemarksPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks_pinyin");
          final int _cursorIndexOfUserPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "user_pinyin");
          final int _cursorIndexOfIsFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "is_friend");
          final int _cursorIndexOfHeadPortraitPath = CursorUtil.getColumnIndexOrThrow(_cursor, "headPortraitPath");
          // The list is sized to the row count, so an empty table yields an empty list rather than
          // null.
          final List<TContact> _result = new ArrayList<TContact>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TContact _item;
            _item = new TContact();
            final long _tmpUser_id;
            // getLong returns 0 for a NULL column, so a NULL user_id or user_img reads as 0 on the
            // object.
            _tmpUser_id = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUser_id(_tmpUser_id);
            final long _tmpUser_img;
            _tmpUser_img = _cursor.getLong(_cursorIndexOfUserImg);
            _item.setUser_img(_tmpUser_img);
            final String _tmpUser_name;
            // getString returns null for a SQL NULL column, which mirrors the bindNull handling on
            // the write side.
            _tmpUser_name = _cursor.getString(_cursorIndexOfUserName);
            _item.setUser_name(_tmpUser_name);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            _item.setRemarks(_tmpRemarks);
            final String _tmpUser_phone;
            _tmpUser_phone = _cursor.getString(_cursorIndexOfUserPhone);
            _item.setUser_phone(_tmpUser_phone);
            final String _tmpRemarks_pinyin;
            _tmpRemarks_pinyin = _cursor.getString(_cursorIndexOfRemarksPinyin);
            _item.setRemarks_pinyin(_tmpRemarks_pinyin);
            final String _tmpUser_pinyin;
            _tmpUser_pinyin = _cursor.getString(_cursorIndexOfUserPinyin);
            _item.setUser_pinyin(_tmpUser_pinyin);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFriend);
            // Any nonzero value reads as true; for example, a stored 1 becomes true and a stored 0
            // becomes false.
            _item.is_friend = _tmp != 0;
            final String _tmpHeadPortraitPath;
            _tmpHeadPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
            _item.setHeadPortraitPath(_tmpHeadPortraitPath);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each run, but the statement stays acquired for the next
          // emission.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this callable is finalized, which ties its
        // release to the Flowable's lifetime rather than to each run.
        _statement.release();
      }
    });
  }

  @Override
  public List<TContact> queryContacts() {
    // This runs the same SQL and row mapping as the Flowable query, but only once, blocking the
    // calling thread, and it returns a plain list.
    final String _sql = "SELECT * FROM TContact WHERE is_friend=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserImg = CursorUtil.getColumnIndexOrThrow(_cursor, "user_img");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final int _cursorIndexOfUserPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "user_phone");
      final int _cursorIndexOfRemarksPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks_pinyin");
      final int _cursorIndexOfUserPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "user_pinyin");
      final int _cursorIndexOfIsFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "is_friend");
      final int _cursorIndexOfHeadPortraitPath = CursorUtil.getColumnIndexOrThrow(_cursor, "headPortraitPath");
      // Rows are copied in cursor order, and the SQL has no ORDER BY, so SQLite decides that
      // order.
      final List<TContact> _result = new ArrayList<TContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TContact _item;
        _item = new TContact();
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
        final String _tmpUser_phone;
        _tmpUser_phone = _cursor.getString(_cursorIndexOfUserPhone);
        _item.setUser_phone(_tmpUser_phone);
        final String _tmpRemarks_pinyin;
        _tmpRemarks_pinyin = _cursor.getString(_cursorIndexOfRemarksPinyin);
        _item.setRemarks_pinyin(_tmpRemarks_pinyin);
        final String _tmpUser_pinyin;
        _tmpUser_pinyin = _cursor.getString(_cursorIndexOfUserPinyin);
        _item.setUser_pinyin(_tmpUser_pinyin);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFriend);
        _item.is_friend = _tmp != 0;
        final String _tmpHeadPortraitPath;
        _tmpHeadPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
        _item.setHeadPortraitPath(_tmpHeadPortraitPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query is released after the cursor is closed, in finally, so the pooled statement goes
      // back even when mapping throws.
      _statement.release();
    }
  }

  @Override
  public List<TContact> queryFriendContact() {
    // This method has the same SQL and mapping as queryContacts, so both return the same rows for
    // the same table state.
    final String _sql = "SELECT * FROM TContact WHERE is_friend=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserImg = CursorUtil.getColumnIndexOrThrow(_cursor, "user_img");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final int _cursorIndexOfUserPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "user_phone");
      final int _cursorIndexOfRemarksPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks_pinyin");
      final int _cursorIndexOfUserPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "user_pinyin");
      final int _cursorIndexOfIsFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "is_friend");
      final int _cursorIndexOfHeadPortraitPath = CursorUtil.getColumnIndexOrThrow(_cursor, "headPortraitPath");
      final List<TContact> _result = new ArrayList<TContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TContact _item;
        _item = new TContact();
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
        final String _tmpUser_phone;
        _tmpUser_phone = _cursor.getString(_cursorIndexOfUserPhone);
        _item.setUser_phone(_tmpUser_phone);
        final String _tmpRemarks_pinyin;
        _tmpRemarks_pinyin = _cursor.getString(_cursorIndexOfRemarksPinyin);
        _item.setRemarks_pinyin(_tmpRemarks_pinyin);
        final String _tmpUser_pinyin;
        _tmpUser_pinyin = _cursor.getString(_cursorIndexOfUserPinyin);
        _item.setUser_pinyin(_tmpUser_pinyin);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFriend);
        _item.is_friend = _tmp != 0;
        final String _tmpHeadPortraitPath;
        _tmpHeadPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
        _item.setHeadPortraitPath(_tmpHeadPortraitPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Release happens on every exit path, including an exception thrown by
      // getColumnIndexOrThrow.
      _statement.release();
    }
  }

  @Override
  public TContact query(long userId) {
    // This lookup needs both conditions to hold. For example, id 42 stored with is_friend 0 gives
    // null here, while queryContact(42) still finds that row.
    final String _sql = "SELECT * FROM TContact WHERE is_friend=1 AND user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholder numbering starts at 1, so the single user_id value goes to index 1.
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserImg = CursorUtil.getColumnIndexOrThrow(_cursor, "user_img");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final int _cursorIndexOfUserPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "user_phone");
      final int _cursorIndexOfRemarksPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks_pinyin");
      final int _cursorIndexOfUserPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "user_pinyin");
      final int _cursorIndexOfIsFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "is_friend");
      final int _cursorIndexOfHeadPortraitPath = CursorUtil.getColumnIndexOrThrow(_cursor, "headPortraitPath");
      final TContact _result;
      // Only the first matching row is read. If no row matches, moveToFirst returns false and the
      // method returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        _result = new TContact();
        final long _tmpUser_id;
        _tmpUser_id = _cursor.getLong(_cursorIndexOfUserId);
        _result.setUser_id(_tmpUser_id);
        final long _tmpUser_img;
        _tmpUser_img = _cursor.getLong(_cursorIndexOfUserImg);
        _result.setUser_img(_tmpUser_img);
        final String _tmpUser_name;
        _tmpUser_name = _cursor.getString(_cursorIndexOfUserName);
        _result.setUser_name(_tmpUser_name);
        final String _tmpRemarks;
        _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
        _result.setRemarks(_tmpRemarks);
        final String _tmpUser_phone;
        _tmpUser_phone = _cursor.getString(_cursorIndexOfUserPhone);
        _result.setUser_phone(_tmpUser_phone);
        final String _tmpRemarks_pinyin;
        _tmpRemarks_pinyin = _cursor.getString(_cursorIndexOfRemarksPinyin);
        _result.setRemarks_pinyin(_tmpRemarks_pinyin);
        final String _tmpUser_pinyin;
        _tmpUser_pinyin = _cursor.getString(_cursorIndexOfUserPinyin);
        _result.setUser_pinyin(_tmpUser_pinyin);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFriend);
        _result.is_friend = _tmp != 0;
        final String _tmpHeadPortraitPath;
        _tmpHeadPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
        _result.setHeadPortraitPath(_tmpHeadPortraitPath);
      } else {
        // Callers must handle null, because a missing id or a non-friend row both end here.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TContact queryContact(long userId) {
    // Unlike query(long), this has no is_friend condition, so it finds the row whether or not it
    // is marked as a friend.
    final String _sql = "SELECT * FROM TContact WHERE user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserImg = CursorUtil.getColumnIndexOrThrow(_cursor, "user_img");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final int _cursorIndexOfUserPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "user_phone");
      final int _cursorIndexOfRemarksPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks_pinyin");
      final int _cursorIndexOfUserPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "user_pinyin");
      final int _cursorIndexOfIsFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "is_friend");
      final int _cursorIndexOfHeadPortraitPath = CursorUtil.getColumnIndexOrThrow(_cursor, "headPortraitPath");
      final TContact _result;
      // The same first-row-or-null rule applies here, and any further matching rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new TContact();
        final long _tmpUser_id;
        _tmpUser_id = _cursor.getLong(_cursorIndexOfUserId);
        _result.setUser_id(_tmpUser_id);
        final long _tmpUser_img;
        _tmpUser_img = _cursor.getLong(_cursorIndexOfUserImg);
        _result.setUser_img(_tmpUser_img);
        final String _tmpUser_name;
        _tmpUser_name = _cursor.getString(_cursorIndexOfUserName);
        _result.setUser_name(_tmpUser_name);
        final String _tmpRemarks;
        _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
        _result.setRemarks(_tmpRemarks);
        final String _tmpUser_phone;
        _tmpUser_phone = _cursor.getString(_cursorIndexOfUserPhone);
        _result.setUser_phone(_tmpUser_phone);
        final String _tmpRemarks_pinyin;
        _tmpRemarks_pinyin = _cursor.getString(_cursorIndexOfRemarksPinyin);
        _result.setRemarks_pinyin(_tmpRemarks_pinyin);
        final String _tmpUser_pinyin;
        _tmpUser_pinyin = _cursor.getString(_cursorIndexOfUserPinyin);
        _result.setUser_pinyin(_tmpUser_pinyin);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFriend);
        _result.is_friend = _tmp != 0;
        final String _tmpHeadPortraitPath;
        _tmpHeadPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
        _result.setHeadPortraitPath(_tmpHeadPortraitPath);
      } else {
        // Null here means only that no row has this user_id.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TContact> queryHeadPortraitOfContacts(long userImg) {
    // Returns every friend row whose user_img equals the given value, so several contacts can
    // share one value. No match yields an empty list, not null.
    final String _sql = "SELECT * FROM TContact WHERE is_friend=1 AND user_img=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The long is bound to the only placeholder, user_img, at index 1.
    _statement.bindLong(_argIndex, userImg);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserImg = CursorUtil.getColumnIndexOrThrow(_cursor, "user_img");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final int _cursorIndexOfUserPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "user_phone");
      final int _cursorIndexOfRemarksPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks_pinyin");
      final int _cursorIndexOfUserPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "user_pinyin");
      final int _cursorIndexOfIsFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "is_friend");
      final int _cursorIndexOfHeadPortraitPath = CursorUtil.getColumnIndexOrThrow(_cursor, "headPortraitPath");
      final List<TContact> _result = new ArrayList<TContact>(_cursor.getCount());
      // Each matching row becomes a new TContact, built with the same column mapping as the other
      // list queries.
      while(_cursor.moveToNext()) {
        final TContact _item;
        _item = new TContact();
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
        final String _tmpUser_phone;
        _tmpUser_phone = _cursor.getString(_cursorIndexOfUserPhone);
        _item.setUser_phone(_tmpUser_phone);
        final String _tmpRemarks_pinyin;
        _tmpRemarks_pinyin = _cursor.getString(_cursorIndexOfRemarksPinyin);
        _item.setRemarks_pinyin(_tmpRemarks_pinyin);
        final String _tmpUser_pinyin;
        _tmpUser_pinyin = _cursor.getString(_cursorIndexOfUserPinyin);
        _item.setUser_pinyin(_tmpUser_pinyin);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFriend);
        _item.is_friend = _tmp != 0;
        final String _tmpHeadPortraitPath;
        _tmpHeadPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
        _item.setHeadPortraitPath(_tmpHeadPortraitPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled statement is released here, as in the other synchronous reads, after the cursor
      // is closed.
      _statement.release();
    }
  }
}
