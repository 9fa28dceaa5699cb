/*
 * Reads and writes TGroupContact rows in a Room database for the GroupContactDao2 contract. The
 * constructor builds three statement adapters (insert-or-replace, delete by user_id, update by
 * user_id), and each write method wraps one adapter call in its own transaction, so a batch is
 * stored completely or not at all. Read methods take a pooled RoomSQLiteQuery, run it through
 * DBUtil, map cursor rows to new TGroupContact objects, and then close the cursor and release the
 * query in finally.
 */
package com.fenvetro.databasemodule.room.dao;

import java.util.ArrayList;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvetro.databasemodule.room.entity.TGroupContact;

import java.util.List;

public final class TGroupContactDao implements GroupContactDao2 {
    private final RoomDatabase database;
    /**
     * INSERT OR REPLACE means a row that clashes on a unique constraint is replaced rather than
     * raising an error.
     */
    private final EntityInsertionAdapter<TGroupContact> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<TGroupContact> deletionAdapter;
    private final EntityDeletionOrUpdateAdapter<TGroupContact> updateAdapter;

    public TGroupContactDao(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<TGroupContact>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, TGroupContact contact) {
                // Placeholders are 1-based and follow the column order written in createQuery; the
                // two text columns get SQL NULL when the field is null.
                statement.bindLong(1, contact.getUser_id());
                if (contact.getUser_name() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, contact.getUser_name());
                }
                statement.bindLong(3, contact.getUser_img());
                if (contact.user_headPortrait == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, contact.user_headPortrait);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `TGroupContact` (`user_id`,`user_name`,`user_img`,`user_headPortrait`) VALUES (?,?,?,?)";
            }
        };
        // Only user_id is bound, so the other fields of a contact passed for deletion have no
        // effect on which row goes.
        deletionAdapter = new EntityDeletionOrUpdateAdapter<TGroupContact>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, TGroupContact contact) {
                statement.bindLong(1, contact.getUser_id());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `TGroupContact` WHERE `user_id` = ?";
            }
        };
        // SET rewrites every column, including user_id, from the entity; the row to change is
        // picked by placeholder 5.
        updateAdapter = new EntityDeletionOrUpdateAdapter<TGroupContact>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, TGroupContact contact) {
                statement.bindLong(1, contact.getUser_id());
                if (contact.getUser_name() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, contact.getUser_name());
                }
                statement.bindLong(3, contact.getUser_img());
                if (contact.user_headPortrait == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, contact.user_headPortrait);
                }
                // Placeholder 5 feeds the WHERE clause. With the same user_id bound to 1 and 5,
                // the key value stays as it was.
                statement.bindLong(5, contact.getUser_id());
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw; the caller's transaction is then
                // never marked successful and rolls back.
                return "UPDATE OR ABORT `TGroupContact` SET `user_id` = ?,`user_name` = ?,`user_img` = ?,`user_headPortrait` = ? WHERE `user_id` = ?";
            }
        };
    }

    @Override
    public void insertAll(List<TGroupContact> contacts) {
        // Fails fast when called from inside a suspending transaction, before any transaction is
        // opened.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(contacts);
            // Reached only if every row was written. If the second of three contacts throws,
            // endTransaction rolls back and none of the three is kept.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(TGroupContact... contacts) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The affected-row count from handleMultiple is dropped, so a contact with no matching
            // row is skipped silently.
            deletionAdapter.handleMultiple(contacts);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public TGroupContact getContact(long userId) {
        // The argument count 1 sizes the pooled query's bindings; the query must be released in
        // finally so it returns to the pool.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM TGroupContact WHERE user_id=?", 1);
        query.bindLong(1, userId);
        database.assertNotSuspendingTransaction();
        TGroupContact contact = null;
        // Runs without copying the cursor and without a cancellation signal.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Unlike the shared converter, a missing column throws here instead of being skipped.
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int userNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_name");
            int userImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_img");
            int headPortraitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_headPortrait");
            // Only the first row is read; with no matching row the method returns null.
            if (cursor.moveToFirst()) {
                contact = new TGroupContact();
                contact.setUser_id(cursor.getLong(userIdIndex));
                // getString yields null for a SQL NULL value.
                contact.setUser_name(cursor.getString(userNameIndex));
                contact.setUser_img(cursor.getLong(userImgIndex));
                contact.user_headPortrait = cursor.getString(headPortraitIndex);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return contact;
    }

    @Override
    public void insert(final TGroupContact... contacts) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Same behaviour as insertAll: one transaction, replacing rows that clash on a unique
            // constraint.
            insertionAdapter.insert(contacts);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insert(final List<TGroupContact> contacts) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(contacts);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(final List<TGroupContact> contacts) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Rows are matched by user_id only, and the list is deleted as a single all-or-nothing
            // transaction.
            deletionAdapter.handleMultiple(contacts);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(final TGroupContact... contacts) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handleMultiple(contacts);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(final List<TGroupContact> contacts) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Every contact is rewritten by its user_id in one transaction; an abort on any of
            // them undoes them all.
            updateAdapter.handleMultiple(contacts);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<TGroupContact> query() {
        final String _sql = "SELECT * FROM TGroupContact";
        // No arguments, so the query is acquired with a binding count of 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // The list is pre-sized to the cursor's row count, so an empty table gives an empty
            // list, not null.
            final List<TGroupContact> _result = new ArrayList<TGroupContact>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The converter looks up the column indexes again for each row.
                _result.add(__entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTGroupContact(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public TGroupContact queryByGroupContactId(final long groupContactId) {
        // Same lookup as getContact, but it maps the row through the tolerant converter.
        final String _sql = "SELECT * FROM TGroupContact WHERE user_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, groupContactId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final TGroupContact _result;
            // Only the first row is mapped; with no rows the result is null.
            if (_cursor.moveToFirst()) {
                _result = __entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTGroupContact(_cursor);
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
     * Builds one entity from the cursor's current row. Any column that getColumnIndex reports as
     * -1 leaves that field at the TGroupContact default and does not throw.
     */
    private TGroupContact __entityCursorConverter_comFenvetroDatabasemoduleRoomEntityTGroupContact(Cursor cursor) {
        final TGroupContact _entity;
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(cursor, "user_id");
        final int _cursorIndexOfUserName = CursorUtil.getColumnIndex(cursor, "user_name");
        final int _cursorIndexOfUserImg = CursorUtil.getColumnIndex(cursor, "user_img");
        final int _cursorIndexOfUserHeadPortrait = CursorUtil.getColumnIndex(cursor, "user_headPortrait");
        _entity = new TGroupContact();
        // The -1 check lets cursors that lack some columns still map.
        if (_cursorIndexOfUserId != -1) {
            _entity.setUser_id(cursor.getLong(_cursorIndexOfUserId));
        }
        if (_cursorIndexOfUserName != -1) {
            _entity.setUser_name(cursor.getString(_cursorIndexOfUserName));
        }
        if (_cursorIndexOfUserImg != -1) {
            _entity.setUser_img(cursor.getLong(_cursorIndexOfUserImg));
        }
        if (_cursorIndexOfUserHeadPortrait != -1) {
            _entity.user_headPortrait = cursor.getString(_cursorIndexOfUserHeadPortrait);
        }
        return _entity;
    }
}
