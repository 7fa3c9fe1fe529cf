/*
 * Gives callers one place to ask for a feed ad in a container, or for a rewarded ad whose outcome
 * comes back through AdListener.
 */
package com.albevex.bobo.ad

import android.app.Activity
import android.view.ViewGroup

/**
 * Stand-in for the ad service that this wrapper fronts, which is not part of this build: it shows
 * no ad, leaves the feed container empty, and reports a reward at once so the action behind it
 * goes on.
 */
object AdUtil {

    interface AdListener {
        fun onSuccess()
        fun onFailure()
    }

    fun requestFeedsAd(activity: Activity, container: ViewGroup) {
    }

    fun requestRewardAd(activity: Activity, listener: AdListener) {
        // This call is synchronous, so the caller's follow-up work runs before requestRewardAd
        // returns, and onFailure is never reached.
        listener.onSuccess()
    }
}
