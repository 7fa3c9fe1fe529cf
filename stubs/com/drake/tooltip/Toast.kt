/*
 * Stand-in for the toast helpers of com.drake.tooltip, which no registry here serves: only the
 * calls this app makes, each showing a short Toast.
 */
package com.drake.tooltip

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Shows a short Toast per call.
 */
fun Context.toast(msg: CharSequence) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

fun Context.toast(@StringRes id: Int) = toast(getText(id))
