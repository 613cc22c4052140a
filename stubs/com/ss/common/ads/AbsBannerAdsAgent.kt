/* Stand-in for the maker's ad library, which no registry serves: a banner ad agent and its listener. */
package com.ss.common.ads

import android.content.Context
import android.view.View

abstract class AbsBannerAdsAgent {
    protected var listener: AdListener? = null

    abstract fun init(context: Context, adId: String)

    fun setAdListener(listener: AdListener) {
        this.listener = listener
    }

    abstract fun loadAd()

    /** The loaded ad as a view; callback runs when the ad is tapped. */
    abstract fun display(context: Context, callback: () -> Unit): View

    interface AdListener {
        fun onAdLoaded(ad: AbsBannerAdsAgent?)
        fun onAdClicked(ad: AbsBannerAdsAgent?)
        fun onError(ad: AbsBannerAdsAgent?, errorMsg: String?)
    }
}
