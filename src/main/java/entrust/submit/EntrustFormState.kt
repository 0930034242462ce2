package entrust.submit

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.prisavex.online.data.bean.garden.BuildingBean
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.garden.RoomBean
import com.prisavex.online.data.bean.garden.UnitBean
import com.prisavex.online.data.bean.main.OpenCityBean

/**
 * One entrust form (the sale tab and the rent tab each keep one): the city, the picked garden,
 * building, unit and room with the lists they were picked from, the layout counts, area, price,
 * contact name and phone, the SMS code and when it expires. Every field is Compose state.
 */
class EntrustFormState {
    var city by mutableStateOf(OpenCityBean.City.Item())
    var garden by mutableStateOf<GardenBean?>(null)

    val buildings = mutableStateListOf<BuildingBean>()
    val units = mutableStateListOf<UnitBean>()
    val rooms = mutableStateListOf<RoomBean>()

    var buildingIndex by mutableStateOf(-1)
    var unitIndex by mutableStateOf(-1)

    private var roomIndexState by mutableStateOf(-1)

    /** The picked room; picking an index picks that room of [rooms], -1 clears it. */
    var roomIndex: Int
        get() = roomIndexState
        set(value) {
            roomIndexState = value
            room = rooms.getOrNull(value)
        }

    var room by mutableStateOf<RoomBean?>(null)

    val building: BuildingBean?
        get() = buildings.getOrNull(buildingIndex)

    val unit: UnitBean?
        get() = units.getOrNull(unitIndex)

    var bedRoom by mutableStateOf(0)
    var livingRoom by mutableStateOf(0)
    var kitchen by mutableStateOf(0)
    var bathRoom by mutableStateOf(0)

    var area by mutableStateOf("")
    var price by mutableStateOf("")
    var userName by mutableStateOf("")
    var phone by mutableStateOf("")
    var code by mutableStateOf("")

    /** When the SMS code sent for this form stops being valid (ms since the epoch); 0 before any. */
    var smsExpireTime by mutableStateOf(0L)

    /** The warning under the contact name when it holds sensitive words; empty otherwise. */
    var sensitiveWarning by mutableStateOf("")
}
