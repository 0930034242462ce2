/*
 * Base activity that runs a fixed startup sequence from onCreate and connects page events to the
 * loading dialog and the refresh layout. View models made through the default factory receive this
 * activity's uiEvent, so the events they publish reach the observers registered in bindEvents. The
 * launch extension brackets a coroutine with showLoading and hideLoading events.
 */
package ui.base

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.dialog2.LoadingDialog
import app.network.ApiResponse
import app.dialog2.activityDialogLazy
import app.refresh.RefreshHost
import app.util.setStatusBarStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseActivity : AppCompatActivity(), BaseView2 {

    /**
     * Set to true only as the last step of init, and reset to false in onDestroy.
     */
    protected open var ready: Boolean = false
    override val uiEvent = UiEvent()
    override val pageData = PageData()
    private val loadingDialogHolder = activityDialogLazy()
    /**
     * Force-unwraps the holder, so reading it throws when the holder yields null.
     */
    open val loadingDialog: LoadingDialog get() = loadingDialogHolder.value!!
    open val className get() = javaClass.simpleName

    /**
     * A new factory is built on each read, but every one shares this activity's uiEvent.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactory(uiEvent)

    /**
     * Subclasses override this to fetch their data; the interface default does nothing.
     */
    override fun loadData(isRefresh: Boolean) {
        super<BaseView2>.loadData(isRefresh)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onDestroy() {
        viewModelStore.clear()
        ready = false
        super.onDestroy()
    }

    /** Hands a page's load result to [handleAnyResponse]. */
    fun handleResponse(response: ApiResponse<*>) = handleAnyResponse(response)

    /** Publishes a load result as the load-finish event; pages add their own status display. */
    @Suppress("UNCHECKED_CAST")
    open fun handleAnyResponse(response: ApiResponse<*>) {
        uiEvent.loadFinish.update(response as ApiResponse<Any?>)
    }

    protected open fun bindEvents() {
        uiEvent.showLoading.observe(this) { loadingDialog.show() }
        uiEvent.hideLoading.observe(this) { loadingDialog.dismiss() }
        // Throws if a null value is published on loadFinish.
        uiEvent.loadFinish.observe(this) { onLoadFinish(it!!) }
    }

    protected fun bindRefresh() {
        if (this is RefreshListener) {
            // Looks for the tagged view anywhere in the decor view. If it is missing or is not a
            // RefreshHost, refresh stays unwired without an error.
            val refreshHost = window.decorView.findViewWithTag<View>("KFRefreshLayout") as? RefreshHost
            if (refreshHost != null) {
                refreshHost.setRefreshListener(this)
                // Runs after every load-finish event, whether or not the load succeeded.
                uiEvent.loadFinish.observe(this) { refreshHost.refresh() }
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    open fun lockPortrait() {
        // Writes the orientation only when it differs from portrait.
        if (requestedOrientation != SCREEN_ORIENTATION_PORTRAIT) {
            requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        }
    }

    open fun applyStatusBar() {
        setStatusBarStyle(false, true)
    }

    /**
     * bindEvents must run before loadData(false), so that the loading and load-finish events from
     * the first load already have observers.
     */
    open fun init() {
        lockPortrait()
        applyStatusBar()
        initView()
        bindEvents()
        loadData(false)
        bindRefresh()
        ready = true
    }

}

/**
 * Runs block in the activity's lifecycle scope; with showLoading the loading dialog is shown for
 * as long as it runs.
 */
fun BaseActivity.launch(showLoading: Boolean = true, block: suspend CoroutineScope.() -> Unit): Job =
    lifecycleScope.launch {
        // The increment in finally keeps showLoading and hideLoading paired even when block throws
        // or the job is cancelled.
        if (showLoading) uiEvent.showLoading.increment()
        try {
            block()
        } finally {
            if (showLoading) uiEvent.hideLoading.increment()
        }
    }
