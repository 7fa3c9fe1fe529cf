/*
 * Fragment counterpart of EngineActivity. Fragment inflates layoutId itself, and the hooks run
 * only once that view exists.
 */
package com.albevex.bobo.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Inflates layoutId and binds it to B when the view is created, then runs initView and initData.
 */
abstract class EngineFragment<B : ViewBinding>(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    lateinit var binding: B

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rebuilt every time a view is created, so binding always wraps the current view.
        binding = bindingOf(this, view)
        initView()
        initData()
    }

    abstract fun initView()

    abstract fun initData()
}
