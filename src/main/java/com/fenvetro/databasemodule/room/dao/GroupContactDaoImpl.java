/*
 * Implements GroupContactDao on a RoomDatabase by building each statement directly. Writes go
 * through prepared insert, delete and update adapters for CrossRefGroupContact rows, each call
 * inside its own transaction. Simple reads bind their arguments into a pooled RoomSQLiteQuery,
 * walk the cursor, then close the cursor and release the query. The two group reads work in
 * passes: they collect group ids from the TGroup cursor into a LongSparseArray of empty lists,
 * __fetchRelationshipTGroupContact fills those lists with one join query, and the first TGroup row
 * is then paired with its list.
 */
package com.fenvetro.databasemodule.room.dao;

import com.fenvetro.databasemodule.room.relation.GroupWithContact;
import io.reactivex.Flowable;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvetro.databasemodule.room.entity.CrossRefGroupContact;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.entity.TGroupContact;
import com.fenvetro.databasemodule.room.group.GroupWithContacts;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupContactDaoImpl implements GroupContactDao {
  // Every adapter and statement below is bound to this database, and every transaction begins and
  // ends on it.
  private final RoomDatabase __db;

  // Binds group_id and then user_id into an INSERT OR REPLACE, so writing a pair that already
  // exists still leaves one row.
  private final EntityInsertionAdapter<CrossRefGroupContact> __insertionAdapterOfCrossRefGroupContact;

  // Deletes by both ids, so each ref removes only its exact pair.
  private final EntityDeletionOrUpdateAdapter<CrossRefGroupContact> __deletionAdapterOfCrossRefGroupContact;

  // SET and WHERE both bind the ref's own group_id and user_id, so a matching row is written back
  // with the same values; OR ABORT makes a constraint failure abort the statement.
  private final EntityDeletionOrUpdateAdapter<CrossRefGroupContact> __updateAdapterOfCrossRefGroupContact;

  // A single compiled DELETE reused across deleteByGroupId calls; each call must acquire it and
  // release it afterwards.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByGroup;

  public GroupContactDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCrossRefGroupContact = new EntityInsertionAdapter<CrossRefGroupContact>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CrossRefGroupContact` (`group_id`,`user_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CrossRefGroupContact value) {
        // Bind indexes are 1-based and follow the order of the two placeholders in the query.
        stmt.bindLong(1, value.getGroup_id());
        stmt.bindLong(2, value.getUser_id());
      }
    };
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
    this.__preparedStmtOfDeleteByGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM CrossRefGroupContact WHERE group_id=?";
      }
    };
  }

  @Override
  public void insertCrossRefs(final List<CrossRefGroupContact> refs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCrossRefGroupContact.insert(refs);
      // Reached only when every row was written; without this call endTransaction would roll the
      // whole batch back, so one failing row undoes them all.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern as insertCrossRefs. handleMultiple runs the delete once per ref, and
  // a ref that matches no row is skipped silently.
  @Override
  public void delete(final CrossRefGroupContact... refs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCrossRefGroupContact.handleMultiple(refs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // List form of delete(CrossRefGroupContact...), with identical SQL and transaction handling.
  @Override
  public void deleteCrossRefs(final List<CrossRefGroupContact> refs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCrossRefGroupContact.handleMultiple(refs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByGroupId(final long gid) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and given back in the finally block, so
    // it returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByGroup.acquire();
    int _argIndex = 1;
    // The group id fills the only placeholder, index 1.
    _stmt.bindLong(_argIndex, gid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByGroup.release(_stmt);
    }
  }

  @Override
  public Single<GroupWithContacts> getGroupWithContacts(final long gid) {
    final String _sql = "SELECT * FROM TGroup WHERE group_id=?";
    // The query is acquired and bound once, outside the callable, so every subscription to the
    // returned Single reuses this bound statement; it is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, gid);
    return RxRoom.createSingle(new Callable<GroupWithContacts>() {
      @Override
      public GroupWithContacts call() throws Exception {
        // The group row and the contact join are read in one transaction, so a write between the
        // two queries cannot put the contacts out of step with the group.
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
            // Maps each group_id to the list that will hold its contacts. A group_id seen twice
            // keeps its first list, so the relation query binds each distinct id once.
            final LongSparseArray<ArrayList<TGroupContact>> _collectionContacts = new LongSparseArray<ArrayList<TGroupContact>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              if (!_cursor.isNull(_cursorIndexOfGroupId)) {
                _tmpKey = _cursor.getLong(_cursorIndexOfGroupId);
                ArrayList<TGroupContact> _tmpContactsRelation = _collectionContacts.get(_tmpKey);
                if (_tmpContactsRelation == null) {
                  _tmpContactsRelation = new ArrayList<TGroupContact>();
                  _collectionContacts.put(_tmpKey, _tmpContactsRelation);
                }
              }
            }
            // Rewinds the cursor after the key pass so the rows can be read again below.
            _cursor.moveToPosition(-1);
            // Fills the lists in _collectionContacts in place. It must run before the result is
            // built, because the result takes these same list objects.
            __fetchRelationshipTGroupContact(_collectionContacts);
            final GroupWithContacts _result;
            // Only the first row is turned into the result, even if the query returned more rows.
            if (_cursor.moveToFirst()) {
              final TGroup _tmpGroup;
              // When every TGroup column is null, group is left null, but a GroupWithContacts is
              // still built around the contacts list.
              if (_cursor.isNull(_cursorIndexOfGroupId) && _cursor.isNull(_cursorIndexOfGroupName) && _cursor.isNull(_cursorIndexOfGroupPinyin) && _cursor.isNull(_cursorIndexOfGroupImg) && _cursor.isNull(_cursorIndexOfGroupImgPath) && _cursor.isNull(_cursorIndexOfGroupSponsor) && _cursor.isNull(_cursorIndexOfGroupTime)) {
                _tmpGroup = null;
              } else {
                _tmpGroup = new TGroup();
                _tmpGroup.setGroup_id(_cursor.getLong(_cursorIndexOfGroupId));
                _tmpGroup.setGroup_name(_cursor.getString(_cursorIndexOfGroupName));
                _tmpGroup.setGroup_pinyin(_cursor.getString(_cursorIndexOfGroupPinyin));
                _tmpGroup.setGroup_img(_cursor.getLong(_cursorIndexOfGroupImg));
                _tmpGroup.group_img_path = _cursor.getString(_cursorIndexOfGroupImgPath);
                _tmpGroup.setGroup_sponsor(_cursor.getLong(_cursorIndexOfGroupSponsor));
                _tmpGroup.setGroup_time(_cursor.getString(_cursorIndexOfGroupTime));
              }
              final ArrayList<TGroupContact> _tmpContactsCollection;
              final long _tmpKey_1;
              if (!_cursor.isNull(_cursorIndexOfGroupId)) {
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfGroupId);
                _tmpContactsCollection = _collectionContacts.get(_tmpKey_1);
              } else {
                _tmpContactsCollection = null;
              }
              ArrayList<TGroupContact> _tmpContacts = _tmpContactsCollection;
              // A null group_id finds no list in the map, so an empty list is used instead and
              // contacts is never null.
              if (_tmpContacts == null) {
                _tmpContacts = new ArrayList<TGroupContact>();
              }
              _result = new GroupWithContacts();
              _result.group = _tmpGroup;
              _result.contacts = _tmpContacts;
            } else {
              _result = null;
            }
            // A Single cannot emit null, so a missing group surfaces as EmptyResultSetException
            // through onError. setTransactionSuccessful is then skipped and the read transaction
            // is rolled back.
            if(_result == null) {
              throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Releases the pooled query only when the callable is garbage collected, because the query
      // must outlive every subscription that may still call it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<CrossRefGroupContact> getCrossRefs(final long gid) {
    final String _sql = "SELECT * FROM CrossRefGroupContact WHERE group_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, gid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      // Presizing with getCount avoids growing the list later; an unknown group yields an empty
      // list, not null.
      final List<CrossRefGroupContact> _result = new ArrayList<CrossRefGroupContact>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CrossRefGroupContact _item;
        _item = new CrossRefGroupContact();
        _item.setGroup_id(_cursor.getLong(_cursorIndexOfGroupId));
        _item.setUser_id(_cursor.getLong(_cursorIndexOfUserId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CrossRefGroupContact getCrossRef(final long gid, final long uid) {
    final String _sql = "SELECT * FROM CrossRefGroupContact WHERE group_id=? AND user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, gid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, uid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final CrossRefGroupContact _result;
      // Only the first row is read; when the pair is not linked the method returns null.
      if (_cursor.moveToFirst()) {
        _result = new CrossRefGroupContact();
        _result.setGroup_id(_cursor.getLong(_cursorIndexOfGroupId));
        _result.setUser_id(_cursor.getLong(_cursorIndexOfUserId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Fills each list in _map, keyed by group_id, with the TGroupContact rows linked to that group
  // through CrossRefGroupContact. The lists are filled in place, so callers see the results
  // through the map they passed.
  private void __fetchRelationshipTGroupContact(
      final LongSparseArray<ArrayList<TGroupContact>> _map) {
    // No group ids means no query at all, which also avoids building an empty IN ().
    if (_map.isEmpty()) {
      return;
    }
    // Each key takes one bind parameter, so a map larger than RoomDatabase.MAX_BIND_PARAMETER_CNT
    // (999) is split. With 2100 keys, the loop below recurses on chunks of 999, 999 and then 102
    // keys.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Split into batches so that each query stays within the bind parameter limit
      LongSparseArray<ArrayList<TGroupContact>> _tmpInnerMap = new LongSparseArray<ArrayList<TGroupContact>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Chunk maps hold the same list objects as _map, so rows added through a chunk land in the
        // caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipTGroupContact(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<TGroupContact>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Flushes the last partial chunk; when the size is an exact multiple of the limit nothing is
      // left and this step is skipped.
      if (_tmpIndex > 0) {
        __fetchRelationshipTGroupContact(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `TGroupContact`.`user_id` AS `user_id`,`TGroupContact`.`user_name` AS `user_name`,`TGroupContact`.`user_img` AS `user_img`,`TGroupContact`.`user_headPortrait` AS `user_headPortrait`,_junction.`group_id` FROM `CrossRefGroupContact` AS _junction INNER JOIN `TGroupContact` ON (_junction.`user_id` = `TGroupContact`.`user_id`) WHERE _junction.`group_id` IN (");
    final int _inputSize = _map.size();
    // Appends one comma-separated ? per key; this count must match the number of values bound in
    // the loop below.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in map order, starting at index 1.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // _junction.group_id;
      final int _itemKeyIndex = 4;
      // getColumnIndex returns -1 for an absent column instead of throwing, which is why each
      // setter below is guarded.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "user_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndex(_cursor, "user_name");
      final int _cursorIndexOfUserImg = CursorUtil.getColumnIndex(_cursor, "user_img");
      final int _cursorIndexOfUserHeadPortrait = CursorUtil.getColumnIndex(_cursor, "user_headPortrait");
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        // Rows with a null group_id, or with a group_id not in this map, are skipped. A contact
        // linked to several requested groups is added to each group's list as a separate object.
        if (!_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<TGroupContact> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final TGroupContact _item_1;
            _item_1 = new TGroupContact();
            if (_cursorIndexOfUserId != -1) {
              _item_1.setUser_id(_cursor.getLong(_cursorIndexOfUserId));
            }
            if (_cursorIndexOfUserName != -1) {
              _item_1.setUser_name(_cursor.getString(_cursorIndexOfUserName));
            }
            if (_cursorIndexOfUserImg != -1) {
              _item_1.setUser_img(_cursor.getLong(_cursorIndexOfUserImg));
            }
            if (_cursorIndexOfUserHeadPortrait != -1) {
              _item_1.user_headPortrait = _cursor.getString(_cursorIndexOfUserHeadPortrait);
            }
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Identical SQL and transaction handling to deleteCrossRefs.
  @Override
  public void delete(final List<CrossRefGroupContact> refs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCrossRefGroupContact.handleMultiple(refs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All refs are written inside one transaction, so a conflict that aborts one row also rolls back
  // the rows written before it.
  @Override
  public void update(final CrossRefGroupContact... refs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCrossRefGroupContact.handleMultiple(refs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<CrossRefGroupContact> refs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCrossRefGroupContact.handleMultiple(refs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The varargs and list overloads and insertCrossRefArray all use the same INSERT OR REPLACE
  // adapter within a single transaction.
  @Override
  public void insert(final CrossRefGroupContact... refs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCrossRefGroupContact.insert(refs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<CrossRefGroupContact> refs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCrossRefGroupContact.insert(refs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCrossRefArray(final CrossRefGroupContact... refs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCrossRefGroupContact.insert(refs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reads the same rows as getCrossRefs, in the same way.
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
      final List<CrossRefGroupContact> _result = new ArrayList<CrossRefGroupContact>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CrossRefGroupContact _item;
        _item = new CrossRefGroupContact();
        _item.setGroup_id(_cursor.getLong(_cursorIndexOfGroupId));
        _item.setUser_id(_cursor.getLong(_cursorIndexOfUserId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<GroupWithContact> query(final long groupId) {
    final String _sql = "SELECT * FROM TGroup WHERE group_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    // Passing these three table names makes the Flowable re-run the callable whenever any of them
    // changes. Edits to links or to contacts therefore re-emit the group, not only edits to the
    // group row.
    return RxRoom.createFlowable(__db, true, new String[]{"CrossRefGroupContact","TGroupContact","TGroup"}, new Callable<GroupWithContact>() {
      @Override
      public GroupWithContact call() throws Exception {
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
            final LongSparseArray<ArrayList<TGroupContact>> _collectionGroupContacts = new LongSparseArray<ArrayList<TGroupContact>>();
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfGroupId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfGroupId);
                ArrayList<TGroupContact> _tmpGroupContactsCollection = _collectionGroupContacts.get(_tmpKey);
                if (_tmpGroupContactsCollection == null) {
                  _tmpGroupContactsCollection = new ArrayList<TGroupContact>();
                  _collectionGroupContacts.put(_tmpKey, _tmpGroupContactsCollection);
                }
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipTGroupContact(_collectionGroupContacts);
            final GroupWithContact _result;
            if (_cursor.moveToFirst()) {
              final TGroup _tmpGroup;
              if (_cursor.isNull(_cursorIndexOfGroupId) && _cursor.isNull(_cursorIndexOfGroupName) && _cursor.isNull(_cursorIndexOfGroupPinyin) && _cursor.isNull(_cursorIndexOfGroupImg) && _cursor.isNull(_cursorIndexOfGroupImgPath) && _cursor.isNull(_cursorIndexOfGroupSponsor) && _cursor.isNull(_cursorIndexOfGroupTime)) {
                _tmpGroup = null;
              } else {
                _tmpGroup = new TGroup();
                _tmpGroup.setGroup_id(_cursor.getLong(_cursorIndexOfGroupId));
                _tmpGroup.setGroup_name(_cursor.getString(_cursorIndexOfGroupName));
                _tmpGroup.setGroup_pinyin(_cursor.getString(_cursorIndexOfGroupPinyin));
                _tmpGroup.setGroup_img(_cursor.getLong(_cursorIndexOfGroupImg));
                _tmpGroup.group_img_path = _cursor.getString(_cursorIndexOfGroupImgPath);
                _tmpGroup.setGroup_sponsor(_cursor.getLong(_cursorIndexOfGroupSponsor));
                _tmpGroup.setGroup_time(_cursor.getString(_cursorIndexOfGroupTime));
              }
              // As in getGroupWithContacts, a missing key gives an empty list rather than null.
              ArrayList<TGroupContact> _tmpGroupContactsCollection_1 = null;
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
              // Unlike getGroupWithContacts, no exception is thrown here; a missing group yields a
              // null result.
              _result = null;
            }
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
        _statement.release();
      }
    });
  }
}
