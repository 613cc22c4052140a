/*
 * Plays a video as a full-screen fake video call, taking the path from the videoUrl extra or using
 * the bundled raw video when the extra is absent. Once the video is prepared, a landscape video
 * switches the screen to landscape; otherwise the view is scaled along one axis to fill the
 * screen. Both the end of the video and the hang-up button go through hangup, which may show an
 * interstitial before closing.
 */
package com.prisaza.fakecalls

import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.VideoView
import com.ss.common.Logger
import com.ss.common.base.AppThemeHelper

class VideoCallActivity : BasePreviewActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppThemeHelper.immerse(this)
        setContentView(R.layout.activity_video_call)
        val video = findViewById<VideoView>(R.id.video)
        val url = intent.getStringExtra("videoUrl")
        if (url != null) {
            video.setVideoPath(url)
            Logger.d("VideoView", url)
        } else {
            video.setVideoURI(Uri.parse("android.resource://$packageName/${R.raw.video}"))
        }

        video.setOnPreparedListener { player ->
            video.start()
            /** 视频是横屏，改为横屏显示 */
            if (player.videoHeight < player.videoWidth) {
                // Landscape is requested only when it is not already set, and this call then
                // returns without scaling.
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    return@setOnPreparedListener
                }
            }
            /** 让视频铺满屏幕 */
            val screenWidth = resources.displayMetrics.widthPixels
            val screenHeight = resources.displayMetrics.heightPixels
            val screenRatio = screenHeight.toFloat() / screenWidth
            val videoRatio = player.videoHeight.toFloat() / player.videoWidth
            // Example: a 1080x2340 screen has ratio 2.17 and a 720x1280 video has 1.78, so scale
            // is 1.22 and the height is stretched; a result under 1, such as 0.82, widens the view
            // by 1/0.82, about 1.22.
            val scale = screenRatio / videoRatio
            Logger.d(
                "VideoView",
                "${player.videoWidth}, ${player.videoHeight}: ${video.width}, ${video.height}; $screenWidth, $screenHeight-> $scale"
            )
            if (scale >= 1.0f) {
                video.scaleY = scale
            } else {
                video.scaleX = 1.0f / scale
            }
        }
        video.setOnCompletionListener {
            hangup()
        }
        findViewById<View>(R.id.btn_hangup).setOnClickListener {
            hangup()
        }
        loadInterstitialAd()
    }

    private fun hangup() {
        // With an ad shown the call screen closes once the ad is closed; with none, at once.
        showInterstitialAd({
            Reports.log(this, "adShow_hangup_$it")
            if (!it) finish()
        }) {
            finish()
        }
    }


    override fun getPreviewViewId(): Int {
        return R.id.preview
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is swallowed without calling super, so the call ends only by the button or when the
        // video finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
