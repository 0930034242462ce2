/*
 * Holds the commute mode and the chosen option index, both read from CommutePreference when the
 * object is built. It contributes no filter strings, and loading or resetting leaves it unchanged.
 */
package filter

import com.prisavex.online.data.bean.residence.CommuteType
import com.prisavex.online.data.preferences.CommutePreference

class CommuteSetting(
    var type: CommuteType = CommutePreference.getType(),
    var index: Int = CommutePreference.getIndex()
) : Filter {
    override fun addFilters(list: List<String>) = Unit

    /**
     * The copy shares the same type object.
     */
    override fun copyFilter() = CommuteSetting(type, index)

    override fun getFilter() = emptyList<String>()

    override fun reset() = Unit

}
