/*
 * Declares the Retrofit service for new-house developments: home filters and paged lists, map
 * searches, comparison, detail sections, broker choice, viewing appointments and status checks.
 * Each suspend function becomes one HTTP request, so it must be called from a coroutine. Kotlin
 * parameters are sent under the @Query key, not the parameter name; for example, the argument for
 * planId goes out as "planId". When a nullable @Query value is null, Retrofit leaves that key out.
 * With originCity null, getNewHouseDetail(5, "b") sends only id=5 and brokerId=b. @QueryMap
 * entries are copied into the query string as given. A caller that omits pageSize in dynamicList
 * sends 1000. Because every path starts with a slash, it replaces any path in the base URL.
 */
package app.api

import com.prisavex.online.base.PageListBean
import com.prisavex.online.base.network.NullableResponse
import com.prisavex.online.base.network.Response
import com.prisavex.online.data.bean.MapAreaResponse
import com.prisavex.online.data.bean.VideoModelBean
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.filter.CommonFilterBean
import com.prisavex.online.data.bean.newhouse.ChooseBrokerByClueTypeReq
import com.prisavex.online.data.bean.newhouse.DiscountBean
import com.prisavex.online.data.bean.newhouse.HouseStatusBean
import com.prisavex.online.data.bean.newhouse.NewHouseAnalyBean
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.newhouse.NewHouseDetailOperateBean
import com.prisavex.online.data.bean.newhouse.NewHouseDetailOtherInfoBean
import com.prisavex.online.data.bean.newhouse.NewHouseDynamicBean
import com.prisavex.online.data.bean.newhouse.NewHouseIMOperateBean
import com.prisavex.online.data.bean.newhouse.NewHouseLayoutParentBean
import com.prisavex.online.data.bean.newhouse.NewHouseListResponse
import com.prisavex.online.data.bean.newhouse.NewModelBean
import com.prisavex.online.data.bean.residence.CompareResultBean
import com.prisavex.online.data.bean.residence.MoreDetailBean
import com.prisavex.online.data.bean.reverse.NewhouseReserveBean
import com.prisavex.online.data.bean.reverse.ReserveDateBean
import com.prisavex.online.data.bean.user.AddReserveReq
import com.prisavex.online.data.bean.user.CanceReserveReq

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 新房接口
 */
interface NewHouseApi {

    /**
     * 新房首页过滤器
     */
    @GET("/web-online-newhouse/appapi/newhouse/index/filter")
    suspend fun getFilter(): Response<CommonFilterBean>


    /**
     * 新房首页列表
     */
    @GET("/web-online-newhouse/appapi/newhouse/index/list")
    suspend fun getNewHouseList(
        @Query("param") param: String,
        @Query("pageSize") pageSize: String,
        @Query("originCity") originCity: String?,
        @Query("originCityOnly") originCityOnly: Boolean?
    ): Response<NewHouseListResponse>

    /**
     * 新房地图房源
     */
    @GET("/web-online-newhouse/appapi/newhouse/map/searchNewHouse")
    suspend fun searchNewHouse(@QueryMap map: Map<String, String>): Response<MutableList<NewModelBean>>

    /**
     * 新房地图商圈
     */
    @GET("/web-online-newhouse/appapi/newhouse/map/business")
    suspend fun getMapBusiness(@QueryMap map: Map<String, String>): Response<MapAreaResponse>
    /**
     * 新房地图行政区
     */
    @GET("/web-online-newhouse/appapi/newhouse/map/region")
    suspend fun getMapRegion(@QueryMap map: Map<String, String>): Response<MapAreaResponse>

    /**
     * 新房比较分享
     */
    @GET("/web-online-newhouse/appapi/newhouse/index/getPublishedRoomList")
    suspend fun getPublishedRoomList(@Query("ids") ids: String): NullableResponse<List<NewHouseDetailBean>>

    /**
     * 新房楼盘比较
     */
    @GET("/web-online-newhouse/appapi/newhouse/index/getCompareResult")
    suspend fun getCompareResult(@Query("ids") ids: String): Response<CompareResultBean>

    /**
     * 新房详情btns
     */
    @GET("/web-online-newhouse/appapi/newhouse/common/showBtn")
    suspend fun getShowBtn(@Query("id") id: Long): Response<NewHouseDetailOperateBean>

    /**
     * Unlike getShowBtn, this takes no development id, so every call sends the same URL. Any
     * per-listing difference in the NewHouseIMOperateBean therefore cannot come from query
     * parameters. The two calls return different types, so fields added to one response are not
     * visible through the other. Being a suspend function, it can only be called from a coroutine
     * or another suspend function.
     */
    @GET("/web-online-newhouse/appapi/newhouse/common/showImBtn")
    suspend fun getShowImBtn(): Response<NewHouseIMOperateBean>

