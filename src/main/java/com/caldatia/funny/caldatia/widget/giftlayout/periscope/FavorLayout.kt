/*
 * Floats short-lived icons up a transparent RelativeLayout. Each addFavor call adds an ImageView
 * with a randomly picked drawable, runs a quick fade-in and grow, then a four-second Bezier flight
 * from the bottom-right corner to the origin while fading out, and removes the view at the end.
 * init fills the default drawable, the shared layout params and the four interpolators. onMeasure
 * stores the size that randomPoint and createPathAnimator read, so icons should be added after
 * measuring.
 */
package com.caldatia.funny.caldatia.widget.giftlayout.periscope

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.shinelive.echat.R
import java.util.ArrayList
import java.util.Random

class FavorLayout : RelativeLayout {


    private val linearInterpolator = LinearInterpolator() //匀速
    private val accelerateInterpolator = AccelerateInterpolator() //越来越快
    private val decelerateInterpolator = DecelerateInterpolator() //越来越慢
    private val accelerateDecelerateInterpolator = AccelerateDecelerateInterpolator()//先加速后减速

    /**
     * Filled by init with the four interpolators above; buildAnimator indexes it with
     * random.nextInt(4), so it needs at least four entries.
     */
    private var interpolators: MutableList<Interpolator>? = null

    private val random = Random()


    /**
     * Set in onMeasure, with 250 as the fallback for zero or negative sizes; it stays 0 until the
     * first measure pass.
     */
    private var height: Int = 0
    private var width: Int = 0
    /**
     * Intrinsic size of the first drawable, read in init; it sizes every icon and fixes the path's
     * start point.
     */
    private var itemHeight: Int = 0
    private var itemWidth: Int = 0


    /**
     * addFavor picks one entry at random per call; setDrawables does not resize items, which keep
     * the size init took from the default drawable unless init runs again.
     */
    internal var drawables: MutableList<Drawable>? = null
    var contentLayoutParam: LayoutParams? = null
        private set

