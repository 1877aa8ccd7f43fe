/*
 * Room access to ConversationInfo rows: list all, insert, update by primary key and look up by
 * session.
 */
package app.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface ConversationDao {
    /**
     * One row per id, newest lastTimestamp first.
     */
    @Query("SELECT * FROM ConversationInfo group by id order by lastTimestamp DESC" )
    fun getAllConversations(): List<ConversationInfo>

    @Insert
    fun insertConversations(vararg conversationInfo: ConversationInfo)

    @Update
    fun updateConversation(conversationInfo: ConversationInfo)

    /**
     * Returns how many rows matched the entity's key; 0 means none did.
     */
    @Update
    fun updateConversationRows(conversationInfo: ConversationInfo):Int

    @Query("SELECT * FROM ConversationInfo where sessionId=:sessionId")
    fun getConversationsBySession(sessionId: String): List<ConversationInfo>
}
