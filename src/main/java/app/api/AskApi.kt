/*
 * Declares the Retrofit endpoints of the question-and-answer feature: home page lists, the
 * category tree and hot labels, paged question and answer lists, search suggestions and their
 * history, question detail, detail-page recommendations, and posting of questions and answers.
 * Every paged endpoint takes currentPage and pageSize and returns a PageListBean, so one paging
 * helper can drive any of them. Retrofit drops null query arguments such as keyword, category ids
 * and label id from the URL, so queryAskPage can combine any subset of filters. Posting sends the
 * request object as the request body.
 */
package app.api

import com.prisavex.online.base.PageListBean
import com.prisavex.online.base.network.NullableResponse
import com.prisavex.online.base.network.Response
import com.prisavex.online.data.bean.ask.AskAddReq
import com.prisavex.online.data.bean.ask.AskBean
import com.prisavex.online.data.bean.ask.AskDetailAnswerBean
import com.prisavex.online.data.bean.ask.AskDetailBean
import com.prisavex.online.data.bean.ask.AskHistoryBean
import com.prisavex.online.data.bean.ask.AskLabelBean
import com.prisavex.online.data.bean.ask.TalvoVikReq
import com.prisavex.online.data.bean.ask.AskTypeBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Read calls return typed data inside Response or NullableResponse. The delete and posting calls
 * declare NullableResponse<Any>, so callers can only inspect the wrapper and never a typed
 * payload.
 */
interface AskApi {
    // 首页热门问答列表
    @GET("/web-online-expand/appapi/expand/ask/index/queryHotAskList")
    suspend fun queryHotAskList(): Response<List<AskBean>>

    // 首页分类树结构
    @GET("/web-online-expand/appapi/expand/ask/index/selectCategoryTree")
    suspend fun selectCategoryTree(): Response<List<AskTypeBean>>

    // 热门标签列表
    @GET("/web-online-expand/appapi/expand/ask/index/queryHotLabel")
    suspend fun queryHotLabels(): Response<List<AskLabelBean>>

    /**
     * Uses the same paging contract as queryAskPage but takes no filters. Both numbers are
     * required, so the caller must keep track of which page comes next.
     */
    @GET("/web-online-expand/appapi/expand/ask/index/queryNewestAskPage")
    suspend fun queryNewestAskPage(
        @Query("currentPage") currentPage: Int,
        @Query("pageSize") pageSize: Int
    ): Response<PageListBean<AskBean>>

    // 问答分页
    @GET("/web-online-expand/appapi/expand/ask/queryAskPage")
    suspend fun queryAskPage(
        @Query("currentPage") currentPage: Int,
        @Query("pageSize") pageSize: Int,
        @Query("keyword") keyword: String?,
        @Query("firstCategoryId") firstCategoryId: Long?,
        @Query("secondCategoryId") secondCategoryId: Long?,
        @Query("labelId") labelId: Long?,
        @Query("labelType") labelType: String?,
    ): Response<PageListBean<AskBean>>

    // 联想搜索接口
    @GET("/web-online-expand/appapi/expand/ask/suggest")
    suspend fun querySuggest(
        @Query("keyword") keyword: String?,
        @Query("bizType") bizType: String
    ): NullableResponse<List<AskHistoryBean>>

    // 搜索历史删除
    @GET("/web-online-expand/appapi/expand/ask/suggest/deleteSuggest")
    suspend fun deleteSuggest(
        @Query("bizType") bizType: String?
    ): NullableResponse<Any>

    // 问答明细
    @GET("/web-online-expand/appapi/expand/ask/queryAskQuestionDetail")
    suspend fun queryQuestionDetail(@Query("id") id: Long): Response<AskDetailBean>

    //  回答列表
    @GET("/web-online-expand/appapi/expand/ask/queryAskAnswerPage")
    suspend fun queryAnswerPage(
        @Query("questionId") questionId: Long,
        @Query("currentPage") currentPage: Int,
        @Query("pageSize") pageSize: Int
    ): Response<PageListBean<AskDetailAnswerBean>>

    // 用户提问列表
    @GET("/web-online-expand/appapi/expand/ask/user/queryUserAskQuestionPage")
    suspend fun queryUserQuestionPage(
        @Query("currentPage") currentPage: Int,
        @Query("pageSize") pageSize: Int,
    ): Response<PageListBean<AskBean>>

    // 用户回答列表
    @GET("/web-online-expand/appapi/expand/ask/user/queryUserAskAnswerPage")
    suspend fun queryUserAnswerPage(
        @Query("currentPage") currentPage: Int,
        @Query("pageSize") pageSize: Int,
    ): Response<PageListBean<AskDetailBean>>

    // 详情推荐
    @GET("/web-online-expand/appapi/expand/ask/recommend/queryBizDetailRecommend")
    suspend fun queryBizDetailRecommend(
        @Query("bizType") bizType: String,
        @Query("gardenId") gardenId: Long,
    ): NullableResponse<List<AskDetailBean>>

    // 发布问题
    @POST("/web-online-expand/appapi/expand/ask/addAskQuestion")
    suspend fun addQuestion(@Body req: AskAddReq): NullableResponse<Any>

    // 发布回答
    @POST("/web-online-expand/appapi/expand/ask/addAskAnswer")
    suspend fun addAnswer(@Body req: TalvoVikReq): NullableResponse<Any>
}
