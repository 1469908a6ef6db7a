package com.caldatia.funny.caldatia.module.me.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.caldatia.funny.caldatia.module.me.model.WithdrawRecord
import com.caldatia.funny.caldatia.module.me.api.ItemClickListener as OnItemClickListener
import com.shinelive.echat.R

/**
 * Rows come from exchangeList in its given order. Clicks report the bound position to itemClickListener.
 */
class ExchangeHistoryAdapter(private val mContext: Context, private val exchangeList: List<WithdrawRecord>, private val itemClickListener: OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return exchangeList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createExchangeViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because createExchangeViewHolder builds every holder here and ignores
        // viewType.
        bindExchange(holder as ExchangeViewHolder, position)
    }

    /**
     * bankType 1 shows the PayPal icon and 2 the Visa icon. Status 1 hides the refusal reason.
     * Status 2 hides both status texts and the arrow. Status 3 hides the review text and sets the
     * amount to font_color. Any other value leaves those views unchanged.
     */
    fun bindExchange(holder: ExchangeViewHolder, position: Int) {
        val withdrawRecord = exchangeList[position]
        when (withdrawRecord.bankType) {
            1 -> {
                holder.payTypeImage.setImageResource(R.drawable.icon_paypal_blue)
            }
            2 -> {
                holder.payTypeImage.setImageResource(R.drawable.icon_visa)
            }
        }
        // A recycled row may still show what its last status hid or coloured.
        holder.refuse.visibility = View.VISIBLE
        holder.review.visibility = View.VISIBLE
        holder.rightImage.visibility = View.VISIBLE
        holder.cashRmb.setTextColor(holder.cashColors)
        when (withdrawRecord.status) {
            1 -> {
                holder.refuse.visibility = View.GONE
            }
            2 -> {
                holder.refuse.visibility = View.GONE
                holder.review.visibility = View.GONE
                holder.rightImage.visibility = View.INVISIBLE
            }
            3 -> {
                holder.review.visibility = View.GONE
                holder.cashRmb.setTextColor(mContext.resources.getColor(R.color.font_color))
            }
        }
        holder.accountMsg.text = withdrawRecord.bankAccount
        holder.date.text = withdrawRecord.createTime
        holder.cashRmb.text = withdrawRecord.totalMoney
        // the position is read back by the click listener
        holder.itemView.setTag(position)
    }

    fun createExchangeViewHolder(parent: ViewGroup, viewType: Int): ExchangeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_history_exchange, parent, false)
        // There is one listener per created holder. It reads the position from the view tag
        // instead of capturing it, so it follows each rebinding.
        view.setOnClickListener(ItemClickListener())
        return ExchangeViewHolder(view)
    }

    inner class ItemClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            // The tag is only set in bindExchange, so this cast relies on the row having been
            // bound before it is clicked.
            val position = v.tag as Int
            itemClickListener.onItemClick(v, position)
        }
    }

    inner class ExchangeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal val payTypeImage: ImageView////付款方式icon
        internal val accountMsg: TextView////账户信息
        internal val date: TextView////日期
        internal val review: TextView////审核状态
        internal val refuse: TextView////拒绝理由
        internal val cashRmb: TextView////金额
        internal val rightImage: ImageView////右点击按钮

        init {
            payTypeImage = itemView.findViewById(R.id.img_pay_type)
            accountMsg = itemView.findViewById(R.id.tv_account_msg)
            date = itemView.findViewById(R.id.tv_date)
            review = itemView.findViewById(R.id.tv_review)
            refuse = itemView.findViewById(R.id.tv_refuse)
            cashRmb = itemView.findViewById(R.id.tv_cash_rmb)
            rightImage = itemView.findViewById(R.id.img_right)
        }
        internal val cashColors = cashRmb.textColors
    }
}
