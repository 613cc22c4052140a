package com.prisaza.fakecalls

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.ss.berris.impl.Methods

object Reports {

    /**
     * In draft mode events get the last package segment as prefix: package com.prisaza.fakecalls
     * and event launch give fakecalls_launch.
     */
    fun log(context: Context, event: String) {

        if (Methods.isDraftMode()) {
            val name =
                context.packageName.substring(context.packageName.lastIndexOf(".") + 1, context.packageName.length)
            FirebaseAnalytics.getInstance(context).logEvent(name + "_" + event, null)
        } else {
            FirebaseAnalytics.getInstance(context).logEvent(event, null)
        }
    }
}
