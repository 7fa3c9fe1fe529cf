/*
 * Adds up navigation to EngineActivity. The up arrow is enabled only after the base onCreate has
 * already run initView and initData.
 */
package com.albevex.bobo.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding

/**
 * An EngineActivity under the theme's action bar, which shows the title and an up arrow that goes
 * back.
 */
abstract class EngineToolbarActivity<B : ViewBinding>(@LayoutRes layoutId: Int) : EngineActivity<B>(layoutId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the theme has no action bar, supportActionBar is null and this does nothing.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Finishing, rather than going to a declared parent, returns to whichever screen opened
        // this one.
        finish()
        return true
    }
}
