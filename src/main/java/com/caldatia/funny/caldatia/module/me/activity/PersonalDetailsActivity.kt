/*
 * Shows the signed-in user's profile and lets each row be edited in place through a dialog, a date
 * picker or another screen. Every edit writes the new value into one of the activity's own fields
 * and then calls submitProfile, which sends all six fields to MeApi and copies them into the
 * cached AppConfig.userInfo only once the server reports success. The head photo follows its own
 * chain: permission check, camera or gallery, crop, then upload through UploadManager. onCreate
 * must bind the views in onInitView before initData and onInitData use them, and onResume redraws
 * the rows from the cache.
 */
package com.caldatia.funny.caldatia.module.me.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.caldatia.funny.caldatia.account.AppConfig.INSTANCE as AppConfig
import com.caldatia.funny.caldatia.net.observer.ProgressObserver
import com.caldatia.funny.caldatia.net.upload.UploadManager
import com.caldatia.funny.caldatia.module.base.BaseActivity
import com.caldatia.funny.caldatia.module.me.api.MeApi.INSTANCE as MeApi
import com.caldatia.funny.caldatia.module.me.picker.CustomDatePicker
import com.caldatia.funny.caldatia.module.me.widgets.PickerView
import com.caldatia.funny.caldatia.net.ApiResponse
import com.caldatia.funny.caldatia.net.ResultCallback
import com.caldatia.funny.caldatia.util.DisplayUtil
import com.caldatia.funny.caldatia.util.FileInfoUtil
import com.caldatia.funny.caldatia.util.FileUriHelper
import com.caldatia.funny.caldatia.util.ImageLoader
import com.caldatia.funny.caldatia.util.ImagePicker
import com.caldatia.funny.caldatia.util.PermissionHelper
import com.caldatia.funny.caldatia.util.ToastHelper
import com.caldatia.funny.caldatia.util.channel.ConnectionHelper.INSTANCE as ConnectionHelper
import com.caldatia.funny.caldatia.widget.CircleImageView
import com.shinelive.echat.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Serves as the one click listener for the back button and the profile rows, dispatching by view
 * id in onClick; the small nested listener classes further down only dismiss their dialogs.
 */
class PersonalDetailsActivity : BaseActivity(), View.OnClickListener {

    private lateinit var imgBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var llHead: LinearLayout
    private lateinit var imgUserHead: CircleImageView
    private lateinit var llName: LinearLayout
    private lateinit var tvUsername: TextView
    private lateinit var llGender: LinearLayout
    private lateinit var tvSex: TextView
    private lateinit var llAge: LinearLayout
    private lateinit var tvAge: TextView
    private lateinit var llHeight: LinearLayout
    private lateinit var tvHeight: TextView
    private lateinit var llWeight: LinearLayout
    private lateinit var tvWeight: TextView
    private lateinit var llInterest: LinearLayout
    private lateinit var tvHobby: TextView
    private lateinit var llYourType: LinearLayout
    private lateinit var tvType: TextView
    private lateinit var llLove: LinearLayout
    private lateinit var tvLove: TextView
    private lateinit var llGlobal: LinearLayout
    private lateinit var tvReason: TextView
    private lateinit var customDatePicker: CustomDatePicker
    private lateinit var relativeTitle: RelativeLayout

    /**
     * These six working copies are read from AppConfig.userInfo once, when the activity object is
     * constructed, and are what submitProfile sends; onResume redraws the views from the cache but
     * never reloads these fields.
     */
    private var username = AppConfig.userInfo.displayName
    private var age = AppConfig.userInfo.userAge
    private var sex = AppConfig.userInfo.userSex
    private var height = AppConfig.userInfo.highPrice
    private var weight = AppConfig.userInfo.lowPrice
    private var reason = AppConfig.userInfo.signature
    /**
     * The camera writes its full-size shot into this file, which is then handed to the crop step;
     * it also serves as the crop source when a gallery result carries no Uri.
     */
    private var headPhotoFile = File(FileInfoUtil.basePath, "headPhotoClip.jpg")

    /**
     * Holds the yyyy-MM-dd part of the last picked birth date so the picker reopens on that day;
     * it is never sent to the server, only the age derived from it is.
     */
    private var selectedDate = "2018-8-28"

