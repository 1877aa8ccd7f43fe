/*
 * Checks the personal info screen before and after certification, plus the certified info and
 * service community screens. The user info is fetched and stored before each opening, so the
 * screen is opened again after BackendServer marks the courier certified; the delivery auth row
 * then leads to a different route.
 */
package com.valmeren.mine.ui.personalinfo

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.MineInfoRoutes
import com.valmeren.allloveserver.ui.main.logIn
import com.valmeren.allloveserver.ui.main.opened
import com.valmeren.allloveserver.ui.main.waitFor
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.util.DataManager
import com.valmeren.mine.R
import com.valmeren.mine.entity.CommunityInfo
import com.valmeren.mine.ui.mycertified.MyCertifiedInfoActivity
import com.valmeren.mine.ui.servicecommunity.ServiceCommunityActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.AppRule

/** Personal info shows the certified state and opens its pages; my certified info and the service communities come from the stand-in. */
@RunWith(RobolectricTestRunner::class)
class PersonalInfoActivityTest {

    @get:Rule
    val app = AppRule()

    @Before
    fun loggedIn() {
        logIn()
        app.restartApp()
    }

    /** What the mine tab stores from the user info when it shows. */
    private fun loadUserInfo() =
        DataManager.saveUserInfo(ApiManager.createService(BaseApi::class.java).loadCurrentUserInfo().blockingFirst().resultObj!!)

    private fun open() = Robolectric.buildActivity(PersonalInfoActivity::class.java).setup().get()

    @Test
    fun notCertifiedOpensCertificationAndCertifiedOpensMyCertifiedInfo() {
        loadUserInfo()
        // The first opening reads the info stored before certification.
        var screen = open()
        assertEquals("未认证", screen.findViewById<TextView>(R.id.text_certified_state).text.toString())
        screen.findViewById<View>(R.id.layout_delivery_auth).performClick()
        // Uncertified, the delivery auth row leads to the certification route in the auth module.
        assertTrue(opened("/auth/certification"))
        screen.findViewById<View>(R.id.layout_service_community).performClick()
        assertTrue(opened("/mine/serviceCommunity"))

        // Certifies the courier on BackendServer; the stored user info changes only with the next
        // loadUserInfo call.
        MineInfoRoutes.certify("13800000000", "李明", "330106199001011234")
        loadUserInfo()
        screen = open()
        assertEquals("已认证", screen.findViewById<TextView>(R.id.text_certified_state).text.toString())
        screen.findViewById<View>(R.id.layout_delivery_auth).performClick()
        assertTrue(opened("/mine/certificationInfo"))

        val info = Robolectric.buildActivity(MyCertifiedInfoActivity::class.java).setup().get()
        val text = { id: Int -> info.findViewById<TextView>(id).text.toString() }
        waitFor("the certified info") { text(R.id.tv_name) == "李明" }
        // The ID number keeps its first four and last four characters with ten masked; the phone
        // keeps its first three and last four digits.
        assertEquals("3301**********1234", text(R.id.tv_id_number))
        assertEquals("138****0000", text(R.id.tv_phone_number))
        assertTrue(text(R.id.tv_certified_time).isNotBlank())
    }

    @Test
    fun serviceCommunitiesListTheCouriersVillagesWithTheirCount() {
        val screen = Robolectric.buildActivity(ServiceCommunityActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view_list)
        // Waits for any rows, then checks the exact villages in order.
        waitFor("the communities") { (list.adapter?.itemCount ?: 0) > 0 }
        val rows = (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.map { it as CommunityInfo }
        assertEquals(listOf("阳光花园", "翠湖小区", "金桂苑"), rows.map { it.village })
        // The count field matches the three listed villages.
        assertEquals("3", screen.findViewById<TextView>(R.id.tv_num).text.toString())
    }
}
