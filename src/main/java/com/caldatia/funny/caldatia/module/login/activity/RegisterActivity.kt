/*
 * Drives phone sign-up and, when launched with the forget-password flag, the first step of
 * password recovery: the phone and verification code are checked and the user is then sent on to
 * set a new password. onCreate reads the stored country and the mode flag, binds the views, adapts
 * the labels, and wires the listeners. After that, all clicks go through one onClick dispatch.
 * Sending a code checks the number, asks the repository about it, and starts a one-second
 * countdown, which mTimerRunnable and mHandler run using the shared outTime. A successful
 * registration logs in at once with the returned account and saves the session and country before
 * opening MainActivity.
 */
package com.caldatia.funny.caldatia.module.login.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.caldatia.funny.caldatia.account.AppConfig.INSTANCE as AppConfig
import com.caldatia.funny.caldatia.module.base.BaseActivity
import com.caldatia.funny.caldatia.module.live.activity.TermsActivity
import com.caldatia.funny.caldatia.module.login.model.AccountInfo
import com.caldatia.funny.caldatia.module.login.model.CountryInfo
import com.caldatia.funny.caldatia.module.login.model.LoginSession
import com.caldatia.funny.caldatia.module.login.repository.LoginRepository.INSTANCE as LoginRepository
import com.caldatia.funny.caldatia.module.main.activity.MainActivity
import com.caldatia.funny.caldatia.net.ResultCallback
import com.caldatia.funny.caldatia.util.AppLog.instance as AppLog
import com.caldatia.funny.caldatia.util.AppPrefs.INSTANCE as AppPrefs
import com.caldatia.funny.caldatia.util.DialogUtils
import com.caldatia.funny.caldatia.util.NetworkUtil
import com.caldatia.funny.caldatia.util.PhoneValidator.instance as PhoneValidator
import com.caldatia.funny.caldatia.util.ToastHelper.INSTANCE as ToastHelper
import com.shinelive.echat.R
import java.lang.ref.SoftReference

/**
 * The activity is its own click listener, so every clickable view set up in onInitData is routed
 * to onClick and told apart there by view id.
 */
class RegisterActivity : BaseActivity(), View.OnClickListener {
    private lateinit var countryLayout: LinearLayout
    private lateinit var passwordLayout: LinearLayout
    private lateinit var countryText: TextView
    private lateinit var areaCodeText: TextView
    private lateinit var phoneEdit: EditText
    private lateinit var sendVerificationText: TextView
    private lateinit var verificationEdit: EditText
    private lateinit var passwordEdit: EditText
    private lateinit var signText: TextView
    private lateinit var titleText: TextView
    private lateinit var tipText: TextView
    private lateinit var termText: TextView
    private lateinit var backImage: ImageView
    private lateinit var passwordVisibleImage: ImageView
    private lateinit var lineView1: View
    private lateinit var lineView2: View
    private lateinit var lineView3: View
    private lateinit var statusBarView: View
    /**
     * Stays null until the phone watcher runs with a country set. In register mode this watcher
     * value is the only source of the number; forget-password mode reads the field again on sign
     * click.
     */
    private var phoneNumber: String? = null
    /**
     * Assigned only in the register branch of sign click, and read later by
     * loginWithRegisterResult, which only that branch's success reaches.
     */
    private lateinit var password: String
    private lateinit var verificationCode: String
    /**
     * Loaded from AppPrefs in onCreate and replaced by the country picker's result. Sending,
     * signing and the phone watcher all return early while it is null.
     */
    private var mCountry: CountryInfo? = null
    /**
     * Read once from the launching intent. It chooses between register and recovery in both
     * refreshViews and the sign click.
     */
    private var isForgetPassword = false
    // -2 while no countdown runs.
    private var outTime = -2
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread here, so the runnable can touch views directly.
     */
    private val mHandler = Handler()
    /**
     * Traced from the send success, which sets outTime to 59: each tick shows outTime plus "s" and
     * then decrements, giving 59s down to 0s. The tick at -1 briefly sets "-1s", replaces it with
     * the code label, re-enables the button and does not repost. It then leaves outTime at -2, the
     * idle value the phone watcher tests for.
     */
    private val mTimerRunnable = object : Runnable {
        override fun run() {
            // On the first tick only, the button is deselected so it looks inactive for the whole
            // countdown.
            if (outTime == 59) {
                sendVerificationText.setSelected(false)
            }
            sendVerificationText.setText(outTime.toString() + "s")
            if (outTime < 0) {
                sendVerificationText.setClickable(true)
                sendVerificationText.setSelected(true)
                sendVerificationText.setText(getString(R.string.verification_code))
            } else {
                // The chain reposts itself every second and stops only through the outTime < 0
                // branch above.
                mHandler.postDelayed(this, 1000)
            }
            outTime--
        }
    }

