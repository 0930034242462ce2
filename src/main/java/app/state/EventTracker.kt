/*
 * Builds analytics events for the app's screens and sends every one through trackEvent. trackEvent
 * returns early when isEmulator is true; otherwise it passes the referer page, current page, event
 * code and parameter map to the EventRepo held in eventSink. The nested tracker objects only pick
 * the page and event code and build the map, often from a bean's fmtLogParams or getFmtLogParams.
 * listPageOf and detailPageOf turn a HouseTypeEnum into a Page2, and Page2.fromName turns a stored
 * name back into a constant. The state kept here is the two lazily resolved dependencies and the
 * three mutable session fields at the end.
 */
package app.state

import app.util.AppState
import app.util.isEmulator
import app.util.resolve
import com.prisavex.online.data.activity.SearchEnum
import com.prisavex.online.data.bean.filter.FilterTypeEnum
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.main.SearchBean
import com.prisavex.online.data.bean.main.SearchFilterBean
import com.prisavex.online.data.bean.map.PoiBean
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.residence.CommuteType
import com.prisavex.online.data.bean.residence.NearBusinessBean
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.data.bean.user.RecordBean
import com.prisavex.online.data.preferences.CommutePreference
import java.util.UUID
import repository.EventRepo

/**
 * As a Kotlin object, its properties are set when EventTracker is first touched. So appStartTime
 * and sessionId get their values at that moment, not at process start. The nested objects are
 * namespaces only and hold no state of their own.
 */
object EventTracker {

    /**
     * Every event in this group passes referPage = Page2.Other explicitly. Most other trackers
     * leave the referer at its null default.
     */
    object HomeTracker {
        /**
         * Sends one fmtLogParams entry per house, in list order. An empty list still sends the
         * event, with an empty exposureList.
         */
        fun trackRecentOpeningExposure(houseList: List<NewHouseDetailBean>) {
            trackEvent(
                referPage = Page2.Other,
                currPage = Page2.HomePage,
                eventCode = "recentOpening_exposure",
                map = hashMapOf("exposureList" to houseList.map { it.fmtLogParams })
            )
        }

        /**
         * No parameters: the click is told apart only by its event code and page.
         */
        fun trackMoreRecentOpeningClick() {
            trackEvent(
                referPage = Page2.Other,
                currPage = Page2.HomePage,
                eventCode = "moreRecentOpening_click",
                map = hashMapOf()
            )
        }

        /**
         * 首页 - 品质出售列表
         */
        fun trackQualitySaleExposure(houseList: List<ResidenceBean>) {
            trackEvent(
                referPage = Page2.Other,
                currPage = Page2.HomePage,
                eventCode = "qualitySale_exposure",
                map = hashMapOf("exposureList" to houseList.map { it.fmtLogParams })
            )
        }

        fun trackMoreQualitySaleClick() {
            trackEvent(
                referPage = Page2.Other,
                currPage = Page2.HomePage,
                eventCode = "moreQualitySale_click",
                map = hashMapOf()
            )
        }

        /**
         * The name is sent exactly as given under "enterType". No check is made for empty or
         * unknown names.
         */
        fun trackKeyPositionClick(name: String) {
            // 其他 轮播+金刚位
            trackEvent(
                referPage = Page2.Other,
                currPage = Page2.HomePage,
                eventCode = "keyPosition_click",
                map = hashMapOf("enterType" to name)
            )
        }

        /**
         * Uses the same event code "recommend_exposure" as trackResidenceRecommendExposure. Only
         * the contents of the exposure list show whether new houses or residences were shown.
         */
        fun trackNewHouseRecommendExposure(houseList: List<NewHouseDetailBean>) {
            trackEvent(
                referPage = Page2.Other,
                currPage = Page2.HomePage,
                eventCode = "recommend_exposure",
                map = hashMapOf("exposureList" to houseList.map { it.fmtLogParams })
            )
        }

        /**
         * A null list sends nothing. An empty but non-null list still sends the event with an
         * empty exposureList. The inner lambda's it shadows the outer it, so fmtLogParams is read
         * from each ResidenceBean.
         */
        fun trackResidenceRecommendExposure(houseList: List<ResidenceBean>?) {
            houseList?.let {
                trackEvent(
                    referPage = Page2.Other,
                    currPage = Page2.HomePage,
                    eventCode = "recommend_exposure",
                    map = hashMapOf("exposureList" to it.map { it.fmtLogParams })
                )
            }
        }

        /**
         * Unlike the map and filter trackers, bizType arrives as a plain String and is sent
         * unchanged.
         */
        fun trackSearchBoxClick(bizType: String) {
            trackEvent(
                referPage = Page2.Other,
                currPage = Page2.HomePage,
                eventCode = "searchBox_click",
                map = hashMapOf("bizType" to bizType)
            )
        }
    }

    /**
     * Sends bizType.name, the enum constant's declared name; for example, HouseTypeEnum.RENT
     * becomes "RENT". No referer is given, so it stays null.
     */
    object MapTracker {
        /**
         * 地图 -地图找房
         */
        fun trackToggleTabClick(bizType: HouseTypeEnum) {
            trackEvent(
                currPage = Page2.MapFindHousePage,
                eventCode = "mapFindHouseToggleTab_click",
                map = hashMapOf("bizType" to bizType.name)
            )
        }
    }

    object AppointmentTracker {
        /**
         * 预约
         */
        fun trackConfirmAppointmentClick(map: HashMap<String, Any?>) {
            // The caller's HashMap is handed on as the event's params, not a new map.
            trackEvent(
                currPage = Page2.MakeAppointmentsPage,
                eventCode = "confirmAppointment_click",
                map = map
            )
        }
    }

    /**
     * 本页导航栏
     */
    object FilterTracker {
        /**
         * Events are built per list page. The page comes from listPageOf(bizType), and each filter
         * type sends its joined selections under "filter".
         */
        fun trackHouseExposure(bizType: HouseTypeEnum, exposure: List<Map<String, Any?>>) {
            // An empty exposure list sends nothing, unlike the home exposure trackers, which send
            // an empty list.
            if (exposure.isEmpty()) return
            trackEvent(
                currPage = listPageOf(bizType),
                eventCode = "house_exposure",
                map = hashMapOf("exposureList" to exposure)
            )
        }

        fun trackFilter(bizType: HouseTypeEnum, filterType: FilterTypeEnum, filter: List<String>) {
            // Joins the selected values with "-". For example, ["A", "B"] becomes "A-B", one value
            // stays as it is, and an empty list gives "", which is still sent.
            val f = filter.joinToString("-")
            // Only these six filter types send an event. Any other FilterTypeEnum value falls into
            // else and nothing is recorded.
            when (filterType) {
                FilterTypeEnum.Location -> {
                    // 商圈
                    trackLocationClick(bizType, f)
                }
                FilterTypeEnum.Price -> {
                    // 总价
                    trackPriceClick(bizType, f)
                }
                FilterTypeEnum.Layout -> {
                    // 户型
                    trackHouseTypeClick(bizType, f)
                }
                FilterTypeEnum.More -> {
                    // 更多
                    trackMoreClick(bizType, f)
                }
                FilterTypeEnum.Age -> {
                    // 楼龄
                    trackBuildingAgeClick(bizType, f)
                }
                FilterTypeEnum.Sort -> {
                    // 排序
                    trackSortClick(bizType, f)
                }
                else -> Unit
            }
        }

