/*
 * Shows a bottom dialog that collects a text comment and hands it to a callback supplied by the
 * caller. The nested Builder creates the dialog once, on the first getDialog or show call, and
 * reuses that instance, so typed text stays in the field across shows. Committing trims the input,
 * skips empty text, passes on text within the length limit and then closes the dialog.
 */
package com.caldatia.funny.caldatia.module.live.comment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.caldatia.funny.caldatia.util.KeyboardUtil
import com.shinelive.echat.R

class SendCommentDialog : Dialog {

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    class Builder(private val activity: Activity) {

        private var dialog: SendCommentDialog? = null
        // Must be set through setListener before the commit button is pressed, since it is
        // lateinit and the commit handler calls it directly.
        private lateinit var listener: (String) -> Unit
        private var comment: String? = null
        private val inputMethodManager: InputMethodManager = KeyboardUtil.getInputMethodManager(activity)

        fun setListener(l: (String) -> Unit) {
            listener = l
        }

        // getDialog builds the dialog on first use; the isShowing check keeps a repeated call from
        // showing it twice.
        fun show() {
            try {
                getDialog()
                if (null != dialog && !dialog!!.isShowing) {
                    dialog!!.show()
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }

        }

        fun getDialog(): SendCommentDialog {
            if (null == dialog) {
                dialog = SendCommentDialog(activity, R.style.MyTransparentDialog)
                val view = activity.layoutInflater.inflate(R.layout.dialog_send_comment, null)

                /*初始化*/
                val etComment = view.findViewById<EditText>(R.id.comment)
                val commit = view.findViewById<TextView>(R.id.commit)
                val emoji = view.findViewById<ImageView>(R.id.emoji)

                /*点击事件*/
                view.findViewById<LinearLayout>(R.id.ll1).setOnClickListener {
                    KeyboardUtil.hideKeyboard(inputMethodManager, etComment)
                    dismiss()
                }

                commit.setOnClickListener {
                    // After trimming, whitespace-only input such as "   " becomes empty, so the
                    // check below returns without closing the dialog.
                    comment = etComment.text.toString().trim()

                    if (TextUtils.isEmpty(comment)) {
                        return@setOnClickListener
                    }

                    // Comments longer than 140 characters are discarded
                    if (comment!!.length <= 140) {
                        KeyboardUtil.hideKeyboard(inputMethodManager, etComment)
                        listener.invoke(comment!!)
                    }
                    // Runs for sent and rejected text alike, so a 141-character comment closes the
                    // dialog without reaching the listener.
                    dismiss()
                }

                dialog!!.setContentView(view)
                val window = dialog!!.window!!

                window.setGravity(Gravity.BOTTOM)
                // Touches outside the window do not close it, while the back key still cancels it.
                dialog!!.setCanceledOnTouchOutside(false)
                dialog!!.setCancelable(true)

                val lp = window.attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.MATCH_PARENT
                window.attributes = lp
            }

            return dialog!!
        }

        // Does nothing before the dialog is built; otherwise hides and cancels the one instance,
        // which a later show reuses with its views intact.
        fun dismiss() {
            if (null != dialog) {
                dialog!!.dismiss()
                dialog!!.cancel()
            }
        }
    }
}
