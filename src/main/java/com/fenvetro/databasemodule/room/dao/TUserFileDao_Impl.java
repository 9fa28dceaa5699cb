/*
 * Stores, removes, changes and reads TUserFile rows in SQLite through Room. The constructor builds
 * three statement adapters bound to one RoomDatabase. Insert, delete and update each open a
 * transaction, hand every entity to the matching adapter, and commit only when all of them
 * succeed. Reads bind a file id or nothing, walk a cursor and copy its eight columns into new
 * TUserFile objects. queryAllFlowable wraps the same read so it runs again when the tuserfile
 * table changes; the blocking reads release their pooled statement at once, the Flowable only when
 * its callable is finalized.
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

import com.fenvetro.databasemodule.room.entity.TUserFile;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TUserFileDao_Impl implements TUserFileDao {
  // The database every adapter and query goes through; it supplies the statements and
  // transactions, and its table-change tracking drives the Flowable read.
  private final RoomDatabase __db;

  // Built once and reused: each call binds one entity into the INSERT OR REPLACE statement and
  // executes it.
  private final EntityInsertionAdapter<TUserFile> __insertionAdapterOfTUserFile;

  private final EntityDeletionOrUpdateAdapter<TUserFile> __deletionAdapterOfTUserFile;

  // Keyed on file_id: the WHERE parameter is the entity's own id, so an update can change every
  // column except which row it targets.
  private final EntityDeletionOrUpdateAdapter<TUserFile> __updateAdapterOfTUserFile;

  public TUserFileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTUserFile = new EntityInsertionAdapter<TUserFile>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that collides on a unique column, such as an existing id, is
        // deleted and replaced by the new values instead of raising an error. Placeholders 1 to 8
        // follow this column order and must match the bind positions below.
        return "INSERT OR REPLACE INTO `TUserFile` (`file_class`,`file_type`,`file_path`,`file_id`,`file_name`,`file_size`,`file_size_str`,`add_time`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TUserFile value) {
        // Primitive fields are bound directly; each String field below is checked first and
        // written with bindNull when it is null.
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
        // add_time is read as a field, not through a getter like the other columns.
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
        // Only the id is bound, so the other fields of the passed object are ignored; an id with
        // no row deletes nothing.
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
        // OR ABORT makes a constraint violation fail the statement; file_id is set to the same
        // value it is matched on, so the key never moves.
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
        // Parameter 9 is the WHERE key: for file_id 7 both positions 4 and 9 hold 7, so row 7 is
        // rewritten in place, and no row is touched if 7 is absent.
        stmt.bindLong(9, value.getFile_id());
      }
    };
  }

  @Override
  public void insert(TUserFile... tUserFiles) {
    // Fails fast if a suspending transaction is active, before this blocking transaction is
    // opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // All entities share one transaction: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row of this call.
    try {
      __insertionAdapterOfTUserFile.insert(tUserFiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<TUserFile> tUserFiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTUserFile.insert(tUserFiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TUserFile... tUserFiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per entity; its affected-row count is dropped, so
      // deleting absent ids gives no signal.
      __deletionAdapterOfTUserFile.handleMultiple(tUserFiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<TUserFile> tUserFiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTUserFile.handleMultiple(tUserFiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(TUserFile... tUserFiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is matched by its own id inside one transaction; a statement that aborts rolls
      // back the rows already updated in this call.
      __updateAdapterOfTUserFile.handleMultiple(tUserFiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public TUserFile query(long fileId) {
    // The table name is in lower case here; SQLite matches table names regardless of case, so this
    // reads the same TUserFile table.
    final String _sql = "SELECT * FROM tuserfile WHERE file_id=?";
    // Takes a statement with one argument slot from Room's pool; the finally block releases it
    // back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before reading; a missing column throws here
      // instead of reading the wrong data.
      final int _cursorIndexOfFileClass = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfFileSizeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size_str");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "add_time");
      final TUserFile _result;
      // Only the first matching row is used; with no match the method returns null, so callers
      // must check.
      if(_cursor.moveToFirst()) {
        _result = new TUserFile();
        final byte _tmpFile_class;
        // The column is read as a short and narrowed to byte, so values outside -128 to 127 wrap:
        // a stored 300 comes back as 44.
        _tmpFile_class = (byte) _cursor.getShort(_cursorIndexOfFileClass);
        _result.setFile_class(_tmpFile_class);
        final String _tmpFile_type;
        _tmpFile_type = _cursor.getString(_cursorIndexOfFileType);
        _result.setFile_type(_tmpFile_type);
        final String _tmpFile_path;
        _tmpFile_path = _cursor.getString(_cursorIndexOfFilePath);
        _result.setFile_path(_tmpFile_path);
        final long _tmpFile_id;
        _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
        _result.setFile_id(_tmpFile_id);
        final String _tmpFile_name;
        _tmpFile_name = _cursor.getString(_cursorIndexOfFileName);
        _result.setFile_name(_tmpFile_name);
        final long _tmpFile_size;
        _tmpFile_size = _cursor.getLong(_cursorIndexOfFileSize);
        _result.setFile_size(_tmpFile_size);
        final String _tmpFile_size_str;
        _tmpFile_size_str = _cursor.getString(_cursorIndexOfFileSizeStr);
        _result.setFile_size_str(_tmpFile_size_str);
        _result.add_time = _cursor.getString(_cursorIndexOfAddTime);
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
  public List<TUserFile> queryAll() {
    final String _sql = "SELECT * FROM tuserfile";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileClass = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfFileSizeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size_str");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "add_time");
      // Capacity is preset from the row count; an empty table yields an empty list, not null.
      final List<TUserFile> _result = new ArrayList<TUserFile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TUserFile _item;
        _item = new TUserFile();
        final byte _tmpFile_class;
        _tmpFile_class = (byte) _cursor.getShort(_cursorIndexOfFileClass);
        _item.setFile_class(_tmpFile_class);
        final String _tmpFile_type;
        _tmpFile_type = _cursor.getString(_cursorIndexOfFileType);
        _item.setFile_type(_tmpFile_type);
        final String _tmpFile_path;
        _tmpFile_path = _cursor.getString(_cursorIndexOfFilePath);
        _item.setFile_path(_tmpFile_path);
        final long _tmpFile_id;
        _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
        _item.setFile_id(_tmpFile_id);
        final String _tmpFile_name;
        _tmpFile_name = _cursor.getString(_cursorIndexOfFileName);
        _item.setFile_name(_tmpFile_name);
        final long _tmpFile_size;
        _tmpFile_size = _cursor.getLong(_cursorIndexOfFileSize);
        _item.setFile_size(_tmpFile_size);
        final String _tmpFile_size_str;
        _tmpFile_size_str = _cursor.getString(_cursorIndexOfFileSizeStr);
        _item.setFile_size_str(_tmpFile_size_str);
        _item.add_time = _cursor.getString(_cursorIndexOfAddTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<TUserFile>> queryAllFlowable() {
    final String _sql = "SELECT * FROM tuserfile";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Naming the table makes Room re-run the callable and emit a fresh list each time tuserfile is
    // modified.
    return RxRoom.createFlowable(__db, false, new String[]{"tuserfile"}, new Callable<List<TUserFile>>() {
      @Override
      public List<TUserFile> call() throws Exception {
        // Each run re-executes the same acquired statement and closes only its cursor, so the
        // statement stays usable for later emissions.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFileClass = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
          final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfFileSizeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size_str");
          final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "add_time");
          final List<TUserFile> _result = new ArrayList<TUserFile>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TUserFile _item;
            _item = new TUserFile();
            final byte _tmpFile_class;
            _tmpFile_class = (byte) _cursor.getShort(_cursorIndexOfFileClass);
            _item.setFile_class(_tmpFile_class);
            final String _tmpFile_type;
            _tmpFile_type = _cursor.getString(_cursorIndexOfFileType);
            _item.setFile_type(_tmpFile_type);
            final String _tmpFile_path;
            _tmpFile_path = _cursor.getString(_cursorIndexOfFilePath);
            _item.setFile_path(_tmpFile_path);
            final long _tmpFile_id;
            _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
            _item.setFile_id(_tmpFile_id);
            final String _tmpFile_name;
            _tmpFile_name = _cursor.getString(_cursorIndexOfFileName);
            _item.setFile_name(_tmpFile_name);
            final long _tmpFile_size;
            _tmpFile_size = _cursor.getLong(_cursorIndexOfFileSize);
            _item.setFile_size(_tmpFile_size);
            final String _tmpFile_size_str;
            _tmpFile_size_str = _cursor.getString(_cursorIndexOfFileSizeStr);
            _item.setFile_size_str(_tmpFile_size_str);
            _item.add_time = _cursor.getString(_cursorIndexOfAddTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement goes back to the pool only when this callable is garbage-collected,
        // because every emission reuses it.
        _statement.release();
      }
    });
  }
}
