package app.log

/**
 * 日誌統一入口類
 *
 * 僅在 LogConfig.enabled 為 true 時，將日誌轉交給 LogConfig.logger 輸出。
 */
object Log {
    
    /**
     * 輸出 debug 級別的日誌（除錯日誌）
     * @param tag 日誌標籤
     * @param msg 日誌內容
     */
    fun debug(tag: String, msg: String) {
        // The switch is read on every call, so changing LogConfig.enabled takes effect at once; a
        // null logger also drops the message.
        if (!LogConfig.enabled) return
        LogConfig.logger?.debug(tag, msg)
    }
    
    /**
     * 輸出 error 級別的日誌
     * @param tag 日誌標籤
     * @param msg 日誌內容
     */
    fun error(tag: String, msg: String) {
        if (!LogConfig.enabled) return
        // No throwable is passed, so the delegate receives null for error.
        LogConfig.logger?.error(tag, msg, null)
    }
    
    /**
     * 輸出 error 級別的日誌
     * @param tag 日誌標籤
     * @param msg 日誌內容
     * @param error 錯誤物件
     */
    fun errorWithThrowable(tag: String, msg: String, error: Throwable) {
        if (!LogConfig.enabled) return
        LogConfig.logger?.error(tag, msg, error)
    }
    
    /**
     * 輸出 error 級別的日誌（僅從異常生成錯誤訊息）
     * @param tag 日誌標籤
     * @param error 錯誤物件，其 message 作為日誌內容
     */
    fun errorFromThrowable(tag: String, error: Throwable) {
        if (!LogConfig.enabled) return
        // error.message may be null, which the Logger contract accepts for msg.
        LogConfig.logger?.error(tag, error.message, error)
    }
    
    /**
     * 輸出 info 級別的日誌（訊息日誌）
     * @param tag 日誌標籤
     * @param msg 日誌內容
     */
    fun info(tag: String, msg: String) {
        if (!LogConfig.enabled) return
        LogConfig.logger?.info(tag, msg)
    }
    
    /**
     * 輸出 verbose 級別的日誌（詳細日誌）
     * @param tag 日誌標籤
     * @param msg 日誌內容
     */
    fun verbose(tag: String, msg: String) {
        if (!LogConfig.enabled) return
        LogConfig.logger?.verbose(tag, msg)
    }
}
