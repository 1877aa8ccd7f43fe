/*
 * Minimal presenter contract: one start call with no arguments or result.
 */
package app.upload2

interface BasePresenter {
    fun start()
}
