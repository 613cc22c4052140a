/* Stand-in for the maker's ad library, which no registry serves: an interstitial ad and its listeners. */
package com.ss.common.ads

abstract class AbsInterstitialAd {
    abstract fun show(listener: AbsInterstitialEventListener)

    interface AbsInterstitialAdListener {
        fun onInterstitialAdError(msg: String)
        fun onInterstitialAdLoaded(ad: AbsInterstitialAd)
    }

    interface AbsInterstitialEventListener {
        fun onInterstitialAdShow(ad: AbsInterstitialAd)
        fun onInterstitialAdClosed()
        fun onInterstitialAdClicked(ad: AbsInterstitialAd)
    }
}
