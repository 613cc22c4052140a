/*
 * Stand-in for the ad network's native banner agent, which no registry serves: a load answers a moment
 * later on the main thread, and the ad is a plain view that says "Ad".
 */
package galvinex.com.news.ads.ie

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.ss.common.ads.AbsBannerAdsAgent

class IEBannerAdsAgent : AbsBannerAdsAgent() {
    override fun init(context: Context, adId: String) {}

    override fun loadAd() {
        Handler(Looper.getMainLooper()).postDelayed({ listener?.onAdLoaded(this) }, IEInterstitialAdsAgent.LOAD_MILLIS)
    }

    override fun display(context: Context, callback: () -> Unit): View = TextView(context).apply {
        text = "Ad"
        gravity = Gravity.CENTER
        setBackgroundColor(Color.LTGRAY)
        setPadding(0, 24, 0, 24)
        setOnClickListener {
            listener?.onAdClicked(this@IEBannerAdsAgent)
            callback()
        }
    }
}
