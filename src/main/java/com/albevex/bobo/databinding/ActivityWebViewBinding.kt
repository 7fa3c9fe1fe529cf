/*
 * Holds the single web view that WebViewActivity loads its address into, resolved once at
 * construction.
 */
package com.albevex.bobo.databinding

import android.view.View
import android.webkit.WebView
import androidx.viewbinding.ViewBinding
import com.albevex.bobo.R

/**
 * View binding of activity_web_view.xml, written by hand: the views that its screen reads.
 */
class ActivityWebViewBinding(private val rootView: View) : ViewBinding {
    val webView: WebView = rootView.findViewById(R.id.webView)

    override fun getRoot(): View = rootView
}
