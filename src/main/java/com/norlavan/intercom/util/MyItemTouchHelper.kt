/*
 * ItemTouchHelper drives this callback through a swipe. getSwipeDirs picks which rows may swipe,
 * onChildDraw colours the background and moves only the foreground while dragging, and clearView
 * resets the foreground afterwards. onSwiped then hands the row and its adapter position to the
 * listener. onMove returning false turns dragging off.
 */
package com.norlavan.intercom.util

import android.graphics.Canvas
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.norlavan.intercom.base.BaseListAdapter

/**
 * Swipes only the foreground view of a [BaseListAdapter.BaseSlideViewHolder], uncovering its
 * background in the holder's slide colour; other rows cannot be swiped.
 */
class MyItemTouchHelper(dragDirs: Int, swipeDirs: Int, private val listener: RecyclerItemTouchHelperListener) :
    ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

    interface RecyclerItemTouchHelperListener {
        fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, position: Int)
    }

    /**
     * Every move is rejected, so rows are never reordered even when dragDirs is non-zero.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    /**
     * Zero means no allowed directions, so a swipe never starts on any other holder type.
     */
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
        if (viewHolder is BaseListAdapter.BaseSlideViewHolder) super.getSwipeDirs(recyclerView, viewHolder) else 0

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The position is passed as it is, and can be RecyclerView.NO_POSITION (-1) if the row's
        // data changed before this call.
        listener.onSwiped(viewHolder, direction, viewHolder.adapterPosition)
    }

    /**
     * Only the foreground was translated in onChildDraw, so only it is reset; for other holders
     * nothing is done.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as? BaseListAdapter.BaseSlideViewHolder)?.foregroundView?.let { getDefaultUIUtil().clearView(it) }
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                             dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        val holder = viewHolder as? BaseListAdapter.BaseSlideViewHolder ?: return
        // A positive dX is a swipe to the right, which uncovers the left side, so the left colour
        // is used; at dX 0 the right colour applies. A null colour id leaves the background
        // unchanged.
        val colorId = if (dX > 0) holder.leftSlideColorId else holder.rightSlideColorId
        colorId?.let { holder.backgroundView?.setBackgroundColor(ContextCompat.getColor(recyclerView.context, it)) }
        // Passing the foreground instead of the whole item view keeps the background fixed beneath
        // it while the row slides.
        getDefaultUIUtil().onDraw(c, recyclerView, holder.foregroundView, dX, dY, actionState, isCurrentlyActive)
    }
}
