/*
 * Stores one signed-in user's chats in SQLite through Room. Conversations go through sessionDao,
 * and each session has its own message table, reached with raw SQL through messageDao.
 * initDatabase must run first: it fills the two shared nullable database fields that every other
 * method reads, and close clears them again. The *Async variants queue the same work on
 * executors.diskIO, so when that pool has one thread they run after an earlier initDatabaseAsync
 * and in call order. Every message read is mapped to ChatInfo by queryChats, and every message
 * write is SQL text built here, with string values quoted by escapeSql and table names by
 * quoteIdentifier.
 */
package app.db

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import androidx.sqlite.db.SimpleSQLiteQuery
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.LogUtils
import com.belletor.kulaims.database.AppDatabase
import com.belletor.kulaims.database.CurrentUserDataBase

object ChatSqlManager {
    /**
     * Returns the object itself, so ChatSqlManager.instance and ChatSqlManager share the same
     * fields and executors.
     */
    val instance get() = this

    /**
     * One disk thread for every call, so that the database opens before the saves that follow run,
     * and what is queued after the saves runs once they are stored.
     */
    val executors = AppExecutors()

    /**
     * Shared database from AppDatabase.getDatabase. Only initDatabase sets it and close clears it;
     * no other method here reads it.
     */
    private var appDatabase: AppDatabase? = null
    /**
     * The per-user database, in the file "pl_ims_<userId>_db". Every conversation and message
     * method goes through it. It is null before initDatabase and after close, so any method that
     * dereferences it with !! throws then.
     */
    private var currentUserDatabase: CurrentUserDataBase? = null
    /**
     * The %s is replaced by the session id, so session "abc" is stored in table msg_abc.
     */
    private var tableNameFormat: String = "msg_%s"

    /**
     * 异步操作执行回调
     */
    interface SqExecuteListener {
        /**
         * Called on the thread that ran the write, which is the disk thread for the *Async
         * variants. saveConversation and insertChat call it while still holding their DAO lock. It
         * is not called if the write throws.
         */
        fun complete()
    }

    /**
     * 异步初始化数据库
     * @param context 上下文
     * @param users 需要插入到本地的用户信息
     */
    fun initDatabaseAsync(context: Context, users: UserEntity) {
        // The shared fields are set on the disk thread; the *Async calls queue behind it. Direct
        // calls made before this finishes see null databases: the !! paths throw and the ?. paths
        // return null.
        executors.diskIO.execute {
            ChatSqlManager.initDatabase(context, users)
        }
    }

    /**
     * 初始化数据库
     * @param context 上下文
     * @param users 需要插入到本地的用户信息
     */
    fun initDatabase(context: Context, users: UserEntity) {
        // appDatabase is assigned before upsertUserAsync because that call dereferences it with
        // !!.
        appDatabase = AppDatabase.getDatabase(context, users = users)
        AppDatabase.upsertUserAsync(appDatabase!!, users)
        // The file name is built from userId, so each user gets a separate conversation and
        // message store.
        currentUserDatabase = CurrentUserDataBase.getDatabase(context, "pl_ims_" + users.userId + "_db")
        LogUtils.i("localData:" + appDatabase?.getUserDao()?.getAllUsers())
        if (!currentUserDatabase!!.isOpen) {
            // 数据库未打开时获取 openHelper
            val helper = currentUserDatabase!!.openHelper
        }
    }

    /**
     * 异步保存会话
     * @param conversationInfo 会话信息
     */
    fun saveConversationAsync(
        conversationInfo: ConversationInfo,
        onSqExecuteListener: SqExecuteListener? = null
    ) {
        executors.diskIO.execute {
            ChatSqlManager.saveConversation(conversationInfo, onSqExecuteListener)
        }
    }

