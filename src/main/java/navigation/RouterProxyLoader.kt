/*
 * Collects every RouterProxy registered for java.util.ServiceLoader inside a suspending load.
 */
package navigation

import app.util.AsyncLoader
import java.util.ServiceLoader

class RouterProxyLoader : AsyncLoader<List<RouterProxy>>() {

    override suspend fun onLoadAsync(): List<RouterProxy> {
        val childSetup = ServiceLoader.load(RouterProxy::class.java)
        // ServiceLoader iterates lazily; toList instantiates each provider now.
        return childSetup.toList()
    }
}
