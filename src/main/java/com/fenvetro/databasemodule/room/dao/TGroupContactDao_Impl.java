/*
 * Maps TGroupContact objects to rows of the TGroupContact table and back. Three statement adapters
 * built once in the constructor hold the insert, delete and update SQL and bind an object's fields
 * to its placeholders. Each write method runs one adapter over a whole batch inside its own
 * transaction, so a batch is stored fully or not at all. The two reads build objects from a cursor
 * by column name, then close the cursor and release the pooled statement before returning.
 */
package com.fenvetro.databasemodule.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvetro.databasemodule.room.entity.TGroupContact;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TGroupContactDao_Impl implements TGroupContactDao {
  private final RoomDatabase __db;

  // With OR REPLACE, an object whose user_id already has a row overwrites that row instead of
  // failing.
  private final EntityInsertionAdapter<TGroupContact> __insertionAdapterOfTGroupContact;

  private final EntityDeletionOrUpdateAdapter<TGroupContact> __deletionAdapterOfTGroupContact;

  private final EntityDeletionOrUpdateAdapter<TGroupContact> __updateAdapterOfTGroupContact;

  public TGroupContactDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTGroupContact = new EntityInsertionAdapter<TGroupContact>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `TGroupContact` (`user_id`,`user_name`,`user_img`,`user_headPortrait`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TGroupContact value) {
        // Placeholders are bound in the column order of the INSERT list: id, name, img, head
        // portrait.
        stmt.bindLong(1, value.getUser_id());
        // A null string is bound as SQL NULL, so bindString is never given a null.
        if (value.getUser_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUser_name());
        }
        stmt.bindLong(3, value.getUser_img());
        // user_headPortrait is read as a field rather than through a getter, with the same null
        // handling.
        if (value.user_headPortrait == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.user_headPortrait);
        }
      }
    };
    this.__deletionAdapterOfTGroupContact = new EntityDeletionOrUpdateAdapter<TGroupContact>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TGroupContact` WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TGroupContact value) {
        // Only the key is bound, so a row is deleted when its user_id matches, whatever its other
        // columns hold; an object with no matching row deletes nothing.
        stmt.bindLong(1, value.getUser_id());
      }
    };
    this.__updateAdapterOfTGroupContact = new EntityDeletionOrUpdateAdapter<TGroupContact>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint conflict fails the statement, which throws out of the
        // calling method and rolls back its transaction.
        return "UPDATE OR ABORT `TGroupContact` SET `user_id` = ?,`user_name` = ?,`user_img` = ?,`user_headPortrait` = ? WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TGroupContact value) {
        stmt.bindLong(1, value.getUser_id());
        if (value.getUser_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUser_name());
        }
        stmt.bindLong(3, value.getUser_img());
        if (value.user_headPortrait == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.user_headPortrait);
        }
        // The key is bound twice, once into SET and once into WHERE. For user_id 7 the statement
        // updates the row with user_id 7 and writes 7 back. An object whose id was changed
        // therefore targets the row with the new id, if there is one, not the old row.
        stmt.bindLong(5, value.getUser_id());
      }
    };
  }

  @Override
  public void insert(TGroupContact... groupContacts) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the whole
    // batch back; an empty batch commits an empty transaction.
    try {
      __insertionAdapterOfTGroupContact.insert(groupContacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<TGroupContact> groupContacts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTGroupContact.insert(groupContacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TGroupContact... groupContacts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per element; the count of removed rows that it returns
      // is dropped here.
      __deletionAdapterOfTGroupContact.handleMultiple(groupContacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<TGroupContact> groupContacts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTGroupContact.handleMultiple(groupContacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(TGroupContact... groupContacts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element's UPDATE matches by its current user_id; elements without a row change
      // nothing and raise no error.
      __updateAdapterOfTGroupContact.handleMultiple(groupContacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(List<TGroupContact> groupContacts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTGroupContact.handleMultiple(groupContacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TGroupContact> query() {
    final String _sql = "SELECT * FROM TGroupContact";
    // acquire takes the statement from Room's pool, so it must be released after use, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once, before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfUserImg = CursorUtil.getColumnIndexOrThrow(_cursor, "user_img");
      final int _cursorIndexOfUserHeadPortrait = CursorUtil.getColumnIndexOrThrow(_cursor, "user_headPortrait");
      // Sized to the row count; an empty table returns an empty list, never null.
      final List<TGroupContact> _result = new ArrayList<TGroupContact>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TGroupContact _item;
        _item = new TGroupContact();
        final long _tmpUser_id;
        _tmpUser_id = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUser_id(_tmpUser_id);
        final String _tmpUser_name;
        _tmpUser_name = _cursor.getString(_cursorIndexOfUserName);
        _item.setUser_name(_tmpUser_name);
        final long _tmpUser_img;
        // A NULL user_img reads as 0 through getLong, while NULL strings stay null.
        _tmpUser_img = _cursor.getLong(_cursorIndexOfUserImg);
        _item.setUser_img(_tmpUser_img);
        _item.user_headPortrait = _cursor.getString(_cursorIndexOfUserHeadPortrait);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both cleanups run even when mapping throws, so neither the cursor nor the pooled statement
      // is leaked.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TGroupContact queryByGroupContactId(long groupContactId) {
    final String _sql = "SELECT * FROM TGroupContact WHERE user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupContactId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfUserImg = CursorUtil.getColumnIndexOrThrow(_cursor, "user_img");
      final int _cursorIndexOfUserHeadPortrait = CursorUtil.getColumnIndexOrThrow(_cursor, "user_headPortrait");
      final TGroupContact _result;
      // Only the first row is mapped; if no row has this user_id the result is null, so callers
      // must check for it.
      if(_cursor.moveToFirst()) {
        _result = new TGroupContact();
        final long _tmpUser_id;
        _tmpUser_id = _cursor.getLong(_cursorIndexOfUserId);
        _result.setUser_id(_tmpUser_id);
        final String _tmpUser_name;
        _tmpUser_name = _cursor.getString(_cursorIndexOfUserName);
        _result.setUser_name(_tmpUser_name);
        final long _tmpUser_img;
        _tmpUser_img = _cursor.getLong(_cursorIndexOfUserImg);
        _result.setUser_img(_tmpUser_img);
        _result.user_headPortrait = _cursor.getString(_cursorIndexOfUserHeadPortrait);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