        /**
         * This method and the five sift methods after it share one shape: page from listPageOf,
         * bizType name and the joined filter string. Only the event code differs.
         */
        fun trackBuildingAgeClick(bizType: HouseTypeEnum, f: String) {
            trackEvent(
                currPage = listPageOf(bizType),
                eventCode = "siftBuildingAge_click",
                map = hashMapOf(
                    "bizType" to bizType.name,
                    "filter" to f
                )
            )
        }

        /**
         * Reached from trackFilter for FilterTypeEnum.Layout, or called directly with an already
         * joined string.
         */
        fun trackHouseTypeClick(bizType: HouseTypeEnum, f: String) {
            trackEvent(
                currPage = listPageOf(bizType),
                eventCode = "siftHouseType_click",
                map = hashMapOf(
                    "bizType" to bizType.name,
                    "filter" to f
                )
            )
        }

        /**
         * Reached from trackFilter for FilterTypeEnum.Location.
         */
        fun trackLocationClick(bizType: HouseTypeEnum, f: String) {
            trackEvent(
                currPage = listPageOf(bizType),
                eventCode = "siftLocation_click",
                map = hashMapOf(
                    "bizType" to bizType.name,
                    "filter" to f
                )
            )
        }

        /**
         * Reached from trackFilter for FilterTypeEnum.More.
         */
        fun trackMoreClick(bizType: HouseTypeEnum, f: String) {
            trackEvent(
                currPage = listPageOf(bizType),
                eventCode = "siftMore_click",
                map = hashMapOf(
                    "bizType" to bizType.name,
                    "filter" to f
                )
            )
        }

        /**
         * Reached from trackFilter for FilterTypeEnum.Price.
         */
        fun trackPriceClick(bizType: HouseTypeEnum, f: String) {
            trackEvent(
                currPage = listPageOf(bizType),
                eventCode = "siftPrice_click",
                map = hashMapOf(
                    "bizType" to bizType.name,
                    "filter" to f
                )
            )
        }

        /**
         * Reached from trackFilter for FilterTypeEnum.Sort.
         */
        fun trackSortClick(bizType: HouseTypeEnum, f: String) {
            trackEvent(
                currPage = listPageOf(bizType),
                eventCode = "siftSort_click",
                map = hashMapOf(
                    "bizType" to bizType.name,
                    "filter" to f
                )
            )
        }

        /**
         * SALE, RENT and NEWHOUSE map to their own list pages. Every other constant, GARDEN
         * included, falls into else and maps to GardenListPage. For example, NEWHOUSE gives
         * NewHouseListPage.
         */
        fun listPageOf(pageView: HouseTypeEnum): Page2 {
            return when (pageView) {
                HouseTypeEnum.SALE -> Page2.SaleListPage
                HouseTypeEnum.RENT -> Page2.RentListPage
                HouseTypeEnum.NEWHOUSE -> Page2.NewHouseListPage
                else -> Page2.GardenListPage
            }
        }

        /**
         * Shares the event code "mapFindHouse_click" with RentHomeTracker.trackMapFindHouseClick.
         * For RENT the two differ only by page: RentListPage here, RentHomePage there.
         */
        fun trackMapFindHouseClick(bizType: HouseTypeEnum) {
            trackEvent(
                currPage = listPageOf(bizType),
                eventCode = "mapFindHouse_click",
                map = hashMapOf("bizType" to bizType.name)
            )
        }

        /**
         * bizType sets both the list page and the "bizType" value, so the two always agree.
         */
        fun trackListGroupClick(bizType: HouseTypeEnum) {
            // 点击"楼盘组团切换"按钮
            trackEvent(
                currPage = listPageOf(bizType),
                eventCode = "listGroup_click",
                map = hashMapOf("bizType" to bizType.name)
            )
        }
    }

    object SearchTracker {
        /**
         * 找房搜索
         */
        fun trackSuggestExposure(bizType: SearchEnum, data: List<SearchFilterBean>) {
            // Every search event is recorded on Page2.SearchPage with no referer.
            trackEvent(
                currPage = Page2.SearchPage,
                eventCode = "searchSuggest_exposure",
                map = hashMapOf("exposureList" to data.map {
                    // A fresh map is built per suggestion, so the bean's logParams map is copied
                    // into it, not changed.
                    val l = hashMapOf<String, Any?>()
                    // When logParams is null or empty, only desc and type are sent. Otherwise all
                    // of logParams is used and desc and type are not added.
                    if (it.logParams.isNullOrEmpty()) {
                        l["desc"] = it.desc
                        l["type"] = it.type
                    } else {
                        l.putAll(it.logParams)
                    }
                    // bizType is written last, so it replaces any "bizType" already in logParams.
                    // For example, logParams {bizType: X, id: 1} with SearchEnum Y sends {bizType:
                    // Y, id: 1}.
                    l["bizType"] = bizType.name
                    l
                })
            )
        }

        fun trackSuggestClick(bizType: SearchEnum, searchFilterBean: SearchFilterBean) {
            // Same map building as the lambda in trackSuggestExposure, for a single suggestion.
            // The click and exposure payloads match only while both copies stay the same.
            val l = hashMapOf<String, Any?>()
            if (searchFilterBean.logParams.isNullOrEmpty()) {
                l["desc"] = searchFilterBean.desc
                l["type"] = searchFilterBean.type
            } else {
                l.putAll(searchFilterBean.logParams)
            }
            l["bizType"] = bizType.name
            trackEvent(
                currPage = Page2.SearchPage,
                eventCode = "searchSuggest_click",
                map = l
            )
        }

        /**
         * 搜索页 - 周边小区推荐
         */
        fun trackNearSuggestExposure(searchEnum: SearchEnum, list: List<SearchBean>?) {
            // A null list sends nothing. An empty list sends an empty exposureList.
            list?.let {
                trackEvent(
                    currPage = Page2.SearchPage,
                    eventCode = "searchNearSuggest_exposure",
                    map = hashMapOf("exposureList" to it.map { item ->
                        item.getFmtLogParams().apply {
                            // Puts bizType into the map that getFmtLogParams returns. It is added
                            // last, so it overrides any bizType already in that map.
                            put("bizType", searchEnum.name)
                        }
                    })
                )
            }
        }

        /**
         * 搜索页 - 周边小区推荐
         */
        fun trackNearSuggestClick(searchEnum: SearchEnum, searchBean: SearchBean) {
            // bizType is set after the bean's parameters are read, so the search enum's name
            // always wins over a bizType from the bean.
            val fmtLogParams = searchBean.getFmtLogParams()
            fmtLogParams["bizType"] = searchEnum.name
            trackEvent(
                currPage = Page2.SearchPage,
                eventCode = "searchNearSuggest_click",
                map = fmtLogParams
            )
        }

