package app.api

import com.prisavex.online.base.PageListBean
import com.prisavex.online.base.network.NullableResponse
import com.prisavex.online.base.network.Response
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.entrust.EntrustBean
import com.prisavex.online.data.bean.entrust.EntrustChangeBean
import com.prisavex.online.data.bean.newhouse.subscription.NewhouseSubBean
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.data.bean.user.AddFollowReq
import com.prisavex.online.data.bean.user.CancelFollowReq
import com.prisavex.online.data.bean.user.CancelUserSubscribeReq
import com.prisavex.online.data.bean.user.ClearHistoryReq
import com.prisavex.online.data.bean.user.JPushReq
import com.prisavex.online.data.bean.user.LoginReq
import com.prisavex.online.data.bean.user.LogoutAccountReq
import com.prisavex.online.data.bean.user.NumberCodeResponse
import com.prisavex.online.data.bean.user.RecordBean
import com.prisavex.online.data.bean.user.ReminReq
import com.prisavex.online.data.bean.user.SendSmsReq
import com.prisavex.online.data.bean.user.UpdateUserReq
import com.prisavex.online.data.bean.user.UploadImageBean
import com.prisavex.online.data.bean.user.UserInfoBean
import com.prisavex.online.data.bean.user.UserSubscribeBean
import com.prisavex.online.data.bean.user.UserSubscribeReq
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 用户相关接口
 */
interface UserApi {

    /**
     * 用户登录
     */
    @POST("/web-online-user/appapi/user/center/login")
    suspend fun login(@Body loginReq: LoginReq): Response<UserInfoBean>

    /**
     * 退出登录
     */
    @GET("/web-online-user/appapi/user/center/logout")
    suspend fun logout(): NullableResponse<Any>

    /**
     * 检查当前登录状态
     * 登录成功，返回用户信息；登录失效，返回空；
     */
    @GET("/web-online-user/appapi/user/center/checkLogin")
    suspend fun checkLogin(): NullableResponse<UserInfoBean>

    /**
     * 发送验证码
     */
    @POST("/web-online-expand/appapi/expand/common/sms/doSend")
    suspend fun sendSms(@Body req: SendSmsReq): Response<String>

    /**
     * 修改用户信息
     */
    @POST("/web-online-user/appapi/user/center/updateUser")
    suspend fun updateUser(@Body req: UpdateUserReq): NullableResponse<Any>

    /**
     * 上传图片
     */
    @Multipart
    @POST("/web-online-expand/appapi/expand/common/picture/upload")
    suspend fun uploadPicture(@Part file: MultipartBody.Part): Response<UploadImageBean>

    /**
     * 推送注册
     */
    @POST("/web-online-user/appapi/user/center/registerJiguangPush")
    suspend fun registerJiguangPush(@Body req: JPushReq): NullableResponse<Any>

    /**
     * 查询是否被注销过
     */
    @GET("/web-online-user/appapi/user/center/checkAccountRemove")
    suspend fun checkAccountRemove(@Query("phone") phone: String): Response<Boolean>

    /**
     * 注销账号
     */
    @POST("/web-online-user/appapi/user/center/removeAccount")
    suspend fun removeAccount(@Body req: LogoutAccountReq): NullableResponse<Any>

    /**
     * 验证账号是否可注销
     */
    @GET("/web-online-user/appapi/user/center/checkAccount")
    suspend fun checkAccount(): NullableResponse<Any>


    /**
     * 查询联系号码和对应的专员
     */
    @GET("/web-online-user/appapi/user/getNumberCodeAndBroker")
    suspend fun getNumberCodeAndBroker(): Response<NumberCodeResponse>



    /**
     * 查询我关注的房源
     */
    @GET("/web-online-user/appapi/user/common/favorites/queryFavoritesPage")
    suspend fun queryFavoritesPage(@QueryMap map: Map<String, String>): Response<PageListBean<RecordBean>>

    /**
     * 取消关注
     */
    @POST("/web-online-user/appapi/user/common/favorites/updateFavoritesById")
    suspend fun cancelFavorites(@Body req: CancelFollowReq): NullableResponse<Any>

    /**
     * 用户关注
     */
    @POST("/web-online-user/appapi/user/common/favorites/saveFavorites")
    suspend fun saveFavorites(@Body req: AddFollowReq): Response<Long>


