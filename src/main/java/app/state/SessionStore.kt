/*
 * Keeps the app's shared observable session values in one Kotlin object. The object is created on
 * first access and reused afterwards, so all code reading a holder shares one instance. It holds
 * the login state, city, house-type and filter selections, area and price ranges, keyword, header
 * tab, status values and counters.
 */
package app.state

import app.livedata.ChangeLiveData
import app.livedata.CounterLiveData
import app.livedata.DedupLiveData
import app.livedata.SkipFirstLiveData
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.entity.CityEntity

    object SessionStore {
        val loginState = DedupLiveData<LoginState>()
        val houseTypeSelection = SkipFirstLiveData<HouseTypeEnum>()
        val areaRange = ChangeLiveData<Triple<Long, Long, Boolean>?>()
        val priceRange = ChangeLiveData<Triple<Long, Long, Boolean>?>()
        val filterSelection = SkipFirstLiveData<Pair<Long, Boolean>>()
        val city = DedupLiveData<CityEntity?>()
        val headerTab = CounterLiveData()
        val keyword = ChangeLiveData<String>()
        /**
         * Only these four status holders get an initial value, which is false.
         */
        val loading = ChangeLiveData<Boolean?>(false)
        val refreshing = ChangeLiveData<Boolean?>(false)
        val empty = ChangeLiveData<Boolean?>(false)
        val failed = ChangeLiveData<Boolean?>(false)
        val cityFlag = CounterLiveData()
        val areaFlag = CounterLiveData()
        val priceFlag = CounterLiveData()
        val tagFlag = CounterLiveData()
        val roomFlag = CounterLiveData()
        val layoutFlag = CounterLiveData()
        /** Whether the current city lists auction houses (the auction reminders' empty page offers them). */
        val showAuctionHouse = ChangeLiveData<Boolean>()
    }
