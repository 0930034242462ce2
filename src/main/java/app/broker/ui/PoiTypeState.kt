/*
 * Turns surrounding-facility beans into map UI state. fromAroundType maps one type bean and passes
 * each of its items through PoiState.fromAround in list order. PoiState keeps the name, distance
 * text and coordinates for one point.
 */
package app.broker.ui

import com.prisavex.online.data.bean.garden.AroundBean
import com.prisavex.online.data.bean.garden.AroundTypeBean

data class PoiTypeState(
        val typeName: String,
        val pois: List<PoiState>
) {
    companion object {
        /**
         * A null typeName becomes an empty string.
         */
        fun fromAroundType(bean: AroundTypeBean): PoiTypeState {
            return bean.run {
                PoiTypeState(
                        typeName = typeName ?: "",
                        pois = ArrayList<PoiState>().apply {
                            data?.forEach {
                                add(PoiState.fromAround(it))
                            }
                        }
                )
            }
        }
    }

    data class PoiState(
            val poiName: String,
            val distDesc: String,
            val lat: Double = 0.0,
            val lng: Double = 0.0
    ) {

        companion object {
            fun fromAround(bean: AroundBean): PoiState {
                return bean.run {
                    PoiState(
                            poiName = name ?: "",
                            distDesc = this.getFmtDst(),
                            lat = lat,
                            lng = lng
                    )
                }
            }
        }

        /**
         * This is true only when both values are exactly 0.0, the constructor default. A point
         * with lat 0.0 and lng 12.5 still counts as located.
         */
        val hasNoLocation: Boolean
            get() {
                return lat == 0.0 && lng == 0.0
            }
    }
}
