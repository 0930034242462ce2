/*
 * Holds three lazy-list item bodies, each adding a 19 dp vertical gap, defined once as object
 * values so lists can reuse them as item content.
 */
package app.filter

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object SpacerContent {

    val spacerOne: @Composable LazyItemScope.() -> Unit = { Spacer(modifier = Modifier.height(19.dp)) }
    val spacerTwo: @Composable LazyItemScope.() -> Unit = { Spacer(modifier = Modifier.height(19.dp))}
    val spacerThree: @Composable LazyItemScope.() -> Unit = { Spacer(modifier = Modifier.height(19.dp))}
}
