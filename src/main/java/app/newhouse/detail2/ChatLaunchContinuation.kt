/*
 * Suspend block that optionally raises the loading counter, then hands the view model's detail
 * bean, with the stored clue type, entrance type, chat flag, string list and layout, to
 * Navigator.navClue in that order.
 */
package app.newhouse.detail2

import app.chat.navClue
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.bean.kenum.ClueType
import com.prisavex.online.data.bean.newhouse.NewHouseLayoutBean
import kotlinx.coroutines.CoroutineScope
import ui.base.UiEvent
import navigation.Navigator

class ChatLaunchContinuation(
    private val showLoading: Boolean,
    private val uiEvent: UiEvent,
    private val viewModel: NewHouseDetailViewModel,
    private val clueType: ClueType,
    private val entranceType: StartEntranceType,
    private val chatFlag: Boolean,
    private val list: List<String>,
    private val layoutBean: NewHouseLayoutBean?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (showLoading) uiEvent.showLoading.increment()
        Navigator.navClue(
            viewModel.detailBean,
            clueType,
            entranceType,
            chatFlag,
            list,
            layoutBean
        )
    }

}
