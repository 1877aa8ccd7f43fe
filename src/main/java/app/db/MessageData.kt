package app.db

import java.io.Serializable

/** The JSON body of a pushed system message (ChatInfo.content): its kind (logo) and its title. */
class MessageData : Serializable {
    var logo: String? = null
    var msgTitle: String? = null
}
