/*
 * Confirm handler for the already-reserved alert that opens the reservation list for this house
 * type and then dismisses the dialog.
 */
package app.newhouse.detail2

import android.app.Dialog
import com.prisavex.online.data.activity.MyReserveArg
import com.prisavex.online.data.activity.MyReservePage
import kotlin.jvm.internal.Lambda
import navigation.Navigator

class ReserveDialogAction(
    private val viewModel: NewHouseDetailViewModel,
) : Lambda<Unit>(1), (Dialog) -> Unit {
    override fun invoke(p1: Dialog) {
        Navigator.navigate(MyReservePage::class, MyReserveArg(viewModel.houseType))
        p1.dismiss()
    }

}
