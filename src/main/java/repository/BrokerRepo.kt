/*
 * Forwards broker queries to the Retrofit-built BrokerApi, wrapping each call in apiCall. The
 * paged house queries flatten a BrokerHouseParam into a string map first.
 */
package repository

import app.api.BrokerApi
import network.apiCall
import app.util.toStringMap
import com.prisavex.online.base.PageListBean
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.broker.BrokerHouseParam
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.residence.ResidenceBean
import retrofit2.Retrofit

class BrokerRepo(retrofit: Retrofit) {

    private val api = retrofit.create(BrokerApi::class.java)

    suspend fun brokerDetail(city: String, brokerId: String, shopId: String, yhId: String) = apiCall {
        api.queryBrokerShop(city, brokerId, shopId, yhId)
    }

    suspend fun brokerPhone(brokerIds: List<Long>, city: String, extra: String) = apiCall {
        // Ids go out as one comma-joined string, so [12, 34] becomes "12,34" and an empty list
        // becomes an empty string.
        api.getPhone400(brokerIds.joinToString(","), city, extra)
    }

    suspend fun newhouseList(p: BrokerHouseParam) = apiCall {
        // Blank parameters are left out of the query
        api.queryBrokerNewhousePage(p.toStringMap().filterValues { it.isNotBlank() })
    }

    suspend fun residenceList(p: BrokerHouseParam) = apiCall {
        // The whole map is sent, blank values included, unlike in newhouseList.
        api.queryBrokerRoomPage(p.toStringMap())
    }
}
