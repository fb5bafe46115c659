/*
 * Keeps the current size plus the one container and frame now showing a banner. show asks each
 * network's adapter, in list order, for a view at that size, wraps the first in a FrameLayout
 * sized in pixels, remembers the container, then calls onShown with itself or onShowFailed("No
 * Fill"). removeBanner and hideBanner act only on that remembered container.
 */
package com.cleversolutions.internal

import android.content.Context
import android.widget.FrameLayout
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.AdStatusHandler
import com.cleversolutions.ads.MediationManager
import com.cleversolutions.ads.mediation.AdapterFactory
import com.cleversolutions.ads.mediation.MediationInfo
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Shows the banner of the first network that gives one in a banner view.
 */
class BannerMediationManager(
        private val networks: List<MediationInfo>,
        private val factory: AdapterFactory
) : MediationManager, AdStatusHandler {

    /**
     * True while a banner is chosen and added.
     */
    val isLocked = AtomicBoolean(false)

    private var size = AdSize.default
    private var container: InternalBannerLogic? = null
    private var frame: FrameLayout? = null

    override fun getBannerSize() = size

    override fun setBannerSize(size: AdSize) {
        this.size = size
    }

    fun show(context: Context, container: InternalBannerLogic) {
        isLocked.set(true)
        // Stops at the first adapter that loads and returns a view; a class that is missing,
        // inaccessible or not instantiable skips its network.
        val banner = networks.firstNotNullOfOrNull { info ->
            try {
                factory.createFor(info.net).createBanner(context, info, size)
            } catch (e: ClassNotFoundException) {
                null
            } catch (e: IllegalAccessException) {
                null
            } catch (e: InstantiationException) {
                null
            }
        }
        if (banner != null) {
            banner.setOnClickListener { container.onClicked() }
            val frame = FrameLayout(context)
            // At density 2, BANNER's 320×50 dp becomes 640×100 px.
            frame.addView(banner, FrameLayout.LayoutParams(size.widthPixels(context), size.heightPixels(context)))
            container.addView(frame)
            this.container = container
            this.frame = frame
        }
        // Cleared before the callbacks run, so a listener sees the manager unlocked.
        isLocked.set(false)
        if (banner == null) container.onShowFailed("No Fill") else container.onShown(this)
    }

    fun removeBanner(container: InternalBannerLogic) {
        // Identity check: removing from any other container does nothing.
        if (container === this.container) {
            container.removeView(frame)
            this.container = null
        }
    }

    /**
     * Takes the banner out of its container, which may then show again.
     */
    fun hideBanner() {
        container?.let {
            removeBanner(it)
            it.onClosed()
        }
    }
}
