/*
 * Turns an AskTypeBean into display state whose sub-type names and ids are parallel lists, and
 * keeps one shared default for placeholders.
 */
package app.ask

import com.prisavex.online.data.bean.ask.AskTypeBean

data class AskTypeUIState(
    val id: Long,
    val name: String,
    val des: String,
    val subTypes: List<String>,
    val subTypeIds: List<Long>,
) {

    companion object {

        private const val SUB_TYPE_COUNT = 8

        /**
         * The default holds eight sub-types, with names built from a fixed prefix plus index 0 to
         * 7 and ids 0 to 7, so index i pairs a name with its id.
         */
        private val DEFAULT: AskTypeUIState = AskTypeUIState(
            id = 0L,
            name = "楼市",
            des = "我认为，大多数设计师只是试图从他们已经做过的事情中努力，在讲故事方面并没有什么特别之处，而我的回归，将伴随着一个伟大的演讲",
            subTypes = buildList {
                for (i in 0 until SUB_TYPE_COUNT) {
                    add("设计师${i}")
                }
            },
            subTypeIds = buildList {
                for (i in 0 until SUB_TYPE_COUNT) {
                    add(i.toLong())
                }
            }
        )

        fun fromAskTypeBean(askBean: AskTypeBean): AskTypeUIState {
            // Both lists are mapped from the same childCategoryModels, so they keep the same
            // length and order; a null list gives two empty lists.
            return AskTypeUIState(
                id = askBean.id,
                name = askBean.name.orEmpty(),
                des = askBean.desc.orEmpty(),
                subTypes = askBean.childCategoryModels?.map { it.name.orEmpty() } ?: arrayListOf(),
                subTypeIds = askBean.childCategoryModels?.map { it.id } ?: arrayListOf()
            )
        }

        fun placeholder(): AskTypeUIState {
            return DEFAULT
        }

    }

}
