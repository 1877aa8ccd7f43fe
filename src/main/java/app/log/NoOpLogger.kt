/*
 * Logger whose methods all have empty bodies, so log calls routed to it produce no output.
 */
package app.log

/**
 * 空實現的 Logger（LogConfig 的默認日誌委託，不輸出任何內容）
 */
class NoOpLogger : Logger {
    override fun verbose(tag: String, msg: String) {}
    override fun debug(tag: String, msg: String) {}
    override fun error(tag: String, msg: String?, error: Throwable?) {}
    override fun info(tag: String, msg: String) {}
}
