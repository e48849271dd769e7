/*
 * Wraps each Android view as a scannable view and collects the scannable views each one yields
 * into one flat list.
 */
package com.uxcam.screenaction.compose

import android.view.View

internal class ComposeRootsProviderImpl: ComposeRootsProvider {
    override fun toScannableViews(
        views: ArrayList<View>
    ): ArrayList<ScannableView> {
        return views
            .map { ScannableView.AndroidView(it) }
            .flatMapTo(ArrayList()) { it.scannableViewsOf() }
    }
}
