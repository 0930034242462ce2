/*
 * Holds a broker record and the helpers that turn it into UI and actions: certificate cards,
 * per-listing-type counts, a dial action and navigation to the broker page. The two certification
 * types expose images and numbers through the BrokerCardArgs and BrokerCardItem size-and-index
 * contract, so a card list can page through them. call picks a number in a fixed order: customer
 * service when there is no bean, the plain phone when id is 0, a stored 400 number with extension,
 * then a repository lookup whose result is written back into the bean. getBizPairs produces the
 * pairs that title() renders as bold text with a capped count.
 */
package com.prisavex.online.data.bean.broker

import com.prisavex.online.data.activity.BrokerCardArgs
import com.prisavex.online.data.activity.BrokerCardItem
import java.io.Serializable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import app.util.absoluteSizeSpan
import app.util.appendWithSpans
import app.util.boldSpan
import app.util.resolve
import app.util.spToPx
import com.prisavex.online.data.activity.BrokerArgs
import com.prisavex.online.data.activity.BrokerPage
import com.prisavex.online.data.bean.kenum.BrokerSource
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.main.AppConfigLoader
import navigation.Navigator
import navigation.dialPhone
import repository.BrokerRepo

data class BrokerBean(
        var platformOrgId: String? = null,
        var phone400: String? = null,
        var extension: String? = null,
        var brandName: String? = null,
        var brandOrgId: String? = null,//品牌商事务所编号
        var brokerSource: String? = null,//经纪人来源
        var city: String? = null,//经纪人所属城市 如 sz
        var cornet: String? = null,//小号
        var gender: String? = "",
        var id: Long = 0,
        var roleDesc: String? = null,
        var name: String? = null,//经纪人姓名
        var phone: String = "",//经纪人电话
        var pictureUrl: String? = null,//经纪人头像
        var newhouseCount: Int = 0,//新房正在售卖数量
        var saleRoomCount: Int = 0,//销售房源 正在上架的二手房数量
        var rentRoomCount: Int = 0,//出租房源 正在上架的租赁数量
        var internalId: String? = null,
        var storeName: String? = null,
        var workAge: String = "",
        var seo1: Int = 0,
        var storeAddress: String? = null,
        var storeLatitude: String? = "0",
        var storeLongitude: String? = "0",
        var cityDesc: String? = null,
        val imPrefix: String? = null,
        var status: String? = null,//经纪人状态 ENABLED 可用

        var employmentCertification: EmploymentCertification? = null,//信用信息卡
        var licenseCertification: LicenseCertification? = null,//执业信息卡

        val houseId: String = "",
        // 展示位置类型
        val positionType: String = "",
        val exporseTime: String = "",

        private val logParams: HashMap<String, Any>? = null,
) : Serializable {

    /**
     * IM needs both a positive id and a non-empty internalId; a bean with id 0 or a null
     * internalId reports false.
     */
    val enableIM: Boolean
        get() = id > 0 && !internalId.isNullOrEmpty()

    data class EmploymentCertification(
            val certificateImages: List<String>? = null,
            val certificateNumber: String? = null,
    ) : BrokerCardArgs {

        // Size follows the image list, and a null list gives 0 cards.
        override val size: Int
            get() = certificateImages?.size ?: 0

        // Each call builds a new item; the code line is null when certificateNumber is null or
        // empty, and every item shares the same title and defaultDesc.
        override fun get(index: Int) = object : BrokerCardItem {
            override val title: String = "星级牌照"
            override val imageUrl: String? = certificateImages?.get(index)
            override val code: String? =
                    if (certificateNumber.isNullOrEmpty()) null else "信用信息卡号：${certificateNumber}"
            override val desc: String = defaultDesc
        }

        companion object {
            // 信用信息卡描述
            const val defaultDesc = "“深圳市房地产经纪人员星级服务牌”是指深圳市房地产中介协会根据行业自律管理要求，按照相关经纪服务指标体系评定房地产经纪人员的服务等级后为获得星级的房地产经纪人员颁发的牌号，体现房地产经纪人员的专业水平。由深圳市房地产中介协会星级评定与管理委员会评定和管理。"
        }

    }

    data class LicenseCertification(
            val status: Boolean = false,
            val companyCertificationList: List<CompanyCertification>? = null,
    ) : BrokerCardArgs {

        override val size: Int
            get() = companyCertificationList?.size ?: 0

        /**
         * Items are the CompanyCertification entries themselves, in list order.
         */
        override fun get(index: Int) = companyCertificationList!![index]

    }

    data class CompanyCertification(
            val certificateDesc: String? = null,
            val certificateImage: String? = null,
            val certificateNumber: String? = null,
            val certificateType: String? = null,
    ) : Serializable, BrokerCardItem {

        /**
         * These values are fixed when the object is built from its constructor values.
         */
        override val title: String = certificateType ?: ""

        override val imageUrl: String? = certificateImage

        override val code: String? =
                if (certificateNumber.isNullOrEmpty()) null else "备案证号：${certificateNumber}"

        override val desc: String? = certificateDesc
    }

    /**
     * Builds a new map on each read, so callers can add keys without changing the bean. When
     * logParams is null or empty it falls back to four keys built from positionType, exporseTime,
     * phone and id; otherwise it copies logParams and ignores those fields.
     */
    val fmtLogParams: HashMap<String, Any>
        get() {
            val result = HashMap<String, Any>()
            if (logParams.isNullOrEmpty()) {
                result["positionType"] = positionType
                result["exporseTime"] = exporseTime
                result["phone"] = phone
                result["brokerId"] = id
            } else {
                result.putAll(logParams)
            }
            return result
        }

    /**
     * Only the exact string ENABLED counts; null or any other spelling is not enabled.
     */
    val isEnable get() = status == "ENABLED"

    companion object {
        val Placeholder = BrokerBean(
                brandName = "示例品牌",
                id = 123,
                name = "张三",
                storeName = "示例门店",
                storeAddress = "示例路1号",
                storeLatitude = "22.5000000",
                storeLongitude = "114.0000000"
        )
    }
}

