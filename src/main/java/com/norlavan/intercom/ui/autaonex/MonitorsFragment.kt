/*
 * Shows the user's monitors in a pull-to-refresh list fed by DevicesViewModel, whose three streams
 * (list load, mute toggle, delete) drive the loader, the no-data view and the adapter. Row taps
 * reach onAdapterEvent: a mute flips the flag at once, and the mute observer either clears the
 * row's loading flag or reverts the flip. A left swipe asks for confirmation before deleting, and
 * the delete observer removes the row by id. The observers registered in onCreate read mAdapter,
 * which onViewCreated assigns, so they rely on that order.
 */
package com.norlavan.intercom.ui.autaonex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norlavan.intercom.R
import com.norlavan.intercom.base.fragment.BaseInjectableFragment
import com.norlavan.intercom.model.Status
import com.norlavan.intercom.ui.adddevice.AddDeviceActivity
import com.norlavan.intercom.util.MyItemTouchHelper
import com.norlavan.intercom.util.makeGone
import com.norlavan.intercom.util.makeVisible
import com.norlavan.intercom.util.newOkCancelDialog
import com.norlavan.intercom.util.newOkDialog
import com.norlavan.intercom.util.sessionError
import com.norlavan.intercom.util.activityresults.createIntent

class MonitorsFragment : BaseInjectableFragment(), MyItemTouchHelper.RecyclerItemTouchHelperListener {

    /**
     * Request codes that let onActivityResult tell the add-device screen from the detail screen.
     */
    companion object {
        private const val INTENT_DEVICE_ADD = 100
        private const val INTENT_DETAIL = 101
    }

    private lateinit var viewModel : DevicesViewModel
    private lateinit var mAdapter: MonitorsAdapter

    /**
     * Built in onViewCreated, then detached and reattached on every reload and every swipe.
     */
    private lateinit var itemTouchHelper: ItemTouchHelper

