/*
 * The token set returned on login, with every field mutable and nullable.
 */
package com.valmeren.base.bean

data class LoginSuccessBean (
    var accessToken:String?,
    var refreshToken:String?,
    var expires:String?,
    var scope :String?,
    var tokenType:String?
    )
