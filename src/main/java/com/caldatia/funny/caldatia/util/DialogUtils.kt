/*
 * Builds and shows the app's dialogs and a floating overlay view. createDialog wraps an inflated
 * view in a fixed-width dialog, and showTipDialog and showTwoButtonDialog fill their layouts'
 * texts, falling back to string resources when a text is empty, then attach listener objects that
 * dismiss the dialog. showLoadingDialog builds its own full-width dialog and shows it before
 * returning it, so the caller keeps it and closes it later, for example with closeDialog.
 * addFloatingView picks a window type by Android version and adds the view to the window manager
 * it returns. The object keeps no state between calls.
 */
package com.caldatia.funny.caldatia.util

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.caldatia.funny.caldatia.MyApp
import com.shinelive.echat.R
import java.lang.ref.SoftReference

object DialogUtils {

    private fun getWindowManager(context: Context): WindowManager {
        return context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    /**
     * Does not show the dialog. The width comes from DisplayUtil.dpToPx with 280 and the MyApp
     * context, and the height wraps the content.
     */
    fun createDialog(context: Context, view: View): Dialog {
        // The context parameter stays strongly referenced for the whole call, so get() here cannot
        // yield null.
        val wrContext = SoftReference<Context>(context)

        val dialog = Dialog(wrContext.get(), R.style.DialogNoTitle)
        dialog.setContentView(view)
        // The attributes are changed and then assigned back to the window, and that assignment is
        // what applies the new size.
        val layoutParams = dialog.window!!.attributes
        layoutParams.width = DisplayUtil.dpToPx(MyApp.getContext(), 280f)
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = layoutParams
        return dialog
    }

    /**
     *
     * 加载中弹出对话框
     *
     */

    fun getLoadingDialog(context: Context, msg: String, cancelable: Boolean): Dialog {
        // The returned dialog is already showing.
        return showLoadingDialog(context, msg, cancelable)
    }


    /**
     * 显示通用提示弹出框
     * @param strTitle      标题
     * @param strMessage    提示信息
     * @param strCommit     确认
     * @param listener     点击确认
     */
    fun showTipDialog(context: Context, strTitle: String, strMessage: String, strCommit: String, listener: (View) -> Unit) {
        val softReference = SoftReference<Context>(context)
        val dialogView = LayoutInflater.from(softReference.get()).inflate(R.layout.dialog_tip, null)
        val imgDismiss = dialogView.findViewById<ImageView>(R.id.dismiss)
        val textTitle = dialogView.findViewById<TextView>(R.id.title)
        val textMessage = dialogView.findViewById<TextView>(R.id.message)
        val commit = dialogView.findViewById<TextView>(R.id.commit)
        // The dialog is created before the listeners are set so that each listener can hold the
        // dialog it dismisses.
        val dialog = createDialog(softReference.get()!!, dialogView)

        // An empty title becomes the prompt string, and an empty button text becomes the yes
        // string.
        textTitle.text = if (TextUtils.isEmpty(strTitle)) softReference.get()!!.getText(R.string.prompt) else strTitle
        textMessage.text = strMessage
        commit.text = if (TextUtils.isEmpty(strCommit)) softReference.get()!!.getText(R.string.yes) else strCommit

        imgDismiss.setOnClickListener(DismissClickListener(dialog))

        // The close icon only dismisses, while the confirm button runs the callback first and then
        // dismisses.
        commit.setOnClickListener(ConfirmClickListener(listener, dialog))
        // Touching outside does not close the dialog. The back key still can, since cancelable is
        // left unchanged.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * 显示确认，取消提示弹出框
     * @param strTitle      标题
     * @param strMessage    提示信息
     * @param strCommit     确认
     * @param strNO     取消
     * @param listener     点击确认
     */


    fun showTwoButtonDialog(context: Context, strTitle: String, strMessage: String, strCommit: String, strNO: String, listener: (View) -> Unit) {
        val wrContext = SoftReference<Context>(context)
        val dialogView = LayoutInflater.from(wrContext.get()).inflate(R.layout.dialog_tip_two_button, null)
        val imgDismiss = dialogView.findViewById<ImageView>(R.id.dismiss)
        val textTitle = dialogView.findViewById<TextView>(R.id.title)
        val textMessage = dialogView.findViewById<TextView>(R.id.message)
        val no = dialogView.findViewById<TextView>(R.id.no)
        val yes = dialogView.findViewById<TextView>(R.id.yes)
        val dialog = createDialog(wrContext.get()!!, dialogView)


        // Both the close icon and the no button only dismiss. The callback runs only from the yes
        // button.
        imgDismiss.setOnClickListener(CancelClickListener(dialog))

        no.setOnClickListener(NoClickListener(dialog))

        // Empty texts fall back to the prompt, yes and no strings. Unlike showTipDialog,
        // outside-touch cancelling is not set here.
        textTitle.text = if (TextUtils.isEmpty(strTitle)) wrContext.get()!!.getText(R.string.prompt) else strTitle
        textMessage.text = strMessage
        yes.text = if (TextUtils.isEmpty(strCommit)) wrContext.get()!!.getText(R.string.yes) else strCommit
        no.text = if (TextUtils.isEmpty(strNO)) wrContext.get()!!.getText(R.string.no) else strNO

        yes.setOnClickListener(YesClickListener(listener, dialog))
        dialog.show()
    }

    /**
     * Returns true only when the dialog was showing and has now been dismissed. A dialog that is
     * already hidden gives false.
     */
    fun closeDialog(dialog: Dialog): Boolean {
        if (dialog.isShowing) {
            dialog.dismiss()
            return true
        }
        return false
    }


    /**

     * 显示加载时的动画弹出框显示

     */

    fun showLoadingDialog(context: Context, msg: String, cancelable: Boolean): Dialog {
        val v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null)
        val layout = v.findViewById<View>(R.id.dialog_loading_view) as LinearLayout
        val tipTextView = v.findViewById<View>(R.id.tipTextView) as TextView// 提示文字
        tipTextView.text = msg// 设置加载信息

        // 创建自定义样式dialog
        val loadingDialog = Dialog(context, R.style.DialogLoading_Weibo)
        // The cancelable flag decides whether the back key closes the loading dialog, and touching
        // outside never does.
        loadingDialog.setCancelable(cancelable)// 是否可以按“返回键”消失
        loadingDialog.setCanceledOnTouchOutside(false)// 点击加载框以外的区域

        loadingDialog.setContentView(layout, LinearLayout.LayoutParams(// 设置布局
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT))

        val window = loadingDialog.window
        val lp = window!!.attributes
        //设置显示的宽
        lp.width = LinearLayout.LayoutParams.FILL_PARENT
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT
        window.setGravity(Gravity.CENTER)
        window.attributes = lp
        window.setWindowAnimations(R.style.PopWindowAnimStyle)
        // The dialog is shown before it is returned, so the caller is responsible for closing it.
        loadingDialog.show()

        return loadingDialog
    }

    /**
     * Adds floatingView as a non-focusable, top-aligned, full-width overlay and returns the window
     * manager it was added to, which is the one to use to update or remove the view later.
     */
    fun addFloatingView(context: Context, floatingView: View): WindowManager {
        val wmParams = WindowManager.LayoutParams()
        val windowManager = getWindowManager(context)
        //设置window type
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            val pkgName = context.packageName
            val pm = context.packageManager
            val permission = pm.checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW, pkgName)
            if (permission != PackageManager.PERMISSION_GRANTED) {
                wmParams.type = WindowManager.LayoutParams.TYPE_TOAST
            } else {
                wmParams.type = WindowManager.LayoutParams.TYPE_PHONE
            }
        } else {
            // API 24 and 25 keep TYPE_PHONE, and from O on only TYPE_APPLICATION_OVERLAY is used.
            wmParams.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE

        }
        //设置图片格式，效果为背景透明  
        wmParams.format = PixelFormat.RGBA_8888
        //设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作)
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        // 悬浮窗口显示在屏幕顶部
        wmParams.gravity = Gravity.TOP
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)

        //设置悬浮窗口长宽数据  
        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        windowManager.addView(floatingView, wmParams)
        return windowManager
    }
}
