package com.prisavex.online.map

import app.broker.ui.NewhouseMapState
import app.broker.ui.ResidenceMapState

suspend fun mapStateSuspend(activity: MapActivity) {
    val listState = MapActivity.getListViewModelOf(activity)
    // While the panel is showing, only the sheet's P() runs; map states, overlay and marker stay
    // as they are.
    if (listState.panelState().isShowing()) {
        listState.panelState().sheetState().P()
        return
    }
    // Panel not showing: reset both map states, the overlay and the selected marker first
    listState.panelState().setNewhouseState(NewhouseMapState.factory.create())
    listState.panelState().setResidenceState(ResidenceMapState.factory.create())

    MapActivity.getCircleOverlayOf(activity)?.remove()
    MapActivity.clearSelectedMarkerOf(activity)
    // M() runs only after both states are reset and the overlay and marker are cleared.
    listState.panelState().sheetState().M()
}
