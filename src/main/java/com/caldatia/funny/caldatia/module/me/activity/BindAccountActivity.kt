/*
 * Lets the user bind a Paypal or card payout account and then ask to withdraw cash for an
 * exchanged score item. On creation it reads the ScoreItem passed in the intent and asks MeApi for
 * the bound account of the current pay type. The reply is cached in paypalAccount or cardAccount,
 * and refreshPaymentMode then shows the bind form when nothing is cached or the withdraw panel
 * when an account is. Saving the form calls submitBind, whose success fills the cache and switches
 * to the withdraw panel, where confirm sends accountName, payType and the ratio with the currency
 * code to MeApi.withdrawMoney. payType, paypalSelected and accountName are shared state that tab
 * clicks, buttons and network callbacks all read and write.
 */
package com.caldatia.funny.caldatia.module.me.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.caldatia.funny.caldatia.module.base.BaseActivity
import com.caldatia.funny.caldatia.module.login.activity.SelectorCountryActivity
import com.caldatia.funny.caldatia.module.login.model.CountryInfo
import com.caldatia.funny.caldatia.module.me.api.MeApi.INSTANCE as MeApi
import com.caldatia.funny.caldatia.module.me.model.BankCard
import com.caldatia.funny.caldatia.module.me.model.ScoreItem
import com.caldatia.funny.caldatia.net.ResultCallback
import com.caldatia.funny.caldatia.util.AppLog.instance as AppLog
import com.caldatia.funny.caldatia.util.AppPrefs.INSTANCE as AppPrefs
import com.caldatia.funny.caldatia.util.ToastHelper.INSTANCE as ToastHelper
import com.shinelive.echat.R

/**
 * Handles its own clicks: onInitData registers this activity as the listener of every clickable
 * view, and onClick dispatches on the view id.
 */
class BindAccountActivity : BaseActivity(), View.OnClickListener {

    // 标记当前：true=正在选择Paypal输入，false=Visa 输入
    private var paypalSelected = true

    /**
     * Selected account type: 1 for Paypal, 2 for card. refreshPaymentMode treats any value other
     * than 2 as Paypal, and the same value is sent to fetchBankCard, bindBankCard and
     * withdrawMoney.
     */
    private var payType = 1;

    /**
     * Country chosen for the card form, taken from the country picker's result; -1 means none is
     * chosen and blocks the card save. The Paypal save uses the country stored in AppPrefs
     * instead.
     */
    private var countryId = -1

    /**
     * Set from the intent in getExchangeScoreItem during onCreate, before the first fetch starts;
     * its ratio is shown in the withdraw panel and sent as the withdrawal amount.
     */
    private lateinit var exchangeScore : ScoreItem

    /**
     * Cached bound accounts, one per type. Null means no account is known for that type, so the
     * show*Mode methods draw the bind form; non-null means the withdraw panel is shown and
     * updateWithdrawView reads it with !!.
     */
    private var paypalAccount : BankCard ?= null
    private var cardAccount : BankCard ?= null

    /**
     * Account sent by the confirm button; while null, confirm does nothing. The fetch success,
     * submitBind and updateWithdrawView all write it.
     */
    private var accountName : String ?= null

    private lateinit var backImage: ImageView
    private lateinit var paypalText: TextView
    private lateinit var visaText: TextView      // Visa 按钮
    private lateinit var paypalLayout: LinearLayout
    private lateinit var msgEdit: EditText
    private lateinit var saveButton: Button
    private lateinit var visaLayout: LinearLayout
    private lateinit var countryLayout: LinearLayout
    private lateinit var dateLayout: LinearLayout
    private lateinit var dateText: TextView
    private lateinit var cardEdit: EditText
    private lateinit var cscEdit: EditText
    private lateinit var bindLayout: LinearLayout
    private lateinit var withdrawLayout: LinearLayout
    private lateinit var payTypeImage: ImageView
    private lateinit var accountTypeText : TextView
    private lateinit var accountMsgText : TextView
    private lateinit var modifyText : TextView
    private lateinit var confirmButton : Button
    private lateinit var cashRmbText : TextView
    private lateinit var moneyIconText: TextView
    private lateinit var cancelText : TextView


    private lateinit var statusBarView : View


