/*
 * Drives the home screen end to end: launching it, tapping sites, the menu entries, the back key
 * and page links. Colours, tints, toasts, stored history and bookmarks are checked, and the web
 * view's shadow shows what was loaded, reloaded or evaluated.
 */
package com.albevex.bobo

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.albevex.bobo.fragment.SearchActivity
import com.albevex.bobo.fragment.SharedPrefsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class HomeTest : AppTest() {

    /**
     * Reads the label of the site at that position in the grid.
     */
    private fun MainActivity.siteName(position: Int) =
        binding.navGrid.getChildAt(position).findViewById<TextView>(R.id.siteName)

    /**
     * Index 1 is the top drawable, which is the one tinted on the menu entries.
     */
    private fun TextView.topTint() = compoundDrawables[1].colorFilter

    /**
     * Builds the filter the app is expected to set; assertEquals compares PorterDuffColorFilter
     * values by colour and mode.
     */
    private fun tint(activity: MainActivity, id: Int) =
        PorterDuffColorFilter(color(activity, id), PorterDuff.Mode.SRC_IN)

    @Test
    fun launchShowsHomeWithFiveSitesInDayColours() {
        val home = launch()
        assertEquals(View.VISIBLE, home.binding.main.visibility)
        assertEquals(View.GONE, home.binding.webView.visibility)
        assertEquals(5, home.binding.navGrid.childCount)
        assertEquals("去哪儿", home.siteName(0).text)
        assertEquals("腾讯新闻", home.siteName(4).text)
        assertEquals(color(home, R.color.bg_mian), (home.binding.llLayout.background as ColorDrawable).color)
        assertEquals(tint(home, R.color.black1), home.binding.main6.topTint())
        assertEquals(color(home, R.color.black1), home.binding.main3.currentTextColor)
    }

    @Test
    fun siteTapShowsPageAndKeepsItInHistoryOnce() {
        val home = launch()
        home.tapSite(1)
        val web = shadowOf(home.binding.webView)
        assertEquals("https://www.163.com", web.lastLoadedUrl)
        assertEquals(View.GONE, home.binding.main.visibility)
        assertEquals(View.VISIBLE, home.binding.webView.visibility)
        assertTrue(web.lastEvaluatedJavascript.contains("document.body.style.backgroundColor = ''"))
        web.webViewClient.onPageFinished(home.binding.webView, "https://www.163.com")
        assertEquals(listOf("https://www.163.com"), SharedPrefsHelper.loadHistory(home).map { it.url })
    }

    @Test
    fun incognitoRecoloursKeepsNoHistoryAndRefusesBookmarks() {
        val home = launch()
        home.binding.main3.performClick()
        assertTrue(SerialConfig.incognitoMode)
        assertEquals("已启用无痕模式", ShadowToast.getTextOfLatestToast())
        assertEquals(color(home, R.color.bluee5), home.binding.main3.currentTextColor)
        assertEquals(tint(home, R.color.bluee5), home.binding.main3.topTint())
        assertTrue(shadowOf(home.binding.webView).wasClearCacheCalled())
        home.tapSite(0)
        assertTrue(SharedPrefsHelper.loadHistory(home).isEmpty())
        home.binding.btnNewFragment.performClick()
        assertEquals("无痕模式下无法添加书签", ShadowToast.getTextOfLatestToast())
        assertTrue(SharedPrefsHelper.loadBookmarks(home).isEmpty())

        // Moves the clock past any 500 ms click throttle, so the second tap on the same entry is
        // not ignored.
        idle()
        home.binding.main3.performClick()
        assertFalse(SerialConfig.incognitoMode)
        assertEquals("已关闭无痕模式", ShadowToast.getTextOfLatestToast())
        assertEquals(color(home, R.color.black1), home.binding.main3.currentTextColor)
    }

    @Test
    fun nightModeRecoloursHomeSitesAndPage() {
        val home = launch()
        home.binding.main6.performClick()
        idle()
        assertTrue(SerialConfig.isNight)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(color(home, R.color.bluee5), home.binding.main6.currentTextColor)
        assertEquals(tint(home, R.color.bluee5), home.binding.main6.topTint())
        assertEquals(android.graphics.Color.WHITE, home.siteName(0).currentTextColor)
        assertEquals(color(home, R.color.bg_mian_night), (home.binding.llLayout.background as ColorDrawable).color)
        val web = shadowOf(home.binding.webView)
        assertTrue(web.lastEvaluatedJavascript.contains("'#121212'"))
        assertEquals(1, web.reloadInvocations)

        home.binding.main6.performClick()
        idle()
        assertFalse(SerialConfig.isNight)
        assertEquals(android.graphics.Color.BLACK, home.siteName(0).currentTextColor)
    }

    @Test
    fun refreshLeaveAndBackKeyAskingOnce() {
        val home = launch()
        home.binding.main7.performClick()
        assertEquals(1, shadowOf(home.binding.webView).reloadInvocations)
        // Calls onKeyDown directly, so no key dispatch is needed and the return value is checked.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(home.getString(R.string.click_again_return_desktop), ShadowToast.getTextOfLatestToast())
        assertFalse(shadowOf(home).isTaskMovedToBack)
        home.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(shadowOf(home).isTaskMovedToBack)

        val other = launch()
        other.binding.main8.performClick()
        assertTrue(shadowOf(other).isTaskMovedToBack)
    }

    @Test
    fun pageNavigationAndMenuPanel() {
        val home = launch()
        home.binding.btnDialog.performClick()
        assertEquals(View.VISIBLE, home.binding.rlMain.visibility)
        home.binding.rlMain.performClick()
        assertEquals(View.GONE, home.binding.rlMain.visibility)

        // Links followed in a page are kept, so back goes to the one before.
        home.tapSite(1)
        val page = shadowOf(home.binding.webView)
        for (link in listOf("https://www.163.com/a", "https://www.163.com/b")) {
            // The override decides where the link goes; pushEntryToHistory then gives the shadow a
            // back entry, as a real load would.
            page.webViewClient.shouldOverrideUrlLoading(home.binding.webView, request(link))
            page.pushEntryToHistory(link)
            idle()
        }
        home.binding.btnBack.performClick()
        assertEquals(1, page.goBackInvocations)
        assertEquals(View.VISIBLE, home.binding.webView.visibility)

        idle()
        home.tapSite(2)
        val web = shadowOf(home.binding.webView)
        web.setCanGoBack(true)
        home.binding.btnBack.performClick()
        // The count includes the earlier goBack, because the same WebView and shadow are used
        // throughout.
        assertEquals(2, web.goBackInvocations)
        assertEquals(View.VISIBLE, home.binding.webView.visibility)
        home.binding.btnForward.performClick()
        // Forward is never passed on, because the shadow has nothing to go forward to.
        assertEquals(0, web.goForwardInvocations)

        idle()
        web.setCanGoBack(false)
        home.binding.btnBack.performClick()
        assertEquals(View.VISIBLE, home.binding.main.visibility)
        assertEquals(View.GONE, home.binding.webView.visibility)

        home.tapSite(2)
        home.binding.btnCloseFragment.performClick()
        assertEquals(View.VISIBLE, home.binding.main.visibility)
    }

    @Test
    fun linksInPageGoToTheAppsThatTakeThem() {
        val home = launch()
        home.tapSite(3)
        val client = shadowOf(home.binding.webView).webViewClient
        assertTrue(client.shouldOverrideUrlLoading(home.binding.webView, request("https://m.example.org/a")))
        assertEquals("https://m.example.org/a", shadowOf(home.binding.webView).lastLoadedUrl)
        client.shouldOverrideUrlLoading(home.binding.webView, request("mailto:a@example.org"))
        assertEquals(Intent.ACTION_SENDTO, shadowOf(home).nextStartedActivity.action)
        client.shouldOverrideUrlLoading(home.binding.webView, request("tel:10086"))
        assertEquals(Intent.ACTION_DIAL, shadowOf(home).nextStartedActivity.action)

        // From here on, startActivity throws if no activity resolves the intent, which is always
        // the case in Robolectric.
        shadowOf(home.application).checkActivities(true)
        assertFalse(client.shouldOverrideUrlLoading(home.binding.webView, request("weixin://dl/x")))
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun withAdsOnSiteAndSearchGoOnAfterTheRewardAd() {
        SerialConfig.adFlag = 1
        val home = launch()
        assertEquals(0, home.binding.feedContainer.childCount)
        home.tapSite(0)
        assertEquals("https://www.qunar.com/", shadowOf(home.binding.webView).lastLoadedUrl)
        home.binding.searchInput.performClick()
        home.opened(SearchActivity::class.java)
    }
}
