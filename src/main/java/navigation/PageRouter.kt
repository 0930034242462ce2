package navigation

import android.content.Intent
import java.io.Serializable

/**
 * Basic router for opening a page with a destination argument.
 */
interface PageRouter {

    /**
     * Returns a Boolean outcome; args may be null.
     */
    fun openPage(page: Page<out Serializable>, args: Serializable?) :Boolean
    fun startIntent(intent: Intent)
}
