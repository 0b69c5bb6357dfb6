/*
 * Shows the recordings for the plate id passed in the intent as a three-column grid, loaded and
 * deleted through RecordingsViewModel. Both LiveData streams drive a progress dialog and error
 * dialogs, and a 401 code leads to sessionError. A tap opens an image or video viewer, while a
 * long press starts selection mode, in which taps toggle cards and the toolbar offers select-all
 * and delete. The selectionMode field and the selected flag on each item in mAdapter.data are
 * shared state, and updateToolbar is called after they change. A successful delete reloads the
 * list for the same plate.
 */
package com.norlavan.intercom.ui.recordings

import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlavan.intercom.R
import com.norlavan.intercom.base.activity.BaseInjectableActivity
import com.norlavan.intercom.model.Status
import com.norlavan.intercom.util.makeGone
import com.norlavan.intercom.util.makeVisible
import com.norlavan.intercom.util.newOkCancelDialog
import com.norlavan.intercom.util.newOkDialog
import com.norlavan.intercom.util.sessionError
import com.norlavan.intercom.util.activityresults.createIntent

class RecordingsActivity : BaseInjectableActivity() {

    private lateinit var viewModel: RecordingsViewModel

    /**
     * True while cards are being picked for deletion; it switches taps from opening a recording to
     * toggling its selection.
     */
    private var selectionMode = false

