/*
 * Implements the group–contact link DAO on top of a RoomDatabase. The constructor builds three
 * statement adapters once; they turn each CrossRefGroupContact into bound insert, delete and
 * update SQL, and each write method runs its adapter inside one database transaction.
 * query(groupId) returns a Flowable that reruns the group lookup whenever the link, contact or
 * group table changes. Each run loads the group row first, then its contacts through a join on the
 * link table. The two list queries read link rows straight from a cursor and release their
 * statement afterwards.
 */
package com.fenvetro.databasemodule.room.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvetro.databasemodule.room.entity.CrossRefGroupContact;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.entity.TGroupContact;
import com.fenvetro.databasemodule.room.relation.GroupWithContact;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CrossRefGroupContactDao_Impl implements CrossRefGroupContactDao {
  // Database that every adapter and query runs against; all transactions begin and end on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CrossRefGroupContact> __insertionAdapterOfCrossRefGroupContact;

  private final EntityDeletionOrUpdateAdapter<CrossRefGroupContact> __deletionAdapterOfCrossRefGroupContact;

  private final EntityDeletionOrUpdateAdapter<CrossRefGroupContact> __updateAdapterOfCrossRefGroupContact;

  public CrossRefGroupContactDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds group_id then user_id in column order; OR REPLACE means inserting a pair that already
    // exists overwrites that row instead of failing.
    this.__insertionAdapterOfCrossRefGroupContact = new EntityInsertionAdapter<CrossRefGroupContact>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CrossRefGroupContact` (`group_id`,`user_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CrossRefGroupContact value) {
        stmt.bindLong(1, value.getGroup_id());
        stmt.bindLong(2, value.getUser_id());
      }
    };
    // Deletes the row whose group_id and user_id both equal the entity's, so a link is identified
    // by the pair, not by either id alone.
    this.__deletionAdapterOfCrossRefGroupContact = new EntityDeletionOrUpdateAdapter<CrossRefGroupContact>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CrossRefGroupContact` WHERE `group_id` = ? AND `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CrossRefGroupContact value) {
        stmt.bindLong(1, value.getGroup_id());
        stmt.bindLong(2, value.getUser_id());
      }
    };
    // SET and WHERE receive the same two ids, bound at positions 1-2 and 3-4, so a row is matched
    // by its current pair and rewritten with that same pair. OR ABORT ends the statement with an
    // error on a constraint conflict.
    this.__updateAdapterOfCrossRefGroupContact = new EntityDeletionOrUpdateAdapter<CrossRefGroupContact>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `CrossRefGroupContact` SET `group_id` = ?,`user_id` = ? WHERE `group_id` = ? AND `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CrossRefGroupContact value) {
        stmt.bindLong(1, value.getGroup_id());
        stmt.bindLong(2, value.getUser_id());
        stmt.bindLong(3, value.getGroup_id());
        stmt.bindLong(4, value.getUser_id());
      }
    };
  }

  @Override
  public void insert(final CrossRefGroupContact... groupContacts) {
    // Room check that rejects this blocking call when it is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every row in the array is inserted in this one transaction; if any insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls all of them back. An empty
      // array commits nothing.
      __insertionAdapterOfCrossRefGroupContact.insert(groupContacts);
      __db.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction is always closed; without the success mark it rolls
      // back.
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<CrossRefGroupContact> groupContacts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same all-or-nothing batch as the array overload, for a List.
      __insertionAdapterOfCrossRefGroupContact.insert(groupContacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CrossRefGroupContact... groupContacts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per entity; a pair that matches no row deletes nothing
      // and raises no error.
      __deletionAdapterOfCrossRefGroupContact.handleMultiple(groupContacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<CrossRefGroupContact> groupContacts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCrossRefGroupContact.handleMultiple(groupContacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CrossRefGroupContact... groupContacts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each update is matched by its own pair; with OR ABORT a conflict throws, which skips the
      // success mark and undoes the earlier rows of the batch.
      __updateAdapterOfCrossRefGroupContact.handleMultiple(groupContacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<CrossRefGroupContact> groupContacts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCrossRefGroupContact.handleMultiple(groupContacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<GroupWithContact> query(final long groupId) {
    final String _sql = "SELECT * FROM TGroup WHERE group_id=?";
    // The statement is acquired and bound once here, then reused by every rerun of the callable
    // below, so it cannot be released after a single run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    // The array lists the observed tables: a change to links, contacts or groups makes the
    // callable run again and emit a fresh result.
    return RxRoom.createFlowable(__db, true, new String[]{"CrossRefGroupContact","TGroupContact","TGroup"}, new Callable<GroupWithContact>() {
      @Override
      public GroupWithContact call() throws Exception {
        // The group row and its contacts are read in one transaction, so both come from the same
        // database state.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
            final int _cursorIndexOfGroupPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "group_pinyin");
            final int _cursorIndexOfGroupImg = CursorUtil.getColumnIndexOrThrow(_cursor, "group_img");
            final int _cursorIndexOfGroupImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "group_img_path");
            final int _cursorIndexOfGroupSponsor = CursorUtil.getColumnIndexOrThrow(_cursor, "group_sponsor");
            final int _cursorIndexOfGroupTime = CursorUtil.getColumnIndexOrThrow(_cursor, "group_time");
            // Maps each group_id seen in the result to an initially empty contact list; the fetch
            // helper fills these lists in place later.
            final LongSparseArray<ArrayList<TGroupContact>> _collectionGroupContacts = new LongSparseArray<ArrayList<TGroupContact>>();
            while(_cursor.moveToNext()) {
              // Rows with a null group_id get no entry, so they can never receive contacts.
              if (!_cursor.isNull(_cursorIndexOfGroupId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfGroupId);
                ArrayList<TGroupContact> _tmpGroupContactsCollection = _collectionGroupContacts.get(_tmpKey);
                // get returns null the first time a key is seen; repeated ids share one list.
                if (_tmpGroupContactsCollection == null) {
                  _tmpGroupContactsCollection = new ArrayList<TGroupContact>();
                  _collectionGroupContacts.put(_tmpKey, _tmpGroupContactsCollection);
                }
              }
            }
            // Rewinds to before the first row, because the loop above left the cursor past the
            // end.
            _cursor.moveToPosition(-1);
            // Runs the join for all collected group ids and appends each contact to its group's
            // list; this must happen before the lists are attached to the result below.
            __fetchRelationshipTGroupContactAscomHefuDatabasemoduleRoomEntityTGroupContact(_collectionGroupContacts);
            final GroupWithContact _result;
            // Only the first row becomes the result; further rows only contributed their keys
            // above. An empty cursor yields a null result.
            if(_cursor.moveToFirst()) {
              final TGroup _tmpGroup;
              // A TGroup is built unless every group column is null; for example, a row with only
              // group_name set still produces a group object.
              if (! (_cursor.isNull(_cursorIndexOfGroupId) && _cursor.isNull(_cursorIndexOfGroupName) && _cursor.isNull(_cursorIndexOfGroupPinyin) && _cursor.isNull(_cursorIndexOfGroupImg) && _cursor.isNull(_cursorIndexOfGroupImgPath) && _cursor.isNull(_cursorIndexOfGroupSponsor) && _cursor.isNull(_cursorIndexOfGroupTime))) {
                _tmpGroup = new TGroup();
                final long _tmpGroup_id;
                _tmpGroup_id = _cursor.getLong(_cursorIndexOfGroupId);
                _tmpGroup.setGroup_id(_tmpGroup_id);
                final String _tmpGroup_name;
                _tmpGroup_name = _cursor.getString(_cursorIndexOfGroupName);
                _tmpGroup.setGroup_name(_tmpGroup_name);
                final String _tmpGroup_pinyin;
                _tmpGroup_pinyin = _cursor.getString(_cursorIndexOfGroupPinyin);
                _tmpGroup.setGroup_pinyin(_tmpGroup_pinyin);
                final long _tmpGroup_img;
                _tmpGroup_img = _cursor.getLong(_cursorIndexOfGroupImg);
                _tmpGroup.setGroup_img(_tmpGroup_img);
                _tmpGroup.group_img_path = _cursor.getString(_cursorIndexOfGroupImgPath);
                final long _tmpGroup_sponsor;
                _tmpGroup_sponsor = _cursor.getLong(_cursorIndexOfGroupSponsor);
                _tmpGroup.setGroup_sponsor(_tmpGroup_sponsor);
                final String _tmpGroup_time;
                _tmpGroup_time = _cursor.getString(_cursorIndexOfGroupTime);
                _tmpGroup.setGroup_time(_tmpGroup_time);
              }  else  {
                _tmpGroup = null;
              }
              ArrayList<TGroupContact> _tmpGroupContactsCollection_1 = null;
              // Fetches the filled list for this row's group id; a null id or an id with no list
              // falls back to a new empty list, so groupContacts is never null.
              if (!_cursor.isNull(_cursorIndexOfGroupId)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfGroupId);
                _tmpGroupContactsCollection_1 = _collectionGroupContacts.get(_tmpKey_1);
              }
              if (_tmpGroupContactsCollection_1 == null) {
                _tmpGroupContactsCollection_1 = new ArrayList<TGroupContact>();
              }
              _result = new GroupWithContact();
              _result.group = _tmpGroup;
              _result.groupContacts = _tmpGroupContactsCollection_1;
            } else {
              _result = null;
            }
            // Marked successful only after the result is fully built; an exception before this
            // point rolls the read transaction back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // The shared statement is released only when the callable object is finalized, because
        // every rerun reuses the same bound statement.
        _statement.release();
      }
    });
  }

  @Override
  public List<CrossRefGroupContact> queryRelation(final long groupId) {
    final String _sql = "SELECT * FROM CrossRefGroupContact WHERE group_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      // Sized to the row count; a group with no links gives an empty list, never null.
      final List<CrossRefGroupContact> _result = new ArrayList<CrossRefGroupContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CrossRefGroupContact _item;
        _item = new CrossRefGroupContact();
        final long _tmpGroup_id;
        _tmpGroup_id = _cursor.getLong(_cursorIndexOfGroupId);
        _item.setGroup_id(_tmpGroup_id);
        final long _tmpUser_id;
        _tmpUser_id = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUser_id(_tmpUser_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released together with the cursor because this query runs once, unlike the Flowable one.
      _statement.release();
    }
  }

  @Override
  public List<CrossRefGroupContact> query() {
    final String _sql = "SELECT * FROM CrossRefGroupContact";
    // The SQL has no bind arguments, so the statement is acquired with a count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final List<CrossRefGroupContact> _result = new ArrayList<CrossRefGroupContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CrossRefGroupContact _item;
        _item = new CrossRefGroupContact();
        final long _tmpGroup_id;
        _tmpGroup_id = _cursor.getLong(_cursorIndexOfGroupId);
        _item.setGroup_id(_tmpGroup_id);
        final long _tmpUser_id;
        _tmpUser_id = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUser_id(_tmpUser_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Fills each list in _map, keyed by group id, with the contacts joined to that group through
  // CrossRefGroupContact. Results are appended to the existing list objects, so the caller reads
  // them from the same lists it passed in.
  private void __fetchRelationshipTGroupContactAscomHefuDatabasemoduleRoomEntityTGroupContact(final LongSparseArray<ArrayList<TGroupContact>> _map) {
    // With no keys there is no IN list to build, so the query is skipped.
    if (_map.isEmpty()) {
      return;
    }
    // When there are more keys than one statement can bind, the map is split into chunks of 999
    // and this method recurses on each chunk; for example, 2500 keys run as 999, 999 and 502.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<TGroupContact>> _tmpInnerMap = new LongSparseArray<ArrayList<TGroupContact>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk holds the same list objects as _map, so filling a chunk fills the caller's
        // lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipTGroupContactAscomHefuDatabasemoduleRoomEntityTGroupContact(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<TGroupContact>>(999);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial chunk; when the key count is an exact multiple of 999 this chunk is
      // empty and skipped.
      if (_tmpIndex > 0) {
        __fetchRelationshipTGroupContactAscomHefuDatabasemoduleRoomEntityTGroupContact(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects the contact columns plus the junction's group_id, so each row can be routed back to
    // its group.
    _stringBuilder.append("SELECT `TGroupContact`.`user_id` AS `user_id`,`TGroupContact`.`user_name` AS `user_name`,`TGroupContact`.`user_img` AS `user_img`,`TGroupContact`.`user_headPortrait` AS `user_headPortrait`,_junction.`group_id` FROM `CrossRefGroupContact` AS _junction INNER JOIN `TGroupContact` ON (_junction.`user_id` = `TGroupContact`.`user_id`) WHERE _junction.`group_id` IN (");
    final int _inputSize = _map.size();
    // Appends one comma-separated placeholder per key; for example, 3 keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in map order starting at index 1, matching the placeholder order.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // the junction's group_id is the fifth selected column
      final int _itemKeyIndex = 4;
      // getColumnIndex returns -1 for a missing column instead of throwing; such fields are left
      // unset on the contact below.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "user_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndex(_cursor, "user_name");
      final int _cursorIndexOfUserImg = CursorUtil.getColumnIndex(_cursor, "user_img");
      final int _cursorIndexOfUserHeadPortrait = CursorUtil.getColumnIndex(_cursor, "user_headPortrait");
      while(_cursor.moveToNext()) {
        // A null group id cannot be matched to a list, so the row is dropped.
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        ArrayList<TGroupContact> _tmpRelation = _map.get(_tmpKey);
        // Rows whose group id is not a key of this map are ignored.
        if (_tmpRelation != null) {
          final TGroupContact _item_1;
          _item_1 = new TGroupContact();
          if (_cursorIndexOfUserId == -1) {
            //  ignore
          } else {
            final long _tmpUser_id;
            _tmpUser_id = _cursor.getLong(_cursorIndexOfUserId);
            _item_1.setUser_id(_tmpUser_id);
          }
          if (_cursorIndexOfUserName == -1) {
            //  ignore
          } else {
            final String _tmpUser_name;
            _tmpUser_name = _cursor.getString(_cursorIndexOfUserName);
            _item_1.setUser_name(_tmpUser_name);
          }
          if (_cursorIndexOfUserImg == -1) {
            //  ignore
          } else {
            final long _tmpUser_img;
            _tmpUser_img = _cursor.getLong(_cursorIndexOfUserImg);
            _item_1.setUser_img(_tmpUser_img);
          }
          if (_cursorIndexOfUserHeadPortrait == -1) {
            //  ignore
          } else {
            _item_1.user_headPortrait = _cursor.getString(_cursorIndexOfUserHeadPortrait);
          }
          // A contact linked to several groups in the map gets a separate object in each group's
          // list.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
