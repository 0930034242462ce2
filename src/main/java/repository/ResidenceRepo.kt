/*
 * Forwards residence requests to a Retrofit-generated ResidenceApi: listings, details, map
 * searches, bids and viewing appointments. Each public suspend method builds its arguments and
 * runs one service call inside apiCall. getFilter is the exception: it goes through
 * apiCallWithCache and passes the repository itself as the cache, which works because the class
 * delegates CachedValueHolder2 to the map from newCacheMap(). Several list methods pack the
 * filters and the page number into one hyphen-joined string. The only state is the service and
 * that delegated cache map.
 */
package repository

import app.api.ResidenceApi
import app.network.ApiResponse
import app.network.apiCall
import app.network.apiCallWithCache
import app.util.resolve
import com.prisavex.online.data.bean.kenum.BrokerSource
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.AddUserBidReq
import com.prisavex.online.data.bean.residence.UpdateUserBidReq
import com.prisavex.online.data.bean.user.AddReserveReq
import com.prisavex.online.data.bean.user.CanceReserveReq
import com.prisavex.online.data.entity.CityEntity
import retrofit2.Retrofit
import retrofit2.create
import ui.base.CachedValueHolder2
import ui.base.newCacheMap

/**
 * The repository is itself a CachedValueHolder2, delegating to the map from newCacheMap().
 */
class ResidenceRepo(retrofit: Retrofit) : CachedValueHolder2<ApiResponse<*>> by newCacheMap() {

    /**
     * Created once per repository from the injected Retrofit, and shared by every method below.
     */
    private val service = retrofit.create<ResidenceApi>()

    suspend fun list(
        bizType: HouseTypeEnum,
        page: Int,
        pageSize: Int = 20,
        keyword: String? = null,
        filters: List<String>? = null
    ) = apiCall {
        // Nulls and blanks are dropped before joining. For example, filters ["a","b"], page 2 and
        // keyword "x" give "a-b-pg2-kwx", while null filters and a null keyword give just "pg2".
        // An empty filters list joins to "", which is blank and so also removed.
        val filter = arrayOf(filters?.joinToString("-"), "pg$page", keyword?.let { "kw$it" })
            .filter { it.isNullOrBlank().not() }
            .joinToString(separator = "-")
        // The API takes the page size as text, so the Int is sent as its string form.
        service.getRoomListByCondition(
            param = filter,
            pageSize = "$pageSize",
            bizType = bizType
        )
    }

    suspend fun sameGardenHouse(
        roomId: Long?,
        gardenId: Long?,
        bizType: HouseTypeEnum
    ) = apiCall { service.sameGardenHouse(bizType, roomId.toString(), gardenId.toString()) }

    suspend fun moreDetail(
        id: Long,
        bizType: HouseTypeEnum
    ) = apiCall { service.getMoreDetail(id, bizType.name) }

    suspend fun getZoneScopes() = apiCall {
        service.getZoneScopes()
    }

    /**
     * 获取出租房详情页推荐列表
     */
    suspend fun rentDetailPageRecommend(params: Map<String, String>) = apiCall {
        service.getRentDetailPageRecommend(params)
    }

    suspend fun unPublishDetail(
        roomId: String,
        bizType: HouseTypeEnum,
        username: String,
        token: String,
        source: BrokerSource?,
    ) = apiCall {
        // The parameter names are remapped: username is sent as brokerInternalId and token as
        // roomSource. brokerSource gets source's value, or null when no source is given.
        service.getUnPublishRoomDetail(
            internalId = roomId,
            bizType = bizType.name,
            brokerInternalId = username,
            roomSource = token,
            brokerSource = source?.value
        )
    }


    suspend fun listByGarden(
        eqGardenRecommendRoomId: Long?,
        gardenId: Long?,
        bizType: HouseTypeEnum,
        page: Int,
        filter: List<String>?
    ) = apiCall {
        // Built the same way as in list but without a keyword, so it always contains at least
        // "pg<page>".
        val pageStr = listOf(filter?.joinToString("-"), "pg${page}").filter { it.isNullOrBlank().not() }.joinToString("-")
        // The same page string goes under both "page" and "param". Entries with empty values are
        // filtered out, so a null gardenId or eqGardenRecommendRoomId is omitted from the query
        // map rather than sent empty.
        service.getGardenDetailRoomList(
            mapOf(
                "eqGardenRecommendRoomId" to (eqGardenRecommendRoomId?.toString() ?: ""),
                "gardenId" to (gardenId?.toString() ?: ""),
                "bizType" to bizType.toString(),
                "page" to pageStr,
                "param" to pageStr,
            ).filter { it.value.isNotEmpty() }
        )
    }

    suspend fun detail(
        id: Long,
        bizType: HouseTypeEnum,
        username: String,
        token: String,
        source: BrokerSource?,
    ) = apiCall {
        // Same remapping as unPublishDetail: username becomes brokerId and token becomes
        // roomSource. Here bizType is sent through toString() rather than name.
        service.getRoomDetail(
            id = id,
            bizType = bizType.toString(),
            brokerId = username,
            brokerSource = source?.value,
            roomSource = token,
        )
    }

    /**
     * Keyed by the current CityEntity.city and bizType, for example "<city>#filter#SALE". Each
     * city and house type pair therefore keeps its own cached filter response in this repository's
     * map.
     */
    suspend fun getFilter(bizType: HouseTypeEnum) = apiCallWithCache(
        cache = this,
        cacheKey = "${CityEntity.city}#filter#$bizType"
    ) {
        // Only SALE selects the sale filter; every other HouseTypeEnum value falls through to the
        // rent filter.
        when (bizType) {
            HouseTypeEnum.SALE -> service.getSaleFilter()
            else -> service.getRentFilter()
        }
    }


