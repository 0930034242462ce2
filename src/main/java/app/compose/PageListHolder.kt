/*
 * Builds a status-page handle for a paged list by registering loading and empty conditions, then
 * running the caller's block, which can add to them.
 */
package app.compose

class PageListHolder(
    initialValue: PageListState<*>,
    dslBlock: PageBuilder.(PageListState<*>) -> Unit
) : StatusPageHandle<PageListState<*>>(
    initialValue,
    { pageListState -> val pageBuilder = this
        pageBuilder.setLoadingCondition {
            // True only if a result exists, it did not succeed, and nextPage still equals
            // startPage.
            pageListState.result != null && !pageListState.result!!.isSuccess && pageListState.nextPage == pageListState.startPage
        }
        pageBuilder.setEmptyCondition {
            pageListState.items.isEmpty()
        }
        dslBlock(pageBuilder, pageListState)
    }
)
