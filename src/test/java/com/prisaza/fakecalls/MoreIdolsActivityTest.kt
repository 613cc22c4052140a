/*
 * Tests the idol catalogue: 24 groups, tapping a group opens a dialog listing its apps, and
 * tapping an app opens its store page with a VIEW intent; a second test checks the interstitial.
 * texts binds each position into a fresh holder through the adapter, so it reads every row's text,
 * including rows the RecyclerView has not laid out in the test window.
 */
package com.prisaza.fakecalls

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MoreIdolsActivityTest {
    /** The text of each row's view viewId, as the list's own adapter binds it. */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.texts(viewId: Int): List<String> {
        // The unchecked cast lets createViewHolder and bindViewHolder take the generic ViewHolder.
        val adapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map {
            // View type 0 for every row; the stub adapter inflates its one layout whatever the
            // type.
            val holder = adapter.createViewHolder(this, 0)
            adapter.bindViewHolder(holder, it)
            holder.itemView.findViewById<TextView>(viewId).text.toString()
        }
    }

    @Test
    fun groupTapListsItsAppsInAnyCaseAndAnAppOpensItsStorePage() {
        val activity = Robolectric.buildActivity(MoreIdolsActivity::class.java).setup().get()
        val groups = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(24, groups.adapter!!.itemCount)
        assertEquals("TWICE", groups.texts(R.id.group_name)[2])
        groups.tapRow(2)
        val dialog = ShadowDialog.getLatestDialog()
        // Runs posted work before the dialog's list is read.
        idleFor(0)
        val apps = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        // Both "Twice" and "TWICE" spellings are listed, so the group's apps are not matched by
        // exact case; the order has to match too.
        assertEquals(listOf(
            "Twice Jeongyeon Fake Call", "TWICE Jihyo Fake Call", "Twice Mina Fake Call", "TWICE Dahyun Fake Call",
            "Twice Fake Call", "Twice Nayeon Fake Call", "TWICE Sana Fake Call", "Twice Fake Call",
            "Twice Momo Fake Call", "TWICE Chaeyoung Fake Call",
        ), apps.texts(R.id.app_label))
        apps.tapRow(0)
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // Accepts any of three package names ending in .jeongyeon for the first app's details
        // page.
        val id = Regex("https://play.google.com/store/apps/details\\?id=com\\.(jadies|lollipop|kellie)\\.jeongyeon")
        // The data string is the failure message, so a mismatch shows the actual address.
        assertTrue(store.dataString, id.matches(store.dataString!!))
    }

    @Test
    fun interstitialShowsOnceLoaded() {
        Robolectric.buildActivity(MoreIdolsActivity::class.java).setup()
        idleFor(300)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
