/*
 * Stores and reads contacts in the TContact table of a Room database and implements ContactDao on
 * top of it. The constructor prepares an insertion adapter, a delete adapter, an update adapter
 * and shared update and delete statements, all tied to one RoomDatabase. Every write method reuses
 * one of these inside a begin, mark-successful, end transaction, so a failure rolls that call
 * back. Reads come in three forms: blocking methods that query on the caller's thread and release
 * their pooled query at once, Single methods that defer the query until subscription, and
 * Flowables that re-query whenever TContact changes and keep their query until the callable is
 * finalized. The is_friend flag, stored as 0 or 1, filters most list reads, while per-id lookups
 * such as getContact ignore it. Rows become TContact objects either through strict column lookups
 * that throw on a missing column or through a tolerant converter that skips absent columns.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvetro.databasemodule.bean.MessageSearchBean;
import com.fenvetro.databasemodule.room.entity.TContact;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each public method maps one ContactDao call onto SQL against TContact. An instance is bound to a
 * single RoomDatabase for its lifetime and keeps its compiled adapters and shared statements for
 * reuse across calls.
 */
public final class ContactDaoImpl implements ContactDao {
  /**
   * Every statement, cursor and transaction in this class goes through this database. Each
   * transaction begun on it is ended on it in a finally block.
   */
  private final RoomDatabase __db;

  /**
   * Reused by insertContactArray, insertContacts and both insert overloads. It writes all nine
   * columns with INSERT OR REPLACE.
   */
  private final EntityInsertionAdapter<TContact> __insertionAdapterOfTContact;

  /**
   * Reused by both delete overloads. Only the user_id of each entity is read.
   */
  private final EntityDeletionOrUpdateAdapter<TContact> __deletionAdapterOfTContact;

