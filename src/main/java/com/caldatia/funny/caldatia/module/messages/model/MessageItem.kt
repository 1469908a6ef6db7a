package com.caldatia.funny.caldatia.module.messages.model

import com.sendbird.android.BaseMessage
import com.sendbird.android.FileMessage
import com.sendbird.android.UserMessage
import com.caldatia.funny.caldatia.account.AppConfig.INSTANCE as AppConfig
/**
 * Wraps a BaseMessage. side and viewType are derived from it in bindMessage; status is never derived and
 * is set from outside.
 */
class MessageItem(baseMessage: BaseMessage) {
    var baseMessage: BaseMessage = baseMessage
        private set

    var side = -1
        private set
    var viewType = -1
        private set
    /**
     * Read by the send delegates: 1 shows the progress bar, 2 hides it, 3 shows the error icon.
     */
    var status = -1

    init {
        bindMessage(baseMessage)
    }

    /**
     * A BaseMessage that is neither UserMessage nor FileMessage leaves side and viewType unchanged: -1 on first bind, or the
     * previous values on a rebind.
     */
    fun bindMessage(baseMessage: BaseMessage) {
        this.baseMessage = baseMessage
        if (baseMessage is UserMessage) {
            viewType = DEFAULT_MESSAGE_TYPE
            // The sender id is compared as a string, so any mismatch counts as incoming.
            side = if (baseMessage.getSender().getUserId().equals(AppConfig.userId.toString())) {
                OUTCOMING_MESSAGE_SIDE
            } else {
                INCOMING_MESSAGE_SIDE
            }
        } else if (baseMessage is FileMessage) {
            side = if (baseMessage.getSender().getUserId().equals(AppConfig.userId.toString())) {
                OUTCOMING_MESSAGE_SIDE
            } else {
                INCOMING_MESSAGE_SIDE
            }
            // The checks run in order and the first match wins, so "image/video" becomes a
            // picture. The type is lowercased first, so "Video/MP4" gives VIDEO_MESSAGE_TYPE.
            viewType = if (baseMessage.getType()
                            .toLowerCase()
                            .contains("image")) {
                PICTURE_MESSAGE_TYPE
            } else if (baseMessage.getType()
                            .toLowerCase()
                            .contains("video")) {
                VIDEO_MESSAGE_TYPE
            } else if (baseMessage.getType()
                            .toLowerCase()
                            .contains("record")) {
                VOICE_MESSAGE_TYPE
            } else {
                FILE_MESSAGE_TYPE
            }
        }
    }

    companion object {
        // A file message with an image type.
        const val PICTURE_MESSAGE_TYPE = 1002
        // A file message with a record type.
        const val VOICE_MESSAGE_TYPE = 1003
        // A file message with a video type.
        const val VIDEO_MESSAGE_TYPE = 1004

        const val DEFAULT_MESSAGE_TYPE = 1001
        // Any other file message.
        const val FILE_MESSAGE_TYPE = 1005

        // The message was sent by the current user.
        const val OUTCOMING_MESSAGE_SIDE = 1
        // The message was sent by another user.
        const val INCOMING_MESSAGE_SIDE = 2
    }
}