    /**
     * Derives the age by subtracting the birth year from the current calendar year only, ignoring
     * month and day: a birth year ten below the current one yields 10 even if the birthday has not
     * yet come this year. A string that does not match the yyyy-MM-dd HH:mm pattern makes parse
     * throw ParseException.
     */
    private fun parseAge(time: String): Int {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
        val birthDate = simpleDateFormat.parse(time)
        val yearFormat = SimpleDateFormat("yyyy")
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val birthYear = yearFormat.format(birthDate)
        return year - Integer.parseInt(birthYear)
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so such a click is ignored.
        when(v?.id) {
            R.id.img_back -> finish()
            R.id.ll_head -> showPhotoDialog()
            R.id.ll_name -> showUsernameDialog()
            R.id.ll_gender -> showSexDialog()
            // Opens the picker on the last chosen date; the new age and its upload are handled in
            // the picker's onSelected callback, not here.
            R.id.ll_age -> {
                customDatePicker.show(selectedDate)
            }
            R.id.ll_height -> showHeightDialog()
            R.id.ll_weight -> showWeightDialog()
            // The interest, type and love rows start SelectTypeActivity without waiting for a
            // result; the request code is passed as the "KIND" extra and is the only value that
            // differs between the three launches.
            R.id.ll_interest -> {
                val intent = Intent()
                intent.setClass(this, SelectTypeActivity::class.java)
                intent.putExtra("KIND", hobbyRequestCode)
                startActivity(intent)
            }
            // Same launch, but through startActivityForResult under the matching request code,
            // followed by a short toast.
            R.id.ly_hobby -> {
                val intent = Intent()
                intent.setClass(this, SelectTypeActivity::class.java)
                intent.putExtra("KIND", hobbyRequestCode)
                startActivityForResult(intent, hobbyRequestCode)
                Toast.makeText(this,"兴趣",Toast.LENGTH_SHORT).show()
            }
            R.id.ll_your_type -> {
                val intent = Intent()
                intent.setClass(this,SelectTypeActivity::class.java)
                intent.putExtra("KIND", typeRequestCode)
                startActivity(intent)
            }
            R.id.ly_type -> {
                val intent = Intent()
                intent.setClass(this, SelectTypeActivity::class.java)
                intent.putExtra("KIND", typeRequestCode)
                startActivityForResult(intent, typeRequestCode)
                Toast.makeText(this,"类型",Toast.LENGTH_SHORT).show()
            }
            R.id.ll_love -> {
                val intent = Intent()
                intent.setClass(this,SelectTypeActivity::class.java)
                intent.putExtra("KIND", loveRequestCode)
                startActivity(intent)
            }
            R.id.ly_love -> {
                val intent = Intent()
                intent.setClass(this, SelectTypeActivity::class.java)
                intent.putExtra("KIND", loveRequestCode)
                startActivityForResult(intent, loveRequestCode)
                Toast.makeText(this,"喜爱类型",Toast.LENGTH_SHORT).show()
            }

            R.id.ll_global -> showReasonDialog() // show the reason dialog
        }
    }

