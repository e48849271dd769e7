/*
 * Declares the contract for turning root views into a flat list of scannable views.
 */
package com.uxcam.screenaction.compose

import android.view.View

internal interface ComposeRootsProvider {
    fun toScannableViews(views: ArrayList<View>): ArrayList<ScannableView>
}