    /**
     * onCreate calls this right after setContentView; every lateinit view below must be bound here
     * before onInitData or any callback reads it.
     */
    override fun onInitView() {
        super.onInitView()
        backImage = findViewById(R.id.img_back)
        paypalText = findViewById(R.id.tv_paypal)          // Paypal 选项文本
        visaText = findViewById(R.id.tv_visa)              // Visa 选项文本
        paypalLayout = findViewById(R.id.ly_paypal)        // Paypal 输入区域
        msgEdit = findViewById(R.id.edt_msg)               // Paypal 输入框
        saveButton = findViewById(R.id.btn_save)           // 保存按钮
        visaLayout = findViewById(R.id.ly_visa)            // Visa 输入区域
        countryLayout = findViewById(R.id.ly_country)      // 国家选择区域
        dateLayout = findViewById(R.id.ly_date)            // 截至日期区域
        dateText = findViewById(R.id.tv_date)              // 截至日期文本
        cardEdit = findViewById(R.id.edt_card)             // 卡号输入框
        cscEdit = findViewById(R.id.edt_csc)               // CSC 输入框
        bindLayout = findViewById(R.id.ly_bind)            // 绑定区域
        withdrawLayout = findViewById(R.id.ly_withdraw)    // 提现区域（绑定后显示）
        payTypeImage = findViewById(R.id.img_pay_type)
        accountTypeText = findViewById(R.id.tv_account_type)
        accountMsgText = findViewById(R.id.tv_account_msg)
        modifyText = findViewById(R.id.tv_modify)
        moneyIconText = findViewById(R.id.money_icon )
        confirmButton = findViewById(R.id.btn_confirm)
        cancelText = findViewById(R.id.tv_cancel)
        cashRmbText = findViewById(R.id.tv_cash_rmb)
        statusBarView = findViewById(R.id.view)
        applyStatusBarHeight(statusBarView)
    }

    /**
     * Only registers listeners; the first panel is chosen later, when fetchWithdrawAccounts
     * answers.
     */
    override fun onInitData() {
        super.onInitData()
        backImage.setOnClickListener(this)
        paypalText.setOnClickListener(this)
        visaText.setOnClickListener(this)
        saveButton.setOnClickListener(this)
        countryLayout.setOnClickListener(this)
        dateLayout.setOnClickListener(this)
        modifyText.setOnClickListener(this)
        confirmButton.setOnClickListener(this)
        cancelText.setOnClickListener(this)
    }

