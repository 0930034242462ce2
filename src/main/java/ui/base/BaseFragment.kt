/*
 * Base fragment that runs a one-time setup after its view is created: view, event observers, first
 * data load and optional refresh wiring. The UiEvent is handed to the default view model factory,
 * so loading counters and results posted there drive the loading dialog and onLoadFinish here.
 * isInitialize is true from the end of setup until onDestroyView.
 */
package ui.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.dialog2.LoadingDialog
import app.dialog2.fragmentDialogLazy
import app.refresh.RefreshHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseFragment(val layoutId: Int) : Fragment(layoutId), BaseView2 {

    open var isInitialize: Boolean = false

    override val uiEvent: UiEvent = UiEvent()
    override val pageData: PageData = PageData()

    /**
     * The factory is built with this fragment's uiEvent, so view models created without an
     * explicit factory can share it.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactory(uiEvent)

    open fun enableLazyLoad(): Boolean = true

    open fun initialize() {
        initView()
        initEvent()
        loadData(false)
        initRefreshModule()

        isInitialize = true
    }

    open fun initEvent() {
        uiEvent.showLoading.observe(viewLifecycleOwner) {
            loadingDialog?.show()
        }
        uiEvent.hideLoading.observe(viewLifecycleOwner) {
            loadingDialog?.dismiss()
        }
        uiEvent.loadFinish.observe(viewLifecycleOwner) {
            // The !! throws if a null value is posted to loadFinish.
            onLoadFinish(it!!)
        }
    }

    open val loadingDialog: LoadingDialog? by fragmentDialogLazy()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (enableLazyLoad()) {
            // launchWhenResumed suspends until the fragment is RESUMED, so setup waits for the
            // first resume; it uses the fragment's scope, not the view's.
            lifecycleScope.launchWhenResumed { initialize() }
        } else {
            initialize()
        }
    }

    override fun onDestroyView() {
        isInitialize = false

        super.onDestroyView()
    }

    private fun initRefreshModule() {
        val self = this

        // Only RefreshListener fragments whose view has a RefreshHost tagged "KFRefreshLayout" get
        // refresh wiring. Otherwise this returns without error.
        if (self !is RefreshListener) return

        val layout = requireView().findViewWithTag<View>("KFRefreshLayout") as? RefreshHost ?: return

        layout.setRefreshListener(self)

        // A second loadFinish observer beside the one in initEvent; every result also calls
        // refresh() on the layout.
        uiEvent.loadFinish.observe(viewLifecycleOwner) {
            layout.refresh()
        }
    }
}

/**
 * Runs block in the scope of the fragment's view, so it ends when the view goes away.
 */
fun BaseFragment.launch(block: suspend CoroutineScope.() -> Unit): Job =
    viewLifecycleOwner.lifecycleScope.launch(block = block)
