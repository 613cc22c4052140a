/*
 * Tests MainActivity: the 2500 ms splash, the start screen on a first launch versus the video list
 * afterwards, the list's tiles and taps, the more button, the exit prompt on back, and the ads.
 * launch builds the activity and runs the looper past the splash; laterLaunch first uses up the
 * "launch" first-time flag in AppPref so the activity goes to the list. The ad tests work by
 * advancing the main looper and reading the shown dialogs and the banner container.
 * Methods.adsEnabled is a setting on a shared object, so tearDown sets it back to true after every
 * test.
 */
package com.prisaza.fakecalls

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.ss.berris.impl.Methods
import com.ss.common.DefaultApplication
import com.ss.common.Logger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Methods is an object, so a value set here would otherwise carry into later tests.
        Methods.adsEnabled = true
    }

    private fun launch(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup().also { idleFor(2500) }

    private fun laterLaunch(): MainActivity {
        // isFirstTime returns true only once per key and keeps that across AppPref instances, so
        // the activity's own check then gets false.
        AppPref(app).isFirstTime("launch")
        return launch().get()
    }

    @Test
    fun launchSetsUpTheAppThenShowsTheSplashFor2500ms() {
        // versionCode 1 is odd: debug, and so logging, on.
        assertTrue(Methods.DEBUG)
        assertTrue(Logger.shouldLog)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // After 2400 ms the start button is still absent, and after 2500 ms it is there, so the
        // splash ends in (2400, 2500] ms.
        idleFor(2400)
        assertNull(activity.findViewById(R.id.btn_start))
        idleFor(100)
        assertNotNull(activity.findViewById(R.id.btn_start))
    }

    @Test
    fun firstLaunchShowsTheStartScreenThenTheListOnceBackFromTheCall() {
        val controller = launch()
        val activity = controller.get()
        activity.findViewById<View>(R.id.btn_start).performClick()
        // Only the started intent is recorded; the call screen is never created.
        assertEquals(IncomingCallActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNull(activity.findViewById(R.id.recyclerView))
        // Pausing and resuming stands for coming back from the call, and the list has to appear on
        // resume.
        controller.pause().resume()
        assertNotNull(activity.findViewById(R.id.recyclerView))
    }

    @Test
    fun laterLaunchShowsATilePerVideo() {
        val list = laterLaunch().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(3, list.adapter!!.itemCount)
        val tile = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.video_image)
        // The first tile's image must come from this drawable resource.
        assertEquals(R.drawable.idol_jimin, shadowOf(tile.drawable).createdFromResId)
    }

    @Test
    fun tappingADownloadedVideoStartsTheCallWithItsFile() {
        val activity = laterLaunch()
        // With row 0's file already there, the tap starts the call instead of a download; the
        // content does not matter.
        val file = File(activity.filesDir, "clip1.mp4").apply { writeText("clip") }
        activity.findViewById<RecyclerView>(R.id.recyclerView).tapRow(0)
        assertEquals(file.absolutePath, shadowOf(activity).nextStartedActivity.getStringExtra("videoUrl"))
    }

    @Test
    fun moreOpensTheCatalogue() {
        val activity = launch().get()
        activity.findViewById<View>(R.id.btn_more).performClick()
        assertEquals(MoreIdolsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun backAsksBeforeExiting() {
        val activity = launch().get()
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        activity.dispatchKeyEvent(back)
        // Cast to the AppCompat dialog so that its buttons can be reached.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Lets the dialog's dismissal run before its state is checked.
        idleFor(0)
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)
        activity.dispatchKeyEvent(back)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleFor(0)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun adsShowAnInterstitialAndABannerReloadedEvery10sWhileTheActivityLives() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Within 300 ms the interstitial has loaded and is shown.
        idleFor(300)
        val interstitial = ShadowDialog.getLatestDialog()
        assertTrue(interstitial.isShowing)
        idleFor(2500)
        val container = controller.get().findViewById<ViewGroup>(R.id.ad_placement)
        assertEquals(View.VISIBLE, container.visibility)
        val banner = container.getChildAt(0)
        // 10,300 ms takes the looper past one 10 s reload; the banner must be a new view, and a
        // count of 1 shows it replaced the old one rather than being added.
        idleFor(10_300)
        assertNotSame(banner, container.getChildAt(0))
        assertEquals(1, container.childCount)
        val last = container.getChildAt(0)
        controller.pause().stop().destroy()
        // Twenty seconds after destroy, two reload periods, the banner must be unchanged.
        idleFor(20_000)
        assertSame(last, container.getChildAt(0))
    }

    @Test
    fun theInterstitialLoadsOnceTheAppIsInitiated() {
        // While the application is not initiated, no interstitial is shown within 1 s; setting the
        // flag lets exactly one show within the next second.
        DefaultApplication.getInstance().isInitiated = false
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idleFor(1000)
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        DefaultApplication.getInstance().isInitiated = true
        idleFor(1000)
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun noAdsWhenAdsAreDisabled() {
        Methods.adsEnabled = false
        val activity = launch().get()
        // 11 s covers the splash and one banner reload period.
        idleFor(11_000)
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        val container = activity.findViewById<ViewGroup>(R.id.ad_placement)
        assertEquals(View.GONE, container.visibility)
        assertEquals(0, container.childCount)
    }
}
