/*
 * Opens one address in a plain web view under the toolbar. start puts the address in the intent's
 * "url" extra, and initView reads it back after the base class has built binding.
 */
package com.albevex.bobo

import android.content.Context
import android.content.Intent
import android.webkit.WebViewClient
import com.albevex.bobo.base.EngineToolbarActivity
import com.albevex.bobo.databinding.ActivityWebViewBinding

/**
 * Shows the page at the url it is started with, such as the privacy policy or the user agreement.
 */
class WebViewActivity : EngineToolbarActivity<ActivityWebViewBinding>(R.layout.activity_web_view) {

    companion object {
        @JvmStatic
        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra("url", url))
        }
    }

    override fun initView() {
        // Setting any WebViewClient makes links followed in the page load inside this view instead
        // of going to another app.
        binding.webView.webViewClient = WebViewClient()
        // If there is no url extra, the elvis returns early and leaves the view blank.
        binding.webView.loadUrl(intent.getStringExtra("url") ?: return)
    }

    override fun initData() {
    }
}
