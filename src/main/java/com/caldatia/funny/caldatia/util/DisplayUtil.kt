/*
 * Converts dp to pixels and reads the screen's pixel width and height. Each call takes its own
 * Context and keeps no state, so the order of calls does not matter.
 */
package com.caldatia.funny.caldatia.util

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object DisplayUtil {
    /**
     * 获取屏幕宽度
     */
    fun getScreenWidth(context: Context): Int {
        val metrics = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(metrics)
        return metrics.widthPixels
    }

    /**
     * 对应设备的dp值转化为像素值
     */
    fun dpToPx(context: Context, dp: Float): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (dp * density + 0.5f).toInt()
    }

    /**
     * 获取屏幕高度
     */
    fun getScreenHeight(context: Context): Int {
        val metrics = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(metrics)
        return metrics.heightPixels
    }
}
