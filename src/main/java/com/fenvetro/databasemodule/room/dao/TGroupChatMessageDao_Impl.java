/*
 * Stores and reads group chat messages in the SQLite table TGroupChatMessage through Room, mapping
 * its nineteen columns to and from TGroupChatMessage objects. The constructor builds three
 * statement adapters on the shared RoomDatabase: insert-or-replace, delete by message_id_key and
 * update by message_id_key. insert, delete and update each run their adapter inside one database
 * transaction. Each query method acquires a pooled RoomSQLiteQuery, binds its arguments, reads the
 * Cursor by column name into new TGroupChatMessage objects, and closes the cursor when done. All
 * queries run on the calling thread except queryGroupMessage, which returns a Flowable that
 * re-runs its bound query each time the table changes.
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

import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements TGroupChatMessageDao over a single RoomDatabase. The three adapters are created once
 * in the constructor and reused by every write call, while every read builds its own statement per
 * call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TGroupChatMessageDao_Impl implements TGroupChatMessageDao {
  // Database shared by all adapters and queries; every method opens transactions or cursors on it,
  // so one instance of this class serves one database.
  private final RoomDatabase __db;

  // INSERT OR REPLACE adapter: when a new row conflicts with an existing row on a unique or
  // primary key, SQLite deletes the old row and inserts the new one instead of failing.
  private final EntityInsertionAdapter<TGroupChatMessage> __insertionAdapterOfTGroupChatMessage;

  // Deletes by message_id_key only; the other fields of the passed entity are ignored.
  private final EntityDeletionOrUpdateAdapter<TGroupChatMessage> __deletionAdapterOfTGroupChatMessage;

  // UPDATE OR ABORT adapter: a constraint violation aborts the statement with an exception instead
  // of replacing or ignoring rows.
  private final EntityDeletionOrUpdateAdapter<TGroupChatMessage> __updateAdapterOfTGroupChatMessage;

  public TGroupChatMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTGroupChatMessage = new EntityInsertionAdapter<TGroupChatMessage>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes: column N in this list receives placeholder
        // N in bind, so adding or reordering a column means changing both this list and every bind
        // index below.
        return "INSERT OR REPLACE INTO `TGroupChatMessage` (`size`,`size_str`,`file_class`,`file_class_type`,`send_state`,`is_read`,`webrtc_state`,`adapterViewType`,`isSelf`,`isGroup`,`headPortraitPath`,`group_id`,`message_id_key`,`contact_id`,`msg_id`,`text`,`timestamp`,`file_id`,`file_id_key`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TGroupChatMessage value) {
        // Binds all nineteen values in the same order as the column list. Primitive fields go
        // through bindLong, and nullable String fields are bound as SQL NULL when null, because
        // bindString does not take null.
        stmt.bindLong(1, value.size);
        if (value.size_str == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.size_str);
        }
        stmt.bindLong(3, value.file_class);
        if (value.file_class_type == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.file_class_type);
        }
        stmt.bindLong(5, value.send_state);
        final int _tmp;
        // Booleans are stored as integers 1 or 0; the readers below turn any nonzero value back
        // into true, so a stored 2 also reads as true.
        _tmp = value.is_read ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.webrtc_state);
        stmt.bindLong(8, value.adapterViewType);
        final int _tmp_1;
        _tmp_1 = value.isSelf ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isGroup ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        if (value.headPortraitPath == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.headPortraitPath);
        }
        // group_id is bound as a long; queryGroupChatMessage later treats the value 0 as matching
        // every group, so 0 here has a special meaning for that query.
        stmt.bindLong(12, value.group_id);
        // message_id_key is the key that both the delete and update statements match on. A null
        // key is stored as NULL here, and such a row cannot later be found by queryById, delete or
        // update, since `= NULL` never matches in SQL.
        if (value.getMessage_id_key() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMessage_id_key());
        }
        stmt.bindLong(14, value.getContact_id());
        if (value.getMsg_id() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMsg_id());
        }
        if (value.getText() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getText());
        }
        // timestamp orders the results of queryLastReceiveMsgId and queryGroupMessage, and is
        // matched exactly by queryByIdAndTimestamp.
        stmt.bindLong(17, value.getTimestamp());
        stmt.bindLong(18, value.getFile_id());
        if (value.getFile_id_key() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getFile_id_key());
        }
      }
    };
    // Adapter for DELETE by key. A single compiled statement is rebound once per entity when
    // handleMultiple runs over many messages.
    this.__deletionAdapterOfTGroupChatMessage = new EntityDeletionOrUpdateAdapter<TGroupChatMessage>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TGroupChatMessage` WHERE `message_id_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TGroupChatMessage value) {
        // A null key binds NULL, and `message_id_key = NULL` is never true in SQL, so deleting an
        // entity with a null key removes no row and raises no error.
        if (value.getMessage_id_key() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessage_id_key());
        }
      }
    };
    this.__updateAdapterOfTGroupChatMessage = new EntityDeletionOrUpdateAdapter<TGroupChatMessage>(__db) {
      @Override
      public String createQuery() {
        // Twenty placeholders: the first nineteen set every column in the same order as the
        // insert, and the twentieth is the WHERE key. An update whose key matches no row changes
        // nothing and does not throw.
        return "UPDATE OR ABORT `TGroupChatMessage` SET `size` = ?,`size_str` = ?,`file_class` = ?,`file_class_type` = ?,`send_state` = ?,`is_read` = ?,`webrtc_state` = ?,`adapterViewType` = ?,`isSelf` = ?,`isGroup` = ?,`headPortraitPath` = ?,`group_id` = ?,`message_id_key` = ?,`contact_id` = ?,`msg_id` = ?,`text` = ?,`timestamp` = ?,`file_id` = ?,`file_id_key` = ? WHERE `message_id_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TGroupChatMessage value) {
        // Indexes 1 to 19 repeat the insert binding exactly, so any column change must be made in
        // both bind methods as well as in both SQL strings.
        stmt.bindLong(1, value.size);
        if (value.size_str == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.size_str);
        }
        stmt.bindLong(3, value.file_class);
        if (value.file_class_type == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.file_class_type);
        }
        stmt.bindLong(5, value.send_state);
        final int _tmp;
        _tmp = value.is_read ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.webrtc_state);
        stmt.bindLong(8, value.adapterViewType);
        final int _tmp_1;
        _tmp_1 = value.isSelf ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isGroup ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        if (value.headPortraitPath == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.headPortraitPath);
        }
        stmt.bindLong(12, value.group_id);
        // message_id_key is written into the SET clause and also used in WHERE with the same
        // value, so the key cannot be changed through update: an entity whose key was edited in
        // memory targets the row with the new key, not the old one.
        if (value.getMessage_id_key() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMessage_id_key());
        }
        stmt.bindLong(14, value.getContact_id());
        if (value.getMsg_id() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMsg_id());
        }
        if (value.getText() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getText());
        }
        stmt.bindLong(17, value.getTimestamp());
        stmt.bindLong(18, value.getFile_id());
        if (value.getFile_id_key() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getFile_id_key());
        }
        // Placeholder 20 is the WHERE key; it takes the same null handling as index 13, so an
        // entity with a null key updates nothing.
        if (value.getMessage_id_key() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getMessage_id_key());
        }
      }
    };
  }

  // Inserts or replaces one message and returns the SQLite row id from insertAndReturnId. The work
  // sits in a transaction so that a thrown exception reaches endTransaction without
  // setTransactionSuccessful, which rolls the change back.
  @Override
  public long insert(final TGroupChatMessage message) {
    // Room throws here if the call is made from inside a coroutine-based (suspending) transaction,
    // where this blocking transaction style would not mix correctly.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfTGroupChatMessage.insertAndReturnId(message);
      // Must come after the insert and before endTransaction in finally; if the insert throws,
      // this line is skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every given message in one transaction, so either all matching rows go or, if any
  // statement throws, none do. An empty array runs no statement and commits an empty transaction.
  @Override
  public void delete(final TGroupChatMessage... messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTGroupChatMessage.handleMultiple(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same as the array overload but takes a List; handleMultiple iterates it in order and rebinds
  // one statement for each element.
  @Override
  public void delete(final List<TGroupChatMessage> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTGroupChatMessage.handleMultiple(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates each message by its message_id_key inside one transaction. The count of changed rows
  // from handleMultiple is not returned, so the caller cannot tell whether a given message matched
  // any row.
  @Override
  public void update(final TGroupChatMessage... messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTGroupChatMessage.handleMultiple(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Loads every row in the table into memory on the calling thread. With no ORDER BY, the row
  // order is whatever SQLite returns and should not be relied on.
  @Override
  public List<TGroupChatMessage> queryAll() {
    final String _sql = "SELECT * FROM TGroupChatMessage";
    // Acquires a pooled statement with zero arguments; it must be released exactly once, which the
    // finally block below does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument asks DBUtil not to copy the cursor into memory, so rows are read directly
    // from the SQLite cursor while it stays open.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and reused for every row;
      // getColumnIndexOrThrow throws if the table lacks a column, for example after a schema
      // change that dropped it.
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
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfMessageIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id_key");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id_key");
      // getCount sizes the list up front so it does not grow while rows are added; for an empty
      // table the list starts and stays empty.
      final List<TGroupChatMessage> _result = new ArrayList<TGroupChatMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TGroupChatMessage _item;
        _item = new TGroupChatMessage();
        _item.size = _cursor.getInt(_cursorIndexOfSize);
        _item.size_str = _cursor.getString(_cursorIndexOfSizeStr);
        // file_class is read as a short and narrowed to byte, so only the low eight bits survive:
        // a stored 300 reads back as 44 (300 minus 256), and a stored 200 reads back as -56.
        _item.file_class = (byte)(_cursor.getShort(_cursorIndexOfFileClass));
        _item.file_class_type = _cursor.getString(_cursorIndexOfFileClassType);
        _item.send_state = _cursor.getInt(_cursorIndexOfSendState);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        // Any nonzero integer becomes true, matching the 1/0 encoding used by the bind methods.
        _item.is_read = _tmp != 0;
        _item.webrtc_state = _cursor.getInt(_cursorIndexOfWebrtcState);
        _item.adapterViewType = _cursor.getInt(_cursorIndexOfAdapterViewType);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelf);
        _item.isSelf = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsGroup);
        _item.isGroup = _tmp_2 != 0;
        _item.headPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
        _item.group_id = _cursor.getLong(_cursorIndexOfGroupId);
        final String _tmpMessage_id_key;
        // Fields after group_id are set through setters rather than direct field access, mirroring
        // the getters used when binding.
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
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs whether or not mapping threw: the cursor is closed first, then the statement is
      // returned to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the msg_id of the group's newest message that has a non-empty msg_id, or null when the
  // group has none. Rows whose msg_id is NULL are also skipped, because `NULL != ''` is not true
  // in SQL. If two rows share the newest timestamp, SQLite picks one of them.
  @Override
  public String queryLastReceiveMsgId(final long groupId) {
    final String _sql = "SELECT msg_id FROM TGroupChatMessage WHERE group_id=? AND msg_id!='' ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds groupId to the single placeholder; the index counter starts at 1 because SQLite
    // placeholders are 1-based.
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is msg_id, the only selected column, so no name lookup is needed.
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

  // Returns the newest page*10 messages of one group, sorted oldest first. The inner query takes
  // the newest rows by timestamp descending, and the outer query flips them to ascending. For
  // example page 2 gives LIMIT 20: the 20 newest rows, returned oldest to newest. Page 0 gives
  // LIMIT 0 and an empty list; in SQLite a negative LIMIT means no limit, so a negative page
  // returns the whole group.
  @Override
  public Flowable<List<TGroupChatMessage>> queryGroupMessage(final long groupId, final int page) {
    final String _sql = "select * from (SELECT * FROM TGroupChatMessage WHERE group_id=? ORDER BY timestamp desc LIMIT (?*10)) order by timestamp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Both arguments are bound once here, before the Flowable is built; each later re-run reuses
    // these values, so a different group or page needs a new call.
    _statement.bindLong(_argIndex, groupId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, page);
    // RxRoom watches the TGroupChatMessage table and calls the Callable again after each committed
    // change to it, emitting a fresh list each time. The false flag means the query is not wrapped
    // in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"TGroupChatMessage"}, new Callable<List<TGroupChatMessage>>() {
      @Override
      public List<TGroupChatMessage> call() throws Exception {
        // Runs on whatever thread Rx schedules, not the caller's, which is why there is no
        // assertNotSuspendingTransaction check here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfMessageIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id_key");
          final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
          final int _cursorIndexOfFileIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id_key");
          // Each emission builds new TGroupChatMessage objects, so a list emitted earlier is not
          // changed by later emissions.
          final List<TGroupChatMessage> _result = new ArrayList<TGroupChatMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TGroupChatMessage _item;
            _item = new TGroupChatMessage();
            _item.size = _cursor.getInt(_cursorIndexOfSize);
            _item.size_str = _cursor.getString(_cursorIndexOfSizeStr);
            _item.file_class = (byte)(_cursor.getShort(_cursorIndexOfFileClass));
            _item.file_class_type = _cursor.getString(_cursorIndexOfFileClassType);
            _item.send_state = _cursor.getInt(_cursorIndexOfSendState);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRead);
            _item.is_read = _tmp != 0;
            _item.webrtc_state = _cursor.getInt(_cursorIndexOfWebrtcState);
            _item.adapterViewType = _cursor.getInt(_cursorIndexOfAdapterViewType);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelf);
            _item.isSelf = _tmp_1 != 0;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsGroup);
            _item.isGroup = _tmp_2 != 0;
            _item.headPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
            _item.group_id = _cursor.getLong(_cursorIndexOfGroupId);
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
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is returned only when the Callable object itself is finalized by the
      // garbage collector, since the Flowable may run it any number of times.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Looks up a single message by message_id_key and returns null when no row matches. A null
  // argument binds NULL, which matches no row, so it also yields null.
  @Override
  public TGroupChatMessage queryById(final String messageIdKey) {
    final String _sql = "SELECT * FROM TGroupChatMessage WHERE message_id_key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageIdKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageIdKey);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor holds at most the matching rows; all nineteen column indexes are resolved even
    // though at most one row is read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfMessageIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id_key");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id_key");
      final TGroupChatMessage _result;
      // Only the first row is mapped; if several rows share the key, the others are ignored. An
      // empty cursor leaves the result null.
      if(_cursor.moveToFirst()) {
        _result = new TGroupChatMessage();
        _result.size = _cursor.getInt(_cursorIndexOfSize);
        _result.size_str = _cursor.getString(_cursorIndexOfSizeStr);
        _result.file_class = (byte)(_cursor.getShort(_cursorIndexOfFileClass));
        _result.file_class_type = _cursor.getString(_cursorIndexOfFileClassType);
        _result.send_state = _cursor.getInt(_cursorIndexOfSendState);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _result.is_read = _tmp != 0;
        _result.webrtc_state = _cursor.getInt(_cursorIndexOfWebrtcState);
        _result.adapterViewType = _cursor.getInt(_cursorIndexOfAdapterViewType);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelf);
        _result.isSelf = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsGroup);
        _result.isGroup = _tmp_2 != 0;
        _result.headPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
        _result.group_id = _cursor.getLong(_cursorIndexOfGroupId);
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
      } else {
        // The null result is returned to the caller, so callers must check for it before using the
        // message.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds a message by its msg_id column and returns the first match or null. With no ORDER BY,
  // when several rows share a msg_id which one comes first is up to SQLite.
  @Override
  public TGroupChatMessage queryBySocketMsgId(final String msgId) {
    final String _sql = "SELECT * FROM TGroupChatMessage WHERE msg_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null msgId binds NULL, and `msg_id = NULL` never matches, so the method returns null
    // rather than rows whose msg_id is NULL.
    if (msgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfMessageIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id_key");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id_key");
      final TGroupChatMessage _result;
      // Maps the first row only, using the same column handling as queryById, including the byte
      // narrowing of file_class.
      if(_cursor.moveToFirst()) {
        _result = new TGroupChatMessage();
        _result.size = _cursor.getInt(_cursorIndexOfSize);
        _result.size_str = _cursor.getString(_cursorIndexOfSizeStr);
        _result.file_class = (byte)(_cursor.getShort(_cursorIndexOfFileClass));
        _result.file_class_type = _cursor.getString(_cursorIndexOfFileClassType);
        _result.send_state = _cursor.getInt(_cursorIndexOfSendState);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _result.is_read = _tmp != 0;
        _result.webrtc_state = _cursor.getInt(_cursorIndexOfWebrtcState);
        _result.adapterViewType = _cursor.getInt(_cursorIndexOfAdapterViewType);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelf);
        _result.isSelf = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsGroup);
        _result.isGroup = _tmp_2 != 0;
        _result.headPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
        _result.group_id = _cursor.getLong(_cursorIndexOfGroupId);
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
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the rows of one group together with every row whose group_id is 0, in SQLite's
  // unspecified order. For example gId 5 returns rows with group_id 5 and group_id 0, while gId 0
  // returns only the group_id 0 rows, each once.
  @Override
  public List<TGroupChatMessage> queryGroupChatMessage(final long gId) {
    // The OR clause makes group_id 0 rows appear in the result for every group id passed in.
    final String _sql = "SELECT * FROM TGroupChatMessage WHERE group_id=? OR group_id =0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, gId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfMessageIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id_key");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id_key");
      // Builds a new list of all matching rows on the calling thread; an empty result gives an
      // empty list, never null.
      final List<TGroupChatMessage> _result = new ArrayList<TGroupChatMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TGroupChatMessage _item;
        _item = new TGroupChatMessage();
        _item.size = _cursor.getInt(_cursorIndexOfSize);
        _item.size_str = _cursor.getString(_cursorIndexOfSizeStr);
        _item.file_class = (byte)(_cursor.getShort(_cursorIndexOfFileClass));
        _item.file_class_type = _cursor.getString(_cursorIndexOfFileClassType);
        _item.send_state = _cursor.getInt(_cursorIndexOfSendState);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _item.is_read = _tmp != 0;
        _item.webrtc_state = _cursor.getInt(_cursorIndexOfWebrtcState);
        _item.adapterViewType = _cursor.getInt(_cursorIndexOfAdapterViewType);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelf);
        _item.isSelf = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsGroup);
        _item.isGroup = _tmp_2 != 0;
        _item.headPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
        _item.group_id = _cursor.getLong(_cursorIndexOfGroupId);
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
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds the message that matches both contact_id and timestamp exactly, or returns null. LIMIT 1
  // makes SQLite stop after the first match, and which row that is among duplicates is
  // unspecified.
  @Override
  public TGroupChatMessage queryByIdAndTimestamp(final long uId, final long timestamp) {
    final String _sql = "SELECT * FROM TGroupChatMessage WHERE contact_id=? AND timestamp=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // uId fills the contact_id placeholder and timestamp fills the second one; their order must
    // match the order of the placeholders in the SQL.
    _statement.bindLong(_argIndex, uId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfMessageIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id_key");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id_key");
      final TGroupChatMessage _result;
      // moveToFirst is false when nothing matched, so the result stays null; otherwise the row is
      // mapped exactly as in the other single-row lookups.
      if(_cursor.moveToFirst()) {
        _result = new TGroupChatMessage();
        _result.size = _cursor.getInt(_cursorIndexOfSize);
        _result.size_str = _cursor.getString(_cursorIndexOfSizeStr);
        _result.file_class = (byte)(_cursor.getShort(_cursorIndexOfFileClass));
        _result.file_class_type = _cursor.getString(_cursorIndexOfFileClassType);
        _result.send_state = _cursor.getInt(_cursorIndexOfSendState);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _result.is_read = _tmp != 0;
        _result.webrtc_state = _cursor.getInt(_cursorIndexOfWebrtcState);
        _result.adapterViewType = _cursor.getInt(_cursorIndexOfAdapterViewType);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelf);
        _result.isSelf = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsGroup);
        _result.isGroup = _tmp_2 != 0;
        _result.headPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
        _result.group_id = _cursor.getLong(_cursorIndexOfGroupId);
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
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and releases the statement even if mapping throws, so the pooled query
      // is not left in use.
      _cursor.close();
      _statement.release();
    }
  }
}
