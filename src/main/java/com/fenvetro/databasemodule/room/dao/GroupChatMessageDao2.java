/*
 * Stores, changes, deletes and reads group chat message rows in the TGroupChatMessage table
 * through Room, each row mapped to and from a TGroupChatMessage object. The constructor builds
 * entity adapters and reusable statements, and the write methods borrow them inside a transaction
 * on the shared RoomDatabase. Reads either copy the cursor into objects right away, or hand back
 * RxJava Flowable, Single or Completable wrappers that do the work when subscribed. Rows are
 * matched by message_id_key when updated or deleted as entities. Two column-to-object copy
 * routines exist: one inline per query that throws on a missing column, and one helper that skips
 * missing columns.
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

import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements GroupChatMessageDao over one RoomDatabase. All state is final and set in the
 * constructor, so one instance serves many calls; the shared statements are borrowed and returned
 * per call rather than held by any caller.
 */
public final class GroupChatMessageDao2 implements GroupChatMessageDao{
   /**
    * Every method goes through this database for transactions and queries, and the Flowable
    * queries also register with its invalidation tracking.
    */
   private final RoomDatabase database;

   /**
    * Writes all 21 mapped columns of an entity with INSERT OR REPLACE; used by insert,
    * insertCompletable and insertAll.
    */
   private final EntityInsertionAdapter<TGroupChatMessage> insertAdapter;

   /**
    * Deletes the row whose message_id_key equals the entity's key; no other field of the entity is
    * read.
    */
   private final EntityDeletionOrUpdateAdapter<TGroupChatMessage> deleteAdapter;

   /**
    * Overwrites all 21 columns of the row whose message_id_key equals the entity's key.
    */
   private final EntityDeletionOrUpdateAdapter<TGroupChatMessage> updateAdapter;

   /**
    * Reusable DELETE by message_id_key, filled from a plain string instead of an entity; used by
    * deleteMessage.
    */
   private final SharedSQLiteStatement deleteByMessageIdKeyStatement;

   /**
    * Reusable DELETE by group id, used by deleteByGroupId; its SQL also takes the group 0 rows.
    */
   private final SharedSQLiteStatement deleteByGroupIdStatement;

   private final SharedSQLiteStatement deleteByMsgIdStatement;

   /**
    * Reusable UPDATE of path and file_id_key for one message_id_key, used by updateFilePath.
    */
   private final SharedSQLiteStatement updatePathStatement;

