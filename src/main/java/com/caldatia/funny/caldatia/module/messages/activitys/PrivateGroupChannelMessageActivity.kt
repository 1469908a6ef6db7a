/*
 * Shows a chat screen for one SendBird group channel: it loads history in pages into a reversed
 * RecyclerView, sends text messages and picked image or video files, and applies live channel
 * events to the list. The channel comes from a sticky EventBus event, and groupChannel stays null
 * until that event is delivered, so most entry points return early without it. onResume connects
 * through ConnectionHelper, then loads page 1 and registers a channel handler that onDestroy
 * removes. Pull-to-refresh restarts paging at page 1, and load-more keeps requesting pageIndex
 * until a short page sets reachedEnd. A file send passes through the storage permission check, the
 * picker (request code 1001) and onActivityResult into sendFile.
 */
package com.caldatia.funny.caldatia.module.messages.activitys

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.sendbird.android.BaseChannel
import com.sendbird.android.BaseMessage
import com.sendbird.android.FileMessage
import com.sendbird.android.GroupChannel
import com.sendbird.android.SendBird
import com.sendbird.android.SendBirdException
import com.caldatia.funny.caldatia.account.SoftKeyboardResizer
import com.caldatia.funny.caldatia.callback.ChatCallback
import com.caldatia.funny.caldatia.module.base.BaseActivity
import com.caldatia.funny.caldatia.module.messages.adapter.MessageListAdapter
import com.caldatia.funny.caldatia.module.messages.model.MessageItem
import com.caldatia.funny.caldatia.util.AppLog.instance as AppLog
import com.caldatia.funny.caldatia.util.DisplayUtil
import com.caldatia.funny.caldatia.util.FileInfoUtil
import com.caldatia.funny.caldatia.util.ImagePicker
import com.caldatia.funny.caldatia.util.KeyboardUtil
import com.caldatia.funny.caldatia.util.PermissionHelper.instance as PermissionHelper
import com.caldatia.funny.caldatia.util.ToastHelper.INSTANCE as ToastHelper
import com.caldatia.funny.caldatia.util.channel.ConnectionHelper
import com.caldatia.funny.caldatia.util.channel.GroupChannelManager.INSTANCE as GroupChannelManager
import com.caldatia.funny.caldatia.widget.SpaceItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.shinelive.echat.R
import java.io.File
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PrivateGroupChannelMessageActivity : BaseActivity() {

    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var imageBack: ImageView
    private lateinit var imageEmoji: ImageView
    private lateinit var imageRecord: ImageView
    private lateinit var imagePicture: ImageView
    private lateinit var imageVideo: ImageView
    private lateinit var imageGift: ImageView
    private lateinit var textTitle: TextView
    private lateinit var textTip: TextView
    private lateinit var textSendMessage: TextView
    private lateinit var relativeTitle: RelativeLayout
    private lateinit var editMessage: EditText
    /**
     * Set once a page returns fewer than pageSize messages; while true, load-more closes its
     * footer instead of fetching, until a refresh clears it.
     */
    private var reachedEnd = false
    /**
     * Assigned only by messageReceive; each handler reads it again on every call instead of
     * keeping a copy.
     */
    private var groupChannel: GroupChannel? = null
    private var pageSize = 30
    /**
     * The next page to request, advanced by loadMessages only when a reply arrives; onResume uses
     * pageIndex == 1 to decide that nothing has loaded yet.
     */
    private var pageIndex = 1
    /**
     * Shared by reference with the adapter, so any change here must be followed by a notify call;
     * index 0 is drawn at the bottom because the layout is reversed.
     */
    private lateinit var messageList: MutableList<MessageItem>
    private lateinit var adapter: MessageListAdapter
    private var inputText: String = ""
    private lateinit var inputMethodManager: InputMethodManager
    /**
     * Lets an upload's progress callback, which only receives the handler itself, find the
     * FileMessage that sendFileMessage returned for it.
     */
    private lateinit var fileProgressHandlerMap: MutableMap<BaseChannel.SendFileMessageWithProgressHandler, FileMessage>
    /**
     * Kept in a field so that onRequestPermissionsResult can open the picker with the same type
     * the tapped button chose.
     */
    private var mediaMimeType: String = ""

    /**
     * Builds a FileMessage from a picked uri with two requested thumbnail sizes and shows it in
     * the list at once, while the handler reports progress and the final sent or failed state to
     * the adapter.
     */
    private fun sendFile(uri: Uri) {
        val thumbnailSizes = ArrayList<FileMessage.ThumbnailSize>()
        thumbnailSizes.add(FileMessage.ThumbnailSize(240, 240))
        thumbnailSizes.add(FileMessage.ThumbnailSize(320, 320))
        val fileInfo = FileInfoUtil.getFileInfo(this, uri)
        if (fileInfo == null) {
            ToastHelper.showToast(getString(R.string.extracting_file_information_failed))
            return
        }
        // The file info map is read by the keys path, mime and size and cast directly; a missing
        // key or a value of another type throws here.
        val filePath = fileInfo.get("path") as String
        val file = File(filePath)
        val fileName = file.name
        val mimeType = fileInfo.get("mime") as String
        val fileSize = fileInfo.get("size") as Int
        if (filePath == "") {
            ToastHelper.showToast("File must be located in local storage.")
            return
        }

        // The handler is created before the send but registered in the map only after
        // sendFileMessage returns, so a progress callback that arrives before that registration
        // finds no entry and is skipped.
        val fileSendHandler = object : BaseChannel.SendFileMessageWithProgressHandler() {
            override fun onProgress(requestId: Int, sent: Int, total: Int) {
                val message = fileProgressHandlerMap[this]
                if (message == null) return
                // The total > 0 test avoids a division by zero. For example, 30,000,000 bytes sent
                // of 40,000,000 gives 3,000,000,000 / 40,000,000 = 75; that product would not fit
                // in an Int.
                if (total > 0) {
                    try {
                        // computed in Long so large files do not overflow the percentage
                        val progress = (sent.toLong() * 100 / total).toInt()
                        adapter.updateProgress(message, progress)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                return
            }

            override fun onSent(fileMessage: FileMessage, e: SendBirdException?) {
                if (e != null) {
                    ToastHelper.showToast(e.getCode().toString() + ":" + e.message)
                    adapter.markFailed(fileMessage)
                } else {
                    adapter.markSent(fileMessage)
                }
            }
        }

        // The pending message returned here is mapped to its handler, given the source uri and
        // added to the adapter, so it appears before the upload finishes.
        val message = groupChannel!!.sendFileMessage(file, fileName, mimeType, fileSize, "", null, thumbnailSizes, fileSendHandler)
        fileProgressHandlerMap[fileSendHandler] = message
        adapter.setPendingUri(message, uri)
        adapter.addMessage(message)
    }

    private fun openFilePicker(mime: String) {
        // Request code 1001 must match the check in onActivityResult. The SendBird.setAutoBackgroundDetection(false) call here
        // pairs with SendBird.setAutoBackgroundDetection(true) there, which runs for every result, including cancelled ones.
        ImagePicker.openFileChooser(mime, this, 1001)
        SendBird.setAutoBackgroundDetection(false)
    }

    /**
     * Clears the input field before the send starts. onMessage places the message at index 0,
     * which is the bottom of the reversed list, and scrolls there. onMessageSent then updates that
     * same row.
     */
    private fun sendTextMessage() {
        if (this.groupChannel == null) return
        inputText = editMessage.text.toString()
        editMessage.setText("")
        GroupChannelManager.sendMessage(this.groupChannel!!, inputText, null, null, object : ChatCallback() {
            override fun onMessage(message: BaseMessage) {
                val messageItem = MessageItem(message)
                messageItem.status = 1
                messageList.add(0, messageItem)
                adapter.notifyItemInserted(0)
                recyclerView.scrollToPosition(0)
            }

            override fun onMessageSent(success: Boolean, message: BaseMessage?) {
                if (success) {
                    adapter.markSent(message!!)
                } else {
                    // A failure with no message object leaves the list unchanged; there is nothing
                    // for the adapter to mark.
                    message?.let {
                        adapter.markFailed(it)
                    }
                }
            }
        })
    }

    /**
     * The adapter is given the same list instance that loadMessages and sendTextMessage change
     * later, plus the screen width.
     */
    private fun initAdapter() {
        if (groupChannel == null) return
        messageList = ArrayList()
        adapter = MessageListAdapter(this, messageList, DisplayUtil.getScreenWidth(this))
        recyclerView.setAdapter(adapter)
    }

    /**
     * Requests page pageIndex of size pageSize. A reply for page 1 replaces the list; later pages
     * are appended after the existing items, which the reversed layout draws above them.
     */
    private fun loadMessages() {
        if (this.groupChannel == null) {
            smartRefreshLayout.finishRefresh()
            smartRefreshLayout.finishLoadMore()
            return
        }
        // Each reply is applied as the page it was asked for, even when another request was sent
        // before it arrived.
        val page = pageIndex
        GroupChannelManager.loadMessages(this.groupChannel!!, pageIndex, pageSize, object : ChatCallback() {
            // Both spinners close when the request starts, not when the data arrives, so the list
            // can fill after the indicator has already gone.
            override fun onStart() {
                smartRefreshLayout.finishRefresh()
                smartRefreshLayout.finishLoadMore()
            }

            override fun onMessagesLoaded(messages: MutableList<out BaseMessage>) {
                if (page == 1) {
                    messageList.clear()
                }
                // Every page that loads, including older pages, marks the whole channel as read.
                groupChannel!!.markAsRead()
                for (message in messages) {
                    val messageItem = MessageItem(message)
                    messageList.add(messageItem)
                }
                adapter.notifyDataSetChanged()
                // With pageSize 30, a page of 30 leaves more to fetch, while a page of 12 sets
                // reachedEnd and stops further load-more requests.
                if (messages.size < pageSize) {
                    reachedEnd = true
                }
                pageIndex = page + 1
            }
        })
    }

    private fun initListeners() {
        // Any change in scroll state hides an open keyboard.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (KeyboardUtil.isKeyboardVisible(this@PrivateGroupChannelMessageActivity)) {
                    KeyboardUtil.hideKeyboard(inputMethodManager, editMessage)
                }
            }
        })

        smartRefreshLayout.setDisableContentWhenRefresh(true)
        // Refresh resets the paging state, empties the list and reloads page 1; it also clears the
        // no-more-data footer and turns load-more back on in case it was disabled.
        smartRefreshLayout.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                pageIndex = 1
                reachedEnd = false
                // With no channel there is no list yet; loadMessages then only closes the spinner.
                if (groupChannel == null) {
                    loadMessages()
                    return
                }
                messageList.clear()
                adapter.notifyDataSetChanged()
                loadMessages()
                smartRefreshLayout.setNoMoreData(false)
                if (!smartRefreshLayout.isEnableLoadMore()) {
                    smartRefreshLayout.setEnableLoadMore(true)
                }
            }
        })
        // Past the end, the footer is closed and shown as having no more data, and no request is
        // sent.
        smartRefreshLayout.setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                if (!reachedEnd) {
                    smartRefreshLayout.setNoMoreData(false)
                    loadMessages()
                } else {
                    smartRefreshLayout.finishLoadMore()
                    smartRefreshLayout.setNoMoreData(true)
                }
            }
        })
    }

    /**
     * Binds the views and puts the title passed by start() into the header.
     */
    override fun onInitView() {
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout)
        recyclerView = findViewById(R.id.recyclerView)
        imageBack = findViewById(R.id.back)
        textTitle = findViewById(R.id.title)
        relativeTitle = findViewById(R.id.rl_title)
        imageEmoji = findViewById(R.id.emoji)
        imageRecord = findViewById(R.id.record)
        imagePicture = findViewById(R.id.picture)
        imageVideo = findViewById(R.id.video)
        imageGift = findViewById(R.id.gift)
        textTip = findViewById(R.id.tip)
        textSendMessage = findViewById(R.id.send_message)
        editMessage = findViewById(R.id.edit_message)

        val title = intent.getStringExtra("title")
        textTitle.text = title

        // reverseLayout is true, so position 0 sits at the bottom; this is why new messages go in
        // at index 0 and older pages are appended at the end.
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(SpaceItemDecoration(0, 0, DisplayUtil.dpToPx(this, 10f), 0))

        applyStatusBarMargin(relativeTitle)
    }

    /**
     * Sets up the click handlers for back, send, picture and video.
     */
    override fun onInitData() {
        imageBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

        inputMethodManager = KeyboardUtil.getInputMethodManager(this)

        textSendMessage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                sendTextMessage()
            }
        })

        // If requestStoragePermission returns true the picker opens at once; otherwise it can only
        // open from onRequestPermissionsResult, which reads the mediaMimeType stored here.
        imagePicture.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mediaMimeType = "image/*"
                if (PermissionHelper.requestStoragePermission(this@PrivateGroupChannelMessageActivity)) {
                    openFilePicker(mediaMimeType)
                }
            }
        })

        imageVideo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mediaMimeType = "video/*"
                if (PermissionHelper.requestStoragePermission(this@PrivateGroupChannelMessageActivity)) {
                    openFilePicker(mediaMimeType)
                }
            }
        })
    }

    /**
     * Because the subscription is sticky, a channel posted before this screen registered is still
     * delivered when register runs in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun messageReceive(groupChannel: GroupChannel) {
        this.groupChannel = groupChannel
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        SendBird.setAutoBackgroundDetection(true)

        // Results with any other code, or with a cancelled pick, are ignored here apart from the
        // SendBird.setAutoBackgroundDetection(true) call above.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                AppLog.error(TAG, "data is null!")
                return
            }

            val fileUri = data.data
            sendFile(fileUri)
        }
    }

    /**
     * The first back press only hides a visible keyboard; the next one finishes. If the keyboard
     * check throws, the screen still finishes.
     */
    override fun onBackPressed() {
        try {
            if (KeyboardUtil.isKeyboardVisible(this)) {
                KeyboardUtil.hideKeyboard(inputMethodManager, editMessage)
                return
            }
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    /**
     * The map must exist before any upload starts. register comes before initAdapter so that a
     * sticky channel is already set when initAdapter checks for it. The adapter and list must
     * exist before onInitData and initListeners attach handlers that use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fileProgressHandlerMap = mutableMapOf()
        setContentView(R.layout.activity_private_group_channel_message)
        EventBus.getDefault().register(this)

        onInitView()
        initAdapter()
        onInitData()
        initListeners()

        SoftKeyboardResizer.assist(this, getStatusBarHeight(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The handler added in onResume stops here, so a closed screen no longer marks the
        // channel read or receives its messages; a paused one (the picker open) still does.
        SendBird.removeChannelHandler("CHANNEL_HANDLER_GROUP_CHANNEL_CHAT")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults array (an interrupted request) counts as denied, as all() alone
        // would count it granted.
        var isPermissionGranted = grantResults.isNotEmpty() && grantResults.all {
            it == PackageManager.PERMISSION_GRANTED
        }

        if (isPermissionGranted) {
            // A grant finishes the picker flow only for the storage request code; a denial shows
            // the toast whatever the request code.
            if (requestCode == PermissionHelper.getStorageRequestCode()) {
                openFilePicker(mediaMimeType)
            }
        } else {
            ToastHelper.showToast(getString(R.string.not_get_perssion))
        }
    }

    /**
     * Runs on every resume, including the return from the file picker, and registers the channel
     * handler again under the same identifier each time.
     */
    override fun onResume() {
        super.onResume()

        makeStatusBarTransparent()

        // The first page loads after the connect attempt, whether it succeeded or not. A later
        // resume keeps the loaded pages, which the channel handler kept current while paused.
        ConnectionHelper.INSTANCE.connect(object : ConnectionHelper.ConnectionHandler {
            override fun onResult(success: Boolean) {
                if (pageIndex == 1) loadMessages()
            }
        })

        // Every callback except the empty typing one checks the open channel first and ignores
        // events that arrive before it is set.
        SendBird.addChannelHandler("CHANNEL_HANDLER_GROUP_CHANNEL_CHAT", object : SendBird.ChannelHandler() {
            override fun onTypingStatusUpdated(channel: GroupChannel) {

            }

            override fun onMessageReceived(baseChannel: BaseChannel, message: BaseMessage?) {
                if (groupChannel == null) return
                val channelUrl = baseChannel.getUrl()
                // Events are applied only when the channel's getUrl() value matches the open channel's,
                // so messages from other channels are dropped.
                if (channelUrl.equals(groupChannel!!.getUrl())) {
                    // Each live message marks the channel read, because the user is viewing it.
                    groupChannel!!.markAsRead()
                    adapter.addMessage(message!!)
                }
            }

            // A read receipt changes no data here; every row is redrawn so the adapter can show
            // the new read state.
            override fun onReadReceiptUpdated(baseChannel: GroupChannel) {
                if (groupChannel == null) return
                val channelUrl = baseChannel.getUrl()
                if (channelUrl.equals(groupChannel!!.getUrl())) {
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onMessageUpdated(baseChannel: BaseChannel, message: BaseMessage?) {
                if (groupChannel == null) return
                val channelUrl = baseChannel.getUrl()
                if (channelUrl.equals(groupChannel!!.getUrl())) {
                    // The adapter finds the updated message by itself and replaces it; deletes are
                    // matched by message id below.
                    adapter.replaceMessage(message!!)
                }
            }

            override fun onMessageDeleted(baseChannel: BaseChannel, messageId: Long) {
                if (groupChannel == null) return
                val channelUrl = baseChannel.getUrl()
                if (channelUrl.equals(groupChannel!!.getUrl())) {
                    adapter.removeById(messageId)
                }
            }
        })
    }


    companion object {
        private const val TAG = "PrivateGroupChannelMessageActivity"

        /**
         * Launches the screen with only a title; the channel itself has to be posted separately as
         * the sticky event.
         */
        fun start(activity: Activity, title: String) {
            val intent = Intent(activity, PrivateGroupChannelMessageActivity::class.java)
            intent.putExtra("title", title)
            activity.startActivity(intent)
        }
    }
}
