/*
 * Hosts a mediated banner ad inside a RelativeLayout and ties its display to the view's lifecycle.
 * Attach, visibility and window-visibility callbacks lead into requestShow, which hands the view
 * to a BannerMediationManager, or into detach, which removes it. The private isShowing flag keeps
 * these calls from showing twice or from removing a banner that was never shown. Every constructor
 * ends in setup, either directly or through applyAttributes, and setup picks the manager, position
 * and optional size. An orientation change may hide a banner whose size no longer fits and, if
 * enabled, resize and request it again about a second later.
 */
package com.cleversolutions.internal

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdPosition
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.AdStatusHandler
import com.cleversolutions.ads.MediationManager
import com.cleversolutions.ads.android.CAS
import com.cleversolutions.ads.android.R
import com.cleversolutions.basement.CASHandler

abstract class InternalBannerLogic : RelativeLayout, AdCallback {

    /**
     * Backing field for manager; requestShow and handleOrientationChange read it directly, so they
     * never trigger the getter's CAS.getManager() lookup.
     */
    private var bannerManager: BannerMediationManager? = null
    /**
     * True from the moment requestShow hands the view to a manager until detach or onClosed clears
     * it; it guards against duplicate show and remove calls.
     */
    private var isShowing = false

    open var listener: AdCallback? = null

    open var isRefreshAdaptiveSizeWhenChangingOrientation = true

    /**
     * Undefined is ignored and the previous position is kept; any other value is stored and mapped
     * to a layout gravity, e.g. BottomCenter becomes BOTTOM combined with CENTER_HORIZONTAL. The
     * gravity update runs through CASHandler.main and reads position when the block runs.
     */
    open var position: AdPosition = AdPosition.TopLeft
        set(value) {
            if (value != AdPosition.Undefined) {
                field = value
                CASHandler.main {
                    gravity = when (position) {
                        AdPosition.TopLeft -> Gravity.TOP + Gravity.START
                        AdPosition.TopCenter -> Gravity.TOP + Gravity.CENTER_HORIZONTAL
                        AdPosition.TopRight -> Gravity.TOP + Gravity.END
                        AdPosition.BottomLeft -> Gravity.BOTTOM + Gravity.START
                        AdPosition.BottomCenter -> Gravity.BOTTOM + Gravity.CENTER_HORIZONTAL
                        AdPosition.BottomRight -> Gravity.BOTTOM + Gravity.END
                        else -> Gravity.CENTER
                    }
                }
            }
        }

    /**
     * While no manager is set, reading falls back to CAS.getManager(); a manager that is not a
     * BannerMediationManager, on get or set, leaves the field null.
     */
    open var manager: MediationManager?
        get() {
            if (bannerManager == null) {
                bannerManager = CAS.getManager() as? BannerMediationManager
            }
            return bannerManager
        }
        set(value) {
            bannerManager = value as? BannerMediationManager
        }

    /**
     * Without attributes the banner is centered and keeps whatever size the manager already has.
     */
    constructor(context: Context) : super(context) {
        setup(context, null, AdPosition.Center, null)
    }

    constructor(context: Context, manager: MediationManager?, position: AdPosition)
            : super(context) {
        setup(context, manager, position, null)
    }

    /**
     * A view inflated from a layout takes its size and position from the CASBannerView styleable
     * attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        applyAttributes(context, attrs, defStyleAttr)
    }

    /**
     * Show ad if view attached and visible
     */
    override fun onAttachedToWindow() {
        if (DebugLogger.enabled)
            Log.v("CAS", "BannerView.onAttachedToWindow")
        super.onAttachedToWindow()
        // Shows only if the view and all its ancestors are visible; otherwise a later visibility
        // callback triggers the show.
        if (isShown)
            requestShow()
    }

    /**
     * Detach the banner from the manager when the view leaves the window
     */
    override fun onDetachedFromWindow() {
        if (DebugLogger.enabled)
            Log.v("CAS", "BannerView.onDetachedFromWindow")
        super.onDetachedFromWindow()
        detach()
    }

