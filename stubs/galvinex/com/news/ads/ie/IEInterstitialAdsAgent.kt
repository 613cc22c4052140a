/*
 * Stand-in for the ad network's interstitial agent, which no registry serves: a load answers a moment
 * later on the main thread with a placeholder ad, a plain full-screen dialog that says it is an ad.
 */
package galvinex.com.news.ads.ie

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.common.ads.AbsInterstitialAd

class IEInterstitialAdsAgent {
    private lateinit var context: Context

    fun init(context: Context, adId: String) {
        this.context = context
    }

    fun loadAd(listener: AbsInterstitialAd.AbsInterstitialAdListener) {
        Handler(Looper.getMainLooper()).postDelayed({
            listener.onInterstitialAdLoaded(PlaceholderInterstitial(context))
        }, LOAD_MILLIS)
    }

    private class PlaceholderInterstitial(val context: Context) : AbsInterstitialAd() {
        override fun show(listener: AbsInterstitialEventListener) {
            val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
            val ad = TextView(context).apply {
                text = "Ad"
                textSize = 40f
                gravity = Gravity.CENTER
                setOnClickListener { listener.onInterstitialAdClicked(this@PlaceholderInterstitial) }
            }
            val close = Button(context).apply {
                text = "Close"
                setOnClickListener { dialog.dismiss() }
            }
            dialog.setContentView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(close)
                addView(ad, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            })
            dialog.setOnDismissListener { listener.onInterstitialAdClosed() }
            dialog.show()
            listener.onInterstitialAdShow(this)
        }
    }

    companion object {
        const val LOAD_MILLIS = 300L
    }
}
