/*
 * Lists score exchange entries, each row showing its ratio and score as whole numbers with
 * grouping separators. There is one row type: every row gets a shared click listener when
 * inflated, and each bind stores the row index in the view's tag, which the listener reads to
 * report taps to itemClickListener.
 */
package com.caldatia.funny.caldatia.module.me.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.caldatia.funny.caldatia.module.me.api.ItemClickListener
import com.caldatia.funny.caldatia.module.me.model.ScoreItem
import com.shinelive.echat.R
import java.text.DecimalFormat

class ScoreAdapter(private val context: Context, private val scoreList: List<ScoreItem>, private val itemClickListener: ItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return scoreList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return createScoreViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {

        // The cast holds because createScoreViewHolder always returns a ScoreViewHolder.
        bindScore(holder as ScoreViewHolder?, position)
    }

    private fun bindScore(holder: ScoreViewHolder?, position: Int) {

        val scoreItem = scoreList[position]
        val ratioText = formatScore(scoreItem.ratio)
        holder!!.tvDollar.text = ratioText
        val scoreText = formatScore(scoreItem.score)
        holder.tvScore.text = scoreText
        // ScoreClickListener reads this tag back as the tapped row index.
        holder.itemView.tag = position
    }

    /**
     * The pattern drops the fraction with half-even rounding and groups by thousands using the
     * default locale's symbols, e.g. 1234.5 becomes "1,234" and 1234567.6 becomes "1,234,568".
     */
    private fun formatScore(value: Double): String {

        val decimalFormat = DecimalFormat("#,###")
        return decimalFormat.format(value).toString()
    }

    private fun createScoreViewHolder(parent: ViewGroup?, viewType: Int): ScoreViewHolder {

        // With a null root the inflated view gets no layout params from a parent.
        val inflate = LayoutInflater.from(parent!!.context).inflate(R.layout.item_exchange, null)
        inflate.setOnClickListener(ScoreClickListener())
        return ScoreViewHolder(inflate)
    }

    inner class ScoreClickListener : View.OnClickListener {

        override fun onClick(v: View?) {
            // The tag is the Int index set in bindScore.
            val position = v!!.tag as Int
            itemClickListener.onItemClick(v, position)
        }
    }

    inner class ScoreViewHolder : RecyclerView.ViewHolder {

        var tvDollar: TextView
        var tvScore: TextView

        constructor(itemView: View?) : super(itemView) {
            tvDollar = itemView!!.findViewById(R.id.tv_dollar)
            tvScore = itemView.findViewById(R.id.tv_score)
        }
    }
}
