/*
 * Turns a click into navigation to the new-house detail page, but drops clicks that come within a
 * threshold of milliseconds of the last accepted one. The last accepted time is held in a shared
 * LongRef, so it outlives any single instance.
 */
package app.broker.ui

import app.newhouse.detail.MapViewModel
import com.prisavex.online.data.activity.NewHouseDetailArgs
import com.prisavex.online.data.activity.NewHouseDetailPage
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import kotlin.jvm.internal.Ref
import navigation.Navigator

internal class DebouncedNavigation(
    private val lastClick: Ref.LongRef,
    private val threshold: Int,
    private val viewModel: MapViewModel,
) : () -> Unit {

    override operator fun invoke(): Unit = navigate()

    private fun navigate() {
        val currentTimeMillis = System.currentTimeMillis()
        // The check is strictly greater: with threshold 500 and the last accepted click at 1000, a
        // click at 1500 is dropped and one at 1600 passes. A fresh ref holds 0, so a first click
        // passes.
        if (currentTimeMillis - lastClick.element > threshold) {

            if (viewModel.statHelper.houseType == HouseTypeEnum.NEWHOUSE) {
                Navigator.navigate(
                    NewHouseDetailPage::class,
                    NewHouseDetailArgs(
                        viewModel.statHelper.sortOption.gardenId
                    )
                )
            }

            // This is set whenever the threshold passes, even when the house type skipped
            // navigation.
            lastClick.element = currentTimeMillis
        }
    }
}