        /**
         * 搜索页 - 确认搜索
         */
        fun trackConfirmClick(bizType: SearchEnum, keyword: String) {
            // The keyword is sent as typed. An empty keyword still produces an event.
            trackEvent(
                currPage = Page2.SearchPage,
                eventCode = "searchComfirm_click",
                map = hashMapOf(
                    "bizType" to bizType.name,
                    "keyword" to keyword
                )
            )
        }

        /**
         * 搜索页 - 搜索历史
         */
        fun trackHistoryExposure(searchEnum: SearchEnum, data: List<SearchBean>) {
            // Built the same way as the near-suggest exposure: one getFmtLogParams map per bean,
            // each with bizType set last.
            trackEvent(
                currPage = Page2.SearchPage,
                eventCode = "searchHistory_exposure",
                map = hashMapOf("exposureList" to data.map {
                    it.getFmtLogParams().apply {
                        put("bizType", searchEnum.name)
                    }
                })
            )
        }

        /**
         * 搜索页 - 搜索历史
         */
        fun trackHistoryClick(searchEnum: SearchEnum, searchBean: SearchBean) {
            // Same payload as trackHistoryExposure for one item, so click and exposure entries
            // carry the same keys.
            val fmtLogParams = searchBean.getFmtLogParams()
            fmtLogParams["bizType"] = searchEnum.name
            trackEvent(
                currPage = Page2.SearchPage,
                eventCode = "searchHistory_click",
                map = fmtLogParams
            )
        }

        /**
         * 搜索页 - 热门搜索
         */
        fun trackTermClick(searchBean: SearchBean) {
            // Unlike the history and near-suggest trackers, no bizType is added. Only the bean's
            // own parameters are sent.
            trackEvent(
                currPage = Page2.SearchPage,
                eventCode = "searchTerm_click",
                map = searchBean.getFmtLogParams()
            )
        }

        /**
         * 搜索页 - 热门搜索
         */
        fun trackTermExposure(data: List<SearchBean>) {
            // Hot-term exposures likewise carry no bizType. An empty list sends an empty
            // exposureList.
            trackEvent(
                currPage = Page2.SearchPage,
                eventCode = "searchTerm_exposure",
                map = hashMapOf("exposureList" to data.map { it.getFmtLogParams() })
            )
        }
    }

    object VideoTracker {
        /**
         * 记录视频点击
         */
        fun trackPlayVideo(map: HashMap<String, Any?>) {
            // The page is whatever pageLogger.getSearchState() returns at call time. The first
            // such call in the process triggers the lazy resolve of SearchStateHolder.
            trackEvent(
                currPage = pageLogger.getSearchState(),
                eventCode = "playtVideo",
                map = map
            )
        }
    }

    object HouseClickTracker {
        /**
         * 通用列表点击打点
         */
        fun trackRecordClick(detail: RecordBean) {
            // Same event code and page source as trackHouseClick. The payload is the RecordBean's
            // fmtLogParams.
            trackEvent(
                currPage = pageLogger.getSearchState(),
                eventCode = "house_click",
                map = detail.fmtLogParams
            )
        }

        /**
         * 通用列表点击打点
         */
        fun trackHouseClick(map: HashMap<String, Any?>) {
            // The page comes from pageLogger at call time, so one event code covers clicks on any
            // list that the state holder reports.
            trackEvent(
                currPage = pageLogger.getSearchState(),
                eventCode = "house_click",
                map = map
            )
        }

        /** [trackHouseClick] for the beans' log params, which are typed HashMap<String, Any>. */
        fun trackHouseClickMap(map: HashMap<String, Any>) = trackHouseClick(HashMap<String, Any?>(map))
    }

    object HouseDetailTracker {
        /**
         * Methods that take no bizType fix the page through detailPageOf. Here NEWHOUSE gives
         * NewHouseDetailPage.
         */
        fun trackHouseDynamicClick(map: HashMap<String, Any?>) {
            // 更多动态
            trackEvent(
                currPage = detailPageOf(HouseTypeEnum.NEWHOUSE),
                eventCode = "houseDynamic_click",
                map = map
            )
        }

        /**
         * The caller's bizType picks the detail page. For example, RENT gives RentDetailPage, and
         * GARDEN or any other unlisted type gives GardenDetailPage.
         */
        fun trackImClick(bizType: HouseTypeEnum, map: HashMap<String, Any?>) {
            //点击新房楼盘详情中的顾问头像，打开聊天页
            // 点击租房房源详情中的聊天
            trackEvent(
                currPage = detailPageOf(bizType),
                eventCode = "im_click",
                map = map
            )
        }

        /**
         * Sends the same map object the caller built. Keys added by the caller after this call do
         * not reach this event, because sending happens inside the call.
         */
        fun trackImExposure(bizType: HouseTypeEnum, map: HashMap<String, Any?>) {
            //新房,租房房源详情的IM曝光
            trackEvent(
                currPage = detailPageOf(bizType),
                eventCode = "im_exposure",
                map = map
            )
        }

        /**
         * Page fixed to NewHouseDetailPage whatever bizType the map might hold.
         */
        fun trackNewHouseLayoutClick(map: HashMap<String, Any?>) {
            //户型
            trackEvent(
                currPage = detailPageOf(HouseTypeEnum.NEWHOUSE),
                eventCode = "newhouseLayout_click",
                map = map
            )
        }

        /**
         * Fixed to the new-house detail page. The payload is entirely the caller's map.
         */
        fun trackMoreOneHouseOnePriceClick(map: HashMap<String, Any?>) {
            trackEvent(
                currPage = detailPageOf(HouseTypeEnum.NEWHOUSE),
                eventCode = "more1Fang1Jia_click",
                map = map
            )
        }

        /**
         * A single event code covers all the "more" links on a detail page. Any split by section
         * must come from the caller's map.
         */
        fun trackMoreInfoClick(bizType: HouseTypeEnum, map: HashMap<String, Any?>) {
            //详情、周边配套、租房须知、租房评论、二手房评论、二手房点评、小区评论更多信息
            trackEvent(
                currPage = detailPageOf(bizType),
                eventCode = "moreInfo_click",
                map = map
            )
        }

        /**
         * "houseDetail_exposure" is also sent by trackHouseDetailExposure,
         * trackRentHouseDetailExposure and trackGardenDetailExposure. Only the page and payload
         * tell them apart.
         */
        fun trackNewHouseDetailExposure(detail: NewHouseDetailBean) {
            // 新房
            trackEvent(
                currPage = detailPageOf(HouseTypeEnum.NEWHOUSE),
                eventCode = "houseDetail_exposure",
                map = detail.fmtLogParams
            )
        }

        /**
         * Paired with trackSubscribeOpeningQuotationClick. Both are fixed to the new-house detail
         * page.
         */
        fun trackOpeningQuotationClick(map: HashMap<String, Any?>) {
            // 新房
            trackEvent(
                currPage = detailPageOf(HouseTypeEnum.NEWHOUSE),
                eventCode = "openingQuotatio_click",
                map = map
            )
        }

