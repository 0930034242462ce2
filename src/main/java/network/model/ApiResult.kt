package network.model

/**
 * A response as the IM code sees it (isSuccess(), data(), dataOrNull() ...): the same type as
 * app.network.ApiResponse.
 */
typealias ApiResult<T> = app.network.ApiResponse<T>
