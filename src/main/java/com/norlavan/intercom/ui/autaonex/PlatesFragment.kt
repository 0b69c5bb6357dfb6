/*
 * Shows the user's plates in a pull-to-refresh list and turns taps into either an outgoing call or
 * a detail screen. The ViewModel's platesData stream drives the adapter: loading resets it, an
 * error empties it and shows a dialog, and success fills it. Reloads all go through
 * viewModel.getPlates and happen on first view creation, on pull-to-refresh, on resume when a
 * preference flag asks for one, and when the detail screen returns RESULT_OK. The adapter is built
 * in onViewCreated, before the observer can receive a value, because LiveData only delivers to a
 * started owner.
 */
package com.norlavan.intercom.ui.autaonex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.norlavan.intercom.R
import com.norlavan.intercom.base.fragment.BaseInjectableFragment
import com.norlavan.intercom.model.Status
import com.norlavan.intercom.ui.call.CallActivity
import com.norlavan.intercom.util.PrefManager
import com.norlavan.intercom.util.activityresults.createIntent
import com.norlavan.intercom.util.newOkDialog
import com.norlavan.intercom.util.sessionError

import javax.inject.Inject

class PlatesFragment : BaseInjectableFragment() {

    companion object {
        private const val INTENT_DETAIL = 102
    }

    override val fragmentLayout = R.layout.fragment_autaonex_devices

    /**
     * Assigned in onViewCreated; the observer and onAdapterEvent both depend on that having run
     * first.
     */
    private lateinit var mAdapter: PlatesAdapter

    @Inject
    lateinit var prefManager: PrefManager

    private lateinit var viewModel: DevicesViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel =
            ViewModelProvider(this, viewModelFactory).get(DevicesViewModel::class.java)
        // The fragment itself is the lifecycle owner, so this observer stays registered from
        // onCreate until the fragment is destroyed, across any recreation of its view.
        viewModel.platesData.observe(this, Observer { plates ->
            when (plates.status) {
                Status.LOADING -> {
                    mAdapter.resetAdapter()
                }
                Status.ERROR -> {
                    // An empty list with loading cleared makes the adapter show its single
                    // placeholder row.
                    mAdapter.setupPlates(listOf())
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                    context?.apply {
                        // Code 401 gets the session dialog, whose OK button calls sessionError,
                        // skipped if the context is gone by then; any other code gets the generic
                        // error dialog.
                        if (plates.code == 401) {
                            newOkDialog(
                                text = R.string.s_dialog_error_session,
                                okAction = {
                                    sessionError(context ?: return@newOkDialog)
                                })
                        } else {
                            ///Mostrar error
                            newOkDialog(text = R.string.s_dialog_error_generic)
                        }
                    }
                }
                Status.SUCCESS -> {
                    ///Actualizar data
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                    // A null data payload is treated as an empty list, which again shows the
                    // placeholder.
                    mAdapter.setupPlates(plates.data ?: listOf())
                }
                else -> {}
            }
        })
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener {
            viewModel.getPlates()
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).setColorSchemeResources(R.color.colorPrimary, R.color.red)

        mAdapter = PlatesAdapter { eventType: Int, position: Int ->
            onAdapterEvent(
                eventType,
                position
            )
        }
        requireView().findViewById<RecyclerView>(R.id.list).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(context)
        // A zero change duration stops the item animator from cross-fading rows when they are
        // redrawn.
        requireView().findViewById<RecyclerView>(R.id.list).itemAnimator?.changeDuration = 0
        // First load; later loads come from pull-to-refresh, onResume and the detail result.
        viewModel.getPlates()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before reloading, so one update request triggers exactly one reload.
        if (prefManager.updatePlates) {
            prefManager.updatePlates = false
            viewModel.getPlates()
        }
    }

    internal fun onAdapterEvent(eventType: Int, position: Int) {
        // The position indexes the adapter's current data. A row tapped while the list is reset
        // reports no position (-1), and the tap is dropped.
        val element = mAdapter.data.getOrNull(position) ?: return
        when (eventType) {

            PlatesAdapter.EVENT_CONNECT -> {
                // Stores the monitor's SIP extension, the monitor name, the plate name and the
                // plate number in preferences before the call screen opens; the monitor values are
                // null when the plate has no monitor.
                prefManager.setupCurrentCall(
                    element.monitor?.sip?.extension,
                    element.monitor?.name,
                    element.name ,
                    element.number
                )
                // If the context is gone, the method returns with preferences already updated and
                // no call started. START_MUTED is true only when microphone equals 1, and
                // START_VIDEO only when videoCall equals 1.
                startActivity(
                    createIntent(
                        context ?: return,
                        CallActivity::class.java,
                        Pair(
                            "OUTGOING_MONITOR_ID",
                            element.monitor?.id?.toString()
                        ),
                        Pair(
                            "remote_contact",
                            element.monitor?.sip?.extension
                        ),
                        Pair(
                            "START_MUTED",
                            element.monitor?.microphone == 1
                        ),
                        Pair("START_VIDEO", element.monitor?.videoCall == 1)
                    )
                )
            }
            PlatesAdapter.EVENT_DETAIL -> {
                // The request code INTENT_DETAIL lets onActivityResult recognise the detail
                // screen's return and reload the list.
                startActivityForResult(
                    context?.let {
                        createIntent(
                            it,
                            PlateDetailActivity::class.java,
                            Pair("idPlate", element.id)
                        )
                    }, INTENT_DETAIL
                )
            }
            else -> {
                return
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a result other than RESULT_OK, leaves the list as it is.
        if (requestCode == INTENT_DETAIL && resultCode == Activity.RESULT_OK) {
            viewModel.getPlates()
        }
    }
}
