/*
 * Sets only the title in code. The content comes from the layout, and start passes no extras.
 */
package com.albevex.bobo.mine

import android.content.Context
import android.content.Intent
import com.albevex.bobo.R
import com.albevex.bobo.base.EngineToolbarActivity
import com.albevex.bobo.databinding.ActivityContactBinding

/**
 * Shows how to reach the app's makers, from the string contact_us.
 */
class ContactActivity : EngineToolbarActivity<ActivityContactBinding>(R.layout.activity_contact) {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ContactActivity::class.java))
        }
    }

    override fun initView() {
        // Shown in the action bar, next to the up arrow from the base class.
        title = "联系我们"
    }

    override fun initData() {
    }
}
