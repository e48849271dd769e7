/*
 * Wraps views as scannable nodes; an AndroidView expands a view group into itself and its whole
 * subtree.
 */
package com.uxcam.screenaction.compose

import android.view.View
import android.view.ViewGroup

internal sealed class ScannableView {
    class AndroidView(val view: View) : ScannableView() {
        fun scannableViewsOf(): List<ScannableView> {
            val group = view as? ViewGroup ?: return listOf(this)
            // Pre-order: the node comes first, then each child's flattened subtree in child-index
            // order.
            return listOf(this) + (0 until group.childCount).flatMap { AndroidView(group.getChildAt(it)).scannableViewsOf() }
        }
    }
}
