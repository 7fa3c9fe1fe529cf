/*
 * Shared mutable flags that any screen can read or flip directly; they start as false, false and 0
 * each time the process starts.
 */
package com.albevex.bobo

/**
 * App-wide switches for this process: night mode, incognito mode, and whether ads are shown
 * (adFlag 1 shows them; nothing sets it, so ads stay off).
 */
object SerialConfig {
    var isNight = false
    var incognitoMode = false
    var adFlag = 0
}
