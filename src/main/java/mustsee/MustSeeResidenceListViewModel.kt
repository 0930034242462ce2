/*
 * Holds state for a must-see residence list split by house type: the selected tab index into
 * args.bizTypes, scroll and refresh state, and a cache of list pagers keyed by type.
 */
package mustsee

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import ui.base.BaseViewModel
import ui.base.UiEvent
import com.prisavex.online.data.activity.MustSeeResidenceListArgs
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import refresh.RefreshState
import repository.ResidenceRepo
import app.compose.NestScrollState

class MustSeeResidenceListViewModel(
    uiEvent: UiEvent,
    val args: MustSeeResidenceListArgs,
    val residenceRepo: ResidenceRepo
) : BaseViewModel(uiEvent) {

    val pageState = NestScrollState()
    private val refreshState = RefreshState()
    /**
     * Recomputed from the current index on every read; with the default index 0 this throws if
     * args.bizTypes is empty.
     */
    val selectedBizType: HouseTypeEnum get() = args.bizTypes[selectedIndex.value]
    var selectedIndex: MutableState<Int> = mutableStateOf(0)
        private set
    internal val cacheByType: HashMap<HouseTypeEnum, AbsMustSeeListPager> = hashMapOf()
}
