/*
 * Stand-in for the status bar helpers of com.drake.statusbar, which no registry here serves:
 * only the calls this app makes, written from those calls.
 */
package com.drake.statusbar

import android.app.Activity
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/** Lays the content out under a transparent status bar; darkMode as in [darkMode]. */
fun Activity.immersive(darkMode: Boolean) {
    // Each helper writes straight to the window: bar color, icon shade, or content drawn under the
    // bar.
    WindowCompat.setDecorFitsSystemWindows(window, false)
    statusBarColor(Color.TRANSPARENT)
    darkMode(darkMode)
}

fun Activity.statusBarColor(@ColorInt color: Int) {
    window.statusBarColor = color
}

@JvmName("statusBarColorOf")
fun statusBarColor(activity: Activity, @ColorInt color: Int) = activity.statusBarColor(color)

/** True gives dark status bar icons, for a light background; false gives light ones. */
fun Activity.darkMode(darkMode: Boolean) {
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = darkMode
}

@JvmName("darkModeOf")
fun darkMode(activity: Activity, darkMode: Boolean) = activity.darkMode(darkMode)
