/*
 * Room database holding UserEntity rows, shared as one lazily built instance. getDatabase builds
 * it once under a lock, then posts to changeSignal if the default-named file already exists. When
 * Room first creates the file, the onCreate callback posts the signal and passes the UserEntity
 * given at build time to upsertUserAsync. That method runs upsertUserInTransaction on a disk
 * executor, where upsertUser updates or inserts depending on whether a row with that userId
 * exists. Users passed to later getDatabase calls are ignored once the instance exists.
 */
package com.belletor.kulaims.database

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.db.AppExecutors
import app.db.UserDao
import app.db.UserEntity
import kotlin.jvm.JvmStatic

@Database(
    entities = [
        UserEntity::class
    ], version = 1, exportSchema = false
)
public abstract class AppDatabase : RoomDatabase() {
    companion object {
        val databaseName: String = "pl_ims_db"

        private var instance: AppDatabase? = null

        @JvmStatic
        fun getDatabase(context: Context, name: String? = databaseName, users: UserEntity): AppDatabase? {
            // Double-checked locking: the outer test skips the lock once built, and the inner test
            // stops a thread that waited on the lock from building a second instance.
            if (AppDatabase.instance == null) {
                synchronized(AppDatabase::class.java) {
                    if (AppDatabase.instance == null) {
                        AppDatabase.instance = buildDatabase(context.applicationContext, name, users)
                        AppDatabase.instance!!.notifyIfDatabaseFileExists(context.applicationContext)
                    }
                }
            }
            return AppDatabase.instance
        }

        /**
         * Build the database.[RoomDatabase.Builder.build].
         *
         * @return The database.
         */
        fun buildDatabase(appContext: Context, name: String?, users: UserEntity): AppDatabase {
            // A null name becomes the literal file name "null" through toString().
            return Room.databaseBuilder(appContext, AppDatabase::class.java, name.toString())
                .addCallback(object : Callback() {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                        instance?.apply {
                            notifyDatabaseChanged()
                        }
                        upsertUserAsync(instance, users)

                    }
                })
                .fallbackToDestructiveMigration()
                .build()
        }

        /**
         * Inserts the user, or updates it if a user with the same id already exists, on the disk executor.
         */
        fun upsertUserAsync(database: AppDatabase?, users: UserEntity) {
            AppExecutors().diskIO.execute { upsertUserInTransaction(database, users) }
        }

        fun upsertUserInTransaction(database: AppDatabase?, users: UserEntity) {
            database!!.runInTransaction { upsertUser(database, users)  }
        }

        fun upsertUser(database: AppDatabase, users: UserEntity) {
            // userId must be non-null here; a null or empty result falls through to insertUsers.
            val findUser: List<UserEntity>? = database.getUserDao().getUsersByUserId(users.userId!!)

             if(findUser!=null&&findUser!!.isNotEmpty()){
                 database.getUserDao().updateUser(users)
             }else{
                 database.getUserDao().insertUsers(users)
             }
        }
    }
    /**
     * Receives true when the file is created or already exists; postValue delivers it on the main
     * thread, and LiveData keeps it for observers that attach later.
     */
    public val changeSignal: MutableLiveData<Boolean> = MutableLiveData<Boolean>()


    abstract fun getUserDao(): UserDao


    fun notifyDatabaseChanged() {
        changeSignal.postValue(true)
    }

    /**
     * Checks the file named by databaseName, not the name passed to getDatabase, so a custom name
     * is not what gets checked.
     */
    fun notifyIfDatabaseFileExists(context: Context) {
        val dbFile = context.getDatabasePath(databaseName)
        if (dbFile.exists()) {
            notifyDatabaseChanged()
        }
    }

}
