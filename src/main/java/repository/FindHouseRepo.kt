/*
 * Fetches house-matching data over the network. A Retrofit-created FindHouseApi proxy is built
 * once per repository. Each suspend method passes its argument unchanged, nulls included, to one
 * endpoint inside apiCall and returns the resulting ApiResponse. No state is shared besides the
 * proxy.
 */
package repository

import app.api.FindHouseApi
import app.network.ApiResponse
import network.apiCall
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.findhouse.BuyEditBean
import com.prisavex.online.data.bean.findhouse.RecommendBean
import com.prisavex.online.data.bean.findhouse.RecommendBuyReq
import com.prisavex.online.data.bean.findhouse.RecommendRentReq
import com.prisavex.online.data.bean.findhouse.RentEditBean
import retrofit2.Retrofit

class FindHouseRepo(retrofit: Retrofit) {
    private val api = retrofit.create(FindHouseApi::class.java)

    /**
     * The buy search calls the endpoint named doFind, while the rent search calls doFindRent.
     */
    suspend fun doFindBuy(req: RecommendBuyReq?): ApiResponse<List<RecommendBean>> {
        return apiCall { api.doFind(req) }
    }

    suspend fun doFindRent(req: RecommendRentReq?): ApiResponse<List<RecommendBean>> {
        return apiCall { api.doFindRent(req) }
    }

    suspend fun getBrokerList(phone: String?): ApiResponse<List<BrokerBean>> {
        return apiCall { api.getBrokerList(phone) }
    }

    suspend fun getBuyEditConfig(broker: String?): ApiResponse<BuyEditBean> {
        return apiCall { api.getBuyMetadata(broker) }
    }

    suspend fun getRentEditConfig(broker: String?): ApiResponse<RentEditBean> {
        return apiCall { api.getRentMetadata(broker) }
    }

}
