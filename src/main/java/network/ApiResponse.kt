package network

/**
 * Common result shape; apiCall returns an ErrorResponse through it when block throws.
 * The same type as app.network.ApiResponse (its one home), kept under this name for the IM code.
 */
typealias ApiResponse<T> = app.network.ApiResponse<T>
