/*
 * Click handler that calls the callback with the clicked view, then dismisses the dialog if it is
 * still showing.
 */
package com.caldatia.funny.caldatia.util

import android.app.Dialog
import android.view.View

internal class YesClickListener(private val listener: (View) -> Unit, private val dialog: Dialog?) : View.OnClickListener {

    override fun onClick(v: View) {

        //执行监听
        listener(v)
        if (dialog != null) {
            if (dialog.isShowing) dialog.dismiss()
        }
    }
}
