/*
 * Observer that BaseWebFragment.requestUserInfo subscribes to the user-info request; it reads only
 * a non-null resultObj.
 */
package com.valmeren.base.base

import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.bean.UserBean
import com.valmeren.base.net.HttpObserver

class UserInfoObserver : HttpObserver<UserBean.UserDTO>(false) {
    override fun onSuccess(response: BaseResponse<UserBean.UserDTO>?) {
        response?.resultObj?.let {

        }
    }

}
