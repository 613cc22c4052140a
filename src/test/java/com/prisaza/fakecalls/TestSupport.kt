package com.prisaza.fakecalls

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.time.Duration

fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Runs the main looper and background threads (camera, downloads) together for about millis. */
fun runFor(millis: Long) = repeat((millis / 20).toInt()) {
    idleFor(20)
    Thread.sleep(20)
}

/** Runs the main looper, letting background threads (camera, downloads) work, until done() holds. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        idleFor(20)
        Thread.sleep(20)
    }
    assertTrue(done())
}

/** A tap, touch down and up, on the row at position. */
fun RecyclerView.tapRow(position: Int) {
    val row = findViewHolderForAdapterPosition(position)!!.itemView
    val x = (row.left + row.right) / 2f
    val y = (row.top + row.bottom) / 2f
    val now = SystemClock.uptimeMillis()
    dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
    dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
}

/** The video catalogue's server on this machine: /clip.mp4 gives a few bytes, anything else 404. */
fun startVideoServer(): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    createContext("/") { exchange ->
        val body = "placeholder clip".toByteArray()
        if (exchange.requestURI.path == "/clip.mp4") {
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.write(body)
        } else {
            exchange.sendResponseHeaders(404, -1)
        }
        exchange.close()
    }
    start()
}

fun HttpServer.url(path: String) = "http://127.0.0.1:${address.port}$path"
