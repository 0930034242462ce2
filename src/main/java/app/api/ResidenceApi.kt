package app.api

import com.prisavex.online.base.PageListBean
import com.prisavex.online.base.network.NullableResponse
import com.prisavex.online.base.network.Response
import com.prisavex.online.data.bean.MapAreaResponse
import com.prisavex.online.data.bean.MapGardenResponse
import com.prisavex.online.data.bean.filter.AreaFilterBean
import com.prisavex.online.data.bean.filter.CommonFilterBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.newhouse.HouseStatusBean
import com.prisavex.online.data.bean.residence.AddUserBidReq
import com.prisavex.online.data.bean.residence.CompareResultBean
import com.prisavex.online.data.bean.residence.MoreDetailBean
import com.prisavex.online.data.bean.residence.NearBusinessBean
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.data.bean.residence.ResidenceCommentBean
import com.prisavex.online.data.bean.residence.ResidenceDetailResponse
import com.prisavex.online.data.bean.residence.ResidenceListByGardenResponse
import com.prisavex.online.data.bean.residence.ResidenceListResponse
import com.prisavex.online.data.bean.residence.SaleRecommendBean
import com.prisavex.online.data.bean.residence.UpdateUserBidReq
import com.prisavex.online.data.bean.residence.UserBidFilterConfigRes
import com.prisavex.online.data.bean.residence.UserBidInfo
import com.prisavex.online.data.bean.residence.UserBidInfoRes
import com.prisavex.online.data.bean.residence.UserBidLimitConditionRes
import com.prisavex.online.data.bean.residence.UserBidRecord
import com.prisavex.online.data.bean.reverse.ReserveDateBean
import com.prisavex.online.data.bean.reverse.ResidenceReserveBean
import com.prisavex.online.data.bean.user.AddReserveReq
import com.prisavex.online.data.bean.user.CanceReserveReq

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 租房/写字楼房源接口
 */
interface ResidenceApi {

    /**
     * 租房/写字楼房源列表
     * isCommutingFindHouse   0 通用列表，1.通勤列表
     * location               通勤列表速度选择
     */
    @GET("/web-online-room/appapi/room/list")
    suspend fun getRoomList(
        @Query("isCommutingFindHouse") isCommutingFindHouse: String,
        @Query("distance") distance: String?,
        @Query("duration") duration: String?,
        @Query("location") location: String?,
        @Query("param") param: String,
        @Query("pageSize") pageSize: String,
        @Query("bizType") bizType: HouseTypeEnum
    ): Response<ResidenceListResponse>

    /**
     * 租房/写字楼房源列表
     */
    @GET("/web-online-room/appapi/room/list")
    suspend fun getRoomListByCondition(
        @Query("param") param: String,
        @Query("pageSize") pageSize: String,
        @Query("bizType") bizType: HouseTypeEnum
    ): Response<ResidenceListResponse>

    /**
     * 租房更多筛选
     */
    @GET("/web-online-room/appapi/room/filter/rent")
    suspend fun getRentFilter(): Response<CommonFilterBean>

    /**
     * 园林租房更多筛选
     */
    @GET("/web-online-garden/appapi/garden/room/rent/filter")
    suspend fun getGardenRentFilter(): Response<CommonFilterBean>

    /**
     * 二手房搜索条件
     */
    @GET("/web-online-room/appapi/room/filter/sale")
    suspend fun getSaleFilter(): Response<CommonFilterBean>

    /**
     * 园林二手房
     */
    @GET("/web-online-garden/appapi/garden/room/sale/filter")
    suspend fun getGardenSaleFilter(): Response<CommonFilterBean>

    /**
     * 房源比较
     */
    @GET("/web-online-room/appapi/room/compare/getCompareResult")
    suspend fun getCompareResult(@Query("ids") ids: String): Response<CompareResultBean>

    /**
     * 房源比较分享
     */
    @GET("/web-online-room/appapi/room/compare/getPublishedRoomList")
    suspend fun getPublishedRoomList(@Query("ids") ids: String): NullableResponse<List<ResidenceBean>>

