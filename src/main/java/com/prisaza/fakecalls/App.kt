/*
 * Sets up the application on top of AdsApplication. On each process start, it derives the debug
 * and logging flags from the build and initialises the file downloader.
 */
package com.prisaza.fakecalls

import android.app.Activity

import com.liulishuo.filedownloader.FileDownloader
import com.ss.berris.impl.Methods
import com.ss.common.Logger

import galvinex.com.news.ads.AdsApplication

class App: AdsApplication() {
    override fun onCreate() {
        super.onCreate()
        // DEBUG is on only for odd version codes: 101 % 2 == 1 gives true, and 100 gives false.
        Methods.DEBUG = Methods.getVersionCode() % 2 == 1
        Logger.shouldLog = Methods.isTestVersion()
        FileDownloader.setupOnApplicationOnCreate(this)
    }

    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
    }
}