  /**
   * Reused by updateContacts and update. It binds all nine columns, then binds user_id again for
   * the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<TContact> __updateAdapterOfTContact;

  private final SharedSQLiteStatement __preparedStmtOfSetNotFriend;

  private final SharedSQLiteStatement __preparedStmtOfSetFriend;

  /**
   * Backs clearContacts. It resets the flag on every row and deletes nothing.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearFriends;

  private final SharedSQLiteStatement __preparedStmtOfUpdateHeadPortrait;

  /**
   * Backs deleteAll, which removes every row of the table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared by updateRemarks and updateContactName, so both write the remarks column. A
   * SharedSQLiteStatement lends out its compiled statement through acquire and must get it back
   * through release before it can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateRemarks;

  /**
   * Only builds the adapters and shared statements with their SQL text. No SQL is run here.
   */
  public ContactDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTContact = new EntityInsertionAdapter<TContact>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns this into an upsert. When a new row clashes with an existing row on a
        // unique column, the old row is removed and the new one written, so re-inserting a stored
        // contact overwrites every column, is_friend and headPortraitPath included.
        return "INSERT OR REPLACE INTO `TContact` (`user_id`,`user_img`,`user_name`,`remarks`,`user_phone`,`remarks_pinyin`,`user_pinyin`,`is_friend`,`headPortraitPath`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TContact value) {
        // Placeholders are 1-based and must follow the column order in createQuery. user_id and
        // user_img come from primitive longs, so they are bound directly without a null check.
        statement.bindLong(1, value.getUser_id());
        statement.bindLong(2, value.getUser_img());
        // On Android, bindString rejects null. Each String column is therefore tested first and
        // bound with bindNull when the getter returns null.
        if (value.getUser_name() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getUser_name());
        }
        if (value.getRemarks() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getRemarks());
        }
        if (value.getUser_phone() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getUser_phone());
        }
        if (value.getRemarks_pinyin() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getRemarks_pinyin());
        }
        if (value.getUser_pinyin() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getUser_pinyin());
        }
        final int _tmp;
        // SQLite has no boolean type, so is_friend is stored as 1 for true and 0 for false. The
        // readers below turn any nonzero value back into true.
        _tmp = value.is_friend ? 1 : 0;
        statement.bindLong(8, _tmp);
        if (value.getHeadPortraitPath() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getHeadPortraitPath());
        }
      }
    };
    this.__deletionAdapterOfTContact = new EntityDeletionOrUpdateAdapter<TContact>(__db) {
      @Override
      public String createQuery() {
        // Only the key matters here. A TContact with just user_id 42 set deletes row 42 whatever
        // its other fields hold, and an id with no row deletes nothing.
        return "DELETE FROM `TContact` WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TContact value) {
        statement.bindLong(1, value.getUser_id());
      }
    };
    this.__updateAdapterOfTContact = new EntityDeletionOrUpdateAdapter<TContact>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure cancel this statement and throw. The caller's
        // transaction then ends without being marked successful and rolls back.
        return "UPDATE OR ABORT `TContact` SET `user_id` = ?,`user_img` = ?,`user_name` = ?,`remarks` = ?,`user_phone` = ?,`remarks_pinyin` = ?,`user_pinyin` = ?,`is_friend` = ?,`headPortraitPath` = ? WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TContact value) {
        statement.bindLong(1, value.getUser_id());
        statement.bindLong(2, value.getUser_img());
        if (value.getUser_name() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getUser_name());
        }
        if (value.getRemarks() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getRemarks());
        }
        if (value.getUser_phone() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getUser_phone());
        }
        if (value.getRemarks_pinyin() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getRemarks_pinyin());
        }
        if (value.getUser_pinyin() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getUser_pinyin());
        }
        final int _tmp;
        _tmp = value.is_friend ? 1 : 0;
        statement.bindLong(8, _tmp);
        if (value.getHeadPortraitPath() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getHeadPortraitPath());
        }
        // Slot 10 is the WHERE key and takes the same user_id as slot 1. An update therefore
        // rewrites a contact in place and can never move it to another id, and an entity whose id
        // has no row updates nothing.
        statement.bindLong(10, value.getUser_id());
      }
    };
    this.__preparedStmtOfSetNotFriend = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE TContact SET is_friend=0 WHERE user_id=?";
      }
    };
    this.__preparedStmtOfSetFriend = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE TContact SET is_friend=1 WHERE user_id=?";
      }
    };
    this.__preparedStmtOfClearFriends = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so one statement resets the flag on every row.
        return "UPDATE TContact SET is_friend=0";
      }
    };
    this.__preparedStmtOfUpdateHeadPortrait = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE TContact SET headPortraitPath = ? WHERE user_id=?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row, unlike the flag reset used by clearContacts.
        return "DELETE FROM TContact";
      }
    };
    this.__preparedStmtOfUpdateRemarks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Slot 1 takes the new remarks value and slot 2 the user_id that selects the row.
        return "UPDATE TContact SET remarks=? WHERE user_id=?";
      }
    };
  }

  @Override
  public void insertContactArray(TContact... users) {
    // Room's check that this blocking write is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Together with setTransactionSuccessful and the endTransaction in finally, this makes the
    // batch atomic. If insert throws for any element, the success flag is never set and
    // endTransaction rolls back the rows already written in this call.
    __db.beginTransaction();
    try {
      // The elements are bound and executed one after another on the same compiled statement, in
      // array order. Because of OR REPLACE, when two elements share a key the later one is the row
      // left stored.
      __insertionAdapterOfTContact.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Takes a List instead of varargs. An empty list begins and commits a transaction that writes
   * nothing.
   */
  @Override
  public void insertContacts(List<TContact> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // This behaves the same as insertContactArray: the list is written in one transaction and is
      // all-or-nothing.
      __insertionAdapterOfTContact.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateContacts(TContact... users) {
    // Same transaction pattern as the inserts, so a failure on any element undoes the whole call.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE once for each element inside this one transaction. An abort
      // on a later element also rolls back the earlier ones.
      __updateAdapterOfTContact.handleMultiple(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearContacts() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released in finally after
    // endTransaction. It is returned for reuse even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearFriends.acquire();
    __db.beginTransaction();
    try {
      // Rows are kept. Only is_friend is reset to 0 on every row, so the friend-filtered queries
      // return nothing afterwards, while getContact and loadContact still find the rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearFriends.release(_stmt);
    }
  }

  @Override
  public Completable updateContactName(final long user_id, final String name) {
    // Completable.fromCallable defers the work. Nothing is written until a subscription, the
    // update runs again on each subscription, and it runs on whatever thread the subscriber's
    // scheduler provides. This path makes no suspending-transaction check.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRemarks.acquire();
        // Index 1 is the remark (the alias that ContactDao declares) and index 2 the WHERE
        // user_id. The statement is shared, so both slots are rebound on every call.
        if (name == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, name);
        }
        _stmt.bindLong(2, user_id);
        __db.beginTransaction();
        try {
          // The count of changed rows is discarded, so an unknown user_id still completes
          // normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateRemarks.release(_stmt);
        }
      }
    });
  }

  @Override
  public Flowable<List<TContact>> observeAllContacts() {
    // Same SQL as loadAllContacts, query, queryContacts and queryFriendContact. This variant maps
    // columns with the strict index lookup.
    final String _sql = "SELECT * FROM TContact WHERE is_friend=1";
    // Acquired once per call and kept for the Flowable's whole life, because the callable below
    // re-runs it on every table change. It goes back to the pool only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Because the TContact table is watched, Room re-runs the callable and emits a fresh list
    // after each committed write to TContact, even a write that touches no friend row. The false
    // argument means the query is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"TContact"}, new Callable<List<TContact>>() {
      @Override
      public List<TContact> call() throws Exception {
        // DBUtil.query runs the bound query. The false argument skips copying the cursor, and null
        // means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow fails the query when a column is missing, so a renamed column
          // shows up as an error rather than as default field values. The indexes are looked up
          // once, outside the row loop.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserImg = CursorUtil.getColumnIndexOrThrow(_cursor, "user_img");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfUserPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "user_phone");
          final int _cursorIndexOfRemarksPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks_pinyin");
          final int _cursorIndexOfUserPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "user_pinyin");
          final int _cursorIndexOfIsFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "is_friend");
          final int _cursorIndexOfHeadPortraitPath = CursorUtil.getColumnIndexOrThrow(_cursor, "headPortraitPath");
          // getCount only presizes the list. With no friend rows the result is an empty list, not
          // null.
          final List<TContact> _result = new ArrayList<TContact>(_cursor.getCount());
          while (_cursor.moveToNext()) {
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
            final boolean _tmpIs_friend;
            final int _tmp;
            // Any nonzero value reads as true, so a stored 2 would also count as a friend.
            _tmp = _cursor.getInt(_cursorIndexOfIsFriend);
            _tmpIs_friend = _tmp != 0;
            _item.is_friend = _tmpIs_friend;
            final String _tmpHeadPortraitPath;
            _tmpHeadPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
            _item.setHeadPortraitPath(_tmpHeadPortraitPath);
            _result.add(_item);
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

  @Override
  public Single<List<TContact>> loadAllContacts() {
    // The query carries no arguments, so the acquired statement needs no binding before it is
    // handed to the Single.
    final String _sql = "SELECT * FROM TContact WHERE is_friend=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createSingle runs the query once per subscription. Unlike observeAllContacts, it does not react
    // to later table changes.
    return RxRoom.createSingle(new Callable<List<TContact>>() {
      @Override
      public List<TContact> call() throws Exception {
        // An exception from the query or the mapping is delivered to the subscriber as onError
        // through the Single.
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
          while (_cursor.moveToNext()) {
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
            final boolean _tmpIs_friend;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFriend);
            _tmpIs_friend = _tmp != 0;
            _item.is_friend = _tmpIs_friend;
            final String _tmpHeadPortraitPath;
            _tmpHeadPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
            _item.setHeadPortraitPath(_tmpHeadPortraitPath);
            _result.add(_item);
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

  @Override
  public Single<List<TContact>> loadContacts(long[] ids) {
    // The IN list is built at call time with one placeholder per id. For example, ids {5, 9} give
    // "SELECT * FROM TContact  WHERE user_id in (?,?) AND is_friend = 1", with 5 bound to slot 1
    // and 9 to slot 2.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM TContact ");
    _stringBuilder.append(" WHERE user_id in (");
    // A null array throws NullPointerException here, on the caller's thread, before any Single
    // exists.
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    // Ids of contacts whose is_friend is 0 are dropped, so the result can be shorter than ids. An
    // id given twice still yields its row only once.
    _stringBuilder.append(" AND is_friend = 1");
    final String _sql = _stringBuilder.toString();
    // The argument count must equal the number of placeholders appended above so that every
    // bindLong below has a slot.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The ids are copied into the query now. Changing the array after this call does not change
    // what the Single later reads.
    for (long _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    return RxRoom.createSingle(new Callable<List<TContact>>() {
      @Override
      public List<TContact> call() throws Exception {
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
          // Row order is whatever SQLite returns. No ORDER BY is given, so the result does not
          // follow the order of ids.
          final List<TContact> _result = new ArrayList<TContact>(_cursor.getCount());
          while (_cursor.moveToNext()) {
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
            final boolean _tmpIs_friend;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFriend);
            _tmpIs_friend = _tmp != 0;
            _item.is_friend = _tmpIs_friend;
            final String _tmpHeadPortraitPath;
            _tmpHeadPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
            _item.setHeadPortraitPath(_tmpHeadPortraitPath);
            _result.add(_item);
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

  /**
   * A blocking lookup that finds friends only. A stored contact with is_friend 0 yields null,
   * exactly as a missing one does, and the query runs on the caller's thread.
   */
  @Override
  public TContact findContact(long user_id) {
    final String _sql = "SELECT * FROM TContact WHERE is_friend=1 AND user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, user_id);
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
      // moveToFirst reads at most one row. With no match the method returns null instead of
      // throwing.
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
        final boolean _tmpIs_friend;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFriend);
        _tmpIs_friend = _tmp != 0;
        _result.is_friend = _tmpIs_friend;
        final String _tmpHeadPortraitPath;
        _tmpHeadPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
        _result.setHeadPortraitPath(_tmpHeadPortraitPath);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor is closed, in finally, so the pooled query is returned even when
      // mapping throws.
      _statement.release();
    }
  }

  /**
   * Unlike findContact, this ignores is_friend and returns any stored row for the id, or null when
   * the id has no row.
   */
  @Override
  public TContact getContact(long user_id) {
    final String _sql = "SELECT * FROM TContact WHERE user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, user_id);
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
        final boolean _tmpIs_friend;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFriend);
        _tmpIs_friend = _tmp != 0;
        _result.is_friend = _tmpIs_friend;
        final String _tmpHeadPortraitPath;
        _tmpHeadPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
        _result.setHeadPortraitPath(_tmpHeadPortraitPath);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same lookup as getContact, deferred into a Single. The id is bound now, and the query runs
   * once per subscription.
   */
  @Override
  public Single<TContact> loadContact(long user_id) {
    final String _sql = "SELECT * FROM TContact WHERE user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, user_id);
    return RxRoom.createSingle(new Callable<TContact>() {
      @Override
      public TContact call() throws Exception {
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
            final boolean _tmpIs_friend;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFriend);
            _tmpIs_friend = _tmp != 0;
            _result.is_friend = _tmpIs_friend;
            final String _tmpHeadPortraitPath;
            _tmpHeadPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
            _result.setHeadPortraitPath(_tmpHeadPortraitPath);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a missing row becomes an EmptyResultSetException
          // delivered as onError. Its message carries the SQL text, not the id.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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

  @Override
  public List<TContact> queryContactsByName(String keyword, long exceptId) {
    // The keyword is matched as a substring of user_name or remarks, among friends only, leaving
    // out exceptId. For example, keyword "li" with exceptId 7 returns every friend other than 7
    // whose name or remark contains li. SQLite's LIKE ignores ASCII case by default, and a % or _
    // typed in the keyword acts as a wildcard because it is concatenated straight into the
    // pattern.
    final String _sql = "SELECT * FROM TContact WHERE user_id!=? AND is_friend=1 AND ( user_name LIKE '%' || ? || '%' OR remarks LIKE '%' || ? || '%' )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, exceptId);
    _argIndex = 2;
    // The same keyword fills both slot 2 and slot 3. A null keyword makes both patterns NULL, LIKE
    // against NULL is never true, and the list comes back empty.
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 3;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    // Blocking, like findContact. The cursor and the pooled query are both released in finally.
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
      while (_cursor.moveToNext()) {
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
        final boolean _tmpIs_friend;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFriend);
        _tmpIs_friend = _tmp != 0;
        _item.is_friend = _tmpIs_friend;
        final String _tmpHeadPortraitPath;
        _tmpHeadPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
        _item.setHeadPortraitPath(_tmpHeadPortraitPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MessageSearchBean> searchContacts(String keyword) {
    // The LEFT JOIN pairs each contact with its private chat messages by contact_id. Because WHERE
    // tests b.text and b.adapterViewType, a contact without a matching message drops out, and a
    // contact appears once for each matching message. Only the two listed adapterViewType values
    // are searched.
    final String _sql = "SELECT * FROM TContact a LEFT JOIN TPrivateChatMessage b ON a.user_id=b.contact_id WHERE b.text LIKE '%' || ? || '%' AND (b.adapterViewType=-9 OR b.adapterViewType=-3)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null keyword makes the pattern NULL, so no message text matches and the list is empty.
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The cursor spans both tables: the first four columns come from the contact side and the
      // rest from the message side. Any column missing from the join throws here.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserImg = CursorUtil.getColumnIndexOrThrow(_cursor, "user_img");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final int _cursorIndexOfMessageIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id_key");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
      final List<MessageSearchBean> _result = new ArrayList<MessageSearchBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageSearchBean _item;
        _item = new MessageSearchBean();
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
        final boolean _tmpIsGroup;
        final int _tmp;
        // isGroup follows the same nonzero-means-true rule as is_friend.
        _tmp = _cursor.getInt(_cursorIndexOfIsGroup);
        _tmpIsGroup = _tmp != 0;
        _item.isGroup = _tmpIsGroup;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Another entry point into the same insertion adapter as insertContactArray. The whole array is
   * committed as one transaction.
   */
  @Override
  public void insert(TContact... contacts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTContact.insert(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<TContact> contacts) {
    // Same pattern as the varargs form, with a List argument.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTContact.insert(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TContact... contacts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs one DELETE for each element inside this transaction. Elements whose id has no row are
      // skipped without error.
      __deletionAdapterOfTContact.handleMultiple(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<TContact> contacts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTContact.handleMultiple(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single-entity form of updateContacts. The count of changed rows returned by handle is dropped,
   * so an id with no row passes silently.
   */
  @Override
  public void update(TContact contact) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTContact.handle(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Same acquire, transaction, release-in-finally order as clearContacts, but rows are removed
    // rather than flags reset.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Uses the same shared statement and binding order as updateContactName. A null remarks clears
   * the column to NULL.
   */
  @Override
  public Completable updateRemarks(final long userId, final String remarks) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRemarks.acquire();
        int _argIndex = 1;
        if (remarks == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, remarks);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, userId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateRemarks.release(_stmt);
        }
      }
    });
  }

  /**
   * Behaves like observeAllContacts, but each row goes through the tolerant converter at the end
   * of the class instead of strict index lookups.
   */
  @Override
  public Flowable<List<TContact>> query() {
    final String _sql = "SELECT * FROM TContact WHERE is_friend=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"TContact"}, new Callable<List<TContact>>() {
      @Override
      public List<TContact> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<TContact> _result = new ArrayList<TContact>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // The converter looks up the column indexes again for every row instead of once per
            // cursor.
            _result.add(__entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTContact(_cursor));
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

  /**
   * Returns any stored row for userId, friend or not, or null when none exists. The tolerant
   * converter fills the fields.
   */
  @Override
  public TContact queryContact(long userId) {
    final String _sql = "SELECT * FROM TContact WHERE user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TContact _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTContact(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking friend-only list. Ownership of the freshly acquired query passes to __queryList,
   * which releases it.
   */
  @Override
  public List<TContact> queryContacts() {
    final String _sql = "SELECT * FROM TContact WHERE is_friend=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __queryList(_statement);
  }

  /**
   * Returns the same rows as queryContacts: both run the friend-only query through __queryList.
   */
  @Override
  public List<TContact> queryFriendContact() {
    final String _sql = "SELECT * FROM TContact WHERE is_friend=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __queryList(_statement);
  }

  /**
   * Filters friends by the numeric user_img value, not by headPortraitPath. Several friends may
   * share a value, hence the list.
   */
  @Override
  public List<TContact> queryHeadPortraitOfContacts(long userImg) {
    final String _sql = "SELECT * FROM TContact WHERE is_friend=1 AND user_img=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userImg);
    return __queryList(_statement);
  }

  /**
   * Takes ownership of the query and releases it in finally, so each caller must acquire a fresh
   * query and not touch it afterwards. It runs on the caller's thread after Room's
   * suspending-transaction check and returns an empty list, never null, when nothing matches.
   */
  private List<TContact> __queryList(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<TContact> _result = new ArrayList<TContact>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTContact(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Maps the cursor's current row, which the caller must already have moved to. getColumnIndex
   * returns -1 for an absent column, and the matching field is then skipped and keeps the value a
   * new TContact gives it. With SELECT * on TContact every column is present, so every field is
   * set.
   */
  private TContact __entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTContact(Cursor cursor) {
    final TContact _entity;
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(cursor, "user_id");
    final int _cursorIndexOfUserImg = CursorUtil.getColumnIndex(cursor, "user_img");
    final int _cursorIndexOfUserName = CursorUtil.getColumnIndex(cursor, "user_name");
    final int _cursorIndexOfRemarks = CursorUtil.getColumnIndex(cursor, "remarks");
    final int _cursorIndexOfUserPhone = CursorUtil.getColumnIndex(cursor, "user_phone");
    final int _cursorIndexOfRemarksPinyin = CursorUtil.getColumnIndex(cursor, "remarks_pinyin");
    final int _cursorIndexOfUserPinyin = CursorUtil.getColumnIndex(cursor, "user_pinyin");
    final int _cursorIndexOfIsFriend = CursorUtil.getColumnIndex(cursor, "is_friend");
    final int _cursorIndexOfHeadPortraitPath = CursorUtil.getColumnIndex(cursor, "headPortraitPath");
    _entity = new TContact();
    if (_cursorIndexOfUserId != -1) {
      _entity.setUser_id(cursor.getLong(_cursorIndexOfUserId));
    }
    if (_cursorIndexOfUserImg != -1) {
      _entity.setUser_img(cursor.getLong(_cursorIndexOfUserImg));
    }
    if (_cursorIndexOfUserName != -1) {
      _entity.setUser_name(cursor.getString(_cursorIndexOfUserName));
    }
    if (_cursorIndexOfRemarks != -1) {
      _entity.setRemarks(cursor.getString(_cursorIndexOfRemarks));
    }
    if (_cursorIndexOfUserPhone != -1) {
      _entity.setUser_phone(cursor.getString(_cursorIndexOfUserPhone));
    }
    if (_cursorIndexOfRemarksPinyin != -1) {
      _entity.setRemarks_pinyin(cursor.getString(_cursorIndexOfRemarksPinyin));
    }
    if (_cursorIndexOfUserPinyin != -1) {
      _entity.setUser_pinyin(cursor.getString(_cursorIndexOfUserPinyin));
    }
    if (_cursorIndexOfIsFriend != -1) {
      // Nonzero reads as true. When the column is absent, is_friend keeps its default.
      _entity.is_friend = cursor.getInt(_cursorIndexOfIsFriend) != 0;
    }
    if (_cursorIndexOfHeadPortraitPath != -1) {
      _entity.setHeadPortraitPath(cursor.getString(_cursorIndexOfHeadPortraitPath));
    }
    return _entity;
  }
}
