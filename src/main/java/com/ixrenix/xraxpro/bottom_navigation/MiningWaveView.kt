/*
 * Draws three concentric filled circles in the theme's primary container colour and can pulse the
 * outer two inward. onSizeChanged sets the centre and radii from the view size. The Animation from
 * startMiningAnimation writes pulseIntensity on each frame and calls invalidate, and onDraw reads
 * that value to shrink the outer and middle circles. isAnimating guards both start and stop so
 * only one animation runs at a time.
 */
package com.ixrenix.xraxpro.bottom_navigation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation
import kotlin.math.sin

import com.ixrenix.xraxpro.R

class MiningWaveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val innerCirclePaint = Paint().apply {
        color = context.getColor(R.color.md_theme_primaryContainer)
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    private val middleCirclePaint = Paint().apply {
        color = context.getColor(R.color.md_theme_primaryContainer)
        style = Paint.Style.FILL
        isAntiAlias = true
        // Alpha runs from 0 to 255, so the middle ring is about 59% opaque and the outer one, at
        // 110, about 43%.
        alpha = 150
    }

    private val outerCirclePaint = Paint().apply {
        color = context.getColor(R.color.md_theme_primaryContainer)
        style = Paint.Style.FILL
        isAntiAlias = true
        alpha = 110
    }

    private var centerX = 0f
    private var centerY = 0f
    private var innerCircleRadius = 0f
    private var middleCircleRadius = 0f
    private var outerCircleRadius = 0f
    private var pulseIntensity = 0f
    internal var isAnimating = false

    private var circleAnimation: Animation? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerX = w / 2f
        centerY = h / 2f

        // Scale circles based on the view size
        innerCircleRadius = Math.min(w, h) / 3.5f
        // Example: a 700×350 view gives an inner radius of 350/3.5 = 100, a middle radius of 130
        // and an outer radius of 160 pixels.
        middleCircleRadius = innerCircleRadius * 1.3f
        outerCircleRadius = innerCircleRadius * 1.6f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Draw concentric circles with varying opacity (drawn from outside to inside)
        canvas.drawCircle(centerX, centerY, outerCircleRadius - (pulseIntensity * outerCircleRadius * 0.07f), outerCirclePaint)
        // At full pulse the outer ring shrinks 7% (160 to 148.8) and the middle ring 5% (130 to
        // 123.5), while the inner circle keeps its size and is drawn last, on top.
        canvas.drawCircle(centerX, centerY, middleCircleRadius - (pulseIntensity * middleCircleRadius * 0.05f), middleCirclePaint)
        canvas.drawCircle(centerX, centerY, innerCircleRadius, innerCirclePaint)
    }

    fun startMiningAnimation() {
        // The guard keeps repeated calls from replacing an animation that is already running.
        if (!isAnimating) {
            circleAnimation = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    super.applyTransformation(interpolatedTime, t)
                    // Use an easing function for smoother effect
                    val smoothTime = AccelerateDecelerateInterpolator().getInterpolation(interpolatedTime)
                    // Pulse with smoother oscillation
                    pulseIntensity = (0.5 + 0.5 * sin(2 * Math.PI * smoothTime)).toFloat()
                    // invalidate makes onDraw run with the new value, which is 0.5 at the start of
                    // each cycle, 1 a quarter of the way through the eased time and 0 at three
                    // quarters.
                    invalidate()
                }
            }

            circleAnimation?.apply {
                // One pulse lasts 2000 ms and restarts from the beginning until stopAnimation
                // cancels it.
                duration = 2000
                repeatCount = Animation.INFINITE
                repeatMode = Animation.RESTART
            }

            startAnimation(circleAnimation)
            isAnimating = true
        }
    }

    fun stopAnimation() {
        if (isAnimating) {
            circleAnimation?.cancel()
            circleAnimation = null
            // Resetting to 0 and redrawing leaves the rings at full size instead of frozen
            // mid-pulse.
            pulseIntensity = 0f
            invalidate()
            clearAnimation()
            isAnimating = false
        }
    }

    /**
     * Any visibility other than VISIBLE stops the pulse; becoming visible restarts it only if
     * isTimerRunning returns true.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE && isTimerRunning()) {
            startMiningAnimation()
        } else if (visibility != VISIBLE) {
            stopAnimation()
        }
    }

    private fun isTimerRunning(): Boolean {
        return false
    }
}