    /**
     * 保存会话
     * @param conversationInfo 会话信息
     */
    fun saveConversation(
        conversationInfo: ConversationInfo,
        onSqExecuteListener: SqExecuteListener? = null
    ) {
        // Locking on the sessionDao instance makes concurrent saveConversation calls run one at a
        // time. The !! throws NullPointerException when the database has not been initialized.
        synchronized(currentUserDatabase?.sessionDao!!) {
            val sessionId = conversationInfo.sessionId
            var conversations =
                currentUserDatabase?.sessionDao?.getConversationsBySession(sessionId)
            LogUtils.i("插入会话前查询本地：" + conversations)

            // A first-seen session gets its conversation row and its own message table. The avatar
            // and the last message text are URL-decoded once, before storage.
            if (conversations.isNullOrEmpty()) {
                // Decoded only on the insert path here; the update path below decodes the avatar
                // only when it is non-empty.
                conversationInfo.fromAvatar = EncodeUtils.urlDecode(conversationInfo.fromAvatar)
                if (null != conversationInfo.lastMsgText) {
                    conversationInfo.lastMsgText = EncodeUtils.urlDecode(conversationInfo.lastMsgText)
                }
                // The new conversation row is written before the message table is created, so the
                // row exists even if table creation fails.
                currentUserDatabase?.sessionDao?.insertConversations(conversationInfo)
                currentUserDatabase?.let {
                    it.createTable(
                        it,
                        true,
                        getTableName(sessionId)
                    )
                }
            } else {
                // Every row that matches the session is merged with the incoming values and
                // written back, and createTable is called again for that session.
                for (j in conversations.indices) {
                    if (conversations[j].sessionId == conversationInfo.sessionId) {
                        val dbConversations = conversations[j]
                        // A null text leaves the stored text in place. lastMsgType, by contrast,
                        // is always overwritten, even with an empty value.
                        if (null != conversationInfo.lastMsgText) {
                            dbConversations.lastMsgText = EncodeUtils.urlDecode(conversationInfo.lastMsgText)
                        }
                        dbConversations.lastMsgType = conversationInfo.lastMsgType

                        // The stored timestamp only moves forward. If the stored value is 100, an
                        // incoming 90 is ignored and an incoming 120 replaces it; if nothing is
                        // stored, any incoming value is taken.
                        if (null != conversationInfo.lastTimestamp) {
                            if (null != dbConversations.lastTimestamp) {
                                if (dbConversations.lastTimestamp!!.toLong() < conversationInfo.lastTimestamp!!.toLong()) {
                                    dbConversations.lastTimestamp = conversationInfo.lastTimestamp
                                }
                            } else {
                                dbConversations.lastTimestamp = conversationInfo.lastTimestamp
                            }
                        }
                        // The descriptive fields below are copied only when non-empty, so a
                        // partial update cannot blank out a stored avatar, sender, nickname, title
                        // or flag.
                        if (!conversationInfo.fromAvatar.isNullOrEmpty()) {
                            dbConversations.fromAvatar = EncodeUtils.urlDecode(conversationInfo.fromAvatar)
                        }
                        if (!conversationInfo.fromId.isNullOrEmpty()) {
                            dbConversations.fromId = conversationInfo.fromId
                        }
                        if (!conversationInfo.fromNickname.isNullOrEmpty()) {
                            dbConversations.fromNickname = conversationInfo.fromNickname
                        }
                        if (!conversationInfo.title.isNullOrEmpty()) {
                            dbConversations.title = conversationInfo.title
                        }
                        if (!conversationInfo.flag.isNullOrEmpty()) {
                            dbConversations.flag = conversationInfo.flag
                        }
                        // tip is copied unconditionally, so an incoming 0 clears the stored unread
                        // count.
                        dbConversations.tip = conversationInfo.tip
                        // A traceType of 0 counts as "not given" and keeps the stored value.
                        if (0 != conversationInfo.traceType) {
                            dbConversations.traceType = conversationInfo.traceType
                        }

                        currentUserDatabase?.sessionDao?.updateConversation(dbConversations)
                        currentUserDatabase?.let {
                            it.createTable(
                                it,
                                true,
                                getTableName(sessionId)
                            )
                        }
                    }
                }
            }
            // Reached after either the insert or the update path, including when the loop matched
            // no row.
            if (null != onSqExecuteListener) {
                onSqExecuteListener.complete()
            }
        }
    }

