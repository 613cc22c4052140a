/*
 * Tests that the incoming call's camera preview appears once the camera permission is held, and
 * stays off while it is denied. FrontCamera adds the front camera that the Robolectric device
 * lacks, and tearDown shuts down the camera provider after each test. The preview counts as shown
 * once R.id.preview has a child; camera set-up runs on background threads, so waitFor alternates
 * looper time and real sleeps, for up to 10 s.
 */
package com.prisaza.fakecalls

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CameraTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = FrontCamera.shutdown(app)

    @Test
    fun startShowsTheIncomingCallWithTheFrontCamera() {
        FrontCamera.install(app)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The start button only exists after the 2500 ms splash.
        idleFor(2500)
        main.findViewById<View>(R.id.btn_start).performClick()
        // Creates the activity from the intent that the start button recorded.
        val call = Robolectric.buildActivity(IncomingCallActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitFor { call.findViewById<ViewGroup>(R.id.preview).childCount > 0 }
    }

    @Test
    fun previewWaitsForThePermissionAndStaysOffWhenDenied() {
        FrontCamera.install(app, granted = false)
        val call = Robolectric.buildActivity(IncomingCallActivity::class.java).setup().get()
        // The permission request the activity made while starting.
        val request = shadowOf(call).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions.single())
        val camera = arrayOf(Manifest.permission.CAMERA)
        // Robolectric does not answer the request, so the test delivers the denial itself.
        call.onRequestPermissionsResult(request.requestCode, camera, intArrayOf(PackageManager.PERMISSION_DENIED))
        // Gives background threads time to act, so an empty preview means it stayed off, not that
        // it was still loading.
        runFor(500)
        val preview = call.findViewById<ViewGroup>(R.id.preview)
        assertEquals(0, preview.childCount)
        // The grant is also recorded in the application, so the permission state matches the
        // granted result passed next.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        call.onRequestPermissionsResult(request.requestCode, camera, intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor { preview.childCount > 0 }
    }
}
