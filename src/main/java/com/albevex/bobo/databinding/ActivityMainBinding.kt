/*
 * Resolves every view the home screen uses once, in the constructor. Because each field is
 * non-null, any id missing from the layout makes construction throw.
 */
package com.albevex.bobo.databinding

import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.albevex.bobo.R

/**
 * View binding of activity_main.xml, written by hand: the views that its screen reads.
 */
class ActivityMainBinding(private val rootView: View) : ViewBinding {
    /**
     * Its background colour switches between the day and night values.
     */
    val llLayout: RelativeLayout = rootView.findViewById(R.id.llLayout)
    val functionBar: LinearLayout = rootView.findViewById(R.id.functionBar)
    val btnBack: ImageView = rootView.findViewById(R.id.btnBack)
    val btnForward: ImageView = rootView.findViewById(R.id.btnForward)
    /**
     * Shows the rlMain menu panel, which hides again when it is tapped.
     */
    val btnDialog: TextView = rootView.findViewById(R.id.btnDialog)
    /**
     * Adds the shown page as a bookmark.
     */
    val btnNewFragment: TextView = rootView.findViewById(R.id.btnNewFragment)
    /**
     * Leaves the page and returns to the home panel.
     */
    val btnCloseFragment: TextView = rootView.findViewById(R.id.btnCloseFragment)
    /**
     * The home panel. It is visible while webView is gone, and the other way round.
     */
    val main: LinearLayout = rootView.findViewById(R.id.main)
    val llEdit: LinearLayout = rootView.findViewById(R.id.llEdit)
    val searchInput: TextView = rootView.findViewById(R.id.searchInput)
    /**
     * Starts picking an image to read a QR code from.
     */
    val erq: TextView = rootView.findViewById(R.id.erq)
    /**
     * Grid of site shortcuts; each child holds a siteName label.
     */
    val navGrid: RecyclerView = rootView.findViewById(R.id.navGrid)
    /**
     * Container for feed ads; it stays empty when no ad is added.
     */
    val feedContainer: FrameLayout = rootView.findViewById(R.id.feedContainer)
    val webView: WebView = rootView.findViewById(R.id.webView)
    val rlMain: RelativeLayout = rootView.findViewById(R.id.rlMain)
    val llMain: LinearLayout = rootView.findViewById(R.id.llMain)
    /**
     * main1 to main8 are the menu entries, in this order: history, bookmarks, incognito, settings,
     * downloads, night mode, refresh and leave.
     */
    val main1: TextView = rootView.findViewById(R.id.main1)
    val main2: TextView = rootView.findViewById(R.id.main2)
    val main3: TextView = rootView.findViewById(R.id.main3)
    val main4: TextView = rootView.findViewById(R.id.main4)
    val main5: TextView = rootView.findViewById(R.id.main5)
    val main6: TextView = rootView.findViewById(R.id.main6)
    val main7: TextView = rootView.findViewById(R.id.main7)
    val main8: TextView = rootView.findViewById(R.id.main8)

    override fun getRoot(): View = rootView
}
