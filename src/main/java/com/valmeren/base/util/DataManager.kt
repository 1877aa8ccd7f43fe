/*
 * Keeps login tokens and user profile fields in one preference file through SPUtils, and reads
 * them back as strings, ints and booleans. saveLoginInfo and saveUserInfo write null fields as
 * empty strings or false, so the string getters give "" instead of null. isLoggedIn checks only
 * whether the stored token is non-empty. The properties at the top read storage again on every
 * access, so a save shows up at once. clearUserInfo removes the tokens and some profile keys but
 * leaves the rest.
 */
package com.valmeren.base.util

import android.content.Context
import com.blankj.utilcode.util.SPUtils
import com.valmeren.base.bean.LoginSuccessBean
import com.valmeren.base.bean.UserInfoBean

/**
 * @desc sp数据管理类
 */
object DataManager {

    /**
     * Gives Java callers DataManager.getInstance(), which returns the object itself.
     */
    val instance get() = this

    /**
     * JvmName renames these property getters to token(), userId() and so on, because the default
     * names (getToken etc.) would clash with the explicit getter methods below, which have the
     * same JVM signature.
     */
    @get:JvmName("token") val token: String get() = getToken()
    @get:JvmName("tokenType") val tokenType: String get() = getTokenType()
    @get:JvmName("refreshToken") val refreshToken: String get() = getRefreshToken()
    @get:JvmName("userId") val userId: String get() = getUserId()
    @get:JvmName("userName") val userName: String get() = getUserName()
    @get:JvmName("userPhone") val userPhone: String get() = getUserPhone()
    @get:JvmName("userAvatar") val userAvatar: String get() = getUserAvatar()
    @get:JvmName("userAuthStatus") val userAuthStatus: Int get() = getUserAuthStatus()

    /**
     * @desc 保存int数据
     */
    fun putInt(key: String, value: Int) {
        // Every accessor opens the same preference file in private mode, so
        // keys from all methods share one namespace.
        SPUtils.getInstance("sp_file_delivery_wxb", Context.MODE_PRIVATE).put(key, value)
    }

    fun getInt(key: String, default: Int): Int = SPUtils.getInstance("sp_file_delivery_wxb", Context.MODE_PRIVATE).getInt(key, default)

    /**
     * @desc 保存String数据
     */
    fun putString(key: String, value: String) {
        SPUtils.getInstance("sp_file_delivery_wxb", Context.MODE_PRIVATE).put(key, value)
    }

    /**
     * SPUtils.getString(key) without a default returns an empty string for a missing key, which
     * isLoggedIn and the getters rely on.
     */
    fun getString2(key: String): String = SPUtils.getInstance("sp_file_delivery_wxb", Context.MODE_PRIVATE).getString(key)

    /**
     * @desc 保存bool类型的数据
     */
    fun putBoolean(key: String, value: Boolean) {
        SPUtils.getInstance("sp_file_delivery_wxb", Context.MODE_PRIVATE).put(key, value)
    }

    fun getBoolean(key: String, default: Boolean) = SPUtils.getInstance("sp_file_delivery_wxb", Context.MODE_PRIVATE).getBoolean(key, default)

    fun remove(key: String) {
        SPUtils.getInstance("sp_file_delivery_wxb", Context.MODE_PRIVATE).remove(key)
    }

    // region .................................登录相关...................................
    /**
     * @desc 保存登录信息
     */
    fun saveLoginInfo(loginBean: LoginSuccessBean) {
        // Each successful login clears the first-login flag.
        putBoolean("first_login", false)
        putString(
            "user_token",
            loginBean.accessToken ?: ""
        )
        putString(
            "user_refresh_token",
            loginBean.refreshToken ?: ""
        )
        putString(
            "user_token_type",
            loginBean.tokenType ?: ""
        )
        putString(
            "user_token_scope",
            loginBean.scope ?: ""
        )
        putString(
            "user_token_expire",
            loginBean.expires ?: ""
        )
    }

    /**
     * @desc 保存用户信息
     */
    fun saveUserInfo(userInfo: UserInfoBean) {
        putString(
            "user_id",
            userInfo.userId ?: ""
        )
        putString(
            "user_name",
            userInfo.username ?: ""
        )
        putString(
            "user_phone",
            userInfo.phone ?: ""
        )
        putString(
            "USER_CODE",
            userInfo.inviteCode ?: ""
        )
        putString(
            "user_avatar",
            userInfo.portrait ?: ""
        )
        // A null realAuth falls into the else branch, so it is stored as 2 (not verified), the
        // same as false; 0 remains only when no user info has been saved.
        when (userInfo.realAuth) {
            true -> {
                putBoolean("user_auth", true)
                putInt("user_auth_status", 1)
            }
            else -> {
                putBoolean("user_auth", false)
                putInt("user_auth_status", 2)
            }
        }
        putBoolean("user_auth", userInfo.realAuth ?: false)
        putBoolean("set_login_pwd", userInfo.password ?: false)
        putBoolean("set_payment_pwd", userInfo.hasPayCode ?: false)
        putString("bind_wechat_id", userInfo.wxOpenId ?: "")
    }

    fun isPrivacyAgreed(): Boolean = getBoolean("AGREE_PRIVACY", false)

    /**
     * A token saved as "" from a null accessToken also counts as logged out.
     */
    fun isLoggedIn(): Boolean = getString2("user_token").isNotEmpty()

    fun isShowVideoOrientationHint(): Boolean {
        return getBoolean("SHOW_VIDEO_ORIENTATION_HINT", true)
    }

    fun getToken(): String = getString2("user_token")

    fun getTokenType(): String = getString2("user_token_type")


    fun getRefreshToken(): String = getString2("user_refresh_token")


    /**
     * Only token and id, name and avatar keys are removed; phone, invite code, auth flags,
     * password flags, the WeChat id and first_login stay stored.
     */
    fun clearUserInfo() {
        remove("user_token")
        remove("user_refresh_token")
        remove("user_token_type")
        remove("user_token_scope")
        remove("user_token_expire")
        remove("user_id")
        remove("user_name")
        remove("user_avatar")
    }

    /**
     * @desc 1已认证、2未认证，未保存时为0
     */
    fun getUserAuthStatus(): Int = getInt("user_auth_status", 0)

    fun getUserAvatar(): String = getString2("user_avatar").ifEmpty { "" }


    fun getUserId(): String = getString2("user_id")

    fun getUserName(): String = getString2("user_name")

    fun getUserPhone(): String = getString2("user_phone")

    fun getUserRealName(): String = getString2("user_real_name")

    /**
     * The result is the app cache directory plus "/webview_" plus the package name, so a package
     * a.b gives "<cacheDir>/webview_a.b".
     */
    fun getWebViewCachePath(context: Context): String {
        val sb = StringBuilder()
        sb.append(context.cacheDir.absolutePath)
        sb.append("/webview_")
        sb.append(context.packageName)
        return sb.toString()
    }
}
