/*
 * Feeds an expandable list from tipList: each TaggedText becomes one group headed by its title,
 * and the entries of its tags list become that group's children, in list order. Group and child
 * views are inflated anew on each call and filled straight from tipList, so the adapter keeps no
 * state beyond its constructor arguments. The group row's arrow follows the expanded flag that the
 * list passes in.
 */
package com.caldatia.funny.caldatia.module.me.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.caldatia.funny.caldatia.module.me.model.TaggedText
import com.shinelive.echat.R

class TipListAdapter(private val mContext: Context, private val tipList: List<TaggedText>) : BaseExpandableListAdapter() {

    override fun getGroupCount(): Int = tipList.size

    override fun getGroupId(groupPosition: Int): Long {
        //父组id
        return groupPosition.toLong()
    }

    /**
     * tags must be non-null for every group; a null list throws here, and an empty one gives a
     * group with no children.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        //某个父组下的所有子item数量
        return tipList[groupPosition].tags!!.size
    }

    override fun getGroup(groupPosition: Int): Any {
        //父组item
        return tipList[groupPosition]
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        //子组是否可选中
        return true
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        //生成父组件视图
        val groupView = (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.item_title_head, null)
        val tvTitle: TextView = groupView.findViewById(R.id.tv_title)
        tvTitle.text = tipList[groupPosition].title.toString()
        setArrowIcon(isExpanded, groupView)
        return groupView
    }

    /**
     * Ids are plain positions, so child 0 of every group gets id 0.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        //子item的id
        return childPosition.toLong()
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        //某个父组下的某个子item
        return tipList[groupPosition].tags!![childPosition]
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        //生成子组件视图
        val contentView = (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.item_content, null)
        val tvTipContent: TextView = contentView.findViewById(R.id.tv_tip)
        // Each child row shows the toString of its tag.
        tvTipContent.text = tipList[groupPosition].tags!![childPosition].toString()
        return contentView
    }

    /**
     * Expanded groups get the downward arrow and collapsed ones the rightward arrow.
     */
    private fun setArrowIcon(isExpanded: Boolean, groupView: View) {
        val imgArrowIcon: ImageView = groupView.findViewById(R.id.img_arrow)
        if (isExpanded) {
            imgArrowIcon.setImageResource(R.drawable.icon_gray_down)
        } else {
            imgArrowIcon.setImageResource(R.drawable.icon_gray_right)
        }
    }

}
