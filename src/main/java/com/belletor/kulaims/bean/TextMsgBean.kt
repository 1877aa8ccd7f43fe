package com.belletor.kulaims.bean

/** The payload of a text message: {"text": …}. */
class TextMsgBean(var text: String = "") : BaseMsgBean()
