package com.belletor.kulaims.bean

/**
 * Base of the message bodies sent as a message's payload JSON.
 */
open class BaseMsgBean
