/*
 * Shows recordings as image cells, with a separate layout for selected recordings and a single
 * placeholder row when there is nothing to show. `data` and `loading` come from BaseListAdapter.
 * getItemCount and getItemViewType use the same test: when `loading` is false and `data` is empty
 * there is one TYPE_NODATA row, and otherwise there is one row per element, typed by its
 * `selected` flag. Clicks and long presses are reported to `listener` as an event code plus a
 * position.
 */
package com.norlavan.intercom.ui.recordings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.norlavan.intercom.R
import com.norlavan.intercom.base.BaseListAdapter
import com.norlavan.intercom.model.Recording
import com.norlavan.intercom.util.loadImageUrl
import com.norlavan.intercom.util.makeGone
import com.norlavan.intercom.util.makeVisible

/**
 * The listener receives EVENT_CLICKED or EVENT_LONGPRESSED as its first argument and the holder's
 * adapter position as its second.
 */
class RecordingsAdapter(private val listener: (Int, Int) -> Unit) : BaseListAdapter<Recording>() {

    companion object {
        const val EVENT_LONGPRESSED = 1
        const val EVENT_CLICKED = 2

        /**
         * These view type codes are returned by getItemViewType and switched on in
         * onCreateViewHolder.
         */
        const val TYPE_IMAGE = 1
        const val TYPE_IMAGE_SELECTED = 2
        const val TYPE_NODATA = 3
    }

    init {
        // Starting with `loading` false means an empty adapter shows the empty-data row from the
        // first layout pass.
        loading = false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_IMAGE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.element_recording, parent, false)
                ImageViewHolder(view, listener)
            }
            TYPE_IMAGE_SELECTED -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.element_recording_selected, parent, false)
                ImageSelectedViewHolder(view, listener)
            }
            TYPE_NODATA -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.element_emptydata, parent, false)
                EmptyViewHolder(view, R.string.s_recordings_empty)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.element_loading, parent, false)
                LoadingViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Empty and loading holders show fixed content, so only the two image holders get bound.
        when (holder) {
            is ImageViewHolder -> holder.setData(data[position])
            is ImageSelectedViewHolder -> holder.setData(data[position])
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // For example, with `loading` false and an empty list, position 0 gives TYPE_NODATA,
            // and an element at position 2 with `selected` true gives TYPE_IMAGE_SELECTED. With
            // `loading` true and an empty list, getItemCount returns 0, so no position is ever
            // asked for.
            loading || data.isNotEmpty() -> if (data[position].selected) TYPE_IMAGE_SELECTED else TYPE_IMAGE
            else -> TYPE_NODATA
        }
    }

    override fun getItemCount(): Int {
        // This test must stay the same as the one in getItemViewType, or a position could index
        // past `data`.
        return if (loading || data.isNotEmpty())
            data.size
        else
            1
    }

    class ImageViewHolder(parent: View, val listener: (Int, Int) -> Unit) : RecyclerView.ViewHolder(parent) {
        fun setData(element: Recording) {
            with(itemView) {
                // Only the value 1 shows the video marker; any other value hides it without
                // keeping its space.
                if (element.isVideo == 1) {
                    findViewById<ImageView>(R.id.ivIsVideo).makeVisible()
                } else {
                    findViewById<ImageView>(R.id.ivIsVideo).makeGone()
                }

                findViewById<ImageView>(R.id.ivImageVideo).loadImageUrl(true, element.url)

                // adapterPosition is read when the click happens, not when the row is bound, so
                // the reported index follows the item after the list shifts.
                setOnClickListener { listener(EVENT_CLICKED, adapterPosition) }
                setOnLongClickListener {
                    listener(EVENT_LONGPRESSED, adapterPosition)
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    true
                }
            }
        }
    }

    /**
     * Binds exactly like ImageViewHolder and differs only in the selected layout that is inflated
     * for it.
     */
    class ImageSelectedViewHolder(parent: View, val listener: (Int, Int) -> Unit) : RecyclerView.ViewHolder(parent) {
        fun setData(element: Recording) {
            with(itemView) {
                if (element.isVideo == 1) {
                    findViewById<ImageView>(R.id.ivIsVideo).makeVisible()
                } else {
                    findViewById<ImageView>(R.id.ivIsVideo).makeGone()
                }

                findViewById<ImageView>(R.id.ivImageVideo).loadImageUrl(true, element.url)

                setOnClickListener { listener(EVENT_CLICKED, adapterPosition) }
                setOnLongClickListener {
                    listener(EVENT_LONGPRESSED, adapterPosition)
                    true
                }
            }
        }
    }
}
