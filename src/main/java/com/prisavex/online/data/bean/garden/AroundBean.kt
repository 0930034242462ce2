/*
 * Describes one nearby place with coordinates, name, description and a required integer distance,
 * and formats that distance with a walking-time estimate.
 */
package com.prisavex.online.data.bean.garden

import app.util.formatNumber
import java.io.Serializable

data class AroundBean(
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val desc: String? = null,
    val name: String? = null,
    val dist: Int
):Serializable{

    // Walking time assumes 1.5 m/s
    fun getFmtDst(): String {
        // Distances under 1000 print as metres, larger ones are divided by 1000 with a km suffix;
        // minutes round up, e.g. 100 gives 100/1.5/60≈1.11, so 2 minutes.
        return "直线" + (if (dist >= 1000) (dist.toDouble() / 1000).formatNumber(suffix = "km") else "${dist}m") +
                "，步行约" + Math.ceil((dist / 1.5 / 60)).toInt() + "分钟"
    }
}
