/*
 * Shows a bottom dialog where the user picks a gift from a paged grid and sends it either to a
 * live-room receiver or to a video's owner. The nested Builder builds the dialog once: it binds
 * views, sets up the RecyclerView with page snapping and a row of page dots, attaches click
 * handling and then loads the gift list from LiveRoomApi. The adapter writes the chosen gift into
 * shared fields that the commit click reads later. A set receiverId selects the live-room path,
 * which posts a LiveEvent on EventBus. Otherwise the video path sends a chat message on the
 * GroupChannel given through setChannel. Paid sends store the balance returned by the server in
 * AppConfig and refresh the coin label.
 */
package com.caldatia.funny.caldatia.module.live.comment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sendbird.android.BaseMessage
import com.sendbird.android.GroupChannel
import com.caldatia.funny.caldatia.account.AppConfig.INSTANCE as AppConfig
import com.caldatia.funny.caldatia.callback.ChatCallback
import com.caldatia.funny.caldatia.module.live.adapter.GiftPickerAdapter
import com.caldatia.funny.caldatia.module.live.repository.LiveRoomApi.INSTANCE as LiveRoomApi
import com.caldatia.funny.caldatia.module.live.model.GiftInfo
import com.caldatia.funny.caldatia.module.main.services.LiveService.COMPANION as LiveService
import com.caldatia.funny.caldatia.module.model.LiveEvent
import com.caldatia.funny.caldatia.net.ResultCallback
import com.caldatia.funny.caldatia.util.AppLog.instance as AppLog
import com.caldatia.funny.caldatia.util.DisplayUtil
import com.caldatia.funny.caldatia.util.ToastHelper.INSTANCE as ToastHelper
import com.caldatia.funny.caldatia.util.channel.GroupChannelManager.INSTANCE as GroupChannelManager
import com.caldatia.funny.caldatia.widget.HorizontalPageLayoutManager
import com.caldatia.funny.caldatia.widget.PageSnapHelper
import com.caldatia.funny.caldatia.widget.SpaceItemDecoration
import com.shinelive.echat.R
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class SendGiftDialog : Dialog {

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    /**
     * Handles clicks for its own dismiss, commit and recharge views. The target setters can be
     * called before or after the dialog is built, because their values are read only when commit
     * is clicked.
     */
    class Builder(private val context: Activity) : View.OnClickListener {

        private var dialog: SendGiftDialog? = null

        private lateinit var dismissView: ImageView
        private lateinit var numView: TextView
        private lateinit var recyclerView: RecyclerView
        private lateinit var adapter: GiftPickerAdapter
        private lateinit var rechargeView: TextView
        private lateinit var commitView: TextView
        private lateinit var rechargeListener: () -> Unit
        private lateinit var layoutManager: HorizontalPageLayoutManager
        private val gifts = ArrayList<GiftInfo>()
        private lateinit var pointsLayout: LinearLayout
        private val pointViews = mutableListOf<ImageView>()
        private val pageHelper = PageSnapHelper()
        // Index of the page whose dot is currently selected; -1 until the first page-change
        // callback arrives.
        private var selectedIndex = -1
        // -1 means no gift has been picked, and commit does nothing until the adapter reports one;
        // count, price, URL and name are overwritten together with it.
        private var giftId = -1
        private var count = 1
        private var price = 0.0
        private var giftUrl = ""
        private var giftName = ""

        // Stays -1 unless setReceiverId is called; -1 routes commit through the video path, and
        // any other value through the live-room path.
        private var receiverId = -1
        private var liveRoomId = ""
        private var videoId = -1
        private var videoUserId = -1
        private var videoImg = ""
        // Must be set through setChannel before a gift is sent on the video path, since
        // sendVideoGiftMessage reads it directly.
        private lateinit var channel: GroupChannel

        class GiftSendCallback : ChatCallback() {

            /**
             * Only logs whether the chat message went out; no retry or UI change follows.
             */
            override fun onMessageSent(success: Boolean, event: BaseMessage?) {
                AppLog.error("ShowSendGiftDialog", "Send message  " + success)
            }
        }

        private fun bindViews(view: View) {
            dismissView = view.findViewById(R.id.dissmiss)
            numView = view.findViewById(R.id.num)
            commitView = view.findViewById(R.id.commit)
            rechargeView = view.findViewById(R.id.recharge)
            recyclerView = view.findViewById(R.id.list)
            pointsLayout = view.findViewById(R.id.ll_points)
            layoutManager = HorizontalPageLayoutManager(2, 4)

            // Shows the balance as of build time, e.g. 250.0 followed by the coins string;
            // postGiftEvent and the video reward callback refresh this label later.
            numView.text = AppConfig.userInfo.balance.toString() + context.getString(R.string.coins)
        }

        private fun bindClickListeners() {
            dismissView.setOnClickListener(this)
            commitView.setOnClickListener(this)
            rechargeView.setOnClickListener(this)
        }
        private fun setupRecyclerView() {
            // The adapter is given the same gifts list, so loadGifts only has to append to it and
            // notify the adapter.
            adapter = GiftPickerAdapter(context, gifts, DisplayUtil.getScreenWidth(context))
            recyclerView.setAdapter(adapter)
            pageHelper.attachToRecyclerView(recyclerView)
            pageHelper.setOnPageChangeListener(object : PageSnapHelper.OnPageChangeListener {
                override fun onPageSelected(page: Int) {
                    // The first callback only marks the new dot. Later callbacks unselect the old
                    // dot and select the new one, and a repeat of the same page changes nothing.
                    // Page numbers index pointViews, which setupPoints fills with one dot per
                    // page.
                    if (selectedIndex == -1) {
                        pointViews[page].isSelected = true
                        selectedIndex = page
                    } else {
                        if (page != selectedIndex) {
                            pointViews[page].isSelected = true
                            pointViews[selectedIndex].isSelected = false
                            selectedIndex = page
                        }
                    }
                }
            })
            // Each pick overwrites all five selection fields, and commit reads them only at click
            // time.
            adapter.setListener { newGiftId, newCount, newGiftUrl, newGiftName, newPrice ->
                giftId = newGiftId
                count = newCount
                giftUrl = newGiftUrl
                price = newPrice
                giftName = newGiftName
            }
            recyclerView.setLayoutManager(layoutManager)
            recyclerView.addItemDecoration(SpaceItemDecoration(0, DisplayUtil.dpToPx(context, 10f),
                DisplayUtil.dpToPx(context, 10f), 0))
            pageHelper.start()

            recyclerView.setHorizontalScrollBarEnabled(true)
        }

        private fun loadGifts() {
            LiveRoomApi.findAllGifts(object : ResultCallback<List<GiftInfo>>(){
                override fun onSuccess(data: List<GiftInfo>) {
                    // Appends rather than replaces. getDialog calls loadGifts only while first
                    // building the dialog, so the list is filled once per Builder.
                    gifts.addAll(data)
                    adapter.notifyDataSetChanged()
                    pageHelper.scrollToPage(0)
                    setupPoints()
                }
            })
        }
        private fun setupPoints() {
            // Clears the old dots first so that a repeated call does not duplicate them.
            this.pointsLayout.removeAllViews()
            this.pointViews.clear()
            // Eight gifts per page
            var pageCount = this.gifts.size / 8
            // Rounds the page count up. With 17 gifts, 17 / 8 gives 2 full pages, and the
            // remainder of 1 adds a third dot; 16 gifts give exactly 2.
            if (this.gifts.size % 8 > 0) {
                pageCount++
            }
            for (i in 1..pageCount) {
                val imageView = ImageView(this.context)
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                imageView.layoutParams = params
                val layoutParams = imageView.layoutParams as (ViewGroup.MarginLayoutParams)
                layoutParams.leftMargin = DisplayUtil.dpToPx(this.context, 5f)
                // onPageSelected toggles isSelected on these views to mark the current page.
                imageView.background = this.context.resources.getDrawable(R.drawable.selector_points)
                this.pointsLayout.addView(imageView)
                this.pointViews.add(imageView)
            }
        }
        private fun sendVideoGiftMessage() {
            // The JSON payload holds the video id, image, owner id and gift URL. It is passed to
            // GroupChannelManager.sendMessage along with the localized tip text and the "Gift"
            // string.
            val messageData = JSONObject()
            messageData.put("videoId", this.videoId)
            messageData.put("videoImg", this.videoImg)
            messageData.put("giftUrl", this.giftUrl)
            messageData.put("videoUserId", this.videoUserId)
            val messageTip = this.context.getString(R.string.send_gift_message_tip)

            GroupChannelManager.sendMessage(
                this.channel,
                messageTip,
                messageData.toString(),
                "Gift",
                SendGiftDialog.Builder.GiftSendCallback()
            )
        }

        fun setChannel(channel: GroupChannel) {
            this.channel = channel
        }

        // Builds the dialog on first use and shows it only when it is not already visible.
        fun show() {
            try {
                getDialog()
                if (null != dialog) {
                    if (!dialog!!.isShowing) {
                        dialog!!.show()
                    }
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }

        }

        fun dismiss() {
            if (null != dialog) {
                dialog!!.dismiss()
                dialog!!.cancel()
            }
        }

        // The build order matters. bindViews sets the lateinit views and layout manager that
        // setupRecyclerView and bindClickListeners use. loadGifts comes after setupRecyclerView
        // because its success handler uses the adapter and the page helper.
        fun getDialog(): SendGiftDialog {
            if (null == dialog) {
                dialog = SendGiftDialog(context, R.style.MyTransparentDialog)
                val view = context.layoutInflater.inflate(R.layout.dialog_send_gift, null)

                bindViews(view)
                setupRecyclerView()
                bindClickListeners()
                loadGifts()

                dialog!!.setContentView(view)
                val window = dialog!!.window!!

                window.setGravity(Gravity.BOTTOM)
                // Unlike the comment dialog, a touch outside closes this one; the window spans the
                // screen width and wraps its content height.
                dialog!!.setCanceledOnTouchOutside(true)
                dialog!!.setCancelable(true)

                val lp = window.attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = lp
            }

            return dialog!!
        }

        fun setRechargeListener(listener: () -> (Unit)) {
            rechargeListener = listener
        }

        override fun onClick(v: View) {
            when (v.id) {
                R.id.dissmiss -> {
                    dismiss()
                }
                R.id.recharge -> {
                    // rechargeListener is lateinit, so setRechargeListener must be called before
                    // the recharge view is tapped.
                    rechargeListener()
                    dismiss()
                }

                // No commit path dismisses the dialog, so several gifts can be sent in a row.
                R.id.commit -> {
                    if (giftId == -1) {
                        return
                    }
                    // Checks the picked price against the balance cached in AppConfig. For
                    // example, a price of 50.0 with a balance of 30.0 shows the recharge toast and
                    // sends nothing.
                    if (price > AppConfig.userInfo.balance) {
                        ToastHelper.showToast(context.getString(R.string.the_balance_is_insufficient_please_recharge_it))
                        return
                    }
                    if (receiverId != -1) {
                        // A free live-room gift skips the server call and posts the event with the
                        // unchanged cached balance.
                        if (price == 0.0) {
                            postGiftEvent(AppConfig.userInfo.balance)
                            return
                        }
                        LiveRoomApi.reward(
                            giftId,
                            liveRoomId,
                            count,
                            receiverId,
                            object : ResultCallback<Double>() {

                                // Receives the new balance from the server, which postGiftEvent
                                // posts with and then stores.
                                override fun onSuccess(data: Double) {
                                    postGiftEvent(data)
                                }
                            })
                        return
                    } else {
                        // On the video path, a paid gift calls rewardVideo and sends the chat
                        // message only in its success callback. A free gift sends the message
                        // right away and leaves the balance untouched.
                        if (price != 0.0) {
                            LiveRoomApi.rewardVideo(
                                giftId,
                                videoId,
                                count,
                                videoUserId,
                                object : ResultCallback<Double>() {

                                    override fun onSuccess(data: Double) {
                                        AppConfig.userInfo.balance = data
                                        sendVideoGiftMessage()
                                        ToastHelper.showToast(context.getString(R.string.presented_success))
                                        numView.text =
                                            AppConfig.userInfo.balance.toString() + context.getString(R.string.coins)
                                    }
                                })
                        } else {
                            sendVideoGiftMessage()
                            ToastHelper.showToast(context.getString(R.string.presented_success))
                        }
                    }
                }

            }

        }

        // data becomes the stored balance after the event is posted, and the coin label shows it.
        private fun postGiftEvent(data: Double) {
            val msg = LiveEvent()
            msg.functionId = LiveEvent.DEFAULT.gift
            val giftInfoJson = JSONObject()
            giftInfoJson.put(LiveService.giftIdKey, giftId)
            giftInfoJson.put(LiveService.statusKey, LiveService.giftsType)
            giftInfoJson.put(LiveService.giftUrlKey, giftUrl)
            giftInfoJson.put(LiveService.giftNumberKey, count)
            giftInfoJson.put(LiveService.giftNameKey, giftName)
            // The JSON message and the remark, status, level and note fields carry the same gift
            // URL, id, count and name in two forms.
            msg.message = giftInfoJson.toString()
            msg.type = 0
            msg.remark = giftUrl
            msg.status = giftId
            msg.level = count
            msg.note = giftName
            EventBus.getDefault().post(msg)

            AppConfig.userInfo.balance = data
            numView.text = AppConfig.userInfo.balance.toString() + context.getString(R.string.coins)
        }

        fun setVideoUserId(id: Int) {
            this.videoUserId = id
        }

        fun setLiveRoomId(liveRoomId: String) {
            this.liveRoomId = liveRoomId
        }

        // Any value other than -1 switches commit to the live-room path.
        fun setReceiverId(id: Int) {
            this.receiverId = id
        }

        fun setVideoId(id: Int) {
            this.videoId = id
        }

        fun setVideoImg(videoImg: String) {
            this.videoImg = videoImg
        }

    }


}
