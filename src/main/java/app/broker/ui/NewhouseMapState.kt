/*
 * Holds the display fields for a new-house listing on the map, built from a NewHouseDetailBean by
 * fromDetail or taken from one shared sample instance by getDefault. Callers can use isPlaceholder
 * to tell the sample, or any entry with id 0, apart from loaded data.
 */
package app.broker.ui

import app.util.formatNumber
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean

data class NewhouseMapState(
        val gardenName: String,
        val gardenId: Long,
        val state: String,
        val avgPrice: String,
        val properties: List<String>,
        val images: List<String>
) {
    companion object {
        /**
         * The sample uses gardenId 0, so isPlaceholder is true for it and for any copy of it.
         */
        private val DEFAULT = NewhouseMapState(
                gardenName = "嘉华领域广场(一期)",
                gardenId = 0,
                state = "在售",
                avgPrice = "45000",
                properties = listOf("住宅", "高新园"),
                images = listOf("", "")
        )

        /**
         * Null name, status and property list become an empty string or empty list, and blank
         * picture URLs are dropped, so images can be shorter than pictures.
         */
        fun fromDetail(newhouse : NewHouseDetailBean): NewhouseMapState {
            return newhouse.run {
                NewhouseMapState(
                        gardenName = model.garden?.name ?: "",
                        gardenId = model.id,
                        state = saleStatusDesc ?: "",
                        avgPrice = model.avgPrice.formatNumber(),
                        properties = propertyTypeSubUseListDesc ?: emptyList(),
                        images = pictures?.map { it.url }?.filter { it.isNotBlank() } ?: listOf()
                )
            }
        }

        fun getDefault() : NewhouseMapState{
            return DEFAULT
        }
    }

    /**
     * The identity check matches DEFAULT itself, and the id check also matches copies or real
     * beans whose id is 0.
     */
    val isPlaceholder : Boolean
        get() = this === DEFAULT || gardenId == 0L
}
