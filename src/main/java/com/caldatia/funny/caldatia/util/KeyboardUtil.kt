/*
 * Hides the soft keyboard for an EditText's window, and guesses whether the keyboard is showing by
 * comparing the visible window frame against the decor view height.
 */
package com.caldatia.funny.caldatia.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeyboardUtil {

    fun getInputMethodManager(context: Context): InputMethodManager {
        return context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * 隐藏软键盘
     */
    fun hideKeyboard(inputMethodManager: InputMethodManager, editText: EditText) {
        inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * 判断软键盘是否是弹出的状态
     */
    fun isKeyboardVisible(activity: Activity): Boolean {
        // The keyboard counts as visible when the visible frame ends above two thirds of the decor
        // height. For example, with a 1800px decor, a bottom of 1100 is below 1200, so it is
        // reported as shown.
        return activity.window.decorView.height * 2 / 3 >
                Rect().let {
                    activity.window.decorView.getWindowVisibleDisplayFrame(it)
                    it.bottom
                }
    }
}
