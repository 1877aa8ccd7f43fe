/*
 * Runs caller-built SQL through the shared RoomDatabase. rawQuery hands back the live cursor,
 * which the caller must close. The other three methods each read one int from the result and close
 * the cursor themselves.
 */
package app.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RawQueryDaoImpl implements RawQueryDao {
  public final RoomDatabase __db;

  public RawQueryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Cursor rawQuery(SupportSQLiteQuery query) {
    return __db.query(query);
  }

  @Override
  public int rawUpdate(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // The result is the first column of the first row, read as an int. A statement that yields
      // no rows gives 0.
      if (_cursor.moveToFirst()) {
        final int _result;
        _result = _cursor.getInt(0);
        return _result;
      }
      else {
        return 0;
      }
    } finally {
      _cursor.close();
    }
   }

  @Override
  public int rawDelete(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // Same first-cell rule as rawUpdate; the finally block closes the cursor on both paths.
      if (_cursor.moveToFirst()) {
        final int _result;
        _result = _cursor.getInt(0);
        return _result;
      }
      else {
        return 0;
      }
    } finally {
      _cursor.close();
    }
   }

  @Override
  public int rawExecute(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      if (_cursor.moveToFirst()) {
        final int _result;
        _result = _cursor.getInt(0);
        return _result;
      }
      else {
        return 0;
      }
    } finally {
      _cursor.close();
    }
   }

  // No converters are needed, since every method takes a prebuilt query and returns a Cursor or an
  // int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
