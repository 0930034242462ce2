/*
 * Gives a FrameLayout its own lifecycle that mirrors the host activity's, so the view can observe
 * LiveData and own ViewModels the way a screen does. Construction builds the registry and attaches
 * it to the activity lifecycle once the view is in a window. On ON_CREATE the view runs initView,
 * the UI event observers, the refresh-layout hookup and the first loadData, then marks itself
 * initialized, in that order. ON_DESTROY detaches it from the activity and clears the lazily
 * created ViewModelStore. In the layout editor only initView runs.
 */
package com.prisavex.online.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.dialog2.LoadingDialog
import app.dialog2.viewDialogLazy
import app.network.ApiResponse
import app.refresh.RefreshHost
import ui.base.BaseView2
import ui.base.PageData
import ui.base.RefreshListener
import ui.base.UiEvent
import ui.base.ViewModelFactory

abstract class BaseView : FrameLayout, BaseView2, LifecycleOwner, LifecycleEventObserver {

    constructor(context: Context) : super(context) {
        if (isInEditMode) initView()
        else setupLifecycle()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (isInEditMode) initView()
        else setupLifecycle()
    }

    /**
     * Each event from the activity lifecycle is replayed into this view's own registry, which then
     * calls the matching hook below.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        mLifecycleRegistry.handleLifecycleEvent(event)
    }

    override val lifecycle: Lifecycle
        get() = mLifecycleRegistry

    private var viewModelStore: ViewModelStore? = null

    val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactory(uiEvent)

    /**
     * The store is created on first request and dropped in onDestroy, so a request after destroy
     * gets a fresh, empty store.
     */
    fun getViewModelStore(): ViewModelStore {
        if (viewModelStore == null) viewModelStore = ViewModelStore()
        return viewModelStore!!
    }

    override val uiEvent: UiEvent = UiEvent()

    override val pageData: PageData = PageData()

    open val loadingDialog: LoadingDialog? by viewDialogLazy()

    open fun observeUiEvents() {
        uiEvent.showLoading.observe(this, { loadingDialog?.show() })
        uiEvent.hideLoading.observe(this, { loadingDialog?.dismiss() })
        // loadFinish must not carry null, because the value is asserted non-null here.
        uiEvent.loadFinish.observe(this, { onLoadFinish(it!!) })
    }

    override fun loadData(reload: Boolean) {
        super.loadData(reload)
    }

    /**
     * Assigned only in setupLifecycle, which the constructors call outside the layout editor.
     */
    private lateinit var mLifecycleRegistry: LifecycleRegistry

    // Forwards the host activity's lifecycle to this view and its own hooks.
    private fun setupLifecycle() {
        mLifecycleRegistry = LifecycleRegistry(this)
        mLifecycleRegistry.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> onCreate()
                Lifecycle.Event.ON_START -> onStart()
                Lifecycle.Event.ON_RESUME -> onResume()
                Lifecycle.Event.ON_PAUSE -> onPause()
                Lifecycle.Event.ON_STOP -> onStop()
                Lifecycle.Event.ON_DESTROY -> onDestroy()
                else -> {}
            }
        })
        // If the view is already attached, observing starts now. Otherwise it waits for the first
        // attach, and the listener removes itself so the view registers only once.
        if (ViewCompat.isAttachedToWindow(this)) {
            activity.lifecycle.addObserver(this)
        } else {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    removeOnAttachStateChangeListener(this)
                    activity.lifecycle.addObserver(this@BaseView)
                }

                override fun onViewDetachedFromWindow(view: View) {
                }
            })
        }
    }

    private fun setupRefreshLayout() {
        if (this !is RefreshListener) return
        // Only a child tagged KFRefreshLayout that implements RefreshHost is wired. Every finished
        // load then calls refresh() on it, whatever the response.
        findViewWithTag<View>("KFRefreshLayout")?.also {
            if (it is RefreshHost) {
                it.setRefreshListener(this as RefreshHost.RefreshListener)
                uiEvent.loadFinish.observe(this, { resp -> it.refresh() })
            }
        }
    }

    val activity: FragmentActivity by lazy { context as FragmentActivity }

    @JvmField
    var initialized = false

    open fun setInitialize(value: Boolean) {
        initialized = value
    }

    open fun onCreate() {
        initView()
        observeUiEvents()
        setupRefreshLayout()
        loadData(false)
        // The view is marked initialized only after the first loadData call has been issued.
        setInitialize(true)
    }

    open fun onStart() {

    }

    open fun onResume() {

    }

    open fun onPause() {

    }

    open fun onStop() {

    }

    open fun onDestroy() {
        // Stops forwarding activity events so a destroyed view is not driven further.
        activity.lifecycle.removeObserver(this)
        viewModelStore?.clear()
        viewModelStore = null
    }

    override fun onLoadFinish(f: ApiResponse<*>) = super.onLoadFinish(f)

}
