/*
 * Stores, changes and reads chat messages in the SQLite table TPrivateChatMessage through Room.
 * Entity updates and deletes find their row by the message_id_key column. The constructor builds
 * one insertion adapter, one deletion adapter, one update adapter and five shared SQL statements,
 * all on the same RoomDatabase. Every write method borrows one of these, runs it inside a database
 * transaction and commits only if nothing was thrown. Blocking reads bind a pooled
 * RoomSQLiteQuery, copy the cursor into new TPrivateChatMessage objects and release both cursor
 * and query before returning; the Single, Completable and Flowable methods wrap the same steps in
 * callables that run only when subscribed. Column names, their order in each SQL string and the
 * bind indexes must stay in step with each other and with the entity's fields.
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

import com.fenvetro.databasemodule.room.entity.TPrivateChatMessage;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * All fields are final and set once in the constructor, and no method keeps other state between
 * calls. The only shared resources are the database and the pooled statements that each method
 * acquires and gives back.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PrivateChatMessageDaoImpl implements PrivateChatMessageDao {
  // Every adapter, shared statement and query in this class runs against this database, and its
  // beginTransaction and endTransaction calls bracket each write.
  private final RoomDatabase __db;

  // Writes whole rows with INSERT OR REPLACE, so a row that clashes with an existing one is
  // replaced rather than rejected. insert, saveMessage and insertMessages all go through this
  // adapter.
  private final EntityInsertionAdapter<TPrivateChatMessage> __insertionAdapterOfTPrivateChatMessage;

  // Deletes by the message_id_key read from each entity passed in. Only the key matters; the
  // message's other fields are never bound or compared.
  private final EntityDeletionOrUpdateAdapter<TPrivateChatMessage> __deletionAdapterOfTPrivateChatMessage;

  // Rewrites all twenty columns of the row whose message_id_key matches the entity. It is shared
  // by update and updateMessages.
  private final EntityDeletionOrUpdateAdapter<TPrivateChatMessage> __updateAdapterOfTPrivateChatMessage;

  // Pooled DELETE that matches one message_id_key, used only by deleteByKey.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByMessageKey;

  // Pooled DELETE that matches msg_id, used only by deleteMessageByMsgId. It can remove several
  // rows at once, because msg_id is not the column the entity adapters match on.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByMsgId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePath;

  // Sets path and file_id_key together for one message_id_key. It is used only by updateFilePath.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  // Builds the adapters and statement holders but runs no SQL. Each holder supplies its SQL
  // through createQuery, and the Room base classes compile that SQL against __db when a statement
  // is first acquired.
  public PrivateChatMessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTPrivateChatMessage = new EntityInsertionAdapter<TPrivateChatMessage>(__db) {
      @Override
      public String createQuery() {
        // Twenty columns and twenty placeholders. bind below fills them by position, so adding,
        // removing or reordering a column means changing this list and every index in bind
        // together. OR REPLACE makes SQLite delete any row that would break a uniqueness
        // constraint before inserting the new one.
        return "INSERT OR REPLACE INTO `TPrivateChatMessage` (`message_id_key`,`contact_id`,`msg_id`,`text`,`timestamp`,`file_id`,`file_id_key`,`size`,`size_str`,`file_class`,`file_class_type`,`send_state`,`is_read`,`webrtc_state`,`adapterViewType`,`isSelf`,`isGroup`,`path`,`is_retract`,`headPortraitPath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TPrivateChatMessage value) {
        // Index 1 is message_id_key, the column that the delete and update adapters use in their
        // WHERE clauses.
        if (value.getMessage_id_key() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessage_id_key());
        }
        // contact_id is a primitive long, so it needs no null check. The contact-based queries and
        // deletes all filter on this column.
        stmt.bindLong(2, value.getContact_id());
        if (value.getMsg_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMsg_id());
        }
        if (value.getText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getText());
        }
        // The timestamp is bound as a plain long. Every ORDER BY and the lower bound in
        // observeMessagesByContact compare these raw numbers.
        stmt.bindLong(5, value.getTimestamp());
        stmt.bindLong(6, value.getFile_id());
        if (value.getFile_id_key() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFile_id_key());
        }
        // From size onward the entity is read through public fields rather than getters. The bind
        // order still follows the column list above.
        stmt.bindLong(8, value.size);
        if (value.size_str == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.size_str);
        }
        // file_class is widened to long for binding. The readers narrow it back to a byte, so only
        // values from -128 to 127 survive the round trip unchanged.
        stmt.bindLong(10, value.file_class);
        if (value.file_class_type == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.file_class_type);
        }
        stmt.bindLong(12, value.send_state);
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false. The
        // readers turn any nonzero value back into true.
        final int _tmp;
        _tmp = value.is_read ? 1 : 0;
        stmt.bindLong(13, _tmp);
        stmt.bindLong(14, value.webrtc_state);
        stmt.bindLong(15, value.adapterViewType);
        final int _tmp_1;
        _tmp_1 = value.isSelf ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isGroup ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
        // path is also the column that updateFilePath overwrites later, together with file_id_key.
        if (value.path == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.path);
        }
        final int _tmp_3;
        _tmp_3 = value.is_retract ? 1 : 0;
        stmt.bindLong(19, _tmp_3);
        if (value.headPortraitPath == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.headPortraitPath);
        }
      }
    };
    this.__deletionAdapterOfTPrivateChatMessage = new EntityDeletionOrUpdateAdapter<TPrivateChatMessage>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause holds only the key. A message whose key is null deletes nothing,
        // because a comparison with NULL is never true.
        return "DELETE FROM `TPrivateChatMessage` WHERE `message_id_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TPrivateChatMessage value) {
        if (value.getMessage_id_key() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessage_id_key());
        }
      }
    };
    this.__updateAdapterOfTPrivateChatMessage = new EntityDeletionOrUpdateAdapter<TPrivateChatMessage>(__db) {
      @Override
      public String createQuery() {
        // The first twenty placeholders set the columns and the twenty-first is the key in the
        // WHERE clause. message_id_key is both set and matched from the same entity value, so a
        // row keeps its key, and an entity with no matching row changes nothing. With OR ABORT a
        // constraint failure throws, so the calling method skips setTransactionSuccessful and its
        // transaction rolls back.
        return "UPDATE OR ABORT `TPrivateChatMessage` SET `message_id_key` = ?,`contact_id` = ?,`msg_id` = ?,`text` = ?,`timestamp` = ?,`file_id` = ?,`file_id_key` = ?,`size` = ?,`size_str` = ?,`file_class` = ?,`file_class_type` = ?,`send_state` = ?,`is_read` = ?,`webrtc_state` = ?,`adapterViewType` = ?,`isSelf` = ?,`isGroup` = ?,`path` = ?,`is_retract` = ?,`headPortraitPath` = ? WHERE `message_id_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TPrivateChatMessage value) {
        if (value.getMessage_id_key() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessage_id_key());
        }
        stmt.bindLong(2, value.getContact_id());
        if (value.getMsg_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMsg_id());
        }
        if (value.getText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getText());
        }
        stmt.bindLong(5, value.getTimestamp());
        stmt.bindLong(6, value.getFile_id());
        if (value.getFile_id_key() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFile_id_key());
        }
        stmt.bindLong(8, value.size);
        if (value.size_str == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.size_str);
        }
        stmt.bindLong(10, value.file_class);
        if (value.file_class_type == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.file_class_type);
        }
        stmt.bindLong(12, value.send_state);
        final int _tmp;
        _tmp = value.is_read ? 1 : 0;
        stmt.bindLong(13, _tmp);
        stmt.bindLong(14, value.webrtc_state);
        stmt.bindLong(15, value.adapterViewType);
        final int _tmp_1;
        _tmp_1 = value.isSelf ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isGroup ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
        if (value.path == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.path);
        }
        final int _tmp_3;
        _tmp_3 = value.is_retract ? 1 : 0;
        stmt.bindLong(19, _tmp_3);
        if (value.headPortraitPath == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.headPortraitPath);
        }
        // The key is bound a second time, for the WHERE clause. A null key binds NULL here and
        // therefore updates no row.
        if (value.getMessage_id_key() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getMessage_id_key());
        }
      }
    };
    this.__preparedStmtOfDeleteByMessageKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Its single placeholder takes the key that deleteByKey binds.
        return "DELETE FROM TPrivateChatMessage WHERE message_id_key=?";
      }
    };
    this.__preparedStmtOfDeleteByMsgId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Its single placeholder takes the msg_id that deleteMessageByMsgId binds. Every row with
        // that msg_id is removed.
        return "DELETE FROM TPrivateChatMessage WHERE msg_id=?";
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This removes every message whose contact_id equals the argument, not a single row. Both
        // deleteMessagesByContact and clearContactMessages use this statement.
        return "DELETE FROM TPrivateChatMessage WHERE contact_id=?";
      }
    };
    this.__preparedStmtOfUpdatePath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE TPrivateChatMessage SET path=? WHERE msg_id=?";
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The three placeholders are path, file_id_key and message_id_key, in that order.
        // updateFilePath binds them by those positions.
        return "UPDATE TPrivateChatMessage SET path=?,file_id_key=? WHERE message_id_key=?";
      }
    };
  }

  @Override
  public long insert(TPrivateChatMessage message) {
    // Room's check that this blocking call is not being made from inside a suspending transaction.
    // It runs before any database work begins.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite reports for the inserted row. When OR REPLACE removes an
      // existing clashing row, a fresh row is inserted, so the id can differ from the replaced
      // row's id.
      long _result = __insertionAdapterOfTPrivateChatMessage.insertAndReturnId(message);
      // Marking success before endTransaction is what makes the write commit. If insertAndReturnId
      // throws, this line is skipped and endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction runs on every path. It commits only when setTransactionSuccessful ran, and
      // otherwise rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TPrivateChatMessage... messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTPrivateChatMessage.handleMultiple(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates each message in turn inside one transaction. A message whose key matches no row is
  // skipped without error, and a throw from any one of them rolls back all the earlier updates in
  // the call.
  @Override
  public void update(TPrivateChatMessage... messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTPrivateChatMessage.handleMultiple(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByKey(String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMessageKey.acquire();
    int _argIndex = 1;
    // A null key binds NULL, which the = comparison never matches, so null deletes no row.
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing returns the shared statement, so the next acquire can reuse the compiled
      // statement instead of building a new one.
      __preparedStmtOfDeleteByMessageKey.release(_stmt);
    }
  }

  @Override
  public void deleteMessagesByContact(long contactId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // contactId is a primitive long, so there is no null branch. A contact with no messages simply
    // deletes zero rows.
    _stmt.bindLong(_argIndex, contactId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public Completable clearContactMessages(long contactId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired inside call, not when the Completable is built, so no pooled
        // statement is held while the Completable waits for a subscriber.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, contactId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          // Completable.fromCallable ignores the returned value, and null is the only value a Void
          // can hold.
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    });
  }

  // Arguments bind in SQL order: path is index 1, fileId is index 2 and messageUuid is index 3
  // in the WHERE clause. A null path or fileId writes NULL into its column. A null messageUuid
  // matches no row, because = NULL is never true. As with the other Completable, nothing happens
  // until subscription.
  @Override
  public Completable updateFilePath(String messageUuid, String path, Long fileId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Acquired inside call, as in clearContactMessages. It is released in finally even if
        // binding or the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
        int _argIndex = 1;
        if (path == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, path);
        }
        _argIndex = 2;
        if (fileId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          // The Long is unboxed here only after the null check above, so a null fileId never
          // reaches bindLong.
          _stmt.bindLong(_argIndex, fileId);
        }
        _argIndex = 3;
        if (messageUuid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, messageUuid);
        }
        // The transaction wraps only the execution step. The three binds above do not touch the
        // stored data.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateStatus.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<String> getMessageIdById(long contactId) {
    // msg_id!='' also drops rows whose msg_id is NULL, because a comparison with NULL is never
    // true. For example, if the newest row has an empty msg_id and the one before it has a real
    // one, the earlier row's value is returned.
    final String _sql = "SELECT msg_id FROM TPrivateChatMessage WHERE contact_id=? AND msg_id!='' ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contactId);
    return RxRoom.createSingle(new Callable<String>() {
      @Override
      public String call() throws Exception {
        // DBUtil.query is called with false and null, meaning no copy of the cursor and no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          String _result = null;
          // Column 0 is the only column selected. An empty cursor leaves _result null.
          if(_cursor.moveToFirst()) {
            _result = _cursor.getString(0);
          }
          // A Single cannot emit null, so an empty result is reported as an
          // EmptyResultSetException through onError. queryLastReceiveMsgId runs the same SQL but
          // returns null instead.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The query has to stay bound in case the Single is
          // subscribed again.
          _cursor.close();
        }
      }

      // The pooled query is released when this callable is garbage collected rather than after
      // each call. That keeps it bound for every subscription to the Single.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public TPrivateChatMessage findMessageByMsgId(String msgId) {
    final String _sql = "SELECT * FROM TPrivateChatMessage WHERE msg_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null msgId binds NULL. WHERE msg_id=NULL matches nothing, so the method returns null.
    if (msgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column is located by name once, before any row is read, so the column order produced
      // by SELECT * does not affect the mapping.
      final int _cursorIndexOfMessageIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id_key");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id_key");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfSizeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "size_str");
      final int _cursorIndexOfFileClass = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class");
      final int _cursorIndexOfFileClassType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class_type");
      final int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "send_state");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfWebrtcState = CursorUtil.getColumnIndexOrThrow(_cursor, "webrtc_state");
      final int _cursorIndexOfAdapterViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "adapterViewType");
      final int _cursorIndexOfIsSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelf");
      final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfIsRetract = CursorUtil.getColumnIndexOrThrow(_cursor, "is_retract");
      final int _cursorIndexOfHeadPortraitPath = CursorUtil.getColumnIndexOrThrow(_cursor, "headPortraitPath");
      final TPrivateChatMessage _result;
      // moveToFirst returns false on an empty cursor, which leads to the null result. With several
      // matches, only the first row the cursor returns is mapped.
      if(_cursor.moveToFirst()) {
        _result = new TPrivateChatMessage();
        final String _tmpMessage_id_key;
        _tmpMessage_id_key = _cursor.getString(_cursorIndexOfMessageIdKey);
        _result.setMessage_id_key(_tmpMessage_id_key);
        final long _tmpContact_id;
        _tmpContact_id = _cursor.getLong(_cursorIndexOfContactId);
        _result.setContact_id(_tmpContact_id);
        final String _tmpMsg_id;
        _tmpMsg_id = _cursor.getString(_cursorIndexOfMsgId);
        _result.setMsg_id(_tmpMsg_id);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _result.setText(_tmpText);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
        final long _tmpFile_id;
        _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
        _result.setFile_id(_tmpFile_id);
        final String _tmpFile_id_key;
        _tmpFile_id_key = _cursor.getString(_cursorIndexOfFileIdKey);
        _result.setFile_id_key(_tmpFile_id_key);
        _result.size = _cursor.getInt(_cursorIndexOfSize);
        _result.size_str = _cursor.getString(_cursorIndexOfSizeStr);
        // The value is read as a short and narrowed to a byte, which keeps only the low eight
        // bits. A stored 130 would come back as -126.
        _result.file_class = (byte) _cursor.getShort(_cursorIndexOfFileClass);
        _result.file_class_type = _cursor.getString(_cursorIndexOfFileClassType);
        _result.send_state = _cursor.getInt(_cursorIndexOfSendState);
        final boolean _tmpIs_read;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        // Any nonzero value reads as true, so a stored 2 comes back as true and is written back as
        // 1 on the next insert or update.
        _tmpIs_read = _tmp != 0;
        _result.is_read = _tmpIs_read;
        _result.webrtc_state = _cursor.getInt(_cursorIndexOfWebrtcState);
        _result.adapterViewType = _cursor.getInt(_cursorIndexOfAdapterViewType);
        final boolean _tmpIsSelf;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelf);
        _tmpIsSelf = _tmp_1 != 0;
        _result.isSelf = _tmpIsSelf;
        final boolean _tmpIsGroup;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsGroup);
        _tmpIsGroup = _tmp_2 != 0;
        _result.isGroup = _tmpIsGroup;
        _result.path = _cursor.getString(_cursorIndexOfPath);
        final boolean _tmpIs_retract;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRetract);
        _tmpIs_retract = _tmp_3 != 0;
        _result.is_retract = _tmpIs_retract;
        _result.headPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
      } else {
        _result = null;
      }
      // The result is either one fully filled message or null, never a partly filled one.
      return _result;
    } finally {
      // The cursor is closed and the pooled query returned on every path, including when a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TPrivateChatMessage getMessageById(long contactId) {
    // DESC with LIMIT 1 keeps only the row with the largest timestamp. With timestamps 100, 250
    // and 180, the row at 250 is returned.
    final String _sql = "SELECT * FROM TPrivateChatMessage WHERE contact_id=? ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contactId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id_key");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id_key");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfSizeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "size_str");
      final int _cursorIndexOfFileClass = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class");
      final int _cursorIndexOfFileClassType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class_type");
      final int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "send_state");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfWebrtcState = CursorUtil.getColumnIndexOrThrow(_cursor, "webrtc_state");
      final int _cursorIndexOfAdapterViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "adapterViewType");
      final int _cursorIndexOfIsSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelf");
      final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfIsRetract = CursorUtil.getColumnIndexOrThrow(_cursor, "is_retract");
      final int _cursorIndexOfHeadPortraitPath = CursorUtil.getColumnIndexOrThrow(_cursor, "headPortraitPath");
      final TPrivateChatMessage _result;
      // An empty result set gives null here rather than an exception, in contrast with the Single
      // returned by getMessageIdById.
      if(_cursor.moveToFirst()) {
        _result = new TPrivateChatMessage();
        final String _tmpMessage_id_key;
        _tmpMessage_id_key = _cursor.getString(_cursorIndexOfMessageIdKey);
        _result.setMessage_id_key(_tmpMessage_id_key);
        final long _tmpContact_id;
        _tmpContact_id = _cursor.getLong(_cursorIndexOfContactId);
        _result.setContact_id(_tmpContact_id);
        final String _tmpMsg_id;
        _tmpMsg_id = _cursor.getString(_cursorIndexOfMsgId);
        _result.setMsg_id(_tmpMsg_id);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _result.setText(_tmpText);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
        final long _tmpFile_id;
        _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
        _result.setFile_id(_tmpFile_id);
        final String _tmpFile_id_key;
        _tmpFile_id_key = _cursor.getString(_cursorIndexOfFileIdKey);
        _result.setFile_id_key(_tmpFile_id_key);
        _result.size = _cursor.getInt(_cursorIndexOfSize);
        _result.size_str = _cursor.getString(_cursorIndexOfSizeStr);
        // This is the same byte narrowing as in the msg_id lookup, so file_class values outside
        // -128 to 127 do not read back unchanged.
        _result.file_class = (byte) _cursor.getShort(_cursorIndexOfFileClass);
        _result.file_class_type = _cursor.getString(_cursorIndexOfFileClassType);
        _result.send_state = _cursor.getInt(_cursorIndexOfSendState);
        final boolean _tmpIs_read;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIs_read = _tmp != 0;
        _result.is_read = _tmpIs_read;
        _result.webrtc_state = _cursor.getInt(_cursorIndexOfWebrtcState);
        _result.adapterViewType = _cursor.getInt(_cursorIndexOfAdapterViewType);
        final boolean _tmpIsSelf;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelf);
        _tmpIsSelf = _tmp_1 != 0;
        _result.isSelf = _tmpIsSelf;
        final boolean _tmpIsGroup;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsGroup);
        _tmpIsGroup = _tmp_2 != 0;
        _result.isGroup = _tmpIsGroup;
        _result.path = _cursor.getString(_cursorIndexOfPath);
        final boolean _tmpIs_retract;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRetract);
        _tmpIs_retract = _tmp_3 != 0;
        _result.is_retract = _tmpIs_retract;
        _result.headPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Emits the latest (page * 10) messages of the contact, ordered oldest first.
  @Override
  public Flowable<List<TPrivateChatMessage>> observeMessages(int page, long contactId) {
    // The inner query keeps the newest page*10 rows and the outer query turns them back to
    // ascending time. For page = 3 that is at most 30 rows, so a contact with 45 messages yields
    // its 30 newest with the oldest of those first. page = 0 gives LIMIT 0 and an empty list, and
    // a negative page gives a negative LIMIT, which SQLite treats as no limit, so every message of
    // the contact is returned.
    final String _sql = "select * from (SELECT * FROM TPrivateChatMessage WHERE contact_id=? ORDER BY timestamp desc LIMIT (?*10)) order by timestamp";
    // Two arguments are bound: contact_id first, then the page number that LIMIT multiplies by
    // ten.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contactId);
    _argIndex = 2;
    // page is an int widened to long. The multiplication by ten happens inside SQLite, not in
    // Java.
    _statement.bindLong(_argIndex, page);
    // createFlowable watches the named table and calls call again after each committed change to
    // it, so subscribers receive a fresh list each time. The false means call does not run inside
    // a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"TPrivateChatMessage"}, new Callable<List<TPrivateChatMessage>>() {
      @Override
      public List<TPrivateChatMessage> call() throws Exception {
        // The statement bound when the Flowable was created is reused on every run, so every
        // emission uses the same contactId and page.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMessageIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id_key");
          final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
          final int _cursorIndexOfFileIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id_key");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfSizeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "size_str");
          final int _cursorIndexOfFileClass = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class");
          final int _cursorIndexOfFileClassType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class_type");
          final int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "send_state");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
          final int _cursorIndexOfWebrtcState = CursorUtil.getColumnIndexOrThrow(_cursor, "webrtc_state");
          final int _cursorIndexOfAdapterViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "adapterViewType");
          final int _cursorIndexOfIsSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelf");
          final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfIsRetract = CursorUtil.getColumnIndexOrThrow(_cursor, "is_retract");
          final int _cursorIndexOfHeadPortraitPath = CursorUtil.getColumnIndexOrThrow(_cursor, "headPortraitPath");
          // The list is sized to the cursor's row count. An empty cursor gives an empty list,
          // never null.
          final List<TPrivateChatMessage> _result = new ArrayList<TPrivateChatMessage>(_cursor.getCount());
          // The cursor starts before its first row, so moveToNext visits each row once, in the
          // ascending-timestamp order the outer query produced.
          while(_cursor.moveToNext()) {
            final TPrivateChatMessage _item;
            _item = new TPrivateChatMessage();
            final String _tmpMessage_id_key;
            _tmpMessage_id_key = _cursor.getString(_cursorIndexOfMessageIdKey);
            _item.setMessage_id_key(_tmpMessage_id_key);
            final long _tmpContact_id;
            _tmpContact_id = _cursor.getLong(_cursorIndexOfContactId);
            _item.setContact_id(_tmpContact_id);
            final String _tmpMsg_id;
            _tmpMsg_id = _cursor.getString(_cursorIndexOfMsgId);
            _item.setMsg_id(_tmpMsg_id);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _item.setText(_tmpText);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            final long _tmpFile_id;
            _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
            _item.setFile_id(_tmpFile_id);
            final String _tmpFile_id_key;
            _tmpFile_id_key = _cursor.getString(_cursorIndexOfFileIdKey);
            _item.setFile_id_key(_tmpFile_id_key);
            _item.size = _cursor.getInt(_cursorIndexOfSize);
            _item.size_str = _cursor.getString(_cursorIndexOfSizeStr);
            _item.file_class = (byte) _cursor.getShort(_cursorIndexOfFileClass);
            _item.file_class_type = _cursor.getString(_cursorIndexOfFileClassType);
            _item.send_state = _cursor.getInt(_cursorIndexOfSendState);
            final boolean _tmpIs_read;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIs_read = _tmp != 0;
            _item.is_read = _tmpIs_read;
            _item.webrtc_state = _cursor.getInt(_cursorIndexOfWebrtcState);
            _item.adapterViewType = _cursor.getInt(_cursorIndexOfAdapterViewType);
            final boolean _tmpIsSelf;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelf);
            _tmpIsSelf = _tmp_1 != 0;
            _item.isSelf = _tmpIsSelf;
            final boolean _tmpIsGroup;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsGroup);
            _tmpIsGroup = _tmp_2 != 0;
            _item.isGroup = _tmpIsGroup;
            _item.path = _cursor.getString(_cursorIndexOfPath);
            final boolean _tmpIs_retract;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRetract);
            _tmpIs_retract = _tmp_3 != 0;
            _item.is_retract = _tmpIs_retract;
            _item.headPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
            // Each row becomes a new object, so lists from successive emissions share no message
            // instances.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run. The query stays bound for the next run.
          _cursor.close();
        }
      }

      // Released here and not in call, because call runs again after every table change and needs
      // the statement still bound. The pooled query is given back only when this callable is
      // finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<TPrivateChatMessage>> observeMessagesByContact(long startTimestamp, long contactId) {
    // Only a lower bound is applied. Messages at exactly startTimestamp and everything later are
    // included, in ascending time. Like observeMessages, it emits again after every write to the
    // table.
    final String _sql = "SELECT * FROM TPrivateChatMessage WHERE contact_id=? AND timestamp>=? ORDER BY timestamp ";
    // Two arguments are bound: contact_id at index 1 and the timestamp lower bound at index 2, in
    // the order the placeholders appear.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contactId);
    _argIndex = 2;
    // The bound is compared with the stored timestamp numbers as they are, so the caller must pass
    // the same units that were written.
    _statement.bindLong(_argIndex, startTimestamp);
    return RxRoom.createFlowable(__db, false, new String[]{"TPrivateChatMessage"}, new Callable<List<TPrivateChatMessage>>() {
      @Override
      public List<TPrivateChatMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMessageIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id_key");
          final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
          final int _cursorIndexOfFileIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id_key");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfSizeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "size_str");
          final int _cursorIndexOfFileClass = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class");
          final int _cursorIndexOfFileClassType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class_type");
          final int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "send_state");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
          final int _cursorIndexOfWebrtcState = CursorUtil.getColumnIndexOrThrow(_cursor, "webrtc_state");
          final int _cursorIndexOfAdapterViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "adapterViewType");
          final int _cursorIndexOfIsSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelf");
          final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfIsRetract = CursorUtil.getColumnIndexOrThrow(_cursor, "is_retract");
          final int _cursorIndexOfHeadPortraitPath = CursorUtil.getColumnIndexOrThrow(_cursor, "headPortraitPath");
          // An empty match gives an empty list. A contact whose messages are all older than
          // startTimestamp therefore sees an empty emission, not an error.
          final List<TPrivateChatMessage> _result = new ArrayList<TPrivateChatMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TPrivateChatMessage _item;
            _item = new TPrivateChatMessage();
            final String _tmpMessage_id_key;
            _tmpMessage_id_key = _cursor.getString(_cursorIndexOfMessageIdKey);
            _item.setMessage_id_key(_tmpMessage_id_key);
            final long _tmpContact_id;
            _tmpContact_id = _cursor.getLong(_cursorIndexOfContactId);
            _item.setContact_id(_tmpContact_id);
            final String _tmpMsg_id;
            _tmpMsg_id = _cursor.getString(_cursorIndexOfMsgId);
            _item.setMsg_id(_tmpMsg_id);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _item.setText(_tmpText);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            final long _tmpFile_id;
            _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
            _item.setFile_id(_tmpFile_id);
            final String _tmpFile_id_key;
            _tmpFile_id_key = _cursor.getString(_cursorIndexOfFileIdKey);
            _item.setFile_id_key(_tmpFile_id_key);
            _item.size = _cursor.getInt(_cursorIndexOfSize);
            _item.size_str = _cursor.getString(_cursorIndexOfSizeStr);
            _item.file_class = (byte) _cursor.getShort(_cursorIndexOfFileClass);
            _item.file_class_type = _cursor.getString(_cursorIndexOfFileClassType);
            _item.send_state = _cursor.getInt(_cursorIndexOfSendState);
            final boolean _tmpIs_read;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIs_read = _tmp != 0;
            _item.is_read = _tmpIs_read;
            _item.webrtc_state = _cursor.getInt(_cursorIndexOfWebrtcState);
            _item.adapterViewType = _cursor.getInt(_cursorIndexOfAdapterViewType);
            final boolean _tmpIsSelf;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelf);
            _tmpIsSelf = _tmp_1 != 0;
            _item.isSelf = _tmpIsSelf;
            final boolean _tmpIsGroup;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsGroup);
            _tmpIsGroup = _tmp_2 != 0;
            _item.isGroup = _tmpIsGroup;
            _item.path = _cursor.getString(_cursorIndexOfPath);
            final boolean _tmpIs_retract;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRetract);
            _tmpIs_retract = _tmp_3 != 0;
            _item.is_retract = _tmpIs_retract;
            _item.headPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The release happens here for the same reason as in observeMessages: each emission reruns the
      // bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public TPrivateChatMessage getMessageByMsgId(String msgId) {
    // This runs the same query as findMessageByMsgId and has the same rules: any one row for a repeated
    // msg_id, and null when nothing matches or msgId is null.
    final String _sql = "SELECT * FROM TPrivateChatMessage WHERE msg_id=?";
    // Binds one argument: the msg_id, or NULL when msgId is null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (msgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id_key");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id_key");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfSizeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "size_str");
      final int _cursorIndexOfFileClass = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class");
      final int _cursorIndexOfFileClassType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class_type");
      final int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "send_state");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfWebrtcState = CursorUtil.getColumnIndexOrThrow(_cursor, "webrtc_state");
      final int _cursorIndexOfAdapterViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "adapterViewType");
      final int _cursorIndexOfIsSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelf");
      final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfIsRetract = CursorUtil.getColumnIndexOrThrow(_cursor, "is_retract");
      final int _cursorIndexOfHeadPortraitPath = CursorUtil.getColumnIndexOrThrow(_cursor, "headPortraitPath");
      final TPrivateChatMessage _result;
      if(_cursor.moveToFirst()) {
        _result = new TPrivateChatMessage();
        final String _tmpMessage_id_key;
        _tmpMessage_id_key = _cursor.getString(_cursorIndexOfMessageIdKey);
        _result.setMessage_id_key(_tmpMessage_id_key);
        final long _tmpContact_id;
        _tmpContact_id = _cursor.getLong(_cursorIndexOfContactId);
        _result.setContact_id(_tmpContact_id);
        final String _tmpMsg_id;
        _tmpMsg_id = _cursor.getString(_cursorIndexOfMsgId);
        _result.setMsg_id(_tmpMsg_id);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _result.setText(_tmpText);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
        final long _tmpFile_id;
        _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
        _result.setFile_id(_tmpFile_id);
        final String _tmpFile_id_key;
        _tmpFile_id_key = _cursor.getString(_cursorIndexOfFileIdKey);
        _result.setFile_id_key(_tmpFile_id_key);
        _result.size = _cursor.getInt(_cursorIndexOfSize);
        _result.size_str = _cursor.getString(_cursorIndexOfSizeStr);
        _result.file_class = (byte) _cursor.getShort(_cursorIndexOfFileClass);
        _result.file_class_type = _cursor.getString(_cursorIndexOfFileClassType);
        _result.send_state = _cursor.getInt(_cursorIndexOfSendState);
        final boolean _tmpIs_read;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIs_read = _tmp != 0;
        _result.is_read = _tmpIs_read;
        _result.webrtc_state = _cursor.getInt(_cursorIndexOfWebrtcState);
        _result.adapterViewType = _cursor.getInt(_cursorIndexOfAdapterViewType);
        final boolean _tmpIsSelf;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelf);
        _tmpIsSelf = _tmp_1 != 0;
        _result.isSelf = _tmpIsSelf;
        final boolean _tmpIsGroup;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsGroup);
        _tmpIsGroup = _tmp_2 != 0;
        _result.isGroup = _tmpIsGroup;
        _result.path = _cursor.getString(_cursorIndexOfPath);
        final boolean _tmpIs_retract;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRetract);
        _tmpIs_retract = _tmp_3 != 0;
        _result.is_retract = _tmpIs_retract;
        _result.headPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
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
  public TPrivateChatMessage queryById(String key) {
    final String _sql = "SELECT * FROM TPrivateChatMessage WHERE message_id_key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id_key");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id_key");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfSizeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "size_str");
      final int _cursorIndexOfFileClass = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class");
      final int _cursorIndexOfFileClassType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class_type");
      final int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "send_state");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfWebrtcState = CursorUtil.getColumnIndexOrThrow(_cursor, "webrtc_state");
      final int _cursorIndexOfAdapterViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "adapterViewType");
      final int _cursorIndexOfIsSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelf");
      final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfIsRetract = CursorUtil.getColumnIndexOrThrow(_cursor, "is_retract");
      final int _cursorIndexOfHeadPortraitPath = CursorUtil.getColumnIndexOrThrow(_cursor, "headPortraitPath");
      final TPrivateChatMessage _result;
      // Only the first row is read. Any further rows with the same key are ignored.
      if(_cursor.moveToFirst()) {
        _result = new TPrivateChatMessage();
        final String _tmpMessage_id_key;
        _tmpMessage_id_key = _cursor.getString(_cursorIndexOfMessageIdKey);
        _result.setMessage_id_key(_tmpMessage_id_key);
        final long _tmpContact_id;
        _tmpContact_id = _cursor.getLong(_cursorIndexOfContactId);
        _result.setContact_id(_tmpContact_id);
        final String _tmpMsg_id;
        _tmpMsg_id = _cursor.getString(_cursorIndexOfMsgId);
        _result.setMsg_id(_tmpMsg_id);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _result.setText(_tmpText);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
        final long _tmpFile_id;
        _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
        _result.setFile_id(_tmpFile_id);
        final String _tmpFile_id_key;
        _tmpFile_id_key = _cursor.getString(_cursorIndexOfFileIdKey);
        _result.setFile_id_key(_tmpFile_id_key);
        _result.size = _cursor.getInt(_cursorIndexOfSize);
        _result.size_str = _cursor.getString(_cursorIndexOfSizeStr);
        _result.file_class = (byte) _cursor.getShort(_cursorIndexOfFileClass);
        _result.file_class_type = _cursor.getString(_cursorIndexOfFileClassType);
        _result.send_state = _cursor.getInt(_cursorIndexOfSendState);
        final boolean _tmpIs_read;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIs_read = _tmp != 0;
        _result.is_read = _tmpIs_read;
        _result.webrtc_state = _cursor.getInt(_cursorIndexOfWebrtcState);
        _result.adapterViewType = _cursor.getInt(_cursorIndexOfAdapterViewType);
        final boolean _tmpIsSelf;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelf);
        _tmpIsSelf = _tmp_1 != 0;
        _result.isSelf = _tmpIsSelf;
        final boolean _tmpIsGroup;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsGroup);
        _tmpIsGroup = _tmp_2 != 0;
        _result.isGroup = _tmpIsGroup;
        _result.path = _cursor.getString(_cursorIndexOfPath);
        final boolean _tmpIs_retract;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRetract);
        _tmpIs_retract = _tmp_3 != 0;
        _result.is_retract = _tmpIs_retract;
        _result.headPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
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
  public void saveMessage(final TPrivateChatMessage message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTPrivateChatMessage.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMessages(final TPrivateChatMessage... messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTPrivateChatMessage.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMessages(final TPrivateChatMessage... messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTPrivateChatMessage.handleMultiple(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<TPrivateChatMessage> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTPrivateChatMessage.handleMultiple(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMessageByMsgId(final String msgId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMsgId.acquire();
    int _argIndex = 1;
    if (msgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByMsgId.release(_stmt);
    }
  }

  @Override
  public TPrivateChatMessage queryMessageByMsgId(final String msgId) {
    final String _sql = "SELECT * FROM TPrivateChatMessage WHERE msg_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (msgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TPrivateChatMessage _result;
      if (_cursor.moveToFirst()) {
        // The cursor is already on the first row, which is what the converter expects because it
        // reads the current row without moving.
        _result = __entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTPrivateChatMessage(_cursor);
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
  public TPrivateChatMessage queryBySocketMsgId(final String socketMsgId) {
    final String _sql = "SELECT * FROM TPrivateChatMessage WHERE msg_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (socketMsgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, socketMsgId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TPrivateChatMessage _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTPrivateChatMessage(_cursor);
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
  public List<TPrivateChatMessage> queryAll() {
    final String _sql = "SELECT * FROM TPrivateChatMessage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<TPrivateChatMessage> _result = new ArrayList<TPrivateChatMessage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTPrivateChatMessage(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TPrivateChatMessage> queryMessageByContactId(final long contactId) {
    final String _sql = "SELECT * FROM TPrivateChatMessage WHERE contact_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contactId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<TPrivateChatMessage> _result = new ArrayList<TPrivateChatMessage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTPrivateChatMessage(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<TPrivateChatMessage>> queryContactMessage(final int page, final long contactId) {
    final String _sql = "select * from (SELECT * FROM TPrivateChatMessage WHERE contact_id=? ORDER BY timestamp desc LIMIT (?*10)) order by timestamp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contactId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, page);
    return RxRoom.createFlowable(__db, false, new String[]{"TPrivateChatMessage"}, new Callable<List<TPrivateChatMessage>>() {
      @Override
      public List<TPrivateChatMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<TPrivateChatMessage> _result = new ArrayList<TPrivateChatMessage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTPrivateChatMessage(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same lifetime rule as the other Flowable queries: the bound query lasts as long as this
      // callable does.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public String queryLastReceiveMsgId(final long contactId) {
    final String _sql = "SELECT msg_id FROM TPrivateChatMessage WHERE contact_id=? AND msg_id!='' ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contactId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // When the contact has no message with a non-empty msg_id, the cursor is empty and the
      // result is null.
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Maps the cursor's current row into a new TPrivateChatMessage without moving the cursor, so
  // callers must position it first. Columns are found with getColumnIndex, which returns -1 for a
  // missing column, and the matching field then keeps the value a new TPrivateChatMessage starts
  // with. The lookups are repeated for every row, unlike the inline mappers, which resolve column
  // positions once per query.
  private TPrivateChatMessage __entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTPrivateChatMessage(Cursor cursor) {
    final TPrivateChatMessage _entity;
    final int _cursorIndexOfMessageIdKey = CursorUtil.getColumnIndex(cursor, "message_id_key");
    final int _cursorIndexOfContactId = CursorUtil.getColumnIndex(cursor, "contact_id");
    final int _cursorIndexOfMsgId = CursorUtil.getColumnIndex(cursor, "msg_id");
    final int _cursorIndexOfText = CursorUtil.getColumnIndex(cursor, "text");
    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndex(cursor, "timestamp");
    final int _cursorIndexOfFileId = CursorUtil.getColumnIndex(cursor, "file_id");
    final int _cursorIndexOfFileIdKey = CursorUtil.getColumnIndex(cursor, "file_id_key");
    final int _cursorIndexOfSize = CursorUtil.getColumnIndex(cursor, "size");
    final int _cursorIndexOfSizeStr = CursorUtil.getColumnIndex(cursor, "size_str");
    final int _cursorIndexOfFileClass = CursorUtil.getColumnIndex(cursor, "file_class");
    final int _cursorIndexOfFileClassType = CursorUtil.getColumnIndex(cursor, "file_class_type");
    final int _cursorIndexOfSendState = CursorUtil.getColumnIndex(cursor, "send_state");
    final int _cursorIndexOfIsRead = CursorUtil.getColumnIndex(cursor, "is_read");
    final int _cursorIndexOfWebrtcState = CursorUtil.getColumnIndex(cursor, "webrtc_state");
    final int _cursorIndexOfAdapterViewType = CursorUtil.getColumnIndex(cursor, "adapterViewType");
    final int _cursorIndexOfIsSelf = CursorUtil.getColumnIndex(cursor, "isSelf");
    final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndex(cursor, "isGroup");
    final int _cursorIndexOfPath = CursorUtil.getColumnIndex(cursor, "path");
    final int _cursorIndexOfIsRetract = CursorUtil.getColumnIndex(cursor, "is_retract");
    final int _cursorIndexOfHeadPortraitPath = CursorUtil.getColumnIndex(cursor, "headPortraitPath");
    _entity = new TPrivateChatMessage();
    // -1 is the not-found result of getColumnIndex, and every field below is guarded the same way.
    // A result that lacks message_id_key leaves the key as it was when the object was created.
    if (_cursorIndexOfMessageIdKey != -1) {
      _entity.setMessage_id_key(cursor.getString(_cursorIndexOfMessageIdKey));
    }
    if (_cursorIndexOfContactId != -1) {
      _entity.setContact_id(cursor.getLong(_cursorIndexOfContactId));
    }
    if (_cursorIndexOfMsgId != -1) {
      _entity.setMsg_id(cursor.getString(_cursorIndexOfMsgId));
    }
    if (_cursorIndexOfText != -1) {
      _entity.setText(cursor.getString(_cursorIndexOfText));
    }
    if (_cursorIndexOfTimestamp != -1) {
      _entity.setTimestamp(cursor.getLong(_cursorIndexOfTimestamp));
    }
    if (_cursorIndexOfFileId != -1) {
      _entity.setFile_id(cursor.getLong(_cursorIndexOfFileId));
    }
    if (_cursorIndexOfFileIdKey != -1) {
      _entity.setFile_id_key(cursor.getString(_cursorIndexOfFileIdKey));
    }
    if (_cursorIndexOfSize != -1) {
      _entity.size = cursor.getInt(_cursorIndexOfSize);
    }
    if (_cursorIndexOfSizeStr != -1) {
      _entity.size_str = cursor.getString(_cursorIndexOfSizeStr);
    }
    if (_cursorIndexOfFileClass != -1) {
      // The same short-to-byte narrowing as in the inline mappers is applied here.
      _entity.file_class = (byte) cursor.getShort(_cursorIndexOfFileClass);
    }
    if (_cursorIndexOfFileClassType != -1) {
      _entity.file_class_type = cursor.getString(_cursorIndexOfFileClassType);
    }
    if (_cursorIndexOfSendState != -1) {
      _entity.send_state = cursor.getInt(_cursorIndexOfSendState);
    }
    if (_cursorIndexOfIsRead != -1) {
      // Uses the same nonzero-means-true rule as the inline mappers, so stored 0 reads as false
      // and anything else reads as true.
      _entity.is_read = cursor.getInt(_cursorIndexOfIsRead) != 0;
    }
    if (_cursorIndexOfWebrtcState != -1) {
      _entity.webrtc_state = cursor.getInt(_cursorIndexOfWebrtcState);
    }
    if (_cursorIndexOfAdapterViewType != -1) {
      _entity.adapterViewType = cursor.getInt(_cursorIndexOfAdapterViewType);
    }
    if (_cursorIndexOfIsSelf != -1) {
      _entity.isSelf = cursor.getInt(_cursorIndexOfIsSelf) != 0;
    }
    if (_cursorIndexOfIsGroup != -1) {
      _entity.isGroup = cursor.getInt(_cursorIndexOfIsGroup) != 0;
    }
    if (_cursorIndexOfPath != -1) {
      _entity.path = cursor.getString(_cursorIndexOfPath);
    }
    if (_cursorIndexOfIsRetract != -1) {
      _entity.is_retract = cursor.getInt(_cursorIndexOfIsRetract) != 0;
    }
    if (_cursorIndexOfHeadPortraitPath != -1) {
      _entity.headPortraitPath = cursor.getString(_cursorIndexOfHeadPortraitPath);
    }
    // Always returns a new object, even when none of the columns were found.
    return _entity;
  }
}
