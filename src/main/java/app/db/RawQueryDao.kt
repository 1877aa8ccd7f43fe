/*
 * Runs caller-built SQL through Room: one method returns a Cursor, the other three return an Int.
 */
package app.db

import android.database.Cursor
import androidx.room.Dao
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

@Dao
interface RawQueryDao {
    /**
     * Names ChatInfo as the table this query reads.
     */
    @RawQuery(observedEntities = [ChatInfo::class])
    fun rawQuery(sqLiteQuery: SupportSQLiteQuery?): Cursor

    @RawQuery
    fun rawExecute(sqLiteQuery: SupportSQLiteQuery?): Int

    @RawQuery
    fun rawUpdate(sqLiteQuery: SupportSQLiteQuery?): Int

    @RawQuery
    fun rawDelete(sqLiteQuery: SupportSQLiteQuery?): Int
}
