/*
 * Wraps the user-account endpoints of a Retrofit-generated API, running each request through
 * apiCall so that every method returns an ApiResponse or a value taken from one. Most methods pass
 * their arguments straight through. The login, updateUserInfo, logout and logoutAccount methods
 * also write the result into UserPreference and post a LoginState to SessionStore, so local
 * session data follows the server. Some methods reshape their input before the request: paged
 * queries default pageSize to 20, beans become string maps, and files become multipart parts.
 */
package repository

import app.api.UserApi
import app.network.ApiResponse
import app.network.apiCall
import app.state.LoginState
import app.state.SessionStore
import app.util.resolve
import app.util.scope
import app.util.toStringMap
import com.prisavex.online.base.PageListBean
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.broker.BrokerEnum
import com.prisavex.online.data.bean.entrust.EntrustBean
import com.prisavex.online.data.bean.entrust.EntrustChangeBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.newhouse.subscription.NewhouseSubBean
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.data.bean.user.AddFollowReq
import com.prisavex.online.data.bean.user.CancelFollowReq
import com.prisavex.online.data.bean.user.CancelUserSubscribeReq
import com.prisavex.online.data.bean.user.ClearHistoryReq
import com.prisavex.online.data.bean.user.EntrustReq
import com.prisavex.online.data.bean.user.JPushReq
import com.prisavex.online.data.bean.user.LoginReq
import com.prisavex.online.data.bean.user.LogoutAccountReq
import com.prisavex.online.data.bean.user.NumberCodeResponse
import com.prisavex.online.data.bean.user.RecordBean
import com.prisavex.online.data.bean.user.RecordParamBean
import com.prisavex.online.data.bean.user.ReminReq
import com.prisavex.online.data.bean.user.SendSmsReq
import com.prisavex.online.data.bean.user.UpdateUserReq
import com.prisavex.online.data.bean.user.UploadImageBean
import com.prisavex.online.data.bean.user.UserInfoBean
import com.prisavex.online.data.bean.user.UserSubscribeBean
import com.prisavex.online.data.bean.user.UserSubscribeReq
import com.prisavex.online.data.entity.MatchEntity
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.clear
import com.prisavex.online.data.preferences.isNoLogin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Retrofit

class UserRepo(retrofit: Retrofit) {
    /**
     * Built once per repository instance from the UserApi interface and shared by every method
     * below.
     */
    private val api = retrofit.create(UserApi::class.java)

    suspend fun addFollow(addFollowReq: AddFollowReq): ApiResponse<Long> {
        return apiCall {
            api.saveFavorites(addFollowReq)
        }
    }

    suspend fun cancelFollow(cancelFollowReq: CancelFollowReq): ApiResponse<Any> {
        return apiCall {
            api.cancelFavorites(cancelFollowReq)
        }
    }

    /**
     * Returns 0 without any network call when no user is logged in, and also when the request
     * fails or carries no data. Callers therefore get 0 both for "not a favourite" and for an
     * error.
     */
    suspend fun favority(type: HouseTypeEnum, id: Long): Long {
        if (UserPreference.isNoLogin()) {
            return 0L
        }
        val result = apiCall {
            // The house type is sent as its toString() value, while queryEntrustDetailBroker sends
            // an enum's name.
            api.selectFavorites(type.toString(), id)
        }.dataOrNull() ?: 0L
        return result
    }

    suspend fun getNumberCode(): ApiResponse<NumberCodeResponse> {
        return apiCall {
            api.getNumberCodeAndBroker()
        }
    }


    suspend fun history(recordParamBean: RecordParamBean): ApiResponse<PageListBean<RecordBean>> {
        return apiCall {
            // The bean is flattened by toStringMap into the key/value map the endpoint takes. The
            // same bean type feeds follow below.
            api.queryBrowsingHistoryPage(recordParamBean.toStringMap())
        }
    }

    suspend fun follow(recordParamBean: RecordParamBean): ApiResponse<PageListBean<RecordBean>> {
        return apiCall {
            api.queryFavoritesPage(recordParamBean.toStringMap())
        }
    }


