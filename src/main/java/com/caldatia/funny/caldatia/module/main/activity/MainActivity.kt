/*
 * Hosts the app's four main tabs in a ViewPager kept in step with a bottom RadioGroup, and on
 * start loads the signed-in user's profile. A successful profile load sets the shared mUserInfo,
 * stores the ticket, binds LiveService once drawing over other apps is allowed, and connects to
 * chat and joins any missing live channels. Setup must run in the order onCreate uses: views, then
 * listeners, then fragments, then the profile request, and EventBus registration last. Overlay
 * permission can come back through onActivityResult or onRequestPermissionsResult, and both end in
 * bindLiveService. Live status is switched through setLiveStatus, which keeps a stored flag, the
 * header views and LiveStatusChangedEvent subscribers in agreement.
 */
package com.caldatia.funny.caldatia.module.main.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.os.Bundle
import android.os.IBinder
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import com.caldatia.funny.caldatia.MyApp
import com.caldatia.funny.caldatia.account.AppConfig.INSTANCE as AppConfig
import com.caldatia.funny.caldatia.module.base.BaseActivity
import com.caldatia.funny.caldatia.module.home.event.LiveStatusChangedEvent
import com.caldatia.funny.caldatia.module.live.activity.VideoRecordActivity
import com.caldatia.funny.caldatia.module.login.activity.LoginActivity
import com.caldatia.funny.caldatia.module.login.model.LoginSession
import com.caldatia.funny.caldatia.module.login.repository.LoginRepository.INSTANCE as LoginRepository
import com.caldatia.funny.caldatia.module.main.adapter.MainFragmentAdapter
import com.caldatia.funny.caldatia.module.main.fragment.FriendsFragment
import com.caldatia.funny.caldatia.module.main.fragment.GroupChannelListFragment
import com.caldatia.funny.caldatia.module.main.fragment.HomeFragment
import com.caldatia.funny.caldatia.module.main.fragment.ProfileFragment
import com.caldatia.funny.caldatia.module.main.model.UserInfo
import com.caldatia.funny.caldatia.module.main.repository.MainRepository.INSTANCE as MainRepository
import com.caldatia.funny.caldatia.module.main.services.LiveService
import com.caldatia.funny.caldatia.module.me.activity.MyVideoActivity
import com.caldatia.funny.caldatia.module.model.LiveEvent
import com.caldatia.funny.caldatia.module.model.PendingUpload
import com.caldatia.funny.caldatia.net.ResultCallback
import com.caldatia.funny.caldatia.util.AppLog.instance as AppLog
import com.caldatia.funny.caldatia.util.AppPrefs.INSTANCE as AppPrefs
import com.caldatia.funny.caldatia.util.DialogUtils
import com.caldatia.funny.caldatia.util.FileInfoUtil
import com.caldatia.funny.caldatia.util.ImageLoader.instance as ImageLoader
import com.caldatia.funny.caldatia.util.PermissionHelper.instance as PermissionHelper
import com.caldatia.funny.caldatia.util.ToastHelper.INSTANCE as ToastHelper
import com.caldatia.funny.caldatia.util.channel.ConnectionHelper
import com.caldatia.funny.caldatia.widget.CircleImageView
import com.caldatia.funny.caldatia.widget.ViewPagerSilder
import com.shinelive.echat.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * Main screen; the back key never closes it directly and only the exit dialog finishes the app's
 * activities.
 */
class MainActivity : BaseActivity() {
    companion object {
        private val TAG = MainActivity::class.java.simpleName
    }

    private lateinit var mViewPager: ViewPagerSilder
    private lateinit var mRadioGroup: RadioGroup
    private lateinit var mRadioHome: RadioButton
    private lateinit var mRadioFavorite: RadioButton
    private lateinit var mRadioMessage: RadioButton
    private lateinit var mRadioMe: RadioButton
    private lateinit var mImageRecord: ImageView
    private lateinit var mFrameSearch: FrameLayout
    private lateinit var mImageHead: CircleImageView
    private lateinit var mTitle: View

    private lateinit var mList: List<Fragment>
    private var mMeFragment: ProfileFragment? = null
    private var mFavoriteFragment: FriendsFragment? = null
    private var mMessageFragment: GroupChannelListFragment? = null
    /**
     * -1 means no stored account; loadUserInfo skips the profile request while it is -1.
     */
    private var mUserId = -1
    /**
     * An empty token is treated as not logged in, the same as a user id of -1.
     */
    private var mToken = ""
    private var mMac = ""
    /**
     * Null until the profile request succeeds; updateHeader, joinMissingChannels and onDestroy all
     * depend on it being set.
     */
    private var mUserInfo: UserInfo? = null