    override fun onClick(view: View) {
        val id = view.getId()
        if (id == R.id.back) {
            doBack()
        } else if (id == R.id.ll_country) {
            SelectorCountryActivity.start(this)
        } else if (id == R.id.password_visible) {
            // The image's selected state is the single source of the visibility toggle, so the
            // input type is chosen from the new state right after it flips.
            passwordVisibleImage.setSelected(!passwordVisibleImage.isSelected())
            val inputType: Int
            inputType = if (passwordVisibleImage.isSelected()) {
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            passwordEdit.setInputType(inputType)
            // Moves the cursor after the last character, so typing continues at the end after the
            // input type changes.
            passwordEdit.setSelection(passwordEdit.getText().toString().length)
        } else if (id == R.id.send_verification) {
            //点击发送验证码
            if (phoneNumber == null) {
                // This is null when nothing has been typed, or when typing happened while no
                // country was set.
                return
            }
            if (mCountry == null) {
                return
            }
            // Any view in the window supplies the token needed to close the soft keyboard; the
            // code field's view is used here.
            hideKeyboard(verificationEdit)
            // The send button is enabled by the lighter isValidPhone check. The region check runs
            // here before any network call, and a failure only shows a toast.
            if (!PhoneValidator.isValidPhoneForRegion(
                    mCountry!!.phoneCode,
                    phoneNumber
                )
            ) {
                ToastHelper.showToast(getString(R.string.please_input_the_correct_phone_number))
                return
            }
            // The dialog stays up for the whole request. Every callback branch below closes it, so
            // a new branch must do the same or the dialog stays open.
            val dialog = DialogUtils.getLoadingDialog(
                this@RegisterActivity,
                getString(R.string.sending_area_code),
                false
            )
            dialog.show()
            // The phone code and the number are joined with nothing between them to form the
            // single string the repository checks.
            LoginRepository.checkPhoneRegistered(
                mCountry!!.phoneCode + phoneNumber!!,
                object : ResultCallback<Boolean>() {
                    override fun onSuccess(isRegistered: Boolean) {
                        // The countdown starts only when the repository reports true. A false
                        // result is shown with the same send-failure toast as onFailure.
                        if (isRegistered) {
                            DialogUtils.closeDialog(dialog)
                            // 启动60s倒计时
                            outTime = 59
                            // The first tick runs one second later. Making the button unclickable
                            // blocks another send until the runnable's final tick re-enables it.
                            mHandler.postDelayed(mTimerRunnable, 1000)
                            sendVerificationText.setClickable(false)
                        } else {
                            ToastHelper.showToast(getString(R.string.area_code_send_fail))
                            DialogUtils.closeDialog(dialog)
                        }
                    }

                    override fun onFailure(msg: String?) {
                        ToastHelper.showToast(getString(R.string.area_code_send_fail))
                        DialogUtils.closeDialog(dialog)
                    }

                    override fun onError(e: Throwable) {
                        ToastHelper.showToast(getString(R.string.network_or_service_error))
                        AppLog.error(TAG, " onError +" + e.message)
                        DialogUtils.closeDialog(dialog)
                    }

                    override fun onRestricted() {
                        ToastHelper.showToast(getString(R.string.access_restriction))
                        DialogUtils.closeDialog(dialog)
                    }
                })
        } else if (id == R.id.sign) {
            // Both branches of sign need the country's phone code, so nothing happens without one.
            if (mCountry == null) {
                return
            }
            hideKeyboard(passwordEdit)
            if (isForgetPassword) {
                // In recovery mode the number is re-read from the field and trimmed, rather than
                // taken from the watcher's last value.
                phoneNumber = phoneEdit.getText().toString().trim()
                verificationCode = verificationEdit.getText().toString().trim()
                if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(verificationCode)) {
                    // Empty input returns silently, with no toast and no dialog.
                    return
                }
                val dialog = DialogUtils.showLoadingDialog(this@RegisterActivity, "验证中...", false)
                dialog.show()
                // The number and phone code go in as separate arguments. Only onSuccess moves on,
                // opening SetPasswordActivity while this screen stays open. onFailure and onError
                // just close the dialog without telling the user.
                LoginRepository.checkVerifyCode(
                    phoneNumber!!, mCountry!!.phoneCode, verificationCode,
                    object : ResultCallback<String>() {
                        override fun onSuccess(response: String) {
                            DialogUtils.closeDialog(dialog)
                            SetPasswordActivity.start(
                                this@RegisterActivity,
                                phoneNumber!!,
                                mCountry!!.phoneCode
                            )
                        }

                        override fun onFailure(msg: String?) {
                            DialogUtils.closeDialog(dialog)
                        }

                        override fun onError(e: Throwable) {
                            DialogUtils.closeDialog(dialog)
                        }

                        override fun onRestricted() {
                            ToastHelper.showToast(getString(R.string.access_restriction))
                            DialogUtils.closeDialog(dialog)
                        }
                    })
            } else {
                if (mCountry == null) {
                    return
                }
                // Trimming means leading or trailing spaces never become part of the password. The
                // trimmed value is kept in the field for the login that follows registration.
                password = passwordEdit.getText().toString().trim()
                verificationCode = verificationEdit.getText().toString().trim()
                // Unlike recovery mode, the number comes from the watcher's last value, so it is
                // whatever the field held when the country was last known.
                if (phoneNumber == null || TextUtils.isEmpty(verificationCode)) {
                    return
                }
                if (TextUtils.isEmpty(password)) {
                    return
                }
                val dialog =
                    DialogUtils.getLoadingDialog(
                        this@RegisterActivity,
                        getString(R.string.registering),
                        false
                    )
                dialog.show()
                // Any plus sign is removed from the phone code, for example "+86" becomes "86". An
                // empty string goes in the fourth position, and the password is passed for both of
                // the two password parameters.
                LoginRepository.register(
                    mCountry!!.phoneCode.replace("+", ""),
                    phoneNumber!!,
                    verificationCode,
                    "",
                    password,
                    password,
                    mCountry!!.id,
                    object : ResultCallback<AccountInfo>() {
                        // Registration alone does not create a session, so success goes straight
                        // on to a login with the returned account details.
                        override fun onSuccess(dataResponse: AccountInfo) {
                            ToastHelper.showToast(getString(R.string.register_success))
                            DialogUtils.closeDialog(dialog)
                            loginWithRegisterResult(dataResponse)
                        }

                        override fun onFailure(msg: String?) {
                            ToastHelper.showToast(getString(R.string.register_fail))
                            DialogUtils.closeDialog(dialog)
                        }

                        override fun onError(e: Throwable) {
                            ToastHelper.showToast(getString(R.string.network_or_service_error))
                            AppLog.error(TAG, "onFail " + e.message)
                            DialogUtils.closeDialog(dialog)
                        }

                        override fun onRestricted() {
                            ToastHelper.showToast(getString(R.string.access_restriction))
                            DialogUtils.closeDialog(dialog)
                        }
                    })
            }
        } else if (id == R.id.term) {
            TermsActivity.start(this@RegisterActivity, getString(R.string.title_terms_of_service))
        }
    }

