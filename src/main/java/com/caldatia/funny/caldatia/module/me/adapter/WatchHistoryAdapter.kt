/*
 * Feeds a RecyclerView from a fixed list of VideoBrief rows. Each row shows the title, the
 * uploader's name and avatar, a thumbnail and two counts, and Glide loads the two images. Each
 * created row view gets its own ItemClickHandler. Binding stores the row position in the view's
 * tag, and the handler reads that tag back to pass the view and position to the supplied
 * ItemClickListener.
 */
package com.caldatia.funny.caldatia.module.me.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.caldatia.funny.caldatia.module.me.api.ItemClickListener
import com.caldatia.funny.caldatia.module.me.model.VideoBrief
import com.caldatia.funny.caldatia.widget.CircleImageView
import com.caldatia.funny.caldatia.widget.RoundImageView
import com.shinelive.echat.R

class WatchHistoryAdapter(private val watchHistoryList: List<VideoBrief>,
                          private val context: Context,private val itemClickListener: ItemClickListener) : RecyclerView.Adapter<WatchHistoryAdapter.ViewHolder>() {


    override fun getItemCount(): Int {
        return watchHistoryList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // RecyclerView only asks for positions from 0 to getItemCount() - 1, so indexing the list
        // directly stays in range.
        val data = watchHistoryList[position]
        holder.titleView.text = data.title
        // When a holder is reused, a new Glide load into the same view replaces its earlier
        // request, so stale images are not left behind.
        Glide.with(context)
            .load(data.userHead)
            .into(holder.userHeadView)
        Glide.with(context)
            .load(data.imgUrl)
            .into(holder.thumbnailView)
        holder.userNameView.text = data.userName
        // The counts are converted with toString because setText with an Int would be read as a
        // string resource id.
        holder.thumbUpView.text = data.support.toString()
        holder.seeView.text = data.watchNumber.toString()
        // The position is read back by ItemClickHandler
        holder.itemView.tag = position

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_history_video,null)
        // The listener is attached once per created view. The tag set on each bind keeps its
        // position current when the holder is reused.
        view.setOnClickListener(ItemClickHandler())
        return ViewHolder(view)
    }


    inner class ItemClickHandler:View.OnClickListener{
        override fun onClick(v: View?) {
            // The cast only holds after onBindViewHolder has set the tag.
            var position=v!!.tag as Int
           itemClickListener.onItemClick(v,position)
        }
    }

    /**
     * Looks up the child views once per holder, so binding does no findViewById calls.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_videoTitle)
        val thumbnailView: RoundImageView = itemView.findViewById(R.id.img_videoUrl)
        val userHeadView: CircleImageView = itemView.findViewById(R.id.img_userHead)
        val userNameView: TextView = itemView.findViewById(R.id.tv_userName)
        val thumbUpView: TextView = itemView.findViewById(R.id.tv_thumbUp)
        val seeView: TextView = itemView.findViewById(R.id.tv_see)
    }



}
