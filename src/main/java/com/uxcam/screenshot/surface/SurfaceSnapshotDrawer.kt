/*
 * Copies the pixels of a Flutter surface view into a bitmap with PixelCopy, then draws that bitmap
 * onto the given canvas at the view's on-screen position. The suspending capture wraps the
 * callback form and resumes with whether the copy succeeded.
 */
package com.uxcam.screenshot.surface

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.view.PixelCopy
import android.view.View
import io.flutter.embedding.android.FlutterSurfaceView
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class SurfaceSnapshotDrawer(private val surfaceView: FlutterSurfaceView, private val canvas: Canvas) {
    /**
     * Every path of captureAsync invokes the callback exactly once, so the coroutine is resumed
     * once.
     */
    suspend fun capture(): Boolean = suspendCoroutine { cont ->
        captureAsync { cont.resume(it) }
    }
    fun captureAsync(callback: ((Boolean) -> Unit)?) {
        // Nothing to copy: report failure so a waiting caller is resumed
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || surfaceView.visibility != View.VISIBLE ||
            surfaceView.width <= 0 || surfaceView.height <= 0
        ) {
            callback?.invoke(false)
            return
        }
        val bounds = intArrayOf(0, 0)
        // The draw offset uses screen coordinates, so the bitmap lands where the view appears on
        // screen; a view at (0, 200) is drawn 200 pixels down the canvas.
        surfaceView.getLocationOnScreen(bounds)

        // Capture Bitmap using PixelCopy
        val bitmap = Bitmap.createBitmap(surfaceView.width, surfaceView.height, Bitmap.Config.ARGB_8888)
        val handlerThread = HandlerThread("SurfaceSnapshotDrawer-PixelCopy")
        val listener = PixelCopy.OnPixelCopyFinishedListener { result ->
            if (result == PixelCopy.SUCCESS) {
                canvas.drawBitmap(bitmap, bounds[0].toFloat(), bounds[1].toFloat(), null)
                callback?.invoke(true)
            } else {
                callback?.invoke(false)
            }
            // A new thread is started for each capture and stopped once the result is handled,
            // whether the copy succeeded or failed.
            handlerThread.quitSafely()
        }

        // Start PixelCopy on background thread & get callback on handlerthread
        handlerThread.start()
        try {
            PixelCopy.request(surfaceView, bitmap, listener, Handler(handlerThread.looper))
        } catch (e: IllegalArgumentException) {
            callback?.invoke(false)
            handlerThread.quitSafely()
        }
    }
}
