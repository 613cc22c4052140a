/*
 * Fake incoming-call screen drawn over the front-camera preview. Answer forwards this activity's
 * own intent, with its videoUrl extra, to VideoCallActivity and closes. Decline just closes.
 */
package com.prisaza.fakecalls

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

class IncomingCallActivity: BasePreviewActivity() {

    companion object {
        /**
         * A null videoUrl is still put as an extra.
         */
        fun start(context: Context, videoUrl: String?) {
            context.startActivity(Intent(context, IncomingCallActivity::class.java).putExtra("videoUrl", videoUrl))
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_incoming_call)
        findViewById<View>(R.id.btn_answer).setOnClickListener {
            // Reusing the received intent carries its extras, including videoUrl, to the video
            // call screen.
            startActivity(intent.setClass(this, VideoCallActivity::class.java))
            finish()
        }

        findViewById<View>(R.id.btn_decline).setOnClickListener {
            finish()
        }
    }

    override fun getPreviewViewId(): Int {
        return R.id.preview
    }

    /**
     * For the back key this returns false without calling super, so the default back handling in
     * onKeyDown is skipped.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when(keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                return false
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

}
