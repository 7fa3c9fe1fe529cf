/*
 * Tests the parts that sit behind the home screen: the page's download listener and the downloads
 * screen, reading a QR code from a picked image or a bitmap, and the tab and page pager adapters.
 * Dialog buttons are pressed through the latest AlertDialog, and idle lets their clicks and any
 * posted work finish.
 */
package com.albevex.bobo

import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.albevex.bobo.fragment.BrowserFragment
import com.albevex.bobo.fragment.BrowserPagerAdapter
import com.albevex.bobo.fragment.DownloadsActivity
import com.albevex.bobo.fragment.FirstFragment
import com.albevex.bobo.fragment.TabAdapter
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class PartsTest : AppTest() {

    /**
     * Robolectric keeps the most recently shown AlertDialog; the cast lets its buttons be fetched.
     */
    private fun latestDialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    @Test
    fun pageDownloadIsListedOpenedAndRemoved() {
        val home = launch()
        val pageDownloads = shadowOf(home.binding.webView).downloadListener
        pageDownloads.onDownloadStart(
            "https://files.example/report.pdf", "ua", "attachment; filename=report.pdf", "application/pdf", 10
        )
        assertEquals("正在下载...", ShadowToast.getTextOfLatestToast())
        pageDownloads.onDownloadStart("blob:https://files.example/1", "ua", "", "application/pdf", 10)
        assertEquals("无法下载此文件", ShadowToast.getTextOfLatestToast())
        // Moves the clock past the click throttle before the downloads entry is tapped.
        idle()
        home.binding.main5.performClick()
        val downloads = home.opened(DownloadsActivity::class.java)
        val list = downloads.binding.listDownloads
        assertEquals("report.pdf", list.adapter.getItem(0))

        val dm = downloads.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Marks the first enqueued request as finished, so the item click takes the opening path.
        shadowOf(shadowOf(dm).getRequest(0)).status = DownloadManager.STATUS_SUCCESSFUL
        shadowOf(list).performItemClick(0)
        val view = shadowOf(downloads).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("content", view.data?.scheme)
        assertEquals("application/pdf", view.type)
        shadowOf(downloads.application).checkActivities(true)
        shadowOf(list).performItemClick(0)
        assertEquals("无法打开文件", ShadowToast.getTextOfLatestToast())

        list.onItemLongClickListener.onItemLongClick(list, null, 0, 0)
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(0, list.adapter.count)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun qrCodeFromPickedImageIsCopiedOrOpened() {
        val home = launch()
        home.binding.erq.performClick()
        val asked = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, asked.action)
        assertEquals("image/*", asked.type)
        // Robolectric's MediaStore hands back a blank image for any picked uri: it holds no code.
        shadowOf(home).receiveResult(asked, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/1")))
        assertEquals("无法识别二维码", ShadowToast.getTextOfLatestToast())

        // Draws ZXing's 200 by 200 module matrix pixel by pixel: black where a module is set,
        // white elsewhere.
        fun qrOf(text: String) = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply {
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
            for (x in 0 until 200) for (y in 0 until 200) setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        }
        val qr = qrOf("https://qr.example/page")
        home.decodeQRCodeFromBitmap(qr)
        assertEquals("https://qr.example/page", shadowOf(latestDialog()).message)
        // The positive button copies the text; the clipboard is read back after idle.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val clip = (home.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("https://qr.example/page", clip.getItemAt(0).text)

        home.decodeQRCodeFromBitmap(qr)
        // The negative button loads the text and shows the page.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals("https://qr.example/page", shadowOf(home.binding.webView).lastLoadedUrl)
        assertEquals(android.view.View.VISIBLE, home.binding.webView.visibility)

        // A code whose text is not a web address is not loaded into the shown page.
        home.decodeQRCodeFromBitmap(qrOf("javascript:void(0)"))
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        // The last loaded address is still the earlier one, so this code's text was not loaded.
        assertEquals("https://qr.example/page", shadowOf(home.binding.webView).lastLoadedUrl)
    }

    @Test
    fun tabsAndPagesAsParts() {
        // Uses start, not launch, so no page-load callbacks run.
        val controller = start(MainActivity::class.java)
        val home = controller.get()
        val tabs = TabAdapter(home)
        val pager = ViewPager2(home).apply { adapter = tabs }
        home.binding.feedContainer.addView(pager, FrameLayout.LayoutParams(400, 400))
        // With no address, a tab loads the default search page.
        tabs.addTab()
        tabs.addTab("https://tab.example/")
        idle()
        val page = tabs.getTab(0)
        assertEquals("https://www.baidu.com", shadowOf(page.webView).lastLoadedUrl)
        // goBack reports whether the page went back: false when it cannot, true once the shadow
        // allows it.
        assertFalse(page.goBack())
        shadowOf(page.webView).setCanGoBack(true)
        assertTrue(page.goBack())
        tabs.removeTab(0)
        idle()
        assertFalse(page.isAdded)
        assertEquals(1, tabs.itemCount)
        // createFragment hands back the stored tab rather than building a new one.
        assertSame(tabs.getTab(0), tabs.createFragment(0))

        val pages = BrowserPagerAdapter(home)
        home.binding.feedContainer.addView(ViewPager2(home).apply { adapter = pages }, FrameLayout.LayoutParams(400, 400))
        val fragment = BrowserFragment("https://page.example/")
        pages.addTab(fragment)
        pages.addTab(BrowserFragment("https://next.example/"))
        idle()
        // An index past the end removes nothing; the count of 1 after the next removal shows that
        // both pages were still there.
        pages.removeTab(3)
        assertSame(fragment, pages.createFragment(0))
        pages.removeTab(0)
        idle()
        assertFalse(fragment.isAdded)
        assertEquals(1, pages.itemCount)

        val first = FirstFragment.newInstance()
        home.supportFragmentManager.beginTransaction().add(home.binding.feedContainer.id, first).commitNow()
        assertSame(first.view, first.binding.root)

        // Pages that the system recreates load their own addresses again.
        controller.recreate()
        idle()
        val restored = controller.get().supportFragmentManager.fragments.filterIsInstance<BrowserFragment>()
        assertEquals(setOf("https://tab.example/", "https://next.example/"), restored.map { shadowOf(it.webView).lastLoadedUrl }.toSet())
    }
}