    /**
     * 房源详情
     */
    @GET("/web-online-room/appapi/room/detail")
    suspend fun getRoomDetail(
        @Query("id") id: Long,
        @Query("bizType") bizType: String,
        @Query("brokerId") brokerId: String,
        @Query("brokerSource") brokerSource: String?,
        @Query("roomSource") roomSource: String
    ): Response<ResidenceDetailResponse>

    /**
     * 未发布房源详情
     */
    @GET("/web-online-room/appapi/room/unPublishRoomDetail")
    suspend fun getUnPublishRoomDetail(
        @Query("roomInternalId") internalId: String,
        @Query("bizType") bizType: String,
        @Query("brokerInternalId") brokerInternalId: String,
        @Query("roomSource") roomSource: String,
        @Query("brokerSource") brokerSource: String?
    ): Response<ResidenceDetailResponse>

    /**
     * 房源更多信息
     */
    @GET("/web-online-room/appapi/room/moreDetail")
    suspend fun getMoreDetail(
        @Query("id") id: Long,
        @Query("bizType") bizType: String,
    ): Response<MutableList<MoreDetailBean>>

    /**
     * 获取预约列表
     */
    @GET("/web-online-room/appapi/room/queryAppointmentLookRoomPage")
    suspend fun queryAppointmentLookRoomPage(
        @Query("currentPage") currentPage: Int,
        @Query("pageSize") pageSize: Int
    ): NullableResponse<PageListBean<ResidenceReserveBean>>

    /**
     * 预约
     */
    @POST("/web-online-room/appapi/room/addAppointmentLookRoom")
    suspend fun addAppointmentLookRoom(@Body addReserveReq: AddReserveReq): NullableResponse<Any?>

    /**
     * 取消预约
     */
    @POST("/web-online-room/appapi/room/cancelAppointment")
    suspend fun cancelAppointment(@Body canceReserveReq: CanceReserveReq): NullableResponse<Any?>

    /**
     * 查询是否已经预约过
     */
    @GET("/web-online-room/appapi/room/isExistAppointmentLookRoom")
    suspend fun isExistAppointmentLookRoom(
        @Query("roomId") id: Long
    ): Response<String>


    /**
     * 获取预约选择时间
     */
    @GET("/web-online-room/appapi/room/getAppointmentLookRoomTime")
    suspend fun getAppointmentLookRoomTime(): Response<MutableList<ReserveDateBean>>

    /**
     * 获取房源状态
     */
    @GET("/web-online-room/appapi/room/getRoomStatusById")
    suspend fun getRoomStatusById(
        @Query("id") internalId: String,
        @Query("bizType") bizType: String,
        @Query("roomSource") roomSource: String
    ): Response<HouseStatusBean>

    /**
     * 根据条件搜索地图房源
     */
    @GET("/web-online-room/appapi/room/map/searchRoom")
    suspend fun searchRoom(@QueryMap map: Map<String, String>): Response<ResidenceListResponse>

    /**
     * 租房地图行政区
     */
    @GET("/web-online-room/appapi/room/map/region")
    suspend fun getMapRegion(@QueryMap map: Map<String, String>): Response<MapAreaResponse>

    /**
     * 租房地图商圈
     */
    @GET("/web-online-room/appapi/room/map/business")
    suspend fun getMapBusiness(@QueryMap map: Map<String, String>): Response<MapAreaResponse>

    /**
     * 租房地图园林小区
     */
    @GET("/web-online-room/appapi/room/map/searchGarden")
    suspend fun searchGarden(@QueryMap map: Map<String, String>): Response<MapGardenResponse>

    /**
     * 地图区域
     */
    @GET("/web-online-room/appapi/room/map/getZoneScopes")
    suspend fun getZoneScopes(): Response<MutableList<AreaFilterBean>>

    /**
     * 园林小区下的房源
     */
    @GET("/web-online-garden/appapi/garden/detail/roomList")
    suspend fun getGardenDetailRoomList(@QueryMap map: Map<String, String>): Response<ResidenceListByGardenResponse>

