/*
 * Checks CASBannerView behaviour: layout attributes setting the shared manager's size and the
 * view's gravity, a placeholder in edit mode, reshowing an adaptive banner after rotation, and the
 * no-fill path. JUnit makes a new instance per test, so each test gets a fresh ExampleActivity
 * whose manager is the one CAS.getManager returns at the start.
 */
package com.cleversolutions.internal

import android.content.res.Configuration
import android.os.Looper.getMainLooper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.cleversolutions.ads.AdPosition
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.android.CAS
import com.cleversolutions.ads.android.CASBannerView
import com.cleversolutions.ads.android.R
import com.cleversolutions.example.ExampleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.TimeUnit

/**
 * Banner views in the example's screen; the example's listener logs what they hear.
 */
@RunWith(RobolectricTestRunner::class)
class BannerViewTest {
    private val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()

    private fun heard() = ShadowLog.getLogsForTag("Example").map { it.msg }

    @Test
    fun layoutAttributesSetSizeAndPosition() {
        val attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.bannerSize, "leaderboard")
                .addAttribute(R.attr.bannerPosition, "topRight")
                .build()
        val view = CASBannerView(activity, attrs)
        // The size attribute lands on the shared manager, not on the view, so it is read back
        // through CAS.getManager.
        assertEquals(AdSize.LEADERBOARD, CAS.getManager()!!.getBannerSize())
        assertEquals(Gravity.TOP or Gravity.END, view.gravity)
        // Undefined keeps the previous gravity, while Center maps to Gravity.CENTER.
        view.position = AdPosition.Undefined
        assertEquals(Gravity.TOP or Gravity.END, view.gravity)
        view.position = AdPosition.Center
        assertEquals(Gravity.CENTER, view.gravity)
    }

    @Test
    fun layoutPreviewShowsAPlaceholderOfTheRequestedSize() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.bannerSize, "mediumRectangle").build()
        // Reporting edit mode sends the view down its preview path, which must hold one TextView
        // of the requested size, here 300×250 dp in pixels.
        val view = object : CASBannerView(activity, attrs) {
            override fun isInEditMode() = true
        }
        val placeholder = view.getChildAt(0) as TextView
        assertEquals(1, view.childCount)
        assertEquals(AdSize.MEDIUM_RECTANGLE.widthPixels(activity), placeholder.layoutParams.width)
        assertEquals(AdSize.MEDIUM_RECTANGLE.heightPixels(activity), placeholder.layoutParams.height)
    }

    @Test
    fun orientationChangeReshowsAnAdaptiveBannerMadeForTheNewOrientation() {
        val view = activity.banner
        val manager = CAS.getManager() as BannerMediationManager
        // An adaptive size records the orientation current when it is made, portrait here, so
        // landscape no longer matches it.
        manager.setBannerSize(AdSize.getAdaptiveBannerInContainer(view))

        RuntimeEnvironment.setQualifiers("+land")
        val landscape = Configuration(view.resources.configuration)
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE
        // A locked manager makes a configuration change leave the banner in place.
        manager.isLocked.set(true)
        view.dispatchConfigurationChanged(landscape)
        assertEquals(1, view.childCount)
        manager.isLocked.set(false)

        // Unlocked, the change closes the banner and empties the view at once; the new banner
        // comes only after the main looper runs delayed tasks, sized for landscape.
        view.dispatchConfigurationChanged(landscape)
        assertEquals(listOf("onShown", "onClosed"), heard())
        assertEquals(0, view.childCount)
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertEquals(listOf("onShown", "onClosed", "onShown"), heard())
        assertTrue(manager.getBannerSize().isAdaptive())
        assertTrue(manager.getBannerSize().isValidOrientation(Configuration.ORIENTATION_LANDSCAPE))
        assertFalse(manager.getBannerSize().isValidOrientation(Configuration.ORIENTATION_PORTRAIT))
        val content = (view.getChildAt(0) as FrameLayout).getChildAt(0)
        // The adapter's view inside the frame takes the view's bottom-centre gravity.
        assertEquals(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, (content.layoutParams as FrameLayout.LayoutParams).gravity)
    }

    @Test
    fun noNetworkWithAnAdapterFailsWithNoFill() {
        val view = CASBannerView(activity, CAS.initialize(listOf(MediationInfoData("Missing"))), AdPosition.Center)
        // Borrowing the example's listener puts this view's callbacks in the same log; the first
        // entry comes from the activity's own banner.
        view.listener = activity.banner.listener
        activity.setContentView(view)
        assertEquals(listOf("onShown", "onShowFailed No Fill"), heard())
        assertEquals(0, view.childCount)
    }
}
