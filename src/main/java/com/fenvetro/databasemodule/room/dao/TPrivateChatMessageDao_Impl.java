/*
 * Stores and loads TPrivateChatMessage objects as rows of the TPrivateChatMessage SQLite table
 * through Room, working against the RoomDatabase given to the constructor. The constructor builds
 * three statement adapters: insert-or-replace, delete by key, and full-row update. Each pairs an
 * SQL string with a bind method that copies entity fields into numbered placeholders, and the
 * write methods run these adapters inside a transaction so a batch commits or rolls back as one.
 * The blocking read methods bind their arguments into a pooled RoomSQLiteQuery, run it, find
 * column indexes by name and copy each row into a new entity, then close the cursor and release
 * the statement. queryContactMessage wraps the same read in an RxJava Flowable that runs again
 * whenever the table changes.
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

import com.fenvetro.databasemodule.room.entity.TPrivateChatMessage;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds one database handle and three statement adapters, all created once in the constructor and
 * shared by every method, so the adapters' column lists and bind indexes must stay in step with
 * the table's columns.
 */
@SuppressWarnings("unchecked")
public final class TPrivateChatMessageDao_Impl implements TPrivateChatMessageDao {
  /**
   * Database used for every transaction and query here; all three adapters are bound to this same
   * instance.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole entity with INSERT OR REPLACE, so inserting a row that conflicts with an
   * existing one on a unique or primary key replaces that row instead of failing.
   */
  private final EntityInsertionAdapter<TPrivateChatMessage> __insertionAdapterOfTPrivateChatMessage;

  /**
   * Deletes by message_id_key alone; every other field of the passed entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<TPrivateChatMessage> __deletionAdapterOfTPrivateChatMessage;

  /**
   * Rewrites all eighteen columns of the row whose message_id_key equals the entity's key.
   */
  private final EntityDeletionOrUpdateAdapter<TPrivateChatMessage> __updateAdapterOfTPrivateChatMessage;

