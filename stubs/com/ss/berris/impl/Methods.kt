/*
 * Stand-in for the maker's build settings, which no registry serves: the version code read from the
 * PackageManager, and plain switches for draft mode (off) and ads (on) that a test may flip.
 */
package com.ss.berris.impl

import com.ss.common.DefaultApplication

object Methods {
    var DEBUG = false
    var draftMode = false
    var adsEnabled = true

    @Suppress("DEPRECATION")
    fun getVersionCode(): Int {
        val app = DefaultApplication.getInstance()
        return app.packageManager.getPackageInfo(app.packageName, 0).versionCode
    }

    fun isTestVersion() = DEBUG

    fun isDraftMode() = draftMode

    fun isAdsEnabled() = adsEnabled
}