    /**
     * The arguments are reordered when passed on: this method takes traceId before state, while
     * updateStateAndIndex takes it last.
     */
    fun updateStateAsync(sessionId: String, traceId: String, state: Int, messageIndex: Int, onSqExecuteListener: SqExecuteListener?) {
        executors.diskIO.execute {
            ChatSqlManager.updateStateAndIndex(sessionId,state, messageIndex, traceId, onSqExecuteListener)
        }
    }

    fun updateStateAndIndex(sessionId: String, state: Int, messageIndex: Int, traceId: String, onSqExecuteListener: SqExecuteListener?) {
        // Sets STATE and MESSAGE_INDEX on every row of the session's table whose ORIGIN_TRACE_ID
        // equals traceId. Both numbers are written as quoted text, and traceId is escaped.
        val sql = "update ${quoteIdentifier(getTableName(sessionId))} set STATE='$state',MESSAGE_INDEX='$messageIndex' where ORIGIN_TRACE_ID='${escapeSql(traceId)}'"
        val simpleSQLiteQuery: SimpleSQLiteQuery = SimpleSQLiteQuery(sql)
        // The statement runs through messageDao.rawDelete. The listener below fires whether or not
        // any row matched, and also when the database is null, because ?. then skips the call.
        currentUserDatabase?.messageDao?.rawDelete(simpleSQLiteQuery)
        if (null != onSqExecuteListener) {
            onSqExecuteListener!!.complete()
        }
    }

    fun insertChatAsync(chatInfo: ChatInfo, sessionId: String, onSqExecuteListener: SqExecuteListener?) {
        // An empty session id drops the insert silently, and the listener is never called.
        if (sessionId.isEmpty()) {
            return
        }
        executors.diskIO.execute {
            ChatSqlManager.insertChat(chatInfo, sessionId, onSqExecuteListener)
        }
    }

    fun insertChat(chatInfo: ChatInfo, sessionId: String, onSqExecuteListener: SqExecuteListener?) {
        // Locks on messageDao, the same lock saveChat takes, so inserts and saves into message
        // tables run one at a time. The !! throws when the database is not initialized.
        synchronized(currentUserDatabase?.messageDao!!) {
            val toInsert: String = buildInsertSql(chatInfo, sessionId)
            val simpleSQLiteQuery: SimpleSQLiteQuery = SimpleSQLiteQuery(toInsert)
            // Always a plain insert with no duplicate check; saveChat is the path that looks up
            // MESSAGE_INDEX first.
            val effectRows = currentUserDatabase?.messageDao?.rawExecute(simpleSQLiteQuery)
            LogUtils.i("insertChat:" + effectRows)
            if (null != onSqExecuteListener) {
                onSqExecuteListener.complete()
            }
        }
    }

    /**
     * 保存消息
     * @param chatInfo 要保存或者修改的消息
     * @param sessionId 会话Id
     * @param index 会话中消息的顺序
     */
    fun saveChatAsync(chatInfo: ChatInfo, sessionId: String, index: Int) {
        // Empty session ids and index 0 are ignored before anything is queued, so those messages
        // are never saved through this path.
        if (sessionId.isEmpty()) {
            return
        }
        if (index == 0) {
            return
        }
        executors.diskIO.execute {
            ChatSqlManager.saveChat(sessionId, index, chatInfo)
        }
    }

