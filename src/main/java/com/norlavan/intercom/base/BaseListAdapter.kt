/*
 * Tracks the rows of a paged RecyclerView list and keeps the notify calls in step with them. The
 * last position, data.size + extraCells, holds the extra cell: the loading indicator while loading
 * and not refreshing, or the empty view once loading ends with no rows. Callers call startLoading
 * before a fetch, then addData with every row loaded so far; a list no longer than the current one
 * ends loading through stopLoading.
 */
package com.norlavan.intercom.base

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norlavan.intercom.R

abstract class BaseListAdapter<T>(val extraCells : Int = 0) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var refreshing = false
    var data: MutableList<T> = ArrayList()
    var pagedListData = PagedListData()
    var loading = true

    abstract class BaseSlideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val foregroundView = itemView.findViewById<View>(R.id.foregroundView)
        val backgroundView = itemView.findViewById<View>(R.id.backgroundView)

        abstract val leftSlideColorId : Int?
        abstract val rightSlideColorId : Int?
    }

    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class EmptyViewHolder(parent: View, text: Int) : RecyclerView.ViewHolder(parent){
        init {
            itemView.findViewById<TextView>(R.id.tvEmpty).setText(text)
        }
    }

    class NoViewHolder(parent: View) : RecyclerView.ViewHolder(parent)

    /**
     * With 20 rows and total 45 this is true; a fresh PagedListData has total 0, so it stays false
     * until a total is set.
     */
    fun hasMoreElements(): Boolean{
        return data.size < pagedListData.total
    }

    // One extra cell is shown for the loading indicator or the empty view
    override fun getItemCount(): Int {
        // With extraCells 1 and 10 rows, loading gives 12 and loaded gives 11; with no rows and
        // not loading it gives 2.
        return if(loading && !refreshing){
            data.size + extraCells + 1
        } else if(!loading && data.size==0){
            extraCells + 1
        } else{
            data.size + extraCells
        }
    }

    /**
     * Passing keepRefreshing = true keeps the loading cell hidden, because getItemCount adds that
     * cell only when not refreshing.
     */
    fun resetAdapter(keepRefreshing: Boolean = false){
        pagedListData = PagedListData()
        data.clear()
        this.refreshing = keepRefreshing
        this.loading = true
        notifyDataSetChanged()
    }

    fun startLoading(){
        if(!loading){
            this.loading = true
            if(!refreshing){
                if(data.size == 0){
                    // With no rows the last cell already shows the empty view, so it is changed
                    // into the loading cell rather than inserted.
                    notifyItemChanged(data.size + extraCells)
                } else {
                    notifyItemInserted(data.size + extraCells)
                }
            }
        }
    }

    fun addData(newData: List<T>, endRefreshing: Boolean = true){
        // Read before any state changes; while refreshing with loading on, this is the position
        // right after the old rows.
        val start = itemCount
        // newData is the whole list, not one page: 20 old rows and 30 new ones give 10 inserted
        // rows.
        val datasLoaded = newData.size - data.size

        if(newData.size > data.size){
            this.loading = false
            if(refreshing){
                data.clear()
                data.addAll(newData)
                notifyItemRangeInserted(start, datasLoaded)
            } else {
                // The loading cell after the old rows goes, and the new rows take its place.
                val loadingCell = data.size + extraCells
                data.clear()
                data.addAll(newData)
                notifyItemRemoved(loadingCell)
                notifyItemRangeInserted(loadingCell, datasLoaded)
            }
        } else {
            stopLoading()
        }

        if (endRefreshing) {
            refreshing = false
        }
    }

    fun stopLoading(){
        if(loading) {
            loading = false
            if (!refreshing) {
                if(data.size == 0){
                    notifyItemChanged(extraCells)
                } else {
                    notifyItemRemoved(data.size + extraCells)
                }
            } else {
                // While refreshing no loading cell was counted, so with no rows the empty view is
                // a new cell at extraCells.
                refreshing = false
                if(data.size == 0){
                    notifyItemInserted(extraCells)
                }
            }
        }
    }
}
