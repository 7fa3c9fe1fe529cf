/*
 * Exposes only the root, so the history screen finds its list and buttons with findViewById.
 */
package com.albevex.bobo.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * View binding of activity_history.xml, written by hand: the views that its screen reads.
 */
class ActivityHistoryBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView
}