    fun saveChat(sessionId: String, index: Int, chatInfo: ChatInfo) {
        synchronized(currentUserDatabase?.messageDao!!) {
            // Looks up rows with the same MESSAGE_INDEX, which decides the next step: no match
            // inserts the full message, any match updates every row with that index.
            val chatInfoOfDbs = ChatSqlManager.findChatsByIndexNumber(sessionId, index)
            if (chatInfoOfDbs.isNullOrEmpty()) {
                val toInsert: String = ChatSqlManager.buildInsertSql(chatInfo, sessionId)
                val simpleSQLiteQuery: SimpleSQLiteQuery = SimpleSQLiteQuery(toInsert)
                currentUserDatabase?.messageDao?.rawExecute(simpleSQLiteQuery)
            } else {
                // Keeps an existing message's place in TIME_STAMP order. If the stored time is
                // 1700, chatInfo.timeStamp becomes 1700 before the update; if it is 0 or null, the
                // incoming time is kept. This changes the caller's ChatInfo.
                val timeStamp = chatInfoOfDbs[0]!!.timeStamp
                if (timeStamp != null && timeStamp != "0".toLong()) {
                    chatInfo.timeStamp = (timeStamp)
                }
                val toInsert: String =
                    ChatSqlManager.buildUpdateSql(chatInfo, sessionId, index)
                val simpleSQLiteQuery: SimpleSQLiteQuery = SimpleSQLiteQuery(toInsert)
                // The UPDATE statement runs through messageDao.rawDelete.
                currentUserDatabase?.messageDao?.rawDelete(simpleSQLiteQuery)
            }
        }
    }

    /**
     * 获取当前会话的最新的N条消息
     * @param size 要获取的最新消息条数
     */
    fun queryRecentChats(sessionId: String, size: Int): List<ChatInfo>? {
        // Passes size on explicitly, so the default of 20 on getLatestChats does not apply here.
        return ChatSqlManager.getLatestChats(sessionId, size)
    }

    /**
     * Newest first. With size 20 it returns at most 20 rows ordered by TIME_STAMP descending, or
     * an empty list when the table is empty or missing.
     */
    fun getLatestChats(sessionId: String, size: Int = 20): List<ChatInfo>? {
        return ChatSqlManager.queryChats(
            "select * from " + quoteIdentifier(getTableName(
                sessionId
            )) + " order by TIME_STAMP DESC limit " + size
        )
    }

    /**
     * 获取比当前消息更加新的元素消息
     * @param messageIndex 最大已拉取的消息的index
     * @param traceId 最大已拉取的消息的traceId
     */
    fun getNewerChats(
        sessionId: String,
        messageIndex: Int,
        traceId: String
    ): List<ChatInfo>? {
        LogUtils.i("当前id往后查询指定条数 sessionId:${sessionId}")
        LogUtils.i("当前id往后查询指定条数 messageIndex:${messageIndex}")
        LogUtils.i("当前id往后查询指定条数 traceId:${traceId}")
        val chats = mutableListOf<ChatInfo>()
        // The trace id takes precedence when it is usable. An empty trace id or the text "null"
        // falls back to messageIndex, but only when messageIndex is non-zero. A trace id of "0"
        // returns an empty list. The result is never null.
        if (traceId.isNullOrEmpty() || traceId == "null") {
            if (messageIndex != 0) {
                // The !! never throws, because queryChats always returns a list.
                chats.addAll(getNewerChatsByIndex(sessionId, messageIndex)!!)
            }
        } else if (traceId != "0") {
            chats.addAll(getNewerChatsByTrace(sessionId, traceId)!!)
        }
        return chats
    }

