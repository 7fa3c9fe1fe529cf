/*
 * Builds its text at runtime from the app_name string and the package manager's record of this
 * app. The screen takes no extras and has nothing to load in initData.
 */
package com.albevex.bobo.mine

import android.content.Context
import android.content.Intent
import com.albevex.bobo.R
import com.albevex.bobo.base.EngineToolbarActivity
import com.albevex.bobo.databinding.ActivityAboutUsBinding

/**
 * Shows the app's name and the version it was installed with.
 */
class AboutUsActivity : EngineToolbarActivity<ActivityAboutUsBinding>(R.layout.activity_about_us) {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutUsActivity::class.java))
        }
    }

    override fun initView() {
        // Shown in the action bar that EngineToolbarActivity sets up.
        title = "关于我们"
        // Flag 0 asks for no extra package details; only versionName is read.
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        binding.tvAbout.text = "${getString(R.string.app_name)}\n版本 $version"
    }

    override fun initData() {
    }
}
