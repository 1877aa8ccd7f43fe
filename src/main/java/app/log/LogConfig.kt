package app.log

/**
 * 日誌配置：日誌開關與日誌委託
 */
object LogConfig {
    
    /**
     * 日誌開關（總開關）
     * 
     * - true：啟用日誌輸出
     * - false：關閉日誌輸出
     */
    var enabled: Boolean = false
    
    /**
     * 日誌委託（實際的日誌輸出實現）
     * 
     * - 默認為 NoOpLogger（不輸出）
     * - null：不輸出
     */
    var logger: Logger? = NoOpLogger()
}
