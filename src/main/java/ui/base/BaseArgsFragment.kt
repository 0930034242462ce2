/*
 * Fragment base that reads args from the "ARGS_KEY" argument. When that argument is absent or not
 * castable, base initialisation is skipped.
 */
package ui.base

import androidx.annotation.LayoutRes
import java.io.Serializable

abstract class BaseArgsFragment<Args : Serializable>(
    @LayoutRes layoutId: Int,
) : BaseFragment(layoutId) {

    lateinit var args: Args

    override fun initialize() {
        args = (arguments?.getSerializable("ARGS_KEY") as? Args) ?: return
        super.initialize()
    }

}
