/*
 * On a throttled tap, loads the app config in the given coroutine scope and opens the
 * reference-price web page configured for the listing's city.
 */
package residence.detail.sale

import app.util.resolve
import com.prisavex.online.data.bean.main.AppConfigBean
import com.prisavex.online.data.bean.main.AppConfigLoader
import com.prisavex.online.data.bean.residence.ResidenceBean
import app.web.openWebPage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import navigation.Navigator

internal class ReferPriceLaunchAction(
    private val lastClick: Ref.LongRef,
    private val intervalMs: Int,
    private val scope: CoroutineScope,
    private val residence: ResidenceBean,
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastClick.element > intervalMs) {
            scope.launch {
                // Nothing opens if the config is null, no entry's name equals residence.city, or
                // the URL is null or blank. If several entries match, find takes the first.
                resolve<AppConfigLoader>().await()
                    ?.referPriceUrl
                    ?.find { it.name == residence.city }
                    ?.url
                    ?.takeIf { it.isNotBlank() }
                    ?.let { Navigator.openWebPage(it) }
            }
            // Runs right after launch, before the config arrives, so the window counts from the
            // tap.
            lastClick.element = now
        }
    }
}
