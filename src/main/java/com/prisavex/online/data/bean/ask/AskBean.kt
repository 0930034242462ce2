/*
 * Holds one question with its answer counts, status and rejection details; counts default to zero
 * and the other fields to null, and being Serializable lets it be written with Java serialization.
 */
package com.prisavex.online.data.bean.ask

import java.io.Serializable

data class AskBean(
        val answerCount: Int = 0,//回答次数
        val answerUserCount: Int = 0,//回答人数
        val createTimeDesc: String? = null,//格式化的创建时间
        val desc: String? = null,//问题内容
        val headerPics: List<String>? = null,
        val id: Long = 0,//问题id
        val isQuintessence: String? = null,//是否精华
        val isTop: String? = null,//是否置顶
        val labelNames: List<String>? = null,//问题标签
        val lastAnswerContent: String? = null,//最后回复内容
        val noPassReasonDesc: String? = null,//驳回原因
        val noPassReasonType: String? = null,//驳回分类
        val statusDesc: String? = null,//状态描述
        val status: String? = null,
        val title: String? = null//问题标题
) : Serializable {
    companion object {
        /**
         * One shared instance with every field at its default, including id 0.
         */
        val placeholder = AskBean()
    }
}
