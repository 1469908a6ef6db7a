/*
 * Shows a user's videos in a RecyclerView, where each entry's position field picks either a video
 * card or an add-video tile. Video cards show the thumbnail, title, time, likes, views and a
 * status badge. A tap on a card reaches the item click listener with the row index kept in the
 * view's tag, and the close icon opens a confirm dialog. Confirming sends a delete request through
 * MeApi with the saved user id, token and mac, and a true reply takes the row out of the shared
 * list and tells the RecyclerView.
 */
package com.caldatia.funny.caldatia.module.me.adapter

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.caldatia.funny.caldatia.module.base.BaseActivity
import com.caldatia.funny.caldatia.module.live.activity.VideoRecordActivity
import com.caldatia.funny.caldatia.module.me.api.ItemClickListener
import com.caldatia.funny.caldatia.module.me.api.MeApi.INSTANCE as MeApi
import com.caldatia.funny.caldatia.module.me.model.VideoInfo
import com.caldatia.funny.caldatia.net.ResultCallback
import com.caldatia.funny.caldatia.util.AppPrefs.INSTANCE as AppPrefs
import com.caldatia.funny.caldatia.util.PermissionHelper.instance as PermissionHelper
import com.caldatia.funny.caldatia.util.ToastHelper.INSTANCE as ToastHelper
import com.caldatia.funny.caldatia.widget.RoundImageView
import com.shinelive.echat.R

/**
 * videoList is read on every bind and edited in place on delete, so the caller and this adapter
 * share one list, which must be mutable at runtime for the cast in removeItem.
 */
