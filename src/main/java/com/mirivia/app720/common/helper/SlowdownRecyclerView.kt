/*
 * RecyclerView that sends two-argument smoothScrollBy calls through an ease-out interpolator built
 * once at construction.
 */
package com.mirivia.app720.common.helper

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Interpolator
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.pow

/**
 * RecyclerView whose smooth scrolls use a gentler ease-out interpolator.
 */
internal class SlowdownRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    RecyclerView(context, attrs, defStyle) {

    private val scrollFactor = 1.4
    private var interpolator: Interpolator? = null

    init {
        initInterpolator()
    }

    private fun initInterpolator() {
        // Maps progress t to 1 - |t - 1|^1.4, so 0 gives 0 and 1 gives 1. For t = 0.5, 0.5^1.4 is
        // about 0.38, which gives about 0.62.
        interpolator = Interpolator { t -> (1.0 - abs(t - 1.0f).toDouble().pow(scrollFactor)).toFloat() }
    }

    override fun smoothScrollBy(vx: Int, vy: Int) {
        super.smoothScrollBy(vx, vy, interpolator)
    }

}
