/*
 * A load ends up in one of four states: complete, loading, failed or ended.
 */
package h4

enum class LoadState {
    Complete,
    Loading,
    Fail,
    End
}
