/*
 * Reads and writes TUserFile rows, keyed by file_id, through a RoomDatabase given to the
 * constructor. Inserts replace any row with the same key and deletes match on file_id alone; each
 * wraps its work in a transaction that commits only if nothing throws, so an array or list is
 * written all or nothing. Lookups run at once on the calling thread, except queryAllFlowable,
 * which re-reads the table whenever RxRoom sees tuserfile invalidated. All three reads turn cursor
 * rows into TUserFile objects through one converter that skips columns the result lacks.
 */
package com.fenvetro.databasemodule.room.dao;

import android.database.Cursor;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import io.reactivex.Flowable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvetro.databasemodule.room.entity.TUserFile;

public final class UserFileDaoImpl implements UserFileDao {
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE adapter: a row whose key collides with an existing one replaces it instead
   * of failing; all three insert overloads share it.
   */
  private final EntityInsertionAdapter<TUserFile> __insertionAdapterOfTUserFile;

  /**
   * Deletes by file_id only; every other field of the passed file is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<TUserFile> __deletionAdapterOfTUserFile;

  private final EntityDeletionOrUpdateAdapter<TUserFile> __updateAdapterOfTUserFile;

  /**
   * Only creates the adapters; their SQL is compiled when each is first used.
   */
  public UserFileDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTUserFile = new EntityInsertionAdapter<TUserFile>(__db) {
      @Override
      public String createQuery() {
        // Eight placeholders in column order; bind must fill positions 1 to 8 in this order, for
        // example position 4 is file_id.
        return "INSERT OR REPLACE INTO `TUserFile` (`file_class`,`file_type`,`file_path`,`file_id`,`file_name`,`file_size`,`file_size_str`,`add_time`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TUserFile value) {
        // file_class is bound as a long here, and the converter narrows it back to a byte.
        stmt.bindLong(1, value.getFile_class());
        // bindString does not accept null, so each nullable String column is bound as SQL NULL
        // instead.
        if (value.getFile_type() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFile_type());
        }
        if (value.getFile_path() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFile_path());
        }
        stmt.bindLong(4, value.getFile_id());
        if (value.getFile_name() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFile_name());
        }
        stmt.bindLong(6, value.getFile_size());
        if (value.getFile_size_str() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFile_size_str());
        }
        // add_time is read from the field directly rather than through a getter; null becomes SQL
        // NULL like the other strings.
        if (value.add_time == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.add_time);
        }
      }
    };
    this.__deletionAdapterOfTUserFile = new EntityDeletionOrUpdateAdapter<TUserFile>(__db) {
      @Override
      public String createQuery() {
        // Matching on file_id alone means any TUserFile carrying the same id deletes that row; a
        // missing id is no error.
        return "DELETE FROM `TUserFile` WHERE `file_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TUserFile value) {
        stmt.bindLong(1, value.getFile_id());
      }
    };
    this.__updateAdapterOfTUserFile = new EntityDeletionOrUpdateAdapter<TUserFile>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `TUserFile` SET `file_class` = ?,`file_type` = ?,`file_path` = ?,`file_id` = ?,`file_name` = ?,`file_size` = ?,`file_size_str` = ?,`add_time` = ? WHERE `file_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TUserFile value) {
        stmt.bindLong(1, value.getFile_class());
        if (value.getFile_type() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFile_type());
        }
        if (value.getFile_path() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFile_path());
        }
        stmt.bindLong(4, value.getFile_id());
        if (value.getFile_name() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFile_name());
        }
        stmt.bindLong(6, value.getFile_size());
        if (value.getFile_size_str() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFile_size_str());
        }
        if (value.add_time == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.add_time);
        }
        stmt.bindLong(9, value.getFile_id());
      }
    };
  }

  /**
   * Runs on the calling thread in its own transaction; a thrown exception skips
   * setTransactionSuccessful, so endTransaction rolls the insert back.
   */
  @Override
  public void insert(final TUserFile userFile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTUserFile.insert(userFile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All array elements share one transaction, so one failing row undoes the others; an empty array
   * commits a transaction with no writes.
   */
  @Override
  public void insert(final TUserFile... userFiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTUserFile.insert(userFiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same as the varargs overload but takes a List; the list is inserted all or nothing.
   */
  @Override
  public void insert(final List<TUserFile> userFiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTUserFile.insert(userFiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes each file's row by file_id inside one transaction; files whose rows are already gone
   * are skipped without error.
   */
  @Override
  public void delete(final TUserFile... userFiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTUserFile.handleMultiple(userFiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * List form of the varargs delete, with the same single-transaction behaviour.
   */
  @Override
  public void delete(final List<TUserFile> userFiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTUserFile.handleMultiple(userFiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the first row whose file_id matches, or null when moveToFirst finds no row.
   */
  @Override
  public TUserFile query(final long fileId) {
    final String _sql = "SELECT * FROM tuserfile WHERE file_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TUserFile _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTUserFile(_cursor);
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
   * Reads the whole table on the calling thread; an empty table gives an empty list, never null.
   */
  @Override
  public List<TUserFile> queryAll() {
    final String _sql = "SELECT * FROM tuserfile";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<TUserFile> _result = new ArrayList<TUserFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTUserFile(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits the full table on subscription and again whenever RxRoom sees tuserfile invalidated;
   * each emission is a freshly read list.
   */
  @Override
  public Flowable<List<TUserFile>> queryAllFlowable() {
    final String _sql = "SELECT * FROM tuserfile";
    // Acquired once and reused for every re-query of the Flowable; it is given back only when
    // finalize runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"tuserfile"}, new Callable<List<TUserFile>>() {
      @Override
      public List<TUserFile> call() throws Exception {
        // A new cursor per emission, closed in finally even if conversion throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<TUserFile> _result = new ArrayList<TUserFile>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTUserFile(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the statement to RoomSQLiteQuery's pool once the Callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Maps the cursor's current row without moving the cursor, looking up each column by name on
   * every call. A column the result lacks (index -1) is skipped, leaving that field as the
   * TUserFile constructor set it.
   */
  private TUserFile __entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTUserFile(Cursor cursor) {
    final TUserFile _entity;
    final int _cursorIndexOfFileClass = CursorUtil.getColumnIndex(cursor, "file_class");
    final int _cursorIndexOfFileType = CursorUtil.getColumnIndex(cursor, "file_type");
    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndex(cursor, "file_path");
    final int _cursorIndexOfFileId = CursorUtil.getColumnIndex(cursor, "file_id");
    final int _cursorIndexOfFileName = CursorUtil.getColumnIndex(cursor, "file_name");
    final int _cursorIndexOfFileSize = CursorUtil.getColumnIndex(cursor, "file_size");
    final int _cursorIndexOfFileSizeStr = CursorUtil.getColumnIndex(cursor, "file_size_str");
    final int _cursorIndexOfAddTime = CursorUtil.getColumnIndex(cursor, "add_time");
    _entity = new TUserFile();
    if (_cursorIndexOfFileClass != -1) {
      // Narrowing to byte wraps values outside -128 to 127, so a stored 130 comes back as -126.
      _entity.setFile_class((byte) cursor.getShort(_cursorIndexOfFileClass));
    }
    if (_cursorIndexOfFileType != -1) {
      _entity.setFile_type(cursor.getString(_cursorIndexOfFileType));
    }
    if (_cursorIndexOfFilePath != -1) {
      _entity.setFile_path(cursor.getString(_cursorIndexOfFilePath));
    }
    if (_cursorIndexOfFileId != -1) {
      _entity.setFile_id(cursor.getLong(_cursorIndexOfFileId));
    }
    if (_cursorIndexOfFileName != -1) {
      _entity.setFile_name(cursor.getString(_cursorIndexOfFileName));
    }
    if (_cursorIndexOfFileSize != -1) {
      _entity.setFile_size(cursor.getLong(_cursorIndexOfFileSize));
    }
    if (_cursorIndexOfFileSizeStr != -1) {
      _entity.setFile_size_str(cursor.getString(_cursorIndexOfFileSizeStr));
    }
    if (_cursorIndexOfAddTime != -1) {
      _entity.add_time = cursor.getString(_cursorIndexOfAddTime);
    }
    return _entity;
  }
}
