/*
 * Holds a user's house-search preferences for buying and renting, and turns them into request
 * objects and summary rows. FindHouseEntity keeps two String-keyed maps of BuyBean and RentBean
 * and is a PreferenceModel. Area picks are AreaItemData nodes that can link to a parent. fmtDesc
 * renders those picks as text, getReq splits them into region/business and line/station id lists,
 * and getResult builds ordered label/value pairs from the same fields.
 */
package com.prisavex.online.data.entity

import com.prisavex.online.data.bean.filter.LocationTypeEnum
import app.preferences.PreferenceModel
import java.io.Serializable
import app.util.orDefault
import com.prisavex.online.data.bean.findhouse.RecommendBuyReq
import com.prisavex.online.data.bean.findhouse.RecommendRentReq

/**
 * Both maps are mutable HashMaps that start empty, and each bean also carries its own city
 * alongside its map key.
 */
data class FindHouseEntity(
    val buy: HashMap<String, BuyBean> = hashMapOf(),
    val rent: HashMap<String, RentBean> = hashMapOf()
) : PreferenceModel {

    /**
     * Every field except city is nullable. A null field makes getResult skip its row, while getReq
     * passes the null straight into the request.
     */
    data class BuyBean(
        val city: String,
        // 购房目的
        var purpose: ArrayList<Label>? = null,
        // 购房时间
        var time: ArrayList<Label>? = null,
        // 购房类型
        var houseType: ArrayList<Label>? = null,
        // 预算
        var budget: ArrayList<String>? = null,
        // 位置信息
        var area: ArrayList<AreaItemData>? = null,
        // 物业类型
        var type: ArrayList<Label>? = null,
        // 建筑面积
        var builtUpArea: ArrayList<Label>? = null,
        // 房屋特点
        var feature: ArrayList<Label>? = null
    ) : Serializable

    /**
     * Same null rules as BuyBean. rentType and time are lists, but getReq sends only their first
     * code, while getResult joins all of them.
     */
    data class RentBean(
        val city: String,
        // 可承受月租金
        var budget: ArrayList<String>? = null,
        // 租赁方式
        var rentType: ArrayList<Label>? = null,
        // 位置信息
        var area: ArrayList<AreaItemData>? = null,
        // 入住时间
        var time: ArrayList<Label>? = null,
        // 房屋特点
        var feature: ArrayList<Label>? = null
    ) : Serializable

    /**
     * A node of a location tree. parent is a constructor field, so it is serialized and compared
     * along with the node; fmtDesc uses level and desc to pick between a node's own name and its
     * parent's.
     */
    data class AreaItemData(
        val id: String,
        val index: Int,
        val desc: String,
        val level: Int,
        val type: LocationTypeEnum,
        val parent: AreaItemData? = null
    ) : Serializable {

        @Transient
        var children: List<AreaItemData>? = null

    }

}

/**
 * Works for any collection type. A null receiver reaches orDefault("不限") as null.
 */
fun <T : Collection<FindHouseEntity.AreaItemData>> T?.fmtDesc(): String {
    // A level-2 node whose desc isn't "不限" shows its own desc, and any other node shows its
    // parent's desc. For example, [X(level 2, "A"), Y("不限", parent "B")] becomes "A,B".
    return this?.map { (if (it.desc != "不限" && it.level == 2) it.desc else null) ?: it.parent?.desc }
        ?.joinToString(",").orDefault("不限")
}

/**
 * "不限" area picks go to regionIds/lineIds and the rest to businessIds/stationIds. Region and
 * metro are kept apart by type. The first budget value is the minimum and the last is the maximum, so a single
 * value gives equal bounds. Only the first time and purpose are sent.
 */
