/*
 * Base activity that holds at most one loaded interstitial ad and shows it only while the activity
 * is resumed. loadInterstitialAd fills interstitialAd. showInterstitialAd consumes it and starts
 * the next load as soon as an ad is shown. isPaused, kept by onResume and onPause, gates showing.
 */
package com.prisaza.fakecalls

import android.os.Handler
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.ss.berris.impl.Methods
import com.ss.common.DefaultApplication
import com.ss.common.ads.AbsInterstitialAd

import galvinex.com.news.ads.ie.IEInterstitialAdsAgent

open class BaseActivity: AppCompatActivity() {

    private var interstitialAd: AbsInterstitialAd? = null

    /**
     * status(false) is reported when no ad is loaded or the activity is paused, and the ad is kept
     * for a later call. status(true) comes when the ad shows. onClosed fires only for an ad that
     * was actually shown.
     */
    fun showInterstitialAd(status: (Boolean) -> Unit = {}, onClosed: () -> Unit = {}) {
        val ad = interstitialAd
        if (ad == null) {
            status(false)
        } else {
            if (isPaused) {
                status(false)
                return
            }
            ad.show(object : AbsInterstitialAd.AbsInterstitialEventListener {
                override fun onInterstitialAdShow(ad: AbsInterstitialAd) {
                    status(true)
                    // Clears the shown ad before reloading, so a new load replaces it rather than
                    // the same ad being shown twice.
                    interstitialAd = null
                    loadInterstitialAd()
                }

                override fun onInterstitialAdClosed() {
                    onClosed()
                }

                override fun onInterstitialAdClicked(ad: AbsInterstitialAd) {}
            })
        }
    }

    private var isPaused = false
    override fun onResume() {
        super.onResume()
        isPaused = false
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    /**
     * With ads disabled this returns at once and never calls onLoaded.
     */
    fun loadInterstitialAd(onLoaded: () -> Unit = {}) {
        if (!Methods.isAdsEnabled()) {
            isAdResponded = true
            return
        }

        if (!DefaultApplication.getInstance().isInitiated) {
            Log.d("BaseActivity", "loadInterstitialAd: scheduled for reload")
            // Retries every 500 ms with no limit until the application reports it is initiated.
            Handler().postDelayed({
                loadInterstitialAd(onLoaded)
            }, 500)
            return
        }

        val agent = IEInterstitialAdsAgent()
        agent.init(this, getString(R.string.ad_id_go))
        agent.loadAd(object : AbsInterstitialAd.AbsInterstitialAdListener {
            override fun onInterstitialAdError(msg: String) {
                isAdResponded = true
            }

            // onLoaded runs only on a successful load, never on error.
            override fun onInterstitialAdLoaded(ad: AbsInterstitialAd) {
                isAdResponded = true
                interstitialAd = ad
                onLoaded()
            }
        })
    }

    /**
     * Set true once a load attempt ends, with or without an ad, or when ads are disabled.
     */
    private var isAdResponded = false
}
