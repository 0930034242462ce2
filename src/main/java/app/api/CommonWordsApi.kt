/*
 * Fetches common phrases through one Retrofit call; type and searchKey are each left out of the
 * query when null.
 */
package app.api

import com.prisavex.online.base.network.NullableResponse
import com.prisavex.online.data.bean.im.CommonWordsBean
import retrofit2.http.GET
import retrofit2.http.Query

interface CommonWordsApi {
    // 常用语
    @GET("/web-online-expand/appapi/expand/common/queryCommonExpress")
    suspend fun queryCommonExpress(
        @Query("type") type: String?,
        @Query("searchKey") searchKey: String?
    ): NullableResponse<List<CommonWordsBean>>
}
