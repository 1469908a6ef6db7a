/*
 * Click handler that runs the caller's callback with the clicked view and only then dismisses the
 * dialog if it is still showing; a throwing callback skips the dismissal.
 */
package com.caldatia.funny.caldatia.util

import android.app.Dialog
import android.view.View

/**
 *
 * DialogUtils上的监听。关闭dialog
 *
 */
internal class ConfirmClickListener(private val listener: (View) -> Unit
                                    ,
                                    private val dialog: Dialog?) : View.OnClickListener {

    override fun onClick(v: View) {
        //执行监听
        listener(v)
        if (dialog != null) {
            if (dialog.isShowing) dialog.dismiss()
        }

    }
}