        fun trackSubscribeOpeningQuotationClick(map: HashMap<String, Any?>) {
            // 新房
            trackEvent(
                currPage = detailPageOf(HouseTypeEnum.NEWHOUSE),
                eventCode = "subscribeOpeningQuotatio_click",
                map = map
            )
        }

        /**
         * Pairs with trackPhoneClick, which uses "400Phone_click". Both take the page from
         * bizType.
         */
        fun trackPhoneExposure(bizType: HouseTypeEnum, map: HashMap<String, Any?>) {
            trackEvent(
                currPage = detailPageOf(bizType),
                eventCode = "400Phone_exposure",
                map = map
            )
        }

        fun trackHousePictureClick(bizType: HouseTypeEnum, map: HashMap<String, Any?>) {
            //图片（新房租房二手房小区）
            trackEvent(
                currPage = detailPageOf(bizType),
                eventCode = "housePicture_click",
                map = map
            )
        }

        /**
         * Paired with trackSubscribePriceAlertsClick on the same fixed new-house page.
         */
        fun trackPriceAlertsClick(map: HashMap<String, Any?>) {
            trackEvent(
                currPage = detailPageOf(HouseTypeEnum.NEWHOUSE),
                eventCode = "priceAlerts_click",
                map = map
            )
        }

        fun trackSubscribePriceAlertsClick(map: HashMap<String, Any?>) {
            trackEvent(
                currPage = detailPageOf(HouseTypeEnum.NEWHOUSE),
                eventCode = "subscribePriceAlerts_click",
                map = map
            )
        }

        /**
         * 房源详情曝光
         */
        fun trackHouseDetailExposure(
            detail: ResidenceBean
        ) {
            // The page comes from the bean's own bizType, so the same method records sale, rent
            // and other detail pages.
            trackEvent(
                currPage = detailPageOf(detail.bizType),
                eventCode = "houseDetail_exposure",
                map = detail.fmtLogParams
            )
        }

        /**
         * 详情内切换组团
         */
        fun trackDetailGroupClick(bizType: HouseTypeEnum, map: HashMap<String, Any?>) {
            // The page comes from the bizType argument, not from anything inside the map.
            trackEvent(
                currPage = detailPageOf(bizType),
                eventCode = "detailGroup_click",
                map = map
            )
        }

        /**
         * 点击租房房源详情中的预约
         */
        fun trackAppointmentClick(bizType: HouseTypeEnum, map: HashMap<String, Any?>) {
            trackEvent(
                currPage = detailPageOf(bizType),
                eventCode = "appointment_click",
                map = map
            )
        }

        /**
         * The payload is the whole fmtLogParams of the detail bean. No extra keys are added for
         * the route entry point.
         */
        fun trackRoutePlanningClick(detail: ResidenceBean) {
            // 租房房源详情的路线规划点击
            trackEvent(
                currPage = detailPageOf(detail.bizType),
                eventCode = "routePlaning_click",
                map = detail.fmtLogParams
            )
        }

        /**
         * Same page and payload source as trackRoutePlanningClick, with the exposure event code.
         */
        fun trackRoutePlanningExposure(detail: ResidenceBean) {
            // 租房房源详情的路线规划曝光
            trackEvent(
                currPage = detailPageOf(detail.bizType),
                eventCode = "routePlaning_exposure",
                map = detail.fmtLogParams
            )
        }

        /**
         * Sends the same event code and payload as trackHouseDetailExposure for the same bean.
         */
        fun trackRentHouseDetailExposure(detail: ResidenceBean) {
            // 租房房源详情的房源曝光
            trackEvent(
                currPage = detailPageOf(detail.bizType),
                eventCode = "houseDetail_exposure",
                map = detail.fmtLogParams
            )
        }

        fun trackSameGardenHouseExposure(bizType: HouseTypeEnum, map: HashMap<String, Any?>) {
            // Writes "moduleName" into the caller's map before sending, so the caller's HashMap
            // keeps that key afterwards. SALE gets the for-sale label; every other type, including
            // GARDEN, gets the for-rent label.
            map["moduleName"] = if (bizType == HouseTypeEnum.SALE) "同小区在售" else "同小区在租"
            trackEvent(
                currPage = detailPageOf(bizType),
                eventCode = "detailSameGardenHouse_exposure",
                map = map
            )
        }

        /**
         * Pairs with trackSellMyHouseExposure. Both take the page from bizType.
         */
        fun trackSellMyHouseClick(bizType: HouseTypeEnum, map: HashMap<String, Any?>) {
            //点击房源详情中的我要卖房
            trackEvent(
                currPage = detailPageOf(bizType),
                eventCode = "sellMyHouse_click",
                map = map
            )
        }

        fun trackSellMyHouseExposure(bizType: HouseTypeEnum, map: HashMap<String, Any?>) {
            trackEvent(
                currPage = detailPageOf(bizType),
                eventCode = "sellMyHouse_exposure",
                map = map
            )
        }

        fun trackHouseShareClick(bizType: HouseTypeEnum, map: HashMap<String, Any?>) {
            //点击房源详情中的分享
            trackEvent(
                currPage = detailPageOf(bizType),
                eventCode = "houseShare_click",
                map = map
            )
        }

        /**
         * Fixed to the new-house detail page. It pairs in purpose with trackHouseDynamicClick.
         */
        fun trackSubscribeDynamicClick(map: HashMap<String, Any?>) {
            // 新房 - 订阅动态
            trackEvent(
                currPage = detailPageOf(HouseTypeEnum.NEWHOUSE),
                eventCode = "subscribeDynamic_click",
                map = map
            )
        }

        /**
         * The page follows bizType, so the same calculator event can be recorded on any detail
         * page type.
         */
        fun trackTaxCalculationsClick(bizType: HouseTypeEnum, map: HashMap<String, Any?>) {
            // 楼盘详情中小程序计算器跳转
            trackEvent(
                currPage = detailPageOf(bizType),
                eventCode = "taxCalculations_click",
                map = map
            )
        }

        fun trackUserBidClick(bizType: HouseTypeEnum, map: HashMap<String, Any?>) {
            trackEvent(
                currPage = detailPageOf(bizType),
                eventCode = "userBid_click",
                map = map
            )
        }

        /**
         * 点击房源详情中的同小区房源->查看全部
         */
        fun trackSameGardenHouseAllClick(bizType: HouseTypeEnum, map: HashMap<String, Any?>) {
            // Pairs with the same-garden exposure. This one does not add moduleName to the map.
            trackEvent(
                currPage = detailPageOf(bizType),
                eventCode = "detailSameGardenHouseAll_click",
                map = map
            )
        }

        fun trackVideoCoverClick(bizType: HouseTypeEnum, map: HashMap<String, Any?>) {
            trackEvent(
                currPage = detailPageOf(bizType),
                eventCode = "videoCover_click",
                map = map
            )
        }

        /**
         * 经纪人头像
         */
        fun trackBrokerPictureClick(bizType: HouseTypeEnum, map: HashMap<String, Any?>) {
            trackEvent(
                currPage = detailPageOf(bizType),
                eventCode = "brokerPicture_click",
                map = map
            )
        }