    /**
     * Receives the country picked after the country row starts SelectorCountryActivity. Only a
     * matching request code with RESULT_OK and data changes countryId; a result without a
     * CountryInfo sets it back to -1, and a cancelled pick keeps the previous choice.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode==SelectorCountryActivity.getRequestCode()){
              if (resultCode == Activity.RESULT_OK && data != null) {
                  countryId = data.getParcelableExtra<CountryInfo>("countryId")?.id ?: -1;
              }
        }
    }

    /**
     * A null view or an id not listed here falls through and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> finish()
            R.id.tv_paypal -> {
                // The Paypal tab goes straight to showPaypalMode(). The card tab goes through
                // fetchWithdrawAccounts() for its type, then refreshPaymentMode(), which dispatches on payType.
                payType = 1
                showPaypalMode()
            }

            R.id.tv_visa -> {
                // payType is set before the fetch because fetchBankCard is asked for this type and
                // refreshPaymentMode reads payType again when the answer arrives.
                payType = 2
                fetchWithdrawAccounts()
            }

            R.id.ly_country -> {
                // 选择国家
                SelectorCountryActivity.start(this)
            }

            R.id.ly_date -> {
                ToastHelper.showToast("截至日期")
            }

            // The form that is checked depends on paypalSelected, the input panel that was opened
            // last, not on payType. The expiry date is never sent from here and stays null.
            R.id.btn_save -> {
                if (paypalSelected) {
                    // Paypal 保存：name = 输入框内容，country = 本地保存的国家
                    val name = msgEdit.text.toString().trim()
                    // The text is trimmed first, so a field holding only spaces counts as empty.
                    if (name.length > 0) {
                        submitBind(name, payType, AppPrefs.getCountryId(this), null, null)
                    }else{
                        ToastHelper.showToast("不能为空");
                    }
                } else {
                    // Visa 保存：name = 卡号，country = 所选国家
                    val cardNumber = cardEdit.text.toString().trim()
                    val csc = cscEdit.text.toString().trim()
                    // Both card number and CSC must be non-empty before the country is checked, so
                    // an empty field shows the card-number message even when no country is chosen.
                    if (cardNumber.length > 0 && csc.length > 0) {
                        if (countryId == -1){
                            ToastHelper.showToast(getString(R.string.please_select_visa_card_the_country));
                            return
                        }
                        submitBind(cardNumber, payType, countryId, null, csc)
                    }else{
                        ToastHelper.showToast(getString(R.string.card_number_not_null));
                    }

                }
            }

            R.id.tv_modify ->ToastHelper.showToast("modify")

            R.id.btn_confirm -> {
                if (accountName==null){
                    return;
                }
                // The amount joins ratio and currency code with no separator: a ratio of 20 with
                // the code USD sends "20USD". exchangeScore is already set, because onCreate reads
                // it first.
                MeApi.withdrawMoney(payType,accountName!!,"${exchangeScore.ratio}${AppPrefs.getCurrencyCode(this)}",object : ResultCallback<Boolean>(){
                    override fun onSuccess(data: Boolean) {
                        // A false reply goes through onFailure(null), so both kinds of refusal
                        // show the same failure toast.
                        if (data){
                            ToastHelper.showToast(getString(R.string.credit_withdrawal_application_successful));
                            // WithdrawActivity opens on top; this activity is not finished and
                            // stays on the back stack.
                            startActivity(Intent(this@BindAccountActivity,WithdrawActivity::class.java));
                        }
                        else onFailure(null) // refused by the server (e.g. too few points)
                    }

                    override fun onFailure(errorMsg: String?) {
                        super.onFailure(errorMsg)
                        ToastHelper.showToast(getString(R.string.apply_for_failure));
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        ToastHelper.showToast(getString(R.string.network_or_service_error));
                    }
                })
            }

            R.id.tv_cancel ->{
                // 点击取消：绑定区域显示，提现区域隐藏
                bindLayout.visibility = View.VISIBLE
                withdrawLayout.visibility = View.GONE

                // 恢复输入状态
                if (payType == 1) {
                    // Reopens the input panel of the tab the panel showed. This also clears the other
                    // tab's fields.
                    showPaypalInput()
                } else {
                    showVisaInput()
                }
            }
        }
    }

    /**
     * Views are bound and listeners are set before exchangeScore is read and before the fetch
     * whose callbacks use both. payType is reset to 1, so the first fetch and the first panel are
     * Paypal's.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_acount)
        onInitView()
        onInitData()
        getExchangeScoreItem()
        payType = 1;
        fetchWithdrawAccounts();
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, also when coming back from the country picker or WithdrawActivity.
        makeStatusBarTransparent()
    }


    /**
     * Binds an account on the server. name is the Paypal input or the card number, country the
     * country id, date the expiry (always null from the save button) and csc the card code (null
     * for Paypal); type picks which cache is filled on success.
     */
    private fun submitBind(
        name: String,
        type: Int,
        country: Int,
        date: String?,
        csc: String?
    ) {
        MeApi.bindBankCard(name, type, country, date, csc, object : ResultCallback<Boolean>() {
            override fun onSuccess(data: Boolean) {
                // A false result leaves the form and both caches as they were and shows no
                // message.
                if (data){
                    if (type==1){
                        // The local cache takes the newly bound account, also when one was
                        // cached before, so the panel shows the account that the withdrawal
                        // sends.
                        run {
                            paypalAccount = BankCard();
                            paypalAccount!!.bankAccount = name;
                            paypalAccount!!.bankType=type;
                            paypalAccount!!.countryId = country;
                        }
                    }else{
                        run {
                            cardAccount = BankCard();
                            cardAccount!!.bankAccount = name;
                            cardAccount!!.bankType=type;
                            cardAccount!!.countryId = country;
                            cardAccount!!.expireTime=date;
                            cardAccount!!.csc=csc
                        }
                    }
                    // accountName is the value the withdraw request sends. updateWithdrawView sets
                    // it again to the account the panel shows.
                    accountName = name;
                    ToastHelper.showToast(getString(R.string.bind_success));
                    // Reads the cache by payType, which equals type here because the save button
                    // passes payType.
                    updateWithdrawView();
                }
            }

            // The toast is the same whatever the reason; the server message, when present, only
            // goes to the log.
            override fun onFailure(errorMsg: String?) {
                super.onFailure(errorMsg)
                ToastHelper.showToast(getString(R.string.bind_failed_please_try_again_later));
                if (TextUtils.isEmpty(errorMsg)){
                    AppLog.error("BindAccountActivity", getString(R.string.bind_failed_please_try_again_later));
                } else{
                    AppLog.error("BindAccountActivity", "绑定失败,请稍后重试! "+errorMsg);
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                ToastHelper.showToast(getString(R.string.network_or_service_error));
            }
        })
    }

    /**
     * Reads the ScoreItem passed in the intent under "exchangeScore", so whoever starts this
     * activity must supply it; the toast shows its score.
     */
    private fun getExchangeScoreItem() {
       exchangeScore = intent.getParcelableExtra<ScoreItem>("exchangeScore");
        ToastHelper.showToast(exchangeScore.score.toString())
    }

    /**
     * Shows the bind form with the Paypal input when nothing is cached, otherwise the withdraw
     * panel filled from paypalAccount.
     */
    private fun showPaypalMode() {
        if (paypalAccount==null){
            showPaypalInput();
            withdrawLayout.visibility = View.GONE
            bindLayout.visibility = View.VISIBLE

        }else{
            withdrawLayout.visibility = View.VISIBLE
            bindLayout.visibility = View.GONE
            updateWithdrawView();
        }
    }

    /**
     * The card counterpart of showPaypalMode, keyed on cardAccount.
     */
    private fun showVisaMode() {
        if (cardAccount==null){
            showVisaInput();
            withdrawLayout.visibility = View.GONE
            bindLayout.visibility = View.VISIBLE
        }else{
            withdrawLayout.visibility = View.VISIBLE
            bindLayout.visibility = View.GONE
            updateWithdrawView();
        }
    }

    /**
     * Fills the withdraw panel from the cached account of the current payType and sets accountName
     * to it, so confirm sends what the panel shows. The cache for that type must be non-null; the
     * show*Mode methods check this before calling. The ratio is shown as plain text, so a ratio of
     * 20 appears as "20".
     */
    private fun updateWithdrawView() {
        bindLayout.visibility = View.GONE
        withdrawLayout.visibility = View.VISIBLE
        if (payType==1){
            payTypeImage.setImageResource(R.drawable.icon_paypal_blue);
            accountTypeText.setText(getString(R.string.paypal_account));
            accountMsgText.setText(paypalAccount!!.bankAccount);
            accountName = paypalAccount!!.bankAccount

        } else{
            payTypeImage.setImageResource(R.drawable.icon_visa)
            accountTypeText.setText(getString(R.string.label_visa));
            accountMsgText.setText(cardAccount!!.bankAccount);
            accountName = cardAccount!!.bankAccount
        }

        moneyIconText.setText(AppPrefs.getCurrencyCode(this));
        cashRmbText.setText(""+exchangeScore.ratio);
    }

    /**
     * Opens the card form and makes the save button check the card fields. The card tab gets the
     * solid background and the Paypal tab the outlined one.
     */
    private fun showVisaInput() {
        paypalSelected = false
        visaText.setBackgroundResource(R.drawable.background_blue_square_solid)
        paypalText.setBackgroundResource(R.drawable.background_square_blue_stroke)
        visaLayout.visibility = View.VISIBLE
        paypalLayout.visibility = View.GONE
        // 清空 Paypal 输入
        msgEdit.setText("")
    }

    /**
     * Mirror of showVisaInput for Paypal: the save button now checks the Paypal field.
     */
    private fun showPaypalInput() {
        paypalSelected = true
        paypalText.setBackgroundResource(R.drawable.background_blue_square_solid)
        visaText.setBackgroundResource(R.drawable.background_square_blue_stroke)
        paypalLayout.visibility = View.VISIBLE
        visaLayout.visibility = View.GONE
        // 清空 Visa 输入
        cardEdit.setText("")
        cscEdit.setText("")
    }

    private fun refreshPaymentMode() {
        // Single dispatch point for the fetch callbacks and the Paypal/card choice.
        if (payType == 2) showVisaMode() else showPaypalMode()
    }

    /**
     * Loads the bound account for the current payType. Success, failure, error, empty and finish
     * all end in refreshPaymentMode, so a panel is drawn even when the request fails; only the
     * error path also shows a toast.
     */
    private fun fetchWithdrawAccounts() {
        MeApi.fetchBankCard(payType, object : ResultCallback<BankCard>() {
            override fun onSuccess(data: BankCard) {
                // accountName is taken from the reply before the cache is chosen and holds this
                // account until updateWithdrawView sets it again.
                accountName = data.bankAccount;
                // A bankType of 1 caches the card as Paypal. Any other value caches it as the
                // card account.
                if (data.bankType==1){
                    paypalAccount = data;
                } else{
                    cardAccount=data
                }
                refreshPaymentMode();
            }

            override fun onError(e: Throwable) {
                ToastHelper.showToast(getString(R.string.network_or_service_error));
                refreshPaymentMode();
            }

            override fun onFailure(errorMsg: String?) {
                refreshPaymentMode();
            }

            override fun onFinish() {
                refreshPaymentMode();
            }

            // Code 1001: no account of this type is bound yet, so the bind form is drawn.
            override fun onEmpty() {
                refreshPaymentMode()
            }
        })
    }

}
