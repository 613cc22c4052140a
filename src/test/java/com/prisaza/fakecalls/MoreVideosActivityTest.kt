/*
 * Checks that the more-videos screen shows no list during its 2500 ms splash, and that tapping the
 * third row, whose clip3.mp4 file exists, starts the call with that file's path.
 */
package com.prisaza.fakecalls

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MoreVideosActivityTest {
    @Test
    fun splashThenTheListWhoseDownloadedVideoStartsTheCall() {
        val activity = Robolectric.buildActivity(MoreVideosActivity::class.java).setup().get()
        assertNull(activity.findViewById(R.id.recyclerView))
        idleFor(2500)
        // Written after the list appears but before the tap, so the file only has to exist when
        // the row is tapped.
        val file = File(activity.filesDir, "clip3.mp4").apply { writeText("clip") }
        activity.findViewById<RecyclerView>(R.id.recyclerView).tapRow(2)
        assertEquals(file.absolutePath, shadowOf(activity).nextStartedActivity.getStringExtra("videoUrl"))
    }
}