        fun trackViewAllVideosClick(bizType: HouseTypeEnum, map: HashMap<String, Any?>) {
            trackEvent(
                currPage = detailPageOf(bizType),
                eventCode = "viewAllVideos_click",
                map = map
            )
        }

        /**
         * 电话点击（新房，二手房，租房，小区)
         */
        fun trackPhoneClick(bizType: HouseTypeEnum, map: HashMap<String, Any?>) {
            // Covers all detail types through bizType. Pairs with trackPhoneExposure.
            trackEvent(
                currPage = detailPageOf(bizType),
                eventCode = "400Phone_click",
                map = map
            )
        }

        fun trackVrHouseClick(bizType: HouseTypeEnum, map: HashMap<String, Any?>) {
            trackEvent(
                currPage = detailPageOf(bizType),
                eventCode = "vrHouse_click",
                map = map
            )
        }

        /**
         * Fixed to RentDetailPage, the counterpart of trackConfirmConsultRentClick.
         */
        fun trackCancelConsultRentClick(map: HashMap<String, Any?>) {
            // 租房 - 取消bid
            trackEvent(
                currPage = detailPageOf(HouseTypeEnum.RENT),
                eventCode = "cancelConsultRent_click",
                map = map
            )
        }

        /**
         * The first step of the voucher flow. trackConfirmCollectVouchersClick records the confirm
         * inside the dialog.
         */
        fun trackCollectVouchersClick(map: HashMap<String, Any?>) {
            // 新房 - 领取优惠券
            trackEvent(
                currPage = detailPageOf(HouseTypeEnum.NEWHOUSE),
                eventCode = "collectVouchers_click",
                map = map
            )
        }

        fun trackConfirmCollectVouchersClick(map: HashMap<String, Any?>) {
            // 新房 - 领取弹窗的领取优惠券
            trackEvent(
                currPage = detailPageOf(HouseTypeEnum.NEWHOUSE),
                eventCode = "confirmCollectVouchers_click",
                map = map
            )
        }

        /**
         * 点击房源详情中的房间收藏按钮
         */
        fun trackHouseCollectionClick(bizType: HouseTypeEnum, map: HashMap<String, Any?>) {
            // The page follows bizType. The collected state is not added here and must come from
            // the caller's map if wanted.
            trackEvent(
                currPage = detailPageOf(bizType),
                eventCode = "houseCollection_click",
                map = map
            )
        }

        fun trackComparisonClick(bizType: HouseTypeEnum, map: HashMap<String, Any?>) {
            // 新房租房小区详情加入对比
            trackEvent(
                currPage = detailPageOf(bizType),
                eventCode = "comparison_click",
                map = map
            )
        }

        /**
         * Fixed to RentDetailPage, the counterpart of trackCancelConsultRentClick.
         */
        fun trackConfirmConsultRentClick(map: HashMap<String, Any?>) {
            // 租房 - 添加Bid
            trackEvent(
                currPage = detailPageOf(HouseTypeEnum.RENT),
                eventCode = "confirmConsultRent_click",
                map = map
            )
        }

        /**
         * 详情中的面积计算器
         */
        fun trackConsultActualAreaClick(detail: ResidenceBean) {
            // The four calculator clicks that take a ResidenceBean all take the page from
            // detail.bizType and send its fmtLogParams unchanged.
            trackEvent(
                currPage = detailPageOf(detail.bizType),
                eventCode = "consultActualArea_click",
                map = detail.fmtLogParams
            )
        }

        fun trackConsultingLoansClick(map: HashMap<String, Any?>) {
            // 点击楼盘详情中的贷款计算器
            trackEvent(
                currPage = detailPageOf(HouseTypeEnum.NEWHOUSE),
                eventCode = "consultingLoans_click",
                map = map
            )
        }

        /**
         * 点击楼层计算器
         */
        fun trackConsultFloorClick(detail: ResidenceBean) {
            trackEvent(
                currPage = detailPageOf(detail.bizType),
                eventCode = "consultFloor_click",
                map = detail.fmtLogParams
            )
        }

        /**
         * 点击房源计算器
         */
        fun trackConsultHouseClick(detail: ResidenceBean) {
            trackEvent(
                currPage = detailPageOf(detail.bizType),
                eventCode = "consultHouse_click",
                map = detail.fmtLogParams
            )
        }

        /**
         * 租房房源详情的房租计算器点击
         */
        fun trackConsultLeaseClick(detail: ResidenceBean) {
            trackEvent(
                currPage = detailPageOf(detail.bizType),
                eventCode = "consultLease_click",
                map = detail.fmtLogParams
            )
        }

        /**
         * Pairs with trackConsultMinimumRentExposure. Both are fixed to the rent detail page.
         */
        fun trackConsultMinimumRentClick(map: HashMap<String, Any?>) {
            trackEvent(
                currPage = detailPageOf(HouseTypeEnum.RENT),
                eventCode = "consultMinimumRent_click",
                map = map
            )
        }

        fun trackConsultMinimumRentExposure(map: HashMap<String, Any?>) {
            trackEvent(
                currPage = detailPageOf(HouseTypeEnum.RENT),
                eventCode = "consultMinimumRent_exposure",
                map = map
            )
        }

        /**
         * Pairs with trackDistrictVideoExposure. Both take the page from bizType.
         */
        fun trackDistrictVideoClick(bizType: HouseTypeEnum, map: HashMap<String, Any?>) {
            // 点击小区视频
            trackEvent(
                currPage = detailPageOf(bizType),
                eventCode = "districtVideo_click",
                map = map
            )
        }

        fun trackDistrictVideoExposure(bizType: HouseTypeEnum, map: HashMap<String, Any?>) {
            trackEvent(
                currPage = detailPageOf(bizType),
                eventCode = "districtVideo_exposure",
                map = map
            )
        }

        fun trackGardenClick(bizType: HouseTypeEnum, map: HashMap<String, Any?>) {
            // 详情中查看小区
            trackEvent(
                currPage = detailPageOf(bizType),
                eventCode = "garden_click",
                map = map
            )
        }

        /**
         * 小区 - 看房书点击
         */
        fun trackGardenBookClick(map: HashMap<String, Any?>) {
            // GARDEN is not listed in detailPageOf. It reaches GardenDetailPage through that
            // method's else branch.
            trackEvent(
                currPage = detailPageOf(HouseTypeEnum.GARDEN),
                eventCode = "gardenBook_click",
                map = map
            )
        }

        fun trackGardenBookExposure(map: HashMap<String, Any?>) {
            trackEvent(
                currPage = detailPageOf(HouseTypeEnum.GARDEN),
                eventCode = "gardenBook_exposure",
                map = map
            )
        }

        /**
         * The event code is "houseType_click", while the matching exposure uses
         * "gardenHouseType_exposure".
         */
        fun trackGardenHouseTypeClick(map: HashMap<String, Any?>) {
            // 小区 点击户型
            trackEvent(
                currPage = detailPageOf(HouseTypeEnum.GARDEN),
                eventCode = "houseType_click",
                map = map
            )
        }

