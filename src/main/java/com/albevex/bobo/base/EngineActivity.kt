/*
 * Base for screens whose binding class is read by reflection from the concrete subclass's type
 * argument. bindingOf is shared with EngineFragment, so activities and fragments build their
 * bindings the same way, around an already inflated root.
 */
package com.albevex.bobo.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Inflates layoutId as the content view and binds it to B, so binding is ready once super.onCreate
 * returns. initView, then initData, run right after.
 */
abstract class EngineActivity<B : ViewBinding>(@LayoutRes private val layoutId: Int) : AppCompatActivity() {

    /**
     * Set in onCreate before initView runs. Reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: B

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(layoutId, null)
        setContentView(root)
        // Must come after setContentView, because the binding looks views up inside this root. The
        // hooks run after it, so they can use binding.
        binding = bindingOf(this, root)
        initView()
        initData()
    }

    abstract fun initView()

    abstract fun initData()

    /**
     * Returns this activity itself, under the same name that Fragment offers.
     */
    fun requireActivity(): AppCompatActivity = this
}

/**
 * Builds the binding class named by owner's type argument through its (View) constructor.
 */
@Suppress("UNCHECKED_CAST")
internal fun <B : ViewBinding> bindingOf(owner: Any, root: View): B {
    // Only the direct superclass is read. The concrete class must therefore extend EngineActivity,
    // EngineToolbarActivity or EngineFragment with the binding class as its first type argument,
    // as WebViewActivity does; a deeper subclass makes this cast fail.
    val type = (owner.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<B>
    // Every binding class needs a public constructor that takes just the root View.
    return type.getConstructor(View::class.java).newInstance(root)
}