fun FindHouseEntity.BuyBean.getReq(): RecommendBuyReq {
    // A null area list makes all four id lists null, while an empty list makes them empty. The
    // area list is filtered once for each target list.
    return RecommendBuyReq(
        regionIds = this.area?.filter { it.type == LocationTypeEnum.REGION_TYPE && it.desc == "不限" }
            ?.map { it.id },
        businessIds = this.area?.filter { it.type == LocationTypeEnum.REGION_TYPE && it.desc != "不限" }
            ?.map { it.id },
        layoutArea = this.builtUpArea?.map { it.code },
        priceStart = this.budget?.firstOrNull(),
        priceEnd = this.budget?.lastOrNull(),
        buyHouseTime = this.time?.firstOrNull()?.code,
        buyPurpose = this.purpose?.firstOrNull()?.code,
        houseType = this.type?.map { it.code },
        bizTypes = this.houseType?.map { it.code },
        focusHouse = this.feature?.map { it.code },
        findHouseCity = this.city,
        lineIds = this.area?.filter { it.type == LocationTypeEnum.METRO_TYPE && it.desc == "不限" }
            ?.map { it.id },
        stationIds = this.area?.filter { it.type == LocationTypeEnum.METRO_TYPE && it.desc != "不限" }
            ?.map { it.id },
    )
}

/**
 * Works like the BuyBean mapping for area ids and budget bounds. There are no layout, purpose or
 * type fields, and rentType sends only its first code.
 */
fun FindHouseEntity.RentBean.getReq(): RecommendRentReq {
    return RecommendRentReq(
        regionIds = this.area?.filter { it.type == LocationTypeEnum.REGION_TYPE && it.desc == "不限" }
            ?.map { it.id },
        businessIds = this.area?.filter { it.type == LocationTypeEnum.REGION_TYPE && it.desc != "不限" }
            ?.map { it.id },
        priceStart = this.budget?.firstOrNull(),
        priceEnd = this.budget?.lastOrNull(),
        checkInTime = this.time?.firstOrNull()?.code,
        rentType = this.rentType?.firstOrNull()?.code,
        houseCondition = this.feature?.map { it.code },
        findHouseCity = this.city,
        lineIds = this.area?.filter { it.type == LocationTypeEnum.METRO_TYPE && it.desc == "不限" }
            ?.map { it.id },
        stationIds = this.area?.filter { it.type == LocationTypeEnum.METRO_TYPE && it.desc != "不限" }
            ?.map { it.id },
    )
}

/**
 * Rows are added in a fixed order. Each nullable field adds a row only when it is non-null, but
 * the area row is always added. Labels are joined through their toString. For budget,
 * ["100","200"] gives "100~200万" and ["100"] gives "100万".
 */
fun FindHouseEntity.BuyBean.getResult()
        = ArrayList<Pair<String, String>>().apply {
        //目的
        this@getResult.purpose?.let { purpose ->
            add("买房目的" to purpose.joinToString(","))
        }
        //时间
        this@getResult.time?.let { time ->
            add("买房时间" to time.joinToString(","))
        }
        //房屋类型
        this@getResult.houseType?.let { houseType ->
            add("意向类型" to houseType.joinToString(","))
        }
        //预算
        this@getResult.budget?.let { budget ->
            add("买房预算" to budget.joinToString("~",postfix = "万"))
        }
        //区域
        add("意向区域" to this@getResult.area.fmtDesc())
        //户型
        this@getResult.type?.let { type ->
            add("意向户型" to type.joinToString(","))
        }
        //面积
        this@getResult.builtUpArea?.let { builtUpArea ->
            add("意向面积" to builtUpArea.joinToString(","))
        }
        //信息
        this@getResult.feature?.let { feature ->
            add("关注信息" to feature.joinToString(","))
        }
    }

/**
 * Follows the same pattern as the buy summary, with 元 as the budget postfix, so ["3000","5000"]
 * becomes "3000~5000元". The area row is always present.
 */
fun FindHouseEntity.RentBean.getResult()
        = ArrayList<Pair<String, String>>().apply {
        //房租预算
        this@getResult.budget?.let { budget ->
            add("房租预算" to budget.joinToString("~",postfix = "元"))
        }
        //求租类型
        this@getResult.rentType?.let { rentType ->
            add("求租类型" to rentType.joinToString(","))
        }
        //意向区域
        add("意向区域" to this@getResult.area.fmtDesc())
        //入住时间
        this@getResult.time?.let { time ->
            add("入住时间" to time.joinToString(","))
        }
        //房屋条件
        this@getResult.feature?.let { feature ->
            add("房屋条件" to feature.joinToString(","))
        }
    }
