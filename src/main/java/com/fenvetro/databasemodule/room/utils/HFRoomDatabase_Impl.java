/*
 * Implements the HFRoomDatabase as a Room database over ten tables that hold contacts, groups,
 * group membership, the message list, private and group chat messages, file records, user files
 * and head portraits. createOpenHelper wraps a RoomOpenHelper delegate that builds, drops,
 * validates and opens the schema at version 3, and hands the result to the configured SQLite
 * helper factory. The delegate's onOpen stores the open database and starts the
 * InvalidationTracker, which watches the same ten tables named in createInvalidationTracker.
 * clearAllTables empties those tables in one transaction and then compacts the file. Each DAO
 * getter builds its implementation once on first use, passing this database to it.
 */
package com.fenvetro.databasemodule.room.utils;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.fenvetro.databasemodule.room.dao.ContactDao;
import com.fenvetro.databasemodule.room.dao.ContactDaoImpl;
import com.fenvetro.databasemodule.room.dao.FileInfoDao;
import com.fenvetro.databasemodule.room.dao.FileInfoDaoImpl;
import com.fenvetro.databasemodule.room.dao.GroupChatMessageDao;
import com.fenvetro.databasemodule.room.dao.GroupChatMessageDao2;
import com.fenvetro.databasemodule.room.dao.GroupContactDao;
import com.fenvetro.databasemodule.room.dao.GroupContactDao2;
import com.fenvetro.databasemodule.room.dao.GroupContactDaoImpl;
import com.fenvetro.databasemodule.room.dao.GroupDaoImpl;
import com.fenvetro.databasemodule.room.dao.MessageItemDao;
import com.fenvetro.databasemodule.room.dao.MessageItemDaoImpl;
import com.fenvetro.databasemodule.room.dao.PrivateChatMessageDao;
import com.fenvetro.databasemodule.room.dao.PrivateChatMessageDaoImpl;
import com.fenvetro.databasemodule.room.dao.TGroupContactDao;
import com.fenvetro.databasemodule.room.dao.TGroupDao;
import com.fenvetro.databasemodule.room.dao.UserFileDao;
import com.fenvetro.databasemodule.room.dao.UserFileDaoImpl;
import com.fenvetro.databasemodule.room.dao.UserHeadPortraitDao;
import com.fenvetro.databasemodule.room.dao.UserHeadPortraitDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database whose ten table names appear in five matching lists: createAllTables,
 * dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables. When a table is
 * added, renamed or dropped, all five lists, the identity hash written to room_master_table and
 * the hash passed to RoomOpenHelper have to change together. If they drift apart, schema
 * validation fails on open, or changes go unreported to observers, or the table survives
 * clearAllTables.
 */
public final class HFRoomDatabase_Impl extends HFRoomDatabase {
  /**
   * Cached contact DAO, built lazily by contactDao(). The field is volatile so that a thread
   * taking the unsynchronized fast path sees a fully constructed instance published by another
   * thread.
   */
  private volatile ContactDao _tContactDao;

  /**
   * Cached group DAO, filled by groupDao() with a GroupDaoImpl and returned through the TGroupDao
   * type.
   */
  private volatile TGroupDao _tGroupDao;

  /**
   * Holds a GroupContactDao2, but groupContactDao() fills it with a TGroupContactDao instance, so
   * that class must be assignable to GroupContactDao2.
   */
  private volatile GroupContactDao2 _tGroupContactDao;

  /**
   * Cached DAO for the CrossRefGroupContact link rows, filled by groupWithContactDao() with a
   * GroupContactDaoImpl.
   */
  private volatile GroupContactDao _crossRefGroupContactDao;

  /**
   * Cached DAO behind messageListDao(), typed MessageItemDao and built as MessageItemDaoImpl.
   */
  private volatile MessageItemDao _tMessageListDao;

  /**
   * Cached DAO for private chat messages, created on the first call to privateChatMessageDao().
   */
  private volatile PrivateChatMessageDao _tPrivateChatMessageDao;

  /**
   * Typed GroupChatMessageDao, yet groupChatMessageDao() stores a GroupChatMessageDao2 here, so
   * GroupChatMessageDao2 must be a subtype of GroupChatMessageDao.
   */
  private volatile GroupChatMessageDao _tGroupChatMessageDao;

  /**
   * Cached DAO for the file_info table, created by fileInfoDao().
   */
  private volatile FileInfoDao _tFileInfoDao;

  /**
   * Cached DAO returned by userFile(), built as UserFileDaoImpl.
   */
  private volatile UserFileDao _tUserFileDao;

