/*
 * Shows another user's profile on two swipeable pages: profile details with tag groups, and a
 * paged grid of that user's videos. onCreate reads the user id from the launching intent, finds
 * and inflates the views, wires the listeners, builds the pager and then requests the profile; the
 * video page loads itself through an automatic pull-to-refresh. Server replies come back through
 * ResultCallback objects that write into shared fields: mUser for the profile and mVideoList with
 * mPage for the grid. Opening a video goes through the play-info request and UserPreviewActivity,
 * whose result updates the tapped cell's like and view counts.
 */
package com.caldatia.funny.caldatia.module.main.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.caldatia.funny.caldatia.account.AppConfig.INSTANCE as AppConfig
import com.caldatia.funny.caldatia.callback.ChatCallback
import com.caldatia.funny.caldatia.module.base.BaseActivity
import com.caldatia.funny.caldatia.module.home.adapter.VideoGridAdapter
import com.caldatia.funny.caldatia.module.home.model.VideoItem
import com.caldatia.funny.caldatia.module.home.repository.VideoRepository.INSTANCE as VideoRepository
import com.caldatia.funny.caldatia.module.live.activity.UserPreviewActivity.Companion as UserPreviewActivity
import com.caldatia.funny.caldatia.module.main.adapter.ViewPagerAdapter
import com.caldatia.funny.caldatia.module.main.model.Hobby
import com.caldatia.funny.caldatia.module.main.model.TypeTag
import com.caldatia.funny.caldatia.module.main.model.UserProfile
import com.caldatia.funny.caldatia.module.main.model.VideoInfo
import com.caldatia.funny.caldatia.module.main.repository.MainRepository.INSTANCE as MainRepository
import com.caldatia.funny.caldatia.module.messages.activitys.PrivateGroupChannelMessageActivity
import com.caldatia.funny.caldatia.net.ResultCallback
import com.caldatia.funny.caldatia.util.DialogUtils
import com.caldatia.funny.caldatia.util.DisplayUtil
import com.caldatia.funny.caldatia.util.ImageLoader.instance as ImageLoader
import com.caldatia.funny.caldatia.util.ToastHelper.INSTANCE as ToastHelper
import com.caldatia.funny.caldatia.util.channel.GroupChannelManager.INSTANCE as GroupChannelManager
import com.caldatia.funny.caldatia.widget.CircleImageView
import com.caldatia.funny.caldatia.widget.SpaceItemDecoration
import com.caldatia.funny.caldatia.widget.flowlayout.FlowLayout
import com.caldatia.funny.caldatia.widget.flowlayout.TagAdapter
import com.caldatia.funny.caldatia.widget.flowlayout.TagFlowLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.shinelive.echat.R

//他人资料
class OthersInformationActivity : BaseActivity() {
    private lateinit var mImageBack: ImageView
    private lateinit var mImageSex: ImageView
    private lateinit var mImageFavorite: ImageView
    private lateinit var mImageLine1: ImageView
    private lateinit var mImageLine2: ImageView

    private lateinit var mImageHead: CircleImageView
    private lateinit var mTextNickName: TextView
    private lateinit var mTextStarRange: TextView
    private lateinit var mTextUserId: TextView
    private lateinit var mTextPrice: TextView
    private lateinit var mTextInformation: TextView
    private lateinit var mTextVideo: TextView
    private lateinit var mTextPrivateLetter: TextView
    private lateinit var mTextVideoChat: TextView

    /**
     * Stays -1 when the intent carries no "userId" extra; this value is passed unchanged to the
     * profile and video requests.
     */
    private var mUserId: Int = -1
    private lateinit var mViewPager: ViewPager
    /**
     * 1-based page number for the next video request; a refresh resets it to 1 and each successful
     * page adds one.
     */
    private var mPage = 1
    private var mPageSize = 15
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: VideoGridAdapter
    /**
     * Backing list shared with mAdapter by reference, so every change here must be followed by a
     * notify call on the adapter.
     */
    private lateinit var mVideoList: MutableList<VideoItem>

