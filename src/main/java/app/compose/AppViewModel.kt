package app.compose

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * The view model of type [VM] from the screen's owner (the hosting activity or fragment), made by
 * the owner's default factory, so it shares the page's UiEvent.
 */
@Composable
inline fun <reified VM : ViewModel> appViewModel(): VM = viewModel()
