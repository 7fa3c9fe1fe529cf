/*
 * Views of the settings screen, found once at construction. Each row opens a choice, a dialog or
 * another screen.
 */
package com.albevex.bobo.databinding

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.albevex.bobo.R

/**
 * View binding of activity_setting.xml, written by hand: the views that its screen reads.
 */
class ActivitySettingBinding(private val rootView: View) : ViewBinding {
    /**
     * setting1 to setting3 open the font size choice, the search engine choice and the
     * clear-history confirmation.
     */
    val setting1: RelativeLayout = rootView.findViewById(R.id.setting1)
    val setting2: RelativeLayout = rootView.findViewById(R.id.setting2)
    val setting3: RelativeLayout = rootView.findViewById(R.id.setting3)
    val rlAbout: RelativeLayout = rootView.findViewById(R.id.rlAbout)
    /**
     * Opens the contact screen.
     */
    val rlMessage: RelativeLayout = rootView.findViewById(R.id.rlMessage)
    /**
     * Opens the privacy policy page in WebViewActivity.
     */
    val rlPrivacy: RelativeLayout = rootView.findViewById(R.id.rlPrivacy)
    /**
     * Opens the user agreement page in WebViewActivity.
     */
    val rlClean: RelativeLayout = rootView.findViewById(R.id.rlClean)
    /**
     * Shows the name of the chosen search engine.
     */
    val searchChoose: TextView = rootView.findViewById(R.id.searchChoose)

    override fun getRoot(): View = rootView
}