    override val fragmentLayout = R.layout.fragment_autaonex_devices

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gives up on loading after 30 seconds: hides the loader and shows a generic error
        val timer = object: CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                context?.findViewById<View>(R.id.lyLoading)?.makeGone()
                context?.newOkDialog(text = R.string.s_dialog_error_generic)
            }
        }

        viewModel = ViewModelProvider(this, viewModelFactory).get(DevicesViewModel::class.java)
        viewModel.monitorsData.observe(this) {
            // The loader is hidden on every emission, so it shows again only for LOADING when no
            // pull-to-refresh is running; a pull-to-refresh load shows the swipe spinner instead.
            context?.findViewById<View>(R.id.lyLoading)?.makeGone()
            when (it.status) {
                Status.LOADING -> {
                    mAdapter.resetAdapter()
                    if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing.not()) {
                        context?.findViewById<View>(R.id.lyLoading)?.makeVisible()
                        timer.start()
                    }
                }
                Status.ERROR -> {
                    timer.cancel()
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                    mAdapter.setupMonitors(emptyList())
                    // A 401 is treated as an expired session, and pressing OK runs sessionError;
                    // any other code only shows the generic error.
                    if (it.code == 401)
                        context?.newOkDialog(text = R.string.s_dialog_error_session, okAction = { context?.sessionError() })
                    else
                        context?.newOkDialog(text = R.string.s_dialog_error_generic)
                }
                Status.SUCCESS -> {
                    timer.cancel()
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                    // Null and empty data both show the no-data view and hand the adapter an empty
                    // list.
                    if (it.data.isNullOrEmpty()) {
                        context?.findViewById<View>(R.id.lyNoData)?.makeVisible()
                    } else {
                        context?.findViewById<View>(R.id.lyNoData)?.makeGone()
                    }
                    mAdapter.setupMonitors(it.data ?: emptyList())
                }
                else -> {}
            }
        }

        viewModel.muteMonitorData.observe(this) {
            when (it.status) {
                Status.ERROR -> {
                    // errorData holds the id of the monitor whose toggle failed, and its muted
                    // value is flipped back. For example, a row changed from 0 to 1 returns to 0.
                    val idx = mAdapter.data.indexOfFirst { m -> it.errorData == m.id}
                    if (idx != -1) {
                        mAdapter.data[idx].muted = if (mAdapter.data[idx].muted == 0) 1 else 0
                        mAdapter.data[idx].loading = false
                        mAdapter.notifyItemChanged(idx)
                    }
                    if (it.code == 401)
                        context?.newOkDialog(text = R.string.s_dialog_error_session, okAction = { context?.sessionError() })
                }
                Status.SUCCESS -> {
                    // On success data holds the monitor id, and the value set in onAdapterEvent is
                    // kept; only the row's spinner state is cleared.
                    val idx = mAdapter.data.indexOfFirst { m -> it.data == m.id}
                    if (idx != -1) {
                        mAdapter.data[idx].loading = false
                        mAdapter.notifyItemChanged(idx)
                    }
                }
                else -> {}
            }
        }

        viewModel.deleteMonitorData.observe(this) {
            // The dialog is closed on every emission, so only LOADING reopens it, and ERROR or
            // SUCCESS leave it closed.
            dismissProgressDialog()
            when (it.status) {
                Status.LOADING -> {
                    showProgressDialog()
                }
                Status.ERROR -> {
                    if (it.code == 401)
                        context?.newOkDialog(text = R.string.s_dialog_error_session, okAction = { context?.sessionError() })
                    else
                        context?.newOkDialog(text = R.string.s_dialog_error_generic)
                }
                Status.SUCCESS -> {
                    // The match is by the returned id, not by the swiped position, so the row
                    // removed is the one the server deleted even if positions moved in the
                    // meantime.
                    val idx = mAdapter.data.indexOfFirst { m -> it.data == m.id}
                    if (idx != -1) {
                        mAdapter.data.removeAt(idx)
                        mAdapter.notifyItemRemoved(idx)
                        if (mAdapter.data.isEmpty()) {
                            context?.findViewById<View>(R.id.lyNoData)?.makeVisible()
                        }
                    }
                }
                else -> {}
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Passes 0 and START, with this fragment as the listener whose onSwiped handles a swipe;
        // the helper is attached later by resetData.
        itemTouchHelper = ItemTouchHelper(MyItemTouchHelper(0, ItemTouchHelper.START, this))

        // Both the empty-state button and the list button open AddDeviceActivity, and a button not
        // found in the layout is skipped.
        listOf(context?.findViewById<View>(R.id.bAddDevice), context?.findViewById<View>(R.id.bAddDeviceList)).forEach {
            it?.setOnClickListener {
                startActivityForResult(context?.createIntent<AddDeviceActivity>(), INTENT_DEVICE_ADD)
            }
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener {
            resetData()
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe)
            .setColorSchemeResources(R.color.colorPrimary, R.color.red)

        mAdapter = MonitorsAdapter(this::onAdapterEvent)
        requireView().findViewById<RecyclerView>(R.id.list).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(context)
        // With no change animation, the notifyItemChanged calls from mute updates redraw the row
        // at once.
        requireView().findViewById<RecyclerView>(R.id.list).itemAnimator?.changeDuration = 0

        // The first load starts only after the adapter and swipe listener exist.
        resetData()
    }

    // eventType 1 toggles muting, 2 opens the monitor detail
    private fun onAdapterEvent(eventType: Int, position: Int) {
        // A row tapped while the list is reset reports no position (-1), and the tap is dropped.
        val monitor = mAdapter.data.getOrNull(position) ?: return
        when (eventType) {
            MonitorsAdapter.EVENT_MUTE -> {
                // A null muted value counts as unmuted, so null or 0 becomes 1 and 1 becomes 0.
                // The row is marked loading and the new value is sent, and muteMonitorData later
                // settles it.
                val muted = if ((monitor.muted ?: 0) == 0) 1 else 0
                monitor.muted = muted
                monitor.loading = true
                mAdapter.notifyItemChanged(position)
                viewModel.updateMutedStateMonitor(monitor.id, muted)
            }
            // The monitor id travels as the "idMonitor" extra, and a RESULT_OK on return reloads
            // the list.
            MonitorsAdapter.EVENT_DETAIL -> startActivityForResult(
                context?.createIntent<MonitorDetailActivity>("idMonitor" to monitor.id),
                INTENT_DETAIL
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Either screen returning RESULT_OK reloads the whole list; any other result is ignored.
        if (requestCode == INTENT_DEVICE_ADD && resultCode == Activity.RESULT_OK)
            resetData()
        if (requestCode == INTENT_DETAIL && resultCode == Activity.RESULT_OK)
            resetData()
    }

    private fun reattachTouchHelper() {
        // Detaching first clears the helper's state for a swiped row, so rows can be swiped again
        // once it is reattached.
        itemTouchHelper.attachToRecyclerView(null)
        itemTouchHelper.attachToRecyclerView(requireView().findViewById(R.id.list))
    }

    private fun resetData() {
        reattachTouchHelper()
        viewModel.getMonitors()
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, position: Int) {
        if (viewHolder is MonitorsAdapter.MonitorViewHolder) {
            reattachTouchHelper()
            // The swiped row is redrawn in place; it leaves the list only when the delete
            // succeeds, and cancelling the dialog changes nothing.
            mAdapter.notifyItemChanged(position)
            // The id is read before the dialog opens, and a null id is sent to deleteMonitor as
            // -1.
            val monitorId = mAdapter.data[position].id ?: -1
            context?.newOkCancelDialog(
                R.string.s_autaonex_monitor_remove_dialog_title,
                R.string.s_autaonex_monitor_remove_dialog_text,
                R.string.s_dialog_delete,
                okAction = { viewModel.deleteMonitor(monitorId) }
            )
        }
    }
}
