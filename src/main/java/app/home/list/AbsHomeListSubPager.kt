/*
 * Base for home-list tabs that show a paged list inside a status page. Subclasses supply the
 * PageListState and the row content. render wraps those rows in StatusPage and PageLazyColumn, and
 * refreshes the state whenever the LocalStateHolder page value changes. The retry action launches
 * a refresh on the constructor's coroutine scope.
 */
package app.home.list

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.compose.LocalStateHolder
import app.compose.LaunchChangedEffect
import app.compose.PageLazyColumn
import app.compose.PageListHolder
import app.compose.PageListState
import app.compose.Renderer
import app.compose.StatusPage

abstract class AbsHomeListSubPager<T : Any>(
    scope: CoroutineScope
) : Renderer {

    abstract val pageListState: PageListState<T>

    /**
     * This is lazy because pageListState is abstract and set in the subclass after this
     * constructor runs, so an eager read here would see it uninitialized.
     */
    val statusPageHandle by lazy {
        PageListHolder(pageListState) { holder ->
            setRetryAction {
                scope.launch {
                    holder.refresh()
                }
            }
        }
    }

    abstract fun LazyListScope.populatePageContent()

    @Composable
    override fun render() {
        StatusPage(statusPageHandle, Modifier.fillMaxSize()) {
            PageLazyColumn(
                pageListState = pageListState,
                modifier = Modifier.fillMaxSize(),
                content = { populatePageContent() }
            )
        }

        // Reloads the list whenever the shared refresh key changes
        LaunchChangedEffect(LocalStateHolder.current.getPage()) {
            pageListState.refresh()
        }
    }
}
