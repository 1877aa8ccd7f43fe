/*
 * Room database of ConversationInfo rows, kept as a single replaceable instance whose file name
 * the caller supplies. getDatabase closes any previous instance, builds a new one, and posts to
 * changeSignal if its file already exists; onCreate also posts when Room creates the file.
 * createTable adds message tables at runtime with raw SQL through the open helper, outside Room's
 * entity list. Room therefore has no schema for those tables, and its DAOs can reach them only
 * through raw queries.
 */
package com.belletor.kulaims.database

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.db.ConversationDao
import app.db.ConversationInfo
import app.db.RawQueryDao
import kotlin.jvm.JvmStatic

@Database(
    entities = [
        ConversationInfo::class
    ], version = 1, exportSchema = false
)
 abstract class CurrentUserDataBase : RoomDatabase() {

 companion object {
     private val databaseNameFormat: String = "pl_ims_%s_db"

     private var instance: CurrentUserDataBase? = null

     /**
      * 构建一个数据库。
      * [RoomDatabase.Builder.build].
      *
      * @return 数据库。
      */
     fun buildDatabase(appContext: Context, name: String?): CurrentUserDataBase {
         // A null name becomes the literal file name "null" through toString().
         return Room.databaseBuilder(appContext, CurrentUserDataBase::class.java, name.toString())
             .addCallback(object : Callback() {
                 override fun onCreate(db: SupportSQLiteDatabase) {
                     super.onCreate(db)
                     instance?.apply {
                         notifyDatabaseChanged()
                     }
                 }
             })
             .fallbackToDestructiveMigration()
             .build()
     }

     /**
      * 重新构建数据库实例，数据库文件已存在时通过[changeSignal]发出通知。
      */
     @JvmStatic
     fun getDatabase(context: Context, name: String): CurrentUserDataBase? {
             // Unlike AppDatabase, every call builds a fresh instance and replaces the stored one;
             // earlier references still point to the old one, which is closed.
             synchronized(CurrentUserDataBase::class.java) {
                 instance?.close()
                 instance =
                     CurrentUserDataBase.buildDatabase(context.applicationContext,
                     name
                     )
                 instance!!.notifyIfDatabaseFileExists(
                     context.applicationContext
                 )
             }
             return CurrentUserDataBase.instance
         }
 }
 /**
  * Receives true on creation or when the file already exists; LiveData holds the last value, so a
  * late observer still sees it.
  */
 public val changeSignal: MutableLiveData<Boolean> = MutableLiveData<Boolean>()


     /**
      * Room generates the implementations of both abstract DAO properties.
      */
     abstract val messageDao: RawQueryDao

     abstract val sessionDao: ConversationDao


     /**
      * Creates a double-quoted table named tabName with an autoincrement _id key and message
      * columns. The SQL runs on the db argument's writable database, which need not be this
      * instance.
      */
     fun createTable(db: CurrentUserDataBase, ifNotExists: Boolean, tabName: String) {
         // true yields CREATE TABLE IF NOT EXISTS "name" (...), which leaves an existing table
         // alone; false yields CREATE TABLE "name" (...), which fails if that table already
         // exists.
         val ifNotExistsStr = if (ifNotExists) "IF NOT EXISTS " else ""
         // ORIGIN_TRACE_TYPE, MESSAGE_INDEX, READ_FLAG, TYPE, RECEIVER and STATE are NOT NULL with
         // no default, so every insert must supply them.
         db?.openHelper?.writableDatabase
             ?.execSQL(
                 "CREATE TABLE " + ifNotExistsStr + '"'.toString() + tabName + "\" " +
                         " (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT " +
                         ",\"TIME_STAMP\" INTEGER" +
                         ",\"FROM_ID\" TEXT" +
                         ",\"FROM_NICKNAME\" TEXT" +
                         ",\"FROM_AVATAR\" TEXT" +
                         ",\"TO_ID\" TEXT" +
                         ",\"TO_NICKNAME\" TEXT" +
                         ",\"TO_AVATAR\" TEXT" +
                         ",\"ORIGIN_TRACE_ID\" TEXT" +
                         ",\"ORIGIN_TRACE_TYPE\" INTEGER NOT NULL " +
                         ",\"MESSAGE_INDEX\" INTEGER NOT NULL " +
                         ",\"READ_FLAG\" INTEGER NOT NULL " +
                         ",\"CONTENT\" TEXT" +
                         ",\"TYPE\" INTEGER NOT NULL " +
                         ",\"RECEIVER\" INTEGER NOT NULL " +
                         ",\"STATE\" INTEGER NOT NULL " +
                         ",\"SESSION_ID\" TEXT" +
                         ",\"EXTRA\" TEXT" +
                         ");"
             )
     }

     fun notifyDatabaseChanged() {
        changeSignal.postValue(true)
    }

     fun notifyIfDatabaseFileExists(context: Context) {
        // Uses the open helper's own file name; when that name is null, as for an in-memory
        // database, the method returns without posting.
        val dbFile = context.getDatabasePath(openHelper.databaseName ?: return)
        if (dbFile.exists()) {
            notifyDatabaseChanged()
        }
    }

}
