/*
 * Runs the login screen, where a phone-and-password login and a Facebook login both end in one
 * call to LoginRepository.login for the chosen country. onCreate loads the saved country, binds
 * the views, attaches listeners and only then sets up Facebook, because that setup needs
 * mTextFacebook to be bound. The selected country, account id and credentials live in fields that
 * login() reads, so each entry path must fill them first. Facebook results and the country
 * picker's result both come back through onActivityResult. A successful login saves the session to
 * AppPrefs and AppConfig and replaces this screen with MainActivity.
 */
package com.caldatia.funny.caldatia.module.login.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.Profile
import com.facebook.ProfileTracker
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

import com.caldatia.funny.caldatia.account.AppConfig.INSTANCE as AppConfig
import com.caldatia.funny.caldatia.module.base.BaseActivity
import com.caldatia.funny.caldatia.module.login.model.CountryInfo
import com.caldatia.funny.caldatia.module.login.model.LoginSession
import com.caldatia.funny.caldatia.module.login.repository.LoginRepository.INSTANCE as LoginRepository
import com.caldatia.funny.caldatia.module.main.activity.MainActivity
import com.caldatia.funny.caldatia.net.ResultCallback
import com.caldatia.funny.caldatia.util.AppLog.instance as AppLog
import com.caldatia.funny.caldatia.util.AppPrefs.INSTANCE as AppPrefs
import com.caldatia.funny.caldatia.util.DialogUtils
import com.caldatia.funny.caldatia.util.NetworkUtil
import com.caldatia.funny.caldatia.util.ToastHelper.INSTANCE as ToastHelper
import com.shinelive.echat.R

import java.lang.ref.SoftReference

class LoginActivity : BaseActivity() {

    private var loadingDialog: Dialog? = null
    /**
     * Null until a country is known, and login() does nothing while it stays null. It is reloaded
     * from AppPrefs in onCreate and onResume and set from the picker's result.
     */
    private var selectedCountry: CountryInfo? = null
    private lateinit var mLoginManager: LoginManager
    private lateinit var mCallbackManager: CallbackManager
    private lateinit var mProfileTracker: ProfileTracker

    private lateinit var mEditPhone: EditText
    private lateinit var mEditPassword: EditText
    private lateinit var mLinearCountry: LinearLayout
    private lateinit var mTextCountryName: TextView
    private lateinit var mTextAreaCode: TextView
    private lateinit var mTextLogin: TextView
    private lateinit var mTextForget: TextView
    private lateinit var mTextRegister: TextView
    private lateinit var textTwitter: TextView
    private lateinit var mTextFacebook: TextView
    private lateinit var mLine1: View
    private lateinit var mLine2: View

    /**
     * Filled only by the login button, so a Facebook login sends whatever the last phone attempt
     * left here, or null.
     */
    private var phoneNumber: String? = null
    private var password: String? = null
    /**
     * Empty for a phone login and the Facebook user id for a Facebook login. Both paths assign it
     * before calling login(), since reading an unset lateinit throws.
     */
    private lateinit var mUserAccount: String
    private lateinit var mCode: String
    private lateinit var mMac: String
    /**
     * Fixed request fields that are passed to the repository unchanged. Only countryId and
     * accountType are ever reassigned.
     */
    private var macType = 1
    private var phoneType = 0
    private var loginMode = 1
    private var status = 1
    private var accountType = 1
    private var countryId = 2

