/*
 * Implements TUserHeadPortraitDao against SQLite through Room. The constructor builds three
 * reusable statement adapters over the shared RoomDatabase. Insert, delete and update wrap every
 * batch in one transaction that commits only if all entities succeed, and query maps the first row
 * found for an img_id into a new TUserHeadPortrait or returns null.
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

import com.fenvetro.databasemodule.room.entity.TUserHeadPortrait;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TUserHeadPortraitDao_Impl implements TUserHeadPortraitDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TUserHeadPortrait> __insertionAdapterOfTUserHeadPortrait;

  private final EntityDeletionOrUpdateAdapter<TUserHeadPortrait> __deletionAdapterOfTUserHeadPortrait;

  private final EntityDeletionOrUpdateAdapter<TUserHeadPortrait> __updateAdapterOfTUserHeadPortrait;

  public TUserHeadPortraitDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTUserHeadPortrait = new EntityInsertionAdapter<TUserHeadPortrait>(__db) {
      @Override
      public String createQuery() {
        // A colliding row, such as one with the same img_id, is replaced rather than rejected;
        // placeholders 1 to 3 must match the bind calls below.
        return "INSERT OR REPLACE INTO `TUserHeadPortrait` (`img_id`,`img_path`,`img_size`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TUserHeadPortrait value) {
        stmt.bindLong(1, value.getImg_id());
        // A null path is written as SQL NULL; the two numeric fields are primitives and are bound
        // directly.
        if (value.getImg_path() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImg_path());
        }
        stmt.bindLong(3, value.getImg_size());
      }
    };
    this.__deletionAdapterOfTUserHeadPortrait = new EntityDeletionOrUpdateAdapter<TUserHeadPortrait>(__db) {
      @Override
      public String createQuery() {
        // Only img_id from the passed object matters; an id with no stored row deletes nothing and
        // reports nothing.
        return "DELETE FROM `TUserHeadPortrait` WHERE `img_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TUserHeadPortrait value) {
        stmt.bindLong(1, value.getImg_id());
      }
    };
    this.__updateAdapterOfTUserHeadPortrait = new EntityDeletionOrUpdateAdapter<TUserHeadPortrait>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `TUserHeadPortrait` SET `img_id` = ?,`img_path` = ?,`img_size` = ? WHERE `img_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TUserHeadPortrait value) {
        stmt.bindLong(1, value.getImg_id());
        if (value.getImg_path() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImg_path());
        }
        stmt.bindLong(3, value.getImg_size());
        // Position 4 is the WHERE key and equals position 1, so an update rewrites the row in
        // place and cannot move it to a new img_id; a missing id changes no row.
        stmt.bindLong(4, value.getImg_id());
      }
    };
  }

  @Override
  public void insert(TUserHeadPortrait... userHeadPortrait) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If any entity throws, setTransactionSuccessful is skipped and endTransaction rolls the whole
    // batch back.
    try {
      __insertionAdapterOfTUserHeadPortrait.insert(userHeadPortrait);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TUserHeadPortrait... userHeadPortraits) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTUserHeadPortrait.handleMultiple(userHeadPortraits);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(TUserHeadPortrait... userHeadPortraits) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTUserHeadPortrait.handleMultiple(userHeadPortraits);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public TUserHeadPortrait query(long img_id) {
    final String _sql = "SELECT * FROM TUserHeadPortrait WHERE img_id=?";
    // Pooled statement with one argument slot; the finally block releases it along with the
    // cursor, even when reading throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, img_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A missing column throws here, before any row is read.
      final int _cursorIndexOfImgId = CursorUtil.getColumnIndexOrThrow(_cursor, "img_id");
      final int _cursorIndexOfImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "img_path");
      final int _cursorIndexOfImgSize = CursorUtil.getColumnIndexOrThrow(_cursor, "img_size");
      final TUserHeadPortrait _result;
      // Only the first matching row is mapped; further rows are ignored, and no match yields null.
      if(_cursor.moveToFirst()) {
        _result = new TUserHeadPortrait();
        final long _tmpImg_id;
        _tmpImg_id = _cursor.getLong(_cursorIndexOfImgId);
        _result.setImg_id(_tmpImg_id);
        final String _tmpImg_path;
        _tmpImg_path = _cursor.getString(_cursorIndexOfImgPath);
        _result.setImg_path(_tmpImg_path);
        final long _tmpImg_size;
        _tmpImg_size = _cursor.getLong(_cursorIndexOfImgSize);
        _result.setImg_size(_tmpImg_size);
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
