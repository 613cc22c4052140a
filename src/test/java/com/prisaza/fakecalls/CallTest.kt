/*
 * Robolectric tests of the two call screens: answering or declining on the incoming screen, back
 * being ignored on both screens, and the video call's playback source, scaling, orientation and
 * hang-up. Robolectric's VideoView never prepares or completes a video by itself, so the tests
 * call the listeners the activity set on it, with prepare supplying a player of a chosen size. Ad
 * behaviour depends on how far the main looper has been advanced with idleFor before the hang-up
 * click or the completion call.
 */
package com.prisaza.fakecalls

import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.MediaPlayer
import android.view.KeyEvent
import android.view.View
import android.widget.VideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CallTest {
    /**
     * The Robolectric application, used to build intents and to read the test display's size.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * A null videoUrl still adds the extra, but getStringExtra then returns null, so the activity
     * sees the same as no video; the bundled-video test relies on that.
     */
    private fun videoCall(videoUrl: String? = null) = Robolectric.buildActivity(
        VideoCallActivity::class.java, Intent(app, VideoCallActivity::class.java).putExtra("videoUrl", videoUrl)
    ).setup().get()

    /** The player as it is once it has read a video of that size. */
    private fun prepare(activity: VideoCallActivity, width: Int, height: Int) {
        // No media is loaded: only the two size getters are overridden, and they are all the
        // activity's prepared listener is given to size the view by.
        val player = object : MediaPlayer() {
            override fun getVideoWidth() = width
            override fun getVideoHeight() = height
        }
        // Calls the listener the activity registered, as Android would once playback is ready.
        shadowOf(activity.findViewById<VideoView>(R.id.video)).onPreparedListener.onPrepared(player)
    }

    @Test
    fun answerOpensTheVideoCallWithTheVideoAndDeclineEnds() {
        // The path has to reach the video call unchanged, as checked below.
        val intent = Intent(app, IncomingCallActivity::class.java).putExtra("videoUrl", "/data/clip.mp4")
        val incoming = Robolectric.buildActivity(IncomingCallActivity::class.java, intent).setup().get()
        incoming.findViewById<View>(R.id.btn_answer).performClick()
        // The click only records the started intent; the video call itself is not created here.
        val answered = shadowOf(incoming).nextStartedActivity
        assertEquals(VideoCallActivity::class.java.name, answered.component!!.className)
        assertEquals("/data/clip.mp4", answered.getStringExtra("videoUrl"))
        assertTrue(incoming.isFinishing)

        // Built with no extras, so decline has to finish the screen even without a video.
        val declined = Robolectric.buildActivity(IncomingCallActivity::class.java).setup().get()
        declined.findViewById<View>(R.id.btn_decline).performClick()
        assertTrue(declined.isFinishing)
    }

    @Test
    fun backIsIgnoredOnTheCallScreens() {
        // Only the key-down is sent; neither screen may finish on it.
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        val incoming = Robolectric.buildActivity(IncomingCallActivity::class.java).setup().get()
        incoming.dispatchKeyEvent(back)
        val call = videoCall()
        call.dispatchKeyEvent(back)
        assertFalse(incoming.isFinishing)
        assertFalse(call.isFinishing)
    }

    @Test
    fun bundledVideoPlaysStretchedToFillTheScreen() {
        val activity = videoCall()
        val video = activity.findViewById<VideoView>(R.id.video)
        // With no videoUrl, the activity plays the raw resource through an android.resource URI.
        assertEquals("android.resource://${app.packageName}/${R.raw.video}", shadowOf(video).videoURIString)
        val screen = app.resources.displayMetrics
        prepare(activity, 180, 320)
        // For example, a 480x800 screen has a ratio of 1.667, below 320/180 = 1.778, so scaleX
        // should be 1.778 / 1.667 ≈ 1.067; a screen with a ratio of 2 would instead expect scaleY
        // = 2 / 1.778 = 1.125.
        val screenRatio = screen.heightPixels.toFloat() / screen.widthPixels
        // A video taller than the screen is widened; one wider, heightened.
        if (screenRatio < 320f / 180) {
            assertEquals(320f / 180 / screenRatio, video.scaleX, 0.001f)
        } else {
            assertEquals(screenRatio / (320f / 180), video.scaleY, 0.001f)
        }
        // A video taller than it is wide leaves the orientation unspecified.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
    }

    @Test
    fun wideVideoTurnsTheScreenToLandscape() {
        val activity = videoCall("/data/clip.mp4")
        // A file path reaches the VideoView through setVideoPath, not as a URI.
        assertEquals("/data/clip.mp4", shadowOf(activity.findViewById<VideoView>(R.id.video)).videoPath)
        // Width 320 over height 180 is wider than tall, which must request landscape.
        prepare(activity, 320, 180)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
    }

    @Test
    fun hangUpShowsTheLoadedAdAndEndsTheCallWhenItCloses() {
        val activity = videoCall()
        // Advances the main looper 300 ms so the ad has loaded; with an ad ready, hang-up shows it
        // and leaves the call open.
        idleFor(300)
        activity.findViewById<View>(R.id.btn_hangup).performClick()
        val ad = ShadowDialog.getLatestDialog()
        assertTrue(ad.isShowing)
        assertFalse(activity.isFinishing)
        ad.dismiss()
        // Dialog.dismiss delivers its dismiss listener through a handler, so the looper has to run
        // before the call can finish.
        idleFor(0)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun endOfTheVideoWithNoAdEndsTheCallAtOnce() {
        val activity = videoCall()
        // Completion comes before any looper time, so no ad has loaded; the player argument is
        // null because the listener is not given one here.
        shadowOf(activity.findViewById<VideoView>(R.id.video)).onCompletionListener.onCompletion(null)
        assertTrue(activity.isFinishing)
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
    }
}