    private lateinit var mInformationPagerAdapter: ViewPagerAdapter
    private lateinit var mList: MutableList<View>
    private lateinit var mViewLayoutInformation: View
    private lateinit var mViewLayoutInformationVideo: View
    /**
     * Added to a list index to get the adapter position when one cell is refreshed; nothing in
     * this class changes it from 0.
     */
    private var mVideoOffset: Int = 0
    private lateinit var mTextAge: TextView
    private lateinit var mTextHeight: TextView
    private lateinit var mTextWeight: TextView
    private lateinit var mTextPurpose: TextView
    private lateinit var mTagFlowLayoutType: TagFlowLayout
    private lateinit var mTagFlowLayoutInterest: TagFlowLayout
    private lateinit var mTagFlowLayoutLove: TagFlowLayout
    /**
     * Null until the profile request succeeds; the follow and private-letter clicks do nothing
     * while it is null.
     */
    private var mUser: UserProfile? = null
    /**
     * True while a play-info request is running, so repeated taps on the grid cannot open a second
     * request.
     */
    private var mLoading = false
    private var mNoMoreData = false

    private val mTagTypes = arrayListOf<TypeTag>()
    private val mInterestTags = arrayListOf<Hobby>()
    private val mLoveTags = arrayListOf<TypeTag>()

    companion object {
        private const val TAG = "OthersInformationActivity"
        // The spelling Java callers use (OthersInformationActivity.companion).
        @JvmField val companion = this

        // Puts the id under the "userId" key, which onCreate reads back.
        fun start(activity: Context, userId: Int) {
            val intent = Intent(activity, OthersInformationActivity::class.java)
            intent.putExtra("userId", userId)
            activity.startActivity(intent)
        }
    }

    /**
     * The order matters: mUserId must be read before onInitView, which compares it with the
     * signed-in user's id to hide the follow button. The views must exist before onInitData
     * attaches listeners and before initPagerViews adds the two inflated pages. The profile
     * request goes last so its reply always finds bound views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_others_information)
        mUserId = intent.getIntExtra("userId", -1)
        onInitView()
        onInitData()
        initPagerViews()
        requestUserInfo()
    }

    /**
     * Stores the profile for the click handlers and fills both the header and the information
     * page. For example, livePrice 30 shows as "30" followed by the coins_min string.
     */
    private fun bindUserInfo(userProfile: UserProfile) {
        mUser = userProfile
        ImageLoader.loadImage(this, userProfile.userHead, mImageHead)
        mTextNickName.text = userProfile.displayName
        mTextStarRange.text = "" + userProfile.liveLevel

        // Only a userSex of 1 gets the male icon; every other value, including 0, gets the female
        // one.
        if (userProfile.userSex == 1) {
            mImageSex.setImageResource(R.mipmap.icon_man)
        } else {
            mImageSex.setImageResource(R.mipmap.icon_women)
        }

        mTextUserId.text = getString(R.string.id) + userProfile.userId
        mTextPrice.text = "" + userProfile.livePrice + getString(R.string.coins_min)

        // A followStatus of 1 means followed; the follow click handler toggles between 1 and 2.
        mImageFavorite.isSelected = userProfile.followStatus == 1

        mTextAge.text = "" + userProfile.userAge + getString(R.string.years_old)
        mTextHeight.text = "" + userProfile.userHeight
        mTextWeight.text = "" + userProfile.userWeight
        mTextPurpose.text = "" + userProfile.makeFriendsGoal

        bindTags()
    }

    override fun onResume() {
        super.onResume()
        makeStatusBarTransparent()
    }

    /**
     * Looks up play info for the tapped grid item and opens the preview screen. The position is
     * passed along so onActivityResult can map the result back to the same list entry.
     */
    private fun purchaseAndOpenVideo(position: Int) {
        mLoading = true
        // The dialog is not cancelable, so the user waits for the reply before doing anything
        // else.
        val loadingDialog = DialogUtils.getLoadingDialog(this, getString(R.string.loading), false)
        loadingDialog.show()
        VideoRepository.loadPlayInfo(mVideoList[position].videoId, object : ResultCallback<VideoInfo>() {
            override fun onFailure(message: String) {
                ToastHelper.showToast(getString(R.string.network_or_service_error))
            }

            override fun onError(e: Throwable) {
                DialogUtils.closeDialog(loadingDialog)
                mLoading = false
                ToastHelper.showToast(getString(R.string.network_or_service_error))
            }

            // The play-info reply does not carry the uploader and display fields, so they are
            // copied from the grid item before it is handed to the preview screen.
            override fun onSuccess(dataResponse: VideoInfo) {
                val videoItem = mVideoList[position]
                dataResponse.userId = videoItem.vuserId
                dataResponse.avatar = videoItem.userHead
                dataResponse.nickName = videoItem.userName
                dataResponse.videoId = videoItem.videoId
                dataResponse.videoImg = videoItem.imgUrl
                dataResponse.likeCount = videoItem.support

                UserPreviewActivity.start(this@OthersInformationActivity, null, dataResponse, position)
            }

            override fun onFinish() {
                mLoading = false
                DialogUtils.closeDialog(loadingDialog)
            }

            // Shown when the server refuses playback; the message asks the user to recharge their
            // balance.
            override fun onPlayDenied() {
                ToastHelper.showToast(getString(R.string.balance_is_insufficient_please_recharge_first))
            }

        })
    }

