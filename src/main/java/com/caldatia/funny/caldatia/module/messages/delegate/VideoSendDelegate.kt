/*
 * Binds outgoing video messages into a chat list row, setting up an embedded player and a circular
 * progress bar. bindViewHolder styles the row's bar and unlinks it from any earlier message. It
 * then uses the item's status to either link the bar to the message in progressBarsByMessage or
 * hide it, and points the player at the file's URL. updateProgress runs separately and writes a
 * percent to whichever bar the map holds for a message. It shares the map and the last bound bar
 * with bindViewHolder, so only rows bound with status 1 and not rebound since receive updates.
 */
package com.caldatia.funny.caldatia.module.messages.delegate

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sendbird.android.FileMessage
import com.caldatia.funny.caldatia.module.messages.model.MessageItem
import com.caldatia.funny.caldatia.util.AppLog.instance as AppLog
import com.caldatia.funny.caldatia.util.DisplayUtil
import com.caldatia.funny.caldatia.util.ImageLoader.instance as ImageLoader
import com.caldatia.funny.caldatia.util.TimeFormatter
import com.caldatia.funny.caldatia.widget.CircleImageView
import com.caldatia.funny.caldatia.widget.CircleTextProgressbar
import com.caldatia.funny.caldatia.widget.adapter.ItemDelegate
import com.caldatia.funny.caldatia.widget.adapter.ViewHolder
import com.shinelive.echat.R
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import java.util.LinkedHashMap

/**
 * Only a FileMessage can get VIDEO_MESSAGE_TYPE, so the casts to FileMessage below hold for every item matchesItem
 * accepts.
 */
class VideoSendDelegate(private val maxWidth: Int) : ItemDelegate<MessageItem> {
    /**
     * The bar of the most recently bound row, shared by every row this delegate binds; it is
     * compared by identity to decide whether to restyle.
     */
    private var progressBar: CircleTextProgressbar? = null

    /**
     * An entry is added when a row binds with status 1. It is removed when a row binds with status
     * 2 or 3, or when its bar is rebound. Lookups use FileMessage's equals and hashCode.
     */
    private val progressBarsByMessage: MutableMap<FileMessage, CircleTextProgressbar> = LinkedHashMap()

    override fun getLayoutId(): Int {
        return R.layout.delegate_send_message_video
    }

    /**
     * This runs on every bind, so a recycled player is set up again with the new row's URL and
     * gets a new cover view.
     */
    private fun setupPlayer(player: StandardGSYVideoPlayer, context: Context, url: String) {
        player.setUp(url, true, "")
        //增加封面
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageResource(R.mipmap.ic_test_0)
        player.thumbImageView = imageView
        //隐藏title
        player.titleTextView.setVisibility(View.GONE)
        //隐藏返回键
        player.backButton.setVisibility(View.GONE)
        //隐藏全屏按键
        player.fullscreenButton.setVisibility(View.GONE)
        //是否可以滑动调整
        player.setIsTouchWiget(false)
    }

    /**
     * Given 42, it sets the linked bar to 42 and its text to "42%". With no linked bar, as after
     * status 2 or 3 or a rebind, nothing happens.
     */
    fun updateProgress(message: FileMessage, percent: Int) {
        val progressBar = progressBarsByMessage[message]
        progressBar?.let {
            AppLog.error("setFileProgressPercent", "setFileProgressPercent percent =$percent")
            it.setProgress(percent)
            it.setText("$percent%")
        }

    }

    override fun matchesItem(item: MessageItem, position: Int): Boolean {
        return item.side == MessageItem.OUTCOMING_MESSAGE_SIDE && item.viewType == MessageItem.VIDEO_MESSAGE_TYPE
    }

    override fun bindViewHolder(holder: ViewHolder, item: MessageItem, position: Int) {
        val head = holder.getView<CircleImageView>(R.id.head)
        val time = holder.getView<TextView>(R.id.time)
        val player = holder.getView<StandardGSYVideoPlayer>(R.id.video)
        val error = holder.getView<ImageView>(R.id.error)
        // progressBar is the bar of the row being bound, styled when it differs from the bar
        // bound before.
        if (progressBar !== holder.getView<CircleTextProgressbar>(R.id.progressBar1)) {
            progressBar = holder.getView<CircleTextProgressbar>(R.id.progressBar1)
            progressBar!!.let {
                it.setProgressType(CircleTextProgressbar.ProgressType.COUNT)
                it.setProgressLineWidth(DisplayUtil.dpToPx(holder.mContext, 2f))
                it.setOutLineWidth(DisplayUtil.dpToPx(holder.mContext, 2f))
                it.setProgressColor(holder.mContext.resources.getColor(R.color.color_1fc969))
                it.setOutLineColor(holder.mContext.resources.getColor(R.color.white))
                it.setInCircleColor(holder.mContext.resources.getColor(R.color.transparent))
            }
        }
        // A recycled bar no longer shows the message it was bound to before.
        progressBarsByMessage.values.remove(progressBar!!)
        // A status other than 1, 2 or 3 leaves the bar and the error icon as an earlier binding of
        // this row set them.
        when (item.status) {
            1 -> {
                error.visibility = View.GONE
                progressBar!!.visibility = View.VISIBLE
                // The bar is reset so that a reused bar shows 0 and no label until updateProgress
                // reports.
                progressBar!!.setProgress(0)
                progressBar!!.setText("")
                val message = item.baseMessage as FileMessage
                progressBarsByMessage[message] = progressBar!!
            }
            2 -> {
                error.visibility = View.GONE
                progressBar!!.visibility = View.GONE
                // Dropping the entry keeps later updateProgress calls for this message away from
                // the bar.
                progressBarsByMessage.remove(item.baseMessage as FileMessage)
            }
            3 -> {
                error.visibility = View.VISIBLE
                progressBar!!.visibility = View.GONE
                progressBarsByMessage.remove(item.baseMessage as FileMessage)
            }
        }

        error.setOnClickListener(View.OnClickListener {
        })

        // The timestamp, avatar and player are set only for a FileMessage; for any other message
        // the row keeps its previous timestamp, avatar and player setup.
        when (item.baseMessage) {
            is FileMessage -> {
                time.text = TimeFormatter.formatTimestamp((item.baseMessage as FileMessage).getCreatedAt())
                ImageLoader.loadImage(holder.mContext, (item.baseMessage as FileMessage).getSender().getProfileUrl(), head)
                val url = (item.baseMessage as FileMessage).getUrl()
                setupPlayer(player, holder.mContext, url)
            }
            else -> {
            }
        }
    }
}
