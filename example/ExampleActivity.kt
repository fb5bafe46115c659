/*
 * Builds the example screen: CAS.initialize gets two networks, one with a JSON settings string
 * that holds the banner text, and the returned manager drives a CASBannerView at bottom centre
 * that becomes the whole content view. Each callback is logged by name under the tag "Example".
 */
package com.cleversolutions.example

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdPosition
import com.cleversolutions.ads.AdStatusHandler
import com.cleversolutions.ads.android.CAS
import com.cleversolutions.ads.android.CASBannerView
import com.cleversolutions.internal.MediationInfoData

/**
 * Shows a banner at the bottom: the first network has no adapter and is skipped, the second is
 * the demo network of stubs/.
 */
class ExampleActivity : Activity() {

    /**
     * Assigned in onCreate; tests read it after setup(), and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var banner: CASBannerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Also replaces the manager that CAS.getManager returns.
        val manager = CAS.initialize(listOf(
                MediationInfoData(net = "Missing"),
                MediationInfoData(net = "Demo", settings = """{"banner":"Hello from the Demo network"}""")
        ))
        banner = CASBannerView(this, manager, AdPosition.BottomCenter)
        banner.listener = object : AdCallback {
            override fun onShown(ad: AdStatusHandler) = log("onShown")
            override fun onClicked() = log("onClicked")
            override fun onShowFailed(message: String) = log("onShowFailed $message")
            override fun onComplete() = log("onComplete")
            override fun onClosed() = log("onClosed")
        }
        setContentView(banner)
    }

    private fun log(message: String) {
        Log.i("Example", message)
    }
}
