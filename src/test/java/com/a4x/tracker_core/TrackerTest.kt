/*
 * Tests how Tracker builds SPM events. setUp registers a TrackerApi whose onEvent appends each
 * call to events; the other callbacks do nothing. The click test tags an opener activity, its
 * container and a button with TrackNodes, then carries the button's chain into the next page's
 * intent. It checks that postTrack merges the page, container and view keys, adds the referrer's
 * keys with a pre_ prefix, copies extra params and leaves out null ones. The second test checks
 * that postSelfEventTrack hands its name and map straight through.
 */
package com.a4x.tracker_core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrackerTest {

    /**
     * Holds one onEvent call as received: the event type, the spmb argument and the params map.
     */
    private class Event(val type: SpmEventType, val name: String?, val params: Map<String, Any?>)

    /**
     * JUnit makes a new instance for each test, so this list holds only the current test's events,
     * and last() is the newest one.
     */
    private val events = ArrayList<Event>()

    @Before
    fun setUp() {
        val context = Robolectric.setupActivity(Activity::class.java)
        /**
         * init runs before every test with a handler bound to this instance's list, so events from
         * one test never reach another's.
         */
        Tracker.init(context, object : TrackerApi {
            override fun onEvent(context: Context, eventType: SpmEventType, spmb: String?, map: Map<String, Any>) {
                events.add(Event(eventType, spmb, map))
            }

            override fun updateTrackUrl(originUrl: String, newUrl: String) {}
            override fun trackSelfEvent(spmb: String, map: Map<String, Any>) {}
            override fun trackUIEvent(viewId: String, event: String, spmEventType: SpmEventType, params: Map<String, Any>) {}
            override fun getTrackerUrl(): String = "http://collector.test"
            override fun getCurrentSpmB(): String? = null
        })
    }

    @Test
    fun clickComposesPageContainerAndViewNodesWithReferrer() {
        // The page that opens the next one: home page, top bar, settings button.
        val opener = Robolectric.setupActivity(Activity::class.java)
        val topBar = FrameLayout(opener)
        val settings = Button(opener)
        topBar.addView(settings)
        opener.setContentView(topBar)
        // The opener's keys sit on three levels, activity, container and button, and all three
        // come back as pre_ keys in the click.
        Tracker.setTrackNode(opener, TrackNode("spmB" to "home_page"))
        Tracker.setTrackNode(topBar, TrackNode("spmC" to "top_bar"))
        Tracker.setTrackNode(settings, TrackNode("spmD" to "settings"))
        // The referrer is taken from the settings button, so its whole chain up to the activity
        // goes into the intent that opens the page.
        val intent = Tracker.putReferrerTrackNode(Intent(opener, Activity::class.java), settings)

        val page = Robolectric.buildActivity(Activity::class.java, intent).setup().get()
        val bottom = LinearLayout(page)
        val pay = Button(page)
        bottom.addView(pay)
        page.setContentView(bottom)
        Tracker.setTrackNode(page, PageTrackNode(page, "spmB" to "vip_page"))
        Tracker.setTrackNode(bottom, TrackNode("spmC" to "bottom_area", "spmD" to 0))
        Tracker.setTrackNode(pay, TrackNode("spmD" to "pay_button"))

        // The null price is passed on purpose: the event must leave the key out entirely, as
        // checked below.
        Tracker.postTrack(pay, SpmEventType.CLK, mapOf("source" to "banner", "price" to null))

        val click = events.last()
        assertEquals(SpmEventType.CLK, click.type)
        // The handler's name argument carries the page's spmB.
        assertEquals("vip_page", click.name)
        assertEquals("vip_page", click.params["spmB"])
        assertEquals("bottom_area", click.params["spmC"])
        // The button's own node overrides its container's spmD.
        assertEquals("pay_button", click.params["spmD"])
        assertEquals("home_page", click.params["pre_spmB"])
        assertEquals("top_bar", click.params["pre_spmC"])
        assertEquals("settings", click.params["pre_spmD"])
        assertEquals("banner", click.params["source"])
        assertFalse(click.params.containsKey("price"))

        // A view made on the page but outside its window reports on that page; args win.
        Tracker.postTrack(View(page), SpmEventType.EXP, mapOf("spmC" to "popup"))
        val exposure = events.last()
        assertEquals(SpmEventType.EXP, exposure.type)
        assertEquals("vip_page", exposure.params["spmB"])
        assertEquals("popup", exposure.params["spmC"])
    }

    @Test
    fun selfEventGoesToHandlerUnderItsKey() {
        // A self event has no view, so no spm keys are added; the map must arrive equal to what
        // was posted.
        Tracker.postSelfEventTrack("ota_success", mapOf("sn" to "CAM1"))

        val event = events.last()
        assertEquals(SpmEventType.SELF_EVENT, event.type)
        assertEquals("ota_success", event.name)
        assertEquals(mapOf("sn" to "CAM1"), event.params)
    }
}
