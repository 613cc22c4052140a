/* Stand-in for the maker's logger, which no registry serves: logs through android.util.Log while shouldLog is on. */
package com.ss.common

import android.util.Log

object Logger {
    var shouldLog = false

    fun d(tag: String, msg: String) {
        if (shouldLog) {
            Log.d(tag, msg)
        }
    }
}
