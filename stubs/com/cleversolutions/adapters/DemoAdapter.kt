// Stand-in for an ad network's adapter (ad services are not rebuilt here): its banner is a plain
// TextView showing the network's "banner" setting. Compiled with the tests only.
package com.cleversolutions.adapters

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.mediation.MediationAdapter
import com.cleversolutions.ads.mediation.MediationInfo

class DemoAdapter : MediationAdapter {
    override fun createBanner(context: Context, info: MediationInfo, size: AdSize): View {
        val banner = TextView(context)
        banner.text = info.getString("banner", "Demo banner", null)
        banner.gravity = Gravity.CENTER
        return banner
    }
}
