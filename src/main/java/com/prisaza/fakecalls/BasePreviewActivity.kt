/*
 * Shows a live front-camera preview inside a subclass's PreviewView once CAMERA permission is
 * held. onCreate either asks for permission with request code 1 or starts the preview at once. The
 * permission callback starts it only when the first result is granted, so a denial leaves no
 * preview and no retry. startCameraPreview obtains the CameraX provider asynchronously.
 * bindPreview then ties the preview to this activity's lifecycle, so the camera stops and resumes
 * with it.
 */
package com.prisaza.fakecalls

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log

import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.common.util.concurrent.ListenableFuture

abstract class BasePreviewActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 1)
        } else {
            startCameraPreview()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCameraPreview()
        }
    }

    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>

    private fun startCameraPreview() {
        cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        // The listener runs through the main executor, so it runs after onCreate has returned. By
        // then a subclass's setContentView has run and the preview view can be found.
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()
            bindPreview(cameraProvider)
        }, ContextCompat.getMainExecutor(this))
    }

    @SuppressLint("RestrictedApi")
    private fun bindPreview(cameraProvider: ProcessCameraProvider) {
        Log.d("BasePreviewActivity", "bindPreview")
        val preview = Preview.Builder().build()

        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
            .build()

        preview.setSurfaceProvider(findViewById<PreviewView>(getPreviewViewId()).surfaceProvider)

        cameraProvider.bindToLifecycle(this, cameraSelector, preview)
    }

    /**
     * Must return the id of a PreviewView in the layout the subclass sets in its onCreate.
     */
    abstract fun getPreviewViewId(): Int
}
