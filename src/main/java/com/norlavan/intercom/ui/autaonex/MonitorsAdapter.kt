/*
 * Shows a list of Monitor rows in a RecyclerView, or one placeholder row once loading has finished
 * and the list is empty. setupMonitors replaces the inherited data, clears loading and redraws the
 * list. getItemCount and getItemViewType together choose between monitor rows and the placeholder.
 * Each row reports taps to the listener as (event, position): EVENT_DETAIL for the whole row and
 * EVENT_MUTE for the switch button.
 */
package com.norlavan.intercom.ui.autaonex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norlavan.intercom.R
import com.norlavan.intercom.base.BaseListAdapter
import com.norlavan.intercom.model.Monitor
import com.norlavan.intercom.util.loadImageUrl
import com.norlavan.intercom.util.makeGone
import com.norlavan.intercom.util.makeVisible
import com.norlavan.intercom.util.setResourceTextColor
import kotlinx.android.synthetic.main.element_monitor.view.*

class MonitorsAdapter(private val listener: ((Int, Int) -> Unit)) : BaseListAdapter<Monitor>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType 1 comes from getItemViewType only when data is non-empty; any other type
        // inflates the placeholder with fixed "not assigned" text.
        return if (viewType == 1) {
            MonitorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.element_monitor, parent, false), listener)
        } else {
            EmptyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.element_emptydata, parent, false), R.string.s_autaonex_monitor_notassigned)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MonitorViewHolder) {
            // Only monitor rows bind data; the placeholder needs no binding.
            holder.setData(data[position])
        }
    }

    fun setupMonitors(monitors: List<Monitor>) {
        data.clear()
        data.addAll(monitors)
        // Clearing loading lets getItemCount show the placeholder when monitors is empty.
        loading = false
        notifyDataSetChanged()
    }

    // 1 = monitor row, 0 = empty placeholder
    override fun getItemViewType(position: Int): Int {
        return if (data.isNotEmpty()) {
            1
        } else {
            0
        }
    }

    override fun getItemCount(): Int {
        // While loading with no data the count is 0, so no rows appear; once loading is false,
        // empty data gives a count of 1 for the placeholder.
        return if (data.isNotEmpty() || loading) {
            data.size
        } else {
            1
        }
    }

    class MonitorViewHolder(parent: View,
                            val listener: (Int, Int) -> Unit) : BaseSlideViewHolder(parent) {
        override val leftSlideColorId: Int? = null
        override val rightSlideColorId: Int? = null

        fun setData(element: Monitor) {
            // Holders are recycled, so a row left slid open would otherwise keep its offset.
            itemView.foregroundView.translationX = 0f
            itemView.foregroundView.outlineProvider = null

            // adapterPosition is read when the click happens, not at bind time, so it stays
            // correct after rows move.
            itemView.setOnClickListener { listener(EVENT_DETAIL, adapterPosition) }
            itemView.bSwIsOn.setOnClickListener { listener(EVENT_MUTE, adapterPosition) }
            // Any muted value other than 0 unchecks the switch, while the status text below shows
            // "off" only for exactly 1.
            itemView.swIsOn.isChecked = (element.muted == 0)
            itemView.tvName.text = element.monitorFinalName

            // A null count is treated as 0; for example, 3 selects the plural string filled with
            // "3".
            val multiplePlatesPlural: String = when (val platesCount = element.platesCount ?: 0) {
                0 -> {
                    itemView.context.getString(R.string.s_autaonex_monitor_plates_none)
                }
                1 -> {
                    itemView.context.getString(R.string.s_autaonex_monitor_plate, "1")
                }
                else -> {
                    itemView.context.getString(R.string.s_autaonex_monitor_plates, platesCount.toString())
                }
            }

            if (element.loading) {
                itemView.pbMuted.makeVisible()
            } else {
                itemView.pbMuted.makeGone()
            }

            itemView.tvPlatesCount.text = multiplePlatesPlural

            if (element.muted == 1) {
                itemView.ivStatus.setBackgroundResource(R.drawable.bg_circle_greyclear)
                itemView.tvStatus.setResourceTextColor(R.color.greyClear)
                itemView.tvStatus.setText(R.string.s_autaonex_monitor_off)
            } else {
                itemView.ivStatus.setBackgroundResource(R.drawable.bg_circle_accent)
                itemView.tvStatus.setResourceTextColor(R.color.colorAccent)
                itemView.tvStatus.setText(R.string.s_autaonex_monitor_on)
            }

            itemView.ivImage.loadImageUrl(centerCrop = false,
                url = element.image,
                progressBar = itemView.pbImage)
        }
    }

    companion object {
        const val EVENT_MUTE = 1
        const val EVENT_DETAIL = 2
    }
}