    /**
     * 获取比入参消息更新的消息
     * @param messageIndex 已拉取到的面的第一条消息的index
     */
    fun getNewerChatsByIndex(
        sessionId: String,
        messageIndex: Int
    ): List<ChatInfo>? {
        val currentChat: List<ChatInfo>? =
            ChatSqlManager.findChatsByIndexNumber(sessionId, messageIndex)
        val tableName = quoteIdentifier(getTableName(sessionId))
        val anchor = currentChat?.firstOrNull() ?: return mutableListOf<ChatInfo>()
        // The inner query takes the 20 rows closest after the anchor, and the outer query re-sorts
        // them newest first. With the anchor at time 100 and rows at 101 to 150, it returns 120
        // down to 101. Rows sharing the anchor's time are excluded by the strict comparison.
        val sql =
            "select * from (select * from $tableName where TIME_STAMP >" + anchor.timeStamp + " order by TIME_STAMP ASC limit 0 ,20 ) order by TIME_STAMP DESC"
        return ChatSqlManager.queryChats(sql)
    }

    /**
     * 获取比入参消息更新的消息
     * @param traceId 已拉取到的面的第一条消息traceId
     */
    fun getNewerChatsByTrace(
        sessionId: String,
        traceId: String
    ): List<ChatInfo>? {
        val currentChat: List<ChatInfo>? =
            ChatSqlManager.findChatsByTraceId(sessionId, traceId)
        val tableName = quoteIdentifier(getTableName(sessionId))
        val anchor = currentChat?.firstOrNull() ?: return mutableListOf<ChatInfo>()
        val sql =
            "select * from (select * from $tableName where TIME_STAMP >" + anchor.timeStamp + " order by TIME_STAMP ASC limit 0 ,20 ) order by TIME_STAMP DESC"
        return ChatSqlManager.queryChats(sql)
    }

    /**
     * 获取比入参消息更早的消息
     * @param messageIndex 已拉取到的面的第一条消息的index
     * @param traceId 已拉取到的面的第一条消息traceId
     */
    fun getOlderChats(
        sessionId: String,
        messageIndex: Int,
        traceId: String
    ): List<ChatInfo>? {
        // Chooses between trace id and index exactly as getNewerChats does, and likewise never
        // returns null.
        val chats = mutableListOf<ChatInfo>()
        if (traceId.isNullOrEmpty() || traceId == "null") {
            if (messageIndex != 0) {
                chats.addAll(getOlderChatsByIndex(sessionId, messageIndex)!!)
            }
        } else if (traceId != "0") {
            chats.addAll(getOlderChatsByTrace(sessionId, traceId)!!)
        }
        return chats
    }

    /**
     * 获取比入参消息更早的消息
     * @param messageIndex 已拉取到的面的第一条消息的index
     */
    fun getOlderChatsByIndex(
        sessionId: String,
        messageIndex: Int
    ): List<ChatInfo>? {
        val currentChat: List<ChatInfo>? =
            ChatSqlManager.getChatsByMessageIndex(sessionId, messageIndex)
        val tableName = quoteIdentifier(getTableName(sessionId))
        val anchor = currentChat?.firstOrNull() ?: return mutableListOf<ChatInfo>()
        // Takes the 20 rows strictly before the anchor, newest first, which is already the order
        // getNewerChats returns.
        val sql =
            "select * from $tableName where TIME_STAMP <" + anchor.timeStamp + " order by TIME_STAMP DESC limit 20 "
        return ChatSqlManager.queryChats(sql)
    }

    /**
     * 获取比入参消息更早的消息
     * @param traceId 已拉取到的面的第一条消息traceId
     */
    fun getOlderChatsByTrace(
        sessionId: String,
        traceId: String
    ): List<ChatInfo>? {
        val currentChat: List<ChatInfo>? =
            ChatSqlManager.findChatsByTraceId(sessionId, traceId)
        val tableName = quoteIdentifier(getTableName(sessionId))
        val anchor = currentChat?.firstOrNull() ?: return mutableListOf<ChatInfo>()
        val sql =
            "select * from $tableName where TIME_STAMP <" + anchor.timeStamp + " order by TIME_STAMP DESC limit 20 "
        return ChatSqlManager.queryChats(sql)

    }

