/*
 * Supplies the views and data for each animated gift item that GiftAnimLayout shows. Each item
 * inflates item_receive_gift; binding loads the sender's face and the gift image, and the count
 * comes from the GiftModel. The start, end and recycle callbacks do nothing.
 */
package com.caldatia.funny.caldatia.module.live.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.caldatia.funny.caldatia.util.AppLog.instance as AppLog
import com.caldatia.funny.caldatia.util.ImageLoader.instance as ImageLoader
import com.caldatia.funny.caldatia.widget.giftlayout.model.GiftModel
import com.caldatia.funny.caldatia.widget.giftlayout.contract.GiftInfo
import com.caldatia.funny.caldatia.widget.giftlayout.contract.UserInfo
import com.caldatia.funny.caldatia.widget.giftlayout.periscope.GiftAnimLayout
import com.caldatia.funny.caldatia.widget.giftlayout.ui.StrokeTextView
import com.shinelive.echat.R

class DefaultGiftAnimAdapter(private val context: Context) : GiftAnimLayout.GiftAnimAdapter {
    /**
     * 创建布局
     *
     * @param giftAnimLayout 布局
     * @return 创建的布局
     */
    override fun createItemView(giftAnimLayout: GiftAnimLayout): ViewGroup {
        // The view is not attached here; GiftAnimLayout adds it itself.
        return LayoutInflater.from(giftAnimLayout.context).inflate(R.layout.item_receive_gift, giftAnimLayout, false) as ViewGroup
    }

    /**
     * 绑定礼物数据
     *
     * @param userInfo   用户信息
     * @param giftModel  礼物信息
     * @param giftHolder 数据绑定实体
     * @return 是否绑定成功
     */
    override fun bindGiftHolder(userInfo: UserInfo, giftModel: GiftInfo, giftHolder: GiftAnimLayout.GiftHolder): Boolean {
        // Loads run asynchronously, and the gift image comes from the caption field.
        ImageLoader.loadImage(context, userInfo.face, giftHolder.ivFace)
        ImageLoader.loadImage(context, giftModel.caption, giftHolder.ivGift)
        // Always reports success, whether or not the images load.
        return true
    }

    /**
     * 礼物开始飞入
     *
     * @param giftInfo 礼物信息
     */
    override fun onGiftStart(giftInfo: GiftInfo?){

    }

    /**
     * 礼物结束飞入
     *
     * @param giftInfo 礼物信息
     */
    override fun onGiftEnd(giftInfo: GiftInfo?) {

    }

    /**
     * 礼物从回收到复用
     *
     * @param giftInfo 礼物信息
     */
    override fun onGiftRecycle(giftInfo: GiftInfo?){

    }

    /**
     * 获取礼物的显示数量
     *
     * @param giftInfo 礼物信息
     * @param view     当前显示数量控件
     * @return 当前显示礼物数量
     */
    override fun getShowCount(giftInfo: GiftInfo?, view: StrokeTextView?): Int {
        // giftInfo must be a non-null GiftModel; its count is returned as it is.
        val showCount = (giftInfo as GiftModel).count
        // Logs every count request at error level.
        AppLog.error(TAG, "onRequestShowGiftCount " + ":showCount:" + showCount)
        return showCount
    }

    companion object {
        private val TAG = "b"
    }
}