    /**
     * Must run after setContentView, because every lateinit view is bound here and refreshViews
     * writes into them.
     */
    override fun onInitView() {
        countryLayout = findViewById(R.id.ll_country)
        passwordLayout = findViewById(R.id.ll_password)
        countryText = findViewById(R.id.country_name)
        areaCodeText = findViewById(R.id.area_code)
        phoneEdit = findViewById(R.id.phone)
        sendVerificationText = findViewById(R.id.send_verification)
        verificationEdit = findViewById(R.id.edit_verification)
        passwordEdit = findViewById(R.id.edit_password)
        signText = findViewById(R.id.sign)
        titleText = findViewById(R.id.title)
        tipText = findViewById(R.id.tip)
        termText = findViewById(R.id.term)
        backImage = findViewById(R.id.back)
        passwordVisibleImage = findViewById(R.id.password_visible)
        lineView1 = findViewById(R.id.line1)
        lineView2 = findViewById(R.id.line2)
        lineView3 = findViewById(R.id.line3)
        statusBarView = findViewById(R.id.view)

        // 注册
        titleText.setText(getString(R.string.register))
        // Runs after the register title is set, so in recovery mode refreshViews can replace that
        // title with the find-password text.
        refreshViews()
        applyStatusBarHeight(statusBarView)
    }


