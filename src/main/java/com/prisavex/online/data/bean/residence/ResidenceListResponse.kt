/*
 * Describes one page of residence search results. Only the paged records are required, and the
 * garden, recommendations, keywords, other cities and other business type may all be null.
 */
package com.prisavex.online.data.bean.residence

import com.prisavex.online.base.PageListBean
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.main.OpenCityBean

data class ResidenceListResponse(var garden: GardenBean?,
                                 var recommends: List<ResidenceBean>? = null,
                                 var records: PageListBean<ResidenceBean>,
                                 val keywords: List<String>? = null,
                                 val otherCitys: List<OpenCityBean.City.Item>? = null,
                                 val otherBizType: RecommendBizType? = null,
                                 /**
                                  * 该小区未上架的房子数量
                                  */
                                 val communityRoomCount: Int = 0,
                                 /**
                                  * 小区房子未上架的起始位置
                                  */
                                 val communityStartIndex: Int = 1)
