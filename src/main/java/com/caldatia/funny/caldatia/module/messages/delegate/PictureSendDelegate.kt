/*
 * Binds outgoing picture messages into a chat list row and keeps a circular progress bar on the
 * row of each picture with status 1. bindViewHolder styles the row's bar, unlinks it from any
 * message it showed before, then either links it to the item's message in progressBarsByMessage or
 * hides it, depending on the status. updateProgress later finds the bar through that map and
 * writes the percent. The two methods share the map and the last bound bar, so updateProgress
 * reaches only rows bound with status 1 whose bar has not been rebound since.
 */
package com.caldatia.funny.caldatia.module.messages.delegate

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
import com.caldatia.funny.caldatia.widget.RoundImageView
import com.caldatia.funny.caldatia.widget.adapter.ItemDelegate
import com.caldatia.funny.caldatia.widget.adapter.ViewHolder
import com.shinelive.echat.R
import java.util.LinkedHashMap

class PictureSendDelegate(private val maxWidth: Int) : ItemDelegate<MessageItem> {
    /**
     * The bar of the most recently bound row; the styling check compares against it by identity,
     * so all rows bound by this delegate share this one field.
     */
    private var progressBar: CircleTextProgressbar? = null
    /**
     * Maps a message to the bar showing its progress. An entry is added on status 1 and removed on
     * 2 or 3. Lookups use FileMessage's equals and hashCode.
     */
    private val progressBarsByMessage: MutableMap<FileMessage, CircleTextProgressbar> = LinkedHashMap()

    /**
     * Given 42, it sets the linked bar's progress to 42 and its text to "42%". When no bar is
     * linked, as after status 2 or 3 or after the bar was rebound to another row, nothing happens.
     */
    fun updateProgress(message: FileMessage, percent: Int) {
        val progressBar = progressBarsByMessage[message]
        progressBar?.let {
            AppLog.error("setFileProgressPercent", "setFileProgressPercent percent =$percent")
            it.setProgress(percent)
            it.setText("$percent%")
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.delegate_send_message_picture
    }

    /**
     * Only a FileMessage can get PICTURE_MESSAGE_TYPE, so the casts to FileMessage below hold for every item this
     * accepts.
     */
    override fun matchesItem(item: MessageItem, position: Int): Boolean {
        return item.side == MessageItem.OUTCOMING_MESSAGE_SIDE && item.viewType == MessageItem.PICTURE_MESSAGE_TYPE
    }

    override fun bindViewHolder(holder: ViewHolder, item: MessageItem, position: Int) {
        val head = holder.getView<CircleImageView>(R.id.head)
        val time = holder.getView<TextView>(R.id.time)
        val picture = holder.getView<RoundImageView>(R.id.picture)
        val error = holder.getView<ImageView>(R.id.error)
        picture.setBorderRadius(5)
        picture.setCorners(15)
        // progressBar is the bar of the row being bound, styled when it differs from the bar
        // bound before.
        if (progressBar !== holder.getView<CircleTextProgressbar>(R.id.progress)) {
            progressBar = holder.getView<CircleTextProgressbar>(R.id.progress)
            progressBar!!.let {
                it.setProgressType(CircleTextProgressbar.ProgressType.COUNT)
                // Both line widths are 2 dp converted to pixels with the row's context, so they
                // scale with screen density.
                it.setProgressLineWidth(DisplayUtil.dpToPx(holder.mContext, 2f))
                it.setOutLineWidth(DisplayUtil.dpToPx(holder.mContext, 2f))
                it.setProgressColor(holder.mContext.resources.getColor(R.color.color_1fc969))
                it.setOutLineColor(holder.mContext.resources.getColor(R.color.white))
                it.setInCircleColor(holder.mContext.resources.getColor(R.color.transparent))
            }

        }
        // A recycled bar no longer shows the message it was bound to before.
        progressBarsByMessage.values.remove(progressBar!!)
        // A status other than 1, 2 or 3 touches neither the bar nor the error icon, so they keep
        // whatever an earlier binding of this row set.
        when (item.status) {
            1 -> {
                error.visibility = View.GONE
                progressBar!!.visibility = View.VISIBLE
                // The bar is reset so that a reused bar shows 0 and no label until updateProgress
                // reports.
                progressBar!!.setProgress(0)
                progressBar!!.setText("")
                val message = item.baseMessage as FileMessage
                // The bar was unlinked just above, so it ends up linked to this one message only.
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

        // The timestamp, avatar and picture are set only for a FileMessage; for any other message
        // those views keep what the row showed before.
        when (item.baseMessage) {
            is FileMessage -> {
                time.text = TimeFormatter.formatTimestamp((item.baseMessage as FileMessage).getCreatedAt())
                ImageLoader.loadImage(holder.mContext, (item.baseMessage as FileMessage).getSender().getProfileUrl(), head)
                val url = (item.baseMessage as FileMessage).getUrl()
                ImageLoader.loadImage(holder.mContext, url, picture)

            }
            else -> {
            }
        }
    }
}
