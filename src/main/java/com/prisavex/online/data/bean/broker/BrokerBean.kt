package com.prisavex.online.data.bean.broker

import com.prisavex.online.data.activity.BrokerCardArgs
import com.prisavex.online.data.activity.BrokerCardItem
import java.io.Serializable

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
     * IM needs both a positive id and a non-empty internalId.
     */
    val enableIM: Boolean
        get() = id > 0 && !internalId.isNullOrEmpty()

    data class EmploymentCertification(
            val certificateImages: List<String>? = null,
            val certificateNumber: String? = null,
    ) : BrokerCardArgs {

        override val size: Int
            get() = certificateImages?.size ?: 0

        override fun get(index: Int) = object : BrokerCardItem {
            override val title: String = "星级牌照"
            // Index must be below size; when certificateImages is null, size is 0 and no call is
            // valid.
            override val imageUrl: String? = certificateImages?.get(index)
            // An empty or missing number gives a null code rather than a label with no number.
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
         * Throws if companyCertificationList is null, so callers must keep index below size, which
         * is 0 in that case.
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
         * These values are computed once at construction from the constructor fields.
         */
        override val title: String = certificateType ?: ""

        override val imageUrl: String? = certificateImage

        override val code: String? =
                if (certificateNumber.isNullOrEmpty()) null else "备案证号：${certificateNumber}"

        override val desc: String? = certificateDesc
    }

    val fmtLogParams: HashMap<String, Any>
        get() {
            // A fresh map is built on every read, so callers can change the result without
            // touching logParams.
            val result = HashMap<String, Any>()
            // A non-empty logParams replaces the four default keys entirely rather than being
            // merged with them.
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
     * Case-sensitive exact match; a null status counts as not enabled.
     */
    val isEnable get() = status == "ENABLED"

    companion object {
        /**
         * This one shared instance has var fields, so changing it affects every user.
         */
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
