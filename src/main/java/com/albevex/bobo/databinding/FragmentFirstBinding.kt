/*
 * Exposes only the root, so FirstFragment's binding.root is the fragment's own view.
 */
package com.albevex.bobo.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * View binding of fragment_first.xml, written by hand: the views that its screen reads.
 */
class FragmentFirstBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView
}
