/*
 * Feeds a RecyclerView with plate rows, or with a single placeholder row when the list is empty
 * and not loading. The hosting screen fills it through setupPlates, which replaces the inherited
 * data list, clears the inherited loading flag and redraws every row. getItemCount and
 * getItemViewType together choose between the two row kinds. Each bound plate row reports taps
 * back through the constructor's listener as an event code plus the row's adapter position.
 */
package com.norlavan.intercom.ui.autaonex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norlavan.intercom.R
import com.norlavan.intercom.base.BaseListAdapter
import com.norlavan.intercom.model.Plate
import com.norlavan.intercom.util.convertDpToPixel
import com.norlavan.intercom.util.loadImageUrl

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class PlatesAdapter(
    private val listener: (Int, Int) -> Unit
) : BaseListAdapter<Plate>() {

    /**
     * Event codes passed as the first listener argument, which the fragment dispatches on.
     */
    companion object {
        const val EVENT_CONNECT = 1
        const val EVENT_DETAIL = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 1 is returned by getItemViewType whenever data holds plates; any other type gets
        // the placeholder view with the not-assigned message.
        return if (viewType == 1) {
            PlateViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.element_plate, parent, false),
                listener
            )
        } else {
            EmptyViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.element_emptydata, parent, false), R.string.s_autaonex_monitor_notassigned
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder holders carry no plate, so only plate rows are bound.
        if (holder is PlateViewHolder) {
            holder.setData(data[position])
        }
    }

    fun setupPlates(plates: List<Plate>) {
        data.clear()
        data.addAll(plates)
        // Clearing loading is what lets getItemCount show the placeholder when plates is empty.
        loading = false
        notifyDataSetChanged()
    }

    // 1: plate row, 0: empty placeholder
    override fun getItemViewType(position: Int): Int {
        return if (data.isNotEmpty()) {
            1
        } else {
            0
        }
    }

    override fun getItemCount(): Int {
        // Empty and not loading gives one placeholder row; empty while loading gives zero rows, so
        // neither placeholder nor plates appear.
        return if (data.isEmpty() && !loading) {
            1
        } else {
            data.size
        }
    }

    class PlateViewHolder(parent: View, val listener: (Int, Int) -> Unit) :
        RecyclerView.ViewHolder(parent) {

        fun setData(element: Plate) {
            itemView.apply {
                setOnClickListener {
                    // adapterPosition is read when the tap happens, not at bind time, so it
                    // follows the row if it moves later.
                    listener.invoke(EVENT_CONNECT, adapterPosition)
                }
                findViewById<ImageView>(R.id.bOptions).setOnClickListener {
                    listener.invoke(EVENT_DETAIL, adapterPosition)
                }
                findViewById<TextView>(R.id.tvName).text = element.getPlateFinalName()
                findViewById<TextView>(R.id.tvMonitorName).text =
                    element.monitor?.monitorFinalName
                // The transformation rounds only the top corners with a 4dp radius converted to
                // pixels and no margin, falling back to radius 0 without a context.
                findViewById<ImageView>(R.id.ivImage).loadImageUrl(
                    true,
                    element.image,
                    R.drawable.img_intercom,
                    findViewById<ProgressBar>(R.id.pbImage),
                    RoundedCornersTransformation(
                        context?.run {
                            convertDpToPixel(
                                4f
                            ).toInt()
                        } ?: 0, 0, RoundedCornersTransformation.CornerType.TOP
                    )
                )
            }
        }
    }
}
