/*
 * Small rules: AppPref.isFirstTime is true once per key and keeps that across instances;
 * getFileName keeps a URL from its last slash, slash included; and the rewarded-ad agent stored
 * under "al" is of the expected class and is the same object on every read.
 */
package com.prisaza.fakecalls

import galvinex.com.news.ads.applovin.ApplovinRewardedAd
import galvinex.com.news.ads.ie.IERewardedAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @Test
    fun isFirstTimeIsTrueOncePerKey() {
        val pref = AppPref(RuntimeEnvironment.getApplication())
        assertTrue(pref.isFirstTime("launch"))
        assertFalse(pref.isFirstTime("launch"))
        assertTrue(pref.isFirstTime("other"))
        // A new AppPref still gives false, so the flag is stored rather than held by one instance.
        assertFalse(AppPref(RuntimeEnvironment.getApplication()).isFirstTime("other"))
    }

    @Test
    fun fileNameIsTheUrlFromItsLastSlash() {
        // Built but not created: getFileName needs no lifecycle.
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        assertEquals("/clip.mp4", activity.getFileName("http://127.0.0.1:8000/videos/clip.mp4"))
    }

    @Test
    fun rewardedAdAgentsOfferAppLovinUnderAl() {
        val rewarded = IERewardedAd()
        assertTrue(rewarded.agents["al"] is ApplovinRewardedAd)
        // Two reads give the same object, not a new agent per read.
        assertSame(rewarded.agents["al"], rewarded.agents["al"])
    }
}
