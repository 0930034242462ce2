/*
 * Reports device data once the device preferences are ready, then sends analytics events to the
 * stats endpoint one at a time. The init coroutine retries the device report until it succeeds and
 * stores the response in moniBean. Only after that does it drain eventChannel, so events queued
 * earlier wait and are reported with the response fields set. sendEventInfo enriches the caller's
 * params and enqueues them, and reportEvent adds response fields and serializes the params and
 * commonParams to JSON.
 */
package repository

import android.os.Build
import android.provider.Settings
import app.api.CommonApi
import app.chat.repository.ChatSdk
import app.network.apiCall
import app.network.apiCallWithoutResult
import app.state.EventTracker
import app.state.EventTracker.Page2
import app.util.application
import app.util.moshi
import app.util.screenHeight
import app.util.screenWidth
import app.util.scope
import app.util.versionName
import com.prisavex.online.base.config.EnvType
import com.prisavex.online.data.bean.MoniBean
import com.prisavex.online.data.entity.CityEntity
import com.prisavex.online.data.preferences.DevicePreference
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isInitialized
import com.prisavex.online.data.preferences.isLogin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Retrofit

class EventRepo(retrofit: Retrofit, val envType: EnvType) {
    private val api = retrofit.create(CommonApi::class.java)

    /**
     * Assigned only after a successful device report; commonParams and reportEvent both read it.
     */
    var moniBean: MoniBean? = null
        private set
    /**
     * Unlimited capacity, so send never suspends and events pile up until the consumer loop
     * starts.
     */
    private val eventChannel = Channel<EventReq>(Channel.UNLIMITED)

    init {
        scope.launch(Dispatchers.IO) {
            // wait until the device preferences are ready
            while (!DevicePreference.isInitialized()) {
                delay(100)
            }
            // Reads the Android id once and caches it in preferences, so later reports reuse the
            // stored value.
            if (DevicePreference.androidId.isNullOrEmpty()) {
                DevicePreference.androidId = Settings.System.getString(
                    application.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            }
            reportDeviceData()
            // Loops for as long as the scope lives, reporting events one after another in channel
            // order.
            for (eventRequest in eventChannel) {
                reportEvent(eventRequest)
            }
        }
    }

    private suspend fun reportDeviceData() {
        val result = apiCall {
            // The second argument stays true until a report has succeeded once, because reported
            // is only set after success.
            api.updateDevice(
                DevicePreference.channel, !DevicePreference.reported, DevicePreference.uuid ?: "",
                imei = "",
                androidId = DevicePreference.androidId,
                oaid = DevicePreference.oaid,
                os = "ANDROID",
                osVersion = Build.VERSION.SDK_INT,
                deviceModel = Build.MODEL,
                deviceBrand = Build.BRAND,
                deviceClass = "PHONE"
            )
        }
        if (result.isSuccess()) {
            moniBean = result.data()
            // Copies the channel id and name into the chat SDK's shared params, using empty
            // strings when the response lacks them.
            val globalParams = ChatSdk.globalParams()
            globalParams["channelId"] = moniBean?.channelId ?: ""
            globalParams["channelName"] = moniBean?.channelName ?: ""
            DevicePreference.reported = true
        }
        if (result.isSuccess()) return
        // retry until the device report succeeds
        delay(3000)
        // Each failure adds a 3-second wait before the next attempt; for example, two failures
        // delay the event loop by about 6 seconds plus request time.
        reportDeviceData()
    }

    private suspend fun reportEvent(eventRequest: EventReq) {
        eventRequest.toString()
        // Overwrites any monitorId, channelId or channelName the caller supplied with the
        // device-report values, or with empty strings.
        eventRequest.params["monitorId"] = moniBean?.monitorId ?: ""
        eventRequest.params["channelId"] = moniBean?.channelId ?: ""
        eventRequest.params["channelName"] = moniBean?.channelName ?: ""
        apiCallWithoutResult {
            api.reportEvent(
                url = envType.statUrl,
                page = eventRequest.page,
                referer = eventRequest.referer,
                sourceVersion = "v${versionName}",
                product = "ONLINE_APP",
                module = eventRequest.module,
                eventCode = eventRequest.eventCode,
                resolution = "${screenWidth}x${screenHeight}",
                platform = "ANDROID",
                clientId = DevicePreference.uuid ?: "",
                params = try {
                    // If serialization throws, the stack trace is printed and params becomes the
                    // literal {}.
                    moshi.adapter(Map::class.java).toJson(eventRequest.params)
                } catch (e: Throwable) {
                    e.printStackTrace();null
                } ?: "{}",
                track = moniBean?.track ?: "{}",
                session = try {
                    // The session map is built when the event is sent, not when it was queued, so
                    // it reflects the latest state.
                    moshi.adapter(Map::class.java).toJson(commonParams())
                } catch (e: Throwable) {
                    e.printStackTrace()
                    null
                } ?: "{}"
            )
        }
    }

    fun sendEventInfo(
        referer: Page2? = null,
        page: Page2,
        eventCode: String,
        params: HashMap<String, Any?>,
    ) {
        // Resolved on the calling thread, so the referer is the page that is current at call time,
        // not when the coroutine runs.
        val realReferer = referer ?: EventTracker.currentPage()
        scope.launch(Dispatchers.IO) {
            // The caller's map is mutated here and then queued, so any later changes the caller
            // makes also reach the report.
            params["pageCode"] = page.pageName
            // Staging and Prod map to PRO, and Test and Dev map to TEST; any other env type leaves
            // env unset.
            if (envType == EnvType.Staging || envType == EnvType.Prod) {
                params["env"] = "PRO"
            } else if (envType == EnvType.Test || envType == EnvType.Dev) {
                params["env"] = "TEST"
            }
            if (UserPreference.isLogin()) {
                params["userId"] = UserPreference.id ?: ""
            }
            // Fills city only when the key is missing or null, so a city the caller supplied is
            // kept.
            if (params["city"] == null) {
                params["city"] = CityEntity.city
            }
            // Each call launches its own coroutine, so rapid calls may enqueue their events out of
            // call order.
            eventChannel.send(
                EventReq(
                    eventCode, page.pageName, realReferer.pageName, page.module,
                    params
                )
            )
        }

    }
}
