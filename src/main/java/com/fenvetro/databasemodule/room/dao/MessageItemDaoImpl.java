/*
 * Stores and reads TMessageItem rows through a RoomDatabase handed to the constructor. The
 * constructor builds three entity adapters and three shared statements, and the write methods
 * borrow them inside a transaction that commits only when setTransactionSuccessful is reached, so
 * an exception rolls the whole call back, list included. Reads either run at once on the calling
 * thread or are wrapped in RxJava Flowable, Single or Completable values that do nothing until
 * subscribed. Rows are addressed by the pair id and id_type in the adapters, the single-row
 * lookups, the targeted delete and the title update; deleteByType is the one statement that does
 * not match on that pair.
 */
package com.fenvetro.databasemodule.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvetro.databasemodule.room.entity.TMessageItem;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Besides the database, the only state is the six reusable statement holders built in the
 * constructor; every method borrows from them, so a new instance builds all six again.
 */
public final class MessageItemDaoImpl implements MessageItemDao {
  /**
   * Database that every adapter, shared statement and query runs against; it also supplies the
   * begin, mark-successful and end transaction calls used by every write.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole rows with INSERT OR REPLACE, so an item that collides with an existing row's key
   * replaces that row instead of failing; insert and insertAll both go through it.
   */
  private final EntityInsertionAdapter<TMessageItem> __insertionAdapterOfTMessageItem;

  /**
   * Deletes by id and id_type only, ignoring every other field of the passed item; both delete
   * overloads and deleteAll use it.
   */
  private final EntityDeletionOrUpdateAdapter<TMessageItem> __deletionAdapterOfTMessageItem;

  /**
   * Rewrites all eleven columns of the row matched by the item's id and id_type; both update
   * overloads and updateAll use it.
   */
  private final EntityDeletionOrUpdateAdapter<TMessageItem> __updateAdapterOfTMessageItem;

