/*
 * Stores and reads TMessageItem rows in the TMessageItem table of a Room database, matching rows
 * on the id and id_type pair throughout. The constructor builds three statement adapters that map
 * an item's nine fields to SQL parameters by position, and insert, delete and update each run one
 * adapter inside its own transaction. Reads go through DBUtil.query and copy each cursor row,
 * column by column, into a new TMessageItem. query wraps this in a Flowable that re-runs when the
 * table changes, while the other two reads run once on the calling thread and release their
 * statement afterward.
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

import com.fenvetro.databasemodule.room.entity.TMessageItem;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TMessageListDao_Impl implements TMessageListDao {
  // Database shared by all three adapters and every query; each method opens its transactions and
  // cursors on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TMessageItem> __insertionAdapterOfTMessageItem;

  private final EntityDeletionOrUpdateAdapter<TMessageItem> __deletionAdapterOfTMessageItem;

  private final EntityDeletionOrUpdateAdapter<TMessageItem> __updateAdapterOfTMessageItem;

  public TMessageListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter: OR REPLACE means an insert that hits a uniqueness conflict replaces the
    // existing row instead of failing.
    this.__insertionAdapterOfTMessageItem = new EntityInsertionAdapter<TMessageItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `TMessageItem` (`img_path`,`id`,`id_type`,`title`,`sendState`,`msg_view_type`,`messageContent`,`unReadCount`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TMessageItem value) {
        // Parameter positions follow the column list in the SQL: 1 img_path, 2 id, 3 id_type, 4
        // title, 5 sendState, 6 msg_view_type, 7 messageContent, 8 unReadCount, 9 timestamp; the
        // three text fields bind NULL when unset, and the numeric ones are bound directly with
        // bindLong.
        if (value.img_path == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.img_path);
        }
        stmt.bindLong(2, value.id);
        // id_type is a byte widened to long here, so a value of 3 is stored as the integer 3.
        stmt.bindLong(3, value.id_type);
        if (value.title == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.title);
        }
        stmt.bindLong(5, value.sendState);
        stmt.bindLong(6, value.msg_view_type);
        if (value.getMessageContent() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMessageContent());
        }
        stmt.bindLong(8, value.getUnReadCount());
        stmt.bindLong(9, value.getTimestamp());
      }
    };
    // Delete adapter: the row is identified only by the id and id_type pair, so the item's other
    // fields are ignored.
    this.__deletionAdapterOfTMessageItem = new EntityDeletionOrUpdateAdapter<TMessageItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TMessageItem` WHERE `id` = ? AND `id_type` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TMessageItem value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.id_type);
      }
    };
    // UPDATE OR ABORT rewrites all nine columns of the row matched by the item's id and id_type; a
    // constraint conflict aborts the statement instead of replacing anything.
    this.__updateAdapterOfTMessageItem = new EntityDeletionOrUpdateAdapter<TMessageItem>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `TMessageItem` SET `img_path` = ?,`id` = ?,`id_type` = ?,`title` = ?,`sendState` = ?,`msg_view_type` = ?,`messageContent` = ?,`unReadCount` = ?,`timestamp` = ? WHERE `id` = ? AND `id_type` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TMessageItem value) {
        if (value.img_path == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.img_path);
        }
        stmt.bindLong(2, value.id);
        stmt.bindLong(3, value.id_type);
        if (value.title == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.title);
        }
        stmt.bindLong(5, value.sendState);
        stmt.bindLong(6, value.msg_view_type);
        if (value.getMessageContent() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMessageContent());
        }
        stmt.bindLong(8, value.getUnReadCount());
        stmt.bindLong(9, value.getTimestamp());
        // Parameters 10 and 11 feed the WHERE clause; they repeat the values bound at 2 and 3, so
        // the key columns are rewritten with the same values and the row keeps its identity.
        stmt.bindLong(10, value.id);
        stmt.bindLong(11, value.id_type);
      }
    };
  }

  @Override
  public void insert(TMessageItem tMessageItem) {
    // Room's guard against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // setTransactionSuccessful is reached only if the adapter does not throw; endTransaction in
    // finally then commits, or rolls back after an exception.
    try {
      __insertionAdapterOfTMessageItem.insert(tMessageItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TMessageItem tMessageItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE; an item that matches no row changes nothing and raises no error.
      __deletionAdapterOfTMessageItem.handle(tMessageItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(TMessageItem tMessageItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An item whose id and id_type match no row updates nothing and raises no error.
      __updateAdapterOfTMessageItem.handle(tMessageItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<TMessageItem>> query() {
    // Newest first: the row with the largest timestamp heads the list.
    final String _sql = "SELECT * FROM TMessageItem ORDER By timestamp DESC";
    // The statement is acquired once and reused for every re-run of the Flowable; it is released
    // only in the callable's finalize, not after each call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room re-runs the callable whenever the TMessageItem table is invalidated and emits a fresh
    // list each time; false means the read is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"TMessageItem"}, new Callable<List<TMessageItem>>() {
      @Override
      public List<TMessageItem> call() throws Exception {
        // Each run opens a new cursor and closes it in finally, so a failure while mapping a row
        // still frees the cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name on each run, so the mapping does not depend on
          // the order SELECT * returns columns; a missing column throws.
          final int _cursorIndexOfImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "img_path");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "id_type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "sendState");
          final int _cursorIndexOfMsgViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_view_type");
          final int _cursorIndexOfMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "messageContent");
          final int _cursorIndexOfUnReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unReadCount");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          // Sized to the row count; an empty table yields an empty list, never null.
          final List<TMessageItem> _result = new ArrayList<TMessageItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TMessageItem _item;
            final String _tmpImg_path;
            _tmpImg_path = _cursor.getString(_cursorIndexOfImgPath);
            _item = new TMessageItem();
            _item.img_path = _tmpImg_path;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.id = _tmpId;
            final byte _tmpId_type;
            // The column is read as a short and narrowed to byte, so a stored value outside
            // -128..127 wraps, e.g. 200 becomes -56.
            _tmpId_type = (byte) _cursor.getShort(_cursorIndexOfIdType);
            _item.id_type = _tmpId_type;
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.title = _tmpTitle;
            final int _tmpSendState;
            _tmpSendState = _cursor.getInt(_cursorIndexOfSendState);
            _item.sendState = _tmpSendState;
            final int _tmpMsg_view_type;
            _tmpMsg_view_type = _cursor.getInt(_cursorIndexOfMsgViewType);
            _item.msg_view_type = _tmpMsg_view_type;
            final String _tmpMessageContent;
            _tmpMessageContent = _cursor.getString(_cursorIndexOfMessageContent);
            // messageContent, unReadCount and timestamp go through setters while the other fields
            // are assigned directly, mirroring how bind reads them.
            _item.setMessageContent(_tmpMessageContent);
            final int _tmpUnReadCount;
            _tmpUnReadCount = _cursor.getInt(_cursorIndexOfUnReadCount);
            _item.setUnReadCount(_tmpUnReadCount);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the reused statement to Room's pool once the callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public TMessageItem queryMessageItemByIdAndContactType(byte contactType, long Id) {
    final String _sql = "SELECT * FROM TMessageItem WHERE id=? AND id_type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Id fills the first placeholder (id) and contactType the second (id_type), the reverse of
    // their order in the method signature.
    _statement.bindLong(_argIndex, Id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, contactType);
    // Runs on the calling thread, so the caller must not be on a thread where blocking database
    // access is disallowed.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "img_path");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "id_type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "sendState");
      final int _cursorIndexOfMsgViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_view_type");
      final int _cursorIndexOfMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "messageContent");
      final int _cursorIndexOfUnReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unReadCount");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final TMessageItem _result;
      // Only the first row is read; if nothing matches, the method returns null rather than an
      // empty item.
      if (_cursor.moveToFirst()) {
        final TMessageItem _item;
        final String _tmpImg_path;
        _tmpImg_path = _cursor.getString(_cursorIndexOfImgPath);
        _item = new TMessageItem();
        _item.img_path = _tmpImg_path;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        final byte _tmpId_type;
        _tmpId_type = (byte) _cursor.getShort(_cursorIndexOfIdType);
        _item.id_type = _tmpId_type;
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.title = _tmpTitle;
        final int _tmpSendState;
        _tmpSendState = _cursor.getInt(_cursorIndexOfSendState);
        _item.sendState = _tmpSendState;
        final int _tmpMsg_view_type;
        _tmpMsg_view_type = _cursor.getInt(_cursorIndexOfMsgViewType);
        _item.msg_view_type = _tmpMsg_view_type;
        final String _tmpMessageContent;
        _tmpMessageContent = _cursor.getString(_cursorIndexOfMessageContent);
        _item.setMessageContent(_tmpMessageContent);
        final int _tmpUnReadCount;
        _tmpUnReadCount = _cursor.getInt(_cursorIndexOfUnReadCount);
        _item.setUnReadCount(_tmpUnReadCount);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Unlike the Flowable query, this one-shot read releases the statement right after closing
      // the cursor.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TMessageItem> queryMessageItemByContactType(byte contactType) {
    // There is no ORDER BY, so at most ten rows come back and which ten is left to SQLite.
    final String _sql = "SELECT * FROM TMessageItem WHERE id_type=? LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contactType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "img_path");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "id_type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "sendState");
      final int _cursorIndexOfMsgViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_view_type");
      final int _cursorIndexOfMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "messageContent");
      final int _cursorIndexOfUnReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unReadCount");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      // A contact type with no rows yields an empty list, not null.
      final List<TMessageItem> _result = new ArrayList<TMessageItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TMessageItem _item;
        final String _tmpImg_path;
        _tmpImg_path = _cursor.getString(_cursorIndexOfImgPath);
        _item = new TMessageItem();
        _item.img_path = _tmpImg_path;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        final byte _tmpId_type;
        _tmpId_type = (byte) _cursor.getShort(_cursorIndexOfIdType);
        _item.id_type = _tmpId_type;
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.title = _tmpTitle;
        final int _tmpSendState;
        _tmpSendState = _cursor.getInt(_cursorIndexOfSendState);
        _item.sendState = _tmpSendState;
        final int _tmpMsg_view_type;
        _tmpMsg_view_type = _cursor.getInt(_cursorIndexOfMsgViewType);
        _item.msg_view_type = _tmpMsg_view_type;
        final String _tmpMessageContent;
        _tmpMessageContent = _cursor.getString(_cursorIndexOfMessageContent);
        _item.setMessageContent(_tmpMessageContent);
        final int _tmpUnReadCount;
        _tmpUnReadCount = _cursor.getInt(_cursorIndexOfUnReadCount);
        _item.setUnReadCount(_tmpUnReadCount);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
