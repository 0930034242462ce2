/*
 * Makes a BaseFragment whose whole view is one ComposeView; initialize() puts the subclass's
 * Content() into it, then runs the base setup.
 */
package ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.compose.setComposeContent
import app.compose.setViewTreeOwners

// Fragment and Jetpack Compose integration
abstract class BaseComposeFragment : BaseFragment(0) {

    /**
     * Created lazily on first access in onCreateView, so requireContext() needs the fragment
     * attached there; later calls reuse the same view.
     */
    private val composeView by lazy {
        ComposeView(requireContext()).apply {
            setViewTreeOwners(this@BaseComposeFragment)
            // Dispose the Composition when the view tree's lifecycle is destroyed
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
        }
    }

    override fun initialize() {
        composeView.setComposeContent { Content() }

        super.initialize()
    }

    override fun initView() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Replaces layout inflation, which is why layout id 0 and an empty initView() suffice.
        return composeView
    }

    @Composable
    abstract fun Content()

}
