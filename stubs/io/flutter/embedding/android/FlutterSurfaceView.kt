// Stand-in for Flutter's FlutterSurfaceView, which no reachable registry serves: a plain SurfaceView.
package io.flutter.embedding.android

import android.content.Context
import android.view.SurfaceView

class FlutterSurfaceView(context: Context) : SurfaceView(context)
