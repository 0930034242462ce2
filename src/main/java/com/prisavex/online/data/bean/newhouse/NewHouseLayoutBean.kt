/*
 * Serializable description of one layout: room counts, area, price range, pictures, sale status
 * and VR links.
 */
package com.prisavex.online.data.bean.newhouse

import com.prisavex.online.data.bean.PicturesBean
import java.io.Serializable

/**
 * Counts, prices, pictureModels and tags have no defaults and must be passed; vrIndexUrl defaults
 * to empty and isMain to false.
 */
data class NewHouseLayoutBean(
    val bathRoom: Int, //浴室个数
    val bedRoom: Int, //卧室个数
    val buildArea: Double, //建筑面积
    val desc: String? = null, //户型的描述信息
    val direction: String? = null,
    val directionDesc: String? = null, //朝向描述
    val id: String? = null, //主键Id
    val livingRoom: Int, //客厅个数
    val maxPrice: Double, //最高价格
    val minPrice: Double, //最低价格
    val pictureModels: List<PicturesBean>,
    val propertyTypeSubUse: String? = null,
    val propertyTypeSubUseDesc: String? = null,
    val saleStatus: String? = null,
    val saleStatusDesc: String? = null,
    val vrIndexUrl: String = "",
    val vrUrl: String? = null,
    val tags: String,
    val isMain: Boolean = false,
) : Serializable
