/*
 * Holds a value and the page chosen for it. updateValue reruns the builder DSL against a
 * PageRegistry when the value changes. ListenStateChange turns the registry's conditions into
 * pageState while it is composed. Selection restarts each time valueState changes, because the
 * remembered derived states and the effect are keyed on it.
 */
package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow

open class StatusPageHandle<T>(private val initialValue: T, private val dslBlock: PageBuilder.(T) -> Unit) {
    private val pageBuilder = PageRegistry()
    private var changeListener: (PageBuilder.(T) -> Unit)? = null

    var valueState by mutableStateOf<T?>(null)

    var pageState: PageContent by mutableStateOf(PageContent.EmptyContent)

    init {
        // A null initial value, which StatusPage passes, skips the first update and leaves
        // valueState null.
        initialValue?.let { value ->
            updateValue(value)
        }
    }

    @Composable
    fun ListenStateChange() {
        val enabledState by remember(valueState) { derivedStateOf { pageBuilder.enabledCondition() } }
        val visibleState by remember(valueState) { derivedStateOf { pageBuilder.visibleCondition() } }
        val skipState by remember(valueState) { derivedStateOf { pageBuilder.skipCondition() } }
        val conditionalState by remember(valueState) { derivedStateOf { pageBuilder.findConditionalPage() } }
        LaunchedEffect(valueState) {
            // 按顺序选出当前应显示的页面
            snapshotFlow {
                // Priority order: a matching conditional page, then retry when enabledCondition
                // holds, then the default page, then the fallback page, else empty content.
                if (conditionalState != null) {
                    conditionalState!!
                } else if (enabledState) {
                    // Retry first switches back to the default page, then runs initAction if one
                    // is set.
                    PageContent.RetryContent {
                        pageState = pageBuilder.defaultPage
                        pageBuilder.initAction?.invoke()
                    }
                } else if (visibleState) {
                    pageBuilder.defaultPage
                } else if (skipState) {
                    pageBuilder.fallbackPage
                } else {
                    PageContent.EmptyContent
                }
            }.collect { pageState = it }
        }
    }

    open fun listenValueChange(dslBlock: PageBuilder.(T) -> Unit) {
        changeListener = dslBlock
    }

    open fun updateValue(value: T) {
        // Only a different value reruns the DSL, but the listener runs for repeated values too.
        // valueState is set last, so the keyed states rebuild after the pages are registered.
        if (valueState != value) {
            pageBuilder.dslBlock(value)
        }
        changeListener?.invoke(pageBuilder, value)
        valueState = value
    }
}

/** A handle with no value yet; [dslBlock] sets up its pages when the first value arrives. */
@Suppress("UNCHECKED_CAST")
fun <T> StatusPage(dslBlock: PageBuilder.(T) -> Unit): StatusPageHandle<T> = StatusPageHandle(null as T, dslBlock)