  /**
   * Cached DAO returned by headPortraitDao(), built as UserHeadPortraitDaoImpl.
   */
  private volatile UserHeadPortraitDao _tUserHeadPortraitDao;

  /**
   * Room calls this once during database setup to get the helper that opens the file. Nothing is
   * opened here: the returned helper opens the file lazily on the first readable or writable
   * access. At that point the RoomOpenHelper callback decides whether to create, migrate or
   * validate.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 3 is the schema version compared with the version stored in the file. A lower stored
    // version sends RoomOpenHelper through the configured migrations, or through dropAllTables and
    // createAllTables when destructive fallback is allowed. The two strings passed after the
    // delegate are the identity hash and the legacy hash that RoomOpenHelper checks against
    // room_master_table when it opens an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      // Runs on a fresh file, and after dropAllTables during a destructive migration. The IF NOT
      // EXISTS clauses let a repeated call leave existing tables untouched instead of failing.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // file_info is keyed by the text column file_id_key, while file_id is a separate NOT NULL
        // integer. Boolean-looking fields such as isUpload are stored as INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `file_info` (`file_id_key` TEXT NOT NULL, `file_class` INTEGER NOT NULL, `file_type` TEXT, `file_path` TEXT, `audio_length` INTEGER NOT NULL, `isUpload` INTEGER NOT NULL, `file_id` INTEGER NOT NULL, `file_name` TEXT, `file_size` INTEGER NOT NULL, `file_size_str` TEXT, `add_time` TEXT, `img_width` INTEGER NOT NULL, `img_height` INTEGER NOT NULL, `file_state` INTEGER NOT NULL, PRIMARY KEY(`file_id_key`))");
        // Unique index: besides the primary key, no two file_info rows may share a file_id. Two
        // rows with keys "a" and "b" that both carry file_id 5 violate this constraint, so the
        // second write is subject to the DAO's conflict handling.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_file_info_file_id` ON `file_info` (`file_id`)");
        // Contacts are keyed by user_id; is_friend is kept as a NOT NULL integer flag.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TContact` (`user_id` INTEGER NOT NULL, `user_img` INTEGER NOT NULL, `user_name` TEXT, `remarks` TEXT, `user_phone` TEXT, `remarks_pinyin` TEXT, `user_pinyin` TEXT, `is_friend` INTEGER NOT NULL, `headPortraitPath` TEXT, PRIMARY KEY(`user_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TGroup` (`group_id` INTEGER NOT NULL, `group_name` TEXT, `group_pinyin` TEXT, `group_img` INTEGER NOT NULL, `group_img_path` TEXT, `group_sponsor` INTEGER NOT NULL, `group_time` TEXT, PRIMARY KEY(`group_id`))");
        // TGroupContact has its own user_id primary key, so a user appears at most once here
        // however many groups they belong to. The link to groups lives in CrossRefGroupContact.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TGroupContact` (`user_id` INTEGER NOT NULL, `user_name` TEXT, `user_img` INTEGER NOT NULL, `user_headPortrait` TEXT, PRIMARY KEY(`user_id`))");
        // Join table between groups and users. The composite key (group_id, user_id) allows one
        // row per pair: user 9 can sit in groups 1 and 2 as two rows, but a second (1, 9) row
        // conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CrossRefGroupContact` (`group_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, PRIMARY KEY(`group_id`, `user_id`))");
        // Non-unique index on user_id. The composite key already serves lookups that start with
        // group_id, so this index covers queries that start from the user side.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_CrossRefGroupContact_user_id` ON `CrossRefGroupContact` (`user_id`)");
        // Composite key (id, id_type): the same id may occur once per id_type value. For example,
        // id 7 with id_type 0 and id 7 with id_type 1 are distinct rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TMessageItem` (`img_path` TEXT, `id` INTEGER NOT NULL, `id_type` INTEGER NOT NULL, `group_contact_id` INTEGER NOT NULL, `title` TEXT, `sendState` INTEGER NOT NULL, `msg_view_type` INTEGER NOT NULL, `messageContent` TEXT, `unReadCount` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `msg_id_key` TEXT, PRIMARY KEY(`id`, `id_type`))");
        // Private chat rows are keyed by the text column message_id_key, which is NOT NULL because
        // it is the primary key. msg_id is a separate nullable text column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TPrivateChatMessage` (`message_id_key` TEXT NOT NULL, `contact_id` INTEGER NOT NULL, `msg_id` TEXT, `text` TEXT, `timestamp` INTEGER NOT NULL, `file_id` INTEGER NOT NULL, `file_id_key` TEXT, `size` INTEGER NOT NULL, `size_str` TEXT, `file_class` INTEGER NOT NULL, `file_class_type` TEXT, `send_state` INTEGER NOT NULL, `is_read` INTEGER NOT NULL, `webrtc_state` INTEGER NOT NULL, `adapterViewType` INTEGER NOT NULL, `isSelf` INTEGER NOT NULL, `isGroup` INTEGER NOT NULL, `path` TEXT, `is_retract` INTEGER NOT NULL, `headPortraitPath` TEXT, PRIMARY KEY(`message_id_key`))");
        // Group chat rows have the private chat columns plus group_id, listed in a different
        // order. Validation compares columns by name, so this order does not affect the schema
        // check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TGroupChatMessage` (`size` INTEGER NOT NULL, `size_str` TEXT, `file_class` INTEGER NOT NULL, `file_class_type` TEXT, `send_state` INTEGER NOT NULL, `is_read` INTEGER NOT NULL, `webrtc_state` INTEGER NOT NULL, `adapterViewType` INTEGER NOT NULL, `isSelf` INTEGER NOT NULL, `isGroup` INTEGER NOT NULL, `path` TEXT, `is_retract` INTEGER NOT NULL, `headPortraitPath` TEXT, `group_id` INTEGER NOT NULL, `message_id_key` TEXT NOT NULL, `contact_id` INTEGER NOT NULL, `msg_id` TEXT, `text` TEXT, `timestamp` INTEGER NOT NULL, `file_id` INTEGER NOT NULL, `file_id_key` TEXT, PRIMARY KEY(`message_id_key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TUserHeadPortrait` (`img_id` INTEGER NOT NULL, `img_path` TEXT, `img_size` INTEGER NOT NULL, PRIMARY KEY(`img_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TUserFile` (`file_class` INTEGER NOT NULL, `file_type` TEXT, `file_path` TEXT, `file_id` INTEGER NOT NULL, `file_name` TEXT, `file_size` INTEGER NOT NULL, `file_size_str` TEXT, `add_time` TEXT, PRIMARY KEY(`file_id`))");
        // Room's bookkeeping table. It records the identity hash that RoomOpenHelper reads back on
        // later opens to confirm the file matches this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed primary key keeps exactly one hash row, replacing the old
        // row rather than adding a second one. The hash must equal the identity hash passed to
        // RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '41404f5b76e8e88255c16548053eb111')");
      }

      // Used for destructive migration: it removes the ten entity tables, then Room rebuilds them
      // through createAllTables, so all stored rows are lost. room_master_table is not dropped
      // here, and its row is overwritten when createAllTables runs.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `file_info`");
        _db.execSQL("DROP TABLE IF EXISTS `TContact`");
        _db.execSQL("DROP TABLE IF EXISTS `TGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `TGroupContact`");
        _db.execSQL("DROP TABLE IF EXISTS `CrossRefGroupContact`");
        _db.execSQL("DROP TABLE IF EXISTS `TMessageItem`");
        _db.execSQL("DROP TABLE IF EXISTS `TPrivateChatMessage`");
        _db.execSQL("DROP TABLE IF EXISTS `TGroupChatMessage`");
        _db.execSQL("DROP TABLE IF EXISTS `TUserHeadPortrait`");
        _db.execSQL("DROP TABLE IF EXISTS `TUserFile`");
        // mCallbacks holds callbacks registered when the database was built. It can be null when
        // none were added, hence the guard before each loop.
        if (mCallbacks != null) {
          // Indexed loop with the size read once, so callbacks are notified in registration order.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file and only forwards the event; the tables
      // already exist by then.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs each time the file is opened, after any create or migrate step has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the live connection in the base class. DAO calls and transactions made through
        // this database use it afterwards, so this has to happen before the callbacks below run
        // queries.
        mDatabase = _db;
        // Sets up the tracking of table changes on this connection. Without it, observers of the
        // ten tables would not hear about writes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called before migrations run. Dropping FTS sync triggers first keeps migrations from
      // tripping over stale triggers; this schema declares no FTS tables, so no such triggers are
      // expected.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // dropFtsSyncTriggers is a DBUtil helper; the FTS triggers it drops are recreated by Room
        // on open.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Builds the expected shape of each table and compares it with what TableInfo.read finds in
      // the file, stopping at the first mismatch. A false result makes RoomOpenHelper fail the
      // open with the message, which prints the expected and found table side by side. The result
      // is true only if all ten tables match.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Map capacity equals the column count (14). Columns are keyed by name, so comparison
        // ignores the order in which they were declared.
        final HashMap<String, TableInfo.Column> _columnsFileInfo = new HashMap<String, TableInfo.Column>(14);
        // Column arguments are name, SQL type, NOT NULL flag, primary key position, default value
        // and origin. Position 1 marks file_id_key as the sole key column, while 0 elsewhere means
        // the column is not part of the key.
        _columnsFileInfo.put("file_id_key", new TableInfo.Column("file_id_key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfo.put("file_class", new TableInfo.Column("file_class", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfo.put("file_type", new TableInfo.Column("file_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfo.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfo.put("audio_length", new TableInfo.Column("audio_length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfo.put("isUpload", new TableInfo.Column("isUpload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfo.put("file_id", new TableInfo.Column("file_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfo.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfo.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfo.put("file_size_str", new TableInfo.Column("file_size_str", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfo.put("add_time", new TableInfo.Column("add_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfo.put("img_width", new TableInfo.Column("img_width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfo.put("img_height", new TableInfo.Column("img_height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileInfo.put("file_state", new TableInfo.Column("file_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are declared, so the file must also have none on this table for the
        // check to pass.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFileInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFileInfo = new HashSet<TableInfo.Index>(1);
        // Expected index: the name, the unique flag true and the column list must all match the
        // index made in createAllTables; a non-unique index of the same name would fail
        // validation.
        _indicesFileInfo.add(new TableInfo.Index("index_file_info_file_id", true, Arrays.asList("file_id")));
        final TableInfo _infoFileInfo = new TableInfo("file_info", _columnsFileInfo, _foreignKeysFileInfo, _indicesFileInfo);
        // Reads the table's real columns, foreign keys and indices from the open file. A table
        // missing entirely comes back with no columns and so fails the equals check.
        final TableInfo _existingFileInfo = TableInfo.read(_db, "file_info");
        // TableInfo equality covers the name, the column map, the foreign keys and the indices, so
        // a changed type, nullability or key position fails here.
        if (! _infoFileInfo.equals(_existingFileInfo)) {
          // The message starts with the table name and the entity class, then prints the expected
          // and found structures to show which part differs.
          return new RoomOpenHelper.ValidationResult(false, "file_info(com.fenvetro.databasemodule.room.entity.TFileInfo).\n"
                  + " Expected:\n" + _infoFileInfo + "\n"
                  + " Found:\n" + _existingFileInfo);
        }
        // TContact expects nine columns, with user_id at key position 1 and no indices.
        final HashMap<String, TableInfo.Column> _columnsTContact = new HashMap<String, TableInfo.Column>(9);
        _columnsTContact.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTContact.put("user_img", new TableInfo.Column("user_img", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTContact.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTContact.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTContact.put("user_phone", new TableInfo.Column("user_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTContact.put("remarks_pinyin", new TableInfo.Column("remarks_pinyin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTContact.put("user_pinyin", new TableInfo.Column("user_pinyin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTContact.put("is_friend", new TableInfo.Column("is_friend", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTContact.put("headPortraitPath", new TableInfo.Column("headPortraitPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTContact = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTContact = new TableInfo("TContact", _columnsTContact, _foreignKeysTContact, _indicesTContact);
        final TableInfo _existingTContact = TableInfo.read(_db, "TContact");
        if (! _infoTContact.equals(_existingTContact)) {
          return new RoomOpenHelper.ValidationResult(false, "TContact(com.fenvetro.databasemodule.room.entity.TContact).\n"
                  + " Expected:\n" + _infoTContact + "\n"
                  + " Found:\n" + _existingTContact);
        }
        // TGroup expects seven columns, keyed by group_id.
        final HashMap<String, TableInfo.Column> _columnsTGroup = new HashMap<String, TableInfo.Column>(7);
        _columnsTGroup.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroup.put("group_name", new TableInfo.Column("group_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroup.put("group_pinyin", new TableInfo.Column("group_pinyin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroup.put("group_img", new TableInfo.Column("group_img", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroup.put("group_img_path", new TableInfo.Column("group_img_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroup.put("group_sponsor", new TableInfo.Column("group_sponsor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroup.put("group_time", new TableInfo.Column("group_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTGroup = new TableInfo("TGroup", _columnsTGroup, _foreignKeysTGroup, _indicesTGroup);
        final TableInfo _existingTGroup = TableInfo.read(_db, "TGroup");
        if (! _infoTGroup.equals(_existingTGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "TGroup(com.fenvetro.databasemodule.room.entity.TGroup).\n"
                  + " Expected:\n" + _infoTGroup + "\n"
                  + " Found:\n" + _existingTGroup);
        }
        // TGroupContact expects four columns, with user_id as its single key column.
        final HashMap<String, TableInfo.Column> _columnsTGroupContact = new HashMap<String, TableInfo.Column>(4);
        _columnsTGroupContact.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroupContact.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroupContact.put("user_img", new TableInfo.Column("user_img", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroupContact.put("user_headPortrait", new TableInfo.Column("user_headPortrait", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTGroupContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTGroupContact = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTGroupContact = new TableInfo("TGroupContact", _columnsTGroupContact, _foreignKeysTGroupContact, _indicesTGroupContact);
        final TableInfo _existingTGroupContact = TableInfo.read(_db, "TGroupContact");
        if (! _infoTGroupContact.equals(_existingTGroupContact)) {
          return new RoomOpenHelper.ValidationResult(false, "TGroupContact(com.fenvetro.databasemodule.room.entity.TGroupContact).\n"
                  + " Expected:\n" + _infoTGroupContact + "\n"
                  + " Found:\n" + _existingTGroupContact);
        }
        final HashMap<String, TableInfo.Column> _columnsCrossRefGroupContact = new HashMap<String, TableInfo.Column>(2);
        // Key positions 1 and 2 encode the order of PRIMARY KEY(group_id, user_id). Swapping them
        // would describe a different key and fail against a file built by createAllTables.
        _columnsCrossRefGroupContact.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrossRefGroupContact.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCrossRefGroupContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCrossRefGroupContact = new HashSet<TableInfo.Index>(1);
        // Here the unique flag is false, matching the plain CREATE INDEX used for user_id.
        _indicesCrossRefGroupContact.add(new TableInfo.Index("index_CrossRefGroupContact_user_id", false, Arrays.asList("user_id")));
        final TableInfo _infoCrossRefGroupContact = new TableInfo("CrossRefGroupContact", _columnsCrossRefGroupContact, _foreignKeysCrossRefGroupContact, _indicesCrossRefGroupContact);
        final TableInfo _existingCrossRefGroupContact = TableInfo.read(_db, "CrossRefGroupContact");
        if (! _infoCrossRefGroupContact.equals(_existingCrossRefGroupContact)) {
          return new RoomOpenHelper.ValidationResult(false, "CrossRefGroupContact(com.fenvetro.databasemodule.room.entity.CrossRefGroupContact).\n"
                  + " Expected:\n" + _infoCrossRefGroupContact + "\n"
                  + " Found:\n" + _existingCrossRefGroupContact);
        }
        // TMessageItem expects eleven columns. id and id_type carry key positions 1 and 2 for the
        // composite key; nullable text columns such as img_path and title are marked false for NOT
        // NULL.
        final HashMap<String, TableInfo.Column> _columnsTMessageItem = new HashMap<String, TableInfo.Column>(11);
        _columnsTMessageItem.put("img_path", new TableInfo.Column("img_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessageItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessageItem.put("id_type", new TableInfo.Column("id_type", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessageItem.put("group_contact_id", new TableInfo.Column("group_contact_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessageItem.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessageItem.put("sendState", new TableInfo.Column("sendState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessageItem.put("msg_view_type", new TableInfo.Column("msg_view_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessageItem.put("messageContent", new TableInfo.Column("messageContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessageItem.put("unReadCount", new TableInfo.Column("unReadCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessageItem.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessageItem.put("msg_id_key", new TableInfo.Column("msg_id_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTMessageItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTMessageItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTMessageItem = new TableInfo("TMessageItem", _columnsTMessageItem, _foreignKeysTMessageItem, _indicesTMessageItem);
        final TableInfo _existingTMessageItem = TableInfo.read(_db, "TMessageItem");
        if (! _infoTMessageItem.equals(_existingTMessageItem)) {
          return new RoomOpenHelper.ValidationResult(false, "TMessageItem(com.fenvetro.databasemodule.room.entity.TMessageItem).\n"
                  + " Expected:\n" + _infoTMessageItem + "\n"
                  + " Found:\n" + _existingTMessageItem);
        }
        // TPrivateChatMessage expects twenty columns; message_id_key is the only one with a
        // nonzero key position.
        final HashMap<String, TableInfo.Column> _columnsTPrivateChatMessage = new HashMap<String, TableInfo.Column>(20);
        _columnsTPrivateChatMessage.put("message_id_key", new TableInfo.Column("message_id_key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPrivateChatMessage.put("contact_id", new TableInfo.Column("contact_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPrivateChatMessage.put("msg_id", new TableInfo.Column("msg_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPrivateChatMessage.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPrivateChatMessage.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPrivateChatMessage.put("file_id", new TableInfo.Column("file_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPrivateChatMessage.put("file_id_key", new TableInfo.Column("file_id_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPrivateChatMessage.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPrivateChatMessage.put("size_str", new TableInfo.Column("size_str", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPrivateChatMessage.put("file_class", new TableInfo.Column("file_class", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPrivateChatMessage.put("file_class_type", new TableInfo.Column("file_class_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPrivateChatMessage.put("send_state", new TableInfo.Column("send_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPrivateChatMessage.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPrivateChatMessage.put("webrtc_state", new TableInfo.Column("webrtc_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPrivateChatMessage.put("adapterViewType", new TableInfo.Column("adapterViewType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPrivateChatMessage.put("isSelf", new TableInfo.Column("isSelf", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPrivateChatMessage.put("isGroup", new TableInfo.Column("isGroup", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPrivateChatMessage.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPrivateChatMessage.put("is_retract", new TableInfo.Column("is_retract", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPrivateChatMessage.put("headPortraitPath", new TableInfo.Column("headPortraitPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTPrivateChatMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTPrivateChatMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTPrivateChatMessage = new TableInfo("TPrivateChatMessage", _columnsTPrivateChatMessage, _foreignKeysTPrivateChatMessage, _indicesTPrivateChatMessage);
        final TableInfo _existingTPrivateChatMessage = TableInfo.read(_db, "TPrivateChatMessage");
        if (! _infoTPrivateChatMessage.equals(_existingTPrivateChatMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "TPrivateChatMessage(com.fenvetro.databasemodule.room.entity.TPrivateChatMessage).\n"
                  + " Expected:\n" + _infoTPrivateChatMessage + "\n"
                  + " Found:\n" + _existingTPrivateChatMessage);
        }
        // TGroupChatMessage expects twenty-one columns: the twenty private chat names plus
        // group_id.
        final HashMap<String, TableInfo.Column> _columnsTGroupChatMessage = new HashMap<String, TableInfo.Column>(21);
        _columnsTGroupChatMessage.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroupChatMessage.put("size_str", new TableInfo.Column("size_str", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroupChatMessage.put("file_class", new TableInfo.Column("file_class", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroupChatMessage.put("file_class_type", new TableInfo.Column("file_class_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroupChatMessage.put("send_state", new TableInfo.Column("send_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroupChatMessage.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroupChatMessage.put("webrtc_state", new TableInfo.Column("webrtc_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroupChatMessage.put("adapterViewType", new TableInfo.Column("adapterViewType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroupChatMessage.put("isSelf", new TableInfo.Column("isSelf", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroupChatMessage.put("isGroup", new TableInfo.Column("isGroup", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroupChatMessage.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroupChatMessage.put("is_retract", new TableInfo.Column("is_retract", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroupChatMessage.put("headPortraitPath", new TableInfo.Column("headPortraitPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroupChatMessage.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroupChatMessage.put("message_id_key", new TableInfo.Column("message_id_key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroupChatMessage.put("contact_id", new TableInfo.Column("contact_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroupChatMessage.put("msg_id", new TableInfo.Column("msg_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroupChatMessage.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroupChatMessage.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroupChatMessage.put("file_id", new TableInfo.Column("file_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTGroupChatMessage.put("file_id_key", new TableInfo.Column("file_id_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTGroupChatMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTGroupChatMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTGroupChatMessage = new TableInfo("TGroupChatMessage", _columnsTGroupChatMessage, _foreignKeysTGroupChatMessage, _indicesTGroupChatMessage);
        final TableInfo _existingTGroupChatMessage = TableInfo.read(_db, "TGroupChatMessage");
        if (! _infoTGroupChatMessage.equals(_existingTGroupChatMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "TGroupChatMessage(com.fenvetro.databasemodule.room.entity.TGroupChatMessage).\n"
                  + " Expected:\n" + _infoTGroupChatMessage + "\n"
                  + " Found:\n" + _existingTGroupChatMessage);
        }
        // TUserHeadPortrait expects three columns keyed by img_id.
        final HashMap<String, TableInfo.Column> _columnsTUserHeadPortrait = new HashMap<String, TableInfo.Column>(3);
        _columnsTUserHeadPortrait.put("img_id", new TableInfo.Column("img_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUserHeadPortrait.put("img_path", new TableInfo.Column("img_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUserHeadPortrait.put("img_size", new TableInfo.Column("img_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTUserHeadPortrait = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTUserHeadPortrait = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTUserHeadPortrait = new TableInfo("TUserHeadPortrait", _columnsTUserHeadPortrait, _foreignKeysTUserHeadPortrait, _indicesTUserHeadPortrait);
        final TableInfo _existingTUserHeadPortrait = TableInfo.read(_db, "TUserHeadPortrait");
        if (! _infoTUserHeadPortrait.equals(_existingTUserHeadPortrait)) {
          return new RoomOpenHelper.ValidationResult(false, "TUserHeadPortrait(com.fenvetro.databasemodule.room.entity.TUserHeadPortrait).\n"
                  + " Expected:\n" + _infoTUserHeadPortrait + "\n"
                  + " Found:\n" + _existingTUserHeadPortrait);
        }
        // TUserFile expects eight columns keyed by file_id; unlike file_info, it has no text key
        // and no extra index.
        final HashMap<String, TableInfo.Column> _columnsTUserFile = new HashMap<String, TableInfo.Column>(8);
        _columnsTUserFile.put("file_class", new TableInfo.Column("file_class", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUserFile.put("file_type", new TableInfo.Column("file_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUserFile.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUserFile.put("file_id", new TableInfo.Column("file_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUserFile.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUserFile.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUserFile.put("file_size_str", new TableInfo.Column("file_size_str", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUserFile.put("add_time", new TableInfo.Column("add_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTUserFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTUserFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTUserFile = new TableInfo("TUserFile", _columnsTUserFile, _foreignKeysTUserFile, _indicesTUserFile);
        final TableInfo _existingTUserFile = TableInfo.read(_db, "TUserFile");
        if (! _infoTUserFile.equals(_existingTUserFile)) {
          return new RoomOpenHelper.ValidationResult(false, "TUserFile(com.fenvetro.databasemodule.room.entity.TUserFile).\n"
                  + " Expected:\n" + _infoTUserFile + "\n"
                  + " Found:\n" + _existingTUserFile);
        }
        // Reached only when all ten checks above passed; the null message is unused on success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // No work after migrations: there are no FTS tables whose triggers would need recreating.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "41404f5b76e8e88255c16548053eb111", "1c0d1bb5a4b7dc80dda4f97ee1ac5581");
    // The file name comes from the Room configuration. A null name gives an in-memory database,
    // which is how SupportSQLiteOpenHelper treats a missing name.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration picks the SQLite implementation; the RoomOpenHelper
    // callback is what ties it to this schema.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Room calls this to build the tracker that records which tables a write touched and tells
   * observers about it.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because no FTS tables exist, so there are no shadow tables to map back to their parent
    // tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema declares no database views that would depend on tables.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracked names must match the real table names. A table missing from this list would
    // still work for queries, but observers would not be notified when it changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "file_info","TContact","TGroup","TGroupContact","CrossRefGroupContact","TMessageItem","TPrivateChatMessage","TGroupChatMessage","TUserHeadPortrait","TUserFile");
  }

  /**
   * Deletes every row from the ten tables but keeps the schema and room_master_table, then
   * reclaims file space.
   */
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the deletes and VACUUM below block on disk I/O.
    super.assertNotMainThread();
    // Opening the writable database may trigger the create or migrate path in the open callback on
    // first use.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All ten deletes run in one transaction through Room's wrapper, so observers are notified
      // once and a failure part way rolls back to the previous contents.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `file_info`");
      _db.execSQL("DELETE FROM `TContact`");
      _db.execSQL("DELETE FROM `TGroup`");
      _db.execSQL("DELETE FROM `TGroupContact`");
      _db.execSQL("DELETE FROM `CrossRefGroupContact`");
      _db.execSQL("DELETE FROM `TMessageItem`");
      _db.execSQL("DELETE FROM `TPrivateChatMessage`");
      _db.execSQL("DELETE FROM `TGroupChatMessage`");
      _db.execSQL("DELETE FROM `TUserHeadPortrait`");
      _db.execSQL("DELETE FROM `TUserFile`");
      // Only marks the transaction successful; the commit happens in endTransaction. An exception
      // before this line makes endTransaction roll back.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded, so the transaction is never left open.
      super.endTransaction();
      // A FULL checkpoint copies write-ahead log pages back into the main file before VACUUM. The
      // query is run only for its side effect, and its cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If the caller is already in an outer
      // transaction, the endTransaction above does not end it, so the rows are gone but the file
      // is not compacted.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file to release the pages freed by the deletes.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation. The first read avoids locking once the DAO exists; the second
   * check inside the lock stops two threads from each building an instance, so every caller gets
   * the same ContactDaoImpl.
   */
  @Override
  public ContactDao contactDao() {
    if (_tContactDao != null) {
      return _tContactDao;
    } else {
      // Locks on the database instance; the other DAO getters share this lock, so their first-time
      // construction is serialized.
      synchronized(this) {
        if(_tContactDao == null) {
          _tContactDao = new ContactDaoImpl(this);
        }
        return _tContactDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern; the GroupDaoImpl built here receives this database.
   */
  @Override
  public TGroupDao groupDao() {
    if (_tGroupDao != null) {
      return _tGroupDao;
    } else {
      synchronized(this) {
        if(_tGroupDao == null) {
          _tGroupDao = new GroupDaoImpl(this);
        }
        return _tGroupDao;
      }
    }
  }

  /**
   * Returns the GroupContactDao2 type but builds a TGroupContactDao. The null checks and lock work
   * the same way as in the other getters.
   */
  @Override
  public GroupContactDao2 groupContactDao() {
    if (_tGroupContactDao != null) {
      return _tGroupContactDao;
    } else {
      synchronized(this) {
        if(_tGroupContactDao == null) {
          _tGroupContactDao = new TGroupContactDao(this);
        }
        return _tGroupContactDao;
      }
    }
  }

  /**
   * Builds a GroupContactDaoImpl once and reuses it for later calls.
   */
  @Override
  public GroupContactDao groupWithContactDao() {
    if (_crossRefGroupContactDao != null) {
      return _crossRefGroupContactDao;
    } else {
      synchronized(this) {
        if(_crossRefGroupContactDao == null) {
          _crossRefGroupContactDao = new GroupContactDaoImpl(this);
        }
        return _crossRefGroupContactDao;
      }
    }
  }

  /**
   * Builds a MessageItemDaoImpl once under the database lock and returns the cached one
   * afterwards.
   */
  @Override
  public MessageItemDao messageListDao() {
    if (_tMessageListDao != null) {
      return _tMessageListDao;
    } else {
      synchronized(this) {
        if(_tMessageListDao == null) {
          _tMessageListDao = new MessageItemDaoImpl(this);
        }
        return _tMessageListDao;
      }
    }
  }

  /**
   * Lazily creates the PrivateChatMessageDaoImpl; after the first call it reads the volatile field
   * without locking.
   */
  @Override
  public PrivateChatMessageDao privateChatMessageDao() {
    if (_tPrivateChatMessageDao != null) {
      return _tPrivateChatMessageDao;
    } else {
      synchronized(this) {
        if(_tPrivateChatMessageDao == null) {
          _tPrivateChatMessageDao = new PrivateChatMessageDaoImpl(this);
        }
        return _tPrivateChatMessageDao;
      }
    }
  }

  /**
   * Returns the GroupChatMessageDao type but stores a GroupChatMessageDao2 instance, created once
   * under the lock.
   */
  @Override
  public GroupChatMessageDao groupChatMessageDao() {
    if (_tGroupChatMessageDao != null) {
      return _tGroupChatMessageDao;
    } else {
      synchronized(this) {
        if(_tGroupChatMessageDao == null) {
          _tGroupChatMessageDao = new GroupChatMessageDao2(this);
        }
        return _tGroupChatMessageDao;
      }
    }
  }

  /**
   * Creates a FileInfoDaoImpl bound to this database on the first call and returns the same
   * instance afterwards.
   */
  @Override
  public FileInfoDao fileInfoDao() {
    if (_tFileInfoDao != null) {
      return _tFileInfoDao;
    } else {
      synchronized(this) {
        if(_tFileInfoDao == null) {
          _tFileInfoDao = new FileInfoDaoImpl(this);
        }
        return _tFileInfoDao;
      }
    }
  }

  /**
   * Getter named userFile; builds a UserFileDaoImpl once and caches it in _tUserFileDao.
   */
  @Override
  public UserFileDao userFile() {
    if (_tUserFileDao != null) {
      return _tUserFileDao;
    } else {
      synchronized(this) {
        if(_tUserFileDao == null) {
          _tUserFileDao = new UserFileDaoImpl(this);
        }
        return _tUserFileDao;
      }
    }
  }

  /**
   * Last lazy getter: a UserHeadPortraitDaoImpl is created on the first call and cached in
   * _tUserHeadPortraitDao.
   */
  @Override
  public UserHeadPortraitDao headPortraitDao() {
    if (_tUserHeadPortraitDao != null) {
      return _tUserHeadPortraitDao;
    } else {
      synchronized(this) {
        if(_tUserHeadPortraitDao == null) {
          _tUserHeadPortraitDao = new UserHeadPortraitDaoImpl(this);
        }
        return _tUserHeadPortraitDao;
      }
    }
  }
}
