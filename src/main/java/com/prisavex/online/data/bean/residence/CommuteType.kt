/*
 * Commute filter modes, each with preset option values, a unit label and the index of the option
 * preselected.
 */
package com.prisavex.online.data.bean.residence

enum class CommuteType(val options: Array<String>, val unit: String, val defaultIndex: Int){
    /**
     * defaultIndex 1 preselects "5" KM here; Bus's 2 preselects "40" minutes.
     */
    Near(arrayOf("1", "5", "10", "15", "20"), "KM", 1),
    Bus(arrayOf("15", "30", "40", "50", "60"), "分", 2)

}