    /**
     * Back is consumed on both key down and key up, but onBackPressed runs only on ACTION_UP, so
     * one press closes the screen once.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) {
                onBackPressed()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onInitView() {
        mLinearCountry = findViewById(R.id.ll_country)
        mTextCountryName = findViewById(R.id.country_name)
        mEditPhone = findViewById(R.id.phone)
        mEditPassword = findViewById(R.id.edit_password)
        mTextAreaCode = findViewById(R.id.area_code)
        mTextLogin = findViewById(R.id.login)
        mTextForget = findViewById(R.id.forget)
        mTextRegister = findViewById(R.id.register)
        textTwitter = findViewById(R.id.twitter)
        mTextFacebook = findViewById(R.id.facebook)

        mLine1 = findViewById(R.id.line1)
        mLine2 = findViewById(R.id.line2)

        // Prefills the phone field with the number saved by the last successful login.
        mEditPhone.setText(AppPrefs.getUserPhone(this))

        refreshCountry()
    }

    override fun onInitData() {
        mLinearCountry.setOnClickListener { view ->
            SelectorCountryActivity.start(this)
        }
        mTextRegister.setOnClickListener {
            RegisterActivity.start(this, false)
        }
        mTextForget.setOnClickListener {
            RegisterActivity.start(this, true)
        }
        // Marks the underline of whichever field gains focus. Losing focus changes nothing,
        // because the other field's listener does the update.
        mEditPhone.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                mLine1.isSelected = true
                mLine2.isSelected = false
            }
        }
        mEditPassword.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                mLine1.isSelected = false
                mLine2.isSelected = true
            }
        }
        mTextLogin.setOnClickListener {
            // 用户登录
            phoneNumber = mEditPhone.text.toString().trim()
            password = mEditPassword.text.toString().trim()
            // An empty phone number or password after trimming aborts without any message.
            if (TextUtils.isEmpty(phoneNumber)) {
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(password)) {
                return@setOnClickListener
            }
            // An empty account marks this as a phone login rather than a Facebook one.
            mUserAccount = ""
            login()
        }
    }

    private fun setupFacebookLogin() {
        // Only logs the new profile's name. It is stopped in onDestroy.
        mProfileTracker = object : ProfileTracker() {
            override fun onCurrentProfileChanged(oldProfile: Profile?, currentProfile: Profile?) {
                if (currentProfile != null) {
                    AppLog.error(TAG, "name = " + currentProfile.name)
                }
            }
        }
        mLoginManager = LoginManager.getInstance()
        mCallbackManager = CallbackManager.Factory.create()
        // The callback is only reached when onActivityResult forwards the Facebook result to
        // mCallbackManager.
        mLoginManager.registerCallback(mCallbackManager, object : FacebookCallback<LoginResult> {

            override fun onCancel() {
                // 取消
                ToastHelper.showToast(getString(R.string.login_cancel))
            }

            override fun onError(error: FacebookException?) {
                // 出错
                ToastHelper.showToast(getString(R.string.login_fail))
            }

            // A null result is ignored. Otherwise the success toast appears before the backend
            // login has run, and login() then uses the Facebook user id as the account.
            override fun onSuccess(result: LoginResult?) {
                // 成功
                loadingDialog?.let {
                    DialogUtils.closeDialog(it)
                }
                result?.let {
                    accountType = 1
                    val accessToken = it.accessToken
                    mUserAccount = accessToken.userId
                    ToastHelper.showToast(getString(R.string.login_success))
                    login()
                }
            }

        })
        // Acts as a toggle: with an active token a tap only logs out, and the next tap starts a
        // new login.
        mTextFacebook.setOnClickListener {
            // Facebook login
            if (AccessToken.isCurrentAccessTokenActive()) {
                mLoginManager.logOut()
                return@setOnClickListener
            } else {
                val permissions = listOf("public_profile", "email")
                mLoginManager.logInWithReadPermissions(this@LoginActivity, permissions)
            }
        }
    }

    /**
     * 用户登录
     */
    private fun login() {
        // Without a selected country no dialog appears and no request is sent. A phoneCode of
        // "+86" is sent as "86".
        selectedCountry?.let { country ->
            countryId = country.id
            mCode = ""
            mMac = NetworkUtil.getMacAddress()
            val loadingDialog = DialogUtils.getLoadingDialog(this@LoginActivity, getString(R.string.loging), false)
            loadingDialog.show()
            LoginRepository.login(phoneNumber, country.phoneCode.replace("+", ""),
                    mUserAccount, password, mCode, mMac, macType, phoneType, loginMode, status, accountType, countryId,
                    object : ResultCallback<LoginSession>() {
                        // Assumes the response has a non-null token and mac, because the !! below
                        // throws if either is missing. The country is read again from the field
                        // rather than from the captured value.
                        override fun onSuccess(response: LoginSession) {
                            // 登录成功
                            AppPrefs.setLiveStatus(this@LoginActivity, false)
                            ToastHelper.showToast(getString(R.string.login_success))
                            DialogUtils.closeDialog(loadingDialog)
                            AppPrefs.setUserPhone(this@LoginActivity, response.userPhone)
                            AppPrefs.setUserId(this@LoginActivity, response.userId)
                            AppPrefs.setToken(this@LoginActivity, response.token!!)
                            AppPrefs.setMac(this@LoginActivity, response.mac!!)

                            AppPrefs.setCountryLanguage(this@LoginActivity, selectedCountry!!.languageCode)
                            AppPrefs.setCountryAreaCode(this@LoginActivity, selectedCountry!!.phoneCode)
                            AppPrefs.setCountryId(this@LoginActivity, selectedCountry!!.id)
                            AppPrefs.setCountryLanguageId(this@LoginActivity, selectedCountry!!.languageId)
                            AppPrefs.setCountryName(this@LoginActivity, selectedCountry!!.countryName)
                            AppPrefs.setCurrencyType(this@LoginActivity, selectedCountry!!.currencyType)
                            AppPrefs.setCurrencyCode(this@LoginActivity, selectedCountry!!.currencyCode)

                            // AppConfig gets the same id, token and mac that were just written to
                            // AppPrefs.
                            AppConfig.setUserId(response.userId)
                            AppConfig.setToken(response.token!!)
                            AppConfig.setMac(response.mac!!)

                            // finish() removes the login screen, so Back from MainActivity does
                            // not return here.
                            startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                            finish()
                        }

                        // onFailure is treated as wrong credentials and shows a dialog. onError is
                        // treated as a network or server problem and shows a toast.
                        override fun onFailure(errorMessage: String?) {
                            DialogUtils.closeDialog(loadingDialog)
                            showAccountError()
                        }

                        // Unlike onFailure, this shows no dialog. It shows a toast, logs the cause
                        // and closes the loading dialog.
                        override fun onError(t: Throwable) {
                            ToastHelper.showToast(getString(R.string.network_or_service_error))
                            AppLog.error(TAG, "登录出错！" + t.message)
                            DialogUtils.closeDialog(loadingDialog)
                        }

                        // Called for a restricted account or region. It closes the dialog and
                        // shows the restriction message.
                        override fun onRestricted() {
                            DialogUtils.closeDialog(loadingDialog)
                            ToastHelper.showToast(getString(R.string.access_restriction))
                        }
                    })
        }
    }