  /**
   * Each shared statement is compiled from createQuery and handed out by acquire; every acquire
   * below is paired with a release in a finally block so the statement is handed back even when
   * execution throws.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTitle;

  /**
   * Only creates the holders; none of the SQL below is compiled or run until an adapter or
   * statement is first acquired.
   */
  public MessageItemDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTMessageItem = new EntityInsertionAdapter<TMessageItem>(__db) {
      @Override
      public String createQuery() {
        // Eleven placeholders in the same order as the column list, so bind must fill positions 1
        // to 11 in exactly this order; position 8, for example, is messageContent.
        return "INSERT OR REPLACE INTO `TMessageItem` (`img_path`,`id`,`id_type`,`group_contact_id`,`title`,`sendState`,`msg_view_type`,`messageContent`,`unReadCount`,`timestamp`,`msg_id_key`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TMessageItem value) {
        // bindString does not accept null, so each nullable String column is bound as SQL NULL
        // instead; the numeric columns are bound directly.
        if (value.img_path == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.img_path);
        }
        stmt.bindLong(2, value.id);
        // The byte is widened to long for binding; every read path narrows this column back to a
        // byte.
        stmt.bindLong(3, value.id_type);
        stmt.bindLong(4, value.group_contact_id);
        if (value.title == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.title);
        }
        stmt.bindLong(6, value.sendState);
        stmt.bindLong(7, value.msg_view_type);
        if (value.getMessageContent() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMessageContent());
        }
        stmt.bindLong(9, value.getUnReadCount());
        stmt.bindLong(10, value.getTimestamp());
        if (value.msg_id_key == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.msg_id_key);
        }
      }
    };
    this.__deletionAdapterOfTMessageItem = new EntityDeletionOrUpdateAdapter<TMessageItem>(__db) {
      @Override
      public String createQuery() {
        // Matching only on id and id_type means two items with the same key but different content
        // delete the same row; a key with no row deletes nothing and raises no error.
        return "DELETE FROM `TMessageItem` WHERE `id` = ? AND `id_type` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TMessageItem value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.id_type);
      }
    };
    this.__updateAdapterOfTMessageItem = new EntityDeletionOrUpdateAdapter<TMessageItem>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw, and because the calling method never reaches
        // setTransactionSuccessful, the surrounding transaction rolls back.
        return "UPDATE OR ABORT `TMessageItem` SET `img_path` = ?,`id` = ?,`id_type` = ?,`group_contact_id` = ?,`title` = ?,`sendState` = ?,`msg_view_type` = ?,`messageContent` = ?,`unReadCount` = ?,`timestamp` = ?,`msg_id_key` = ? WHERE `id` = ? AND `id_type` = ?";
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
        stmt.bindLong(4, value.group_contact_id);
        if (value.title == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.title);
        }
        stmt.bindLong(6, value.sendState);
        stmt.bindLong(7, value.msg_view_type);
        if (value.getMessageContent() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMessageContent());
        }
        stmt.bindLong(9, value.getUnReadCount());
        stmt.bindLong(10, value.getTimestamp());
        if (value.msg_id_key == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.msg_id_key);
        }
        // Positions 12 and 13 repeat the item's own id and id_type for the WHERE clause, the same
        // values just written into SET, so an update cannot move a row to a different key; if no
        // stored row has that key, nothing changes.
        stmt.bindLong(12, value.id);
        stmt.bindLong(13, value.id_type);
      }
    };
    this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of the given id_type plus every row whose id is 0, whatever its type:
        // with type 2, rows (id 5, type 2) and (id 0, type 1) both go, while (id 5, type 1) stays.
        return "DELETE FROM TMessageItem WHERE id=0 OR id_type=?";
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM TMessageItem WHERE id=? AND id_type=?";
      }
    };
    this.__preparedStmtOfUpdateTitle = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only the title column; the placeholders are title, id and id_type, in that
        // order.
        return "UPDATE TMessageItem SET title=? WHERE id=? AND id_type=?";
      }
    };
  }

  /**
   * Checks it is not inside a suspending transaction, then runs the insert in its own transaction
   * so that a failed write leaves the table untouched.
   */
  @Override
  public void insert(TMessageItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTMessageItem.insert(item);
      // Marking success only after the write returns means an exception skips this line, and
      // endTransaction in finally then rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list goes in one transaction: if any row throws, none of the list is kept. An empty
   * list opens and commits a transaction that writes nothing.
   */
  @Override
  public void insert(List<TMessageItem> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTMessageItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose key equals the item's id and id_type; a key with no row is no error.
   */
  @Override
  public void delete(TMessageItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTMessageItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All deletions share one transaction, so either every matching row is removed or, on an
   * exception, none is.
   */
  @Override
  public void delete(List<TMessageItem> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTMessageItem.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the stored row that has this item's key with the item's current field values; the
   * call does nothing if no such row exists.
   */
  @Override
  public void update(TMessageItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTMessageItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Applies every update in one transaction, so an ABORT on any item undoes the ones already
   * applied.
   */
  @Override
  public void update(List<TMessageItem> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTMessageItem.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs on the calling thread. The type is bound before the transaction opens, and the release
   * shares the finally with endTransaction so the shared statement is handed back even if the
   * delete throws.
   */
  @Override
  public void deleteByType(byte type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByType.acquire();
    int _argIndex = 1;
    // Widening keeps the sign: a type of -1 is bound as -1, not 255.
    _stmt.bindLong(_argIndex, type);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByType.release(_stmt);
    }
  }

  /**
   * Nothing runs until the Completable is subscribed; the delete then runs on the subscribing
   * thread, and each further subscription runs it again. It completes normally whether or not a
   * row matched.
   */
  @Override
  public Completable deleteByIdAndType(final long id, final byte type) {
      return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, type);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          // Completable.fromCallable ignores the returned value, so null is all a Callable<Void>
          // can return here.
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    });
  }

  /**
   * The parameters arrive as type, id, title, but the statement binds title, id, type, matching
   * the placeholder order in its SQL. Like deleteByIdAndType, it runs only on subscription.
   */
  @Override
  public Completable updateTitle(final byte type, final long id, final String title) {
      return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTitle.acquire();
        int _argIndex = 1;
        // A null title is stored as SQL NULL, which clears the title column.
        if (title == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, title);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, type);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateTitle.release(_stmt);
        }
      }
    });
  }

  /**
   * Emits the whole table, newest timestamp first, on subscription and again each time RxRoom sees
   * the TMessageItem table invalidated by a write; every emission is a freshly read list.
   */
  @Override
  public Flowable<List<TMessageItem>> getAllItems() {
    final String _sql = "SELECT * FROM TMessageItem ORDER By timestamp DESC";
    // Acquired once and reused by every re-query of this Flowable, so it cannot be released after
    // each read; finalize below is where it is given back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"TMessageItem"}, new Callable<List<TMessageItem>>() {
      @Override
      public List<TMessageItem> call() throws Exception {
        // A new cursor is opened for each emission and closed in finally, even when a column
        // lookup throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow fails the stream with an exception if the result lacks one of
          // these columns, unlike the lenient converter used by query().
          final int _cursorIndexOfImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "img_path");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "id_type");
          final int _cursorIndexOfGroupContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_contact_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "sendState");
          final int _cursorIndexOfMsgViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_view_type");
          final int _cursorIndexOfMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "messageContent");
          final int _cursorIndexOfUnReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unReadCount");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfMsgIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_key");
          // getCount presizes the list; an empty table yields an empty list, never null.
          final List<TMessageItem> _result = new ArrayList<TMessageItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TMessageItem _item;
            _item = new TMessageItem();
            final String _tmpImg_path;
            _tmpImg_path = _cursor.getString(_cursorIndexOfImgPath);
            _item.img_path = _tmpImg_path;
            _item.id = _cursor.getLong(_cursorIndexOfId);
            final byte _tmpId_type;
            // Narrowing to byte wraps values outside -128 to 127, so a stored 200 comes back as
            // -56.
            _tmpId_type = (byte)_cursor.getShort(_cursorIndexOfIdType);
            _item.id_type = _tmpId_type;
            _item.group_contact_id = _cursor.getLong(_cursorIndexOfGroupContactId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.title = _tmpTitle;
            _item.sendState = _cursor.getInt(_cursorIndexOfSendState);
            _item.msg_view_type = _cursor.getInt(_cursorIndexOfMsgViewType);
            final String _tmpMessageContent;
            _tmpMessageContent = _cursor.getString(_cursorIndexOfMessageContent);
            _item.setMessageContent(_tmpMessageContent);
            _item.setUnReadCount(_cursor.getInt(_cursorIndexOfUnReadCount));
            _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
            final String _tmpMsg_id_key;
            _tmpMsg_id_key = _cursor.getString(_cursorIndexOfMsgIdKey);
            _item.msg_id_key = _tmpMsg_id_key;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Gives the statement back to RoomSQLiteQuery's pool once the Callable is garbage-collected,
      // the only release point for a query the Flowable keeps re-running.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs on the calling thread and takes type before id, although the SQL binds id first. It
   * returns null when no row has this id and id_type, otherwise the first matching row.
   */
  @Override
  public TMessageItem getItem(byte type, long id) {
    final String _sql = "SELECT * FROM TMessageItem WHERE id=? AND id_type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "img_path");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "id_type");
      final int _cursorIndexOfGroupContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_contact_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "sendState");
      final int _cursorIndexOfMsgViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_view_type");
      final int _cursorIndexOfMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "messageContent");
      final int _cursorIndexOfUnReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unReadCount");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfMsgIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_key");
      final TMessageItem _result;
      // moveToFirst returns false on an empty result, which is what selects the null branch.
      if(_cursor.moveToFirst()) {
        _result = new TMessageItem();
        final String _tmpImg_path;
        _tmpImg_path = _cursor.getString(_cursorIndexOfImgPath);
        _result.img_path = _tmpImg_path;
        _result.id = _cursor.getLong(_cursorIndexOfId);
        final byte _tmpId_type;
        _tmpId_type = (byte)_cursor.getShort(_cursorIndexOfIdType);
        _result.id_type = _tmpId_type;
        _result.group_contact_id = _cursor.getLong(_cursorIndexOfGroupContactId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.title = _tmpTitle;
        _result.sendState = _cursor.getInt(_cursorIndexOfSendState);
        _result.msg_view_type = _cursor.getInt(_cursorIndexOfMsgViewType);
        final String _tmpMessageContent;
        _tmpMessageContent = _cursor.getString(_cursorIndexOfMessageContent);
        _result.setMessageContent(_tmpMessageContent);
        _result.setUnReadCount(_cursor.getInt(_cursorIndexOfUnReadCount));
        _result.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        final String _tmpMsg_id_key;
        _tmpMsg_id_key = _cursor.getString(_cursorIndexOfMsgIdKey);
        _result.msg_id_key = _tmpMsg_id_key;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the Flowable and Single reads, this one-shot query releases its statement as soon
      // as the cursor is closed.
      _statement.release();
    }
  }

  /**
   * Returns at most ten rows of the given id_type; with no ORDER BY, which ten are chosen and
   * their order is left to SQLite.
   */
  @Override
  public List<TMessageItem> getItems(byte type) {
    final String _sql = "SELECT * FROM TMessageItem WHERE id_type=? LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "img_path");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "id_type");
      final int _cursorIndexOfGroupContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_contact_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "sendState");
      final int _cursorIndexOfMsgViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_view_type");
      final int _cursorIndexOfMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "messageContent");
      final int _cursorIndexOfUnReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unReadCount");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfMsgIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_key");
      final List<TMessageItem> _result = new ArrayList<TMessageItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TMessageItem _item;
        _item = new TMessageItem();
        final String _tmpImg_path;
        _tmpImg_path = _cursor.getString(_cursorIndexOfImgPath);
        _item.img_path = _tmpImg_path;
        _item.id = _cursor.getLong(_cursorIndexOfId);
        final byte _tmpId_type;
        _tmpId_type = (byte)_cursor.getShort(_cursorIndexOfIdType);
        _item.id_type = _tmpId_type;
        _item.group_contact_id = _cursor.getLong(_cursorIndexOfGroupContactId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.title = _tmpTitle;
        _item.sendState = _cursor.getInt(_cursorIndexOfSendState);
        _item.msg_view_type = _cursor.getInt(_cursorIndexOfMsgViewType);
        final String _tmpMessageContent;
        _tmpMessageContent = _cursor.getString(_cursorIndexOfMessageContent);
        _item.setMessageContent(_tmpMessageContent);
        _item.setUnReadCount(_cursor.getInt(_cursorIndexOfUnReadCount));
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        final String _tmpMsg_id_key;
        _tmpMsg_id_key = _cursor.getString(_cursorIndexOfMsgIdKey);
        _item.msg_id_key = _tmpMsg_id_key;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The type is bound when this method is called, but the query runs only on subscription. The
   * Single emits a list of up to ten rows, empty when the type has none.
   */
  @Override
  public Single<List<TMessageItem>> getItemsSingle(byte type) {
    final String _sql = "SELECT * FROM TMessageItem WHERE id_type=? LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    // The bound statement is reused by every subscription to this Single and is released only in
    // finalize below.
    return RxRoom.createSingle(new Callable<List<TMessageItem>>() {
      @Override
      public List<TMessageItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "img_path");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "id_type");
          final int _cursorIndexOfGroupContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_contact_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "sendState");
          final int _cursorIndexOfMsgViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_view_type");
          final int _cursorIndexOfMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "messageContent");
          final int _cursorIndexOfUnReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unReadCount");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfMsgIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id_key");
          final List<TMessageItem> _result = new ArrayList<TMessageItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TMessageItem _item;
            _item = new TMessageItem();
            final String _tmpImg_path;
            _tmpImg_path = _cursor.getString(_cursorIndexOfImgPath);
            _item.img_path = _tmpImg_path;
            _item.id = _cursor.getLong(_cursorIndexOfId);
            final byte _tmpId_type;
            _tmpId_type = (byte)_cursor.getShort(_cursorIndexOfIdType);
            _item.id_type = _tmpId_type;
            _item.group_contact_id = _cursor.getLong(_cursorIndexOfGroupContactId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.title = _tmpTitle;
            _item.sendState = _cursor.getInt(_cursorIndexOfSendState);
            _item.msg_view_type = _cursor.getInt(_cursorIndexOfMsgViewType);
            final String _tmpMessageContent;
            _tmpMessageContent = _cursor.getString(_cursorIndexOfMessageContent);
            _item.setMessageContent(_tmpMessageContent);
            _item.setUnReadCount(_cursor.getInt(_cursorIndexOfUnReadCount));
            _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
            final String _tmpMsg_id_key;
            _tmpMsg_id_key = _cursor.getString(_cursorIndexOfMsgIdKey);
            _item.msg_id_key = _tmpMsg_id_key;
            _result.add(_item);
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

  /**
   * Performs the same work as delete(List): one transaction, with rows matched on id and id_type.
   */
  @Override
  public void deleteAll(final List<TMessageItem> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTMessageItem.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Performs the same work as insert(List): replace-on-conflict inserts in a single transaction.
   */
  @Override
  public void insertAll(final List<TMessageItem> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTMessageItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Performs the same work as update(List): one transaction, rolled back if any item aborts.
   */
  @Override
  public void updateAll(final List<TMessageItem> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTMessageItem.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Uses the same SQL and re-emission as getAllItems, but builds each row with the lenient
   * converter, so a column missing from the result leaves that field at its default instead of
   * failing.
   */
  @Override
  public Flowable<List<TMessageItem>> query() {
    final String _sql = "SELECT * FROM TMessageItem ORDER By timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"TMessageItem"}, new Callable<List<TMessageItem>>() {
      @Override
      public List<TMessageItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<TMessageItem> _result = new ArrayList<TMessageItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTMessageItem(_cursor));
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

  /**
   * Returns up to ten rows of the type on the calling thread, with rows built by the lenient
   * converter; the choice and order of the ten are unspecified, as in getItems.
   */
  @Override
  public List<TMessageItem> queryMessageItemByContactType(final byte contactType) {
    final String _sql = "SELECT * FROM TMessageItem WHERE id_type=? LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contactType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<TMessageItem> _result = new ArrayList<TMessageItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTMessageItem(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row with this id and contact type, or null if none; same lookup as getItem
   * apart from the converter.
   */
  @Override
  public TMessageItem queryMessageItemByIdAndContactType(final byte contactType, final long id) {
    final String _sql = "SELECT * FROM TMessageItem WHERE id=? AND id_type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, contactType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TMessageItem _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTMessageItem(_cursor);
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
   * Maps the cursor's current row without moving the cursor. Column indexes are looked up again on
   * every call, so a list read pays eleven name lookups per row.
   */
  private TMessageItem __entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTMessageItem(Cursor cursor) {
    final TMessageItem _entity;
    final int _cursorIndexOfImgPath = CursorUtil.getColumnIndex(cursor, "img_path");
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfIdType = CursorUtil.getColumnIndex(cursor, "id_type");
    final int _cursorIndexOfGroupContactId = CursorUtil.getColumnIndex(cursor, "group_contact_id");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(cursor, "title");
    final int _cursorIndexOfSendState = CursorUtil.getColumnIndex(cursor, "sendState");
    final int _cursorIndexOfMsgViewType = CursorUtil.getColumnIndex(cursor, "msg_view_type");
    final int _cursorIndexOfMessageContent = CursorUtil.getColumnIndex(cursor, "messageContent");
    final int _cursorIndexOfUnReadCount = CursorUtil.getColumnIndex(cursor, "unReadCount");
    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndex(cursor, "timestamp");
    final int _cursorIndexOfMsgIdKey = CursorUtil.getColumnIndex(cursor, "msg_id_key");
    _entity = new TMessageItem();
    // CursorUtil.getColumnIndex returns -1 for a column the result lacks; reading that index would
    // throw, so the field keeps whatever the TMessageItem constructor set.
    if (_cursorIndexOfImgPath != -1) {
      _entity.img_path = cursor.getString(_cursorIndexOfImgPath);
    }
    if (_cursorIndexOfId != -1) {
      _entity.id = cursor.getLong(_cursorIndexOfId);
    }
    if (_cursorIndexOfIdType != -1) {
      // Narrowed to byte like the other reads, so values beyond 127 wrap to negative.
      _entity.id_type = (byte) cursor.getShort(_cursorIndexOfIdType);
    }
    if (_cursorIndexOfGroupContactId != -1) {
      _entity.group_contact_id = cursor.getLong(_cursorIndexOfGroupContactId);
    }
    if (_cursorIndexOfTitle != -1) {
      _entity.title = cursor.getString(_cursorIndexOfTitle);
    }
    if (_cursorIndexOfSendState != -1) {
      _entity.sendState = cursor.getInt(_cursorIndexOfSendState);
    }
    if (_cursorIndexOfMsgViewType != -1) {
      _entity.msg_view_type = cursor.getInt(_cursorIndexOfMsgViewType);
    }
    if (_cursorIndexOfMessageContent != -1) {
      _entity.setMessageContent(cursor.getString(_cursorIndexOfMessageContent));
    }
    if (_cursorIndexOfUnReadCount != -1) {
      _entity.setUnReadCount(cursor.getInt(_cursorIndexOfUnReadCount));
    }
    if (_cursorIndexOfTimestamp != -1) {
      _entity.setTimestamp(cursor.getLong(_cursorIndexOfTimestamp));
    }
    if (_cursorIndexOfMsgIdKey != -1) {
      _entity.msg_id_key = cursor.getString(_cursorIndexOfMsgIdKey);
    }
    return _entity;
  }
}