    /**
     * Any visibility change in this view or an ancestor either requests a show or detaches,
     * depending on whether the view is now shown.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        val nowShown = isShown
        if (DebugLogger.enabled)
            Log.v("CAS", "BannerView.onVisibilityChanged $visibility isShown $nowShown")
        if (nowShown)
            requestShow()
        else
            detach()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        if (DebugLogger.enabled)
            Log.v("CAS", "BannerView.onWindowVisibilityChanged $visibility")
        super.onWindowVisibilityChanged(visibility)
        // A hidden window detaches the banner even when the view itself is still visible.
        if (visibility == VISIBLE && isShown)
            requestShow()
        else
            detach()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Inside apply, id and visibility resolve to this view, while orientation comes from the
        // new configuration; only a VISIBLE view reacts.
        newConfig?.apply {
            if (DebugLogger.enabled)
                Log.v("CAS", "BannerView.onConfigurationChanged ${id} to ${orientation}")
            if (visibility == VISIBLE) {
                handleOrientationChange(orientation)
            }
        }
    }

    override fun setGravity(gravity: Int) {
        // Children are re-aligned only when the gravity actually changes; onShown applies the
        // current gravity again for newly added ad views.
        if (gravity != this.gravity) {
            applyGravityToChildren(gravity)
        }
        super.setGravity(gravity)
    }

    private fun applyGravityToChildren(gravity: Int) {
        // Only adaptive banners are re-aligned: nested RelativeLayouts get the gravity directly,
        // while for a FrameLayout the gravity goes into the layout params of its first child.
        if (manager?.getBannerSize()?.isAdaptive() == true) {
            for (i in (childCount - 1) downTo 0) {
                val childAt = getChildAt(i)
                if (childAt is RelativeLayout) {
                    childAt.gravity = gravity
                } else if (childAt is FrameLayout && childAt.childCount > 0) {
                    val content = childAt.getChildAt(0)
                    val layoutParams = content.layoutParams
                    if (layoutParams is FrameLayout.LayoutParams) {
                        layoutParams.gravity = gravity
                    }
                }
            }
        }
    }

    final override fun onShown(ad: AdStatusHandler) {
        // The ad view added by the manager may not carry this container's gravity yet, so the
        // gravity is applied again before listener is notified.
        applyGravityToChildren(gravity)
        listener?.onShown(ad)
    }

    /**
     * These forwarding callbacks return Unit when no listener is set.
     */
    final override fun onClicked() = listener?.onClicked() ?: Unit

    final override fun onShowFailed(message: String) = listener?.onShowFailed(message) ?: Unit

    final override fun onComplete() = listener?.onComplete() ?: Unit

    final override fun onClosed() {
        // Clearing the flag lets a later attach or visibility event request a new show.
        isShowing = false
        listener?.onClosed()
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        var usingSize = AdSize.default
        var usingPosition = AdPosition.Center
        if (attrs != null) {
            val a =
                context.obtainStyledAttributes(attrs, R.styleable.CASBannerView, defStyle, 0)
            // A bannerSize of 0 means the attribute is absent, so AdSize.default stays; 1 to 5
            // select smart, standard, adaptive, leaderboard or medium rectangle, and any other
            // value falls back to the default.
            val sizeValue = a.getInt(R.styleable.CASBannerView_bannerSize, 0)
            if (sizeValue != 0) {
                usingSize = when (sizeValue) {
                    1 -> AdSize.getSmartBanner(context)
                    2 -> AdSize.BANNER
                    3 -> {
                        // In the layout editor the adaptive option is previewed as a standard
                        // BANNER instead of measuring the container.
                        if (isInEditMode) {
                            AdSize.BANNER
                        } else {
                            AdSize.getAdaptiveBannerInContainer(this)
                        }
                    }
                    4 -> AdSize.LEADERBOARD
                    5 -> AdSize.MEDIUM_RECTANGLE
                    else -> AdSize.default
                }
            }
            // The position is read with Center's ordinal as the default and replaces Center only
            // when it differs; the integer is used as an index into AdPosition.values().
            val defPositionValue = usingPosition.ordinal
            val positionValue = a.getInt(R.styleable.CASBannerView_bannerPosition, defPositionValue)
            if (positionValue != defPositionValue) {
                usingPosition = AdPosition.values()[positionValue]
            }
            a.recycle()
        }
        setup(context, null, usingPosition, usingSize)
    }