class MyVideoAdapter(private val context: Context, private val videoList: List<VideoInfo>, private val itemClickListener: ItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Both type values are compared with VideoInfo.position, so that field doubles as the view
     * type.
     */
    private var typeVideo = 0  //视频
    private val typeAddVideo = 1  //添加视频

    override fun getItemCount(): Int {
        return videoList.size
    }

    /**
     * A position value other than 0 or 1 falls to the base adapter's default of 0, so the row is
     * shown as a video card.
     */
    override fun getItemViewType(position: Int): Int {

        if (videoList[position].position == typeVideo) {

            return typeVideo
        }
        if (videoList[position].position == typeAddVideo) {

            return typeAddVideo
        }
        return super.getItemViewType(position)
    }

    /**
     * Only video cards get a whole-item click listener; the add tile gets its click on the inner
     * ly_add layout at bind time.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {

        lateinit var viewHolder: RecyclerView.ViewHolder
        var itemView: View
        if (viewType == typeVideo) {

            itemView = LayoutInflater.from(context).inflate(R.layout.item_my_video, parent, false)
            viewHolder = MyViewHolder(itemView)
            itemView.setOnClickListener(MyVideoClickListener())
        } else if (viewType == typeAddVideo) {

            itemView = LayoutInflater.from(context).inflate(R.layout.item_add_video, parent, false)
            viewHolder = AddViewHolder(itemView)
        }
        return viewHolder
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {

        // The casts below rely on the holder having been created for this same type.
        val itemType = getItemViewType(position)
        if (itemType == typeVideo) {
            bindVideoViewHolder(holder as MyViewHolder, position)
        } else if (itemType == typeAddVideo) {
            bindAddViewHolder(holder as AddViewHolder, position)
        }
    }


    private fun bindAddViewHolder(addViewHolder: AddViewHolder, position: Int) {

        addViewHolder.lyAdd.setOnClickListener {
            // When the camera permission is not granted the tap does nothing, and no permission
            // request is made here.
            val hasCameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
            if (hasCameraPermission) {

                // This cast needs the adapter's context to be a BaseActivity.
                VideoRecordActivity.start(context as BaseActivity, false)
            }
        }
    }

    private fun bindVideoViewHolder(myHolder: MyViewHolder, position: Int) {

        // MyVideoClickListener reads this tag back to report which row was tapped.
        myHolder.itemView.tag = position
        val video = videoList[position]

        bindStatusViews(myHolder, video)

        Glide.with(context).load(video.imgUrl).into(myHolder.imgUrl)
        myHolder.tvVideoTitle.text = video.title
        myHolder.tvHours.text = video.createTime
        myHolder.tvThumbUp.text = video.support.toString()
        myHolder.tvSee.text = video.watchNumber.toString()

        // The position is captured at bind time, so the dialog and delete act on the index this
        // row had when it was last bound.
        myHolder.imgClose.setOnClickListener {
            showDeleteDialog(position)
        }
    }

    /**
     * Status 1 shows only the in-review badge, 3 only the refused badge, and 2 hides both and
     * shows a price badge by category; any other status leaves all four views as they were.
     */
    private fun bindStatusViews(myHolder: MyViewHolder, video: VideoInfo) {

        val status = video.status
        when (status) {
            1 -> {
                myHolder.tvReview.visibility = View.VISIBLE
                myHolder.tvRefuse.visibility = View.GONE
                myHolder.lyGold.visibility = View.GONE
                myHolder.tvFree.visibility = View.GONE
            }
            2 -> {
                myHolder.tvReview.visibility = View.GONE
                myHolder.tvRefuse.visibility = View.GONE
                // Category 1 shows the free label and 2 shows the gold layout with the price, e.g.
                // price 50 shows "50"; any other category leaves both views unchanged.
                if (video.category == 1) {

                    myHolder.lyGold.visibility = View.GONE
                    myHolder.tvFree.visibility = View.VISIBLE
                } else if (video.category == 2) {

                    myHolder.lyGold.visibility = View.VISIBLE
                    myHolder.tvFree.visibility = View.GONE
                    myHolder.tvGold.text = video.price.toString()
                }
            }
            3 -> {
                myHolder.tvReview.visibility = View.GONE
                myHolder.tvRefuse.visibility = View.VISIBLE
                myHolder.lyGold.visibility = View.GONE
                myHolder.tvFree.visibility = View.GONE
            }
        }
    }


    private fun showDeleteDialog(position: Int) {

        val mDialog = Dialog(context)
        val view = LayoutInflater.from(context).inflate(R.layout.alert_name, null)
        val p = WindowManager.LayoutParams()
        p.copyFrom(mDialog.getWindow()!!.getAttributes()) //如果不设置的话弹出框就会特别窄
        p.width = WindowManager.LayoutParams.MATCH_PARENT  //这个设置为弹出框的宽度
        p.height = WindowManager.LayoutParams.WRAP_CONTENT  //弹出框的高度
        // Android needs window features requested before content is set, so this must stay ahead
        // of setContentView.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setContentView(view)

        bindDeleteDialog(view, mDialog, position)

        mDialog.show()
        // The full-width params copied earlier are applied only after show().
        mDialog.getWindow()!!.setAttributes(p)
    }

    private fun bindDeleteDialog(view: View, mDialog: Dialog, position: Int) {

        val imgDismiss = view.findViewById<ImageView>(R.id.img_dismiss)
        val layout = view.findViewById<LinearLayout>(R.id.ly_edtName)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        val tvTip = view.findViewById<TextView>(R.id.tv_tip)

        // The name-entry row of alert_name is hidden, so the dialog is a plain prompt with the
        // tip7 text.
        layout.visibility = View.GONE
        tvTip.setText(R.string.tip7)
        imgDismiss!!.setOnClickListener {

            mDialog.dismiss()
        }
        tvCancel!!.setOnClickListener {

            mDialog.dismiss()
        }

        tvConfirm!!.setOnClickListener {

            // The dismiss icon and cancel only close the dialog; only confirm goes on to the
            // delete request.
            mDialog.dismiss()
            deleteVideo(position)
        }
    }

    private fun deleteVideo(position: Int) {

        val userId = AppPrefs.getUserId(context)
        val token = AppPrefs.getToken(context)
        // The login mode is always sent as 1.
        val loginMode = 1
        val mac = AppPrefs.getMac(context)
        // The id is taken before the request so the reply can find the row again even if positions
        // shift meanwhile.
        val videoId = videoList[position].id
        MeApi.deleteVideo(userId, token, loginMode, mac, videoId, object : ResultCallback<Boolean>() {
            override fun onSuccess(deleted: Boolean) {

                if (deleted) {
                    val deleteFailed = context.getString(R.string.delete_success)
                    ToastHelper.showToast(deleteFailed)
                    // The row is found again by its id, as a delete that ended first may have moved it.
                    removeItem(videoList.indexOfFirst { it.id == videoId })
                } else {
                    val deleteFailed = context.getString(R.string.delete_failed)
                    ToastHelper.showToast(deleteFailed)
                }
            }

            // After the base callback's handling an error toast is shown, and the list is left
            // unchanged.
            override fun onError(e: Throwable) {
                super.onError(e)

                val serviceError = context.getString(R.string.network_or_service_error)
                ToastHelper.showToast(serviceError)
            }
        })
    }

    inner class MyVideoClickListener : View.OnClickListener {

        override fun onClick(v: View?) {

            // The tag is the Int row index set in bindVideoViewHolder.
            val position = v!!.tag as Int
            itemClickListener.onItemClick(v, position)
        }
    }

    private fun removeItem(position: Int) {

        (videoList as MutableList).removeAt(position)
        notifyItemRemoved(position)
        // The rows after it are bound again, so their captured positions and tags follow the shift.
        notifyItemRangeChanged(position, itemCount - position)
    }


    /**
     * Child views are looked up once when the holder is created, so each bind only sets values and
     * visibility.
     */
    inner class MyViewHolder : RecyclerView.ViewHolder {
        var imgUrl: RoundImageView
        var tvReview: TextView  //审核中
        var tvRefuse: TextView  //已拒绝

        var lyGold: LinearLayout
        var tvGold: TextView
        var tvFree: TextView
        var imgClose: ImageView   //删除视频
        var tvVideoTitle: TextView  //视频标题
        var tvHours: TextView   //多少小时前
        var tvThumbUp: TextView  //点赞数量
        var tvSee: TextView   //看过的人

        constructor(itemView: View?) : super(itemView) {

            imgUrl = itemView!!.findViewById(R.id.img_url)
            tvReview = itemView.findViewById(R.id.tv_review)
            tvRefuse = itemView.findViewById(R.id.tv_refuse)

            lyGold = itemView.findViewById(R.id.ly_gold)
            tvGold = itemView.findViewById(R.id.tv_gold)
            tvFree = itemView.findViewById(R.id.tv_free)
            imgClose = itemView.findViewById(R.id.img_close)
            tvVideoTitle = itemView.findViewById(R.id.tv_videoTitle)
            tvHours = itemView.findViewById(R.id.tv_hours)
            tvThumbUp = itemView.findViewById(R.id.tv_thumbUp)
            tvSee = itemView.findViewById(R.id.tv_see)
        }
    }

    inner class AddViewHolder : RecyclerView.ViewHolder {

        var lyAdd: LinearLayout

        constructor(itemView: View?) : super(itemView) {

            lyAdd = itemView!!.findViewById(R.id.ly_add)
        }
    }
}
