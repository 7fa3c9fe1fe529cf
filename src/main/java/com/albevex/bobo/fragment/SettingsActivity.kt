/*
 * Builds the settings screen, where each row opens a dialog or another screen through
 * throttleClick handlers set up in initView. The font size dialog and history clearing write
 * through SharedPrefsHelper. The search engine row reads and writes the key "search_engine"
 * directly, in the same "browser_prefs" file that SharedPrefsHelper uses. initView shows the
 * stored engine's label once at startup, and the engine dialog updates that label itself after
 * saving, so both places must agree on the same internal values.
 */
package com.albevex.bobo.fragment

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.drake.statusbar.darkMode
import com.drake.statusbar.statusBarColor
import com.drake.tooltip.toast
import com.albevex.bobo.R
import com.albevex.bobo.WebViewActivity
import com.albevex.bobo.base.EngineToolbarActivity
import com.albevex.bobo.base.throttleClick
import com.albevex.bobo.databinding.ActivitySettingBinding
import com.albevex.bobo.mine.AboutUsActivity
import com.albevex.bobo.mine.ContactActivity

class SettingsActivity :
    EngineToolbarActivity<ActivitySettingBinding>(R.layout.activity_setting) {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, SettingsActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun initView() {
        statusBarColor(ContextCompat.getColor(this, android.R.color.transparent))
        darkMode(true)
        title = "设置"

        binding.setting1.throttleClick {
            showFontSizeDialog()
        }

        // 搜索引擎 选择
        binding.setting2.throttleClick {
            showSearchEngineDialog()
        }
        // Clearing asks for confirmation first; only the positive button removes the stored
        // history, and the toast then confirms it.
        binding.setting3.throttleClick {
            AlertDialog.Builder(this@SettingsActivity)
                .setTitle("确认清除？")
                .setMessage("是否清空所有浏览记录？")
                .setPositiveButton("确定") { _, _ ->
                    SharedPrefsHelper.clearHistory(this@SettingsActivity)
                    runOnUiThread {
                        toast("历史记录已清空")
                    }
                }.setNegativeButton("取消", null)
                .show()
        }
        binding.rlAbout.throttleClick {
            AboutUsActivity.start(this@SettingsActivity)
        }
        binding.rlMessage.throttleClick {
            ContactActivity.start(this@SettingsActivity)
        }
        binding.rlPrivacy.throttleClick {
            WebViewActivity.start(this@SettingsActivity, "https://www.sample-browser.example/privacy.html")
        }
        binding.rlClean.throttleClick {
            WebViewActivity.start(this@SettingsActivity, "https://www.sample-browser.example/user.html")
        }
        // Maps the stored internal value back to its label; a missing key reads as "baidu", and
        // any unrecognised value also falls back to showing 百度.
        val sharedPreferences = getSharedPreferences("browser_prefs", MODE_PRIVATE)
        when (sharedPreferences.getString("search_engine", "baidu")) {
            "baidu" -> binding.searchChoose.text = "百度"
            "shenma" -> binding.searchChoose.text = "神马"
            "360" -> binding.searchChoose.text = "360"
            "sougou" -> binding.searchChoose.text = "搜狗"
            else -> binding.searchChoose.text = "百度"
        }
    }

    // 显示字体大小选择器
    fun showFontSizeDialog() {
        val sizes = arrayOf("小", "中", "大", "超大")
        AlertDialog.Builder(this)
            .setTitle("选择字体大小")
            .setItems(sizes) { _, which ->
                // 保存用户选择的字体大小
                val fontSize = when (which) {
                    0 -> 75 // 小
                    1 -> 100 // 中
                    2 -> 125 // 大
                    3 -> 150 // 超大
                    else -> 100
                }
                SharedPrefsHelper.saveFontSizePreference(fontSize, this)
            }
            .show()
    }


    override fun initData() {

    }

    private fun showSearchEngineDialog() {
        val engines = arrayOf("百度", "神马","360")
        // Must stay index-aligned with engines, because position which selects both the saved
        // value and the shown label.
        val engineValues = arrayOf("baidu", "shenma", "360") // 对应的内部值

        // 获取当前选中的索引
        val sharedPreferences = getSharedPreferences("browser_prefs", MODE_PRIVATE)
        val currentEngine = sharedPreferences.getString("search_engine", "baidu")
        // indexOf gives -1 when the stored value is not in engineValues, and -1 leaves no item
        // checked in the dialog.
        val checkedItem = engineValues.indexOf(currentEngine)

        // 显示选择对话框
        AlertDialog.Builder(this)
            .setTitle("选择默认搜索引擎")
            .setSingleChoiceItems(engines, checkedItem) { dialog, which ->
                // 保存选中的引擎
                sharedPreferences.edit().putString("search_engine", engineValues[which]).apply()
                // Updates the row label directly, since initView reads the preference only once.
                binding.searchChoose.text = engines[which]
                dialog.dismiss()

                // 通知用户切换成功
                Toast.makeText(this, "已切换为 ${engines[which]}", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("取消", null)
            .show()
    }
}