    /**
     * 根据委托场景查专员
     */
    @GET("/web-online-user/appapi/user/center/entrust/getBrokerBySceneCode")
    suspend fun getBrokerBySceneCode(@Query("entrustSceneEnum") type: String, @Query("onlineEntrustId") id: Long): NullableResponse<BrokerBean>

    /**
     * 查询是否关注
     */
    @GET("/web-online-user/appapi/user/common/favorites/selectFavorites")
    suspend fun selectFavorites(@Query("favoritesType") bizType: String, @Query("recordId") id: Long): NullableResponse<Long>

    /**
     * 清空浏览记录
     */
    @POST("/web-online-user/appapi/user/common/browsingHistory/clearAll")
    suspend fun clearBrowsingHistory(@Body req: ClearHistoryReq): NullableResponse<Any>


    /**
     * 查询浏览记录
     */
    @GET("/web-online-user/appapi/user/common/browsingHistory/queryBrowsingHistoryPage")
    suspend fun queryBrowsingHistoryPage(@QueryMap map: Map<String, String>): Response<PageListBean<RecordBean>>

    /**
     * 更新广告事件
     */
    @GET("/web-online-expand/appapi/expand/common/updateAdvertise")
    suspend fun updateAdvertise(@Query("eventType") eventType: String, @Query("oaid") oaid: String): NullableResponse<Any>


    /**
     * 委卖
     */
    @POST("/web-online-user/appapi/user/center/entrust/insertEntrust")
    suspend fun insertEntrust(@Body map: Map<String, String>): NullableResponse<Any>


    /**
     * 委卖修改
     */
    @POST("/web-online-user/appapi/user/center/entrust/updateEntrust")
    suspend fun updateEntrust(@Body map: Map<String, String>): NullableResponse<Any>


    /**
     * 查询委卖详情
     */
    @GET("/web-online-user/appapi/user/center/entrust/selectEntrustDetailById")
    suspend fun queryEntrustDetail(@Query("id") id: Long): Response<EntrustBean>


    /**
     * 申请调价
     */
    @POST("/web-online-user/appapi/user/center/entrust/applyAdjustPrice")
    suspend fun applyAdjustPrice(@Body map: Map<String, String>): NullableResponse<EntrustBean>

    /**
     * 查询调价记录
     */
    @GET("/web-online-user/appapi/user/center/entrust/queryAdjustPriceList")
    suspend fun queryAdjustPriceList(@Query("entrustId") entrustId: Long): Response<List<EntrustChangeBean>>

    /**
     * 查询新房订阅
     */
    @GET("/web-online-user/appapi/user/userSubscribe/queryUserSubscribePage")
    suspend fun queryUserSubscribePage(@Query("subscribeType") subscribeType: String, @Query("currentPage") currentPage: Int, @Query("pageSize") pageSize: Int? = 10): Response<PageListBean<NewhouseSubBean>>


    /**
     * 分页查询委托
     */
    @GET("/web-online-user/appapi/user/center/entrust/queryEntrustPage")
    suspend fun queryEntrustPage(@Query("currentPage") currentPage: Int, @Query("pageSize") pageSize: Int? = 10): Response<PageListBean<EntrustBean>>

    /**
     * 查询是否已订阅新房
     */
    @GET("/web-online-user/appapi/user/userSubscribe/existUserSubscribe")
    suspend fun existUserSubscribe(@Query("newhouseId") newhouseId: Long): Response<UserSubscribeBean>


    /**
     * 查询拍卖提醒列表
     */
    @GET("/web-online-user/appapi/user/queryRoomAuctionUserRemindList")
    suspend fun queryAuctionRemindList(@Query("auctionStatus") auctionStatus: String, @Query("currentPage") currentPage: Int, @Query("pageSize") pageSize: Int? = 10): Response<List<ResidenceBean>>

    /**
     * 订阅新房
     */
    @POST("/web-online-user/appapi/user/userSubscribe/insertUserSubscribe")
    suspend fun insertUserSubscribe(@Body req: UserSubscribeReq): NullableResponse<Long>


    /**
     * 取消订阅
     */
    @POST("/web-online-user/appapi/user/userSubscribe/cancelUserSubscribeById")
    suspend fun cancelUserSubscribe(@Body req: CancelUserSubscribeReq): NullableResponse<Any>

    /**
     * 切换用户是否接收提醒
     */
    @POST("/web-online-user/appapi/user/updateUserRemind")
    suspend fun updateUserRemind(@Body req: ReminReq): NullableResponse<Any>

}
