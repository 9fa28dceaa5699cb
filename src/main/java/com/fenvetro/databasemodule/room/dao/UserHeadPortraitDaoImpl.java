/*
 * Reads and writes TUserHeadPortrait rows, keyed by img_id, through the RoomDatabase given to the
 * constructor. The constructor builds the SQL adapters once. The write methods pass entities to
 * the insertion adapter inside a transaction. Each read binds the id into a pooled
 * RoomSQLiteQuery, reads at most the first cursor row into an entity, then closes the cursor.
 * getHeadPortraitAsync defers this work into an RxJava Single that errors when no row matches.
 * getHeadPortrait and query run on the calling thread and return null instead.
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

import com.fenvetro.databasemodule.room.entity.TUserHeadPortrait;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class UserHeadPortraitDaoImpl implements UserHeadPortraitDao {
  /**
   * Every adapter, statement and transaction in this class runs against this one database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TUserHeadPortrait> __insertionAdapterOfTUserHeadPortrait;

  private final EntityDeletionOrUpdateAdapter<TUserHeadPortrait> __deletionAdapterOfTUserHeadPortrait;

  private final EntityDeletionOrUpdateAdapter<TUserHeadPortrait> __updateAdapterOfTUserHeadPortrait;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePath;

  public UserHeadPortraitDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Built once and reused; each insert binds a fresh entity into the adapter's statement.
    this.__insertionAdapterOfTUserHeadPortrait = new EntityInsertionAdapter<TUserHeadPortrait>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means saving an entity whose img_id already exists overwrites that row
        // instead of failing.
        return "INSERT OR REPLACE INTO `TUserHeadPortrait` (`img_id`,`img_path`,`img_size`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TUserHeadPortrait value) {
        // Bind positions follow the column list in createQuery: 1 img_id, 2 img_path, 3 img_size.
        stmt.bindLong(1, value.getImg_id());
        // A null path is stored as SQL NULL, because bindString cannot take null.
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
        // The row is matched on img_id alone; the other fields of the entity are ignored.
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
        // img_id is bound a second time at position 4 for the WHERE clause, so the row is located
        // by the entity's own id, and position 1 writes that same value back.
        stmt.bindLong(4, value.getImg_id());
      }
    };
    this.__preparedStmtOfUpdatePath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE TUserHeadPortrait SET img_path=? WHERE img_id=?";
      }
    };
  }

  @Override
  public Completable saveHeadPortraits(final TUserHeadPortrait... headPortraits) {
    // Nothing runs until the Completable is subscribed, and each subscription inserts the rows
    // again.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // All rows share one transaction, so if any insert throws, none of them is kept; with no
        // arguments the transaction commits nothing.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTUserHeadPortrait.insert(headPortraits);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // endTransaction commits only if setTransactionSuccessful was reached; otherwise it
          // rolls back before the exception propagates.
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<TUserHeadPortrait> getHeadPortraitAsync(long id) {
    final String _sql = "SELECT * FROM TUserHeadPortrait WHERE img_id=?";
    // The id is bound now, but the query runs only when the Single is subscribed, on whatever
    // thread that happens.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<TUserHeadPortrait>() {
      @Override
      protected void finalize() {
        // The bound statement outlives each subscription so the Single can be resubscribed; it
        // goes back to the pool only when the callable is garbage collected.
        _statement.release();
      }

      @Override
      public TUserHeadPortrait call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow fails fast if the table lacks a column, instead of reading a
          // wrong index.
          final int _cursorIndexOfImgId = CursorUtil.getColumnIndexOrThrow(_cursor, "img_id");
          final int _cursorIndexOfImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "img_path");
          final int _cursorIndexOfImgSize = CursorUtil.getColumnIndexOrThrow(_cursor, "img_size");
          final TUserHeadPortrait _result;
          // Only the first row is read; with img_id as the lookup key, later rows are not
          // consulted.
          if (_cursor.moveToFirst()) {
            _result = new TUserHeadPortrait();
            _result.setImg_id(_cursor.getLong(_cursorIndexOfImgId));
            _result.setImg_path(_cursor.getString(_cursorIndexOfImgPath));
            _result.setImg_size(_cursor.getLong(_cursorIndexOfImgSize));
          } else {
            _result = null;
          }
          if(_result == null) {
            // Turns a missing row into an error on the Single. For example, id 42 with no row
            // makes subscribers receive EmptyResultSetException rather than a null value.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public TUserHeadPortrait getHeadPortrait(long id) {
    final String _sql = "SELECT * FROM TUserHeadPortrait WHERE img_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Room rejects this blocking call while a coroutine-suspending transaction is in progress,
    // which prevents a deadlock on the transaction thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfImgId = CursorUtil.getColumnIndexOrThrow(_cursor, "img_id");
      final int _cursorIndexOfImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "img_path");
      final int _cursorIndexOfImgSize = CursorUtil.getColumnIndexOrThrow(_cursor, "img_size");
      final TUserHeadPortrait _result;
      if (_cursor.moveToFirst()) {
        _result = new TUserHeadPortrait();
        _result.setImg_id(_cursor.getLong(_cursorIndexOfImgId));
        _result.setImg_path(_cursor.getString(_cursorIndexOfImgPath));
        _result.setImg_size(_cursor.getLong(_cursorIndexOfImgSize));
      } else {
        _result = null;
      }
      // Null means no row has this id.
      return _result;
    } finally {
      _cursor.close();
      // The statement is used once here, so it goes back to the pool right after the query, unlike
      // in getHeadPortraitAsync.
      _statement.release();
    }
  }

  @Override
  public void insert(final TUserHeadPortrait headPortrait) {
    __db.assertNotSuspendingTransaction();
    // A single-row write still gets its own transaction, so a failed bind or insert leaves the
    // table unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTUserHeadPortrait.insert(headPortrait);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public TUserHeadPortrait query(final long imgId) {
    final String _sql = "SELECT * FROM TUserHeadPortrait WHERE img_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, imgId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TUserHeadPortrait _result;
      if (_cursor.moveToFirst()) {
        // Unlike getHeadPortrait, this path goes through the converter below, which tolerates
        // missing columns.
        _result = __entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTUserHeadPortrait(_cursor);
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
   * Maps the current cursor row to a new entity. A column absent from the cursor has index -1 and
   * is skipped, so that field keeps whatever value the no-arg constructor gave it.
   */
  private TUserHeadPortrait __entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTUserHeadPortrait(Cursor cursor) {
    final TUserHeadPortrait _entity;
    final int _cursorIndexOfImgId = CursorUtil.getColumnIndex(cursor, "img_id");
    final int _cursorIndexOfImgPath = CursorUtil.getColumnIndex(cursor, "img_path");
    final int _cursorIndexOfImgSize = CursorUtil.getColumnIndex(cursor, "img_size");
    _entity = new TUserHeadPortrait();
    if (_cursorIndexOfImgId != -1) {
      _entity.setImg_id(cursor.getLong(_cursorIndexOfImgId));
    }
    if (_cursorIndexOfImgPath != -1) {
      _entity.setImg_path(cursor.getString(_cursorIndexOfImgPath));
    }
    if (_cursorIndexOfImgSize != -1) {
      _entity.setImg_size(cursor.getLong(_cursorIndexOfImgSize));
    }
    return _entity;
  }
}