    private var mHomeFragment: HomeFragment? = null
    /**
     * Set from the result of VideoRecordActivity and handed on to the home fragment.
     */
    private var mUploadFile: File? = null
    private var mLiveService: LiveService? = null
    /**
     * Reset to false on every setLiveStatus call and passed as-is to HomeFragment.onVideoRecorded.
     */
    private var mUseFrontCamera = false

    private fun initFragments() {
        mMeFragment = ProfileFragment()
        mFavoriteFragment = FriendsFragment()
        mHomeFragment = HomeFragment()
        mMessageFragment = GroupChannelListFragment()

        // List order is the page index: 0 home, 1 favorite, 2 message, 3 me, matching both
        // mappings in onInitData.
        mList = listOf(mHomeFragment!!, mFavoriteFragment!!, mMessageFragment!!, mMeFragment!!)
        mViewPager.adapter = MainFragmentAdapter(supportFragmentManager, mList)

        // The radio listener is already attached by onInitData, so a change of checked id here
        // also moves the pager to page 0.
        mRadioGroup.check(R.id.home)
    }


    /**
     * Shows the avatar and the live frame only when a profile is loaded and the stored live status
     * is on; it never hides them, which setLiveStatus does for type 2.
     */
    private fun updateHeader() {
        val userInfo = mUserInfo
        // Called from async paths such as onServiceConnected, so a destroyed activity must not
        // load images into its views.
        if (!isDestroyed && userInfo != null) {
            if (AppPrefs.isLiveStatus(this)) {
                ImageLoader.loadImage(this, userInfo.userHead, mImageHead)
                mFrameSearch.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Handles binding to LiveService; the bound service instance is kept in mLiveService.
     */
    private val mLiveConnection = object : ServiceConnection {

        override fun onServiceDisconnected(name: ComponentName?) {
            /**
             * This is called when the connection with the service has been
             * unexpectedly disconnected -- that is, its process crashed.
             */
            AppLog.error(TAG, "onServiceDisconnected ")
            // Drops the dead binding first so that the rebind below creates a new connection
            // instead of reusing the old one.
            unbindService(this)
            bindLiveService()

        }

        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            AppLog.error(TAG, "onServiceConnected ")
            // Any binder other than LiveService.ServiceBinder throws ClassCastException here.
            mLiveService = (binder as LiveService.ServiceBinder).service
            // Runs the header refresh again now that the service exists.
            updateHeader()
            val message = LiveEvent()
            // Subscribers learn that the service is ready through this event rather than by
            // polling mLiveService.
            message.functionId = LiveEvent.TYPE_SERVICE_CONNECTED
            EventBus.getDefault().post(message)
        }
    }

    private fun canDrawOverlays(): Boolean {
        // Below API 23 (M) the overlay right comes with installation, so no check is needed there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)
    }

    /**
     * Drawing over other apps is granted on the system settings screen, not through a permission
     * request, so that screen is opened when it is missing. Returns whether it is already granted.
     */
    private fun requestOverlayPermission(): Boolean {
        if (canDrawOverlays()) {
            return true
        }
        // The package URI opens this app's own entry on the settings screen; the user's choice
        // comes back in onActivityResult under overlayRequestCode.
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName"))
        startActivityForResult(intent, PermissionHelper.overlayRequestCode)
        return false
    }

    private fun bindLiveService() {
        // BIND_AUTO_CREATE starts the service if it is not running; the binder arrives later in
        // mLiveConnection.onServiceConnected.
        bindService(Intent(this@MainActivity, LiveService::class.java), mLiveConnection, BIND_AUTO_CREATE)
    }

    private fun loadUserInfo() {
        // Reads the stored credentials on every call, so a login or a failure reset made elsewhere
        // shows up on the next call.
        mUserId = AppPrefs.getUserId(MyApp.instance)
        mToken = AppConfig.getToken()
        mMac = AppConfig.getMac()

        // 判断账户是否有效并且成功登录过服务器
        if (mUserId != -1 && !TextUtils.isEmpty(mToken)) {
            MainRepository.getPersonCenter(1, object : ResultCallback<UserInfo>() {
                override fun onSuccess(dataResponse: UserInfo) {
                    AppLog.error(TAG, "personCenter onSuccess!")

                    // Must be assigned before setTicket and joinMissingChannels, which both
                    // dereference mUserInfo with !!.
                    mUserInfo = dataResponse
                    AppConfig.setUserInfo(dataResponse)

                    // The ticket is the user id with "1" appended as text, for example userId 42
                    // gives "421", not 43.
                    AppConfig.setTicket("" + mUserInfo!!.userId + "1")
                    // When this returns false, the service is bound later in
                    // onActivityResult under overlayRequestCode.
                    if (!isDestroyed && requestOverlayPermission()) {
                        bindLiveService()
                    }
                    // Both branches end in joinMissingChannels, so channels are checked whether
                    // the chat connection is new or already there.
                    if (!AppPrefs.isSendbirdConnected()) {
                        ConnectionHelper.INSTANCE.connectWithUserId(dataResponse.userId, object : ConnectionHelper.ConnectionHandler {
                            // joinMissingChannels runs here whatever value success holds.
                            override fun onResult(success: Boolean) {
                                AppLog.error(TAG, "成功登录SendBird")
                                joinMissingChannels()
                            }
                        })
                    } else {
                        joinMissingChannels()
                    }
                }

                // Stores -1 and empty strings, the values the check in this method treats as
                // logged out, so later calls skip the request until a new login.
                override fun onFailure(message: String?) {
                    AppConfig.setUserInfo(UserInfo())
                    ToastHelper.showToast(getString(R.string.get_user_center_object_fail))
                    AppPrefs.setUserId(this@MainActivity, -1)
                    AppPrefs.setMac(this@MainActivity, "")
                    AppPrefs.setToken(this@MainActivity, "")
                }

                // Unlike onFailure, stored credentials are kept, so the next loadUserInfo tries
                // again.
                override fun onError(e: Throwable) {
                    AppConfig.setUserInfo(UserInfo())
                    ToastHelper.showToast(getString(R.string.network_or_service_error))
                    e.printStackTrace()
                    AppLog.error("MainActivity", "personCenter onError e = $e")
                }
            })
        } else {
            ToastHelper.showToast(getString(R.string.current_account_not_logged_in))
        }

    }

    /**
     * Joins the live channels when any stored channel name is missing.
     */
    private fun joinMissingChannels() {
        // Called only after mUserInfo is set in the profile success path; otherwise the !! below
        // would throw.
        val loginSession = LoginSession()
        loginSession.userId = mUserInfo!!.userId
        loginSession.commentChannel = AppPrefs.getCommentChannel()
        loginSession.praiseChannel = AppPrefs.getLikeChannel()
        loginSession.giftChannel = AppPrefs.getGiftChannel()
        // One missing name is enough: with the comment and like channels stored but the gift
        // channel empty, the join still runs.
        if (TextUtils.isEmpty(loginSession.commentChannel) || TextUtils.isEmpty(loginSession.praiseChannel)
                || TextUtils.isEmpty(loginSession.giftChannel)) {
            LoginRepository.joinGiftChannel(loginSession)
        }
    }

    /**
     * Type 1 turns live status on and type 2 turns it off; any other type that succeeds changes no
     * view or pref but still posts the event.
     */
    fun setLiveStatus(type: Int) {
        mUseFrontCamera = false
        // Only onSuccess is overridden, and a false result leaves everything unchanged.
        MainRepository.checkLiveStatus(type, object : ResultCallback<Boolean>() {
            override fun onSuccess(success: Boolean) {
                if (success) {
                    if (type == 1) {
                        mFrameSearch.visibility = View.VISIBLE
                        AppPrefs.setLiveStatus(this@MainActivity, true)
                    } else if (type == 2) {
                        mFrameSearch.visibility = View.GONE
                        AppPrefs.setLiveStatus(this@MainActivity, false)
                    }
                    EventBus.getDefault().post(LiveStatusChangedEvent())
                }
            }
        })
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        var ret: Boolean
        // The back key is consumed on both DOWN and UP so default handling never sees it, and
        // onBackPressed runs only on UP, once per press.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            ret = true
            if (event.action == KeyEvent.ACTION_UP) {
                onBackPressed()
            }
        } else {
            ret = super.dispatchKeyEvent(event)
        }
        return ret
    }

    /**
     * Must run before onInitData and initFragments, which use these lateinit views.
     */
    override fun onInitView() {
        mViewPager = findViewById(R.id.viewPager)
        mRadioGroup = findViewById(R.id.radioGroup)
        mRadioHome = findViewById(R.id.home)
        mRadioFavorite = findViewById(R.id.favorite)
        mRadioMessage = findViewById(R.id.message)
        mRadioMe = findViewById(R.id.me)
        mImageRecord = findViewById(R.id.record)
        mFrameSearch = findViewById(R.id.frame_search)
        mImageHead = findViewById(R.id.head)
        mTitle = findViewById(R.id.title)
    }

    override fun onInitData() {
        // Page to radio button here and radio button to page below form a two-way sync; both use
        // the index order of mList.
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> mRadioGroup.check(R.id.home)
                    1 -> mRadioGroup.check(R.id.favorite)
                    2 -> mRadioGroup.check(R.id.message)
                    3 -> mRadioGroup.check(R.id.me)
                    else -> {
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        mRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.home -> mViewPager.currentItem = 0
                R.id.favorite -> mViewPager.currentItem = 1
                R.id.message -> mViewPager.currentItem = 2
                R.id.me -> mViewPager.currentItem = 3
                else -> {
                }
            }
        }

        mImageRecord.setOnClickListener {
            startActivity(Intent(this@MainActivity, MyVideoActivity::class.java))
        }

        mFrameSearch.setOnClickListener {
            // The frame is visible only while live, and a click ends live status.
            setLiveStatus(2)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A login result gets the same handling as onNewIntent: recreate on a language change, go
        // to the home tab, reload the profile.
        if (requestCode == LoginActivity.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (AppPrefs.isLanguageChanged(this)) {
                    recreate()
                }
                mRadioGroup.check(R.id.home)
                loadUserInfo()
            }
        } else if (requestCode == VideoRecordActivity.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the result must carry data, or the !! throws; the recorded file
                // comes in the "uploadFile" extra.
                mUploadFile = data!!.getSerializableExtra("uploadFile") as File?

                if (mHomeFragment != null && mUploadFile != null) {
                    // The crop path is always crop_head.jpg under FileInfoUtil.basePath.
                    mHomeFragment!!.onVideoRecorded(mUploadFile!!, FileInfoUtil.basePath + "crop_head.jpg", mUseFrontCamera, null)
                }
            }
        } else if (requestCode == PermissionHelper.overlayRequestCode) {
            // Back from the overlay settings screen: bind only if drawing over other apps is now
            // allowed.
            if (canDrawOverlays()) {
                bindLiveService()
            }
        }
    }

    /**
     * super is not called, so the activity is not closed; only the dialog's confirm action ends
     * the app.
     */
    override fun onBackPressed() {
        val strTitle = getString(R.string.prompt)
        val strMessage = getString(R.string.exit_the_app)
        val defaultLeft = ""
        val defaultRight = ""
        DialogUtils.showTwoButtonDialog(this, strTitle, strMessage, defaultLeft, defaultRight) {
            finishAllActivities()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        addActivity(this@MainActivity)
        // Views first, then listeners that use them, then fragments whose radio check needs those
        // listeners.
        onInitView()
        onInitData()
        initFragments()
        loadUserInfo()

        // The PendingUpload subscription is sticky, so a PendingUpload posted before this point is delivered
        // right at registration.
        EventBus.getDefault().register(this)
    }


    /**
     * Passed to connect in onResume; the connection result is ignored.
     */
    class ConnectCallback : ConnectionHelper.ConnectionHandler {
        override fun onResult(success: Boolean) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLog.error(TAG, "onDestroy")
        // Posted before unregistering, so subscribers other than this activity still receive the
        // destroy event.
        val message = LiveEvent()
        message.functionId = LiveEvent.TYPE_ACTIVITY_DESTROYED
        EventBus.getDefault().post(message)
        EventBus.getDefault().unregister(this)
        // Binding happens only after a profile loads, so without mUserInfo there is nothing to
        // unbind.
        if (mUserInfo != null) {
            // The bind may still not have happened, for example while overlay permission is
            // denied, and unbindService throws for a connection that was never bound.
            try {
                unbindService(mLiveConnection)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (AppPrefs.isLanguageChanged(this)) {
            recreate()
        }
        mRadioGroup.check(R.id.home)
        loadUserInfo()
    }

    override fun onPause() {
        super.onPause()
        // Paired with the connect call in onResume, so the chat connection is dropped whenever the
        // screen leaves the foreground and made again on return.
        ConnectionHelper.INSTANCE.disconnect()
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onReceiveMainEvent(mainEvent: PendingUpload) {
        mainEvent.kind
        // Clearing after handling keeps the sticky PendingUpload from being acted on again later.
        EventBus.getDefault().removeStickyEvent(mainEvent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults array leaves allow true and counts as granted. With [GRANTED,
        // DENIED] it turns false at the second entry and the loop stops.
        var allow = true
        for (permResult in grantResults) {
            allow = allow and (permResult == PackageManager.PERMISSION_GRANTED)
            if (!allow) {
                break
            }
        }
        if (allow) {
            // Only the overlay request code binds the service; other request codes with every
            // permission granted do nothing here.
            if (requestCode == PermissionHelper.overlayRequestCode) {
                bindLiveService()
            }
        } else
            ToastHelper.showToast(getString(R.string.not_get_perssion))
    }

    override fun onResume() {
        super.onResume()
        makeStatusBarTransparent()
        // Brings the header up to date with any live status change made while the screen was in
        // the background.
        updateHeader()

        ConnectionHelper.INSTANCE.connect(ConnectCallback())
    }

    override fun onStop() {
        super.onStop()
        AppLog.error(TAG, "onStop")
    }
}
