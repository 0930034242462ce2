package app.entrust.changeprice

import app.network.ApiResponse

/** Runs [block] with the data of a successful response that carries data; otherwise does nothing. */
fun <T> ApiResponse<T>.whenSuccess(block: (T) -> Unit) {
    if (isSuccess()) dataOrNull()?.let(block)
}

/** Runs [block] with the response when it failed. */
fun <T> ApiResponse<T>.whenFailure(block: (ApiResponse<T>) -> Unit) {
    if (!isSuccess()) block(this)
}
