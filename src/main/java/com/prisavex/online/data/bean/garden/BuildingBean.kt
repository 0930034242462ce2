/*
 * Identifies a building by id and name, with a shared all-default Placeholder instance.
 */
package com.prisavex.online.data.bean.garden

data class BuildingBean(
    val id: String = "",
    val name: String = "",
    val isSingle: String = "",
    val singleUnitId: String = ""
) {
    companion object {
        val Placeholder = BuildingBean()
    }

    /**
     * Only the exact string "YES" counts; "yes" or empty gives false.
     */
    fun isSingleBuilding(): Boolean = isSingle == "YES"

}
