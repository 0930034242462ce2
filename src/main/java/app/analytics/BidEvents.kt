package app.analytics

import com.prisavex.online.data.bean.kenum.HouseTypeEnum

// The bid dialogs of the sale detail (view/DetailSaleBid.kt); house_type carries the enum's title.

/** A bid was placed. */
class BidSuccessEvent(houseType: HouseTypeEnum) : StatsEvent("detail_bid_success", "house_type" to houseType.title)

/** "补充求购信息" was tapped in the bid summary. */
class ClickSupplementInfoEvent(houseType: HouseTypeEnum) : StatsEvent("detail_bid_supplement_click", "house_type" to houseType.title)

/** "更新出价" was tapped in the bid summary. */
class ClickUpdateBidEvent(houseType: HouseTypeEnum) : StatsEvent("detail_bid_update_click", "house_type" to houseType.title)

/** The supplement dialog was closed without submitting. */
class IgnoreSupplementInfoEvent(houseType: HouseTypeEnum) : StatsEvent("detail_bid_supplement_ignore", "house_type" to houseType.title)

/** The supplement (payment, down payment, deposit) was saved. */
class SubmitSupplementInfoEvent(houseType: HouseTypeEnum) : StatsEvent("detail_bid_supplement_submit", "house_type" to houseType.title)
