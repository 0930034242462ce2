/*
 * Holds the map display fields for an existing residential garden, built from a GardenBean by
 * fromGarden or taken from a shared sample instance by getDefault. Room counts are stored as
 * strings, ready to show.
 */
package app.broker.ui

import app.util.formatNumber
import com.prisavex.online.data.bean.garden.GardenBean

data class ResidenceMapState(
        val gardenName: String,
        val gardenId: Long,
        val avgPrice: String,
        val isReferPrice: Boolean,
        val rentRoomCount: String,
        val saleRoomCount:String,
        val address: String
) {
    companion object {
        /**
         * The sample has gardenId 0L and zero counts. This class has no isPlaceholder check, so
         * telling it apart from real data relies on the id.
         */
        private val DEFAULT = ResidenceMapState(
                gardenName = "嘉华领域广场(一期)",
                gardenId = 0L,
                avgPrice = "66000",
                isReferPrice = true,
                rentRoomCount = "0",
                saleRoomCount = "0",
                address = "大冲商务中心"
        )

        /**
         * A null name or address becomes an empty string, and avgPrice goes through formatNumber.
         * Each count is converted with toString, so a count of 3 is stored as "3".
         */
        fun fromGarden(bean: GardenBean): ResidenceMapState {
            return bean.run {
                ResidenceMapState(
                        gardenName = name ?: "",
                        gardenId = id,
                        avgPrice = avgPrice.formatNumber(),
                        isReferPrice = isReferPrice(),
                        rentRoomCount = rentRoomCount.toString(),
                        saleRoomCount = saleRoomCount.toString(),
                        address = address ?: ""
                )
            }
        }

        fun getDefault(): ResidenceMapState {
            return DEFAULT
        }
    }
}
