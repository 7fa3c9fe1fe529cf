/*
 * Runs a small browser screen in one layout: a home grid of sites with a menu, and a WebView shown
 * once a page is opened from the grid, search, history, bookmarks or a scanned QR code. Every way
 * of opening a page follows the same steps. It loads the URL, installs a fresh LinkClient that
 * records history and reapplies night styles, hides the home layout, sets mainFlag false and calls
 * updateNavButtons. The click handlers share mainFlag, dialogFlag and both lists. SerialConfig
 * flags decide whether an ad runs first, which colours apply and whether anything is stored.
 */
package com.albevex.bobo

import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.drake.statusbar.immersive
import com.drake.tooltip.toast
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.albevex.bobo.ad.AdUtil
import com.albevex.bobo.base.EngineActivity
import com.albevex.bobo.base.throttleClick
import com.albevex.bobo.databinding.ActivityMainBinding
import com.albevex.bobo.fragment.BookmarkActivity
import com.albevex.bobo.fragment.BookmarkEntry
import com.albevex.bobo.fragment.DownloadsActivity
import com.albevex.bobo.fragment.HistoryActivity
import com.albevex.bobo.fragment.SearchActivity
import com.albevex.bobo.fragment.SettingsActivity
import com.albevex.bobo.fragment.SharedPrefsHelper
import com.albevex.bobo.fragment.Site
import com.albevex.bobo.fragment.SiteAdapter
import com.albevex.bobo.fragment.WebHistoryEntry
import com.albevex.bobo.utils.StringUtils

/**
 * Holds the home screen and the WebView in one layout, and swaps binding.main and binding.webView
 * between VISIBLE and GONE instead of moving to another screen.
 */
