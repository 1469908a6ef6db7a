/*
 * Base for the app's activities: it wraps each activity's context in the language saved in
 * preferences and offers helpers that lay views out around the status bar. It also keeps a static
 * stack of registered activities. The status bar helpers read the height from a system dimen and
 * either size a spacer view to it or push a view down by it. Activities join the stack only
 * through addActivity, and finishAllActivities finishes and empties it.
 */
package com.caldatia.funny.caldatia.module.base

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.caldatia.funny.caldatia.util.AppPrefs.INSTANCE as AppPrefs
import com.caldatia.funny.caldatia.util.LocaleContextWrapper.helper as LocaleContextWrapper
import java.util.Stack

abstract class BaseActivity : FragmentActivity() {

    companion object {
        /**
         * Shared by every subclass through the companion, so all registered activities sit in one
         * list.
         */
        private val activityStack = Stack<Activity>()
    }

    protected fun applyStatusBarHeight(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val statusBarHeight = getStatusBarHeight(baseContext)
            val params = view.layoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = statusBarHeight
            view.layoutParams = params
        }

    }

    protected fun applyStatusBarMargin(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent status lets content draw under the bar, so the top margin below keeps
            // the view from being covered.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val statusBarHeight = getStatusBarHeight(baseContext)
            // The cast throws ClassCastException if the parent gives the view layout params
            // without margins.
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = statusBarHeight
            view.layoutParams = params
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    protected open fun onInitView() {

    }

    protected open fun onInitData() {

    }

    //获取状态栏的高度
    fun getStatusBarHeight(context: Context): Int {
        val resources = context.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the dimen is not found, so a height of 0 is returned.
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    protected fun makeStatusBarTransparent() {
        val window = window
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flags are cleared so the transparent statusBarColor set below is
            // drawn instead of the system tint.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

            window.statusBarColor = Color.TRANSPARENT
        }
    }

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wrapping before super makes resources load in the saved language; newBase!! throws on a
        // null context.
        super.attachBaseContext(LocaleContextWrapper.wrapContext(newBase!!, AppPrefs.getLanguageCode(newBase)))
    }

    fun finishAllActivities() {
        val len = activityStack.size
        for (i in 0 until len) {
            if (activityStack[i] != null) {
                activityStack[i].finish()
            }
        }
        activityStack.clear()
    }
}