   /**
    * Builds every adapter and shared statement once against the given database; each supplies its
    * SQL through createQuery and, for the entity adapters, a bind method that fills the
    * placeholders from an object.
    */
   public GroupChatMessageDao2(RoomDatabase __db) {
      this.database = __db;
      // The bind method below must fill placeholders in the exact order of the column list in
      // createQuery, since SQLite binds by position: index 1 is size, index 21 is file_id_key.
      this.insertAdapter = new EntityInsertionAdapter<TGroupChatMessage>(__db) {
         @Override
         public String createQuery() {
            // OR REPLACE means a row that clashes with an existing row on a unique or primary key
            // constraint is removed and this one written in its place, so inserting an object
            // twice leaves one row instead of failing.
            return "INSERT OR REPLACE INTO `TGroupChatMessage` (`size`,`size_str`,`file_class`,`file_class_type`,`send_state`,`is_read`,`webrtc_state`,`adapterViewType`,`isSelf`,`isGroup`,`path`,`is_retract`,`headPortraitPath`,`group_id`,`message_id_key`,`contact_id`,`msg_id`,`text`,`timestamp`,`file_id`,`file_id_key`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Fills positions 1 to 21 from the object, reading some columns as public fields and the
         // rest through getters; both feed the same statement.
         @Override
         public void bind(SupportSQLiteStatement stmt, TGroupChatMessage value) {
            // Numeric fields of any width go through bindLong, since SQLite stores integers as
            // 64-bit values.
            stmt.bindLong(1, value.size);
            // Each nullable string column binds SQL NULL when the field is null, because
            // bindString does not take null.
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
            // Booleans are stored as 1 for true and 0 for false; the readers below turn any
            // nonzero value back into true.
            stmt.bindLong(6, value.is_read ? 1L : 0L);
            stmt.bindLong(7, value.webrtc_state);
            stmt.bindLong(8, value.adapterViewType);
            stmt.bindLong(9, value.isSelf ? 1L : 0L);
            stmt.bindLong(10, value.isGroup ? 1L : 0L);
            if (value.path == null) {
               stmt.bindNull(11);
            } else {
               stmt.bindString(11, value.path);
            }

            stmt.bindLong(12, value.is_retract ? 1L : 0L);
            if (value.headPortraitPath == null) {
               stmt.bindNull(13);
            } else {
               stmt.bindString(13, value.headPortraitPath);
            }

            // group_id is a primitive and is always bound; the group queries and deletes below
            // filter on it.
            stmt.bindLong(14, value.group_id);
            // message_id_key is the value the delete and update adapters and several lookups use
            // to find this row again.
            if (value.getMessage_id_key() == null) {
               stmt.bindNull(15);
            } else {
               stmt.bindString(15, value.getMessage_id_key());
            }

            stmt.bindLong(16, value.getContact_id());
            if (value.getMsg_id() == null) {
               stmt.bindNull(17);
            } else {
               stmt.bindString(17, value.getMsg_id());
            }

            if (value.getText() == null) {
               stmt.bindNull(18);
            } else {
               stmt.bindString(18, value.getText());
            }

            // timestamp decides the order in every sorted read of this table, newest first in the
            // single-row lookups and oldest first in the lists.
            stmt.bindLong(19, value.getTimestamp());
            stmt.bindLong(20, value.getFile_id());
            if (value.getFile_id_key() == null) {
               stmt.bindNull(21);
            } else {
               stmt.bindString(21, value.getFile_id_key());
            }
         }
      };
      // Matches on message_id_key only, so the rest of the entity may be stale or empty and the
      // right row is still deleted.
      this.deleteAdapter = new EntityDeletionOrUpdateAdapter<TGroupChatMessage>(__db) {
         @Override
         public String createQuery() {
            // Backquoted names protect the identifiers; the WHERE column has to stay the one the
            // update adapter and lookups key on.
            return "DELETE FROM `TGroupChatMessage` WHERE `message_id_key` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, TGroupChatMessage value) {
            // A null key binds NULL, and in SQL `= NULL` never matches, so an entity with a null
            // key deletes nothing.
            if (value.getMessage_id_key() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value.getMessage_id_key());
            }
         }
      };
      // Used by update; the WHERE key and the SET list come from the same object.
      this.updateAdapter = new EntityDeletionOrUpdateAdapter<TGroupChatMessage>(__db) {
         @Override
         public String createQuery() {
            // OR ABORT makes a constraint clash fail the statement and raise an exception, which
            // the update method lets escape after its transaction ends without being marked
            // successful.
            return "UPDATE OR ABORT `TGroupChatMessage` SET `size` = ?,`size_str` = ?,`file_class` = ?,`file_class_type` = ?,`send_state` = ?,`is_read` = ?,`webrtc_state` = ?,`adapterViewType` = ?,`isSelf` = ?,`isGroup` = ?,`path` = ?,`is_retract` = ?,`headPortraitPath` = ?,`group_id` = ?,`message_id_key` = ?,`contact_id` = ?,`msg_id` = ?,`text` = ?,`timestamp` = ?,`file_id` = ?,`file_id_key` = ? WHERE `message_id_key` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, TGroupChatMessage value) {
            // Positions 1 to 21 repeat the insert adapter's column order; only position 22, the
            // WHERE key, is added.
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
            stmt.bindLong(6, value.is_read ? 1L : 0L);
            stmt.bindLong(7, value.webrtc_state);
            stmt.bindLong(8, value.adapterViewType);
            stmt.bindLong(9, value.isSelf ? 1L : 0L);
            stmt.bindLong(10, value.isGroup ? 1L : 0L);
            if (value.path == null) {
               stmt.bindNull(11);
            } else {
               stmt.bindString(11, value.path);
            }

            stmt.bindLong(12, value.is_retract ? 1L : 0L);
            if (value.headPortraitPath == null) {
               stmt.bindNull(13);
            } else {
               stmt.bindString(13, value.headPortraitPath);
            }

            stmt.bindLong(14, value.group_id);
            if (value.getMessage_id_key() == null) {
               stmt.bindNull(15);
            } else {
               stmt.bindString(15, value.getMessage_id_key());
            }

            stmt.bindLong(16, value.getContact_id());
            if (value.getMsg_id() == null) {
               stmt.bindNull(17);
            } else {
               stmt.bindString(17, value.getMsg_id());
            }

            if (value.getText() == null) {
               stmt.bindNull(18);
            } else {
               stmt.bindString(18, value.getText());
            }

            stmt.bindLong(19, value.getTimestamp());
            stmt.bindLong(20, value.getFile_id());
            if (value.getFile_id_key() == null) {
               stmt.bindNull(21);
            } else {
               stmt.bindString(21, value.getFile_id_key());
            }

            // Position 22 binds the same key that position 15 writes, so a row keeps its
            // message_id_key; to change a key a caller must delete and reinsert.
            if (value.getMessage_id_key() == null) {
               stmt.bindNull(22);
            } else {
               stmt.bindString(22, value.getMessage_id_key());
            }
         }
      };
      // SharedSQLiteStatement compiles its SQL once and hands out the same statement between
      // acquire and release, so callers must bind fresh values each time.
      this.deleteByMessageIdKeyStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM TGroupChatMessage WHERE message_id_key=?";
         }
      };
      // The same group_id OR 0 filter appears in queryGroupChatMessage, so what that read returns
      // for a group is what this delete removes.
      this.deleteByGroupIdStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // Besides the rows of the given group, this also deletes every row whose group_id is
            // 0, whatever the argument. For example, deleteByGroupId(5) removes the rows of group 5 and
            // the rows of group 0 together.
            return "DELETE FROM TGroupChatMessage WHERE group_id=? OR group_id =0";
         }
      };
      this.deleteByMsgIdStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM TGroupChatMessage WHERE msg_id=?";
         }
      };
      // Binds path, then file_id_key, then the WHERE key, matching the three placeholders in
      // order.
      this.updatePathStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "UPDATE TGroupChatMessage SET path=?,file_id_key=? WHERE message_id_key=?";
         }
      };
   }

   /**
    * Writes one message and returns the SQLite row id that insertAndReturnId reports for it; for a
    * replaced row this is the new row's id.
    */
   @Override
   public long insert(TGroupChatMessage message) {
      // Fails fast if called from inside a Room suspending transaction, where this blocking
      // transaction could clash with it.
      this.database.assertNotSuspendingTransaction();
      // Each write here runs in its own transaction so that an exception leaves the table as it
      // was.
      this.database.beginTransaction();

      long insertedId;
      try {
         // Kept in a local so the value survives to the return after the finally block ends the
         // transaction.
         long result = this.insertAdapter.insertAndReturnId(message);
         // Without this mark, endTransaction rolls the insert back even though no exception was
         // thrown.
         this.database.setTransactionSuccessful();
         insertedId = result;
      } finally {
         // Runs on both paths; if setTransactionSuccessful was never reached the insert is rolled
         // back and the exception keeps going up.
         this.database.endTransaction();
      }

      return insertedId;
   }

   /**
    * Nothing is written when this is called; the insert happens on each subscription, on whatever
    * thread the subscriber uses, so two subscriptions write the row twice, which OR REPLACE turns
    * into one row.
    */
   @Override
   public Completable insertCompletable(final TGroupChatMessage message) {
      return Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            // This path does not call assertNotSuspendingTransaction, unlike the blocking insert.
            GroupChatMessageDao2.this.database.beginTransaction();

            try {
               // Uses insert instead of insertAndReturnId because a Completable carries no value;
               // the callable returns null only to satisfy Callable<Void>.
               GroupChatMessageDao2.this.insertAdapter.insert(message);
               GroupChatMessageDao2.this.database.setTransactionSuccessful();
            } finally {
               GroupChatMessageDao2.this.database.endTransaction();
            }
            return null;
         }
      });
   }

   /**
    * Deletes every given entity in one transaction, so if any single delete throws, none of them
    * stay deleted.
    */
   @Override
   public void delete(TGroupChatMessage... messages) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      try {
         // handleMultiple binds and runs the delete statement once per array element and sums the
         // affected counts, which this method discards; an empty array deletes nothing but still
         // opens and commits a transaction.
         this.deleteAdapter.handleMultiple(messages);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

   }

   /**
    * Applies every given entity as a full overwrite of its row in one transaction; an entity whose
    * key matches no row changes nothing and raises no error.
    */
   @Override
   public void update(TGroupChatMessage... chatMessages) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      try {
         // One statement run per element; a later constraint failure rolls back the earlier
         // updates as well.
         this.updateAdapter.handleMultiple(chatMessages);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

   }

   /**
    * Deletes the row with this message_id_key without needing an entity, using the shared
    * statement.
    */
   @Override
   public void deleteMessage(String messageId) {
      this.database.assertNotSuspendingTransaction();
      // The statement is bound before the transaction starts, and is handed back in the finally
      // block whatever happens.
      SupportSQLiteStatement _stmt = this.deleteByMessageIdKeyStatement.acquire();
      // A null id binds NULL, which matches no row, so the call deletes nothing.
      if (messageId == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, messageId);
      }

      // The transaction wraps only the execution; binding needs no transaction.
      this.database.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         // Returning the statement after endTransaction lets the next caller reuse it; skipping
         // release would leave the shared statement marked as in use.
         this.deleteByMessageIdKeyStatement.release(_stmt);
      }

   }

   /**
    * Removes the rows of groupId together with the group 0 rows in one statement inside a
    * transaction.
    */
   @Override
   public void deleteByGroupId(long groupId) {
      this.database.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.deleteByGroupIdStatement.acquire();
      // Passing 0 as groupId makes both parts of the filter the same, so only the group 0 rows go.
      _stmt.bindLong(1, groupId);
      this.database.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         this.deleteByGroupIdStatement.release(_stmt);
      }

   }

   /**
    * Sets path and file_id_key on the row with messageIdKey when subscribed; the arguments are
    * captured as finals and read at subscribe time.
    */
   @Override
   public Completable updateFilePath(final String messageIdKey, final String path, final Long fileId) {
      return Completable.fromCallable(new Callable<Void>() {
         @Override
         public Void call() throws Exception {
            // The shared statement is acquired inside call, so every subscription borrows it for
            // the duration of that run only.
            SupportSQLiteStatement _stmt = GroupChatMessageDao2.this.updatePathStatement.acquire();
            if (path == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, path);
            }

            // The number in fileId is written to the file_id_key column, not to file_id; a null
            // fileId stores NULL there.
            if (fileId == null) {
               _stmt.bindNull(2);
            } else {
               _stmt.bindLong(2, fileId.longValue());
            }

            // A null key matches no row, so the update then changes nothing and still completes
            // without error.
            if (messageIdKey == null) {
               _stmt.bindNull(3);
            } else {
               _stmt.bindString(3, messageIdKey);
            }

            // As in insertCompletable, no suspending-transaction check is made on this path.
            GroupChatMessageDao2.this.database.beginTransaction();

            try {
               _stmt.executeUpdateDelete();
               GroupChatMessageDao2.this.database.setTransactionSuccessful();
            } finally {
               GroupChatMessageDao2.this.database.endTransaction();
               // Release follows endTransaction in the finally block so the statement is returned
               // even when the update throws.
               GroupChatMessageDao2.this.updatePathStatement.release(_stmt);
            }
            // Completable.fromCallable ignores the returned value; an exception thrown above
            // reaches the subscriber as an error instead.
            return null;
         }
      });
   }

   /**
    * Emits the msg_id of the newest message of the group that has one, or errors with
    * EmptyResultSetException when there is none; queryLastReceiveMsgId reads the same value but
    * returns null instead.
    */
   @Override
   public Single<String> getMessageIdKey(final long groupId) {
      // The query object is taken from Room's pool and bound once here, then reused by every
      // subscription until it is released.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT msg_id FROM TGroupChatMessage WHERE group_id=? AND msg_id!='' ORDER BY timestamp DESC LIMIT 1", 1);
      _statement.bindLong(1, groupId);
      // createSingle runs the callable per subscription and turns a thrown exception, including
      // the empty-result one, into an error signal.
      return RxRoom.createSingle(new Callable<String>() {
         @Override
         public String call() throws Exception {
            Cursor _cursor = DBUtil.query(GroupChatMessageDao2.this.database, _statement, false, null);
            String _result;
            try {
               // Only the first row matters because of LIMIT 1; with no row the result stays null.
               if(_cursor.moveToFirst()) {
                  _result = _cursor.getString(0);
               } else {
                  _result = null;
               }
               // msg_id!='' is false for both NULL and empty msg_id, so any row reaching here has
               // a real value and null means the set was empty, e.g. a group whose messages all
               // have msg_id '' errors.
               if (_result == null) {
                  throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
               }
            } finally {
               _cursor.close();
            }

            return _result;
         }

         // The pooled query goes back only when the garbage collector finalizes this callable, not
         // when the Single completes.
         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Returns the newest row of the group given by groupId, or null if the group has no rows; with
    * equal newest timestamps which row wins is left to SQLite.
    */
   @Override
   public TGroupChatMessage getMessageById(long groupId) {
      // DESC with LIMIT 1 picks the largest timestamp, e.g. timestamps 100, 250 and 180 yield the
      // row with 250.
      final String _sql = "SELECT * FROM TGroupChatMessage WHERE group_id=? ORDER BY timestamp DESC LIMIT 1";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, groupId);
      // This read blocks the calling thread and runs outside any explicit transaction.
      this.database.assertNotSuspendingTransaction();
      // The cursor and pooled query are both closed or released in the finally block after the
      // object is built.
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      TGroupChatMessage chatMessage;
      try {
         // Looks up every column by name and throws if one is absent, so a table missing any
         // mapped column fails here instead of yielding a half-filled object.
         int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
         int _cursorIndexOfSizeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "size_str");
         int _cursorIndexOfFileClass = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class");
         int _cursorIndexOfFileClassType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class_type");
         int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "send_state");
         int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
         int _cursorIndexOfWebrtcState = CursorUtil.getColumnIndexOrThrow(_cursor, "webrtc_state");
         int _cursorIndexOfAdapterViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "adapterViewType");
         int _cursorIndexOfIsSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelf");
         int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
         int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
         int _cursorIndexOfIsRetract = CursorUtil.getColumnIndexOrThrow(_cursor, "is_retract");
         int _cursorIndexOfHeadPortraitPath = CursorUtil.getColumnIndexOrThrow(_cursor, "headPortraitPath");
         int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
         int _cursorIndexOfMessageIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id_key");
         int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
         int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
         int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
         int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
         int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
         int _cursorIndexOfFileIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id_key");
         // moveToFirst is false on an empty result, which is how a missing group becomes null.
         if (_cursor.moveToFirst()) {
            chatMessage = new TGroupChatMessage();
            chatMessage.size = _cursor.getInt(_cursorIndexOfSize);
            chatMessage.size_str = _cursor.getString(_cursorIndexOfSizeStr);
            // file_class is read as a short and narrowed to byte, so stored values outside -128 to
            // 127 wrap, e.g. 200 becomes -56.
            chatMessage.file_class = (byte)_cursor.getShort(_cursorIndexOfFileClass);
            chatMessage.file_class_type = _cursor.getString(_cursorIndexOfFileClassType);
            chatMessage.send_state = _cursor.getInt(_cursorIndexOfSendState);
            // Any nonzero integer counts as true, matching the 1 and 0 the adapters write.
            chatMessage.is_read = (_cursor.getInt(_cursorIndexOfIsRead) != 0);
            chatMessage.webrtc_state = _cursor.getInt(_cursorIndexOfWebrtcState);
            chatMessage.adapterViewType = _cursor.getInt(_cursorIndexOfAdapterViewType);
            chatMessage.isSelf = (_cursor.getInt(_cursorIndexOfIsSelf) != 0);
            chatMessage.isGroup = (_cursor.getInt(_cursorIndexOfIsGroup) != 0);
            chatMessage.path = _cursor.getString(_cursorIndexOfPath);
            chatMessage.is_retract = (_cursor.getInt(_cursorIndexOfIsRetract) != 0);
            chatMessage.headPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
            chatMessage.group_id = _cursor.getLong(_cursorIndexOfGroupId);
            chatMessage.setMessage_id_key(_cursor.getString(_cursorIndexOfMessageIdKey));
            chatMessage.setContact_id(_cursor.getLong(_cursorIndexOfContactId));
            chatMessage.setMsg_id(_cursor.getString(_cursorIndexOfMsgId));
            chatMessage.setText(_cursor.getString(_cursorIndexOfText));
            chatMessage.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
            chatMessage.setFile_id(_cursor.getLong(_cursorIndexOfFileId));
            chatMessage.setFile_id_key(_cursor.getString(_cursorIndexOfFileIdKey));
         } else {
            // A null return is the only sign of no match; callers must check for it.
            chatMessage = null;
         }
      } finally {
         // Runs even when reading a column throws, so neither the cursor nor the pooled query is
         // leaked.
         _cursor.close();
         _statement.release();
      }

      return chatMessage;

   }

   /**
    * Returns one row whose msg_id equals msgId, or null when none does.
    */
   @Override
   public TGroupChatMessage findByMsgId(String msgId) {
      // There is no ORDER BY, so if several rows share a msg_id the one returned is whichever
      // SQLite yields first.
      final String _sql = "SELECT * FROM TGroupChatMessage WHERE msg_id=?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      // A null msgId binds NULL, which `=` never matches, so the method then returns null.
      if (msgId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, msgId);
      }

      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      TGroupChatMessage chatMessage;
      try {
         int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
         int _cursorIndexOfSizeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "size_str");
         int _cursorIndexOfFileClass = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class");
         int _cursorIndexOfFileClassType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class_type");
         int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "send_state");
         int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
         int _cursorIndexOfWebrtcState = CursorUtil.getColumnIndexOrThrow(_cursor, "webrtc_state");
         int _cursorIndexOfAdapterViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "adapterViewType");
         int _cursorIndexOfIsSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelf");
         int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
         int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
         int _cursorIndexOfIsRetract = CursorUtil.getColumnIndexOrThrow(_cursor, "is_retract");
         int _cursorIndexOfHeadPortraitPath = CursorUtil.getColumnIndexOrThrow(_cursor, "headPortraitPath");
         int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
         int _cursorIndexOfMessageIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id_key");
         int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
         int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
         int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
         int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
         int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
         int _cursorIndexOfFileIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id_key");
         // Only the first row is copied even if more matched.
         if (_cursor.moveToFirst()) {
            chatMessage = new TGroupChatMessage();
            chatMessage.size = _cursor.getInt(_cursorIndexOfSize);
            chatMessage.size_str = _cursor.getString(_cursorIndexOfSizeStr);
            chatMessage.file_class = (byte)_cursor.getShort(_cursorIndexOfFileClass);
            chatMessage.file_class_type = _cursor.getString(_cursorIndexOfFileClassType);
            chatMessage.send_state = _cursor.getInt(_cursorIndexOfSendState);
            chatMessage.is_read = (_cursor.getInt(_cursorIndexOfIsRead) != 0);
            chatMessage.webrtc_state = _cursor.getInt(_cursorIndexOfWebrtcState);
            chatMessage.adapterViewType = _cursor.getInt(_cursorIndexOfAdapterViewType);
            chatMessage.isSelf = (_cursor.getInt(_cursorIndexOfIsSelf) != 0);
            chatMessage.isGroup = (_cursor.getInt(_cursorIndexOfIsGroup) != 0);
            chatMessage.path = _cursor.getString(_cursorIndexOfPath);
            chatMessage.is_retract = (_cursor.getInt(_cursorIndexOfIsRetract) != 0);
            chatMessage.headPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
            chatMessage.group_id = _cursor.getLong(_cursorIndexOfGroupId);
            chatMessage.setMessage_id_key(_cursor.getString(_cursorIndexOfMessageIdKey));
            chatMessage.setContact_id(_cursor.getLong(_cursorIndexOfContactId));
            chatMessage.setMsg_id(_cursor.getString(_cursorIndexOfMsgId));
            chatMessage.setText(_cursor.getString(_cursorIndexOfText));
            chatMessage.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
            chatMessage.setFile_id(_cursor.getLong(_cursorIndexOfFileId));
            chatMessage.setFile_id_key(_cursor.getString(_cursorIndexOfFileIdKey));
         } else {
            chatMessage = null;
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return chatMessage;

   }

   // Emits the newest (limit * 10) messages of the group, ordered oldest first.
   @Override
   public Flowable<List<TGroupChatMessage>> getMessages(final long groupId, final int limit) {
      // The inner query takes the newest rows, the outer query reverses them to oldest first; e.g.
      // limit 3 caps the list at 30 rows, limit 0 gives an empty list, and a negative limit makes
      // the product negative, which SQLite treats as no limit.
      final String _sql = "select * from (SELECT * FROM TGroupChatMessage WHERE group_id=? ORDER BY timestamp desc LIMIT (?*10)) order by timestamp";
      // The query is bound once here, so every re-run of the Flowable reads the same group and
      // limit.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, groupId);
      _argIndex = 2;
      // The multiplication by 10 happens in SQLite on the bound int, so the page size lives in the
      // SQL, not in Java.
      _statement.bindLong(_argIndex, limit);
      // RxRoom re-runs the callable and emits a new list each time the TGroupChatMessage table is
      // reported as changed, as well as once on subscription; the false flag means the query is
      // not wrapped in a transaction.
      return RxRoom.createFlowable(this.database, false, new String[]{"TGroupChatMessage"}, new Callable<List<TGroupChatMessage>>() {
         @Override
         public List<TGroupChatMessage> call() throws Exception {
            // The cursor is opened per emission and closed in the finally block; the pooled query
            // itself stays open until finalize.
            Cursor _cursor = DBUtil.query(GroupChatMessageDao2.this.database, _statement, false, null);

            List<TGroupChatMessage> resultList;
            try {
               int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
               int _cursorIndexOfSizeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "size_str");
               int _cursorIndexOfFileClass = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class");
               int _cursorIndexOfFileClassType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class_type");
               int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "send_state");
               int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
               int _cursorIndexOfWebrtcState = CursorUtil.getColumnIndexOrThrow(_cursor, "webrtc_state");
               int _cursorIndexOfAdapterViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "adapterViewType");
               int _cursorIndexOfIsSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelf");
               int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
               int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
               int _cursorIndexOfIsRetract = CursorUtil.getColumnIndexOrThrow(_cursor, "is_retract");
               int _cursorIndexOfHeadPortraitPath = CursorUtil.getColumnIndexOrThrow(_cursor, "headPortraitPath");
               int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
               int _cursorIndexOfMessageIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id_key");
               int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
               int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
               int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
               int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
               int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
               int _cursorIndexOfFileIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id_key");
               // getCount sizes the list to the row count so it does not grow while filling.
               List<TGroupChatMessage> _result = new ArrayList<>(_cursor.getCount());

               // moveToNext starts before the first row, so the loop visits every row once and an
               // empty cursor yields an empty list, never null.
               while(_cursor.moveToNext()) {
                  TGroupChatMessage _item;
                  _item = new TGroupChatMessage();
                  _item.size = _cursor.getInt(_cursorIndexOfSize);
                  _item.size_str = _cursor.getString(_cursorIndexOfSizeStr);
                  _item.file_class = (byte)_cursor.getShort(_cursorIndexOfFileClass);
                  _item.file_class_type = _cursor.getString(_cursorIndexOfFileClassType);
                  _item.send_state = _cursor.getInt(_cursorIndexOfSendState);
                  // One int temporary is reused for all four boolean columns, each mapped to true
                  // when nonzero.
                  int _tmp = _cursor.getInt(_cursorIndexOfIsRead);
                  _item.is_read = (_tmp != 0);
                  _item.webrtc_state = _cursor.getInt(_cursorIndexOfWebrtcState);
                  _item.adapterViewType = _cursor.getInt(_cursorIndexOfAdapterViewType);
                  _tmp = _cursor.getInt(_cursorIndexOfIsSelf);
                  _item.isSelf = (_tmp != 0);
                  _tmp = _cursor.getInt(_cursorIndexOfIsGroup);
                  _item.isGroup = (_tmp != 0);
                  _item.path = _cursor.getString(_cursorIndexOfPath);
                  _tmp = _cursor.getInt(_cursorIndexOfIsRetract);
                  _item.is_retract = (_tmp != 0);
                  _item.headPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
                  _item.group_id = _cursor.getLong(_cursorIndexOfGroupId);
                  _item.setMessage_id_key(_cursor.getString(_cursorIndexOfMessageIdKey));
                  _item.setContact_id(_cursor.getLong(_cursorIndexOfContactId));
                  _item.setMsg_id(_cursor.getString(_cursorIndexOfMsgId));
                  _item.setText(_cursor.getString(_cursorIndexOfText));
                  _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
                  _item.setFile_id(_cursor.getLong(_cursorIndexOfFileId));
                  _item.setFile_id_key(_cursor.getString(_cursorIndexOfFileIdKey));
                  _result.add(_item);
               }
               // Assigned inside try so the list is returned only after the cursor has been
               // closed.
               resultList = _result;
            } finally {
               _cursor.close();
            }

            return resultList;
         }

         // The pooled query is released only when this callable is garbage collected, so it stays
         // bound for as long as the Flowable can still re-run.
         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Emits, per table change, every row of groupId from startTime on; e.g. startTime 1000 includes
    * a row stamped exactly 1000 and excludes one stamped 999.
    */
   @Override
   public Flowable<List<TGroupChatMessage>> getMessagesByGroupAndContact(final long groupId, final long startTime) {
      // startTime is inclusive and rows come back oldest first. Like getMessages, this
      // re-emits the full list on every table change.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TGroupChatMessage WHERE group_id=? AND timestamp>=? ORDER BY timestamp", 2);
      // Both arguments are longs and are bound once, so later changes to startTime need a new
      // call.
      int _argIndex = 1;
      _statement.bindLong(_argIndex, groupId);
      _argIndex = 2;
      _statement.bindLong(_argIndex, startTime);
      // The false flag again means each re-query runs without a transaction, with the same
      // lifetime rules for the query as getMessages.
      return RxRoom.createFlowable(this.database, false, new String[]{"TGroupChatMessage"}, new Callable<List<TGroupChatMessage>>() {
         @Override
         public List<TGroupChatMessage> call() throws Exception {
            Cursor _cursor = DBUtil.query(GroupChatMessageDao2.this.database, _statement, false, null);

            List<TGroupChatMessage> resultList;
            try {
               int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
               int _cursorIndexOfSizeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "size_str");
               int _cursorIndexOfFileClass = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class");
               int _cursorIndexOfFileClassType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class_type");
               int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "send_state");
               int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
               int _cursorIndexOfWebrtcState = CursorUtil.getColumnIndexOrThrow(_cursor, "webrtc_state");
               int _cursorIndexOfAdapterViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "adapterViewType");
               int _cursorIndexOfIsSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelf");
               int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
               int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
               int _cursorIndexOfIsRetract = CursorUtil.getColumnIndexOrThrow(_cursor, "is_retract");
               int _cursorIndexOfHeadPortraitPath = CursorUtil.getColumnIndexOrThrow(_cursor, "headPortraitPath");
               int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
               int _cursorIndexOfMessageIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id_key");
               int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
               int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
               int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
               int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
               int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
               int _cursorIndexOfFileIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id_key");
               // Each run builds a fresh list, so earlier emitted lists are not modified by later
               // changes.
               List<TGroupChatMessage> _result = new ArrayList<>(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  TGroupChatMessage _item;
                  _item = new TGroupChatMessage();
                  _item.size = _cursor.getInt(_cursorIndexOfSize);
                  _item.size_str = _cursor.getString(_cursorIndexOfSizeStr);
                  _item.file_class = (byte)_cursor.getShort(_cursorIndexOfFileClass);
                  _item.file_class_type = _cursor.getString(_cursorIndexOfFileClassType);
                  _item.send_state = _cursor.getInt(_cursorIndexOfSendState);
                  int _tmp = _cursor.getInt(_cursorIndexOfIsRead);
                  _item.is_read = (_tmp != 0);
                  _item.webrtc_state = _cursor.getInt(_cursorIndexOfWebrtcState);
                  _item.adapterViewType = _cursor.getInt(_cursorIndexOfAdapterViewType);
                  _tmp = _cursor.getInt(_cursorIndexOfIsSelf);
                  _item.isSelf = (_tmp != 0);
                  _tmp = _cursor.getInt(_cursorIndexOfIsGroup);
                  _item.isGroup = (_tmp != 0);
                  _item.path = _cursor.getString(_cursorIndexOfPath);
                  _tmp = _cursor.getInt(_cursorIndexOfIsRetract);
                  _item.is_retract = (_tmp != 0);
                  _item.headPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
                  _item.group_id = _cursor.getLong(_cursorIndexOfGroupId);
                  _item.setMessage_id_key(_cursor.getString(_cursorIndexOfMessageIdKey));
                  _item.setContact_id(_cursor.getLong(_cursorIndexOfContactId));
                  _item.setMsg_id(_cursor.getString(_cursorIndexOfMsgId));
                  _item.setText(_cursor.getString(_cursorIndexOfText));
                  _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
                  _item.setFile_id(_cursor.getLong(_cursorIndexOfFileId));
                  _item.setFile_id_key(_cursor.getString(_cursorIndexOfFileIdKey));
                  _result.add(_item);
               }
               resultList = _result;
            } finally {
               _cursor.close();
            }

            return resultList;
         }

         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Returns the row with this message_id_key, or null when there is none or the key is null.
    */
   @Override
   public TGroupChatMessage getMessageByKey(String messageIdKey) {
      // findMessageByKey and queryById run this same SQL; this one maps columns with the throwing
      // lookup, those two with the helper that skips missing columns.
      final String _sql = "SELECT * FROM TGroupChatMessage WHERE message_id_key=?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      // A null key binds NULL, which never matches under `=`, so null always yields null.
      if (messageIdKey == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, messageIdKey);
      }

      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      TGroupChatMessage chatMessage;
      try {
         int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
         int _cursorIndexOfSizeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "size_str");
         int _cursorIndexOfFileClass = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class");
         int _cursorIndexOfFileClassType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class_type");
         int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "send_state");
         int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
         int _cursorIndexOfWebrtcState = CursorUtil.getColumnIndexOrThrow(_cursor, "webrtc_state");
         int _cursorIndexOfAdapterViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "adapterViewType");
         int _cursorIndexOfIsSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelf");
         int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
         int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
         int _cursorIndexOfIsRetract = CursorUtil.getColumnIndexOrThrow(_cursor, "is_retract");
         int _cursorIndexOfHeadPortraitPath = CursorUtil.getColumnIndexOrThrow(_cursor, "headPortraitPath");
         int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
         int _cursorIndexOfMessageIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id_key");
         int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
         int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
         int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
         int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
         int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
         int _cursorIndexOfFileIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id_key");
         // Only the first matching row is read; the adapters treat message_id_key as identifying
         // one row.
         if (_cursor.moveToFirst()) {
            chatMessage = new TGroupChatMessage();
            chatMessage.size = _cursor.getInt(_cursorIndexOfSize);
            chatMessage.size_str = _cursor.getString(_cursorIndexOfSizeStr);
            chatMessage.file_class = (byte)_cursor.getShort(_cursorIndexOfFileClass);
            chatMessage.file_class_type = _cursor.getString(_cursorIndexOfFileClassType);
            chatMessage.send_state = _cursor.getInt(_cursorIndexOfSendState);
            chatMessage.is_read = (_cursor.getInt(_cursorIndexOfIsRead) != 0);
            chatMessage.webrtc_state = _cursor.getInt(_cursorIndexOfWebrtcState);
            chatMessage.adapterViewType = _cursor.getInt(_cursorIndexOfAdapterViewType);
            chatMessage.isSelf = (_cursor.getInt(_cursorIndexOfIsSelf) != 0);
            chatMessage.isGroup = (_cursor.getInt(_cursorIndexOfIsGroup) != 0);
            chatMessage.path = _cursor.getString(_cursorIndexOfPath);
            chatMessage.is_retract = (_cursor.getInt(_cursorIndexOfIsRetract) != 0);
            chatMessage.headPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
            chatMessage.group_id = _cursor.getLong(_cursorIndexOfGroupId);
            chatMessage.setMessage_id_key(_cursor.getString(_cursorIndexOfMessageIdKey));
            chatMessage.setContact_id(_cursor.getLong(_cursorIndexOfContactId));
            chatMessage.setMsg_id(_cursor.getString(_cursorIndexOfMsgId));
            chatMessage.setText(_cursor.getString(_cursorIndexOfText));
            chatMessage.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
            chatMessage.setFile_id(_cursor.getLong(_cursorIndexOfFileId));
            chatMessage.setFile_id_key(_cursor.getString(_cursorIndexOfFileIdKey));
         } else {
            chatMessage = null;
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return chatMessage;

   }

   @Override
   public TGroupChatMessage queryBySocketMsgId(String uuid) {
      // This runs the same query as findByMsgId, with the same null and duplicate behaviour.
      final String _sql = "SELECT * FROM TGroupChatMessage WHERE msg_id=?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      if (uuid == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, uuid);
      }

      // Runs on the calling thread; the outcome for null and duplicate ids matches findByMsgId
      // because the SQL and binding are the same.
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      TGroupChatMessage chatMessage;
      try {
         int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
         int _cursorIndexOfSizeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "size_str");
         int _cursorIndexOfFileClass = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class");
         int _cursorIndexOfFileClassType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_class_type");
         int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "send_state");
         int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
         int _cursorIndexOfWebrtcState = CursorUtil.getColumnIndexOrThrow(_cursor, "webrtc_state");
         int _cursorIndexOfAdapterViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "adapterViewType");
         int _cursorIndexOfIsSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelf");
         int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
         int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
         int _cursorIndexOfIsRetract = CursorUtil.getColumnIndexOrThrow(_cursor, "is_retract");
         int _cursorIndexOfHeadPortraitPath = CursorUtil.getColumnIndexOrThrow(_cursor, "headPortraitPath");
         int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
         int _cursorIndexOfMessageIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id_key");
         int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
         int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
         int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
         int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
         int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
         int _cursorIndexOfFileIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id_key");
         if (_cursor.moveToFirst()) {
            chatMessage = new TGroupChatMessage();
            chatMessage.size = _cursor.getInt(_cursorIndexOfSize);
            chatMessage.size_str = _cursor.getString(_cursorIndexOfSizeStr);
            chatMessage.file_class = (byte)_cursor.getShort(_cursorIndexOfFileClass);
            chatMessage.file_class_type = _cursor.getString(_cursorIndexOfFileClassType);
            chatMessage.send_state = _cursor.getInt(_cursorIndexOfSendState);
            chatMessage.is_read = (_cursor.getInt(_cursorIndexOfIsRead) != 0);
            chatMessage.webrtc_state = _cursor.getInt(_cursorIndexOfWebrtcState);
            chatMessage.adapterViewType = _cursor.getInt(_cursorIndexOfAdapterViewType);
            chatMessage.isSelf = (_cursor.getInt(_cursorIndexOfIsSelf) != 0);
            chatMessage.isGroup = (_cursor.getInt(_cursorIndexOfIsGroup) != 0);
            chatMessage.path = _cursor.getString(_cursorIndexOfPath);
            chatMessage.is_retract = (_cursor.getInt(_cursorIndexOfIsRetract) != 0);
            chatMessage.headPortraitPath = _cursor.getString(_cursorIndexOfHeadPortraitPath);
            chatMessage.group_id = _cursor.getLong(_cursorIndexOfGroupId);
            chatMessage.setMessage_id_key(_cursor.getString(_cursorIndexOfMessageIdKey));
            chatMessage.setContact_id(_cursor.getLong(_cursorIndexOfContactId));
            chatMessage.setMsg_id(_cursor.getString(_cursorIndexOfMsgId));
            chatMessage.setText(_cursor.getString(_cursorIndexOfText));
            chatMessage.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
            chatMessage.setFile_id(_cursor.getLong(_cursorIndexOfFileId));
            chatMessage.setFile_id_key(_cursor.getString(_cursorIndexOfFileIdKey));
         } else {
            chatMessage = null;
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return chatMessage;
   }

   /**
    * List form of the entity delete: one transaction, one statement run per element, rows matched
    * by message_id_key.
    */
   @Override
   public void delete(final List<TGroupChatMessage> messages) {
      database.assertNotSuspendingTransaction();
      database.beginTransaction();
      try {
         // An empty list deletes nothing; a failure on any element rolls back the whole list.
         deleteAdapter.handleMultiple(messages);
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
   }

   /**
    * Writes all given messages with INSERT OR REPLACE in one transaction and returns no row ids.
    */
   @Override
   public void insertAll(final TGroupChatMessage... messages) {
      database.assertNotSuspendingTransaction();
      database.beginTransaction();
      try {
         // If two entries in the array clash on a key, the later one replaces the earlier within
         // the same transaction.
         insertAdapter.insert(messages);
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
   }

   /**
    * Returns the row with this message_id_key or null, mapped through the helper that tolerates
    * absent columns.
    */
   @Override
   public TGroupChatMessage findMessageByKey(final String messageIdKey) {
      final String _sql = "SELECT * FROM TGroupChatMessage WHERE message_id_key=?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      if (messageIdKey == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, messageIdKey);
      }
      database.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(database, _statement, false, null);
      try {
         final TGroupChatMessage _result;
         // The helper is called only after moveToFirst succeeds, since it reads the current cursor
         // row.
         if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTGroupChatMessage(_cursor);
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
    * Same SQL, binding and null handling as findMessageByKey.
    */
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
      database.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(database, _statement, false, null);
      try {
         final TGroupChatMessage _result;
         if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTGroupChatMessage(_cursor);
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
    * Returns every row of the table with no order guaranteed; an empty table yields an empty list.
    */
   @Override
   public List<TGroupChatMessage> queryAll() {
      final String _sql = "SELECT * FROM TGroupChatMessage";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      database.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(database, _statement, false, null);
      try {
         // The whole table is loaded into memory at once, one object per row.
         final List<TGroupChatMessage> _result = new ArrayList<TGroupChatMessage>(_cursor.getCount());
         while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTGroupChatMessage(_cursor));
         }
         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   /**
    * Returns the rows of groupId plus every row whose group_id is 0, in no guaranteed order.
    */
   @Override
   public List<TGroupChatMessage> queryGroupChatMessage(final long groupId) {
      // The OR group_id =0 part is the same filter deleteByGroupId uses, so this list is exactly
      // what that delete would remove.
      final String _sql = "SELECT * FROM TGroupChatMessage WHERE group_id=? OR group_id =0";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, groupId);
      database.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(database, _statement, false, null);
      try {
         final List<TGroupChatMessage> _result = new ArrayList<TGroupChatMessage>(_cursor.getCount());
         while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTGroupChatMessage(_cursor));
         }
         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   /**
    * Same paging SQL as getMessages, e.g. page 2 gives the newest 20 rows oldest first, but rows
    * are built through the helper that skips missing columns.
    */
   @Override
   public Flowable<List<TGroupChatMessage>> queryGroupMessage(final long groupId, final int page) {
      // The page number is multiplied by 10 inside SQLite, so pages are cumulative: page 2
      // includes page 1's rows.
      final String _sql = "select * from (SELECT * FROM TGroupChatMessage WHERE group_id=? ORDER BY timestamp desc LIMIT (?*10)) order by timestamp";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, groupId);
      _argIndex = 2;
      _statement.bindLong(_argIndex, page);
      return RxRoom.createFlowable(database, false, new String[]{"TGroupChatMessage"}, new Callable<List<TGroupChatMessage>>() {
         @Override
         public List<TGroupChatMessage> call() throws Exception {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
               final List<TGroupChatMessage> _result = new ArrayList<TGroupChatMessage>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  // Each row is copied through the helper while the cursor is positioned on it.
                  _result.add(__entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTGroupChatMessage(_cursor));
               }
               return _result;
            } finally {
               _cursor.close();
            }
         }

         // As in getMessages, the pooled query lives until this callable is collected.
         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Returns the msg_id of the newest message of the group whose msg_id is neither NULL nor empty,
    * or null if there is none.
    */
   @Override
   public String queryLastReceiveMsgId(final long groupId) {
      // Same SQL as getMessageIdKey, but run at once on the calling thread with null in place of
      // an error.
      final String _sql = "SELECT msg_id FROM TGroupChatMessage WHERE group_id=? AND msg_id!='' ORDER BY timestamp DESC LIMIT 1";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, groupId);
      database.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(database, _statement, false, null);
      try {
         final String _result;
         if (_cursor.moveToFirst()) {
            // The WHERE clause already excludes NULL msg_id, so this check only guards the read;
            // getString on a NULL column would otherwise be left to the cursor.
            if (_cursor.isNull(0)) {
               _result = null;
            } else {
               _result = _cursor.getString(0);
            }
         } else {
            // An empty result set and a NULL value both come back as null, so callers cannot tell
            // them apart.
            _result = null;
         }
         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   /**
    * Builds one object from the cursor's current row; the caller positions the cursor and keeps
    * ownership of closing it.
    */
   private TGroupChatMessage __entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTGroupChatMessage(Cursor cursor) {
      final TGroupChatMessage _entity;
      // getColumnIndex returns -1 for a column absent from the result, unlike
      // getColumnIndexOrThrow, so narrower SELECT lists still map.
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
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndex(cursor, "group_id");
      final int _cursorIndexOfMessageIdKey = CursorUtil.getColumnIndex(cursor, "message_id_key");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndex(cursor, "contact_id");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndex(cursor, "msg_id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndex(cursor, "text");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndex(cursor, "timestamp");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndex(cursor, "file_id");
      final int _cursorIndexOfFileIdKey = CursorUtil.getColumnIndex(cursor, "file_id_key");
      // The object is created before any column is read, so fields whose columns are absent keep
      // whatever a new TGroupChatMessage holds.
      _entity = new TGroupChatMessage();
      // Each column is read only when present; this check repeats for every field below.
      if (_cursorIndexOfSize != -1) {
         _entity.size = cursor.getInt(_cursorIndexOfSize);
      }
      if (_cursorIndexOfSizeStr != -1) {
         _entity.size_str = cursor.getString(_cursorIndexOfSizeStr);
      }
      if (_cursorIndexOfFileClass != -1) {
         // The same short-to-byte narrowing as the inline readers applies here, so 300 stored
         // becomes 44.
         _entity.file_class = (byte) cursor.getShort(_cursorIndexOfFileClass);
      }
      if (_cursorIndexOfFileClassType != -1) {
         _entity.file_class_type = cursor.getString(_cursorIndexOfFileClassType);
      }
      if (_cursorIndexOfSendState != -1) {
         _entity.send_state = cursor.getInt(_cursorIndexOfSendState);
      }
      if (_cursorIndexOfIsRead != -1) {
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
      if (_cursorIndexOfGroupId != -1) {
         _entity.group_id = cursor.getLong(_cursorIndexOfGroupId);
      }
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
      return _entity;
   }
}
