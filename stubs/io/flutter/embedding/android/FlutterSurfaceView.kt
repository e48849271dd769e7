// Stand-in: no registry serves Flutter's FlutterSurfaceView, so a plain SurfaceView.
package io.flutter.embedding.android

import android.content.Context
import android.view.SurfaceView

class FlutterSurfaceView(context: Context) : SurfaceView(context)
