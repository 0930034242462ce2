/*
 * Declares two Retrofit calls: a device registration that returns a MoniBean, and an event report
 * that returns nothing.
 */
package app.api

import com.prisavex.online.base.network.Response
import com.prisavex.online.data.bean.MoniBean
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface CommonApi {
    /**
     * utmStore, androidId and oaid are nullable and are dropped from the query when null; every
     * other field is always sent.
     */
    @GET("/web-online-expand/appapi/expand/common/updateDevice")
    suspend fun updateDevice(
        @Query("utmStore") utmStore: String?,
        @Query("first") first: Boolean,
        @Query("clientId") clientId: String,
        @Query("imei") imei: String,
        @Query("androidId") androidId: String?,
        @Query("oaid") oaid: String?,
        @Query("os") os: String,
        @Query("osVersion") osVersion: Int,
        @Query("deviceModel") deviceModel: String,
        @Query("deviceBrand") deviceBrand: String,
        @Query("deviceClass") deviceClass: String
    ): Response<MoniBean>

    @GET
    suspend fun reportEvent(
        @Url url: String,
        @Query("page") page: String,
        @Query("referer") referer: String,
        @Query("sourceVersion") sourceVersion: String,
        @Query("product") product: String,
        @Query("module") module: String,
        @Query("eventCode") eventCode: String,
        @Query("resolution") resolution: String,
        @Query("platform") platform: String,
        @Query("clientId") clientId: String,
        @Query("params") params: String,
        @Query("track") track: String,
        @Query("session") session: String,
    )
}
