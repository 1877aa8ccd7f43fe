/*
 * Room entity for the Users table; each public JVM field maps to one column.
 */
package app.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Users")
class UserEntity {
    /**
     * Left null before insert so SQLite assigns the next rowid as the key.
     */
    @PrimaryKey(autoGenerate = true)
    @JvmField
    var id: Long? = null

    @JvmField
    var userId: String? = null

    @JvmField
    var userToken: String? = null
    @JvmField
    var userNickname: String? = null
    @JvmField
    var userAvatar: String? = null

    override fun toString(): String {
        return "Users(id=$id, userId=$userId, userToken=$userToken, userNickname=$userNickname, userAvatar=$userAvatar)"
    }

    companion object {

    }
}
