/*
 * Shows either the user's current city with a re-locate button, or a clickable prompt to turn
 * location on. loadData picks between the two based on GPS state and location permissions. The
 * prompt's link calls openLocation, which makes sure the location service is on, asks for
 * permissions, and then runs loadData again. The re-locate button calls locationCity, which
 * locates in lifecycleScope, matches the name through the activity-shared SelectCityViewModel, and
 * then selects the city or shows a toast. The uiEvent loading counters frame each locate job.
 */
package com.prisavex.online.main.city

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import ui.binding.ViewBindingDelegate
import app.city.SelectCityViewModel
import com.prisavex.online.base.BaseView
import com.prisavex.online.data.bean.main.OpenCityBean
import com.prisavex.online.data.entity.CityEntity
import com.prisavex.online.R
import com.prisavex.online.main.databinding.ViewCityLocationBinding
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import app.map.search.LocationHelper
import app.util.Permission
import app.util.appendWithSpans
import app.util.clickableSpan
import app.util.ensureLocationServiceEnabled
import app.util.resolveColor
import app.util.isGpsEnabled
import app.util.locationPermissions
import app.util.requestPermissionDialog
import app.util.resolve
import app.util.showAppToast

class LocationCityView(private val showRentClubGuide: (OpenCityBean.City.Item) -> Unit, context: Context, attrs: AttributeSet?) : BaseView(context, attrs) {
    private val ui by ViewBindingDelegate(ViewCityLocationBinding::class.java, LayoutInflater.from(getContext()))

    private val viewModel: SelectCityViewModel by ViewModelLazy(
        SelectCityViewModel::class,
        { activity.viewModelStore },
        { defaultViewModelProviderFactory }
    )

    fun locationCity() {
        // The event object is captured once, so the show increment and the later hide increment
        // land on the same instance.
        val event = uiEvent
        // Loading is shown while locating and hidden once the job completes
        lifecycleScope.launch(EmptyCoroutineContext, CoroutineStart.DEFAULT) {
            event.showLoading.increment()
            val name = LocationHelper.locateCity()
            // A null or blank name is treated as a failed locate. A name that is present but has
            // no matching city gets its own toast naming it.
            if (!name.isNullOrBlank()) {
                val bean = viewModel.findCity(name)
                if (bean != null) {
                    viewModel.selectCity(bean, showRentClubGuide)
                } else {
                    showAppToast("您所在的城市${name}尚未开通业务")
                }
            } else {
                showAppToast("定位失败")
            }
        }.invokeOnCompletion {
            event.hideLoading.increment()
        }
    }

    fun openLocation() {
        lifecycleScope.launch {
            if (ensureLocationServiceEnabled()) {
                requestPermissionDialog {
                    // Re-running loadData after the permission step updates the visibility of the
                    // group and the prompt to the new state.
                    loadData(false)
                }
            }
        }
    }

    override fun initView() {
        // The timer starts at init time, so even the first tap is ignored if it comes within 300
        // ms. Example: init at 0, tap at 200 ignored, tap at 450 handled (last becomes 450), tap
        // at 700 ignored.
        var lastClickTime = System.currentTimeMillis()
        // Clicks within 300 ms of the last handled one are ignored
        ui.reLocation.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastClickTime > 300) {
                locationCity()
                lastClickTime = now
            }
        }
        ui.locationPermission.apply {
            // Only the appended span text is clickable; tapping it starts the enable-location
            // flow.
            text = SpannableStringBuilder("定位未开启，现在去").appendWithSpans(
                "开启定位",
                clickableSpan {
                    openLocation()
                }
            )
            setLinkTextColor(resolveColor(R.color.link_color))
            // A zero colour is transparent, so tapping the link shows no highlight.
            highlightColor = 0
            // LinkMovementMethod is needed for the ClickableSpan to receive taps at all.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun loadData(refresh: Boolean) {
        // Both GPS and every location permission are required. If either is missing, the prompt is
        // shown. INVISIBLE, unlike GONE, keeps the hidden part's layout space.
        if (isGpsEnabled && Permission.hasAllPermissions(locationPermissions)) {
            ui.locationGroup.visibility = View.VISIBLE
            ui.locationPermission.visibility = View.INVISIBLE
            // The name is taken from the stored CityEntity, not from a fresh locate.
            ui.cityName.text = resolve(CityEntity::class, null).name
        } else {
            ui.locationGroup.visibility = View.INVISIBLE
            ui.locationPermission.visibility = View.VISIBLE
        }
    }
}
