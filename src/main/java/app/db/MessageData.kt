package app.db

import java.io.Serializable

/**
 * The JSON body of a pushed system message (ChatInfo.content): its kind (logo), title and text,
 * the time it was pushed, and where a tap leads (jumpMethod one of JumpType's values, jumpUrl).
 */
class MessageData : Serializable {
    var logo: String? = null
    var msgTitle: String? = null
    var msgContent: String? = null
    var pushTime: Long? = null
    var jumpMethod: String? = null
    var jumpUrl: String? = null

    /** LINK: a web page at jumpUrl; ROUT: an app route; HTML: jumpUrl is the HTML body to show. */
    enum class JumpType(val value: String) {
        LINK("LINK"), ROUT("ROUT"), HTML("HTML")
    }
}
