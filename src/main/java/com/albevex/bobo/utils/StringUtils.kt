/*
 * Colour helpers for the drawables drawn beside a TextView's text.
 */
package com.albevex.bobo.utils

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.widget.TextView

object StringUtils {

    /**
     * Tints the compound drawable at index (0 left, 1 top, 2 right, 3 bottom) with color. A side
     * with no drawable is left alone.
     */
    fun tintTextViewDrawable(textView: TextView, index: Int, color: Int) {
        // mutate gives this drawable its own state, so the filter does not tint other drawables
        // loaded from the same resource. SRC_IN keeps the icon's shape and alpha and replaces its
        // colour. An index outside 0 to 3 throws.
        textView.compoundDrawables[index]?.mutate()?.colorFilter =
            PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}
