/*
 * Click throttling as a View extension. Each call keeps its own last-run time in the listener's
 * closure.
 */
package com.albevex.bobo.base

import android.os.SystemClock
import android.view.View

/**
 * Runs action on a click, and ignores further clicks within 500 ms of the last one it ran.
 */
fun View.throttleClick(action: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // Example: a run at 1000 ms, then a click at 1300 is ignored and one at 1500 runs. Ignored
        // clicks never move last.
        if (last == 0L || now - last >= 500) {
            last = now
            action(it)
        }
    }
}
