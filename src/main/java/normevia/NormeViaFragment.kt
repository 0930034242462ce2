/*
 * Shows one record list in Compose, using a fragment-scoped RecordViewModel for the list and an
 * activity-scoped one for signals shared across pages. initView passes args to the fragment model,
 * starts a first refresh and sets the screen content, while onCreateView returns the same lazily
 * built ComposeView. initEvent refreshes again on login changes, on a matching house-type
 * selection, and, for History pages, on matching bizTypeEvent values. History pages keep each load
 * outcome in hasResult and publish it to the activity's loginState after loads and on every
 * resume.
 */
package normevia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.compose.setComposeContent
import app.compose.setViewTreeOwners
import app.state.SessionStore
import app.network.ApiResponse
import record.RecordViewModel
import ui.base.BaseArgsFragment

class NormeViaFragment : BaseArgsFragment<RecordItem>(0) {
    private val viewModel by viewModels<RecordViewModel>()
    private val activityViewModel by activityViewModels<RecordViewModel>()
    /**
     * Stays null until the first History load finishes, so onResume publishes nothing before a
     * real result exists.
     */
    private var hasResult: Boolean? = null
    private val composeView by lazy {
        ComposeView(requireContext()).apply {
            setViewTreeOwners(this@NormeViaFragment)
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }
    }

    override fun initEvent() {
        super.initEvent()
        SessionStore.loginState.observe(viewLifecycleOwner) { viewModel.refresh() }
        //房源类型与本页一致或为关注列表时刷新
        SessionStore.houseTypeSelection.observe(viewLifecycleOwner) { hte ->
            if (hte == args.houseType || args.recordType == RecordType.Follow) {
                viewModel.refresh(false)
            }
        }
        if (args.recordType == RecordType.History) {
            // The observer is registered only on History pages, so Follow pages ignore
            // bizTypeEvent entirely.
            activityViewModel.bizTypeEvent.observe(viewLifecycleOwner) { hte ->
                if (hte == args.houseType && args.recordType == RecordType.History) {
                    viewModel.refresh()
                }
            }
        }
    }

    override fun initView() {
        viewModel.args = args
        viewModel.refresh()
        composeView.setComposeContent { RecordScreen(viewModel) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return composeView
    }

    override fun loadData(isRefresh: Boolean) {
    }

    override fun onLoadFinish(response: ApiResponse<*>) {
        super.onLoadFinish(response)
        if (args.recordType == RecordType.History) {
            // True only when the load succeeded and the list holds at least one item, so a
            // successful but empty load gives false.
            hasResult = response.isSuccess && viewModel.pageListState.items.isNotEmpty()
            activityViewModel.loginState.setIfChanged(hasResult!!)
        }
    }

    override fun onResume() {
        super.onResume()
        if (hasResult != null) {
            if (args.recordType == RecordType.History) {
                // Publishes the stored outcome again on each resume, so the shared loginState
                // shows this page's result after another page may have set it.
                activityViewModel.loginState.setIfChanged(hasResult!!)
            }
        }
    }
}
