/*
 * Wraps calls to the Retrofit-generated SearchConfigApi in suspend functions, each running its
 * request through apiCall so coroutine callers get apiCall's result rather than a raw endpoint
 * response. Every method shares only the api proxy and keeps no other state, so calls can come in
 * any order. The calls cover app config, home and new-house indexes, location upload, update
 * checks, keyword suggestions by business type, search history save and clear, sensitive-word
 * matching and city lists.
 */
package repository

import app.api.SearchConfigApi
import app.network.ApiResponse
import app.network.apiCall
import app.util.versionCode
import com.prisavex.online.data.bean.main.NearSearchBean
import retrofit2.Retrofit

class MainRepo(retrofit: Retrofit) {

    /**
     * The proxy is created once per repository instance, and every method below reuses it.
     */
    private val api = retrofit.create(SearchConfigApi::class.java)

    suspend fun getAppConfig() = apiCall {
        api.getAppConfig()
    }

    suspend fun getHomeRecommend() = apiCall {
        api.getAppIndex()
    }

    suspend fun getNewhouseIndex() = apiCall {
        api.getNewhouseIndex()
    }

    suspend fun locationInfo(latitude: Double, longitude: Double) =
        apiCall {
            // Coordinates are sent as strings from Double.toString, so 31.5 becomes "31.5".
            api.insertUserCoordinates(mapOf(
                "latitude" to latitude.toString(),
                "longitude" to longitude.toString(),
            ))
        }

    suspend fun checkAppUpdate(packageId: String) = apiCall {
        // versionCode comes from app.util and is sent along with the caller's packageId.
        api.checkAppUpdate(versionCode, packageId)
    }

    suspend fun search(
        keyword: String,
        business_type: String?,
    ) = apiCall {
        api.getRoomSuggest(keyword, business_type)
    }

    /**
     * Only this method declares its type, ApiResponse<NearSearchBean>; the others infer theirs
     * from apiCall.
     */
    suspend fun searchNearRecommend(latitude: Double, longitude: Double): ApiResponse<NearSearchBean> = apiCall {
        api.findNearRoom(latitude, longitude)
    }

    suspend fun searchNewHouse(keyword: String, business_type: String?) =
        apiCall {
            api.getNewhouseSuggest(keyword, business_type)
        }

    suspend fun searchGarden(keyword: String) = apiCall {
        // The type is fixed to "GARDEN", and clearGardenSearchHistory passes the same literal.
        api.getGardenSuggest(keyword, "GARDEN")
    }

    suspend fun clearGardenSearchHistory() = apiCall {
        api.deleteGardenSuggest("GARDEN")
    }

    suspend fun searchOffice(keyword: String, business_type: String?) =
        apiCall {
            api.getRoomSuggestList(keyword, business_type)
        }

    suspend fun addOfficeSearchRecord(
        keyword: String,
        buildingType: String,
    ) = apiCall {
        api.saveOfficeSuggest(keyword, buildingType)
    }


    suspend fun matchSensitiveWord(param: String) = apiCall {
        // The text is sent as the single entry of a map under the key "param".
        api.getSensWord(hashMapOf("param" to param))
    }

    /**
     * force defaults to false and is passed to the endpoint as given.
     */
    suspend fun getOpenCity(force: Boolean = false) = apiCall {
        api.getAlphabetCityList(force)
    }

    suspend fun openAppReport(city: String) = apiCall {
        api.openAppReport(city)
    }

    suspend fun queryGardenSwitch() = apiCall {
        api.queryGardenSwitch()
    }

    suspend fun searchCity(cityName: String?, isHot: Boolean) = apiCall {
        api.suggestCityList(cityName, isHot)
    }

    suspend fun addSearchRecord(keyword: String, businessType: String?) = apiCall {
        api.saveSearchRecord(keyword, businessType)
    }

    suspend fun clearSearchHistory(businessType: String) = apiCall {
        api.deleteRoomSuggest(businessType)
    }

    suspend fun clearNewHouseSearchHistory(businessType: String) = apiCall {
        api.deleteNewhouseSuggest(businessType)
    }

    suspend fun searchFilterRecommend(businessType: String?) = apiCall {
        api.getSearchFoundFilters(businessType)
    }

    suspend fun searchFindPageHotRecommend(map: Map<String, String>) = apiCall {
        api.searchFindPageHotRecommend(map)
    }
}
