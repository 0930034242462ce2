/*
 * Repository that turns garden screens' requests into calls on a Retrofit-built GardenApi and
 * returns each result as an ApiResponse. Every method wraps its request in apiCall, except filter,
 * which uses apiCallWithCache with this repository as the cache holder. The class delegates that
 * holder to a map from newCacheMap, so cached filter responses belong to one GardenRepo instance.
 * The methods share no other state and need no call order.
 */
package repository

import app.api.GardenApi
import app.network.ApiResponse
import app.network.apiCall
import app.network.apiCallWithCache
import com.prisavex.online.data.bean.VideoModelBean
import com.prisavex.online.data.bean.filter.CommonFilterBean
import com.prisavex.online.data.bean.garden.AroundTypeBean
import com.prisavex.online.data.bean.garden.GardenBibleBean
import com.prisavex.online.data.bean.garden.GardenDetailResponse
import com.prisavex.online.data.bean.garden.GardenLayoutBeanReponse
import com.prisavex.online.data.bean.garden.GardenListResponse
import com.prisavex.online.data.bean.garden.GardenManualResponseBean
import com.prisavex.online.data.bean.residence.MoreDetailBean
import com.prisavex.online.data.entity.CityEntity
import retrofit2.Retrofit
import ui.base.CachedValueHolder2
import ui.base.newCacheMap

/**
 * The cache delegation lets filter pass `this` to apiCallWithCache, so each repository instance
 * keeps its own filter cache.
 */
class GardenRepo(retrofit: Retrofit) : CachedValueHolder2<ApiResponse<*>> by newCacheMap() {
    /**
     * 小区业务接口
     */
    private val api: GardenApi = retrofit.create(GardenApi::class.java)

    /**
     * 小区列表、筛选
     */
    suspend fun list(
        page: Int, pageSize: Int = 20, keyword: String? = null, filters: List<String>? = null,
    ): ApiResponse<GardenListResponse> {
        // Example: filters ["a","b"], page 2 and keyword "x" give "a-b-pg2-kwx". No filters and no
        // keyword give "pg2". An empty filter list joins to "" and is dropped. A keyword of spaces
        // gives "kw  ", which is not blank and is kept.
        return apiCall {
            // Path segment built from the non-blank parts: filters, page number, keyword
            val sid = listOfNotNull(
                filters?.joinToString("-"), "pg${page}", keyword?.let { "kw$it" }
            ).filterNot(String::isNullOrBlank).joinToString("-")
            // This shadows the Int parameter with its text form, which is what queryGardenList
            // receives.
            val pageSize = "$pageSize"
            api.queryGardenList(param = sid, pageSize = pageSize)
        }
    }

    suspend fun filter(): ApiResponse<CommonFilterBean> {
        // The cache key is read from CityEntity.city at each call, so every city gets its own
        // cached filter response.
        return apiCallWithCache(this, "${CityEntity.city}#filter") { api.queryFilter() }
    }

    suspend fun detail(gardenId: Long): ApiResponse<GardenDetailResponse> {
        return apiCall { api.queryGardenDetail(id = gardenId) }
    }

    suspend fun getDetailAround(
        id: Long, gardenLevel: Int
    ): ApiResponse<List<AroundTypeBean>> {
        // The garden level is sent as the surround query's count ("number") parameter.
        return apiCall { api.querySurroundData(id = id, count = gardenLevel) }
    }


    suspend fun gardenLayout(id: Long): ApiResponse<GardenLayoutBeanReponse> {
        return apiCall { api.queryLayoutImages(id = id) }
    }

    suspend fun gardenBible(id: Long): ApiResponse<GardenBibleBean> {
        return apiCall { api.queryGardenBible(id = id) }
    }

    suspend fun gardenManual(id: Long): ApiResponse<GardenManualResponseBean> {
        return apiCall { api.queryGardenManual(id = id) }
    }

    suspend fun moreDetail(id: Long): ApiResponse<List<MoreDetailBean>> {
        return apiCall { api.queryMoreDetail(id = id) }
    }

    suspend fun getVideos(id: Long): ApiResponse<List<VideoModelBean>> {
        return apiCall { api.queryGardenVideos(id = id) }
    }

    suspend fun getRecommendVideos(id: Long): ApiResponse<List<VideoModelBean>> {
        return apiCall { api.queryRecommendVideos(id = id) }
    }
    suspend fun queryGardenReferPrice(gardenInternalIds: Array<String>): ApiResponse<Map<String, String>> {
        // The ids array goes in as one map entry under "internalIds", and the response maps string
        // keys to string values.
        val params = hashMapOf("internalIds" to gardenInternalIds)
        return apiCall { api.queryReferPrice(params) }
    }

    /*********************************** 数据字典 接口 ************************************************/
    suspend fun fetchDicGarden(cityId: String, gardenName: String) =
        apiCall { api.searchGarden(cityId, gardenName) }

    /**
     * These dictionary lookups narrow step by step: search a garden in a city, then its buildings,
     * then a building's units, then the rooms for city, garden, building and unit ids. Their
     * return types are inferred from the GardenApi methods.
     */
    suspend fun fetchDicBuilding(gardenId: String) = apiCall { api.queryBuildings(gardenId) }

    suspend fun fetchDicUnit(buildingId: String) = apiCall { api.queryUnits(buildingId) }

    suspend fun fetchDicRoom(cityId: String, gardenId: String, buildingId: String, unitId: String) =
        apiCall { api.querySearchRoom(cityId, gardenId, buildingId, unitId) }
}
