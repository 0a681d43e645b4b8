// Stand-in for the ripple background view library, which no registry here serves: a layout that
// pulses while its ripple animation runs.
package com.skyfishjy.library

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.RelativeLayout

class RippleBackground @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    fun startRippleAnimation() {
        val pulse = ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        pulse.duration = 1000
        pulse.repeatCount = Animation.INFINITE
        pulse.repeatMode = Animation.REVERSE
        startAnimation(pulse)
    }
}
