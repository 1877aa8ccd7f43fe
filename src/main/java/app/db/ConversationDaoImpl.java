/*
 * Implements the conversation DAO on a RoomDatabase by binding ConversationInfo fields to SQL
 * statements one parameter at a time. The constructor builds three reusable adapters: insert,
 * delete-by-id and update-by-id, with insert and update sharing the same fifteen-column order. The
 * write methods wrap adapter calls in a transaction. The two read methods run a query, map each
 * cursor row into a new ConversationInfo through its setters, and release the cursor and statement
 * in finally. Parameter positions in each bind method must match the placeholders of its
 * createQuery string.
 */
package app.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConversationDaoImpl implements ConversationDao {
  // Shared database handle; every adapter and query in this class runs against it.
  public final RoomDatabase __db;

  // Holds the insert SQL and its binding; insertConversations is the method here that uses it.
  public final EntityInsertionAdapter<ConversationInfo> __insertionAdapterOfConversationInfo;

  // Deletes the row whose id matches the entity's id and binds only that one parameter.
  public final EntityDeletionOrUpdateAdapter<ConversationInfo> __deletionAdapterOfConversationInfo;

  // Used by both update methods; it writes all fifteen columns of the row whose id equals the
  // entity's id.
  public final EntityDeletionOrUpdateAdapter<ConversationInfo> __updateAdapterOfConversationInfo;

  public ConversationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConversationInfo = new EntityInsertionAdapter<ConversationInfo>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a conflict such as an id that already exists makes the statement throw.
        // In insertConversations that exception skips setTransactionSuccessful, so the whole batch
        // rolls back.
        return "INSERT OR ABORT INTO `ConversationInfo` (`id`,`lastTimestamp`,`lastMsgText`,`lastMsgType`,`traceType`,`sessionId`,`fromId`,`fromNickname`,`fromAvatar`,`title`,`tip`,`msgTabName`,`flag`,`noteName`,`extra`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationInfo value) {
        // A null id is bound as NULL, which for an integer primary key lets SQLite pick the next
        // rowid; a non-null id is inserted as given.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getLastTimestamp() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getLastTimestamp());
        }
        if (value.getLastMsgText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastMsgText());
        }
        // lastMsgType and traceType are primitive ints, so they need no null check and are always
        // bound as numbers, 0 when never set.
        stmt.bindLong(4, value.getLastMsgType());
        stmt.bindLong(5, value.getTraceType());
        if (value.getSessionId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSessionId());
        }
        if (value.getFromId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFromId());
        }
        if (value.getFromNickname() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFromNickname());
        }
        if (value.getFromAvatar() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFromAvatar());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTitle());
        }
        // tip is also a primitive int and is bound directly.
        stmt.bindLong(11, value.getTip());
        if (value.getMsgTabName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMsgTabName());
        }
        if (value.getFlag() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFlag());
        }
        if (value.getNoteName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getNoteName());
        }
        if (value.getExtra() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getExtra());
        }
      }
    };
    this.__deletionAdapterOfConversationInfo = new EntityDeletionOrUpdateAdapter<ConversationInfo>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone. An entity whose id is null binds NULL, and since NULL = NULL is
        // never true in SQL, that deletes nothing.
        return "DELETE FROM `ConversationInfo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationInfo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfConversationInfo = new EntityDeletionOrUpdateAdapter<ConversationInfo>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column, including id itself, of the row matched by the trailing WHERE
        // placeholder. OR ABORT makes a constraint conflict throw instead of skipping the row.
        return "UPDATE OR ABORT `ConversationInfo` SET `id` = ?,`lastTimestamp` = ?,`lastMsgText` = ?,`lastMsgType` = ?,`traceType` = ?,`sessionId` = ?,`fromId` = ?,`fromNickname` = ?,`fromAvatar` = ?,`title` = ?,`tip` = ?,`msgTabName` = ?,`flag` = ?,`noteName` = ?,`extra` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationInfo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getLastTimestamp() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getLastTimestamp());
        }
        if (value.getLastMsgText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastMsgText());
        }
        stmt.bindLong(4, value.getLastMsgType());
        stmt.bindLong(5, value.getTraceType());
        if (value.getSessionId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSessionId());
        }
        if (value.getFromId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFromId());
        }
        if (value.getFromNickname() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFromNickname());
        }
        if (value.getFromAvatar() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFromAvatar());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTitle());
        }
        stmt.bindLong(11, value.getTip());
        if (value.getMsgTabName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMsgTabName());
        }
        if (value.getFlag() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFlag());
        }
        if (value.getNoteName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getNoteName());
        }
        if (value.getExtra() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getExtra());
        }
        // Parameter 16 is the WHERE id and is bound from the same getter as parameter 1, so the
        // row keeps its id. A null id matches no row, and the update then changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getId());
        }
      }
    };
  }

  @Override
  public void insertConversations(ConversationInfo... conversations) {
    // Room check that rejects calling this blocking method from inside a coroutine-based
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts each entity in array order within the one transaction. An empty varargs array
      // inserts nothing and still commits.
      __insertionAdapterOfConversationInfo.insert(conversations);
      // Success is marked only after every insert has returned. If insert throws, endTransaction
      // in finally rolls the whole transaction back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateConversation(ConversationInfo conversation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which this method discards;
      // updateConversationRows returns that count instead.
      __updateAdapterOfConversationInfo.handle(conversation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateConversationRows(ConversationInfo conversation) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Because the WHERE clause matches the primary key, the count is 1 when a row with that id
      // exists and 0 when none does.
      _total +=__updateAdapterOfConversationInfo.handle(conversation);
      __db.setTransactionSuccessful();
      // The return value is fixed here, but finally still runs endTransaction. That call commits
      // because success was already marked.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ConversationInfo> getAllConversations() {
    // Newest first by lastTimestamp. Since id is the primary key, each group holds one row, so
    // every conversation is kept. Rows whose lastTimestamp is NULL sort last under DESC in SQLite.
    final String _sql = "SELECT * FROM ConversationInfo group by id order by lastTimestamp DESC";
    // Acquires a pooled statement with zero bound arguments; finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor into memory, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before the loop. A missing column throws
      // IllegalArgumentException instead of reading a wrong position.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLastTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTimestamp");
      final int _cursorIndexOfLastMsgText = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgText");
      final int _cursorIndexOfLastMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgType");
      final int _cursorIndexOfTraceType = CursorUtil.getColumnIndexOrThrow(_cursor, "traceType");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfFromId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromId");
      final int _cursorIndexOfFromNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "fromNickname");
      final int _cursorIndexOfFromAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAvatar");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfTip = CursorUtil.getColumnIndexOrThrow(_cursor, "tip");
      final int _cursorIndexOfMsgTabName = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTabName");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfNoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "noteName");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<ConversationInfo> _result = new ArrayList<ConversationInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConversationInfo _item;
        _item = new ConversationInfo();
        final Long _tmpId;
        // Nullable columns are checked with isNull first, so a NULL cell becomes a null Long or
        // String rather than a number or text.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        // Each value goes through the entity's setter, since ConversationInfo keeps its fields
        // private.
        _item.setId(_tmpId);
        final Long _tmpLastTimestamp;
        if (_cursor.isNull(_cursorIndexOfLastTimestamp)) {
          _tmpLastTimestamp = null;
        } else {
          _tmpLastTimestamp = _cursor.getLong(_cursorIndexOfLastTimestamp);
        }
        _item.setLastTimestamp(_tmpLastTimestamp);
        final String _tmpLastMsgText;
        if (_cursor.isNull(_cursorIndexOfLastMsgText)) {
          _tmpLastMsgText = null;
        } else {
          _tmpLastMsgText = _cursor.getString(_cursorIndexOfLastMsgText);
        }
        _item.setLastMsgText(_tmpLastMsgText);
        final int _tmpLastMsgType;
        // int columns are read without a null check, because the entity field cannot hold null.
        _tmpLastMsgType = _cursor.getInt(_cursorIndexOfLastMsgType);
        _item.setLastMsgType(_tmpLastMsgType);
        final int _tmpTraceType;
        _tmpTraceType = _cursor.getInt(_cursorIndexOfTraceType);
        _item.setTraceType(_tmpTraceType);
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _item.setSessionId(_tmpSessionId);
        final String _tmpFromId;
        if (_cursor.isNull(_cursorIndexOfFromId)) {
          _tmpFromId = null;
        } else {
          _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
        }
        _item.setFromId(_tmpFromId);
        final String _tmpFromNickname;
        if (_cursor.isNull(_cursorIndexOfFromNickname)) {
          _tmpFromNickname = null;
        } else {
          _tmpFromNickname = _cursor.getString(_cursorIndexOfFromNickname);
        }
        _item.setFromNickname(_tmpFromNickname);
        final String _tmpFromAvatar;
        if (_cursor.isNull(_cursorIndexOfFromAvatar)) {
          _tmpFromAvatar = null;
        } else {
          _tmpFromAvatar = _cursor.getString(_cursorIndexOfFromAvatar);
        }
        _item.setFromAvatar(_tmpFromAvatar);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final int _tmpTip;
        _tmpTip = _cursor.getInt(_cursorIndexOfTip);
        _item.setTip(_tmpTip);
        final String _tmpMsgTabName;
        if (_cursor.isNull(_cursorIndexOfMsgTabName)) {
          _tmpMsgTabName = null;
        } else {
          _tmpMsgTabName = _cursor.getString(_cursorIndexOfMsgTabName);
        }
        _item.setMsgTabName(_tmpMsgTabName);
        final String _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final String _tmpNoteName;
        if (_cursor.isNull(_cursorIndexOfNoteName)) {
          _tmpNoteName = null;
        } else {
          _tmpNoteName = _cursor.getString(_cursorIndexOfNoteName);
        }
        _item.setNoteName(_tmpNoteName);
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        _item.setExtra(_tmpExtra);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally frees both even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ConversationInfo> getConversationsBySession(String sessionId) {
    // Filters by exact sessionId. There is no ORDER BY, so row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM ConversationInfo where sessionId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null sessionId is bound as NULL, and sessionId = NULL is never true. The result is then an
    // empty list, not the rows that have no session.
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    __db.assertNotSuspendingTransaction();
    // Same uncopied, uncancellable cursor as getAllConversations; it is closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by column name, so they stay correct even if the table's column order
      // differs from the entity's.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLastTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTimestamp");
      final int _cursorIndexOfLastMsgText = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgText");
      final int _cursorIndexOfLastMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgType");
      final int _cursorIndexOfTraceType = CursorUtil.getColumnIndexOrThrow(_cursor, "traceType");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfFromId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromId");
      final int _cursorIndexOfFromNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "fromNickname");
      final int _cursorIndexOfFromAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAvatar");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfTip = CursorUtil.getColumnIndexOrThrow(_cursor, "tip");
      final int _cursorIndexOfMsgTabName = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTabName");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfNoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "noteName");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      // Same row mapping as getAllConversations. A column change must be made in both loops and in
      // the adapters' bind methods.
      final List<ConversationInfo> _result = new ArrayList<ConversationInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConversationInfo _item;
        _item = new ConversationInfo();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpLastTimestamp;
        if (_cursor.isNull(_cursorIndexOfLastTimestamp)) {
          _tmpLastTimestamp = null;
        } else {
          _tmpLastTimestamp = _cursor.getLong(_cursorIndexOfLastTimestamp);
        }
        _item.setLastTimestamp(_tmpLastTimestamp);
        final String _tmpLastMsgText;
        if (_cursor.isNull(_cursorIndexOfLastMsgText)) {
          _tmpLastMsgText = null;
        } else {
          _tmpLastMsgText = _cursor.getString(_cursorIndexOfLastMsgText);
        }
        _item.setLastMsgText(_tmpLastMsgText);
        final int _tmpLastMsgType;
        _tmpLastMsgType = _cursor.getInt(_cursorIndexOfLastMsgType);
        _item.setLastMsgType(_tmpLastMsgType);
        final int _tmpTraceType;
        _tmpTraceType = _cursor.getInt(_cursorIndexOfTraceType);
        _item.setTraceType(_tmpTraceType);
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _item.setSessionId(_tmpSessionId);
        final String _tmpFromId;
        if (_cursor.isNull(_cursorIndexOfFromId)) {
          _tmpFromId = null;
        } else {
          _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
        }
        _item.setFromId(_tmpFromId);
        final String _tmpFromNickname;
        if (_cursor.isNull(_cursorIndexOfFromNickname)) {
          _tmpFromNickname = null;
        } else {
          _tmpFromNickname = _cursor.getString(_cursorIndexOfFromNickname);
        }
        _item.setFromNickname(_tmpFromNickname);
        final String _tmpFromAvatar;
        if (_cursor.isNull(_cursorIndexOfFromAvatar)) {
          _tmpFromAvatar = null;
        } else {
          _tmpFromAvatar = _cursor.getString(_cursorIndexOfFromAvatar);
        }
        _item.setFromAvatar(_tmpFromAvatar);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final int _tmpTip;
        _tmpTip = _cursor.getInt(_cursorIndexOfTip);
        _item.setTip(_tmpTip);
        final String _tmpMsgTabName;
        if (_cursor.isNull(_cursorIndexOfMsgTabName)) {
          _tmpMsgTabName = null;
        } else {
          _tmpMsgTabName = _cursor.getString(_cursorIndexOfMsgTabName);
        }
        _item.setMsgTabName(_tmpMsgTabName);
        final String _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final String _tmpNoteName;
        if (_cursor.isNull(_cursorIndexOfNoteName)) {
          _tmpNoteName = null;
        } else {
          _tmpNoteName = _cursor.getString(_cursorIndexOfNoteName);
        }
        _item.setNoteName(_tmpNoteName);
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        _item.setExtra(_tmpExtra);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // release hands the statement back to Room's pool, so _statement must not be used after this
      // line.
      _statement.release();
    }
  }

  // No type converters are needed, because every column is a String, a Long or an int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
