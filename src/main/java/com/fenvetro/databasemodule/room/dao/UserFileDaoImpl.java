package com.fenvetro.databasemodule.room.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvetro.databasemodule.room.entity.TUserFile;

/**
 * Room adapters for TUserFile. Rows are keyed on file_id alone: delete and update both match only
 * that column.
 */
public final class UserFileDaoImpl implements UserFileDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TUserFile> __insertionAdapterOfTUserFile;

  private final EntityDeletionOrUpdateAdapter<TUserFile> __deletionAdapterOfTUserFile;

  private final EntityDeletionOrUpdateAdapter<TUserFile> __updateAdapterOfTUserFile;

  public UserFileDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTUserFile = new EntityInsertionAdapter<TUserFile>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: inserting a file whose file_id is already stored overwrites that row instead
        // of failing.
        return "INSERT OR REPLACE INTO `TUserFile` (`file_class`,`file_type`,`file_path`,`file_id`,`file_name`,`file_size`,`file_size_str`,`add_time`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TUserFile value) {
        stmt.bindLong(1, value.getFile_class());
        if (value.getFile_type() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFile_type());
        }
        if (value.getFile_path() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFile_path());
        }
        stmt.bindLong(4, value.getFile_id());
        if (value.getFile_name() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFile_name());
        }
        stmt.bindLong(6, value.getFile_size());
        if (value.getFile_size_str() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFile_size_str());
        }
        if (value.add_time == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.add_time);
        }
      }
    };
    this.__deletionAdapterOfTUserFile = new EntityDeletionOrUpdateAdapter<TUserFile>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TUserFile` WHERE `file_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TUserFile value) {
        stmt.bindLong(1, value.getFile_id());
      }
    };
    this.__updateAdapterOfTUserFile = new EntityDeletionOrUpdateAdapter<TUserFile>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a constraint clash raises an exception rather than replacing a row.
        return "UPDATE OR ABORT `TUserFile` SET `file_class` = ?,`file_type` = ?,`file_path` = ?,`file_id` = ?,`file_name` = ?,`file_size` = ?,`file_size_str` = ?,`add_time` = ? WHERE `file_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TUserFile value) {
        stmt.bindLong(1, value.getFile_class());
        if (value.getFile_type() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFile_type());
        }
        if (value.getFile_path() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFile_path());
        }
        stmt.bindLong(4, value.getFile_id());
        if (value.getFile_name() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFile_name());
        }
        stmt.bindLong(6, value.getFile_size());
        if (value.getFile_size_str() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFile_size_str());
        }
        if (value.add_time == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.add_time);
        }
        // The WHERE file_id comes from the same item as the SET file_id, so an update can't
        // renumber a file. An item whose file_id isn't stored changes nothing.
        stmt.bindLong(9, value.getFile_id());
      }
    };
  }
}