    /**
     * 账号或密码错误提示
     */
    private fun showAccountError() {
        // A tip dialog with one button whose callback does nothing, so it only dismisses.
        val title = getString(R.string.prompt)
        val content = getString(R.string.account_or_password_error)
        val btn = getString(R.string.i_known)
        DialogUtils.showTipDialog(this@LoginActivity, title, content, btn, {
        })
    }

    /**
     * 显示国家信息
     */
    private fun refreshCountry() {
        // With no country set, both views keep what they show. A phoneCode of "86" is displayed as
        // "+86".
        selectedCountry?.let {
            mTextCountryName.text = it.countryName
            mTextAreaCode.text = "+${it.phoneCode}"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Goes first so that Facebook login results reach the registered callback whatever the
        // request code.
        mCallbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            SelectorCountryActivity.REQUEST_CODE -> {
                // 选择国家
                if (resultCode == Activity.RESULT_OK) {
                    // The extra named "countryId" holds the whole parcelable CountryInfo, not an
                    // id.
                    selectedCountry = data!!.getParcelableExtra("countryId")
                    // 语言是否改变
                    if (AppPrefs.isLanguageChanged(this)) {
                        // recreate() rebuilds the activity so that strings load in the new
                        // language, and the new instance reads the country again in onCreate.
                        recreate()
                        return
                    }
                    refreshCountry()
                }
            }
        }
    }

    /**
     * Ends the screen and sets RESULT_CANCELED for a caller that started it with
     * startActivityForResult.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // countryId is taken from AppPrefs separately and replaced by the country's own id in
        // login().
        selectedCountry = AppPrefs.getCountryInfo(this)
        countryId = AppPrefs.getCountryId(this)

        // 是否需要显示提示信息
        if (intent.getBooleanExtra("toast", false)) {
            // Set only by start() when it has no FragmentActivity, that is when another screen
            // sends a logged-out user here.
            ToastHelper.showToast(getString(R.string.you_are_not_logged_in_please_login_first))
        }
        // onInitView binds the views that onInitData and setupFacebookLogin then use, so the three
        // calls must stay in this order.
        onInitView()
        onInitData()
        setupFacebookLogin()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The catch also covers mProfileTracker never being set when onCreate fails before
        // setupFacebookLogin, since reading the unset lateinit throws.
        try {
            mProfileTracker.stopTracking()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        makeStatusBarTransparent()
        // The register and forgot-password screens store their country pick in AppPrefs too.
        selectedCountry = AppPrefs.getCountryInfo(this)
        // onResume runs after onActivityResult, so the AppPrefs value replaces the country taken
        // from the picker's result.
        refreshCountry()
    }

    companion object {
        private val TAG = "LoginActivity"
        /**
         * The request code that start() uses with startActivityForResult.
         */
        val REQUEST_CODE = 1002
        // The spellings other callers use: LoginActivity.requestCode (Kotlin), LoginActivity.companion (Java).
        val requestCode get() = REQUEST_CODE
        @JvmField val companion = this

        /**
         * 页面跳转
         */
        fun start(fragmentActivity: FragmentActivity?, context: Context?) {
            // With a FragmentActivity, opens the screen for a result with CLEAR_TOP. Otherwise
            // context must be non-null, or the !! throws.
            fragmentActivity?.let {
                val softReference = SoftReference(fragmentActivity)
                val intent = Intent(softReference.get(), LoginActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                softReference.get()!!.startActivityForResult(intent, REQUEST_CODE)
            } ?: run {
                val intent = Intent(context!!, LoginActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // NEW_TASK lets a context that is not an activity start this screen. The toast
                // extra makes onCreate show the "not logged in" message.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("toast", true)
                context.startActivity(intent)
            }
        }
    }
}
