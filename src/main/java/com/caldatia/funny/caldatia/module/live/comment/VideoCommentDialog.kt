/*
 * Builds a bottom-anchored dialog that lists a video's comments page by page and lets the user
 * post a new one. The nested Builder holds all state: setters store the video id, channel,
 * thumbnail and listener, create() inflates the layout once and immediately starts the first page
 * load, and show() and dismiss() act on that cached dialog. Loaded pages go into one list shared
 * with the adapter, and the title shows its size. A posted comment goes to LiveRoomApi first and,
 * on success, is appended locally, reported to the listener and relayed to the group channel
 * before the dialog closes.
 */
package com.caldatia.funny.caldatia.module.live.comment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.sendbird.android.BaseMessage
import com.sendbird.android.GroupChannel
import com.caldatia.funny.caldatia.account.AppConfig.INSTANCE as AppConfig
import com.caldatia.funny.caldatia.callback.ChatCallback
import com.caldatia.funny.caldatia.module.live.adapter.VideoCommentAdapter
import com.caldatia.funny.caldatia.module.live.repository.LiveRoomApi.INSTANCE as LiveRoomApi
import com.caldatia.funny.caldatia.module.live.model.CommentInfo
import com.caldatia.funny.caldatia.net.ResultCallback
import com.caldatia.funny.caldatia.util.AppLog.instance as AppLog
import com.caldatia.funny.caldatia.util.DisplayUtil
import com.caldatia.funny.caldatia.util.ToastHelper.INSTANCE as ToastHelper
import com.caldatia.funny.caldatia.util.channel.GroupChannelManager.INSTANCE as GroupChannelManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.shinelive.echat.R
import org.json.JSONObject

/**
 * Adds nothing beyond the theme constructor; all behaviour lives in Builder.
 */
class VideoCommentDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    companion object {
        val TAG = VideoCommentDialog::class.java.simpleName
    }

    /**
     * Takes an Activity rather than a Context because create() needs its layoutInflater.
     */
    class Builder(private val mContext: Activity) {

        private lateinit var mTextTitle: TextView
        private lateinit var mRecyclerView: RecyclerView
        private lateinit var mSmartRefreshLayout: SmartRefreshLayout
        /**
         * Written by loadComments and read by the load-more listener to decide whether to request
         * another page.
         */
        private var mNoMoreData: Boolean = false
        /**
         * Non-null after the first create(), so later create() or show() calls reuse the same
         * dialog and views.
         */
        private var mDialog: VideoCommentDialog? = null
        /**
         * The adapter is built on this same list, so every change is followed by
         * notifyDataSetChanged.
         */
        private lateinit var mList: MutableList<CommentInfo>
        private lateinit var mAdapter: VideoCommentAdapter
        /**
         * Set on each commit click and read again inside the network callbacks that follow.
         */
        private var mComment: String? = null
        /**
         * Starts at 1 and advances only after a successful page; page 1 replaces the list instead
         * of appending.
         */
        private var mPage = 1
        private var mPageSize = 15
        /**
         * -1 means unset; sendComment returns early on it, but loadComments does not check it, so
         * setVideoId should run before create().
         */
        private var mVideoId = -1
        private var mChannel: GroupChannel? = null
        /**
         * lateinit, so setListener must be called before a comment succeeds, otherwise reading it
         * throws.
         */
        private lateinit var mListener: (Boolean) -> Unit
        private val mInputMethodManager: InputMethodManager
        /**
         * Sent as "videoImg" in the channel payload; stays empty if setVideoImg is never called.
         */
        private var mVideoImg = ""

        init {
            mInputMethodManager = mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }

        /**
         * Must run before initRefresh, because the first load's callback writes to mList and
         * mAdapter.
         */
        private fun initAdapter() {
            mList = mutableListOf()
            mAdapter = VideoCommentAdapter(mList)
            mRecyclerView.adapter = mAdapter
        }

        /**
         * Pull-to-refresh is off; only load-more is wired, and the first page is requested right
         * away.
         */
        private fun initRefresh() {
            mSmartRefreshLayout.setDisableContentWhenRefresh(true)
            mSmartRefreshLayout.setEnableRefresh(false)
            loadComments()
            mSmartRefreshLayout.setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
                override fun onLoadMore(refreshlayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                    if (!mNoMoreData) {
                        mSmartRefreshLayout.setNoMoreData(false)
                        loadComments()
                    } else {
                        mSmartRefreshLayout.finishLoadMore()
                        mSmartRefreshLayout.setNoMoreData(true)
                    }
                }
            })
        }

        private fun sendComment() {
            if (mVideoId == -1) return
            // mComment was already checked non-empty and at most 140 characters by the commit
            // handler.
            LiveRoomApi.commentVideo(mComment!!, mVideoId, object : ResultCallback<Boolean>() {

                override fun onSuccess(success: Boolean) {
                    // On a false result nothing changes and the dialog stays open.
                    if (success) {
                        // The new comment is shown by appending the current user's avatar and
                        // nickname locally rather than reloading the page.
                        mList.add(CommentInfo(AppConfig.userInfo.avatar, AppConfig.userInfo.nickName, mComment!!))
                        mAdapter.notifyDataSetChanged()
                        mTextTitle.text = mContext.getString(R.string.comment) + "(" + mList.size + ")"
                        val string = mContext.getString(R.string.comment_success)
                        ToastHelper.showToast(string)
                        mListener(true)
                        val jsonObject = JSONObject()
                        jsonObject.put("videoId", mVideoId)
                        jsonObject.put("videoImg", mVideoImg)
                        // mChannel was checked non-null by the commit handler before sendComment
                        // was reached.
                        GroupChannelManager.sendMessage(mChannel!!, mComment!!, jsonObject.toString(), "Comment", object : ChatCallback() {
                            override fun onMessageSent(success: Boolean, result: BaseMessage?) {
                                AppLog.error(TAG, "sendTextUserMessage " + success)
                                // This closes the dialog after the channel send whether or not it
                                // succeeded.
                                dismiss()
                            }
                        })
                    }
                }
            })
        }

        private fun loadComments() {
            // With pageSize 15, a first page of 15 leaves mNoMoreData false and mPage at 2; a
            // second page of 7 sets it true, giving 22 items.
            LiveRoomApi.selCommentById(mPage, mPageSize, mVideoId, object : ResultCallback<List<CommentInfo>>() {
                override fun onSuccess(dataResponse: List<CommentInfo>) {
                    if (mPage == 1)
                        mList.clear()
                    mList.addAll(dataResponse)
                    mAdapter.notifyDataSetChanged()
                    mTextTitle.text = mContext.getString(R.string.comment) + "(" + mList.size + ")"
                    // A short page is the last one; the next load asks for the page after this.
                    mNoMoreData = dataResponse.size < mPageSize
                    mPage++
                    mSmartRefreshLayout.finishLoadMore()
                }

                // mPage is not advanced here, and further load-more requests stop.
                override fun onEmpty() {
                    mNoMoreData = true
                    mSmartRefreshLayout.finishLoadMore()
                    mSmartRefreshLayout.setNoMoreData(true)
                }

                // mPage is left unchanged, so the next load-more asks for the same page again; the
                // title drops the count.
                override fun onFailure(message: String?) {
                    mSmartRefreshLayout.finishLoadMore(true)
                    mTextTitle.text = "" + mContext.getString(R.string.comment)
                }
            })
        }

        /**
         * The views looked up below are created only once, on the first call.
         */
        fun create(): VideoCommentDialog {
            mDialog?.let {
                return it
            }
            val dialog = VideoCommentDialog(mContext, R.style.MyTransparentDialog)
            this.mDialog = dialog
            val view = mContext.layoutInflater.inflate(R.layout.dialog_video_comment, null)
            mTextTitle = view.findViewById(R.id.title)
            mRecyclerView = view.findViewById(R.id.recyclerView)
            mSmartRefreshLayout = view.findViewById(R.id.smartRefreshLayout)
            val comment = view.findViewById<EditText>(R.id.comment)
            val commit = view.findViewById<TextView>(R.id.commit)
            val emoji = view.findViewById<ImageView>(R.id.emoji)
            val dismiss = view.findViewById<ImageView>(R.id.dismiss)
            mRecyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            initAdapter()
            initRefresh()
            // Order of checks: trim, reject empty, reject over-long, hide the keyboard, require a
            // channel, then send.
            commit.setOnClickListener {
                mComment = comment.text.toString().trim()
                if (TextUtils.isEmpty(mComment))
                    return@setOnClickListener
                // Comments longer than 140 characters are not sent
                if (mComment!!.length > 140)
                    return@setOnClickListener
                mInputMethodManager.hideSoftInputFromWindow(comment.windowToken, 0)
                // The keyboard is already hidden by this point, even when the send is abandoned
                // here.
                if (mChannel == null) {
                    AppLog.error(TAG, "加入GroupChannel失败！")
                    return@setOnClickListener
                }
                sendComment()
            }
            // Calls Builder.dismiss, not Dialog.dismiss.
            dismiss.setOnClickListener {
                dismiss()
            }
            // 设置内容区域
            dialog.setContentView(view)
            val window = dialog.window
            window!!.setGravity(Gravity.BOTTOM)
            // Touching outside does not close the dialog, but the back key does.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(true)
            val lp = window.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            // For example, a 1920-pixel-high screen gives a dialog 1200 pixels high.
            lp.height = (DisplayUtil.getScreenHeight(mContext!!) / 1.6f).toInt()
            window.attributes = lp
            return dialog
        }

        fun setVideoId(videoId: Int) {
            mVideoId = videoId
        }

        fun setListener(listener: (Boolean) -> Unit) {
            mListener = listener
        }

        fun setChannel(channel: GroupChannel) {
            mChannel = channel
        }

        fun setVideoImg(videoImg: String) {
            mVideoImg = videoImg
        }

        fun show() {
            // Only a NullPointerException is caught here; other exceptions from create()
            // propagate.
            try {
                create()
                mDialog?.let {
                    if (!it.isShowing)
                        it.show()
                }

            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }

        /**
         * Closes the dialog; the comment channel stays joined for the screen that owns it.
         */
        fun dismiss() {
            // Does nothing if create() was never called; the same dialog instance can be shown
            // again later.
            mDialog?.let {
                it.dismiss()
                it.cancel()
            }
        }
    }
}