class MainActivity : EngineActivity<ActivityMainBinding>(R.layout.activity_main) {
    /**
     * Time in milliseconds of the last back-key press that showed the exit hint. It starts at 0,
     * so the first press always shows the hint.
     */
    private var mExitTime: Long = 0
    /**
     * Visited pages, one entry per URL. It is loaded in setupNavigation and again in onResume, and
     * written back whole after each new entry.
     */
    lateinit var historyList: MutableList<WebHistoryEntry>
    /**
     * Saved bookmarks. Duplicates are not checked, so adding the same page twice stores two
     * entries.
     */
    lateinit var bookmarkList: MutableList<BookmarkEntry>
    override fun initData() {}
    override fun initView() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 状态恢复时以新任务重新启动
        if (savedInstanceState != null) {
            // When the system restores this activity from saved state, a fresh MainActivity is
            // started in a new task; the rest of onCreate still runs on this instance.
            val intent = Intent(this, MainActivity::class.java)
            // CLEAR_TASK only takes effect together with NEW_TASK, so the existing task's
            // activities are cleared before the new instance starts.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
        // JavaScript has to stay on because setWebViewNightMode applies its styles through
        // evaluateJavascript.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = WebViewClient()
        binding.webView.webChromeClient = WebChromeClient()
        binding.webView.settings.domStorageEnabled = true // 开启DOM存储
        binding.webView.settings.loadsImagesAutomatically = true // 加载图片
        binding.webView.settings.allowFileAccess = true
        binding.webView.settings.setSupportMultipleWindows(true)
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        // Replaces the plain WebViewClient set above, so links in the first page already go
        // through LinkClient's scheme handling.
        binding.webView.webViewClient = LinkClient()

        // Called when a page starts a download the WebView cannot show. The file is handed to the
        // system DownloadManager, which fetches it outside the WebView.
        binding.webView.setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            // DownloadManager takes only http(s) addresses; a blob: or data: one would throw.
            if (!URLUtil.isNetworkUrl(url)) {
                Toast.makeText(this, "无法下载此文件", Toast.LENGTH_SHORT).show()
                return@setDownloadListener
            }
            val request = DownloadManager.Request(Uri.parse(url)).apply {
                setMimeType(mimeType)
                // Passes on the WebView's user agent, so the server sees the same browser that
                // started the download.
                addRequestHeader("User-Agent", userAgent)
                setDescription("正在下载文件…")
                // guessFileName builds the name from Content-Disposition, the URL path and the
                // MIME type, and the same name is used for the notification title and for the
                // file. For example, a URL ending in /report.pdf with type application/pdf gives
                // report.pdf.
                setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType))
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    URLUtil.guessFileName(
                        url,
                        contentDisposition,
                        mimeType
                    )
                )
            }

            val dm = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
            // The id returned by enqueue is not kept, so the download is followed only through the
            // system notification.
            dm.enqueue(request)

            // 显示 Toast 提示
            Toast.makeText(this, "正在下载...", Toast.LENGTH_SHORT).show()
        }
        // The feed ad is requested only when SerialConfig.adFlag is exactly 1.
        if (SerialConfig.adFlag == 1) {
            AdUtil.requestFeedsAd(requireActivity(), binding.feedContainer)
        }
        // Draws the back and forward icons before any page loads. mainFlag starts true, so back
        // shows its home-screen icon.
        updateNavButtons()
        // Must run before any page can finish loading, because it fills historyList and
        // bookmarkList, which the page clients read.
        setupNavigation()

        // Colours follow the stored SerialConfig.isNight, not the system uiMode;
        // onConfigurationChanged recolours from uiMode instead.
        if (!SerialConfig.isNight) {
            binding.llLayout.setBackgroundResource(R.color.bg_mian)
            binding.functionBar.setBackgroundResource(R.color.main)
            binding.llMain.setBackgroundResource(R.color.main)
            binding.llEdit.setBackgroundResource(R.color.main)
            binding.main6.setTextColor(ContextCompat.getColor(this, R.color.black))
            val newColor = ContextCompat.getColor(this, R.color.black1)
            StringUtils.tintTextViewDrawable(binding.main6, 1, newColor)
            immersive(darkMode = true)
        } else {
            binding.llLayout.setBackgroundResource(R.color.bg_mian_night)
            binding.functionBar.setBackgroundResource(R.color.main_night)
            binding.llMain.setBackgroundResource(R.color.main_night)
            binding.llEdit.setBackgroundResource(R.color.main_night)
            binding.main6.setTextColor(ContextCompat.getColor(this, R.color.bluee5))
            val newColor = ContextCompat.getColor(this, R.color.bluee5)
            StringUtils.tintTextViewDrawable(binding.main6, 1, newColor)
            immersive(darkMode = false)
        }
        // Tints main3 to show incognito state: bluee5 when on and black1 when off, the same pair
        // toggleIncognitoMode uses.
        if (!SerialConfig.incognitoMode) {
            binding.main3.setTextColor(ContextCompat.getColor(this, R.color.black1))
            val newColor = ContextCompat.getColor(this, R.color.black1)
            StringUtils.tintTextViewDrawable(binding.main3, 1, newColor)
        } else {
            binding.main3.setTextColor(ContextCompat.getColor(this, R.color.bluee5))
            val newColor = ContextCompat.getColor(this, R.color.bluee5)
            StringUtils.tintTextViewDrawable(binding.main3, 1, newColor)
        }
    }

    /**
     * Keeps http(s) links in the WebView and hands mailto:, tel: and other links to the apps that
     * take them. Every page client extends it, so links keep working once a page is shown.
     */
    open inner class LinkClient : WebViewClient() {
        /** True until the first page this client shows has finished. */
        private var firstPage = true

        /** Drops the pages from before this client's first page, so back from that page goes home. */
        fun clearEarlierHistory() {
            // Runs on every finished page but clears only once, so later pages opened in the same
            // client stay in the back stack.
            if (firstPage) binding.webView.clearHistory()
            firstPage = false
        }

        /**
         * Chooses by URL scheme for each navigation the page starts.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            val url = request?.url?.toString()

            when {
                // view.loadUrl loads http and https pages in this WebView, and returning true
                // stops the WebView's own handling of the same request.
                url?.startsWith("http://") == true ||
                        url?.startsWith("https://") == true -> {
                    // 加载 HTTP/HTTPS 网页
                    view?.loadUrl(url)
                    return true
                }

                // mailto: and tel: open a mail composer or a dialer with the address filled in,
                // while the WebView keeps the current page.
                url?.startsWith("mailto:") == true -> {
                    // 打开邮箱应用
                    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                    startActivity(intent)
                    return true
                }

                url?.startsWith("tel:") == true -> {
                    // 打开电话应用
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                    startActivity(intent)
                    return true
                }

                else -> {
                    // 其他协议尝试交给系统处理
                    try {
                        // Any other scheme is offered to installed apps. When no app takes it, the
                        // ActivityNotFoundException is caught and ignored.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // 无对应 App 可处理
                    }
                }
            }
            return false
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
        }
    }

    internal var mainFlag = true
    /**
     * Builds the home grid and binds every button of the home screen, the bottom bar and rlMain.
     * It is called once, from onCreate.
     */
    private fun setupNavigation() {
        val sites = listOf(
            Site("去哪儿", "https://www.qunar.com/", R.mipmap.first1),
            Site("网易", "https://www.163.com", R.mipmap.first2),
            Site("凤凰", "https://www.ifeng.com/", R.mipmap.first3),
            Site("新浪", "https://www.sina.com.cn/", R.mipmap.first4),
            Site("腾讯新闻", "https://www.qq.com/", R.mipmap.first5)
        )
        // Uses five columns, so the five sites fill exactly one row.
        binding.navGrid.layoutManager = GridLayoutManager(this, 5)
        // Each tap opens the site in the WebView. With ads on, opening waits for the reward ad,
        // and if the ad fails nothing opens.
        val adapter = SiteAdapter(sites) { site ->
            if (SerialConfig.adFlag == 1) {
                AdUtil.requestRewardAd(requireActivity(), object : AdUtil.AdListener {
                    override fun onSuccess() {
                        binding.webView.loadUrl(site.url)
                        // loadUrl only starts the load, so the client installed right after it
                        // still receives onPageFinished for this page.
                        binding.webView.webViewClient = object : LinkClient() {
                            override fun onPageFinished(view: WebView?, url: String?) {
                                // On this client's first finished page, earlier pages are dropped,
                                // so back from here returns to the home grid.
                                clearEarlierHistory()
                                super.onPageFinished(view, url)
                                // History is skipped while incognito mode is on, and for finished
                                // loads that report no URL.
                                if (!SerialConfig.incognitoMode && url != null) {
                                    val title = view?.title
                                    // Only new URLs are stored. A second visit to an address
                                    // already in historyList adds nothing and writes nothing.
                                    if (historyList.none { it.url == url }) {
                                        historyList.add(WebHistoryEntry(title, url))
                                        SharedPrefsHelper.saveHistory(this@MainActivity, historyList)
                                    }
                                }
                                // Reapplied on each page because the injected styles belong to the
                                // document and are lost when the next page loads.
                                setWebViewNightMode(view!!, SerialConfig.isNight)
                            }
                        }
                        binding.main.visibility = View.GONE
                        binding.webView.visibility = View.VISIBLE
                        // The WebView is now the visible screen; updateNavButtons reads this flag
                        // to pick the back icon.
                        mainFlag = false
                        updateNavButtons()
                    }

                    override fun onFailure() {

                    }
                })
            } else {
                binding.webView.loadUrl(site.url)
                binding.webView.webViewClient = object : LinkClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        clearEarlierHistory()
                        super.onPageFinished(view, url)
                        if (!SerialConfig.incognitoMode && url != null) {
                            val title = view?.title
                            if (historyList.none { it.url == url }) {
                                historyList.add(WebHistoryEntry(title, url))
                                SharedPrefsHelper.saveHistory(this@MainActivity, historyList)
                            }
                        }
                        setWebViewNightMode(view!!, SerialConfig.isNight)
                    }
                }
                binding.main.visibility = View.GONE
                binding.webView.visibility = View.VISIBLE
                mainFlag = false
                updateNavButtons()
            }

        }
        binding.navGrid.adapter = adapter
        // Picks an image to scan for a QR code. The result returns to onActivityResult under
        // request code 10001.
        binding.erq.throttleClick(action = {
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "image/*"
            }
            startActivityForResult(intent, 10001)
        })
        // Steps back through the WebView. When it cannot go back, the home grid is shown and both
        // icons are set directly, not through updateNavButtons.
        binding.btnBack.throttleClick(action = {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
                updateNavButtons()
            } else {
                mainFlag = true
                binding.main.visibility = View.VISIBLE
                binding.webView.visibility = View.GONE
                binding.btnBack.setImageResource(R.mipmap.button11)
                binding.btnForward.setImageResource(R.mipmap.button2)
            }
        })
        // Does nothing on the home screen, even when the hidden WebView still has forward pages;
        // the icons are redrawn either way.
        binding.btnForward.throttleClick(action = {
            if (!mainFlag && binding.webView.canGoForward()) {
                binding.webView.goForward()
            }
            updateNavButtons()
        })
        // dialogFlag tracks whether rlMain is shown. Both this button and a tap on rlMain itself
        // flip it, so the two always agree.
        binding.btnDialog.throttleClick(action = {
            if (dialogFlag) {
                binding.rlMain.visibility = View.GONE
            } else {
                binding.rlMain.visibility = View.VISIBLE
            }
            dialogFlag = !dialogFlag
        })
        binding.rlMain.throttleClick(action = {
            if (dialogFlag) {
                binding.rlMain.visibility = View.GONE
            } else {
                binding.rlMain.visibility = View.VISIBLE
            }
            dialogFlag = !dialogFlag
        })
        // Opens the search screen for a result under 1000. With ads on, it opens only after the
        // reward ad succeeds.
        binding.searchInput.throttleClick(action = {
            if (SerialConfig.adFlag == 1) {
                AdUtil.requestRewardAd(requireActivity(), object : AdUtil.AdListener {
                    override fun onSuccess() {
                        val intent = Intent(this@MainActivity, SearchActivity::class.java)
                        startActivityForResult(intent, 1000)
                    }

                    override fun onFailure() {

                    }
                })
            } else {
                val intent = Intent(this@MainActivity, SearchActivity::class.java)
                startActivityForResult(intent, 1000)
            }
        })
        // History and bookmarks return a chosen page under 1001 and 1002; onActivityResult treats
        // every code except 10001 the same way.
        binding.main1.throttleClick(action = {
            val intent = Intent(this@MainActivity, HistoryActivity::class.java)
            startActivityForResult(intent, 1001)
        })
        binding.main2.throttleClick(action = {
            val intent = Intent(this@MainActivity, BookmarkActivity::class.java)
            startActivityForResult(intent, 1002)
        })
        binding.main3.throttleClick(action = {
            toggleIncognitoMode()

        })
        binding.main4.throttleClick(action = {
            SettingsActivity.start(this@MainActivity)

        })
        binding.main5.throttleClick(action = {
            DownloadsActivity.start(this@MainActivity)

        })
        // Branches on the night value before it is flipped below. When night is on, day colours
        // and MODE_NIGHT_NO are applied, and the reverse when it is off. The grid text and the
        // current page are then restyled and the page is reloaded.
        binding.main6.throttleClick(action = {
            if (SerialConfig.isNight) {
                binding.main6.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.black))
                val newColor = ContextCompat.getColor(this@MainActivity, R.color.black1)
                StringUtils.tintTextViewDrawable(binding.main6, 1, newColor)
                immersive(darkMode = true)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            } else {
                immersive(darkMode = false)
                binding.main6.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.bluee5))
                val newColor = ContextCompat.getColor(this@MainActivity, R.color.bluee5)
                StringUtils.tintTextViewDrawable(binding.main6, 1, newColor)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
            SerialConfig.isNight = !SerialConfig.isNight
            adapter.toggleTextColor()
            setWebViewNightMode(binding.webView, SerialConfig.isNight)
            binding.webView.reload()
        })
        binding.main7.throttleClick(action = {
            binding.webView.reload()// 刷新页面
        })
        // Sends the app to the background without finishing it, like the second back press in
        // onKeyDown.
        binding.main8.throttleClick(action = {
            moveTaskToBack(true)
        })
        // Loaded after the listeners are set but before any click can run, so page clients always
        // find both lists ready.
        historyList = SharedPrefsHelper.loadHistory(this)
        bookmarkList = SharedPrefsHelper.loadBookmarks(this)

        binding.btnNewFragment.throttleClick(action = {
            addBookmark()
        })
        // Returns to the home grid without touching the WebView's back stack, so the page stays
        // loaded behind it.
        binding.btnCloseFragment.throttleClick(action = {
            mainFlag = true
            binding.main.visibility = View.VISIBLE
            binding.webView.visibility = View.GONE
            binding.btnBack.setImageResource(R.mipmap.button11)
            binding.btnForward.setImageResource(R.mipmap.button2)
        })
    }


    private var dialogFlag = false
    /**
     * Flips incognito mode through the enable or disable method and recolours main3 to match the
     * new state.
     */
    private fun toggleIncognitoMode() {
        if (SerialConfig.incognitoMode) {
            disableIncognitoMode()
            binding.main3.setTextColor(ContextCompat.getColor(this, R.color.black1))
            val newColor = ContextCompat.getColor(this, R.color.black1)
            StringUtils.tintTextViewDrawable(binding.main3, 1, newColor)
        } else {
            enableIncognitoMode()
            binding.main3.setTextColor(ContextCompat.getColor(this, R.color.bluee5))
            val newColor = ContextCompat.getColor(this, R.color.bluee5)
            StringUtils.tintTextViewDrawable(binding.main3, 1, newColor)
        }
    }

    /**
     * Styles pages by script rather than through a WebView setting. Night sets a dark background
     * and light text inline on body and on every element. Day sets those inline values back to
     * empty.
     */
    fun setWebViewNightMode(webView: WebView, isNight: Boolean) {
        val js = if (isNight) {
            // 注入黑夜模式样式
            """
        document.body.style.backgroundColor = '#121212';
        document.body.style.color = '#CCCCCC';
        (function() {
            let all = document.querySelectorAll('*');
            for (let el of all) {
                el.style.backgroundColor = '#121212';
                el.style.color = '#CCCCCC';
            }
        })();
        """
        } else {
            // 还原为白天模式（移除注入样式）
            """
        document.body.style.backgroundColor = '';
        document.body.style.color = '';
        (function() {
            let all = document.querySelectorAll('*');
            for (let el of all) {
                el.style.backgroundColor = '';
                el.style.color = '';
            }
        })();
        """
        }

        // No callback is passed because the script's result is not needed. The script acts on
        // whatever page is loaded at that moment.
        webView.evaluateJavascript(js, null)
    }

    /**
     * Sets the flag first, since page clients and addBookmark check it before storing anything. It
     * then turns off cache, form saving and DOM storage and wipes what the WebView and
     * CookieManager hold.
     */
    fun enableIncognitoMode() {
        SerialConfig.incognitoMode = true

        binding.webView.settings.apply {
            cacheMode = WebSettings.LOAD_NO_CACHE
            saveFormData = false
            setDomStorageEnabled(false)
        }

        binding.webView.clearHistory()
        binding.webView.clearCache(true)
        binding.webView.clearFormData()
        binding.webView.clearSslPreferences()

        CookieManager.getInstance().apply {
            // removeAllCookies works asynchronously, and flush writes the cookie store to
            // persistent storage.
            removeAllCookies(null)
            flush()
        }

        Toast.makeText(this, "已启用无痕模式", Toast.LENGTH_SHORT).show()
    }

    /**
     * Restores default caching, form saving and DOM storage. Data wiped by enableIncognitoMode
     * stays gone.
     */
    fun disableIncognitoMode() {
        SerialConfig.incognitoMode = false

        binding.webView.settings.apply {
            cacheMode = WebSettings.LOAD_DEFAULT
            saveFormData = true
            setDomStorageEnabled(true)
        }

        Toast.makeText(this, "已关闭无痕模式", Toast.LENGTH_SHORT).show()
    }

    /**
     * Saves the page shown in the WebView. Nothing is added while the WebView has no URL, for
     * example before any page has loaded.
     */
    fun addBookmark() {
        if (SerialConfig.incognitoMode) {
            Toast.makeText(this, "无痕模式下无法添加书签", Toast.LENGTH_SHORT).show()
            return
        }

        val title = binding.webView.title
        val url = binding.webView.url
        if (url != null) {
            bookmarkList.add(BookmarkEntry(title, url))
            SharedPrefsHelper.saveBookmarks(this, bookmarkList)
            Toast.makeText(this, "已添加书签", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Back shows button11 on the home screen and button1 on a page. Forward shows button2 when the
     * WebView can go forward and button22 otherwise.
     */
    internal fun updateNavButtons() {
        if (mainFlag) {
            binding.btnBack.setImageResource(R.mipmap.button11)
        } else {
            binding.btnBack.setImageResource(R.mipmap.button1)
        }
        if (binding.webView.canGoForward()) {
            binding.btnForward.setImageResource(R.mipmap.button2)
        } else {
            binding.btnForward.setImageResource(R.mipmap.button22)
        }
    }

    /**
     * Request 10001 returns a picked image to decode. Every other code is treated as a page choice
     * that carries its address in the "url" extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A result without a content URI is ignored.
                val uri = data.data ?: return
                // Decodes the whole image into memory before scanning it.
                val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                decodeQRCodeFromBitmap(bitmap)
            }
        } else {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val selectedUrl = data.getStringExtra("url")
                if (selectedUrl != null) {
                    binding.webView.loadUrl(selectedUrl)
                    // Uses the same page client as the grid taps, so pages opened from search,
                    // history or bookmarks are recorded and styled the same way.
                    binding.webView.webViewClient = object : LinkClient() {
                        override fun onPageFinished(view: WebView?, url: String?) {
                            clearEarlierHistory()
                            super.onPageFinished(view, url)
                            if (!SerialConfig.incognitoMode && url != null) {
                                val title = view?.title
                                if (historyList.none { it.url == url }) {
                                    historyList.add(WebHistoryEntry(title, url))
                                    SharedPrefsHelper.saveHistory(this@MainActivity, historyList)
                                }
                            }
                            setWebViewNightMode(view!!, SerialConfig.isNight)
                        }
                    }
                    binding.main.visibility = View.GONE
                    binding.webView.visibility = View.VISIBLE
                    mainFlag = false
                    updateNavButtons()
                }
            }
        }
    }

    fun decodeQRCodeFromBitmap(bitmap: Bitmap) {
        // Holds one ARGB int per pixel; for example, 640 x 480 gives 307200 entries. A stride
        // equal to the width keeps the rows packed with no gaps.
        val intArray = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(intArray, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // ZXing turns the pixels into luminance, HybridBinarizer reduces them to black and white,
        // and MultiFormatReader tries every format it supports, not only QR.
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, intArray)
        val binaryBitmap = BinaryBitmap(HybridBinarizer(source))
        val reader = MultiFormatReader()
        // decode throws when no code is found, and the catch below turns any failure into a toast.
        try {
            val result = reader.decode(binaryBitmap)
            AlertDialog.Builder(this)
                .setTitle("二维码内容")
                .setMessage(result.text)
                .setPositiveButton("复制") { _, _ ->
                    val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    // Copies the decoded text as plain text with the label QR.
                    cm.setPrimaryClip(ClipData.newPlainText("QR", result.text))
                    Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show()
                }
                .setNegativeButton("打开") { _, _ ->
                    // Only web addresses are opened: a javascript: text would run in the shown page.
                    if (!URLUtil.isNetworkUrl(result.text)) return@setNegativeButton
                    binding.webView.loadUrl(result.text)
                    // Same page client as elsewhere, so a scanned address joins history and gets
                    // night styles like any other page.
                    binding.webView.webViewClient = object : LinkClient() {
                        override fun onPageFinished(view: WebView?, url: String?) {
                            clearEarlierHistory()
                            super.onPageFinished(view, url)
                            if (!SerialConfig.incognitoMode && url != null) {
                                val title = view?.title
                                if (historyList.none { it.url == url }) {
                                    historyList.add(WebHistoryEntry(title, url))
                                    SharedPrefsHelper.saveHistory(this@MainActivity, historyList)
                                }
                            }
                            setWebViewNightMode(view!!, SerialConfig.isNight)
                        }
                    }
                    binding.main.visibility = View.GONE
                    binding.webView.visibility = View.VISIBLE
                    mainFlag = false
                    updateNavButtons()
                }
                .show()
        } catch (e: Exception) {
            Toast.makeText(this, "无法识别二维码", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Handles the back key for the whole activity: it leaves the app and does not step the WebView
     * back. Two presses within 2000 ms are needed. After mExitTime 0, a press at 10000 ms shows
     * the hint, one at 11500 ms (1500 later) moves the task back, and one at 13000 ms shows the
     * hint again.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                toast(R.string.click_again_return_desktop)
                mExitTime = System.currentTimeMillis()
            } else {
                moveTaskToBack(true) // 将任务移到后台，保持应用状态
            }
            // Returning true consumes the key, so super never finishes the activity on back.
            return true
        }
        // Other keys keep their default handling.
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Re-reads settings on every return, so a font size chosen on another screen applies here.
     */
    override fun onResume() {
        super.onResume()
        val fontSize = SharedPrefsHelper.loadFontSizePreference(this) // 加载保存的字体大小
        // textZoom is a percentage, where 100 is the normal size.
        binding.webView.settings.textZoom = fontSize
        // History and bookmarks may have been cleared on another screen; a stale list would store them again.
        historyList = SharedPrefsHelper.loadHistory(this)
        bookmarkList = SharedPrefsHelper.loadBookmarks(this)
    }

    /**
     * Recolours the layout from the system uiMode, not from SerialConfig.isNight. It runs only
     * when the activity handles the configuration change itself rather than being recreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The mask keeps only the night bits of uiMode.
        val currentNightMode = (resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK)

        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            binding.llLayout.setBackgroundResource(R.color.bg_mian_night)
            binding.functionBar.setBackgroundResource(R.color.main_night)
            binding.llMain.setBackgroundResource(R.color.main_night)
            binding.llEdit.setBackgroundResource(R.color.main_night)
        } else {
            binding.llLayout.setBackgroundResource(R.color.bg_mian)
            binding.functionBar.setBackgroundResource(R.color.main)
            binding.llMain.setBackgroundResource(R.color.main)
            binding.llEdit.setBackgroundResource(R.color.main)
        }
    }
}
