/*
 * Shows video comments in a RecyclerView. Each row inflates item_video_comment and fills in the
 * avatar, nickname and comment text from a CommentInfo.
 */
package com.caldatia.funny.caldatia.module.live.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.caldatia.funny.caldatia.module.live.model.CommentInfo
import com.caldatia.funny.caldatia.util.ImageLoader.instance as ImageLoader
import com.caldatia.funny.caldatia.widget.adapter.ViewHolder
import com.shinelive.echat.R

class VideoCommentAdapter(items: MutableList<CommentInfo>):RecyclerView.Adapter<ViewHolder>() {

    /**
     * The init block keeps the caller's list itself, so changes to that list show up here only
     * after the adapter is notified.
     */
    private val dataSource:MutableList<CommentInfo>
    init{
       dataSource = items
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position indexes dataSource directly, so it must be below getItemCount.
        val item = dataSource[position]
        val headView = holder.getView(R.id.head) as ImageView
        val context = holder.mContext
        ImageLoader.loadImage(context, item.userHead, headView)
        holder.setText(R.id.tv_nickname, item.userName)
        holder.setText(R.id.comment, item.commentContent)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(parent.context, LayoutInflater.from(parent.context).inflate(R.layout.item_video_comment, parent, false))
    }
    override fun getItemCount(): Int {
       return dataSource.size
    }
}