    /**
     * Runs after onInitView, because it attaches listeners to the bound views.
     */
    override fun onInitData() {
        backImage.setOnClickListener(this)
        countryLayout.setOnClickListener(this)
        signText.setOnClickListener(this)
        sendVerificationText.setOnClickListener(this)
        signText.setOnClickListener(this)
        passwordVisibleImage.setOnClickListener(this)
        termText.setOnClickListener(this)
        // Only afterTextChanged does work; the other two callbacks are empty.
        phoneEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // Without a country, the typed number is not recorded and the send button keeps
                // its current state.
                if (mCountry == null) {
                    return
                }
                phoneNumber = editable.toString()
                // The send button is selectable and clickable only while the number passes the
                // per-country check and no countdown runs. The stricter region check runs again on click.
                val isPhoneValid =
                    PhoneValidator.isValidPhone(mCountry!!.phoneCode, phoneNumber) && outTime < -1
                sendVerificationText.setSelected(isPhoneValid)
                sendVerificationText.setClickable(isPhoneValid)
            }
        })
        // All three focus listeners keep exactly one underline selected, the one under whichever
        // field last gained focus. Losing focus changes nothing.
        phoneEdit.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View, hasFocus: Boolean) {
                if (hasFocus) {
                    lineView1.setSelected(true)
                    lineView2.setSelected(false)
                    lineView3.setSelected(false)
                }
            }
        })

        verificationEdit.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View, hasFocus: Boolean) {
                if (hasFocus) {
                    lineView1.setSelected(false)
                    lineView2.setSelected(true)
                    lineView3.setSelected(false)
                }
            }
        })

        passwordEdit.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View, hasFocus: Boolean) {
                if (hasFocus) {
                    lineView1.setSelected(false)
                    lineView2.setSelected(false)
                    lineView3.setSelected(true)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        // Must come before onInitView, because refreshViews reads mCountry and isForgetPassword to
        // fill and hide views.
        mCountry = AppPrefs.getCountryInfo(this)
        isForgetPassword = intent.getBooleanExtra("isForgetPassword", false)
        onInitView()
        onInitData()
    }

    /**
     * Writes the country name, and the phone code with a plus sign added in front. In recovery
     * mode it hides the password row, its underline, the terms link and the tip, and swaps the
     * title and button texts. It is called from onInitView and after a country pick that does not
     * change the language.
     */
    private fun refreshViews() {
        mCountry?.let {
            countryText.text = it.countryName
            areaCodeText.text = "+" + it.phoneCode
        }
        if (isForgetPassword) {
            lineView3.visibility = View.GONE
            passwordLayout.visibility = View.GONE
            termText.visibility = View.GONE
            tipText.visibility = View.GONE
            titleText.text = getText(R.string.find_password)
            signText.text = getText(R.string.next)
        }
    }

    /**
     * Closes the soft keyboard for the window that the given field belongs to; the flags value 0
     * requests no special behaviour.
     */
    private fun hideKeyboard(view: EditText) {
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            view.getWindowToken(),
            0
        )
    }

    /**
     * Logs in with the phone, phone code and account returned by registration, the password kept
     * from the form, and the MAC address from NetworkUtil. A null in any of the three asserted
     * account fields throws before the request is made.
     */
    private fun loginWithRegisterResult(accountInfo: AccountInfo) {
        if (mCountry == null) return

        val mac: String = NetworkUtil.getMacAddress()
        val dialog =
            DialogUtils.getLoadingDialog(this, getString(R.string.loging), false)
        dialog.show()
        val phone = accountInfo.userPhone!!
        val areaCode = accountInfo.phoneCode!!
        val account = accountInfo.userAccount!!
        LoginRepository.login(
            phone,
            areaCode,
            account,
            password,
            "",
            mac,
            1,
            0,
            1,
            1,
            1,
            mCountry!!.id,
            object : ResultCallback<LoginSession>() {
                // The session fields are asserted non-null. The saved values are what the rest of
                // the app reads, and the user is only moved to MainActivity after they are
                // written.
                override fun onSuccess(dataResponse: LoginSession) {
                    AppPrefs.setLiveStatus(this@RegisterActivity, false)
                    ToastHelper.showToast(getString(R.string.login_success))
                    DialogUtils.closeDialog(dialog)

                    AppPrefs.setUserPhone(this@RegisterActivity, dataResponse.userPhone!!)
                    AppPrefs.setUserId(this@RegisterActivity, dataResponse.userId)
                    AppPrefs.setToken(this@RegisterActivity, dataResponse.token!!)
                    AppPrefs.setMac(this@RegisterActivity, dataResponse.mac!!)
                    // The country currently selected on this screen is saved as the account's
                    // country, language and currency settings.
                    AppPrefs.setCountryLanguage(this@RegisterActivity, mCountry!!.languageCode)
                    AppPrefs.setCountryAreaCode(this@RegisterActivity, mCountry!!.phoneCode)
                    AppPrefs.setCountryId(this@RegisterActivity, mCountry!!.id)
                    AppPrefs.setCountryLanguageId(this@RegisterActivity, mCountry!!.languageId)
                    AppPrefs.setCountryName(this@RegisterActivity, mCountry!!.countryName)
                    AppPrefs.setCurrencyType(this@RegisterActivity, mCountry!!.currencyType)
                    AppPrefs.setCurrencyCode(this@RegisterActivity, mCountry!!.currencyCode)
                    // The user id, token and MAC go into AppConfig as well as AppPrefs, so both
                    // stores hold the new session.
                    AppConfig.setUserId(dataResponse.userId)
                    AppConfig.setToken(dataResponse.token!!)
                    AppConfig.setMac(dataResponse.mac!!)
                    startActivity(Intent(this@RegisterActivity, MainActivity::class.java))
                    finish()
                }

                // Failure and error both show the account-or-password dialog. onRestricted instead
                // shows the access-restriction toast.
                override fun onFailure(msg: String?) {
                    DialogUtils.closeDialog(dialog)
                    showAccountError()
                }

                override fun onError(e: Throwable) {
                    showAccountError()
                    AppLog.error(TAG, "登录出错！" + e.message)
                    DialogUtils.closeDialog(dialog)
                }

                override fun onRestricted() {
                    DialogUtils.closeDialog(dialog)
                    ToastHelper.showToast(getString(R.string.access_restriction))
                }
            })
    }

    /**
     * A one-button tip dialog whose confirm action is an empty lambda, so pressing it only
     * dismisses the dialog.
     */
    private fun showAccountError() {
        DialogUtils.showTipDialog(
            this@RegisterActivity,
            getString(R.string.prompt),
            getString(R.string.account_or_password_error),
            getString(R.string.i_known)
        ) {}
    }

    /**
     * Reapplies the transparent status bar on every resume, including after returning from the
     * country picker or the terms screen.
     */
    protected override fun onResume() {
        super.onResume()
        this.makeStatusBarTransparent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Country selection returns under SelectorCountryActivity's request code.
        if (requestCode == SelectorCountryActivity.getRequestCode()) {
            if (resultCode == RESULT_OK) {
                // The whole CountryInfo parcelable travels under the extra key "countryId".
                // Receiving RESULT_OK without an intent would throw at the assertion.
                mCountry = data!!.getParcelableExtra<CountryInfo?>("countryId")
                // recreate runs onCreate again, which reloads mCountry from AppPrefs rather than
                // keeping the value just read, and rebuilds the views with the new language
                // resources.
                if (AppPrefs.isLanguageChanged(this)) {
                    this.recreate()
                } else {
                    refreshViews()
                }
            }
        }
    }

    /**
     * The system back key goes through the same path as the back icon, so the caller also gets
     * RESULT_OK in this case.
     */
    override fun onBackPressed() {
        doBack()
        super.onBackPressed()
    }

    /**
     * The caller receives RESULT_OK under REQUEST_CODE whether or not registration or recovery
     * happened.
     */
    fun doBack() {
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        /**
         * Used as the log tag for AppLog errors from the request callbacks.
         */
        private val TAG: String = RegisterActivity::class.java.getSimpleName()
        // Its own code: under SelectorCountryActivity's 1001 the caller took this screen's result for a picked country.
        private const val REQUEST_CODE = 1003

        /**
         * Opens this screen for a result under REQUEST_CODE, with the mode flag carried under the
         * extra key "isForgetPassword" that onCreate reads back. The soft reference is read
         * immediately, while the caller is still strongly held by this call.
         */
        fun start(activity: Activity, isForgetPassword: Boolean) {
            val softReference = SoftReference<Activity>(activity)
            val intent = Intent(softReference.get(), RegisterActivity::class.java)
            intent.putExtra("isForgetPassword", isForgetPassword)
            softReference.get()!!.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
