/*
 * Declares an empty fragment on the fragment_first layout: newInstance only constructs it, and its
 * view, data and resume hooks add no behavior of their own.
 */
package com.albevex.bobo.fragment

import com.albevex.bobo.R
import com.albevex.bobo.base.EngineFragment
import com.albevex.bobo.databinding.FragmentFirstBinding

class FirstFragment : EngineFragment<FragmentFirstBinding>(R.layout.fragment_first) {

    companion object {
        fun newInstance(): FirstFragment {
            return FirstFragment()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
    }

    override fun initData() {

    }
}