    /**
     * Order matters: onInitView fills the lateinit views and builds the date picker, initData then
     * needs tvTitle and fills the reasons list, and onInitData wires the click listeners; the rows
     * get their values later, in onResume.
     */
    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        setContentView(R.layout.activity_personal_detials)
        onInitView()
        initData()
        onInitData()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 监听权限请求结果
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The follow-up action runs only when every requested permission was granted; Kotlin's all
        // returns true for an empty array, so an empty result also reaches the request-code check.
        // The camera code reopens the camera into headPhotoFile and the storage code reopens the
        // gallery, resuming what bindPhotoDialog started.
        if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            if (requestCode == PermissionHelper.instance.cameraStorageRequestCode) {
                ImagePicker.openCamera(this, headPhotoFile)
            } else if (requestCode == PermissionHelper.instance.storageRequestCode) {
                ImagePicker.openGallery(this)
            }
        } else {
            ToastHelper.INSTANCE.showToast(getString(R.string.not_get_perssion))
        }
    }

    /**
     * Redraws every row from the AppConfig cache rather than from the local fields, so when
     * onResume calls it, any value that never reached the cache is replaced on screen by the
     * cached one.
     */
    private fun updateProfileViews() {
        ImageLoader.instance.loadImage(this, AppConfig.userInfo.userHead, imgUserHead)
        tvUsername.text = AppConfig.userInfo.displayName
        // Sex code 1 shows male and any other value shows female; bindSexDialog writes 1 or 2.
        tvSex.text = if (AppConfig.userInfo.userSex == 1) getString(R.string.male) else getString(R.string.female)
        tvAge.text = "" + AppConfig.userInfo.userAge
        tvHeight.text = "" + AppConfig.userInfo.highPrice
        tvWeight.text = "" + AppConfig.userInfo.lowPrice
        // An empty signature leaves whatever text tvReason already holds.
        if (!TextUtils.isEmpty(AppConfig.userInfo.signature))
            tvReason.text = "" + AppConfig.userInfo.signature
    }

    /**
     * Builds the picker once; its upper bound is the minute the activity was created, so it does
     * not move forward while the screen stays open.
     */
    private fun initDatePicker() {
        val now = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date())
        customDatePicker = CustomDatePicker(this, DisplayUtil.getScreenWidth(this), object : CustomDatePicker.OnDateSelectListener {
            // The picker hands back yyyy-MM-dd HH:mm; splitting on the space keeps only the date
            // for reopening, while the derived age updates the row, the age field and the server
            // in that order.
            override fun onSelected(time: String) {
                val newAge = parseAge(time) // 解析新年龄
                selectedDate = time.split(" ")[0]
                tvAge.text = newAge.toString() + ""
                age = newAge
                submitProfile()
            }
        }, "1960-01-01 00:00", now)
        customDatePicker.setCanShowPreciseTime(false)
        customDatePicker.setScrollLoop(true)
    }

    /**
     * The show*Dialog methods all build a title-less Dialog the same way: copy the window's
     * current attributes into lp, set the size, inflate and bind the content, show it, then copy
     * lp back into the attributes object the window returned. requestWindowFeature has to come
     * before setContentView, since Android rejects window features requested after content is
     * added.
     */
    private fun showUsernameDialog() {
        val changedDialog = Dialog(this)
        val inflater = LayoutInflater.from(this)
        val changedView = inflater.inflate(R.layout.alert_name, null)
        val lp = WindowManager.LayoutParams()
        val attributes = changedDialog.window!!.attributes
        lp.copyFrom(changedDialog.window!!.attributes)
        // Unlike the other dialogs, this one wraps its content horizontally instead of filling the
        // screen width.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        changedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        changedDialog.setContentView(changedView)
        bindUsernameDialog(changedView, changedDialog)
        changedDialog.show()
        attributes.copyFrom(lp)
    }

    /**
     * Inflates the two-option layout whose tvPhoto and tvAlbum items bindPhotoDialog wires to the
     * camera and the gallery; showSexDialog reuses the same layout and relabels those items.
     */
    private fun showPhotoDialog() {
        val inflater = LayoutInflater.from(this)
        val changedView = inflater.inflate(R.layout.tip_permission_dialog, null)
        val changedDialog = Dialog(this)
        val lp = WindowManager.LayoutParams()
        val attributes = changedDialog.window!!.attributes
        lp.copyFrom(changedDialog.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        changedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        changedDialog.setContentView(changedView)
        bindPhotoDialog(changedView, changedDialog)
        changedDialog.show()
        attributes.copyFrom(lp)
    }

    private fun showSexDialog() {
        val inflater = LayoutInflater.from(this)
        val changedView = inflater.inflate(R.layout.tip_permission_dialog, null)
        val changedDialog = Dialog(this)
        val lp = WindowManager.LayoutParams()
        val attributes = changedDialog.window!!.attributes
        lp.copyFrom(changedDialog.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        changedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        changedDialog.setContentView(changedView)
        bindSexDialog(changedView, changedDialog)
        changedDialog.show()
        attributes.copyFrom(lp)
    }

    /**
     * Reuses the username dialog layout; bindHeightDialog retitles it and switches its input to
     * decimal numbers.
     */
    private fun showHeightDialog() {
        val changedDialog = Dialog(this)
        val inflater = LayoutInflater.from(this)
        val changedView = inflater.inflate(R.layout.alert_name, null)
        val lp = WindowManager.LayoutParams()
        val attributes = changedDialog.window!!.attributes
        lp.copyFrom(changedDialog.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        changedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        changedDialog.setContentView(changedView)
        bindHeightDialog(changedView, changedDialog)
        changedDialog.show()
        attributes.copyFrom(lp)
    }

    /**
     * Same reused layout as the height dialog, bound by bindWeightDialog instead.
     */
    private fun showWeightDialog() {
        val changedDialog = Dialog(this)
        val inflater = LayoutInflater.from(this)
        val changedView = inflater.inflate(R.layout.alert_name, null)
        val lp = WindowManager.LayoutParams()
        val attributes = changedDialog.window!!.attributes
        lp.copyFrom(changedDialog.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        changedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        changedDialog.setContentView(changedView)
        bindWeightDialog(changedView, changedDialog)
        changedDialog.show()
        attributes.copyFrom(lp)
    }
    // 上传裁剪后的头像
    private fun uploadHeadPhoto(file: File) {
        // A crop step that left no file ends the flow silently, without a toast.
        if (!file.exists()) return
        try {
            // Only exceptions thrown while starting the upload reach the catch blocks below;
            // results reported later through the observer arrive in onSuccess or onFailure.
            UploadManager.getInstance().uploadHeadImage(file, object : ProgressObserver<ApiResponse<String>>() {
                override fun onSuccess(t: ApiResponse<String>) {
                    // The server's data string becomes the cached userHead, which
                    // updateProfileViews later loads through ImageLoader, and the !! throws if
                    // data is null. The on-screen image is set straight from the local cropped
                    // file, so nothing is downloaded, and ConnectionHelper is then asked to
                    // refresh the user info.
                    ToastHelper.INSTANCE.showToast(getString(R.string.upload_success))
                    // 更新用户头像本地引用
                    AppConfig.userInfo.userHead = t.data!!
                    val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                    imgUserHead.setImageBitmap(bitmap)
                    // update user info
                    ConnectionHelper.updateUserInfo()
                }

                override fun onFailure(e: Throwable) {
                    ToastHelper.INSTANCE.showToast(getString(R.string.upload_fail))
                }

                // Progress and start events are ignored, so no progress indicator is shown during
                // the upload.
                override fun onProgress(progress: Int, total: Int) { }

                override fun onStart() { }
            })
        } catch (e: IllegalArgumentException) {
            // An IllegalArgumentException thrown when starting the upload gets the
            // network-or-service toast; any other exception is only printed.
            e.printStackTrace()
            ToastHelper.INSTANCE.showToast(getString(R.string.network_or_service_error))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * Filled once in initData and shown by the reason picker; the index picked there reads
     * straight into this list, so its order is the order shown on the wheel.
     */
    private val reasons = mutableListOf<String>()
    private fun showReasonDialog() {
        val changedDialog = Dialog(this)
        val inflater = LayoutInflater.from(this)
        val changedView = inflater.inflate(R.layout.choose_reason, null)
        val lp = WindowManager.LayoutParams()
        val attributes = changedDialog.window!!.attributes
        lp.copyFrom(changedDialog.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        changedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        changedDialog.setContentView(changedView)
        bindReasonDialog(changedView, changedDialog)
        changedDialog.show()
        attributes.copyFrom(lp)
    }

    /**
     * Sends all six working fields, not just the one that changed; since each starts from the
     * cache, untouched fields go back with their cached values. Callers have already updated the
     * rows before calling, and no failure handler is given here, so only a successful call changes
     * the cache.
     */
    private fun submitProfile() {
        MeApi.updateProfile(username, age, sex, height, weight, reason, object : ResultCallback<Boolean>() {
            override fun onSuccess(data: Boolean) {
                // ConnectionHelper is notified only when the name differs from the cached
                // displayName, so changing age, sex, height, weight or reason alone never triggers
                // that refresh.
                if (AppConfig.userInfo.displayName != username) {
                    // The chat user takes its nickname from the cache, so the new name goes there first.
                    AppConfig.userInfo.userName = username
                    ConnectionHelper.updateUserInfo()
                }
                // These writes run only after the server accepts, keeping the cache in step with
                // what was last sent successfully.
                AppConfig.userInfo.userName = username
                AppConfig.userInfo.userAge = age
                AppConfig.userInfo.userSex = sex
                AppConfig.userInfo.highPrice = height
                AppConfig.userInfo.lowPrice = weight
                AppConfig.userInfo.signature = reason
            }


        })
    }

    /**
     * Confirm keeps the dialog open with a toast when the trimmed text is empty, so a name of only
     * spaces is refused; a non-empty name updates the row at once, before the server replies, then
     * submits and dismisses.
     */
    private fun bindUsernameDialog(view: View, dialog: Dialog) {
        val imgDismiss = view.findViewById(R.id.img_dismiss) as ImageView
        val editText = view.findViewById(R.id.edit_username) as EditText
        val cancel = view.findViewById(R.id.tv_cancel) as TextView
        val confirm = view.findViewById(R.id.tv_confirm) as TextView

        val dismissListener = UsernameDismissListener(dialog)
        val cancelListener = UsernameCancelListener(dialog)
        // 关闭
        imgDismiss.setOnClickListener(dismissListener)
        // 取消
        cancel.setOnClickListener(cancelListener)
        // 确认
        confirm.setOnClickListener {
            val newUsername = editText.text.toString().trim()
            if (newUsername.isNotEmpty()) {
                tvUsername.text = newUsername
                username = newUsername
                submitProfile()
                dialog.dismiss()
            } else
                Toast.makeText(this, baseContext.resources.getText(R.string.till_null), Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Each of these small listener classes holds the dialog it was built for and just dismisses
     * it, so the close icon and the cancel button behave the same.
     */
    private class UsernameDismissListener(val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }

    }
    private class UsernameCancelListener(val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }

    }

    /**
     * When the permission request returns true the camera or gallery opens at once; on false the
     * action is left to onRequestPermissionsResult, which reopens the same target for the matching
     * request code. The dialog is dismissed in both cases.
     */
    private fun bindPhotoDialog(view: View, dialog: Dialog) {
        // 设置布局
        val tvPhoto = view.findViewById(R.id.tvPhoto) as TextView
        val tvAlbum = view.findViewById(R.id.tvAlbum) as TextView
        tvPhoto.setOnClickListener {
            if (PermissionHelper.instance.requestCameraStoragePermission(this))
                ImagePicker.openCamera(this, headPhotoFile)
            dialog.dismiss()
        }
        tvAlbum.setOnClickListener {
            if (PermissionHelper.instance.requestStoragePermission(this))
                ImagePicker.openGallery(this)
            dialog.dismiss()
        }
    }

    /**
     * Borrows the photo dialog's tvPhoto and tvAlbum items and relabels them; choosing male stores
     * code 1 and female code 2, the codes updateProfileViews maps back to labels.
     */
    private fun bindSexDialog(view: View, dialog: Dialog) {
        // 设置布局
        val tvSexMale = view.findViewById(R.id.tvPhoto) as TextView
        val tvSexFemale = view.findViewById(R.id.tvAlbum) as TextView
        tvSexMale.setText(R.string.male)
        tvSexFemale.setText(R.string.female)

        tvSexMale.setOnClickListener {
            tvSex.setText(R.string.male)
            sex = 1
            submitProfile()
            dialog.dismiss()
        }

        tvSexFemale.setOnClickListener {
            tvSex.setText(R.string.female)
            sex = 2
            submitProfile()
            dialog.dismiss()
        }
    }

    /**
     * Turns the reused name dialog into a height editor by changing its tip, hint and input type
     * before any listener is set.
     */
    private fun bindHeightDialog(view: View, dialog: Dialog) {
        val imgDismiss = view.findViewById(R.id.img_dismiss) as ImageView
        val editText = view.findViewById(R.id.edit_username) as EditText
        val cancel = view.findViewById(R.id.tv_cancel) as TextView
        val confirm = view.findViewById(R.id.tv_confirm) as TextView
        val tip = view.findViewById(R.id.tv_tip) as TextView

        tip.text = getString(R.string.modify_height)
        editText.setHint(R.string.height_tip)
        editText.inputType = EditorInfo.TYPE_CLASS_NUMBER or EditorInfo.TYPE_NUMBER_FLAG_DECIMAL

        val dismissListener = HeightDismissListener(dialog)
        val cancelListener = HeightCancelListener(dialog)
        // 关闭
        imgDismiss.setOnClickListener(dismissListener)
        // 取消
        cancel.setOnClickListener(cancelListener)
        // 确认
        confirm.setOnClickListener {
            val newHeight = editText.text.toString().trim()
            if (newHeight.isNotEmpty()) {
                tvHeight.text = newHeight
                try {
                    height = newHeight.toDouble()
                    submitProfile()
                } catch (e: Exception) {
                    ToastHelper.INSTANCE.showToast(getString(R.string.please_enter_the_correct_numeric_content))
                    e.printStackTrace()
                }
                dialog.dismiss()
            } else
                Toast.makeText(this, baseContext.resources.getText(R.string.till_null), Toast.LENGTH_SHORT).show()
        }
    }
    private class HeightDismissListener(val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }

    }
    private class HeightCancelListener(val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }

    }

    /**
     * Feeds the shared reasons list into the wheel, turns on wrap-around and preselects index 1,
     * the second entry, every time the dialog opens, regardless of the current reason.
     */
    private fun bindReasonDialog(view: View, dialog: Dialog) {
        val imgDismiss = view.findViewById(R.id.img_dismiss) as ImageView
        val cancel = view.findViewById(R.id.tv_cancel) as TextView
        val confirm = view.findViewById(R.id.tv_confirm) as TextView
        val pickerView = view.findViewById(R.id.reason_picker) as PickerView
        pickerView.setData(reasons)
        pickerView.setIsLoop(true)
        pickerView.setSelected(1)

        val dismissListener = ReasonDismissListener(dialog)
        val cancelListener = ReasonCancelListener(dialog)
        // 关闭
        imgDismiss.setOnClickListener(dismissListener)
        // 取消
        cancel.setOnClickListener(cancelListener)
        // 确认
        confirm.setOnClickListener {
            // The wheel is still readable after dismiss; its selected index picks both the text
            // shown and the value sent, so index 2 stores the third entry of reasons.
            dialog.dismiss()
            val selectIndex = pickerView.getSelect()
            pickerView.setSelected(selectIndex)
            tvReason.text = reasons[selectIndex]
            reason = reasons[selectIndex]
            submitProfile()
        }
    }
    private class ReasonDismissListener(val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }

    }
    private class ReasonCancelListener(val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }

    }

    /**
     * Mirrors bindHeightDialog for weight: same reused layout, same empty-text and parse checks,
     * writing into weight instead of height.
     */
    private fun bindWeightDialog(view: View, dialog: Dialog) {
        val imgDismiss = view.findViewById(R.id.img_dismiss) as ImageView
        val editText = view.findViewById(R.id.edit_username) as EditText
        val cancel = view.findViewById(R.id.tv_cancel) as TextView
        val confirm = view.findViewById(R.id.tv_confirm) as TextView
        val tip = view.findViewById(R.id.tv_tip) as TextView

        tip.text = getString(R.string.modify_weight)
        editText.setHint(R.string.weight_tip)
        editText.inputType = EditorInfo.TYPE_CLASS_NUMBER or EditorInfo.TYPE_NUMBER_FLAG_DECIMAL

        val dismissListener = WeightDismissListener(dialog)
        val cancelListener = WeightCancelListener(dialog)
        // 关闭
        imgDismiss.setOnClickListener(dismissListener)
        // 取消
        cancel.setOnClickListener(cancelListener)
        // 确认
        confirm.setOnClickListener {
            val newWeight = editText.text.toString().trim()
            if (newWeight.isNotEmpty()) {
                tvWeight.text = newWeight
                try {
                    weight = newWeight.toDouble()
                    submitProfile()
                } catch (e: Exception) {
                    ToastHelper.INSTANCE.showToast(getString(R.string.please_enter_the_correct_numeric_content))
                    e.printStackTrace()
                }
                dialog.dismiss()
            } else
                Toast.makeText(this, baseContext.resources.getText(R.string.till_null), Toast.LENGTH_SHORT).show()
        }
    }
    private class WeightDismissListener(val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }

    }
    private class WeightCancelListener(val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }

    }

    // 处理拍照、相册选择和裁剪的结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The three request codes form a chain: a camera or gallery result leads to cropImage, and
        // the crop result leads to uploadHeadPhoto. A result other than RESULT_OK at any step ends
        // the chain without a message.
        if (requestCode == ImagePicker.cameraRequestCode ) {
            // 相机拍照图片
            if (resultCode != Activity.RESULT_OK) return
            // The camera wrote into headPhotoFile, so its Uri from FileUriHelper becomes the crop
            // source.
            val uri = FileUriHelper.instance.getUri(this, headPhotoFile)
            ImagePicker.cropImage(uri, this)
        } else if (requestCode == ImagePicker.pickRequestCode) {
            // 从相册中选择图片
            if (resultCode != Activity.RESULT_OK) return
            if (data == null) return
            // From API 24 the picked content Uri is cropped directly. Below that, the image path
            // is resolved and cropped through its file Uri, so headPhotoFile stays the camera's
            // own file and a later capture never writes over the picked picture.
            val uri = if (Build.VERSION.SDK_INT >= 24) data.data else {
                // 取出选中图片路径
                val imagePath = if (Build.VERSION.SDK_INT >= 19)
                    ImagePicker.resolveImagePath(data, this)
                else ImagePicker.getDataColumnPath(data.data!!, null, this)
                // The !! throws if the picked image's path could not be resolved.
                val pickedFile = File(imagePath!!)
                FileUriHelper.instance.getUri(this, pickedFile)
            }
            // If the picker returned no Uri, the crop falls back to headPhotoFile.
            ImagePicker.cropImage(uri ?: FileUriHelper.instance.getUri(this, headPhotoFile), this)
        } else if (requestCode == ImagePicker.cropRequestCode) {
            // The cropped image is read from the file FileInfoUtil.getCropFile names, not from the
            // returned Intent, and is then uploaded.
            if (resultCode != Activity.RESULT_OK) return
            // 获取裁剪后的文件
            val headFile = FileInfoUtil.getCropFile(this)
            // 上传该文件到后台
            uploadHeadPhoto(headFile)
        }
    }

    /**
     * Binds every lateinit view before anything reads it; initDatePicker runs only after the
     * binding, and applyStatusBarMargin is then given the title bar.
     */
    override fun onInitView() {
        super.onInitView()
        imgBack = findViewById(R.id.img_back)
        tvTitle = findViewById(R.id.tv_title)

        llHead = findViewById(R.id.ll_head)
        imgUserHead = findViewById(R.id.img_user_head)

        llName = findViewById(R.id.ll_name)
        tvUsername = findViewById(R.id.tv_username)

        llGender = findViewById(R.id.ll_gender)
        tvSex = findViewById(R.id.tv_sex)

        llAge = findViewById(R.id.ll_age)
        tvAge = findViewById(R.id.tv_age)

        llHeight = findViewById(R.id.ll_height)
        tvHeight = findViewById(R.id.tv_height)

        llWeight = findViewById(R.id.ll_weight)
        tvWeight = findViewById(R.id.tv_weight)

        llInterest = findViewById(R.id.ll_interest)
        tvHobby = findViewById(R.id.tv_hobby)

        llYourType = findViewById(R.id.ll_your_type)
        tvType = findViewById(R.id.tv_type)

        llLove = findViewById(R.id.ll_love)
        tvLove = findViewById(R.id.tv_love)

        llGlobal = findViewById(R.id.ll_global)
        tvReason = findViewById(R.id.tv_reason)

        relativeTitle = findViewById(R.id.rl_title)

        initDatePicker()

        applyStatusBarMargin(relativeTitle)
    }

    /**
     * Routes the back button and every ll_ row through this activity's onClick.
     */
    override fun onInitData() {
        super.onInitData()

        imgBack.setOnClickListener(this)
        llHead.setOnClickListener(this)
        llName.setOnClickListener(this)
        llGender.setOnClickListener(this)
        llAge.setOnClickListener(this)
        llHeight.setOnClickListener(this)
        llWeight.setOnClickListener(this)
        llInterest.setOnClickListener(this)
        llYourType.setOnClickListener(this)
        llLove.setOnClickListener(this)
        llGlobal.setOnClickListener(this)
    }

    /**
     * Runs from onCreate only, so the five reasons are added once per activity instance; each add
     * uses an explicit index, which here matches appending in order.
     */
    private fun initData() {
        tvTitle.text = baseContext.resources.getText(R.string.personal_details).toString()

        reasons.add(0, "whatever , let me get excited");
        reasons.add(1, "Long contact , no longer alone");
        reasons.add(2, "For one night");
        reasons.add(3, "whatever , let me call 666");
        reasons.add(4, "whatever , I love saber very much");
    }

    /**
     * Refreshing here rather than in onCreate makes the rows show the cache again whenever the
     * screen returns to the foreground, such as after SelectTypeActivity or the camera.
     */
    override fun onResume() {
        super.onResume()
        makeStatusBarTransparent()
        updateProfileViews()
    }

    /**
     * Each request code is also the "KIND" extra sent to SelectTypeActivity; the kind getters
     * below return these same values, so request codes and kinds cannot drift apart.
     */
    companion object {
        val hobbyRequestCode: Int = 1314
        val typeRequestCode: Int = 1315
        val loveRequestCode: Int = 1316

        /** The names SelectTypeActivity reads the kinds under. */
        val interestKind: Int get() = hobbyRequestCode
        val yourTypeKind: Int get() = typeRequestCode
        val favoriteTypeKind: Int get() = loveRequestCode
    }
}
