/*
 * Exposes only the root; nothing in activity_contact.xml is looked up when the binding is built.
 */
package com.albevex.bobo.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * View binding of activity_contact.xml, written by hand: the views that its screen reads.
 */
class ActivityContactBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView
}
