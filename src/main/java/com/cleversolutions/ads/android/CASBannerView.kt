/*
 * Public banner view whose constructors only forward to InternalBannerLogic, for creation in code
 * with a manager and position or from layout attributes; it is open, so tests can subclass it.
 */
package com.cleversolutions.ads.android

import android.content.Context
import android.util.AttributeSet
import com.cleversolutions.ads.AdPosition
import com.cleversolutions.ads.MediationManager
import com.cleversolutions.internal.InternalBannerLogic

open class CASBannerView : InternalBannerLogic {

    constructor(context: Context) : super(context)

    constructor(context: Context, manager: MediationManager?, position: AdPosition)
            : super(context, manager, position)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)
}