    suspend fun getGardenFilter(bizType: HouseTypeEnum) = apiCall {
        // Same SALE-or-rent dispatch as getFilter, but uncached, so every call reaches the
        // service.
        when (bizType) {
            HouseTypeEnum.SALE -> service.getGardenSaleFilter()
            else -> service.getGardenRentFilter()
        }
    }

    suspend fun isExsitReserve(userId: Long) = apiCall {
        service.isExistAppointmentLookRoom(id = userId)
    }

    suspend fun reserveTime() = apiCall {
        service.getAppointmentLookRoomTime()
    }

    /**
     * The map-search methods pass the caller's parameter map through unchanged.
     */
    suspend fun getMapResidence(params: Map<String, String>) = apiCall {
        service.searchRoom(params)
    }

    suspend fun getMapGarden(params: Map<String, String>) = apiCall {
        service.searchGarden(params)
    }

    suspend fun getMapBusiness(params: Map<String, String>) = apiCall {
        service.getMapBusiness(params)
    }

    suspend fun getMapArea(params: Map<String, String>) = apiCall {
        service.getMapRegion(params)
    }


    // 房源评论列表
    suspend fun getRoomCommentList(roomId: String, pageSize: String, pageNum: String) = apiCall {
        service.getRoomComments(roomId, pageSize, pageNum)
    }

    // 二手房推荐列表
    suspend fun getSaleDetailRecommend(id: Long) = apiCall {
        service.getSaleDetailPageRecommend(id)
    }

    // 房源状态
    suspend fun getRoomStatusById(roomId: String, token: String, username: String) = apiCall {
        service.getRoomStatusById(roomId, token, username)
    }

    // 查询最后出价
    suspend fun queryUserLastOneBid(userId: Long) = apiCall {
        service.queryUserLastOneBid(userId)
    }

    // 查询出价限制条件
    suspend fun getUserBidLimitingCondition(userId: Long) = apiCall {
        service.getUserBidLimitingCondition(userId)
    }

    // 查询30天内出价详情
    suspend fun query30DayUserBidPage(userId: Long, page: Int, pageSize: Int = 10) = apiCall {
        // Page size defaults to 10 here, unlike the 20 used by the listing methods.
        service.query30DayUserBidPage(userId, page, pageSize)
    }

    // 查询出价提示信息
    suspend fun getUserBidSimpleHintInfo(userId: Long) = apiCall {
        service.getUserBidSimpleHintInfo(userId)
    }

    // 查询出价筛选配置
    suspend fun getUserBidFilterConfig() = apiCall {
        service.getUserBidFilterConfig()
    }

    // 更新出价记录
    suspend fun updateUserBid(req: UpdateUserBidReq) = apiCall {
        service.updateUserBid(req)
    }

    // 添加出价
    suspend fun addUserBid(req: AddUserBidReq) = apiCall {
        service.addUserBid(req)
    }

    // 添加预约
    suspend fun addReserve(req: AddReserveReq) = apiCall {
        service.addAppointmentLookRoom(req)
    }
    // 取消预约
    suspend fun cancelReserve(req: CanceReserveReq) = apiCall {
        service.cancelAppointment(req)
    }
    // 查询是否显示预约看房
    suspend fun isShowReserve(userId: Long) = apiCall {
        service.isShowAppointmentLookRoomBtn(userId)
    }

    // 查询出价跟入口
    suspend fun isShowUserBidBtn(userId: Long) = apiCall {
        service.isShowUserBidBtn(userId)
    }
    // 获取附近商圈房源列表
    suspend fun getNearBusinessList(
        city: String = resolve<CityEntity>().pinyin,
        roomId: String
    ) = apiCall {
        // When the caller omits city, the default is resolved from resolve<CityEntity>().pinyin at
        // each call, so it follows whatever city is current at that moment.
        service.getRecommendBusinessList(city, roomId)
    }


    suspend fun getCompareResult(residenceId: String) = apiCall {
        service.getCompareResult(residenceId)
    }

    // 获取已发布房源列表
    suspend fun getPublishedRoomList(roomId: String) = apiCall {
        service.getPublishedRoomList(roomId)
    }

    // 获取我的预约看房列表
    suspend fun myReserve(page: Int, pageSize: Int = 20) = apiCall {
        // Page size defaults to 20.
        service.queryAppointmentLookRoomPage(page, pageSize)
    }

    // 获取通勤列表
    suspend fun commuteList(
        page: Int,
        filters: List<String>?,
        preferentialItem: String?,
        departureTime: String?,
        rentPriceRange: String?
    ) = apiCall {
        // Commute search is fixed to rent listings, whatever filters are passed.
        val bizType = HouseTypeEnum.RENT
        // Same page-string rule as listByGarden: null or blank parts are dropped, leaving
        // "pg<page>" at minimum.
        val pageStr = listOf(filters?.joinToString("-"), "pg$page").filter { it.isNullOrBlank().not() }.joinToString("-")
        val pageSize = "20"
        // Arguments are positional; the first is the fixed string "YES". The nullable
        // preferentialItem, departureTime and rentPriceRange are passed as given, and the page
        // size is fixed at "20".
        service.getRoomList(
            "YES",
            preferentialItem,
            departureTime,
            rentPriceRange,
            pageStr,
            pageSize,
            bizType
        )
    }

    // 获取预估房东接受率
    suspend fun getLandlordAcceptProbability() = apiCall {
        service.getLandlordAcceptProbability()
    }

}