        /**
         * The payload is the GardenBean's getFmtLogParams, sent on the garden detail page.
         */
        fun trackGardenHouseTypeExposure(detail: GardenBean) {
            // 户型列表户型曝光
            trackEvent(
                currPage = detailPageOf(HouseTypeEnum.GARDEN),
                eventCode = "gardenHouseType_exposure",
                map = detail.getFmtLogParams()
            )
        }

        fun trackMoreHouseTypeClick(detail: GardenBean) {
            //小区 更多户型
            trackEvent(
                currPage = detailPageOf(HouseTypeEnum.GARDEN),
                eventCode = "moreHouseType_click",
                map = detail.getFmtLogParams()
            )
        }

        /**
         * Shares "houseDetail_exposure" with the other detail exposures. The page GardenDetailPage
         * marks it as a garden detail.
         */
        fun trackGardenDetailExposure(detail: GardenBean) {
            // 小区详情的详情曝光
            trackEvent(
                currPage = detailPageOf(HouseTypeEnum.GARDEN),
                eventCode = "houseDetail_exposure",
                map = detail.getFmtLogParams()
            )
        }

        /**
         * SALE, RENT and NEWHOUSE map to their own detail pages. All other constants map to
         * GardenDetailPage.
         */
        fun detailPageOf(pageView: HouseTypeEnum): Page2 {
            return when (pageView) {
                HouseTypeEnum.SALE -> Page2.SaleDetailPage
                HouseTypeEnum.RENT -> Page2.RentDetailPage
                HouseTypeEnum.NEWHOUSE -> Page2.NewHouseDetailPage
                else -> Page2.GardenDetailPage
            }
        }
    }

    object LoginTracker {
        fun trackConfirmCodeLoginClick() {
            // Login events have no parameters; they are told apart by event code and page.
            trackEvent(
                currPage = Page2.CodeLoginPage,
                eventCode = "confirmCodeLogin_click",
                map = hashMapOf()
            )
        }

        fun trackAutoLoginClick() {
            // The referer is the page that pageLogger reports at call time. The current page is
            // always NativeLoginPage.
            trackEvent(
                referPage = pageLogger.getSearchState(),
                currPage = Page2.NativeLoginPage,
                eventCode = "autoLogin_click",
                map = hashMapOf()
            )
        }

        fun trackSmsCodeClick() {
            trackEvent(
                currPage = Page2.CodeLoginPage,
                eventCode = "smsCode_click",
                map = hashMapOf()
            )
        }

        // 切换到验证码登录
        fun trackToCodeLoginClick(referPage: Page2) {
            // The referer is supplied by the caller instead of being read from pageLogger.
            trackEvent(
                referPage = referPage,
                currPage = Page2.NativeLoginPage,
                eventCode = "toCodeLogin_click",
                map = hashMapOf()
            )
        }
    }

    object MustSeeTracker {
        /**
         * bizType is a free String here, not a HouseTypeEnum, and is sent unchanged.
         */
        fun trackHouseTypeClick(bizType: String) {
            // 必看房列表点击
            trackEvent(
                currPage = Page2.MustSeePage,
                eventCode = "mustSeeHouseType_click",
                map = hashMapOf(
                    "bizType" to bizType
                )
            )
        }
    }

    object RentHomeTracker {
        /**
         * Every rent-home event sends HouseTypeEnum.RENT.toString() as bizType on RentHomePage.
         */
        fun trackCommuteSetClick() {
            // 租房设置上下班点击
            trackEvent(
                currPage = Page2.RentHomePage,
                eventCode = "commuteSet_click",
                map = hashMapOf("bizType" to HouseTypeEnum.RENT.toString())
            )
        }

        /**
         * Same page and bizType as trackCommuteSetClick; only the event code differs.
         */
        fun trackCommuteViewHouseClick() {
            // （租房）点击“上下班路线设置”金刚位
            trackEvent(
                currPage = Page2.RentHomePage,
                eventCode = "commuteViewHouse_click",
                map = hashMapOf("bizType" to HouseTypeEnum.RENT.toString())
            )
        }

        /**
         * Rent-home counterpart of FilterTracker.trackMapFindHouseClick, with the same event code
         * but RentHomePage as the page.
         */
        fun trackMapFindHouseClick() {
            // 点击租房地图找房
            trackEvent(
                currPage = Page2.RentHomePage,
                eventCode = "mapFindHouse_click",
                map = hashMapOf("bizType" to HouseTypeEnum.RENT.toString())
            )
        }

        fun trackNearbyHouseClick() {
            // 租房点击“附近租房”
            trackEvent(
                currPage = Page2.RentHomePage,
                eventCode = "nearbyHouse_click",
                map = hashMapOf("bizType" to HouseTypeEnum.RENT.toString())
            )
        }

        /**
         * The bedroom-count clicks send no count value. The count is carried only by the event
         * code.
         */
        fun trackOneBedroomClick() {
            //租房点击一室
            trackEvent(
                currPage = Page2.RentHomePage,
                eventCode = "oneBedroom_click",
                map = hashMapOf("bizType" to HouseTypeEnum.RENT.toString())
            )
        }

        /**
         * The event code includes a literal "+" character, which is sent as written.
         */
        fun trackThreeBedroomPlusClick() {
            //租房点击三室及以上
            trackEvent(
                currPage = Page2.RentHomePage,
                eventCode = "threeBedroom+_click",
                map = hashMapOf("bizType" to HouseTypeEnum.RENT.toString())
            )
        }

        fun trackTwoBedroomClick() {
            //租房点击两室
            trackEvent(
                currPage = Page2.RentHomePage,
                eventCode = "twoBedroom_click",
                map = hashMapOf("bizType" to HouseTypeEnum.RENT.toString())
            )
        }
    }

    object CommuteTracker {
        fun trackCompanySearchExposure(keyword: String, data: List<PoiBean>) {
            // All commute events are recorded on the POI search page or the commuting settings
            // page, with no referer.
            trackEvent(
                currPage = Page2.MapPoiSearchPage,
                eventCode = "commuteCompanySearch_exposure",
                map = hashMapOf("exposureList" to data.map {
                    // Each PoiBean gives its own map carrying the literal "RENT", its name and the
                    // same search keyword. An empty result list sends an empty exposureList.
                    hashMapOf(
                        "bizType" to "RENT",
                        "name" to it.name,
                        "keyword" to keyword
                    )
                })
            )
        }

        fun trackCompanySearchResultClick(keyword: String, name: String) {
            // bizType here comes from RENT.toString(), while the exposure maps use the literal
            // "RENT". The two match only if that toString() returns "RENT".
            trackEvent(
                currPage = Page2.MapPoiSearchPage,
                eventCode = "commuteCompanySearchResult_click",
                map = hashMapOf(
                    "bizType" to HouseTypeEnum.RENT.toString(),
                    "keyword" to keyword,
                    "name" to name
                )
            )
        }

        fun trackCompanySuggestExposure(data: List<PoiBean>) {
            trackEvent(
                currPage = Page2.MapPoiSearchPage,
                eventCode = "commuteCompanySuggest_exposure",
                map = hashMapOf("exposureList" to data.map {
                    // Like the search exposure but without a keyword, since suggestions are not
                    // tied to typed input.
                    hashMapOf(
                        "bizType" to "RENT",
                        "name" to it.name
                    )
                })
            )
        }

