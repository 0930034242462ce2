package app.compose

import androidx.compose.runtime.Composable

interface PageBuilder {
    /**
     * Each page pairs a condition with the content shown while that condition holds.
     */
    fun addPage(
        condition: () -> Boolean,
        pageContent: @Composable z.j_2.() -> Unit
    )

    fun setLoadingCondition(condition: () -> Boolean)

    fun setEmptyCondition(condition: () -> Boolean)

    fun setRetryAction(action: () -> Unit)

    fun setDefaultContent(pageBlock: @Composable z.j_2.() -> Unit)
}
