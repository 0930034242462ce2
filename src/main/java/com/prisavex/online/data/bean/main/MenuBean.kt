/*
 * Describes one menu entry and a shared placeholder instance.
 */
package com.prisavex.online.data.bean.main

data class MenuBean(
    val name: String = "",
    val desc: String = "",
    val url: String = "",
    val show: Boolean = true
) {
    /**
     * Identity check: an equal, separately built default entry returns false.
     */
    fun isPlaceholder(): Boolean {
        return this === Placeholder
    }

    companion object {

        private val Placeholder = MenuBean()

        fun getPlaceholder(): MenuBean {
            return Placeholder
        }
    }
}
