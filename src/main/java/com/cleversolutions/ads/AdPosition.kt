package com.cleversolutions.ads

/**
 * Banner position; the ordinals are the values of the bannerPosition attribute.
 */
enum class AdPosition {
    TopCenter, TopLeft, TopRight, BottomCenter, BottomLeft, BottomRight, Center, Undefined
}
