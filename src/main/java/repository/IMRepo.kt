/*
 * Queries paged common phrases through a Retrofit-created CommonWordsApi proxy, passing page index
 * and size unchanged into apiCall.
 */
package repository

import app.api.CommonWordsApi
import app.network.ApiResponse
import network.apiCall
import com.prisavex.online.data.bean.im.CommonWordsBean
import retrofit2.Retrofit

class IMRepo(retrofit: Retrofit) {
    private val api = retrofit.create(CommonWordsApi::class.java)

    suspend fun queryCommonExpress(pageIndex: String?, pageSize: String?): ApiResponse<List<CommonWordsBean>> {
        return apiCall { api.queryCommonExpress(pageIndex, pageSize) }
    }

}
