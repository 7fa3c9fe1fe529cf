/*
 * Tests the screens that home opens: search, history, bookmarks, settings, about, contact and the
 * two policy pages. Results are passed back with receive, and what is stored is checked through
 * SharedPrefsHelper.
 */
package com.albevex.bobo

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.albevex.bobo.fragment.BookmarkActivity
import com.albevex.bobo.fragment.HistoryActivity
import com.albevex.bobo.fragment.SearchActivity
import com.albevex.bobo.fragment.SettingsActivity
import com.albevex.bobo.fragment.SharedPrefsHelper
import com.albevex.bobo.fragment.WebHistoryEntry
import com.albevex.bobo.mine.AboutUsActivity
import com.albevex.bobo.mine.ContactActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class ScreensTest : AppTest() {

    /**
     * Idles first, so the previous tap's throttle has passed. Types the keyword and presses
     * search. The screen is returned whether or not it finished.
     */
    private fun MainActivity.search(keyword: String): SearchActivity {
        idle()
        binding.searchInput.performClick()
        val search = opened(SearchActivity::class.java)
        search.binding.searchInput.setText(keyword)
        search.binding.btnSearch.performClick()
        return search
    }

    /**
     * Idles so RecyclerView lays out its rows, then reads each row's keyword label in order.
     */
    private fun SearchActivity.keywords(): List<String> {
        idle()
        return (0 until binding.rvHistory.childCount).map {
            binding.rvHistory.getChildAt(it).findViewById<TextView>(R.id.tvKeyword).text.toString()
        }
    }

    /**
     * Each row's text is its adapter item's toString, which is title, a newline, then the address.
     */
    private fun ListView.rows() = (0 until adapter.count).map { adapter.getItem(it).toString() }

    private fun latestDialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    /**
     * The address a screen hands back is read from its result intent's "url" extra.
     */
    private fun Activity.resultUrl() = shadowOf(this).resultIntent.getStringExtra("url")

    @Test
    fun searchKeepsKeywordAndHomeLoadsBaiduUrl() {
        val home = launch()
        val search = home.search(" a b ")
        assertTrue(search.isFinishing)
        assertEquals("https://www.baidu.com/s?wd=a+b", search.resultUrl())
        home.receive(search)
        assertEquals("https://www.baidu.com/s?wd=a+b", shadowOf(home.binding.webView).lastLoadedUrl)
        assertEquals(listOf("a b"), home.search("").keywords())
    }

    @Test
    fun searchHistoryIsNewestFirstWithoutRepeatsOrBlanksAndDeletes() {
        val home = launch()
        home.search("x")
        home.search("y")
        home.search("x")
        val search = home.search("   ")
        assertFalse(search.isFinishing)
        assertEquals(listOf("y", "x"), search.keywords())

        search.binding.rvHistory.getChildAt(0).findViewById<android.view.View>(R.id.ivDelete).performClick()
        assertEquals(listOf("x"), search.keywords())
        search.binding.rvHistory.getChildAt(0).findViewById<android.view.View>(R.id.tvKeyword).performClick()
        assertEquals("https://www.baidu.com/s?wd=x", search.resultUrl())

        val again = home.search("")
        // Closing without a result keeps the stored keywords.
        again.binding.actionLeft.performClick()
        assertTrue(again.isFinishing)
        assertEquals(listOf("x"), again.keywords())
    }

    @Test
    fun historyListsPagesLoadsOneAndCleans() {
        val home = launch()
        SharedPrefsHelper.saveHistory(home, listOf(WebHistoryEntry(null, "https://a.example/"), WebHistoryEntry("B", "https://b.example/")))
        home.binding.main1.performClick()
        val history = home.opened(HistoryActivity::class.java)
        val list = history.findViewById<ListView>(R.id.listView)
        assertEquals(listOf("无标题\nhttps://a.example/", "B\nhttps://b.example/"), list.rows())
        shadowOf(list).performItemClick(1)
        home.receive(history)
        assertEquals("https://b.example/", shadowOf(home.binding.webView).lastLoadedUrl)

        history.findViewById<TextView>(R.id.clean).performClick()
        assertEquals(emptyList<String>(), list.rows())
        assertTrue(SharedPrefsHelper.loadHistory(home).isEmpty())
    }

    @Test
    fun bookmarkOfShownPageIsListedLoadedAndCleaned() {
        val home = launch()
        home.tapSite(4)
        home.binding.btnNewFragment.performClick()
        assertEquals("已添加书签", ShadowToast.getTextOfLatestToast())
        home.binding.main2.performClick()
        val bookmarks = home.opened(BookmarkActivity::class.java)
        val list = bookmarks.findViewById<ListView>(R.id.listView)
        assertEquals(listOf("${home.binding.webView.title}\nhttps://www.qq.com/"), list.rows())
        shadowOf(list).performItemClick(0)
        home.receive(bookmarks)
        assertEquals("https://www.qq.com/", shadowOf(home.binding.webView).lastLoadedUrl)

        bookmarks.findViewById<TextView>(R.id.clean).performClick()
        assertEquals(emptyList<String>(), list.rows())
        assertTrue(SharedPrefsHelper.loadBookmarks(home).isEmpty())
    }

    @Test
    fun settingsFontSizeAppliesWhenHomeResumes() {
        // Uses start, not launch, so the controller is at hand for pause and resume.
        val controller = start(MainActivity::class.java)
        val home = controller.get()
        home.binding.main4.performClick()
        val settings = home.opened(SettingsActivity::class.java)
        settings.binding.setting1.performClick()
        shadowOf(latestDialog()).clickOnItem(2)
        assertEquals(100, home.binding.webView.settings.textZoom)
        controller.pause().resume()
        assertEquals(125, home.binding.webView.settings.textZoom)
    }

    @Test
    fun settingsSearchEngineIsShownAndUsedBySearch() {
        val home = launch()
        home.binding.main4.performClick()
        val settings = home.opened(SettingsActivity::class.java)
        assertEquals("百度", settings.binding.searchChoose.text)
        settings.binding.setting2.performClick()
        shadowOf(latestDialog()).clickOnItem(1)
        assertEquals("神马", settings.binding.searchChoose.text)
        assertEquals("已切换为 神马", ShadowToast.getTextOfLatestToast())
        assertEquals("https://m.sm.cn/s?q=a+b", home.search("a b").resultUrl())
    }

    @Test
    fun settingsClearRecordsAfterConfirm() {
        val controller = start(MainActivity::class.java)
        val home = controller.get()
        home.tapSite(0)
        shadowOf(home.binding.webView).webViewClient.onPageFinished(home.binding.webView, "https://www.qunar.com/")
        home.binding.btnNewFragment.performClick()
        home.binding.main4.performClick()
        val settings = home.opened(SettingsActivity::class.java)
        settings.binding.setting3.performClick()
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("历史记录已清空", ShadowToast.getTextOfLatestToast())
        assertTrue(SharedPrefsHelper.loadHistory(home).isEmpty())
        assertEquals(1, SharedPrefsHelper.loadBookmarks(home).size)

        // Back on home, the cleared pages are not stored again with the next one.
        controller.pause().resume()
        home.tapSite(1)
        shadowOf(home.binding.webView).webViewClient.onPageFinished(home.binding.webView, "https://www.163.com")
        assertEquals(listOf("https://www.163.com"), SharedPrefsHelper.loadHistory(home).map { it.url })
    }

    @Test
    fun settingsOpensAboutContactPrivacyAndAgreement() {
        val home = launch()
        home.binding.main4.performClick()
        val settings = home.opened(SettingsActivity::class.java)
        settings.binding.rlAbout.performClick()
        assertEquals("Bobo\n版本 1.0", settings.opened(AboutUsActivity::class.java).binding.tvAbout.text)
        // Moves the clock past the click throttle before the next settings row is tapped.
        idle()
        settings.binding.rlMessage.performClick()
        assertEquals("联系我们", settings.opened(ContactActivity::class.java).title)
        settings.binding.rlPrivacy.performClick()
        val privacy = settings.opened(WebViewActivity::class.java)
        assertEquals("https://www.sample-browser.example/privacy.html", shadowOf(privacy.binding.webView).lastLoadedUrl)
        settings.binding.rlClean.performClick()
        val agreement = settings.opened(WebViewActivity::class.java)
        assertEquals("https://www.sample-browser.example/user.html", shadowOf(agreement.binding.webView).lastLoadedUrl)
        assertTrue(agreement.onSupportNavigateUp())
        assertTrue(agreement.isFinishing)
    }
}