    /**
     * 新房详情
     */
    @GET("/web-online-newhouse/appapi/newhouse/index/detail")
    suspend fun getNewHouseDetail(
        @Query("id") id: Long,
        @Query("brokerId") brokerId: String,
        @Query("originCity") originCity: String?
    ): Response<NewHouseDetailBean>

    /**
     * Opens a development's detail using a planId string and a brokerInternalId, where
     * getNewHouseDetail uses a numeric id and brokerId. Both values are non-null Strings, so both
     * keys are always sent. For example, ("A1", "B2") requests ?planId=A1&brokerInternalId=B2. It
     * parses into the same NewHouseDetailBean as getNewHouseDetail, so changing that bean changes
     * how both responses are read.
     */
    @GET("/web-online-newhouse/appapi/newhouse/index/unCheckNewHouseDetail")
    suspend fun unCheckNewHouseDetail(
        @Query("planId") id: String,
        @Query("brokerInternalId") brokerInternalId: String
    ): Response<NewHouseDetailBean>

    /**
     * 新房顾问
     */
    @POST("/web-online-newhouse/appapi/newhouse/otherInfo/chooseBrokerByClueType")
    suspend fun chooseBrokerByClueType(@Body chooseBrokerByClueTypeReq: ChooseBrokerByClueTypeReq): Response<BrokerBean>

    /**
     * 查询新房视频
     */
    @GET("/web-online-newhouse/appapi/newhouse/otherInfo/selectNewHouseVideo")
    suspend fun selectNewHouseVideo(@Query("id") id: Long): NullableResponse<MutableList<VideoModelBean>>

    /**
     * 查询新房折扣
     */
    @GET("/web-online-newhouse/appapi/newhouse/otherInfo/queryNewHouseDiscount")
    suspend fun queryNewHouseDiscount(@Query("id") id: Long): NullableResponse<MutableList<DiscountBean>>

    /**
     * 获取楼栋信息
     */
    @GET("/web-online-newhouse/appapi/newhouse/otherInfo/selectNewHouseOtherInfo")
    suspend fun selectNewHouseOtherInfo(@Query("id") id: Long): Response<NewHouseDetailOtherInfoBean>

    /**
     * 户型图
     */
    @GET("/web-online-newhouse/appapi/newhouse/layout/selectNewHouseLayoutList")
    suspend fun selectNewHouseLayoutList(@Query("newhouseId") id: Long): Response<MutableList<NewHouseLayoutParentBean>>

    /**
     * 动态
     */
    @GET("/web-online-newhouse/appapi/newhouse/otherInfo/selectNewHouseTopicList")
    suspend fun dynamicList(
        @Query("newhouseId") id: Long,
        @Query("pageSize") pageSize: Int = 1000
    ): Response<MutableList<NewHouseDynamicBean>>

    /**
     * 新房统计信息
     */
    @GET("/web-online-newhouse/appapi/newhouse/otherInfo/selectNewHouseExtInfo")
    suspend fun selectNewHouseExtInfo(
        @Query("id") id: String
    ): NullableResponse<NewHouseAnalyBean>

    /**
     * 新房更多信息
     */
    @GET("/web-online-newhouse/appapi/newhouse/index/moreDetail")
    suspend fun getMoreDetail(
        @Query("id") id: Long
    ): Response<MutableList<MoreDetailBean>>

    /**
     * 查询是否已经预约过
     */
    @GET("/web-online-newhouse/appapi/newhouse/appointmentLook/existAppointmentLook")
    suspend fun isExistAppointmentLook(
        @Query("newhouseId") id: Long
    ): Response<String>


    /**
     * 预约
     */
    @POST("/web-online-newhouse/appapi/newhouse/appointmentLook/addAppointmentLook")
    suspend fun addAppointmentLook(@Body addReserveReq: AddReserveReq): NullableResponse<Any?>

    /**
     * 获取预约列表
     */
    @GET("/web-online-newhouse/appapi/newhouse/appointmentLook/queryAppointmentLookPage")
    suspend fun queryAppointmentLookPage(
        @Query("currentPage") currentPage: Int,
        @Query("pageSize") pageSize: Int
    ): Response<PageListBean<NewhouseReserveBean>>


    /**
     * 取消预约
     */
    @POST("/web-online-newhouse/appapi/newhouse/appointmentLook/cancelAppointmentLookById")
    suspend fun cancelAppointmentLookById(@Body cCanceReserveReq: CanceReserveReq): NullableResponse<Any>

    /**
     * 获取预约选择时间
     */
    @GET("/appapi/newhouse/appointmentLook/getAppointmentLookTime")
    suspend fun getAppointmentLookTime(): Response<MutableList<ReserveDateBean>>

    /**
     * 获取新房详情状态
     */
    @GET("/web-online-newhouse/appapi/newhouse/index/getNewhouseStatusById")
    suspend fun getNewhouseStatusById(@Query("id") planId: String): Response<HouseStatusBean>
}
