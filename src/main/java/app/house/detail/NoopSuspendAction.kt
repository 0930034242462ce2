/*
 * A pointer-input handler that does nothing when invoked with any scope.
 */
package app.house.detail

import androidx.compose.ui.input.pointer.PointerInputScope

private class NoopSuspendAction {
  suspend operator fun invoke(scope: PointerInputScope) {
  }
}
