/*
 * Stand-in for the maker's ad library, which no registry serves: the application base that watches its
 * own activities and marks itself initiated once created. The ads it serves are placeholders (stubs/).
 */
package galvinex.com.news.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.ss.common.DefaultApplication

open class AdsApplication : DefaultApplication(), Application.ActivityLifecycleCallbacks {
    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(this)
        isInitiated = true
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
