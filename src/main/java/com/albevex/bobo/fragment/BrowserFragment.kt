/*
 * Shows one web page in a JavaScript-enabled WebView that fills the fragment, and lets the host
 * step back through that page's history.
 */
package com.albevex.bobo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

class BrowserFragment() : Fragment() {

    // The url is kept in the arguments, so a fragment that the system recreates loads it again.
    constructor(url: String) : this() {
        arguments = Bundle().apply { putString("url", url) }
    }

    /**
     * Throws if the fragment was built with the empty constructor and no url argument was set.
     */
    private val url get() = requireArguments().getString("url")!!

    lateinit var webView: WebView
        private set

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        webView = WebView(requireContext()).apply {
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            loadUrl(this@BrowserFragment.url)
        }
        return webView
    }

    /**
     * Returns false when there is no earlier page, so the caller can fall back to its own back
     * handling; it needs onCreateView to have run, since webView is lateinit.
     */
    fun goBack(): Boolean {
        return if (webView.canGoBack()) {
            webView.goBack()
            true
        } else {
            false
        }
    }
}
