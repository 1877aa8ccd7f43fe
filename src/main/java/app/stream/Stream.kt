package app.stream

/**
 * A cold stream of values, the form in which AppUpdater reports a download.
 */
typealias Stream<T> = kotlinx.coroutines.flow.Flow<T>
