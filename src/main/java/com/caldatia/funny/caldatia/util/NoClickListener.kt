/*
 * Click handler that dismisses its dialog if it is showing; with a null dialog a click does
 * nothing.
 */
package com.caldatia.funny.caldatia.util

import android.app.Dialog
import android.view.View

internal class NoClickListener(private val dialog: Dialog?) : View.OnClickListener {

    override fun onClick(v: View) {

        if (dialog != null) {
            if (dialog.isShowing) dialog.dismiss()
        }
    }
}