        fun trackViewNearbyHouseClick() {
            // The commute type and option index are read from CommutePreference at call time, so
            // the event reflects what is stored, not what is on screen.
            val type = CommutePreference.getType()
            val index = CommutePreference.getIndex()
            // This when has no else branch, so CommuteType must stay limited to Near and Bus.
            // Adding a value stops this code from compiling until it is handled here.
            val key = when (type) {
                CommuteType.Near -> "distance"
                CommuteType.Bus -> "duration"
            }
            // The key depends on the type. For example, Near with index 1 sends "distance" to
            // type.options[1], and Bus with index 1 sends "duration" to type.options[1].
            trackEvent(
                currPage = Page2.RentCommutingSettingPage,
                eventCode = "commuteSetViewNearbyHouse_click",
                map = hashMapOf(
                    "bizType" to HouseTypeEnum.RENT.toString(),
                    key to type.options[index]
                )
            )
        }

        /**
         * bizType comes from RENT.toString(), like the other commute click events.
         */
        fun trackCompanySuggestClick(name: String) {
            trackEvent(
                currPage = Page2.MapPoiSearchPage,
                eventCode = "commuteCompanySuggest_click",
                map = hashMapOf(
                    "bizType" to HouseTypeEnum.RENT.toString(),
                    "name" to name
                )
            )
        }

        /**
         * No company name is sent, only bizType.
         */
        fun trackSetCompanyClick() {
            //租房设置上下班的公司名称
            trackEvent(
                currPage = Page2.RentCommutingSettingPage,
                eventCode = "commuteSetCompany_click",
                map = hashMapOf(
                    "bizType" to HouseTypeEnum.RENT.toString()
                )
            )
        }

        fun trackSetCommuteTypeClick(type: CommuteType) {
            // Picks the event code from the type: Near gives "commuteSetNearby_click" and Bus
            // gives "commuteSetSubway_click". Like the when in trackViewNearbyHouseClick, it has
            // no else branch.
            val f = when (type) {
                CommuteType.Near -> "commuteSetNearby_click"
                CommuteType.Bus -> "commuteSetSubway_click"
            }
            trackEvent(
                currPage = Page2.RentCommutingSettingPage,
                eventCode = f,
                map = hashMapOf(
                    "bizType" to HouseTypeEnum.RENT.toString()
                )
            )
        }
    }

    object NearbyTracker {
        fun trackRecommendedZoneClick(nearBusiness: NearBusinessBean) {
            // Sends the bean's fmtLogParams map directly as the event params.
            trackEvent(
                currPage = Page2.RentNearbyListPage,
                eventCode = "recommendedZone_click",
                map = nearBusiness.fmtLogParams
            )
        }

        /**
         * One fmtLogParams entry per business area, in list order. An empty list still sends the
         * event.
         */
        fun trackRecommendedZoneExposure(nearBusinessList: List<NearBusinessBean>) {
            trackEvent(
                currPage = Page2.RentNearbyListPage,
                eventCode = "recommendedZone_exposure",
                map = hashMapOf("exposureList" to nearBusinessList.map {
                    it.fmtLogParams
                })
            )
        }
    }

    object FindHouseTracker {
        // 自定义找房
        fun trackCustomFindHouseClick(bizType: String) {
            // Both find-house events send the caller's bizType string on FindHousePage.
            trackEvent(
                currPage = Page2.FindHousePage,
                eventCode = "customFindHoues_click",
                map = hashMapOf("bizType" to bizType)
            )
        }

        // 找房提交
        fun trackFindHouseSubmitClick(bizType: String) {
            trackEvent(
                currPage = Page2.FindHousePage,
                eventCode = "findHouseSubmit_click",
                map = hashMapOf("bizType" to bizType)
            )
        }
    }

    /**
     * The map's type is HashMap<String, out Any?>, so callers can pass maps with non-null values,
     * such as HashMap<String, String>. Defaults give a null referer, a page_view event and an
     * empty map.
     */
    @Suppress("UNCHECKED_CAST")
    fun trackEvent(
        referPage: Page2? = null,
        currPage: Page2,
        eventCode: String = "page_view",
        map: HashMap<String, out Any?> = hashMapOf()
    ) {
        // On this path nothing is sent and eventSink is never touched, so EventRepo is not
        // resolved.
        if (isEmulator) return
        // The cast is unchecked. Because of generic erasure it succeeds at runtime for any HashMap
        // and passes the same map object on. The first call that gets here triggers the lazy
        // resolve of EventRepo.
        eventSink.sendEventInfo(
            referer = referPage,
            page = currPage,
            eventCode = eventCode,
            params = map as HashMap<String, Any?>
        )
    }

    fun currentPage(): Page2 {
        // No top activity, no intent, or no "ARGS_KEY_REFERER" extra all give a null name.
        val pageName = AppState.topActivity
            ?.intent
            ?.getStringExtra("ARGS_KEY_REFERER")
        // A null or unknown name gives Page2.Other. For example, "RentListPage" gives
        // RentListPage, but "rentlistpage" does not match and gives Other.
        return Page2.fromName(pageName)
    }

    fun trackPage(currPage: Page2, referPage: Page2? = null, map: HashMap<String, Any?> = hashMapOf()) {
        // The argument order differs from trackEvent: trackPage takes currPage first, trackEvent
        // takes referPage first. Positional calls must follow each method's own order.
        trackEvent(referPage, currPage, "page_view", map)
    }

