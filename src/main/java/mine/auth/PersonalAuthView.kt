/*
 * Callbacks the auth presenter uses to show data and end submission.
 */
package mine.auth

import com.valmeren.base.bean.PersonalAuthInfo

interface PersonalAuthView {
    fun showAuthInfo(data: PersonalAuthInfo)
    fun onSubmitDone()
}