/**
 * The order is fixed as sale, new house, rent, and types with a count of 0 or less are left out;
 * counts sale 0, new house 3, rent 5 give [(NEWHOUSE, 3), (RENT, 5)].
 */
fun BrokerBean.getBizPairs(): List<Pair<HouseTypeEnum, Int>> {
    val pairs = mutableListOf<Pair<HouseTypeEnum, Int>>()

    if (saleRoomCount > 0) {//二手
        pairs.add(Pair(HouseTypeEnum.SALE, saleRoomCount))
    }
    if (newhouseCount > 0) {//楼盘
        pairs.add(Pair(HouseTypeEnum.NEWHOUSE, newhouseCount))
    }
    if (rentRoomCount > 0) {//租房
        pairs.add(Pair(HouseTypeEnum.RENT, rentRoomCount))
    }

    return pairs.toList()
}

/**
 * Suspends while it waits for the app config or the repository lookup.
 */
suspend fun BrokerBean?.call(bizType: PhoneTypeEnum, bizId: String? = null) {
    if (this == null) {//取客服电话
        val config = resolve(AppConfigLoader::class).await()
        Navigator.dialPhone(config?.custServicePhone)
        return
    }
    if (this.id == 0L) {//无经纪人id，直接拨打
        Navigator.dialPhone(this.phone)
        return
    }

    val ids = arrayListOf(this.id)

    // A 400 number without an extension does not dial here; it falls through to the lookup.
    if (this.phone400.isNullOrEmpty() == false) {//400存在
        if (this.extension.isNullOrEmpty() == false) {//分机存在
            Navigator.dialPhone("${this.phone400},${this.extension}")
            return
        }
    }

    // bizId defaults to the broker id as text; only the first entry of the response is used.
    val response = resolve(BrokerRepo::class).brokerPhone(ids, bizType.name, bizId ?: this.id.toString()).dataOrNull()
    val userBean = response?.firstOrNull()

    // When the lookup gives no entry, the broker's own phone is dialed.
    if (userBean == null) {//未获取到号码
        Navigator.dialPhone(this.phone)
        return
    }
    if (userBean.phone400.isNullOrEmpty() == false && userBean.extension.isNullOrEmpty() == false) {//400和分机都存在
        // Storing the looked-up pair lets a later call on the same bean take the stored 400 branch
        // and skip the lookup.
        this.phone400 = userBean.phone400
        this.extension = userBean.extension
        Navigator.dialPhone("${this.phone400},${this.extension}")
        return
    }

    Navigator.dialPhone(this.phone)//普通
}

fun naviBrokerDetail(bean: BrokerBean?) {
    // A null bean, or an id of 0 or less, navigates nowhere.
    bean ?: return
    if (bean.id > 0) {//经纪人详情
        Navigator.navigate(
            BrokerPage::class,
            BrokerArgs(
                bean.id.toString(),
                BrokerSource.nameOf(bean.brokerSource),
                platformOrgId = bean.platformOrgId
            )
        )
    }
}

fun Pair<HouseTypeEnum, Int>.title(): SpannedString {
    val suffix = first.title
    val builder = SpannableStringBuilder()
    builder.appendWithSpans(suffix, boldSpan())
    // Counts above 99 show as 99+, so 150 renders as the title followed by "99+", while 99 renders
    // as "99"; the count is bold at 12sp and the title is bold at its default size.
    if (second > 99) {
        builder.appendWithSpans("99+", absoluteSizeSpan(12.spToPx()), boldSpan())
    } else {
        builder.appendWithSpans(this@title.second.toString(), absoluteSizeSpan(12.spToPx()), boldSpan())
    }
    return SpannedString(builder)
}
