/*
 * Downloads started from the main and more-videos screens, run against a local HTTP server from
 * startVideoServer: success opens the incoming call with the local file, failure shows a toast,
 * and cancelling the dialog pauses the download. FileDownloader asks Android for its service from
 * its own thread; Robolectric only records that request, so startDownloadService waits for it and
 * creates the service, and only then does the download go ahead. A new server starts with each
 * test instance, and tearDown stops it along with FileDownloader's tasks and service.
 */
package com.prisaza.fakecalls

import android.app.Activity
import android.view.WindowManagerGlobal
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.services.FileDownloadService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    /**
     * Bound to port 0, so the port is free but unknown until run; URLs come from server.url.
     */
    private val server = startVideoServer()
    private var service: ServiceController<*>? = null

    /** Starts the download service that FileDownloader asks Android for from its own thread, as Android would. */
    private fun startDownloadService() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor { app.peekNextStartedService() != null }
        val intent = app.nextStartedService
        // Creates the service from the recorded intent and delivers one start, with flags 0 and
        // start id 1.
        service = Robolectric.buildService(FileDownloadService.SharedMainProcessService::class.java, intent)
            .create().startCommand(0, 1)
    }

    /** FileDownloader keeps its tasks and its service in statics, which outlive a test: end both. */
    @After
    fun tearDown() {
        FileDownloader.getImpl().pauseAll()
        FileDownloader.getImpl().unBindService()
        service?.destroy()
        // Stops at once, without waiting for open exchanges.
        server.stop(0)
    }

    private fun assertCallStartsWithTheDownloadedFile(activity: Activity) {
        // Captured before the download runs so that, at the end, it can be checked to have closed.
        val dialog = ShadowDialog.getLatestDialog()
        startDownloadService()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val call = shadowOf(activity).nextStartedActivity
        val path = File(activity.filesDir, "clip.mp4").absolutePath
        assertEquals(IncomingCallActivity::class.java.name, call.component!!.className)
        assertEquals(path, call.getStringExtra("videoUrl"))
        // The server's body for /clip.mp4, so the file must have come from this download.
        assertEquals("placeholder clip", File(path).readText())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun tappingANewVideoDownloadsItBehindADialogThatPausesItWhenCancelled() {
        // Marks the first launch as done so the main screen goes to the list after the splash.
        AppPref(RuntimeEnvironment.getApplication()).isFirstTime("launch")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleFor(2500)
        activity.findViewById<RecyclerView>(R.id.recyclerView).tapRow(1)
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog.findViewById(R.id.progress_bar))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Waits until the download has asked for its service, so the cancel happens with the task
        // already queued.
        waitFor { app.peekNextStartedService() != null }
        dialog.cancel()
        // Dialog.cancel delivers its cancel listener through a handler; this runs it.
        idleFor(0)
        startDownloadService()
        runFor(500)
        // A download left running would either fail (no server on the list's port) or start the call.
        assertNull(ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        // The file that row 1's download would have written.
        assertFalse(File(activity.filesDir, "clip2.mp4").exists())
    }

    @Test
    fun completedDownloadStartsTheCallWithTheLocalFile() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Calls download directly with the local server's URL rather than a list row.
        activity.download(server.url("/clip.mp4"))
        assertCallStartsWithTheDownloadedFile(activity)
    }

    @Test
    fun moreVideosDownloadStartsTheCallWithTheLocalFile() {
        val activity = Robolectric.buildActivity(MoreVideosActivity::class.java).setup().get()
        activity.download(server.url("/clip.mp4"))
        assertCallStartsWithTheDownloadedFile(activity)
    }

    @Test
    fun failedDownloadClosesTheDialogWithAToast() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Any path but /clip.mp4 gets a 404 from the server.
        activity.download(server.url("/missing.mp4"))
        val dialog = ShadowDialog.getLatestDialog()
        startDownloadService()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.download_error), ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun downloadFailingAfterTheScreenIsGoneStillShowsTheToast() {
        val controller = Robolectric.buildActivity(MoreVideosActivity::class.java).setup()
        controller.get().download(server.url("/missing.mp4"))
        // The activity is fully torn down before the service starts, so the failure arrives after
        // the screen is gone.
        controller.pause().stop().destroy()
        // Android then removes the gone activity's windows, the dialog's too; Robolectric leaves them.
        WindowManagerGlobal.getInstance().closeAll(null, "MoreVideosActivity", "Activity")
        startDownloadService()
        // waitFor fails the test if no toast appears within 10 s.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
    }
}
