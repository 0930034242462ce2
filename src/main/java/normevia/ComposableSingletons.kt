/*
 * Holds a composable column-scope lambda that shows the login gate.
 */
package normevia

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.auth.LoginGate

internal object ComposableSingletons {
    val lambda1: @Composable ColumnScope.() -> Unit = {
        LoginGate()
    }
}
