package app.log

/**
 * 統一的日誌介面
 */
interface Logger {
    /**
     * 输出 verbose 级别的日志
     * @param tag 日志标签
     * @param msg 日志内容
     */
    fun verbose(tag: String, msg: String)
    
    /**
     * 输出 debug 级别的日志
     * @param tag 日志标签
     * @param msg 日志内容
     */
    fun debug(tag: String, msg: String)
    
    /**
     * 輸出 error 級別的日誌
     * @param tag 日誌標籤
     * @param msg 日誌內容（可為 null）
     * @param error 錯誤物件（可為 null）
     */
    fun error(tag: String, msg: String?, error: Throwable?)
    
    /**
     * 輸出 info 級別的日誌
     * @param tag 日誌標籤
     * @param msg 日誌內容
     */
    fun info(tag: String, msg: String)
}
