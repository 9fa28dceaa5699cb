/*
 * Maps TFileInfo objects to and from rows of the file_info table through Room. The constructor
 * builds three statement adapters over one RoomDatabase: an insert-or-replace, a delete keyed by
 * file_id_key, and a full-row update keyed by file_id_key. Each write method runs its adapter
 * inside a transaction that commits only when no exception escapes. Reads select by file_id or
 * file_id_key and map only the first row, either inline or through the private cursor converter;
 * the blocking reads return null when nothing matches, while the Single reads fail with
 * EmptyResultSetException. Completable and Single results do nothing until they are subscribed.
 */
package com.fenvetro.databasemodule.room.dao;

import java.util.List;
import java.util.ArrayList;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvetro.databasemodule.room.entity.TFileInfo;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class FileInfoDaoImpl implements FileInfoDao {
  /**
   * The database every adapter and query in this class runs against; the adapters receive the same
   * instance in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Used by both insert overloads, updateFileInfo and insertAsync, so all four share the INSERT OR
   * REPLACE behaviour below.
   */
  private final EntityInsertionAdapter<TFileInfo> __insertionAdapterOfTFileInfo;

  /**
   * Only deleteFileInfo uses this adapter, and it binds nothing but the key, so the other fields
   * of the passed object have no effect on which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<TFileInfo> __deletionAdapterOfTFileInfo;

  /**
   * Used by both update overloads; it rewrites every column of the row it finds.
   */
  private final EntityDeletionOrUpdateAdapter<TFileInfo> __updateAdapterOfTFileInfo;

  public FileInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTFileInfo = new EntityInsertionAdapter<TFileInfo>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that breaks a uniqueness constraint makes SQLite remove the
        // conflicting row and store this one, so a repeated insert overwrites instead of failing.
        // The column order here fixes the placeholder positions that bind fills below.
        return "INSERT OR REPLACE INTO `file_info` (`file_id_key`,`file_class`,`file_type`,`file_path`,`audio_length`,`isUpload`,`file_id`,`file_name`,`file_size`,`file_size_str`,`add_time`,`img_width`,`img_height`,`file_state`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TFileInfo value) {
        // Strings are bound as SQL NULL when absent; the values at positions 2, 5, 7, 9, 12, 13
        // and 14 go through bindLong with no null check.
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
        // SQLite has no boolean type, so the flag is stored as an integer: true becomes 1 and
        // false becomes 0. The readers below turn any non-zero value back into true.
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
        stmt.bindLong(14, value.file_state);
      }
    };
    this.__deletionAdapterOfTFileInfo = new EntityDeletionOrUpdateAdapter<TFileInfo>(__db) {
      @Override
      public String createQuery() {
        // A null key binds NULL, and because NULL = NULL is not true in SQL, no row is removed in
        // that case.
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
    this.__updateAdapterOfTFileInfo = new EntityDeletionOrUpdateAdapter<TFileInfo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw and undo this statement. The caller's
        // transaction then rolls back, because setTransactionSuccessful is skipped.
        return "UPDATE OR ABORT `file_info` SET `file_id_key` = ?,`file_class` = ?,`file_type` = ?,`file_path` = ?,`audio_length` = ?,`isUpload` = ?,`file_id` = ?,`file_name` = ?,`file_size` = ?,`file_size_str` = ?,`add_time` = ?,`img_width` = ?,`img_height` = ?,`file_state` = ? WHERE `file_id_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TFileInfo value) {
        // Positions 1 to 14 mirror the insert binding. Position 15 repeats the key for the WHERE
        // clause, so the row is found by the key the object carries. Because the same value fills
        // both places, this update can never move a row to a different key.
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
        stmt.bindLong(14, value.file_state);
        // A null key makes the WHERE clause match nothing, so nothing is updated.
        if (value.getFile_id_key() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFile_id_key());
        }
      }
    };
  }

  /**
   * The transaction wraps one statement so that endTransaction commits only after
   * setTransactionSuccessful has run. If the adapter throws, that call is skipped and
   * endTransaction rolls back.
   */
  @Override
  public void insert(TFileInfo info) {
    // Room throws here when the calling thread is inside a suspending transaction, where a
    // blocking call like this one is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTFileInfo.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable updateFileInfo(final TFileInfo info) {
    // Nothing is written when this method returns. The insert runs each time the Completable is
    // subscribed, on the subscribing thread, and an exception there reaches the subscriber as
    // onError. Subscribing twice inserts twice.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // This uses the same INSERT OR REPLACE as insert, so a missing row is created
          // rather than skipped.
          __insertionAdapterOfTFileInfo.insert(info);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void deleteFileInfo(TFileInfo info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds only the key taken from info.
      __deletionAdapterOfTFileInfo.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs on the calling thread and blocks until the cursor is read. Returns null when no row has
   * this file_id. When several rows do, it returns only the first, in whatever order SQLite yields
   * them, since the query has no ORDER BY.
   */
  @Override
  public TFileInfo getByFileId(long fileId) {
    final String _sql = "SELECT * FROM file_info WHERE file_id =?";
    // The statement is taken from a shared pool with room for one argument. The finally block
    // releases it after the cursor closes, and it must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws when a column is absent, so a table missing any of these 14
      // columns fails here even when no row matches.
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
      final int _cursorIndexOfFileState = CursorUtil.getColumnIndexOrThrow(_cursor, "file_state");
      final TFileInfo _result;
      if(_cursor.moveToFirst()) {
        _result = new TFileInfo();
        _result.setFile_id_key(_cursor.getString(_cursorIndexOfFileIdKey));
        _result.setFile_class((byte) _cursor.getShort(_cursorIndexOfFileClass));
        _result.setFile_type(_cursor.getString(_cursorIndexOfFileType));
        _result.setFile_path(_cursor.getString(_cursorIndexOfFilePath));
        _result.setAudio_length((byte) _cursor.getShort(_cursorIndexOfAudioLength));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUpload);
        // Any non-zero stored value reads as true; for example, 1 and 2 both give true, which
        // matches the 1 or 0 written by bind.
        _result.isUpload = _tmp != 0;
        _result.setFile_id(_cursor.getLong(_cursorIndexOfFileId));
        _result.setFile_name(_cursor.getString(_cursorIndexOfFileName));
        _result.setFile_size(_cursor.getLong(_cursorIndexOfFileSize));
        _result.setFile_size_str(_cursor.getString(_cursorIndexOfFileSizeStr));
        _result.setAdd_time(_cursor.getString(_cursorIndexOfAddTime));
        _result.setImg_width(_cursor.getShort(_cursorIndexOfImgWidth));
        _result.setImg_height(_cursor.getShort(_cursorIndexOfImgHeight));
        _result.file_state = _cursor.getInt(_cursorIndexOfFileState);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the statement in finally returns both resources even
      // when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Single<TFileInfo> loadByPath(String fileIdKey) {
    final String _sql = "SELECT * FROM file_info WHERE file_id_key =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL. Because file_id_key = NULL is never true, the Single then always ends
    // in EmptyResultSetException.
    if (fileIdKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileIdKey);
    }
    return RxRoom.createSingle(new Callable<TFileInfo>() {
      @Override
      public TFileInfo call() throws Exception {
        // Unlike the blocking readers, this callable does not release the statement after use,
        // because later subscriptions reuse it.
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
          final int _cursorIndexOfFileState = CursorUtil.getColumnIndexOrThrow(_cursor, "file_state");
          final TFileInfo _result;
          if(_cursor.moveToFirst()) {
            _result = new TFileInfo();
            _result.setFile_id_key(_cursor.getString(_cursorIndexOfFileIdKey));
            _result.setFile_class((byte) _cursor.getShort(_cursorIndexOfFileClass));
            _result.setFile_type(_cursor.getString(_cursorIndexOfFileType));
            _result.setFile_path(_cursor.getString(_cursorIndexOfFilePath));
            _result.setAudio_length((byte) _cursor.getShort(_cursorIndexOfAudioLength));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUpload);
            _result.isUpload = _tmp != 0;
            _result.setFile_id(_cursor.getLong(_cursorIndexOfFileId));
            _result.setFile_name(_cursor.getString(_cursorIndexOfFileName));
            _result.setFile_size(_cursor.getLong(_cursorIndexOfFileSize));
            _result.setFile_size_str(_cursor.getString(_cursorIndexOfFileSizeStr));
            _result.setAdd_time(_cursor.getString(_cursorIndexOfAddTime));
            _result.setImg_width(_cursor.getShort(_cursorIndexOfImgWidth));
            _result.setImg_height(_cursor.getShort(_cursorIndexOfImgHeight));
            _result.file_state = _cursor.getInt(_cursorIndexOfFileState);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a missing row becomes this error, which subscribers
          // receive through onError. The message includes the SQL text.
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
        // The pooled statement is returned only when the garbage collector finalizes this
        // callable, since the Single may run the query any number of times before then.
        _statement.release();
      }
    });
  }

  @Override
  public TFileInfo getByPath(String fileIdKey) {
    final String _sql = "SELECT * FROM file_info WHERE file_id_key =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (fileIdKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileIdKey);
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
      final int _cursorIndexOfFileState = CursorUtil.getColumnIndexOrThrow(_cursor, "file_state");
      final TFileInfo _result;
      if(_cursor.moveToFirst()) {
        _result = new TFileInfo();
        _result.setFile_id_key(_cursor.getString(_cursorIndexOfFileIdKey));
        _result.setFile_class((byte) _cursor.getShort(_cursorIndexOfFileClass));
        _result.setFile_type(_cursor.getString(_cursorIndexOfFileType));
        _result.setFile_path(_cursor.getString(_cursorIndexOfFilePath));
        _result.setAudio_length((byte) _cursor.getShort(_cursorIndexOfAudioLength));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUpload);
        _result.isUpload = _tmp != 0;
        _result.setFile_id(_cursor.getLong(_cursorIndexOfFileId));
        _result.setFile_name(_cursor.getString(_cursorIndexOfFileName));
        _result.setFile_size(_cursor.getLong(_cursorIndexOfFileSize));
        _result.setFile_size_str(_cursor.getString(_cursorIndexOfFileSizeStr));
        _result.setAdd_time(_cursor.getString(_cursorIndexOfAddTime));
        _result.setImg_width(_cursor.getShort(_cursorIndexOfImgWidth));
        _result.setImg_height(_cursor.getShort(_cursorIndexOfImgHeight));
        _result.file_state = _cursor.getInt(_cursorIndexOfFileState);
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
  public Single<TFileInfo> loadByFileId(long file_id) {
    // This is the same lookup as getByFileId, except that no match becomes an error in the Single
    // instead of a null.
    final String _sql = "SELECT * FROM file_info WHERE file_id=?";
    // Bound once here and kept for every subscription; it is released in finalize below, as in
    // loadByPath.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, file_id);
    return RxRoom.createSingle(new Callable<TFileInfo>() {
      @Override
      public TFileInfo call() throws Exception {
        // Uses the same column checks and field mapping as getByFileId.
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
          final int _cursorIndexOfFileState = CursorUtil.getColumnIndexOrThrow(_cursor, "file_state");
          final TFileInfo _result;
          if(_cursor.moveToFirst()) {
            _result = new TFileInfo();
            _result.setFile_id_key(_cursor.getString(_cursorIndexOfFileIdKey));
            _result.setFile_class((byte) _cursor.getShort(_cursorIndexOfFileClass));
            _result.setFile_type(_cursor.getString(_cursorIndexOfFileType));
            _result.setFile_path(_cursor.getString(_cursorIndexOfFilePath));
            _result.setAudio_length((byte) _cursor.getShort(_cursorIndexOfAudioLength));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUpload);
            _result.isUpload = _tmp != 0;
            _result.setFile_id(_cursor.getLong(_cursorIndexOfFileId));
            _result.setFile_name(_cursor.getString(_cursorIndexOfFileName));
            _result.setFile_size(_cursor.getLong(_cursorIndexOfFileSize));
            _result.setFile_size_str(_cursor.getString(_cursorIndexOfFileSizeStr));
            _result.setAdd_time(_cursor.getString(_cursorIndexOfAddTime));
            _result.setImg_width(_cursor.getShort(_cursorIndexOfImgWidth));
            _result.setImg_height(_cursor.getShort(_cursorIndexOfImgHeight));
            _result.file_state = _cursor.getInt(_cursorIndexOfFileState);
          } else {
            _result = null;
          }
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
  public Completable insertAsync(final TFileInfo fileInfo) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTFileInfo.insert(fileInfo);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void insert(final List<TFileInfo> fileInfos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTFileInfo.insert(fileInfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TFileInfo fileInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTFileInfo.handle(fileInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<TFileInfo> fileInfos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTFileInfo.handleMultiple(fileInfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public TFileInfo query(final long fileId) {
    final String _sql = "SELECT * FROM file_info WHERE file_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TFileInfo _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTFileInfo(_cursor);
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
  public TFileInfo query(final String fileIdKey) {
    final String _sql = "SELECT * FROM file_info WHERE file_id_key =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (fileIdKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileIdKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TFileInfo _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTFileInfo(_cursor);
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
   * Maps the cursor's current row without moving the cursor, so callers must position it first, as
   * both query overloads do with moveToFirst. getColumnIndex gives -1 for a column the cursor
   * lacks, and the matching field is then left as new TFileInfo() set it. For example, a result
   * without file_state leaves that field untouched.
   */
  private TFileInfo __entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTFileInfo(Cursor cursor) {
    final TFileInfo _entity;
    final int _cursorIndexOfFileIdKey = CursorUtil.getColumnIndex(cursor, "file_id_key");
    final int _cursorIndexOfFileClass = CursorUtil.getColumnIndex(cursor, "file_class");
    final int _cursorIndexOfFileType = CursorUtil.getColumnIndex(cursor, "file_type");
    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndex(cursor, "file_path");
    final int _cursorIndexOfAudioLength = CursorUtil.getColumnIndex(cursor, "audio_length");
    final int _cursorIndexOfIsUpload = CursorUtil.getColumnIndex(cursor, "isUpload");
    final int _cursorIndexOfFileId = CursorUtil.getColumnIndex(cursor, "file_id");
    final int _cursorIndexOfFileName = CursorUtil.getColumnIndex(cursor, "file_name");
    final int _cursorIndexOfFileSize = CursorUtil.getColumnIndex(cursor, "file_size");
    final int _cursorIndexOfFileSizeStr = CursorUtil.getColumnIndex(cursor, "file_size_str");
    final int _cursorIndexOfAddTime = CursorUtil.getColumnIndex(cursor, "add_time");
    final int _cursorIndexOfImgWidth = CursorUtil.getColumnIndex(cursor, "img_width");
    final int _cursorIndexOfImgHeight = CursorUtil.getColumnIndex(cursor, "img_height");
    final int _cursorIndexOfFileState = CursorUtil.getColumnIndex(cursor, "file_state");
    _entity = new TFileInfo();
    if (_cursorIndexOfFileIdKey != -1) {
      _entity.setFile_id_key(cursor.getString(_cursorIndexOfFileIdKey));
    }
    if (_cursorIndexOfFileClass != -1) {
      _entity.setFile_class((byte) cursor.getShort(_cursorIndexOfFileClass));
    }
    if (_cursorIndexOfFileType != -1) {
      _entity.setFile_type(cursor.getString(_cursorIndexOfFileType));
    }
    if (_cursorIndexOfFilePath != -1) {
      _entity.setFile_path(cursor.getString(_cursorIndexOfFilePath));
    }
    if (_cursorIndexOfAudioLength != -1) {
      _entity.setAudio_length((byte) cursor.getShort(_cursorIndexOfAudioLength));
    }
    if (_cursorIndexOfIsUpload != -1) {
      // A non-zero value reads as true, as in the inline mappers.
      _entity.isUpload = cursor.getInt(_cursorIndexOfIsUpload) != 0;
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
      _entity.setAdd_time(cursor.getString(_cursorIndexOfAddTime));
    }
    if (_cursorIndexOfImgWidth != -1) {
      _entity.setImg_width(cursor.getShort(_cursorIndexOfImgWidth));
    }
    if (_cursorIndexOfImgHeight != -1) {
      _entity.setImg_height(cursor.getShort(_cursorIndexOfImgHeight));
    }
    if (_cursorIndexOfFileState != -1) {
      _entity.file_state = cursor.getInt(_cursorIndexOfFileState);
    }
    return _entity;
  }
}
