/*
 * Checks how UiSettingsDelegateImp reports changes to its listener. A map type change is reported
 * inside the setter. The flag setters post their reports to the main looper, and each report
 * carries the flag's value at the time it runs. Zoom has no callback and is only stored.
 */
package app.report

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The map UI flags tell their listener of a change, after the setter returns; the map type at once. */
@RunWith(RobolectricTestRunner::class)
class UiSettingsDelegateImpTest {

    @Test
    fun listenerHearsTheLatestFlags() {
        val heard = mutableListOf<String>()
        val settings = UiSettingsDelegateImp(object : UiSettingsListener {
            override fun onCompassEnabledChanged(enabled: Boolean) { heard += "compass $enabled" }
            override fun onTrafficEnabledChanged(enabled: Boolean) { heard += "traffic $enabled" }
            override fun onMyLocationEnabledChanged(enabled: Boolean) { heard += "location $enabled" }
            override fun onTiltEnabledChanged(enabled: Boolean) { heard += "tilt $enabled" }
            override fun onMapTypeChanged(mapType: Int) { heard += "type $mapType" }
        })
        settings.setCompassEnabled(true)
        settings.setTrafficEnabled(true)
        settings.setCompassEnabled(false)
        settings.setZoomEnabled(false)
        settings.setMapType(2)
        // Before the looper runs, only the map type has been reported.
        assertEquals(listOf("type 2"), heard)

        shadowOf(Looper.getMainLooper()).idle()
        // The first compass call set true but is heard as false, because compass was already false
        // when its report ran.
        assertEquals(listOf("type 2", "compass false", "traffic true", "compass false"), heard)
        assertEquals(false, settings.isZoomEnabled)
    }
}
