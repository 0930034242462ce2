package app.network

import app.util.showAppToast

/**
 * Runs [block] with the data when the response succeeded; returns the response, so that
 * `.showToastIfErrorMsg()` can follow.
 */
inline fun <T> ApiResponse<T>.onSuccess(block: (T) -> Unit): ApiResponse<T> {
    if (isSuccess) block(data())
    return this
}

/** Shows the server's message as a toast when the response failed; returns the response. */
fun <T> ApiResponse<T>.showToastIfErrorMsg(): ApiResponse<T> {
    if (!isSuccess) showAppToast(msg())
    return this
}

/**
 * Runs [block] on the response when it succeeded, otherwise shows its message as a toast; returns
 * the response.
 */
inline fun <T> ApiResponse<T>.processWarning(block: ApiResponse<T>.() -> Unit): ApiResponse<T> {
    if (isSuccess) block() else showAppToast(msg())
    return this
}

/** Runs [block] with the response when it failed; returns the response. */
inline fun <T> ApiResponse<T>.onFail(block: (ApiResponse<T>) -> Unit): ApiResponse<T> {
    if (!isSuccess) block(this)
    return this
}
