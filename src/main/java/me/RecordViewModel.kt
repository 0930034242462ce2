package me

import app.livedata.DedupLiveData
import app.livedata.SkipFirstLiveData
import com.prisavex.online.data.bean.user.RecordBean
import ui.base.BaseViewModel
import ui.base.UiEvent

class RecordViewModel(uiEvent: UiEvent) : BaseViewModel(uiEvent) {
    val editMode: DedupLiveData<Boolean> = DedupLiveData()
    /**
     * Chosen records; the adapter enables no new picks once this holds five.
     */
    val selectedRecords: ArrayList<RecordBean> = ArrayList()
    val selectEvent: SkipFirstLiveData<RecordBean> = SkipFirstLiveData()
}
