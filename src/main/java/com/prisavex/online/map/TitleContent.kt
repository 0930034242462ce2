/*
 * Compose content for a title row that shows a name with a price in a given colour.
 */
package com.prisavex.online.map

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.broker.ui.showNameAndPrice
import kotlin.jvm.internal.Ref

class TitleContent(
    private val nameRef: Ref.ObjectRef<String?>,
    private val price: String,
    private val priceColor: Long
) {

    @Composable
    fun ColumnScope.renderTitle() {
        // The name is read from the shared Ref each time this composes, so a later assignment
        // shows up. A null name renders as empty.
        showNameAndPrice(nameRef.element ?: "", price, priceColor)
    }

}
