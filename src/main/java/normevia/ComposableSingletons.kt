package normevia

import androidx.compose.runtime.Composable
import app.auth.LoginGate

internal object ComposableSingletons {
    /**
     * Kept in a singleton object so every caller reuses one lambda instance.
     */
    val lambda1: @Composable z.j_2.() -> Unit = {
        LoginGate()
    }
}
