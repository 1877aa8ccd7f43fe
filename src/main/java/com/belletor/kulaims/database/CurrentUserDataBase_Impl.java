/*
 * Creates, checks and empties the SQLite store behind CurrentUserDataBase, which holds one
 * ConversationInfo table of fifteen columns, three of them NOT NULL integers. createOpenHelper
 * gives RoomOpenHelper a delegate that creates the table, drops it on destructive migration,
 * records the open connection and compares the live table with the expected shape.
 * createInvalidationTracker watches ConversationInfo, and clearAllTables deletes its rows and
 * compacts the file. getMessageDao and getSessionDao each lazily build one shared instance,
 * RawQueryDaoImpl and ConversationDaoImpl, on first call.
 */
package com.belletor.kulaims.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import app.db.ConversationDao;
import app.db.ConversationDaoImpl;
import app.db.RawQueryDao;
import app.db.RawQueryDaoImpl;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CurrentUserDataBase_Impl extends CurrentUserDataBase {
  // Both DAO fields are written only under the lock in their getters; volatile makes an unlocked
  // read see a fully built object.
  private volatile RawQueryDao _rawQueryDao;

  private volatile ConversationDao _conversationDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Schema version 1; the hashes after the delegate are matched against room_master_table on
    // open, the second as a legacy value.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // lastMsgType, traceType and tip are NOT NULL with no default, so inserts must give them
        // values; every other column accepts null, and onValidateSchema expects exactly this
        // shape.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ConversationInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `lastTimestamp` INTEGER, `lastMsgText` TEXT, `lastMsgType` INTEGER NOT NULL, `traceType` INTEGER NOT NULL, `sessionId` TEXT, `fromId` TEXT, `fromNickname` TEXT, `fromAvatar` TEXT, `title` TEXT, `tip` INTEGER NOT NULL, `msgTabName` TEXT, `flag` TEXT, `noteName` TEXT, `extra` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Same hash as the first string passed to RoomOpenHelper, so a file created here passes
        // the identity check later.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9b2e5d71c04a8f36e1d27b5c90a4f3e8')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops only ConversationInfo before telling callbacks of the destructive migration.
        db.execSQL("DROP TABLE IF EXISTS `ConversationInfo`");
        // Read once into a local so the null check and the loop see one list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Forwards the new-file event to registered callbacks; skipped when mCallbacks is null.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stores the connection before the tracker is initialised on it and before callbacks are
        // told the file is open.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Clears full-text-search sync triggers before migrations.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Runs on open; a false result makes RoomOpenHelper throw with this message.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsConversationInfo = new HashMap<String, TableInfo.Column>(15);
        // Third argument is the not-null flag, fourth the primary-key position: 1 only for id, 0
        // for the rest.
        _columnsConversationInfo.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfo.put("lastTimestamp", new TableInfo.Column("lastTimestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfo.put("lastMsgText", new TableInfo.Column("lastMsgText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // true here, as for traceType and tip, must match the NOT NULL in the CREATE statement or
        // validation fails.
        _columnsConversationInfo.put("lastMsgType", new TableInfo.Column("lastMsgType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfo.put("traceType", new TableInfo.Column("traceType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfo.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfo.put("fromId", new TableInfo.Column("fromId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfo.put("fromNickname", new TableInfo.Column("fromNickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfo.put("fromAvatar", new TableInfo.Column("fromAvatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfo.put("tip", new TableInfo.Column("tip", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfo.put("msgTabName", new TableInfo.Column("msgTabName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfo.put("flag", new TableInfo.Column("flag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfo.put("noteName", new TableInfo.Column("noteName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfo.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversationInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConversationInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConversationInfo = new TableInfo("ConversationInfo", _columnsConversationInfo, _foreignKeysConversationInfo, _indicesConversationInfo);
        final TableInfo _existingConversationInfo = TableInfo.read(db, "ConversationInfo");
        // Example: a file whose tip column allows null compares unequal, and the message shows
        // expected and found info under ConversationInfo(app.db.ConversationInfo).
        if (!_infoConversationInfo.equals(_existingConversationInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "ConversationInfo(app.db.ConversationInfo).\n"
                  + " Expected:\n" + _infoConversationInfo + "\n"
                  + " Found:\n" + _existingConversationInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9b2e5d71c04a8f36e1d27b5c90a4f3e8", "6a1c3e5f7b9d0e2f4a6c8e0b2d4f6a8c");
    // The open callback is attached here, so creation, migration and validation run through
    // RoomOpenHelper when the factory-built helper opens the named file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Empty maps: no FTS shadow tables and no views over ConversationInfo.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // ConversationInfo is the only table whose changes reach observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ConversationInfo");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deletes rows but keeps the table, so it still passes validation.
      _db.execSQL("DELETE FROM `ConversationInfo`");
      super.setTransactionSuccessful();
    } finally {
      // Commits only if setTransactionSuccessful ran; a failed DELETE rolls back and its exception
      // propagates after this block.
      super.endTransaction();
      // Full WAL checkpoint, so logged pages are in the main file before VACUUM rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped while an outer transaction is open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO reports the converter classes it needs; Room checks they were supplied.
    _typeConvertersMap.put(RawQueryDao.class, RawQueryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ConversationDao.class, ConversationDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public RawQueryDao getMessageDao() {
    // Double-checked locking: later calls take the unlocked read, and the re-check under the lock
    // stops two threads from each building a RawQueryDaoImpl.
    if (_rawQueryDao != null) {
      return _rawQueryDao;
    } else {
      synchronized(this) {
        if(_rawQueryDao == null) {
          _rawQueryDao = new RawQueryDaoImpl(this);
        }
        return _rawQueryDao;
      }
    }
  }

  @Override
  public ConversationDao getSessionDao() {
    // Same pattern for ConversationDaoImpl; both getters lock on this, so one waits while the
    // other builds.
    if (_conversationDao != null) {
      return _conversationDao;
    } else {
      synchronized(this) {
        if(_conversationDao == null) {
          _conversationDao = new ConversationDaoImpl(this);
        }
        return _conversationDao;
      }
    }
  }
}