    /**
     * pageSize is nullable with a default of 20, so a caller may also pass null explicitly.
     */
    suspend fun myAuctionSubScriptions(
        status: String,
        page: Int,
        pageSize: Int? = 20,
    ): ApiResponse<List<ResidenceBean>> {
        return apiCall {
            api.queryAuctionRemindList(status, page, pageSize)
        }
    }

    suspend fun mySubScriptions(
        status: String,
        page: Int,
        pageSize: Int? = 20,
    ): ApiResponse<PageListBean<NewhouseSubBean>> {
        return apiCall {
            api.queryUserSubscribePage(status, page, pageSize)
        }
    }

    suspend fun queryEntrustPage(
        page: Int,
        pageSize: Int? = 20,
    ): ApiResponse<PageListBean<EntrustBean>> {
        return apiCall {
            api.queryEntrustPage(page, pageSize)
        }
    }

    suspend fun insertUserSubscribe(info: UserSubscribeReq): ApiResponse<Long> {
        return apiCall {
            api.insertUserSubscribe(info)
        }
    }

    suspend fun updateUser(req: UpdateUserReq): ApiResponse<Any> {
        return apiCall {
            api.updateUser(req)
        }
    }

    /**
     * 获取用户信息
     */
    suspend fun updateUserInfo(): ApiResponse<UserInfoBean> {
        return apiCall {
            api.checkLogin()
        }.apply {
            if (isSuccess()) {
                val bean = data()
                // A successful reply with no user data is treated as no session. Stored
                // preferences are cleared and Logout is posted.
                if (bean == null) {
                    // 没有用户信息时退出登录
                    UserPreference.clear()
                    SessionStore.loginState.postIfChanged(LoginState.Logout)
                } else {
                    bean.apply {
                        // Only these four display fields are refreshed. The id, broker and token
                        // written by login stay as they were.
                        UserPreference.name = name
                        UserPreference.phone = phone
                        UserPreference.phoneDesc = phoneDesc
                        UserPreference.pictureUrl = pictureUrl
                    }
                }
            }
        }

    }

    /**
     * Fire-and-forget: the call runs in the shared scope on the IO dispatcher and its response is
     * discarded, so only the preference and login-state side effects matter.
     */
    fun updateUserInfoAsync() {
        scope.launch(Dispatchers.IO) {
            updateUserInfo()
        }
    }

    suspend fun logout(): ApiResponse<Any?> {
        return apiCall {
            api.logout()
        }.apply {
            UserPreference.clear()
            SessionStore.loginState.postIfChanged(LoginState.Logout)
        }
    }

    /**
     * 获取委托详情
     */
    suspend fun queryEntrustDetail(entrustId: Long): ApiResponse<EntrustBean> {
        return apiCall {
            api.queryEntrustDetail(entrustId)
        }
    }

    //更改通知提醒
    suspend fun updateUserRemind(userRemindChangeBean: ReminReq): ApiResponse<Any?> {
        return apiCall {
            api.updateUserRemind(userRemindChangeBean)
        }
    }

    /**
     * 登录
     */
    suspend fun login(loginReq: LoginReq): ApiResponse<UserInfoBean> {
        // 邀请注册值填充
        resolve<MatchEntity>().matchBean.apply {
            // The invitation id is copied only when a match bean exists and its matchResult is
            // true. For example, a null bean or matchResult false leaves loginReq.invitationId as
            // the caller set it.
            if (this != null && matchResult) {
                loginReq.invitationId = uuid
            }
        }

        return apiCall {
            api.login(loginReq)
        }.apply {
            if (isSuccess()) {
                // On success the user id is stored as a string, appToken is stored as the token,
                // and broker and the profile fields are stored too. All of these are written
                // before Login is posted, so observers reacting to the state change read the new
                // values.
                data().apply {
                    UserPreference.id = id.toString()
                    UserPreference.broker = broker
                    UserPreference.token = appToken
                    UserPreference.name = name
                    UserPreference.phone = phone
                    UserPreference.phoneDesc = phoneDesc
                    UserPreference.pictureUrl = pictureUrl
                }
                SessionStore.loginState.postIfChanged(LoginState.Login)
            }
        }
    }

