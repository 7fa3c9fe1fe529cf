/*
 * Exposes only the root, so any other view in activity_bookmark.xml has to be found with
 * findViewById.
 */
package com.albevex.bobo.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * View binding of activity_bookmark.xml, written by hand: the views that its screen reads.
 */
class ActivityBookmarkBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView
}