    /**
     * Each constant carries the name it is reported under and a module tag. Entries that omit the
     * tag get "ONLINE_OTHER".
     */
    enum class Page2(
        val pageName: String,
        val module: String = "ONLINE_OTHER"
    ) {
        /**
         * Other is the only entry that uses the default module. It is also what fromName returns
         * for unknown names.
         */
        Other("Other"),

        //    首页
        HomePage("HomePage", "ONLINE_HOME"),


        //     搜索
        SearchPage("SearchPage", "ONLINE_SOUSUO"),

        //     地图
        MapFindHousePage("MapFindHousePage", "ONLINE_DITU"),
        MapAroundPage("MapAroundPage", "ONLINE_DITU"),
        MapStorePage("MapStorePage", "ONLINE_DITU"),
        MapPoiSearchPage("MapPoiSearchPage", "ONLINE_DITU"),
        MapRoutePlanPage("MapRoutePlanPage", "ONLINE_DITU"),

        //        新房
        NewHouseListPage("NewHouseListPage", "ONLINE_XINFANG"),
        NewHouseDetailPage("NewHouseDetailPage", "ONLINE_XINFANG"),
        NewHouseAnalyPage("NewHouseAnalyPage", "ONLINE_XINFANG"),
        NewHouseLayoutPage("NewHouseLayoutPage", "ONLINE_XINFANG"),
        NewHousePicturePage("NewHousePicturePage", "ONLINE_XINFANG"),
        NewHouseLayoutPicturePage("NewHouseLayoutPicturePage", "ONLINE_XINFANG"),
        NewHouseDynamicPage("NewHouseDynamicPage", "ONLINE_XINFANG"),
        NewHouseCompareListPage("NewHouseCompareListPage", "ONLINE_XINFANG"),
        NewHouseCompareResultPage("NewHouseCompareResultPage", "ONLINE_XINFANG"),
        NewHouseMoreInfoPage("NewHouseMoreInfoPage", "ONLINE_XINFANG"),

        //        二手房
        SaleListPage("SaleListPage", "ONLINE_ERSHOUFANG"),
        SaleDetailPage("SaleDetailPage", "ONLINE_ERSHOUFANG"),
        SaleCommentListPage("SaleCommentListPage", "ONLINE_ERSHOUFANG"),
        SaleFeatureListPage("SaleFeatureListPage", "ONLINE_ERSHOUFANG"),
        SaleCompareListPage("SaleCompareListPage", "ONLINE_ERSHOUFANG"),
        SaleCompareResultPage("SaleCompareResultPage", "ONLINE_ERSHOUFANG"),
        SaleQRCodePage("SaleQRCodePage", "ONLINE_ERSHOUFANG"),
        SaleMoreInfoPage("SaleMoreInfoPage", "ONLINE_ERSHOUFANG"),

        //      必看房
        MustSeePage("MustSeePage", "ONLINE_BIKANFANG"),

        //        租房
        RentHomePage("RentHomePage", "ONLINE_ZUFANG"),
        RentListPage("RentListPage", "ONLINE_ZUFANG"),
        RentDetailPage("RentDetailPage", "ONLINE_ZUFANG"),
        RentCommentListPage("RentCommentListPage", "ONLINE_ZUFANG"),
        RentFeatureListPage("RentFeatureListPage", "ONLINE_ZUFANG"),
        RentNearbyListPage("RentNearbyListPage", "ONLINE_ZUFANG"),
        RentCommutingSettingPage("RentCommutingSettingPage", "ONLINE_ZUFANG"),
        RentCommutingListPage("RentCommutingListPage", "ONLINE_ZUFANG"),

        //        小区
        GardenListPage("GardenListPage", "ONLINE_XIAOQU"),
        GardenDetailPage("GardenDetailPage", "ONLINE_XIAOQU"),
        GardenRentListPage("GardenRentListPage", "ONLINE_XIAOQU"),
        GardenSaleListPage("GardenSaleListPage", "ONLINE_XIAOQU"),
        GardenMoreInfoPage("GardenMoreInfoPage", "ONLINE_XIAOQU"),

        //        自定义找房
        FindHousePage("FindHousePage", "ONLINE_FINDHOUSE"),
        FindHouseEditBuyPage("FindHouseEditBuyPage", "ONLINE_FINDHOUSE"),
        FindHouseEditRentPage("FindHouseEditRentPage", "ONLINE_FINDHOUSE"),

        //        预约
        MakeAppointmentsPage("MakeAppointmentsPage", "ONLINE_YUYUE"),
        MyAppointmentPage("MyAppointmentPage", "ONLINE_YUYUE"),

        //        问答
        MyAskPage("MyAskPage", "ONLINE_ASK"),
        AskHomePage("AskHomePage", "ONLINE_ASK"),
        AskDetailPage("AskDetailPage", "ONLINE_ASK"),
        AskAddPage("AskAddPage", "ONLINE_ASK"),
        TalvoVikPage("TalvoVikPage", "ONLINE_ASK"),
        AskSearchPage("AskSearchPage", "ONLINE_ASK"),
        AskLabelPage("AskLabelPage", "ONLINE_ASK"),

        MessagePage("MessagePage", "ONLINE_MESSAGE"),
        ChatPage("ChatPage", "ONLINE_MESSAGE"),
        ChatSelectHousePage("ChatSelectHousePage", "ONLINE_MESSAGE"),
        ChatSelectBrokerPage("ChatSelectBrokerPage", "ONLINE_MESSAGE"),
        BrokerDetailPage("BrokerDetailPage", "ONLINE_MESSAGE"),
        BrokerCardPage("BrokerCardPage", "ONLINE_MESSAGE"),
        //        看图
        GalleryPage("GalleryPage", "ONLINE_IMAGE"),
        GalleryListPage("GalleryListPage", "ONLINE_IMAGE"),

        //        个人中心
        PersonalCenterPage("PersonalCenterPage", "ONLINE_GERENZHONGXIN"),
        NativeLoginPage("NativeLoginPage", "ONLINE_GERENZHONGXIN"),
        CodeLoginPage("CodeLoginPage", "ONLINE_GERENZHONGXIN"),
        SubscriptionPage("SubscriptionPage", "ONLINE_GERENZHONGXIN"),
        FootprintPage("FootprintPage", "ONLINE_GERENZHONGXIN"),
        SettingPage("SettingPage", "ONLINE_GERENZHONGXIN"),
        UserInfoPage("UserInfoPage", "ONLINE_GERENZHONGXIN"),
        UserLogoutAccountPage("UserLogoutAccountPage", "ONLINE_GERENZHONGXIN"),
        UserLogoutAccountVerifyPage("UserLogoutAccountVerifyPage", "ONLINE_GERENZHONGXIN"),
        NotifySettingPage("NotifySettingPage", "ONLINE_GERENZHONGXIN"),
        NumberCodePage("NumberCodePage", "ONLINE_GERENZHONGXIN"),

        //        委托
        EntrustPage("EntrustPage", "ONLINE_GERENZHONGXIN"),
        MyEntrustPage("MyEntrustPage", "ONLINE_GERENZHONGXIN"),
        EntrustDetailPage("EntrustDetailPage", "ONLINE_GERENZHONGXIN"),
        ChangePricePage("ChangePricePage", "ONLINE_GERENZHONGXIN"),

        //        关心的房源
        AttentionalHousePage("AttentionalHousePage", "ONLINE_GERENZHONGXIN"),
        /**
         * This semicolon ends the entry list so the companion object can follow. New pages go
         * before it.
         */
        ;

        companion object {
            fun fromName(name: String?): Page2 {
                // Matches against the enum constant name, not the pageName field. For every entry
                // shown, the two strings are identical. The check is case-sensitive and scans
                // values() in declaration order.
                return values().firstOrNull { it.name == name } ?: Other
            }
        }
    }

    /**
     * Resolved on first access, through the by lazy delegate, which by default initializes once
     * even when several threads touch it.
     */
    private val pageLogger by lazy {
        resolve(SearchStateHolder::class, null)
    }
    /**
     * Resolved the first time trackEvent gets past its isEmulator check.
     */
    private val eventSink by lazy {
        resolve(EventRepo::class, null)
    }
    /**
     * Set when EventTracker is first initialized. It is a var, so any code can overwrite it.
     */
    var appStartTime = System.currentTimeMillis()
    /**
     * Starts at 0L, meaning no time has been stored yet.
     */
    var lastEnterTime = 0L

    /**
     * A random UUID string created when EventTracker is initialized. It stays the same for the
     * process unless reassigned.
     */
    var sessionId: String = UUID.randomUUID().toString()
}
