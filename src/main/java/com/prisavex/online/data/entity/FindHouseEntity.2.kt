package com.prisavex.online.data.entity

import app.util.orDefault
import com.prisavex.online.data.bean.filter.LocationTypeEnum
import com.prisavex.online.data.bean.findhouse.RecommendBuyReq
import com.prisavex.online.data.bean.findhouse.RecommendRentReq

/**
 * Items whose desc is not "不限" at level 2 show their own desc; all others show their parent's
 * desc. Example: level-2 "A" under "X" plus a "不限" item under "Y" gives "A,Y". A null collection
 * falls back through orDefault("不限").
 */
fun <T : Collection<FindHouseEntity.AreaItemData>> T?.fmtDesc(): String {
    return this?.map { (if (it.desc != "不限" && it.level == 2) it.desc else null) ?: it.parent?.desc }
        ?.joinToString(",").orDefault("不限")
}

/**
 * "不限" area picks go to area/metro and the rest to areaNObn/metroNObn. Region and metro are kept
 * apart by type. The first budget value is the minimum and the last is the maximum, so a single
 * value gives equal bounds. Only the first time and purpose are sent.
 */
fun FindHouseEntity.BuyBean.getReq(): RecommendBuyReq {
    return RecommendBuyReq(
        area = this.area?.filter { it.type == LocationTypeEnum.REGION_TYPE && it.desc == "不限" }
            ?.map { it.id },
        areaNObn = this.area?.filter { it.type == LocationTypeEnum.REGION_TYPE && it.desc != "不限" }
            ?.map { it.id },
        builtUpArea = this.builtUpArea?.map { it.code },
        budgetMin = this.budget?.firstOrNull(),
        budgetMax = this.budget?.lastOrNull(),
        buyTime = this.time?.firstOrNull()?.code,
        purpose = this.purpose?.firstOrNull()?.code,
        type = this.type?.map { it.code },
        houseType = this.houseType?.map { it.code },
        feature = this.feature?.map { it.code },
        city = this.city,
        metro = this.area?.filter { it.type == LocationTypeEnum.METRO_TYPE && it.desc == "不限" }
            ?.map { it.id },
        metroNObn = this.area?.filter { it.type == LocationTypeEnum.METRO_TYPE && it.desc != "不限" }
            ?.map { it.id },
    )
}

fun FindHouseEntity.RentBean.getReq(): RecommendRentReq {
    return RecommendRentReq(
        area = this.area?.filter { it.type == LocationTypeEnum.REGION_TYPE && it.desc == "不限" }
            ?.map { it.id },
        areaNObn = this.area?.filter { it.type == LocationTypeEnum.REGION_TYPE && it.desc != "不限" }
            ?.map { it.id },
        budgetMin = this.budget?.firstOrNull(),
        budgetMax = this.budget?.lastOrNull(),
        rentTime = this.time?.firstOrNull()?.code,
        rentType = this.rentType?.firstOrNull()?.code,
        feature = this.feature?.map { it.code },
        city = this.city,
        metro = this.area?.filter { it.type == LocationTypeEnum.METRO_TYPE && it.desc == "不限" }
            ?.map { it.id },
        metroNObn = this.area?.filter { it.type == LocationTypeEnum.METRO_TYPE && it.desc != "不限" }
            ?.map { it.id },
    )
}

/**
 * Pair order is display order. Null fields are skipped, but the area row is always added. The
 * postfix follows the whole join, so budget [100, 200] reads "100~200万".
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
 * Same rules as the buy summary. Budget [2000, 3000] reads "2000~3000元".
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
