/*
 * Room access to the Users table: read all, insert, update by primary key and find rows by userId.
 */
package app.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface UserDao {
    @Query("SELECT * FROM Users")
    fun getAllUsers(): List<UserEntity>

    @Insert
    fun insertUsers(vararg users: UserEntity)

    @Update
    fun updateUser(users: UserEntity)

    @Query("SELECT * FROM Users where userId=:userId")
    fun getUsersByUserId(userId: String): List<UserEntity>
}
