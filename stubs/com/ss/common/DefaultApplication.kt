/*
 * Stand-in for the maker's application base, which no registry serves: keeps the running application
 * and whether its set-up is done.
 */
package com.ss.common

import android.app.Application

open class DefaultApplication : Application() {
    var isInitiated = false

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: DefaultApplication

        @JvmStatic
        fun getInstance(): DefaultApplication = instance
    }
}
