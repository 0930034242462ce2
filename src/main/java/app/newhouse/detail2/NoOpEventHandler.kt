package app.newhouse.detail2

import app.compose.PageBuilder
import app.network.ApiResponse

/**
 * PageBuilder 扩展方法，不做任何处理
 */
fun PageBuilder.onEvent(result: ApiResponse<*>) {}
