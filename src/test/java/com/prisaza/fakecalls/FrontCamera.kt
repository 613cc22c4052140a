/*
 * Gives Robolectric's CameraManager a front-facing camera with id "1" and, unless told otherwise,
 * grants the camera permission; shutdown undoes the camera provider's state after a test. The
 * camera reports a front lens, the LIMITED hardware level, a sensor orientation of 270 and a
 * single 320x240 output size. Tests call install before building the activity that opens the
 * camera.
 */
package com.prisaza.fakecalls

import android.Manifest
import android.app.Application
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Size
import androidx.camera.lifecycle.ProcessCameraProvider
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder

/** The phone's front camera, which Robolectric's device lacks, and the permission to use it. */
object FrontCamera {
    fun install(app: Application, granted: Boolean = true) {
        // Robolectric creates the characteristics object; its values are set through its shadow.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        Shadow.extract<ShadowCameraCharacteristics>(characteristics).apply {
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 270)
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.PRIVATE, Size(320, 240)).build())
        }
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("1", characteristics)
        // With granted false the permission is left out, so a test can deny it and then grant it
        // later, as CameraTest does.
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        }
    }

    /** ProcessCameraProvider outlives a test: shut it down after each test that used it. */
    fun shutdown(app: Application) {
        // getInstance returns a future; both get calls block the test thread until the provider is
        // ready and then fully shut down.
        ProcessCameraProvider.getInstance(app).get().shutdownAsync().get()
    }
}
