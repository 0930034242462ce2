/*
 * Exposes each new-house endpoint of NewHouseApi as a suspend function, and each one's result
 * comes from apiCall or apiCallWithCache, both of which take a block that calls the
 * Retrofit-created api. Only filter() goes through apiCallWithCache, passing this repository as
 * the cache holder, whose storage comes from newCacheMap() through delegation. list() and
 * chooseBrokerByClueType() build their request arguments locally before calling the api; the other
 * functions pass their parameters straight through.
 */
package repository

import app.api.NewHouseApi
import app.network.ApiResponse
import app.network.apiCall
import app.network.apiCallWithCache
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.kenum.ClueType
import com.prisavex.online.data.bean.newhouse.ChooseBrokerByClueTypeReq
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.user.AddReserveReq
import com.prisavex.online.data.bean.user.CanceReserveReq
import com.prisavex.online.data.entity.CityEntity
import retrofit2.Retrofit
import ui.base.CachedValueHolder2
import ui.base.newCacheMap

/**
 * The repository delegates CachedValueHolder2 to newCacheMap(), so it can pass itself as the cache
 * to apiCallWithCache.
 */
class NewHouseRepo(retrofit: Retrofit) : CachedValueHolder2<ApiResponse<*>> by newCacheMap() {

  private val api: NewHouseApi = retrofit.create(NewHouseApi::class.java)

  suspend fun list(
    page: Int,
    pageSize: Int = 20,
    keyword: String? = null,
    conditions: List<String>? = null,
    extra: String? = null,
  ) = apiCall {
    // Path segments that are null or blank are left out of the joined path
    val params = listOf(
      conditions?.joinToString("-"),
      "pg" + page,
      keyword?.let { "kw$it" }
    )
    // For example, conditions ["a","b"], page 2 and keyword "x" give "a-b-pg2-kwx". A null keyword
    // drops that segment, and so does an empty conditions list, because it joins to "". An empty
    // keyword still yields "kw", because that is not blank.
    val pathParam = params.filter { !it.isNullOrBlank() }.joinToString("-")
    // This is null when extra is null, false when extra is blank, and true otherwise.
    val isNew = extra?.isNotBlank()
    api.getNewHouseList(pathParam, pageSize.toString(), extra, isNew)
  }

  suspend fun getMapBusiness(params: Map<String, String>) = apiCall { api.getMapBusiness(params) }

  suspend fun getMapArea(params: Map<String, String>) = apiCall { api.getMapRegion(params) }

  suspend fun getMapNewhouse(params: Map<String, String>) =
    apiCall { api.searchNewHouse(params) }

  /**
   * The cache key includes the current CityEntity.city, so each city keeps its own cached filter
   * result.
   */
  suspend fun filter() = apiCallWithCache(this, "${CityEntity.city}#filter") { api.getFilter() }

  suspend fun detail(newHouseId: Long, cityCode: String, source: String? = null) =
    apiCall {
      api.getNewHouseDetail(newHouseId, cityCode, source)
    }

  suspend fun getCompareResult(id: String) = apiCall { api.getCompareResult(id) }

  suspend fun getPublishedRoomList(id: String) = apiCall {
    api.getPublishedRoomList(id)
  }

  suspend fun imOperateInfo() = apiCall { api.getShowImBtn() }

  suspend fun unCheckNewHouseDetail(cityCode: String, id: String) = apiCall {
    api.unCheckNewHouseDetail(cityCode, id)
  }

  suspend fun detailOperateInfo(newHouseId: Long) = apiCall {
    api.getShowBtn(newHouseId)
  }

  suspend fun reserveTime() = apiCall { api.getAppointmentLookTime() }

  suspend fun dynamicList(newHouseId: Long) = apiCall { api.dynamicList(newHouseId) }

  suspend fun detailOther(newHouseId: Long) = apiCall { api.selectNewHouseOtherInfo(newHouseId) }

  suspend fun getVideos(newHouseId: Long) = apiCall { api.selectNewHouseVideo(newHouseId) }

  suspend fun layout(newHouseId: Long) = apiCall { api.selectNewHouseLayoutList(newHouseId) }

  suspend fun queryNewHouseDiscount(newHouseId: Long) =
    apiCall { api.queryNewHouseDiscount(newHouseId) }

  suspend fun isExsitReserve(newHouseId: Long) = apiCall { api.isExistAppointmentLook(newHouseId) }

  suspend fun myReserve(page: Int, size: Int = 20) = apiCall {
    api.queryAppointmentLookPage(page, size)
  }

  suspend fun addReserve(req: AddReserveReq) = apiCall { api.addAppointmentLook(req) }

  suspend fun cancelReserve(req: CanceReserveReq) = apiCall { api.cancelAppointmentLookById(req) }

  suspend fun getNewHouseAnaly(id: String) = apiCall { api.selectNewHouseExtInfo(id) }

  suspend fun getNewhouseStatusById(id: String) = apiCall { api.getNewhouseStatusById(id) }

  suspend fun moreDetail(newHouseId: Long) = apiCall { api.getMoreDetail(newHouseId) }

  suspend fun chooseBrokerByClueType(detailBean: NewHouseDetailBean, clueType: ClueType, layoutId: String?): ApiResponse<BrokerBean> {
    // The ids from brokerList come first, then the single broker's id. Duplicates are kept, and
    // the list is empty when both are null.
    val brokerIds = arrayListOf<Long>()
    detailBean.model.brokerList?.forEach {
      brokerIds.add(it.id)
    }
    detailBean.model.broker?.let {
      brokerIds.add(it.id)
    }
    val req = ChooseBrokerByClueTypeReq(
      brokerIds,
      clueType,
      detailBean.model.id,
      layoutId
    )
    // The request carries the house's own id from detailBean.model, not a separate parameter.
    return apiCall { api.chooseBrokerByClueType(req) }
  }
}
