/*
 * Exposes the question-and-answer endpoints of a Retrofit `AskApi` as suspend functions, each
 * forwarding one call through `apiCall` and returning its `ApiResponse`. The only state is the API
 * proxy built in the constructor, so methods can be called in any order. Every paged query sends a
 * fixed page size of 20.
 */
package repository

import app.api.AskApi
import app.network.ApiResponse
import app.network.apiCall
import com.prisavex.online.base.PageListBean
import com.prisavex.online.data.bean.ask.AskAddReq
import com.prisavex.online.data.bean.ask.AskBean
import com.prisavex.online.data.bean.ask.AskDetailAnswerBean
import com.prisavex.online.data.bean.ask.AskDetailBean
import com.prisavex.online.data.bean.ask.AskHistoryBean
import com.prisavex.online.data.bean.ask.AskLabelBean
import com.prisavex.online.data.bean.ask.TalvoVikReq
import com.prisavex.online.data.bean.ask.AskTypeBean
import retrofit2.Retrofit

class AskRepo(retrofit: Retrofit) {

    /**
     * Created once per repository from the injected `Retrofit`, and shared by all methods.
     */
    private val api = retrofit.create(AskApi::class.java)

    /** 查询问答列表 */
    suspend fun queryAskPage(
        page: Int,
        keyword: String? = null,
        bizType: Long? = null,
        category: Long? = null,
        associateHouse: Long? = null
    ): ApiResponse<PageListBean<AskBean>> {
        return apiCall {
            // The last argument is derived from `associateHouse`: `"ADD"` when it is set (for
            // example, 42 gives `"ADD"`), otherwise null, so both travel together or are both
            // absent.
            api.queryAskPage(
                page, 20, keyword, bizType, category, associateHouse,
                associateHouse?.let { "ADD" }
            )
        }
    }

    /** 热门问答 */
    suspend fun queryHotAskList(): ApiResponse<List<AskBean>> {
        return apiCall { api.queryHotAskList() }
    }

    /** 热门标签 */
    suspend fun queryHotLabel(): ApiResponse<List<AskLabelBean>> {
        return apiCall { api.queryHotLabels() }
    }

    /** 最新问答 */
    suspend fun queryNewestAskPage(page: Int): ApiResponse<PageListBean<AskBean>> {
        return apiCall { api.queryNewestAskPage(page, 20) }
    }

    /** 提问历史 */
    suspend fun queryHistory(type: String): ApiResponse<List<AskHistoryBean>> {
        // `"ASK"` is passed alongside the caller's `type`; `clearHistory` sends the same literal,
        // so the two calls stay paired only while both keep it.
        return apiCall { api.querySuggest(type, "ASK") }
    }

    /** 清除历史 */
    suspend fun clearHistory(): ApiResponse<Any> {
        return apiCall { api.deleteSuggest("ASK") }
    }

    /** 添加提问 */
    suspend fun addAsk(ask: AskAddReq): ApiResponse<Any> {
        return apiCall { api.addQuestion(ask) }
    }

    /** 查询问答详情 */
    suspend fun queryAskQuestionDetail(id: Long): ApiResponse<AskDetailBean> {
        return apiCall { api.queryQuestionDetail(id) }
    }

    /** 查询问答详情答案 */
    suspend fun queryAskDetailAnswerPage(id: Long, page: Int): ApiResponse<PageListBean<AskDetailAnswerBean>> {
        // The question `id` scopes the answers, and paging restarts per question with the same
        // size of 20.
        return apiCall { api.queryAnswerPage(id, page, 20) }
    }

    /** 查询问答详情推荐 */
    suspend fun queryBizDetailRecommend(bizType: String, id: Long): ApiResponse<List<AskDetailBean>> {
        return apiCall { api.queryBizDetailRecommend(bizType, id) }
    }

    /** 添加问答回复 */
    suspend fun addAskAnswer(req: TalvoVikReq): ApiResponse<Any> {
        return apiCall { api.addAnswer(req) }
    }

    /** 查询用户提问 */
    suspend fun queryUserAskQuestionPage(page: Int): ApiResponse<PageListBean<AskBean>> {
        return apiCall { api.queryUserQuestionPage(page, 20) }
    }

    /** 查询用户回答 */
    suspend fun queryUserAskAnswerPage(page: Int): ApiResponse<PageListBean<AskDetailBean>> {
        return apiCall { api.queryUserAnswerPage(page, 20) }
    }

    /** 问答分类 */
    suspend fun getAskType(): ApiResponse<List<AskTypeBean>> {
        // No arguments are sent, so the whole category tree comes back in one response rather than
        // page by page.
        return apiCall { api.selectCategoryTree() }
    }
}
