/*
 * View model factory used by BaseActivity. Subclasses of BaseViewModel are built through a public
 * constructor that takes one UiEvent, so they share the page's event channel. Other classes use
 * default creation. A missing or throwing constructor becomes a RuntimeException that names the
 * class.
 */
package ui.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(
    val uiEvent: UiEvent,
) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel = if (BaseViewModel::class.java.isAssignableFrom(modelClass)) {
            try {
                modelClass.getConstructor(UiEvent::class.java).newInstance(uiEvent) as ViewModel
            } catch (e: Exception) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
        } else {
            super.create(modelClass)
        }
        return viewModel as T
    }

}
