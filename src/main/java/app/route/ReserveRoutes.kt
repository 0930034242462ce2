/*
 * Registers the Reserve screens as a RouterProxy. ReservePage and MyReservePage are each paired
 * with an Activity through build.
 */
package app.route

import com.prisavex.online.data.activity.MyReservePage
import com.prisavex.online.data.activity.ReservePage
import com.prisavex.online.reserve.activity.AddReverseActivity
import com.prisavex.online.reserve.activity.MyReverseActivity
import navigation.Route
import navigation.RouterProxy
import java.io.Serializable

/**
 * Neither of its two routes carries a URI string.
 */
class ReserveRoutes : RouterProxy {
    /**
     * Each read builds a new two-element list.
     */
    override val pages: List<Route<out Serializable>>
        get() = listOf(
            ReservePage().build(AddReverseActivity::class),
            MyReservePage().build(MyReverseActivity::class)
        )
}
