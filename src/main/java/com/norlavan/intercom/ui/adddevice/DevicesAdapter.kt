/*
 * Shows scanned monitors as a single-choice list with checkboxes, or one placeholder row when the
 * list is empty. Each row's holder reports clicks by adapter position to onDeviceClicked. That
 * method rewrites the checked flags on the data items, refreshes the rows that changed and then
 * calls the constructor listener, so the owner can read the new selection from data.
 */
package com.norlavan.intercom.ui.adddevice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norlavan.intercom.R
import com.norlavan.intercom.base.BaseListAdapter
import com.norlavan.intercom.model.MonitorScanned
import com.norlavan.intercom.util.changeDrawableColor

class DevicesAdapter(devices:List<MonitorScanned>, val listener:()->Unit):BaseListAdapter<MonitorScanned>(){

    init {
        data.clear()
        data.addAll(devices)
        loading = false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType == 1)
            return DeviceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.element_device, parent, false), this::onDeviceClicked)
        else
            return EmptyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.element_emptydata, parent, false), R.string.s_autaonex_adddevice_notfound)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is DeviceViewHolder){
            holder.setData(data[position])
        }
    }

    // 1 = device row, 0 = empty placeholder
    override fun getItemViewType(position: Int): Int {
        return if(data.isEmpty()) 0 else 1
    }

    /**
     * Keeps at most one row checked. Every checked row is cleared first, and the clicked row is
     * checked only if it was not checked before, so clicking a checked row leaves nothing
     * selected. Example: with A checked, clicking B leaves B checked; clicking B again leaves
     * none.
     */
    private fun onDeviceClicked(position: Int){
        val wasSelected = data[position].checked?:false
        data.forEachIndexed { index, monitorScanned ->
            if(monitorScanned.checked == true){
                monitorScanned.checked = false
                notifyItemChanged(index)
            }
        }
        if(!wasSelected) {
            data[position].checked = true
            notifyItemChanged(position)
        }

        listener()
    }

    /**
     * An empty list still reports one item, so the placeholder row at position 0 is shown.
     */
    override fun getItemCount() = if(data.isEmpty()) 1 else data.size


    class DeviceViewHolder(parent:View, val listener:(Int)->Unit):RecyclerView.ViewHolder(parent){

        init {
            itemView.findViewById<CheckBox>(R.id.cbDevice).background.changeDrawableColor(parent.context, R.color.colorAccent)
        }

        fun setData(element:MonitorScanned){
            itemView.findViewById<View>(R.id.bCheck).setOnClickListener{
                listener(adapterPosition)
            }

            itemView.findViewById<CheckBox>(R.id.cbDevice).isChecked = element.checked ?: false

            itemView.findViewById<TextView>(R.id.tvDevice).text = element.name

        }

    }

}
