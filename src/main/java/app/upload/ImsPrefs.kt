/*
 * Keeps user profile values in a private SPUtils preferences file. The getters read fixed private
 * keys, while save and saveInt accept any key, so writers must pass the same key strings for the
 * getters to see them.
 */
package app.upload

import android.content.Context
import com.blankj.utilcode.util.SPUtils

object ImsPrefs {
    /**
     * Returns this same object.
     */
    val instance get() = this

    private const val SP_NAME = "sp_file_name_ims"

    private const val KEY_USER_ID = "userId"
    private const val KEY_NICKNAME = "nickname"
    private const val KEY_AVATAR = "avatar"
    private const val KEY_CLIENT_TYPE = "clientType"

    val userId: String
        get() = read(KEY_USER_ID)

    val nickname: String
        get() = read(KEY_NICKNAME)

    val avatar: String
        get() = read(KEY_AVATAR)

    /**
     * Yields 0 until a client type is stored.
     */
    val clientType: Int
        get() = readInt(KEY_CLIENT_TYPE, 0)

    // Shared preferences file opened in private mode.
    private fun sp() = SPUtils.getInstance(SP_NAME, Context.MODE_PRIVATE)

    fun save(key: String, value: String) = sp().put(key, value)
    /**
     * Same write as save.
     */
    fun saveString(key: String, value: String) = save(key, value)
    fun read(key: String): String = sp().getString(key)

    fun saveInt(key: String, value: Int) = sp().put(key, value)
    fun readInt(key: String, defValue: Int): Int = sp().getInt(key, defValue)
}