    /**
     * Stays -1 if the intent has no "idPlate" extra, and is reused to reload the list after a
     * delete.
     */
    private var idPlate = -1

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this, viewModelFactory).get(RecordingsViewModel::class.java)

        viewModel.recordingsData.observe(this) {
            // Every update first closes any open progress dialog, so LOADING reopens it and ERROR
            // or SUCCESS leave it closed.
            dismissProgressDialog()

            when (it.status) {
                Status.LOADING -> showProgressDialog()
                Status.ERROR ->
                    if (it.code == 401) {
                        newOkDialog(text = R.string.s_dialog_error_session,
                            okAction = { sessionError(this) })
                    } else {
                        newOkDialog(text = R.string.s_dialog_error_generic)
                    }
                Status.SUCCESS -> {
                    mAdapter.data.clear()

                    // Missing data or files give an empty list, so the old cards are still
                    // removed.
                    mAdapter.data.addAll(it.data?.files ?: listOf())
                    mAdapter.notifyDataSetChanged()
                }
                else -> {}
            }
        }

        viewModel.deleteRecordingsData.observe(this) {
            dismissProgressDialog()

            when (it.status) {
                Status.LOADING -> showProgressDialog()
                Status.ERROR ->
                    if (it.code == 401) {
                        newOkDialog(text = R.string.s_dialog_error_session,
                            okAction = { sessionError(this) })
                    } else {
                        newOkDialog(text = R.string.s_dialog_error_generic)
                    }
                Status.SUCCESS -> {
                    // After a delete the list is fetched again, so the grid matches the server
                    // instead of being edited locally.
                    viewModel.getRecordings(idPlate)
                }
                else -> {}
            }
        }
    }

    private lateinit var mAdapter: RecordingsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_recordings)

        setupViewModel()

        idPlate = intent.getIntExtra("idPlate", -1)

        mAdapter = RecordingsAdapter { event, position ->
            onElementClick(event, position)
        }

        val layoutManager = GridLayoutManager(this, 3)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = mAdapter.getItemViewType(position)
                // The no-data view fills the whole 3-column row; every other type takes one cell.
                return if (viewType != RecordingsAdapter.TYPE_NODATA) 1 else 3
            }
        }

        findViewById<RecyclerView>(R.id.mediaList).layoutManager = layoutManager
        // With no change animation, toggling a card's selection with notifyItemChanged redraws it
        // at once without a cross-fade.
        findViewById<RecyclerView>(R.id.mediaList).itemAnimator?.setChangeDuration(0)

        findViewById<RecyclerView>(R.id.mediaList).adapter = mAdapter

        // The load starts only after mAdapter is assigned, because the SUCCESS handler writes into
        // mAdapter.
        viewModel.getRecordings(idPlate)

        findViewById<ImageView>(R.id.bBack).setOnClickListener { onBackPressed() }
    }

    /**
     * The select-all and delete buttons are shown and wired only in selection mode, and their
     * listeners are removed when it ends.
     */
    private fun updateToolbar() {
        if (selectionMode) {
            (findViewById<ImageView>(R.id.bSelectAll))?.makeVisible()
            (findViewById<ImageView>(R.id.bSelectAll))?.setOnClickListener {
                mAdapter.data.forEach { it.selected = true }
                mAdapter.notifyDataSetChanged()
                // selectionMode is still true here, so the call keeps both buttons visible.
                updateToolbar()
            }
            (findViewById<ImageView>(R.id.bDelete))?.makeVisible()
            (findViewById<ImageView>(R.id.bDelete))?.setOnClickListener {
                deleteSelected()
            }
        } else {
            (findViewById<ImageView>(R.id.bSelectAll))?.makeGone()
            (findViewById<ImageView>(R.id.bDelete))?.makeGone()
            (findViewById<ImageView>(R.id.bSelectAll))?.setOnClickListener(null)
            (findViewById<ImageView>(R.id.bDelete))?.setOnClickListener(null)
        }
    }

    /**
     * Nothing is deleted unless OK is pressed. The ids of all selected cards are sent, and
     * selection mode is then cleared, so the reload after deletion starts with nothing selected.
     */
    private fun deleteSelected() {
        newOkCancelDialog(
            R.string.s_autaonex_recording_remove_dialog_title,
            R.string.s_autaonex_recording_remove_dialog_text,
            okAction = {
                viewModel.deleteRecordings(mAdapter.data.filter { it.selected }.map { it.id ?: -1 })
                cancelSelectionMode()
            }
        )
    }

    private fun onElementClick(event: Int, position: Int) {
        // A card tapped while the list is refilled reports no position (-1), and the tap is dropped.
        if (position !in mAdapter.data.indices) return
        when (event) {
            RecordingsAdapter.EVENT_LONGPRESSED -> {
                // Outside selection mode, a long press toggles that card and starts selection mode
                // instead of opening it.
                if (selectionMode) {
                    // In selection mode a long press works like a tap and toggles the card.
                    onMediaClick(position)
                    updateToolbar()
                } else {
                    mAdapter.data[position].selected = !mAdapter.data[position].selected
                    mAdapter.notifyItemChanged(position)

                    selectionMode = true

                    updateToolbar()
                }
            }
            RecordingsAdapter.EVENT_CLICKED -> {
                onMediaClick(position)

                // onMediaClick can end selection mode when the last card is deselected, so the
                // toolbar must be refreshed to hide the buttons.
                updateToolbar()
            }
        }
    }

    /**
     * Back leaves selection mode first, and a second press closes the screen.
     */
    override fun onBackPressed() {
        if (selectionMode) {
            cancelSelectionMode()
        } else {
            super.onBackPressed()
        }
    }

    private fun cancelSelectionMode() {
        selectionMode = false

        mAdapter.data.forEach { it.selected = false }
        mAdapter.notifyDataSetChanged()

        updateToolbar()
    }

    private fun onMediaClick(position: Int) {
        val recording = mAdapter.data[position]
        if (selectionMode) {
            recording.selected = !recording.selected
            mAdapter.notifyItemChanged(position)
            // For example, with two cards selected, deselecting one keeps selection mode on, and
            // deselecting the second turns it off.
            if (!mAdapter.data.any { it.selected }) {
                selectionMode = false
            }
        } else {
            val uri = Uri.parse(recording.url)

            // Only isVideo == 1 opens the video viewer, and any other value is shown as an image.
            // The extra keys must match the keys each detail activity reads.
            if (recording.isVideo == 1) {
                startActivity(createIntent<VideoDetailActivity>("uriVideo" to uri))
            } else {
                startActivity(createIntent<ImageDetailActivity>("uriImage" to uri))
            }
        }
    }

}
