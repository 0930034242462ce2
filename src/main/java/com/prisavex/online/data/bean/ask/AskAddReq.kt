/*
 * Request body for adding a question, where only the title is required and every other field
 * defaults to null.
 */
package com.prisavex.online.data.bean.ask

data class AskAddReq(
        val brokerId: Long? = null,//经纪人id
        val desc: String? = null,//问题内容详细描述
        val firstCategoryId: Long? = null,//问题分类－1
        val gardenId: Long? = null,
        val secondCategoryId: Long? = null,//问题分类－2
        val title: String//问题标题
)
