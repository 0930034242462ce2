/*
 * Holds the Compose state for a paged residence list whose fetching is left to subclasses through
 * fetchPage. PageListState calls fetchPage for each page and passes the result to onPageResponse.
 * PageListHolder wraps that state and adds an empty test and a retry action that calls refresh.
 * Filter and keyword start from vm.args, and refreshFilter swaps in the filter state's selection
 * before reloading. Both reload paths run in coroutines launched through vm.
 */
package mustsee

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.auction.ResidenceItemData
import app.compose.PageListHolder
import app.compose.PageListState
import app.compose.Renderer
import app.network.ApiResponse
import com.prisavex.online.base.PageListBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.main.OpenCityBean
import com.prisavex.online.data.bean.residence.RecommendBizType
import com.prisavex.online.data.bean.residence.ResidenceBean
import house.filter.BaseFilterState

/**
 * 必看房源主页面
 */
internal abstract class AbsMustSeeListPager(
    val bizType: HouseTypeEnum,
    val vm: MustSeeResidenceListViewModel,
) : Renderer {
    // 刷新标识
    var isRefreshing by mutableStateOf(false)

    // 是否有更多标识
    var canLoadMore = mutableStateOf(false)

    // 筛选对象
    var filterState by mutableStateOf<BaseFilterState?>(null)

    // 数据
    var residences: List<ResidenceBean> by mutableStateOf(ArrayList())

    // 页数
    var page by mutableStateOf(0)

    // 总页数
    var pageCount by mutableStateOf(0)

    // 推荐条件
    var recommendBizType by mutableStateOf<RecommendBizType?>(null)

    // 城市信息
    var cities by mutableStateOf<List<OpenCityBean.City.Item>?>(null)

    // 筛选器显示
    internal var filterVisible by mutableStateOf(false)

    // 空白页显示
    var emptyVisible by mutableStateOf(false)

    // 筛选条件
    internal var filterKeywords: List<String>? = vm.args.filter

    // 关键词
    internal val keyword = mutableStateOf(vm.args.keyword)

    // 状态
    val pageListState = PageListState(
        loadData = ::fetchPage,
        loadFinish = ::onPageResponse,
        preloadData = { residence ->
            ResidenceItemData.create(residence)
        },
        placeholderData = ResidenceBean.placeholder,
    )

    // 状态容载器
    internal val pagerState = PageListHolder(pageListState) { state ->
        setEmptyCondition {
            // The empty view applies only when the state's items and the residences field are both
            // empty, so data in either one keeps it hidden.
            state.items.isEmpty() && residences.isEmpty()
        }
        setRetryAction {
            refresh()
        }
    }

    /**
     * 抓取列表数据
     */
    abstract suspend fun fetchPage(page: Int): ApiResponse<PageListBean<ResidenceBean>>

    /**
     * 响应处理
     */
    open fun onPageResponse(
        response: ApiResponse<PageListBean<ResidenceBean>>,
        state: PageListState<ResidenceBean>,
    ) {
        // The base handler ignores the response and the state and only sets isRefreshing to true;
        // a subclass overrides it to read the page.
        isRefreshing = true
    }

    /**
     * 刷新数据
     */
    fun refresh() {
        vm.launch {
            pageListState.refresh()
        }
    }

    /**
     * 更新筛选
     */
    fun refreshFilter() {
        vm.launch {
            // A null filterState or a null getFilter result falls back to the filter from vm.args.
            // The keywords are assigned before refresh in the same coroutine, so the reload reads
            // the new value.
            filterKeywords = filterState?.getFilter() ?: vm.args.filter
            pageListState.refresh()
        }
    }
}