    constructor(context: Context) : super(context) {
        this.setBackgroundColor(this.getResources().getColor(android.R.color.transparent))
        init(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        this.setBackgroundColor(this.getResources().getColor(android.R.color.transparent))
        init(context)
    }

    /**
     * Chains the short scale set and the path flight, and gives the set one of the four
     * interpolators at random.
     */
    private fun buildAnimator(view: View): Animator {
        val scaleAnimator = createScaleAnimator(view)
        val pathAnimator = createPathAnimator(view)

        val set = AnimatorSet()
        set.playSequentially(scaleAnimator)
        set.interpolator = interpolators!![random.nextInt(4)]
        set.setTarget(view)

        set.playSequentially(scaleAnimator, pathAnimator)
        return set
    }

    //随机产生两个点,如果想要固定的曲线,也可以写死
    private fun randomPoint(division: Int): PointF {
        // x falls in 0..width-101, y in 0..(height-101)/division; with the 250 fallback height,
        // division 2 gives y up to 74 and division 1 up to 149.
        val pointF = PointF()
        //构建两个点
        pointF.x = random.nextInt(width - 100).toFloat()//减100防止界外
        pointF.y = (random.nextInt(height - 100) / division).toFloat()//右半部分不超过高度一半,左半不超过整个,也可自己指定高度范围
        return pointF
    }

    //伴随着贝塞尔曲线的缩放
    private fun createScaleAnimator(view: View): AnimatorSet {
        val alpha = ObjectAnimator.ofFloat<View>(view, View.ALPHA, 0.2f, 1.0f)
        // nextInt(9) yields 0..8, e.g. 4 gives 1.1 + 0.4 = 1.5; both axes share this factor so the
        // icon keeps its aspect ratio.
        val scaleX = 1.1f + random.nextInt(9) * 0.1f //1.1-1.9
        val scaleXAnimator = ObjectAnimator.ofFloat<View>(view, View.SCALE_X, 1.0f, scaleX)
        val scaleYAnimator = ObjectAnimator.ofFloat<View>(view, View.SCALE_Y, 1.0f, scaleX)

        val set = AnimatorSet()
        // Only 50 ms, so the fade-in and growth show as a pop before the 4000 ms flight.
        set.duration = 50
        set.interpolator = LinearInterpolator()
        set.playTogether(alpha, scaleXAnimator, scaleYAnimator)
        set.setTarget(view)
        return set
    }

    /**
     * 贝塞尔曲线动画
     */
    private fun createPathAnimator(view: View): ValueAnimator {
        // The top-left position of an icon pushed into the bottom-right corner; the path ends at
        // the layout's origin, and the listener writes each point to the view's x and y.
        val startPoint = PointF((width - itemWidth).toFloat(), (height - itemHeight).toFloat())
        val endPoint = PointF(0f, 0f)
        // New random points per icon give each one a different curve.
        val bezierEvaluator = BezierEvaluator(randomPoint(2), randomPoint(1))
        val valueAnimator = ValueAnimator.ofObject(bezierEvaluator, startPoint, endPoint)
        valueAnimator.addUpdateListener(PointUpdateListener(view))
        valueAnimator.setTarget(view)
        valueAnimator.duration = 4000
        return valueAnimator
    }

    fun addFavor() {

        val imageView = ImageView(context)

        imageView.setImageDrawable(drawables!![random.nextInt(drawables!!.size)])
        // Every icon shares this one LayoutParams object.
        imageView.layoutParams = contentLayoutParam
        addView(imageView)

        Log.v(TAG, "add后子view数:" + childCount)

        val endAnimator = buildAnimator(imageView)

        // Removing the child on end keeps the child count from growing with every call.
        endAnimator.addListener(RemoveViewListener(imageView))
        endAnimator.start()
    }

    /**
     * Called from both constructors, where drawables is still null, so the default icon is loaded;
     * interpolators is rebuilt on every call.
     */
    fun init(context: Context) {
        if (drawables == null) {
            drawables = ArrayList()
            drawables!!.add(ContextCompat.getDrawable(context, R.mipmap.icon_zan_anim)!!)
        }
        itemHeight = drawables!![0].getIntrinsicHeight()
        itemWidth = drawables!![0].getIntrinsicWidth()

        contentLayoutParam = LayoutParams(itemWidth, itemHeight)
        contentLayoutParam!!.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)//底部居中
        contentLayoutParam!!.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE)
        contentLayoutParam!!.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)

        interpolators = ArrayList()
        interpolators!!.add(linearInterpolator)
        interpolators!!.add(accelerateInterpolator)
        interpolators!!.add(decelerateInterpolator)
        interpolators!!.add(accelerateDecelerateInterpolator)

    }

    fun setDrawables(drawables: MutableList<Drawable>) {
        this.drawables = drawables
    }

    protected override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //获取宽高
        width = measuredWidth
        height = measuredHeight
        // A positive fallback keeps randomPoint's nextInt bound (size - 100) positive.
        if (height <= 0) {
            height = 250
            Log.e(TAG, "无法获取高度,你是否设置了底部居中参数")
        }
        if (width <= 0) {
            width = 250
            Log.e(TAG, "无法获取宽度,你是否设置了某些居中对齐的参数,请用代码实现!")
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }

    /**
     * 小球按照特定的轨迹移动
     */
    private class PointUpdateListener(private val target: View) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val pointF = animation.animatedValue as PointF
            target.x = pointF.x
            target.y = pointF.y
            // Alpha falls with the animated fraction, e.g. a fraction of 0.25 gives 0.75.
            target.alpha = 1 - animation.animatedFraction
        }
    }

    /**
     * 移除view
     */
    private inner class RemoveViewListener(private val target: View) : AnimatorListenerAdapter() {//remove子view
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            // removeView belongs to the outer layout, which is why this listener is an inner
            // class.
            removeView(target)
            Log.v(TAG, "removeView后子view数:" + childCount)
        }
    }

    companion object {
        private val TAG = "FavorLayout"
    }
}