    /**
     * Page 0 is the information layout and page 1 the video grid; the tab click handlers and
     * onPageSelected depend on this order.
     */
    private fun initPagerViews() {
        mList = mutableListOf()
        mList.add(mViewLayoutInformation)
        mList.add(mViewLayoutInformationVideo)
        mInformationPagerAdapter = ViewPagerAdapter(mList)
        mViewPager.adapter = mInformationPagerAdapter
        // Item 0 is already current, so ViewPager fires no page-selected callback here. The first
        // tab's underline and selected state are therefore set by hand below.
        mViewPager.currentItem = 0

        mImageLine1.visibility = View.VISIBLE
        mTextInformation.isSelected = true
    }

    private fun initVideoList() {
        mVideoList = mutableListOf()
        // The cell-width input is the screen width minus 40dp of horizontal space; for example, a
        // 1080px screen at 3x density gives 1080 - 120 = 960.
        val width = DisplayUtil.getScreenWidth(this) - DisplayUtil.dpToPx(this, 40f)
        mAdapter = VideoGridAdapter(this, width, 0, 1, mVideoList, true)
        mRecyclerView.adapter = mAdapter

        // The listener receives the item's list position, which purchaseAndOpenVideo uses to index
        // mVideoList.
        mAdapter.setOnVideoItemClickListener {
            if (!mLoading) {
                purchaseAndOpenVideo(it)
            }
        }
    }

