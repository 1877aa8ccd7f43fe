/*
 * Process-wide holder for a cache path pattern and an optional override.
 */
package app.storage

object CacheDirectory {
    var defaultPath: String = "/storage/emulated/0/Android/data/%s/cache"
        private set
    var customPath: String? = null
}
