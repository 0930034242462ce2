/*
 * Four states a load can be in: loading, failed, complete or ended.
 */
package app.compose

enum class LoadStatus {
    Loading,

    Failure,

    Complete,

    End
}