    private fun initRefresh() {
        // Blocks interaction with the grid while a refresh is running.
        mSmartRefreshLayout.setDisableContentWhenRefresh(true)
        mSmartRefreshLayout.autoRefresh()
        // A pull-down starts again from page 1 and clears both the no-more-data state and any
        // load-more disable left by an earlier empty result.
        mSmartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mNoMoreData = false
                mPage = 1
                requestVideoPage()
                mSmartRefreshLayout.setNoMoreData(false)

                if (!mSmartRefreshLayout.isEnableLoadMore()) {
                    mSmartRefreshLayout.setEnableLoadMore(true)
                }
            }
        })

        mSmartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // When the flag is set, the load-more gesture is ended at once and the footer
                // shows the no-more-data state, without sending a request.
                if (!mNoMoreData) {
                    mSmartRefreshLayout.setNoMoreData(false)
                    requestVideoPage()
                } else {
                    mSmartRefreshLayout.finishLoadMore()
                    mSmartRefreshLayout.setNoMoreData(true)
                }
            }
        })
    }

    /**
     * Requests page mPage of mUserId's videos at mPageSize per page. Page 1 replaces the grid, and
     * later pages are appended to it. Trace: page 1 returns 15 items, so 15 are shown and mPage
     * becomes 2; page 2 returns 7, so 22 are shown, loading more stops, and mPage becomes 3.
     */
    private fun requestVideoPage() {
        MainRepository.getVideoList(mUserId, mPage, mPageSize, object : ResultCallback<MutableList<VideoItem>>() {
            // An empty first page (code 1001) empties the grid too.
            override fun onEmpty() {
                if (mPage == 1) {
                    mVideoList.clear()
                    mAdapter.notifyDataSetChanged()
                }
            }

            override fun onSuccess(dataResponse: MutableList<VideoItem>) {
                // Later pages are appended to what is already shown
                if (mPage == 1) {
                    mVideoList.clear()
                }
                mVideoList.addAll(dataResponse)
                // Both branches refresh the grid; an empty list after the update also turns off
                // load-more until the next pull-down.
                if (mVideoList.size > 0) {
                    mAdapter.notifyDataSetChanged()
                } else {
                    mAdapter.notifyDataSetChanged()
                    mSmartRefreshLayout.setEnableLoadMore(false)
                }
                // A short page is the last one.
                if (dataResponse.size < mPageSize) mSmartRefreshLayout.setNoMoreData(true)
                mPage++
            }

            // Both finish calls run whatever the outcome, so the refresh header or load-more
            // footer always closes after a 500 ms delay.
            override fun onFinish() {
                mSmartRefreshLayout.finishRefresh(500, true)
                mSmartRefreshLayout.finishLoadMore(500, true, false)
            }

        })
    }

    /**
     * Only success is handled; on failure or an empty reply the header keeps its layout defaults
     * and mUser stays null.
     */
    private fun requestUserInfo() {
        MainRepository.searchUserInfo(mUserId, object : ResultCallback<UserProfile>() {
            override fun onSuccess(dataResponse: UserProfile) {
                bindUserInfo(dataResponse)
            }
        })
    }

    /**
     * Runs when the preview screen returns. It copies the like count back and counts one more view
     * for the cell that was opened.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == UserPreviewActivity.requestCode) {
            // The extras written by UserPreviewActivity are needed for the update below, so a
            // missing result Intent leaves the grid as it is.
            if (data == null) return

            val video = data.getParcelableExtra<VideoInfo>("videoUrl")
            // -1 is the default used when the "position" extra is missing, and the check below
            // treats it as "no cell to update".
            val position = data.getIntExtra("position", -1)

            if (video != null && position != -1) {
                mVideoList[position].support = video.likeCount
                mVideoList[position].watchNumber += 1
                // The adapter position is the list index shifted by mVideoOffset.
                mAdapter.notifyItemChanged(position + mVideoOffset)
            }
        }
    }

    /**
     * Rebuilds the three tag groups from mUser. A null list in the profile leaves that group
     * empty. The lists are cleared first, so a repeated bind never doubles the tags.
     */
    private fun bindTags() {
        mTagTypes.clear()
        mInterestTags.clear()
        mLoveTags.clear()
        mUser?.let { user ->
            user.hobbyList?.let {
                mInterestTags.addAll(it)
            }
            user.myTypeList?.let {
                mTagTypes.addAll(it)
            }
            user.otherTypeList?.let {
                mLoveTags.addAll(it)
            }

            val inflater = LayoutInflater.from(this)
            // A new adapter is set on each bind. All three groups use the same tag layout, and
            // only the text and background colour drawable differ.
            mTagFlowLayoutType.adapter = object : TagAdapter<TypeTag>(mTagTypes) {
                override fun getView(parent: FlowLayout, position: Int, t: TypeTag): View {
                    val textView = inflater.inflate(R.layout.item_tag_tv, parent, false) as TextView
                    textView.text = t.typeName
                    textView.setBackgroundResource(R.drawable.drawable_solid_1fc969_corner_9dp)
                    return textView
                }
            }

            mTagFlowLayoutInterest.adapter = object : TagAdapter<Hobby>(mInterestTags) {
                override fun getView(parent: FlowLayout, position: Int, t: Hobby): View {
                    val textView = inflater.inflate(R.layout.item_tag_tv, parent, false) as TextView
                    textView.text = t.hobbyName
                    textView.setBackgroundResource(R.drawable.drawable_solid_fd8832_corner_9dp)
                    return textView
                }
            }

            mTagFlowLayoutLove.adapter = object : TagAdapter<TypeTag>(mLoveTags) {
                override fun getView(parent: FlowLayout, position: Int, t: TypeTag): View {
                    val textView = inflater.inflate(R.layout.item_tag_tv, parent, false) as TextView
                    textView.text = t.typeName
                    textView.setBackgroundResource(R.drawable.drawable_solid_fd5f5f_corner_9dp)
                    return textView
                }
            }
        }

    }

    override fun onInitView() {
        super.onInitView()
        mImageBack = findViewById(R.id.back)
        mImageSex = findViewById(R.id.sex)
        mImageFavorite = findViewById(R.id.favorite)
        mImageLine1 = findViewById(R.id.line1)
        mImageLine2 = findViewById(R.id.line2)

        mImageHead = findViewById(R.id.head)
        mTextNickName = findViewById(R.id.tv_nickname)
        mTextStarRange = findViewById(R.id.star_range)
        mTextUserId = findViewById(R.id.user_id)
        mTextPrice = findViewById(R.id.price)
        mTextInformation = findViewById(R.id.information)
        mTextVideo = findViewById(R.id.video)
        mTextPrivateLetter = findViewById(R.id.private_latter)
        mTextVideoChat = findViewById(R.id.video_chat)
        mViewPager = findViewById(R.id.viewPager)


        // Viewing your own profile hides the follow button.
        if (mUserId == AppConfig.userId) {
            mImageFavorite.visibility = View.GONE
        }

        // Both pages are inflated with no parent because the ViewPager adapter attaches them
        // later.
        mViewLayoutInformation = LayoutInflater.from(this).inflate(R.layout.layout_information, null, false)
        mTextAge = mViewLayoutInformation.findViewById(R.id.age)
        mTextHeight = mViewLayoutInformation.findViewById(R.id.height)
        mTextWeight = mViewLayoutInformation.findViewById(R.id.weight)
        mTextPurpose = mViewLayoutInformation.findViewById(R.id.purpose)
        mTagFlowLayoutType = mViewLayoutInformation.findViewById(R.id.type_tag)
        mTagFlowLayoutInterest = mViewLayoutInformation.findViewById(R.id.interest_tag)
        mTagFlowLayoutLove = mViewLayoutInformation.findViewById(R.id.love_tag)

        mViewLayoutInformationVideo = LayoutInflater.from(this).inflate(R.layout.layout_others_information_video, null, false)
        mSmartRefreshLayout = mViewLayoutInformationVideo.findViewById(R.id.smartRefreshLayout)
        mRecyclerView = mViewLayoutInformationVideo.findViewById(R.id.recyclerView)
        // Two columns; the item decoration adds 10dp of spacing through its second argument.
        mRecyclerView.layoutManager = GridLayoutManager(this, 2)
        mRecyclerView.addItemDecoration(SpaceItemDecoration(0, DisplayUtil.dpToPx(this, 10f), 0, 0))

        // Must come after mSmartRefreshLayout and mRecyclerView are found above, because both init
        // methods use them.
        initVideoList()
        initRefresh()

    }

    override fun onInitData() {
        super.onInitData()
        mImageBack.setOnClickListener {
            finish()
        }

        mViewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Keeps the tab underlines and selected states in step with swipes as well as tab
            // clicks; page 0 is the information tab.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    mImageLine1.visibility = View.VISIBLE
                    mImageLine2.visibility = View.INVISIBLE
                    mTextInformation.isSelected = true
                    mTextVideo.isSelected = false
                } else {
                    mImageLine1.visibility = View.INVISIBLE
                    mImageLine2.visibility = View.VISIBLE
                    mTextInformation.isSelected = false
                    mTextVideo.isSelected = true
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Sends the opposite of the current follow state. For example, a followStatus of 1 sends 2
        // (unfollow), and any other value sends 1 (follow). The local state and icon change only
        // after the server confirms, and a success toast appears only when following.
        mImageFavorite.setOnClickListener {
            mUser?.let { user ->
                val followStatus = if (user.followStatus == 1) 2 else 1
                MainRepository.followUser(user.userId, followStatus, object : ResultCallback<Boolean>() {
                    override fun onSuccess(dataResponse: Boolean) {
                        mUser!!.followStatus = followStatus
                        if (followStatus == 1) {
                            mImageFavorite.isSelected = true
                            ToastHelper.showToast(getString(R.string.favorite_success))
                        } else {
                            mImageFavorite.isSelected = false
                        }
                    }
                })
            }
        }

        mTextVideoChat.setOnClickListener { }

        // Creates a Sendbird group channel between the viewed user and the signed-in user, then
        // opens the chat screen for it.
        mTextPrivateLetter.setOnClickListener {
            mUser?.let { user ->
                val loadingDialog = DialogUtils.getLoadingDialog(this, "正在创建聊天频道，请稍候...", false)
                loadingDialog.show()

                // Both ids are sent as strings: the other user's id first, then the signed-in
                // user's.
                var userIds = arrayOf(user.userId.toString() + "", "" + AppConfig.userId).asList()
                // For example, "Ann and Bo chat" when the signed-in nickname is Ann and the viewed
                // user's displayName is Bo.
                val channelName = AppConfig.userInfo.nickName + " and " + user.displayName + " chat"
                GroupChannelManager.createChannel(userIds, false, null, channelName, false, true, object : ChatCallback() {
                    override fun onChannelResult(isSuccess: Boolean, channel: com.sendbird.android.GroupChannel?) {
                        loadingDialog.dismiss()
                        if (isSuccess) {
                            // The channel is posted as a sticky EventBus event, so a subscriber
                            // that registers after the chat screen starts still receives it.
                            org.greenrobot.eventbus.EventBus.getDefault().postSticky(channel)
                            PrivateGroupChannelMessageActivity.start(this@OthersInformationActivity, user.displayName!!)
                        }
                    }
                })
            }
        }

        // Tab clicks only move the pager; the highlight change comes from onPageSelected.
        mTextInformation.setOnClickListener {
            mViewPager.currentItem = 0
        }

        mTextVideo.setOnClickListener {
            mViewPager.currentItem = 1
        }
    }


}
