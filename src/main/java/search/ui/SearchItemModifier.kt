/*
 * Builds the clickable modifier for one search tab, wiring each tap to a RecordSearchAction that
 * shares a remembered timestamp. The values given to the constructor pass straight to clickable or
 * to the action. createModifier uses remember, so it must be called from composition, for example
 * inside Modifier.composed.
 */
package search.ui

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.prisavex.online.data.activity.SearchEnum
import kotlin.jvm.internal.Ref

class SearchItemModifier(
    private val indication: Indication? = null,
    private val enabled: Boolean = true,
    private val onClickLabel: String? = null,
    private val role: Role? = null,
    private val delayMillis: Int,
    private val index: Int,
    private val searchEnum: SearchEnum,
    private val selectedIndex: MutableState<Int>
) {

    /**
     * Wraps the given modifier with clickable, using this instance's indication, enabled flag,
     * label and role, and the remembered interaction source.
     */
    @Composable
    fun createModifier(it: Modifier): Modifier {
        // One holder kept across recompositions, starting at 0
        val lastClick = remember { Ref.LongRef() }
        // With a seed of 0 the first tap always passes the delayMillis check.
        // Remembered so press and ripple state survive recomposition.
        val source = remember { MutableInteractionSource() }
        // A new action object is built on each composition, but each one gets the same remembered
        // lastClick, so the throttle keeps working across recompositions.
        return it.clickable(
            interactionSource = source,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = RecordSearchAction(
                lastClick = lastClick,
                delayMillis = delayMillis,
                index = index,
                searchEnum = searchEnum,
                selectedIndex = selectedIndex
            )
        )
    }
}
