/*
 * Reads and writes rows of the file_info table through the shared RoomDatabase, mapping each row
 * to and from a TFileInfo. The constructor builds three statement adapters: insert-or-replace,
 * delete by file_id_key, and update located by file_id_key. All three bind columns in the same
 * order, 1 to 13. Each write method wraps one adapter call in a transaction on __db. The two query
 * methods bind one argument, run a SELECT *, and copy the first row, if any, onto a new TFileInfo,
 * returning null when no row matches.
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

import com.fenvetro.databasemodule.room.entity.TFileInfo;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TFileInfoDao_Impl implements TFileInfoDao {
  // Shared by every adapter and query; each write method begins and ends its own transaction on
  // it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TFileInfo> __insertionAdapterOfTFileInfo;

  private final EntityDeletionOrUpdateAdapter<TFileInfo> __deletionAdapterOfTFileInfo;

  private final EntityDeletionOrUpdateAdapter<TFileInfo> __updateAdapterOfTFileInfo;

  public TFileInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE makes SQLite remove any row that conflicts with the new one and write the
    // new row, so inserting an existing entry overwrites it instead of failing.
    this.__insertionAdapterOfTFileInfo = new EntityInsertionAdapter<TFileInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `file_info` (`file_id_key`,`file_class`,`file_type`,`file_path`,`audio_length`,`isUpload`,`file_id`,`file_name`,`file_size`,`file_size_str`,`add_time`,`img_width`,`img_height`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TFileInfo value) {
        // Each nullable string field is checked first so that a null value is bound as SQL NULL
        // rather than passed to bindString.
        if (value.getFile_id_key() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFile_id_key());
        }
        // file_class is widened to a long here, and query narrows it back through a byte cast, so
        // a byte value makes the round trip unchanged.
        stmt.bindLong(2, value.getFile_class());
        if (value.getFile_type() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFile_type());
        }
        if (value.getFile_path() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFile_path());
        }
        stmt.bindLong(5, value.getAudio_length());
        final int _tmp;
        // The boolean is stored as 1 or 0, and query turns any non-zero value back into true.
        _tmp = value.isUpload ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getFile_id());
        if (value.getFile_name() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFile_name());
        }
        stmt.bindLong(9, value.getFile_size());
        if (value.getFile_size_str() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFile_size_str());
        }
        if (value.getAdd_time() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAdd_time());
        }
        stmt.bindLong(12, value.getImg_width());
        stmt.bindLong(13, value.getImg_height());
      }
    };
    // Only file_id_key identifies the row to delete, and the object's other fields are ignored. A
    // null key binds NULL, and because `= NULL` matches nothing in SQL, such an object deletes no
    // row and raises no error.
    this.__deletionAdapterOfTFileInfo = new EntityDeletionOrUpdateAdapter<TFileInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `file_info` WHERE `file_id_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TFileInfo value) {
        if (value.getFile_id_key() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFile_id_key());
        }
      }
    };
    // UPDATE OR ABORT rolls back the single statement and throws if a constraint is violated. The
    // enclosing update() transaction is then ended without being marked successful.
    this.__updateAdapterOfTFileInfo = new EntityDeletionOrUpdateAdapter<TFileInfo>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `file_info` SET `file_id_key` = ?,`file_class` = ?,`file_type` = ?,`file_path` = ?,`audio_length` = ?,`isUpload` = ?,`file_id` = ?,`file_name` = ?,`file_size` = ?,`file_size_str` = ?,`add_time` = ?,`img_width` = ?,`img_height` = ? WHERE `file_id_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TFileInfo value) {
        if (value.getFile_id_key() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFile_id_key());
        }
        stmt.bindLong(2, value.getFile_class());
        if (value.getFile_type() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFile_type());
        }
        if (value.getFile_path() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFile_path());
        }
        stmt.bindLong(5, value.getAudio_length());
        final int _tmp;
        _tmp = value.isUpload ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getFile_id());
        if (value.getFile_name() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFile_name());
        }
        stmt.bindLong(9, value.getFile_size());
        if (value.getFile_size_str() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFile_size_str());
        }
        if (value.getAdd_time() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAdd_time());
        }
        stmt.bindLong(12, value.getImg_width());
        stmt.bindLong(13, value.getImg_height());
        // Parameter 14 binds the same key again for the WHERE clause. The row is found by the
        // object's own key, and column 1 rewrites that key to the same value, so update cannot
        // move a row to a new key. An object whose key is absent updates no row.
        if (value.getFile_id_key() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFile_id_key());
        }
      }
    };
  }

  @Override
  public void insert(TFileInfo file) {
    // Room checks this blocking call is not made inside a suspending transaction.
    // setTransactionSuccessful runs only after the insert returns, so if the insert throws,
    // endTransaction in finally rolls the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTFileInfo.insert(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The whole list shares one transaction, so a failure partway through leaves none of its entries
  // written.
  @Override
  public void insert(List<TFileInfo> fileList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTFileInfo.insert(fileList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // handleMultiple runs the delete statement once for each argument inside one transaction.
  // Passing zero arguments runs no statement and commits an empty transaction.
  @Override
  public void delete(TFileInfo... ms) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTFileInfo.handleMultiple(ms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(TFileInfo t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Keys that match no row are skipped without error.
      __updateAdapterOfTFileInfo.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All updates in the list commit together or not at all. An exception from any element rolls
  // back the ones applied before it.
  @Override
  public void update(List<TFileInfo> objList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTFileInfo.handleMultiple(objList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Looks up a row by file_id, which is a different column from the file_id_key used by delete and
  // update. With no ORDER BY, if several rows share this file_id, which one is mapped is not
  // fixed.
  @Override
  public TFileInfo query(long id) {
    final String _sql = "SELECT * FROM file_info WHERE file_id =?";
    // The statement comes from Room's pool sized for one argument, and it must be released in
    // finally so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, so the query runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before any row is read. If the table lacks one
      // of these columns, this throws instead of returning a half-filled object.
      final int _cursorIndexOfFileIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id_key");
      final int _cursorIndexOfFileClass = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfAudioLength = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_length");
      final int _cursorIndexOfIsUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "isUpload");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfFileSizeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size_str");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "add_time");
      final int _cursorIndexOfImgWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "img_width");
      final int _cursorIndexOfImgHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "img_height");
      final TFileInfo _result;
      if (_cursor.moveToFirst()) {
        _result = new TFileInfo();
        final String _tmpFile_id_key;
        _tmpFile_id_key = _cursor.getString(_cursorIndexOfFileIdKey);
        _result.setFile_id_key(_tmpFile_id_key);
        final byte _tmpFile_class;
        // The stored integer is read as a short and narrowed to a byte, so values outside
        // -128..127 wrap. For example, a stored 200 comes back as 200 - 256 = -56.
        _tmpFile_class = (byte)_cursor.getShort(_cursorIndexOfFileClass);
        _result.setFile_class(_tmpFile_class);
        final String _tmpFile_type;
        _tmpFile_type = _cursor.getString(_cursorIndexOfFileType);
        _result.setFile_type(_tmpFile_type);
        final String _tmpFile_path;
        _tmpFile_path = _cursor.getString(_cursorIndexOfFilePath);
        _result.setFile_path(_tmpFile_path);
        final byte _tmpAudio_length;
        // Same short-to-byte narrowing as file_class, so audio_length also reads back within
        // -128..127.
        _tmpAudio_length = (byte)_cursor.getShort(_cursorIndexOfAudioLength);
        _result.setAudio_length(_tmpAudio_length);
        final int _tmp;
        // isUpload has no setter call; the public field is assigned directly, with any non-zero
        // integer meaning true.
        _tmp = _cursor.getInt(_cursorIndexOfIsUpload);
        _result.isUpload = _tmp != 0;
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
        final String _tmpAdd_time;
        _tmpAdd_time = _cursor.getString(_cursorIndexOfAddTime);
        _result.setAdd_time(_tmpAdd_time);
        final short _tmpImg_width;
        // Width and height are read as shorts, so stored values beyond -32768..32767 wrap when
        // narrowed.
        _tmpImg_width = _cursor.getShort(_cursorIndexOfImgWidth);
        _result.setImg_width(_tmpImg_width);
        final short _tmpImg_height;
        _tmpImg_height = _cursor.getShort(_cursorIndexOfImgHeight);
        _result.setImg_height(_tmpImg_height);
      } else {
        // An empty result gives null rather than an empty object, so callers must check for null
        // before using the returned value.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement happen even when column lookup or
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Same mapping as query(long), but the row is matched on file_id_key, the column that delete and
  // update use.
  @Override
  public TFileInfo query(String key) {
    final String _sql = "SELECT * FROM file_info WHERE file_id_key =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL. Since `file_id_key = NULL` is never true in SQL, this path always
    // returns null.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id_key");
      final int _cursorIndexOfFileClass = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfAudioLength = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_length");
      final int _cursorIndexOfIsUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "isUpload");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfFileSizeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size_str");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "add_time");
      final int _cursorIndexOfImgWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "img_width");
      final int _cursorIndexOfImgHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "img_height");
      final TFileInfo _result;
      if (_cursor.moveToFirst()) {
        _result = new TFileInfo();
        final String _tmpFile_id_key;
        _tmpFile_id_key = _cursor.getString(_cursorIndexOfFileIdKey);
        _result.setFile_id_key(_tmpFile_id_key);
        final byte _tmpFile_class;
        _tmpFile_class = (byte)_cursor.getShort(_cursorIndexOfFileClass);
        _result.setFile_class(_tmpFile_class);
        final String _tmpFile_type;
        _tmpFile_type = _cursor.getString(_cursorIndexOfFileType);
        _result.setFile_type(_tmpFile_type);
        final String _tmpFile_path;
        _tmpFile_path = _cursor.getString(_cursorIndexOfFilePath);
        _result.setFile_path(_tmpFile_path);
        final byte _tmpAudio_length;
        _tmpAudio_length = (byte)_cursor.getShort(_cursorIndexOfAudioLength);
        _result.setAudio_length(_tmpAudio_length);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUpload);
        _result.isUpload = _tmp != 0;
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
        final String _tmpAdd_time;
        _tmpAdd_time = _cursor.getString(_cursorIndexOfAddTime);
        _result.setAdd_time(_tmpAdd_time);
        final short _tmpImg_width;
        _tmpImg_width = _cursor.getShort(_cursorIndexOfImgWidth);
        _result.setImg_width(_tmpImg_width);
        final short _tmpImg_height;
        _tmpImg_height = _cursor.getShort(_cursorIndexOfImgHeight);
        _result.setImg_height(_tmpImg_height);
      } else {
        _result = null;
      }
      // At most one row is mapped, even if the cursor holds more.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
