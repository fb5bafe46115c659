/*
 * Runs the example screen under Robolectric and checks that the second network's TextView is the
 * banner, sized to BANNER in pixels, that the view sits bottom centre, that a click reaches the
 * listener, and that hiding the view drops the banner while showing it again reshows it.
 */
package com.cleversolutions.example

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.cleversolutions.ads.AdSize
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ExampleActivityTest {

    @Test
    fun showsTheDemoBannerAtTheBottomWhileVisible() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        val view = activity.banner
        // Nesting is view, then the FrameLayout made by show, then the adapter's TextView.
        val text = (view.getChildAt(0) as FrameLayout).getChildAt(0) as TextView
        assertEquals("Hello from the Demo network", text.text.toString())
        assertEquals(AdSize.BANNER.widthPixels(activity), text.layoutParams.width)
        assertEquals(AdSize.BANNER.heightPixels(activity), text.layoutParams.height)
        assertEquals(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, view.gravity)
        text.performClick()
        assertEquals(listOf("onShown", "onClicked"), ShadowLog.getLogsForTag("Example").map { it.msg })

        view.visibility = View.GONE
        assertEquals(0, view.childCount)
        view.visibility = View.VISIBLE
        assertEquals(1, view.childCount)
        // Hiding logs no onClosed; only the reshow adds an entry.
        assertEquals(listOf("onShown", "onClicked", "onShown"), ShadowLog.getLogsForTag("Example").map { it.msg })
    }
}