    /**
     * 按消息的index查询消息
     * @param index 消息的index
     */
    fun getChatsByMessageIndex(sessionId: String, index: Int): List<ChatInfo>? {
        // The index is compared as a quoted literal, unlike findChatsByIndexNumber, which writes
        // it bare.
        return ChatSqlManager.queryChats(
            "select * from " + quoteIdentifier(getTableName(sessionId)) + " where MESSAGE_INDEX='$index'"
        )
    }

    /**
     * 通用查询消息
     * @param sql 查询语句 select * from
     * @return 返回查询结果
     */
    @SuppressLint("Range")
    fun queryChats(sql: String): List<ChatInfo>? {
        // Every message read goes through here. Any exception, including a null database (which
        // makes the cursor!! throw) or a missing column (getColumnIndex returns -1), is printed,
        // and the rows mapped so far are returned. The result is never null.
        var simpleSQLiteQuery: SimpleSQLiteQuery = SimpleSQLiteQuery(
            sql
        )
        var cursor: Cursor? = null
        var cs: MutableList<ChatInfo> = mutableListOf<ChatInfo>()
        try {
            cursor = currentUserDatabase?.messageDao?.rawQuery(simpleSQLiteQuery)
            while (cursor!!.moveToNext()) {
                val ci: ChatInfo = ChatInfo()
                // The row's _id becomes chatId, which is the value deleteChat expects.
                ci.chatId = cursor!!.getLong(cursor!!.getColumnIndex("_id"))
                ci.timeStamp = cursor!!.getLong(cursor!!.getColumnIndex("TIME_STAMP"))
                ci.fromId = cursor!!.getString(cursor!!.getColumnIndex("FROM_ID"))
                ci.fromNickname = cursor!!.getString(cursor!!.getColumnIndex("FROM_NICKNAME"))
                ci.fromAvatar = cursor!!.getString(cursor!!.getColumnIndex("FROM_AVATAR"))
                ci.toId = cursor!!.getString(cursor!!.getColumnIndex("TO_ID"))
                ci.toNickname = cursor!!.getString(cursor!!.getColumnIndex("TO_NICKNAME"))
                ci.toAvatar = cursor!!.getString(cursor!!.getColumnIndex("TO_AVATAR"))
                ci.originTraceId = cursor!!.getString(cursor!!.getColumnIndex("ORIGIN_TRACE_ID"))
                ci.originTraceType = cursor!!.getInt(cursor!!.getColumnIndex("ORIGIN_TRACE_TYPE"))
                ci.messageIndex = cursor!!.getInt(cursor!!.getColumnIndex("MESSAGE_INDEX"))
                ci.readFlag = cursor!!.getInt(cursor!!.getColumnIndex("READ_FLAG"))
                ci.messageIndex = cursor!!.getInt(cursor!!.getColumnIndex("MESSAGE_INDEX"))
                ci.type = cursor!!.getInt(cursor!!.getColumnIndex("TYPE"))
                ci.content = cursor!!.getString(cursor!!.getColumnIndex("CONTENT"))
                ci.receiver = cursor!!.getInt(cursor!!.getColumnIndex("RECEIVER"))
                ci.state = cursor!!.getInt(cursor!!.getColumnIndex("STATE"))
                // The columns read here match the columns buildInsertSql writes, plus the
                // database-assigned _id.
                ci.sessionId = cursor!!.getString(cursor!!.getColumnIndex("SESSION_ID"))
                ci.extra = cursor!!.getString(cursor!!.getColumnIndex("EXTRA"))
                cs.add(ci)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The cursor is closed on both the success and the exception paths.
            cursor?.close()
        }
        return cs
    }

    /**
     * 清除会话的未读提示
     * @param sessionId 会话Id
     */
    fun clearTip(sessionId: String): Int? {
        // Returns 0 when no row matches, null when the DAO is unavailable, and otherwise the
        // result of updateConversationRows. Only the first matching row is updated.
        var updateResult: Int? = 0
        val conversationsBySession = currentUserDatabase?.sessionDao?.getConversationsBySession(
            sessionId
        )
        if (!conversationsBySession.isNullOrEmpty()) {
            for (i in conversationsBySession.indices) {
                if (conversationsBySession.get(i).sessionId == sessionId) {
                    val conversationInfo =
                        conversationsBySession.get(i)
                    // Resetting tip to 0 is the only change; the rest of the row is written back
                    // as it was read.
                    conversationInfo.tip = 0
                    updateResult = currentUserDatabase?.sessionDao?.updateConversationRows(conversationInfo)
                    break
                }
            }
        }
        return updateResult
    }

    /**
     * 查询指定会话
     * @param sessionId 会话Id
     */
    fun getConversations(sessionId: String): List<ConversationInfo>? {
        // Reads directly from the DAO on the caller's thread and returns null before
        // initialization.
        return currentUserDatabase?.sessionDao?.getConversationsBySession(sessionId)
    }

    fun getAllConversations(): List<ConversationInfo>? {
        // Also returns null before initialization or after close.
        return currentUserDatabase?.sessionDao?.getAllConversations()
    }

    /**
     * 通过traceId查询关于此traceid的所有消息
     * @param traceId 入参消息的traceId
     */
    fun getChatsByTraceId(sessionId: String, traceId: String): List<ChatInfo>? {
        // Builds the same query as findChatsByTraceId, so the two return the same rows.
        return ChatSqlManager.queryChats(
            "select * from " +
                    quoteIdentifier(getTableName(sessionId))
                    + " where ORIGIN_TRACE_ID='" + escapeSql(traceId) + "'"
        )
    }

    /**
     * 通过traceId查询关于此traceid的所有消息
     * @param traceId 入参消息的traceId
     */
    fun findChatsByTraceId(sessionId: String, traceId: String): List<ChatInfo>? {
        return ChatSqlManager.queryChats(
            "select * from " +
                    quoteIdentifier(getTableName(sessionId))
                    + " where " +
                    "ORIGIN_TRACE_ID" + "='" + escapeSql(traceId) + "'"
        )
    }

    /**
     * 通过index查询消息
     * @param sessionId id
     * @param index index
     */
    fun findChatsByIndexNumber(sessionId: String, index: Int): List<ChatInfo>? {
        // The index is written bare as a number; saveChat and the newer-by-index lookup use this
        // form.
        return ChatSqlManager.queryChats(
            "select * from " +
                    quoteIdentifier(getTableName(sessionId))
                    + " where " +
                    "MESSAGE_INDEX" + "=" + index
        )
    }

    /**
     * 删除一条消息
     * @param id 消息ID
     * @param sessionId 消息所处的会话
     */
    fun deleteChat(sessionId: String, id: Any) {
        // id is written into the SQL through its string form, without quotes, so it should be the
        // numeric _id that queryChats stores in chatId. The statement runs through
        // messageDao.rawUpdate.
        var simpleSQLiteQuery: SimpleSQLiteQuery = SimpleSQLiteQuery(
            "delete  from " + quoteIdentifier(getTableName(sessionId)) + " where " + "_id" + "=" + id
        )
        currentUserDatabase?.messageDao?.rawUpdate(simpleSQLiteQuery)
    }

    /**
     * 拼接插入操作的SQl
     * @param chatInfo 带插入的消息体
     */
    fun buildInsertSql(chatInfo: ChatInfo, sessionId: String): String {
        // Every value is single-quoted, numbers included, and text goes through escapeSql. A null
        // text field is therefore stored as the four letters null. Because _id is not listed, the
        // database assigns it.
        return "insert into " + quoteIdentifier(getTableName(
            sessionId
        )) +
                " (" +
                "TIME_STAMP" + "," +
                "FROM_ID" + "," +
                "FROM_NICKNAME" + "," +
                "FROM_AVATAR" + "," +
                "TO_ID" + "," + "TO_NICKNAME" + "," +
                "TO_AVATAR" + "," +
                // TraceId
                "ORIGIN_TRACE_ID" + "," +
                "ORIGIN_TRACE_TYPE" + "," +
                "MESSAGE_INDEX" + "," +
                "READ_FLAG" + "," +
                "CONTENT" + "," +
                "TYPE" + "," +
                "RECEIVER" + "," +
                "STATE"+ "," +
                "SESSION_ID"+ "," +
                "EXTRA"+") " +
                "values('" +
                chatInfo.timeStamp + "','" +
                escapeSql(chatInfo.fromId) + "','" +
                escapeSql(chatInfo.fromNickname) + "','" +
                escapeSql(chatInfo.fromAvatar) + "','" +
                escapeSql(chatInfo.toId) + "','" +
                escapeSql(chatInfo.toNickname) + "','" +
                escapeSql(chatInfo.toAvatar) + "','" +
                // TraceId
                escapeSql(chatInfo.originTraceId) + "','" +
                chatInfo.originTraceType + "','" +
                chatInfo.messageIndex + "','" +
                chatInfo.readFlag + "','" +
                EncodeUtils.urlDecode(chatInfo.content).replace("'", "''", false) + "','" +
                chatInfo.type + "','" +
                chatInfo.receiver + "','" +
                chatInfo.state+ "','" +
                escapeSql(chatInfo.sessionId)+ "','" +
                escapeSql(chatInfo.extra) + "') " +
                ";"
    }

    /**
     * 拼接修改操作的sql
     * @param chatInfo 带修改的消息体
     */
    fun buildUpdateSql(chatInfo: ChatInfo, sessionId: String, index: Int): String {
        // Only TIME_STAMP and the sender and receiver fields are set, and every row with this
        // MESSAGE_INDEX is changed. TIME_STAMP is written unquoted, so a null time becomes SQL
        // NULL.
        return "update " + quoteIdentifier(getTableName(
            sessionId
        )) +
                " set " +
                "TIME_STAMP" + "=" +
                chatInfo.timeStamp + "," +
                "FROM_ID" + "= '" +
                escapeSql(chatInfo.fromId) + "'," +
                "FROM_NICKNAME" + "='" +
                escapeSql(chatInfo.fromNickname) + "'," +
                "FROM_AVATAR" + "='" +
                escapeSql(chatInfo.fromAvatar) + "'," +
                "TO_ID" + "='" + escapeSql(chatInfo.toId) + "'," +
                "TO_NICKNAME" + "='" + escapeSql(chatInfo.toNickname) + "'," +
                "TO_AVATAR" + "='" + escapeSql(chatInfo.toAvatar) + "'" +
                " where " + "MESSAGE_INDEX" + "=" + index +
                ";"
    }

    fun close() {
        // appDatabase is only dropped, not closed. After this, !! paths throw and ?. paths return
        // null until initDatabase runs again, including for tasks already queued on diskIO.
        appDatabase = null
        if (currentUserDatabase != null && currentUserDatabase!!.isOpen) {
            currentUserDatabase!!.close()
        }
        currentUserDatabase = null
    }

    fun getTableName(sessionId: String): String {
        // The result is not quoted here; every SQL builder wraps it with quoteIdentifier, which
        // adds double quotes and doubles any inner ones, so session a"b becomes "msg_a""b".
        // escapeSql doubles single quotes in the same way, so O'Neil becomes O''Neil.
        return String.format(tableNameFormat, sessionId)
    }

    /**
     * 转义SQL字符串字面量中的单引号
     */
    private fun escapeSql(value: Any?): String = value.toString().replace("'", "''")

    /**
     * 以双引号包裹SQL标识符，并转义其中的双引号
     */
    private fun quoteIdentifier(name: String): String = "\"" + name.replace("\"", "\"\"") + "\""

}
