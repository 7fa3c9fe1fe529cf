/*
 * Looks tvAbout up once, in the constructor. Because the property is non-null, a layout without
 * that id makes construction throw.
 */
package com.albevex.bobo.databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.albevex.bobo.R

/**
 * View binding of activity_about_us.xml, written by hand: the views that its screen reads.
 */
class ActivityAboutUsBinding(private val rootView: View) : ViewBinding {
    val tvAbout: TextView = rootView.findViewById(R.id.tvAbout)

    override fun getRoot(): View = rootView
}
