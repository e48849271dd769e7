/*
 * Robolectric tests check two things: that root views flatten into scannable views in depth-first
 * order, and that a surface snapshot lands in a bitmap at the surface's on-screen position. Each
 * test builds its view tree inside a set-up activity. The capture test collects the callback's
 * success flag in a queue, then captures again once the surface is invisible.
 */
package com.uxcam

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import com.uxcam.screenaction.compose.ComposeRootsProviderImpl
import com.uxcam.screenaction.compose.ScannableView
import com.uxcam.screenshot.surface.SurfaceSnapshotDrawer
import io.flutter.embedding.android.FlutterSurfaceView
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class JobsTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun listsScannableViewsDepthFirst() {
        val leaf = View(activity)
        val inner = FrameLayout(activity).apply { addView(leaf) }
        val plain = View(activity)
        val root = FrameLayout(activity).apply { addView(inner); addView(plain) }
        val second = View(activity)
        val result = ComposeRootsProviderImpl().toScannableViews(arrayListOf(root, second))
        // Each root precedes its children, and a child group's subtree finishes before the next
        // sibling. The second root follows the whole first tree.
        assertEquals(listOf(root, inner, leaf, plain, second), result.map { (it as ScannableView.AndroidView).view })
    }

    @Test
    fun copiesSurfaceAtItsScreenPlace() {
        val surface = FlutterSurfaceView(activity).apply { setBackgroundColor(Color.RED) }
        val frame = FrameLayout(activity).apply { addView(surface, FrameLayout.LayoutParams(20, 20)) }
        val margins = FrameLayout.LayoutParams(20, 20).apply { leftMargin = 30; topMargin = 40 }
        activity.setContentView(FrameLayout(activity).apply { addView(frame, margins) })
        // Idles the main looper so pending layout runs before the capture and the location read.
        ShadowLooper.idleMainLooper()
        val bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888)
        val drawer = SurfaceSnapshotDrawer(surface, Canvas(bitmap))
        val results = LinkedBlockingQueue<Boolean>()
        drawer.captureAsync { results.put(it) }
        assertEquals(true, results.poll(5, TimeUnit.SECONDS))
        val place = IntArray(2).also { surface.getLocationOnScreen(it) }
        // Samples the centre of the 20x20 surface, offset 10,10 from its screen location.
        assertEquals(Color.RED, bitmap.getPixel(place[0] + 10, place[1] + 10))

        surface.visibility = View.INVISIBLE
        drawer.captureAsync { results.put(it) }
        // poll without a timeout returns null on an empty queue. This passes only if false was
        // already queued when captureAsync returned.
        assertEquals(false, results.poll())
    }
}