    suspend fun updateAdvertise(id: String, remindStatus: String): ApiResponse<Any?> {
        return apiCall {
            api.updateAdvertise(id, remindStatus)
        }
    }

    suspend fun queryAdjustPricePage(id: Long): ApiResponse<List<EntrustChangeBean>> {
        return apiCall {
            api.queryAdjustPriceList(id)
        }
    }


    suspend fun queryEntrustDetailBroker(
        sceneFrom: BrokerEnum,
        sceneId: Long,
    ): ApiResponse<BrokerBean> {
        return apiCall {
            // The enum's name, not its toString(), is sent as the scene code.
            api.getBrokerBySceneCode(sceneFrom.name, sceneId)
        }
    }


    suspend fun registerJPush(req: JPushReq): ApiResponse<Any> {
        return apiCall {
            api.registerJiguangPush(req)
        }
    }

    suspend fun sendSms(req: SendSmsReq): ApiResponse<String> {
        return apiCall {
            api.sendSms(req)
        }
    }

    suspend fun uploadImage(file: File): ApiResponse<UploadImageBean> {
        // The form field is named "file" and carries the file's own name. asRequestBody is given
        // no media type, and the body streams from the file when the request is written.
        val part = MultipartBody.Part.createFormData(
            "file",
            file.name,
            file.asRequestBody()
        )
        return apiCall {
            api.uploadPicture(part)
        }
    }

    suspend fun insertEntrust(entrustReq: EntrustReq): ApiResponse<Any> {
        // 去掉空白的参数
        val map = entrustReq.toStringMap().filter { it.value.isNotBlank() }
        return apiCall {
            api.insertEntrust(map)
        }
    }

    /**
     * The map is forwarded unchanged to the entrust update endpoint, so the caller builds every
     * field.
     */
    suspend fun canceEntrust(map: Map<String, String>): ApiResponse<Any> {
        return apiCall {
            api.updateEntrust(map)
        }
    }

    //调价
    suspend fun changeEntrustPrice(map: Map<String, String>): ApiResponse<EntrustBean> {
        // The caller-built map goes to the adjust-price endpoint, and the reply carries the
        // updated entrust.
        return apiCall {
            api.applyAdjustPrice(map)
        }
    }

    //用户存在订阅
    suspend fun existUserSubscribe(id: Long): ApiResponse<UserSubscribeBean> {
        return apiCall {
            api.existUserSubscribe(id)
        }
    }

    //清空浏览历史
    suspend fun clearAllHistory(houseType: HouseTypeEnum): ApiResponse<Any> {
        return apiCall {
            // Only the house type is wrapped into the request body, so history is cleared for that
            // type alone.
            api.clearBrowsingHistory(ClearHistoryReq(houseType))
        }
    }

    suspend fun cancelUserSubscribeById(req: CancelUserSubscribeReq): ApiResponse<Any> {
        return apiCall {
            api.cancelUserSubscribe(req)
        }
    }

    suspend fun checkAccount(): ApiResponse<Any> {
        return apiCall {
            api.checkAccount()
        }
    }

    suspend fun checkAccountRemove(id: String): ApiResponse<Boolean> {
        return apiCall {
            api.checkAccountRemove(id)
        }
    }

    //账户注销
    suspend fun logoutAccount(req: LogoutAccountReq): ApiResponse<Any> {
        return apiCall {
            api.removeAccount(req)
        }.apply {
            // Unlike logout, local data is cleared and Logout posted only when removal succeeds.
            // After a failure the user stays logged in locally.
            if (isSuccess()) {
                data()
                UserPreference.clear()
                SessionStore.loginState.postIfChanged(LoginState.Logout)
            }
        }
    }
}