  /**
   * Only builds the adapters; no SQL is executed here.
   */
  public TPrivateChatMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTPrivateChatMessage = new EntityInsertionAdapter<TPrivateChatMessage>(__db) {
      @Override
      public String createQuery() {
        // The 18 column names and the 18 placeholders are positional: placeholder n receives
        // whatever bind() puts at index n. Adding or reordering a column therefore means changing
        // this list and bind() together, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `TPrivateChatMessage` (`message_id_key`,`contact_id`,`msg_id`,`text`,`timestamp`,`file_id`,`file_id_key`,`size`,`size_str`,`file_class`,`file_class_type`,`send_state`,`is_read`,`webrtc_state`,`adapterViewType`,`isSelf`,`isGroup`,`headPortraitPath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TPrivateChatMessage value) {
        // Each nullable String field binds SQL NULL when it is null, so bindString is only ever
        // given a non-null value; the same pattern repeats for msg_id, text, file_id_key,
        // size_str, file_class_type and headPortraitPath.
        if (value.getMessage_id_key() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessage_id_key());
        }
        // Primitive fields have no null case and are bound as longs; int and byte fields such as
        // size, file_class and send_state are widened to long by the call.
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
        // Booleans are stored as integers, true as 1 and false as 0; the readers below turn them
        // back with != 0.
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
        if (value.headPortraitPath == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.headPortraitPath);
        }
      }
    };
    // Deletion binds only the key, so the SQL has a single placeholder.
    this.__deletionAdapterOfTPrivateChatMessage = new EntityDeletionOrUpdateAdapter<TPrivateChatMessage>(__db) {
      @Override
      public String createQuery() {
        // A null key binds NULL, and since NULL = NULL is not true in SQL, an entity with a null
        // key deletes nothing.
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
    // Shares the field-to-index mapping of the insertion adapter for indexes 1 to 18, plus one
    // extra index for the WHERE clause.
    this.__updateAdapterOfTPrivateChatMessage = new EntityDeletionOrUpdateAdapter<TPrivateChatMessage>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 18 set the columns and placeholder 19 selects the row. Both the first
        // and the last receive the entity's current message_id_key, so this statement sets the key
        // to itself and cannot move a row to a new key. OR ABORT makes a constraint violation fail
        // the statement with an exception.
        return "UPDATE OR ABORT `TPrivateChatMessage` SET `message_id_key` = ?,`contact_id` = ?,`msg_id` = ?,`text` = ?,`timestamp` = ?,`file_id` = ?,`file_id_key` = ?,`size` = ?,`size_str` = ?,`file_class` = ?,`file_class_type` = ?,`send_state` = ?,`is_read` = ?,`webrtc_state` = ?,`adapterViewType` = ?,`isSelf` = ?,`isGroup` = ?,`headPortraitPath` = ? WHERE `message_id_key` = ?";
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
        if (value.headPortraitPath == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.headPortraitPath);
        }
        // Index 19 repeats the value bound at index 1; an entity whose key matches no row updates
        // nothing and raises no error.
        if (value.getMessage_id_key() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMessage_id_key());
        }
      }
    };
  }

  /**
   * Returns the row id of the written row. Because the statement is INSERT OR REPLACE, a
   * conflicting existing row is removed and the new row takes its place rather than the call
   * failing.
   */
  @Override
  public long insert(TPrivateChatMessage message) {
    // Room's check that this blocking call is not made from inside a suspending transaction; every
    // method here that queries on the caller's thread starts with the same check.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful must come after the insert and before endTransaction in the
      // finally block; if insertAndReturnId throws, the flag is never set and endTransaction rolls
      // the insert back.
      long _result = __insertionAdapterOfTPrivateChatMessage.insertAndReturnId(message);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each entity by key inside one transaction, so either every matching row is removed or,
   * on an exception, none is. Entities with no matching row are passed over without error, and an
   * empty array opens and commits an empty transaction.
   */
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

  /**
   * Same as the varargs form but takes a List. The count that handleMultiple returns is discarded,
   * so callers cannot learn how many rows were removed.
   */
  @Override
  public void delete(List<TPrivateChatMessage> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTPrivateChatMessage.handleMultiple(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Applies each entity as a full-row update in one transaction. If any statement aborts on a
   * constraint, the exception leaves handleMultiple, setTransactionSuccessful is skipped, and the
   * earlier updates of the same batch are rolled back as well.
   */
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

  /**
   * Loads every row into a new list. The query has no ORDER BY, so the order is whatever SQLite
   * yields. An empty table gives an empty list, never null.
   */
  @Override
  public List<TPrivateChatMessage> queryAll() {
    final String _sql = "SELECT * FROM TPrivateChatMessage";
    // acquire takes a statement from Room's shared pool, sized here for zero arguments; it must be
    // handed back with release, which the finally block does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are found by name once, before the loop. getColumnIndexOrThrow throws if
      // a column is absent, so a table missing any of these columns fails here instead of yielding
      // half-filled entities.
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
      final int _cursorIndexOfHeadPortraitPath = CursorUtil.getColumnIndexOrThrow(_cursor, "headPortraitPath");
      // getCount sizes the list up front, so it does not grow while rows are added.
      final List<TPrivateChatMessage> _result = new ArrayList<TPrivateChatMessage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TPrivateChatMessage _item;
        _item = new TPrivateChatMessage();
        final String _tmpMessage_id_key;
        // getString returns null for a NULL cell, matching the adapters, which write NULL for null
        // String fields.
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
        // Public fields are assigned directly, while the fields that have setters go through them.
        _item.size = _cursor.getInt(_cursorIndexOfSize);
        _item.size_str = _cursor.getString(_cursorIndexOfSizeStr);
        final byte _tmpFile_class;
        // file_class is read as a short and narrowed to byte, keeping only the low 8 bits: a
        // stored 100 comes back as 100, but a stored 200 would come back as -56.
        _tmpFile_class = (byte) _cursor.getShort(_cursorIndexOfFileClass);
        _item.file_class = _tmpFile_class;
        _item.file_class_type = _cursor.getString(_cursorIndexOfFileClassType);
        _item.send_state = _cursor.getInt(_cursorIndexOfSendState);
        final boolean _tmpIs_read;
        // Any nonzero integer reads as true, so the 1 written by the adapters round-trips to true
        // and 0 to false.
        _tmpIs_read = _cursor.getInt(_cursorIndexOfIsRead) != 0;
        _item.is_read = _tmpIs_read;
        _item.webrtc_state = _cursor.getInt(_cursorIndexOfWebrtcState);
        _item.adapterViewType = _cursor.getInt(_cursorIndexOfAdapterViewType);
        final boolean _tmpIsSelf;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelf);
        _tmpIsSelf = _tmp != 0;
        _item.isSelf = _tmpIsSelf;
        final boolean _tmpIsGroup;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsGroup);
        _tmpIsGroup = _tmp_1 != 0;
        _item.isGroup = _tmpIsGroup;
        _item.headPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, and the finally block
      // runs both steps even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the msg_id of the newest row by timestamp whose contact_id equals myId and whose
   * msg_id is not empty, or null when no row qualifies. Rows with a NULL msg_id are skipped too,
   * because NULL != '' evaluates to NULL, not true. Example: rows for the contact at timestamps 5
   * ('a'), 9 ('') and 7 ('b') give 'b'. If two rows share the newest timestamp, the query does not
   * define which one wins.
   */
  @Override
  public String queryLastReceiveMsgId(long myId) {
    final String _sql = "SELECT msg_id FROM TPrivateChatMessage WHERE contact_id=? AND msg_id!='' ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Query placeholders are 1-based, so the only argument goes to index 1.
    _statement.bindLong(_argIndex, myId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // The query selects a single column, so index 0 is msg_id.
        _result = _cursor.getString(0);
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
   * Returns every message whose contact_id equals contactId, in no defined order, or an empty list
   * when there are none; rows are mapped as in queryAll.
   */
  @Override
  public List<TPrivateChatMessage> queryMessageByContactId(long contactId) {
    // The contact id is bound as a parameter rather than written into the SQL text.
    final String _sql = "SELECT * FROM TPrivateChatMessage WHERE contact_id=?";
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
      final int _cursorIndexOfHeadPortraitPath = CursorUtil.getColumnIndexOrThrow(_cursor, "headPortraitPath");
      final List<TPrivateChatMessage> _result = new ArrayList<TPrivateChatMessage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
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
        final byte _tmpFile_class;
        // The same byte narrowing as in queryAll applies here.
        _tmpFile_class = (byte) _cursor.getShort(_cursorIndexOfFileClass);
        _item.file_class = _tmpFile_class;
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
        _item.headPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits lists of the newest page*10 messages for contact id, oldest first. The inner query takes
   * the newest rows and the outer query sorts them again by ascending timestamp, so a larger page
   * adds older messages at the front while the newest stays last. Example: with 25 stored
   * messages, page 2 yields the 20 newest with the oldest of them first. Page 0 gives LIMIT 0 and
   * an empty list; a negative page gives a negative limit, which SQLite treats as no limit, so
   * every message of the contact is returned.
   */
  @Override
  public Flowable<List<TPrivateChatMessage>> queryContactMessage(int page, long id) {
    final String _sql = "select * from (SELECT * FROM TPrivateChatMessage WHERE contact_id=? ORDER BY timestamp desc LIMIT (?*10)) order by timestamp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Both arguments are bound once, here, outside the Callable. Every later run reuses this
    // statement with the same id and page, so showing another page needs a new call to this
    // method.
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, page);
    // createFlowable watches the TPrivateChatMessage table and runs call() again after writes that
    // touch it, emitting a fresh list each time; the false flag runs the query outside a
    // transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"TPrivateChatMessage"}, new Callable<List<TPrivateChatMessage>>() {
      @Override
      public List<TPrivateChatMessage> call() throws Exception {
        // call() runs later, on a thread chosen by RxRoom rather than the caller's, and may run
        // many times for one subscription.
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
          final int _cursorIndexOfHeadPortraitPath = CursorUtil.getColumnIndexOrThrow(_cursor, "headPortraitPath");
          // Each run builds a new list, so a list emitted earlier is never changed by a later run.
          final List<TPrivateChatMessage> _result = new ArrayList<TPrivateChatMessage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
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
            final byte _tmpFile_class;
            _tmpFile_class = (byte) _cursor.getShort(_cursorIndexOfFileClass);
            _item.file_class = _tmpFile_class;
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
            _item.headPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run; the statement has to stay alive for the runs
          // that follow.
          _cursor.close();
        }
      }

      // The pooled statement is released only when this Callable is finalized by the garbage
      // collector, because it is needed for as long as the Flowable can query again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the first row whose msg_id equals socketMsgId, or null when none matches. With several
   * matches the query has no ORDER BY, so which row comes back is not fixed. A null argument binds
   * NULL, and msg_id = NULL never matches, so the result is then null.
   */
  @Override
  public TPrivateChatMessage queryBySocketMsgId(final String socketMsgId) {
    // msg_id is compared by plain equality, so the match is exact and case-sensitive for text
    // values.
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
      final int _cursorIndexOfHeadPortraitPath = CursorUtil.getColumnIndexOrThrow(_cursor, "headPortraitPath");
      final TPrivateChatMessage _result;
      // moveToFirst returns false on an empty result, which selects the null branch; at most the
      // first row is read, even when more rows match.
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
        final byte _tmpFile_class;
        // The same byte narrowing as in queryAll: values outside -128 to 127 wrap around.
        _tmpFile_class = (byte) _cursor.getShort(_cursorIndexOfFileClass);
        _result.file_class = _tmpFile_class;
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

  /**
   * Looks up one message by message_id_key and maps it the same way as queryBySocketMsgId; returns
   * null when messageId is null or matches no row.
   */
  @Override
  public TPrivateChatMessage queryById(final String messageId) {
    // message_id_key is the column that the delete and update adapters also use to find a row, so
    // an entity read here can be passed back to update or delete.
    final String _sql = "SELECT * FROM TPrivateChatMessage WHERE message_id_key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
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
      final int _cursorIndexOfHeadPortraitPath = CursorUtil.getColumnIndexOrThrow(_cursor, "headPortraitPath");
      final TPrivateChatMessage _result;
      // Only the first row is read; if several rows shared one key, the rest would be ignored.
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
        final byte _tmpFile_class;
        _tmpFile_class = (byte) _cursor.getShort(_cursorIndexOfFileClass);
        _result.file_class = _tmpFile_class;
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
        _result.headPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are released even if mapping throws partway through a
      // row.
      _cursor.close();
      _statement.release();
    }
  }
}
