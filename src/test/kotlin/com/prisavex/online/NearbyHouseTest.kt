package com.prisavex.online

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import com.prisavex.online.residence.nearby.NearByHouseActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import kotlin.math.abs

/** Nearby houses from the rent home, on a device that knows it is in Guangzhou: the page asks with the device's fix. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NearbyHouseTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun listsTheRentsNearby() {
        Device.server()
        device.launchToHome().tap("租房").settle(3.0)
        // The device has a GPS fix near Zhujiang New Town, and the user lets the app use it.
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setLocationEnabled(true)
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 23.115; longitude = 113.320; accuracy = 20f; time = System.currentTimeMillis()
        })
        device.tap("附近找房").settle(4.0)
        // The page asks for the business areas near the device's fix (converted to BD09, about a kilometre off).
        val at = (device.top as NearByHouseActivity).args.location
        assertTrue("$at", abs(at.latitude - 23.115) < 0.02 && abs(at.longitude - 113.320) < 0.02)
        assertTrue(device.texts().toString(), device.has("整租 珠江帝景 一房一厅"))
    }
}