    /**
     * 给用户推荐附近商圈
     */
    @GET("/web-online-room/appapi/room/nearbyFindHouse/getRecommendBusinessList")
    suspend fun getRecommendBusinessList(
        @Query("city") city: String,
        @Query("location") location: String
    ): Response<MutableList<NearBusinessBean>>

    /**
     * 同小区房源
     */
    @GET("/web-online-room/appapi/room/eqGardenRoomRecommend")
    suspend fun sameGardenHouse(
        @Query("bizType") bizType: HouseTypeEnum,
        @Query("currentRoomId") currentRoomId: String,
        @Query("gardenId") gardenId: String,
        @Query("pageSize") pageSize: String = "3",
        @Query("currentPage") currentPage: String = "1"
    ): NullableResponse<PageListBean<ResidenceBean>>

    /**
     * 详情页推荐
     */
    @GET("/web-online-room/appapi/room/recommend/rentDetailPageRecommend")
    suspend fun getRentDetailPageRecommend(@QueryMap map: Map<String, String>): NullableResponse<MutableList<ResidenceBean>>

    /**
     * 二手房详情页面推荐
     */
    @GET("/web-online-room/appapi/room/recommend/saleDetailPageRecommend")
    suspend fun getSaleDetailPageRecommend(@Query("currentRoomId") id: Long): Response<SaleRecommendBean>

    /**
     * 提交竞价
     */
    @POST("/web-online-room/appapi/room/addUserBid")
    suspend fun addUserBid(@Body addUserBidReq: AddUserBidReq): Response<Long>

    /**
     * 更新竞价
     */
    @POST("/web-online-room/appapi/room/updateUserBid")
    suspend fun updateUserBid(@Body updateUserBidReq: UpdateUserBidReq): NullableResponse<Any>

    //竞价筛选配置查询
    @GET("/web-online-room/appapi/room/getUserBidFilterConfig")
    suspend fun getUserBidFilterConfig(): Response<UserBidFilterConfigRes>

    /**
     * 是否显示竞价按钮
     */
    @GET("/web-online-room/appapi/room/isShowUserBidBtn")
    suspend fun isShowUserBidBtn(
        @Query("roomId") roomId: Long
    ): Response<String>

    //是否显示预约带看
    @GET("/web-online-room/appapi/room/isShowAppointmentLookRoomBtn")
    suspend fun isShowAppointmentLookRoomBtn(
        @Query("roomId") id: Long
    ): Response<String>

    /**
     * 获取接单概率
     */
    @GET("/web-online-room/appapi/room/getLandlordAcceptProbability")
    suspend fun getLandlordAcceptProbability(): Response<String>


    /**
     * 获取竞价条件
     */
    @GET("/web-online-room/appapi/room/getUserBidLimitingCondition")
    suspend fun getUserBidLimitingCondition(
        @Query("roomId") roomId: Long
    ): Response<UserBidLimitConditionRes>

    /**
     * 快速提示
     */
    @GET("/web-online-room/appapi/room/getUserBidSimpleHintInfo")
    suspend fun getUserBidSimpleHintInfo(
        @Query("roomId") roomId: Long
    ): NullableResponse<UserBidInfoRes>

    /**
     * 查询用户最后一次竞价信息
     */
    @GET("/web-online-room/appapi/room/queryUserLastOneBid")
    suspend fun queryUserLastOneBid(
        @Query("roomId") roomId: Long
    ): Response<UserBidInfo>

    /**
     * 查询30天竞价订单分页
     */
    @GET("/web-online-room/appapi/room/query30DayUserBidPage")
    suspend fun query30DayUserBidPage(
        @Query("roomId") roomId: Long,
        @Query("currentPage") currentPage: Int,
        @Query("pageSize") pageSize: Int
    ): Response<PageListBean<UserBidRecord>>


    /**
     * 根据房源id获取评论
     */
    @GET("/web-online-room/appapi/room/getRoomCommentList")
    suspend fun getRoomComments(
        @Query("id") id: String,
        @Query("bizType") bizType: String,
        @Query("roomCommentIds") roomCommentIds: String,
    ): Response<MutableList<ResidenceCommentBean>>
}