    private fun setup(
        context: Context, manager: MediationManager?, position: AdPosition,
        size: AdSize?
    ) {
        // The manager is assigned before the size, so the size goes to the resolved manager;
        // passing null makes the next read of manager fall back to CAS.getManager().
        this.manager = manager
        this.position = position
        if (size != null) {
            this.manager?.setBannerSize(size)
        }
        // In edit mode only a placeholder sized like the ad is added, and no real banner is
        // requested.
        if (isInEditMode) {
            addPlaceholder(context, size ?: AdSize.default)
        } else if (isShown) {
            requestShow()
        }
    }

    private fun addPlaceholder(context: Context, size: AdSize) {
        val placeholder = TextView(context)
        placeholder.setBackgroundColor(Color.rgb(0, 196, 147))
        placeholder.setTextColor(Color.BLACK)
        placeholder.text = "CAS Banner View"
        placeholder.gravity = Gravity.CENTER
        addView(placeholder, size.widthPixels(context), size.heightPixels(context))
    }

    private fun requestShow() {
        // A true result means a shown banner was just hidden because it does not fit the
        // orientation; in that case, or when a banner is already showing, nothing more happens.
        if (handleOrientationChange(resources.configuration.orientation) || isShowing) {
            return
        }
        var impl = bannerManager
        if (impl == null) {
            // This fallback runs when no banner manager has been set; its result is used for this
            // call only and is not stored in bannerManager.
            impl = ManagerProvider.instance.bannerManager()
            if (impl == null) {
                Log.e(
                    "CAS",
                    "Displaying the banner is not possible because CAS was not initialized yet"
                )
                return
            }
        }
        // Marked as showing before the manager call; only detach and onClosed clear the flag.
        isShowing = true
        impl.show(context, this)
    }

    private fun detach() {
        // Removal happens only for a banner this view has shown, so repeated detach calls do
        // nothing; the manager getter is used here and may look up CAS.getManager().
        if (isShowing) {
            isShowing = false
            (manager as BannerMediationManager?)?.removeBanner(this)
        }
    }

    /**
     * Hides the shown banner when its size does not fit the given orientation.
     * Returns true if the banner was hidden.
     */
    private fun handleOrientationChange(orientation: Int): Boolean {
        // Returns false and leaves the banner alone when nothing is shown, no manager is set, the
        // current size is valid for the orientation, or the manager's isLocked flag is set.
        if (!isShowing) {
            return false
        }
        val impl = bannerManager
        if (impl != null) {
            val size = impl.getBannerSize()
            if (size.isValidOrientation(orientation)) {
                return false
            }
            if (impl.isLocked.get()) {
                return false
            }
            if (DebugLogger.enabled) {
                Log.d(
                    "CAS",
                    "BannerView.orientation changed $id to $orientation waiting 1 sec"
                )
            }
            impl.hideBanner()
            if (isRefreshAdaptiveSizeWhenChangingOrientation) {
                // After the delay the size is recomputed as adaptive for the container's new
                // dimensions, and if the view is still shown, requestShow runs its checks again.
                CASHandler.main(1000) { // 1 sec
                    manager?.setBannerSize(AdSize.getAdaptiveBannerInContainer(this))
                    if (isShown) requestShow()
                }
            } else {
                // With refresh disabled the banner stays hidden and only a warning is logged; a
                // fitting size has to be set from outside.
                Log.w(
                    "CAS",
                    "Screen orientation changed. Please set banner size for current orientation"
                )
            }
            return true
        }
        return false
    }
}
