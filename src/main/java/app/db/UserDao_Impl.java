/*
 * Implements UserDao on Room for the Users table. Insert and update use two statement adapters
 * built in the constructor, and each runs inside its own transaction. The two queries take a
 * pooled RoomSQLiteQuery, read each row into a new UserEntity by column name, and close the cursor
 * and release the statement in finally. The bind positions follow the placeholder order in each
 * SQL string.
 */
package app.db;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Class;
import java.lang.Long;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  // Binds the five columns in the order of the INSERT column list.
  private final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

  // Its statement has six placeholders: five SET values and the id of the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<UserEntity> __updateAdapterOfUserEntity;

  public UserDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT: a constraint violation aborts the statement and makes the insert throw, so
        // insertUsers never marks its transaction successful.
        return "INSERT OR ABORT INTO `Users` (`id`,`userId`,`userToken`,`userNickname`,`userAvatar`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UserEntity entity) {
        // Each nullable field is bound as SQL NULL instead of being unboxed or passed on as null.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.id);
        }
        if (entity.userId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.userId);
        }
        if (entity.userToken == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.userToken);
        }
        if (entity.userNickname == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.userNickname);
        }
        if (entity.userAvatar == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.userAvatar);
        }
      }
    };
    this.__updateAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The row is found by its id, and id is also set to that same value.
        return "UPDATE OR ABORT `Users` SET `id` = ?,`userId` = ?,`userToken` = ?,`userNickname` = ?,`userAvatar` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UserEntity entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.id);
        }
        if (entity.userId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.userId);
        }
        if (entity.userToken == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.userToken);
        }
        if (entity.userNickname == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.userNickname);
        }
        if (entity.userAvatar == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.userAvatar);
        }
        // The WHERE id: with a null id the test "id = NULL" is never true, so no row is updated.
        if (entity.id == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.id);
        }
      }
    };
  }

  @Override
  public void insertUsers(final UserEntity... users) {
    // Room rejects this blocking call when made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // All of the varargs rows go in one transaction: either every row is written or none is; an
    // empty array commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserEntity.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      // Commits only if setTransactionSuccessful ran; after an exception it rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void updateUser(final UserEntity users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates at most the rows matching the entity's id; the returned count is ignored, so a
      // missing row goes unnoticed.
      __updateAdapterOfUserEntity.handle(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserEntity> getAllUsers() {
    final String _sql = "SELECT * FROM Users";
    // Taken from Room's pool with no arguments; released in finally so it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor uncopied and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws if the table lacks a column, instead of reading a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserToken = CursorUtil.getColumnIndexOrThrow(_cursor, "userToken");
      final int _cursorIndexOfUserNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "userNickname");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "userAvatar");
      // Sized by the row count; an empty table gives an empty list, never null.
      final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserEntity _item = new UserEntity();
        // Null columns stay null instead of becoming 0 or an empty string.
        _item.id = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId);
        _item.userId = _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId);
        _item.userToken = _cursor.isNull(_cursorIndexOfUserToken) ? null : _cursor.getString(_cursorIndexOfUserToken);
        _item.userNickname = _cursor.isNull(_cursorIndexOfUserNickname) ? null : _cursor.getString(_cursorIndexOfUserNickname);
        _item.userAvatar = _cursor.isNull(_cursorIndexOfUserAvatar) ? null : _cursor.getString(_cursorIndexOfUserAvatar);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserEntity> getUsersByUserId(final String userId) {
    final String _sql = "SELECT * FROM Users where userId=?";
    // One argument slot, for the userId placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId is bound as NULL, and "userId = NULL" is never true, so the result is an empty
    // list.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserToken = CursorUtil.getColumnIndexOrThrow(_cursor, "userToken");
      final int _cursorIndexOfUserNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "userNickname");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "userAvatar");
      final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserEntity _item = new UserEntity();
        _item.id = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId);
        _item.userId = _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId);
        _item.userToken = _cursor.isNull(_cursorIndexOfUserToken) ? null : _cursor.getString(_cursorIndexOfUserToken);
        _item.userNickname = _cursor.isNull(_cursorIndexOfUserNickname) ? null : _cursor.getString(_cursorIndexOfUserNickname);
        _item.userAvatar = _cursor.isNull(_cursorIndexOfUserAvatar) ? null : _cursor.getString(_cursorIndexOfUserAvatar);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The DAO uses no type converters.
    return Collections.emptyList();
  }
}
