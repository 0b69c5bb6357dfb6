/*
 * Plays the one video given by the "uriVideo" intent extra in a full-screen ExoPlayer view. The
 * video is streamed over HTTP with a bearer token taken from PrefManager. The player is released
 * and rebuilt around the lifecycle: in onStop/onStart on API N and above, and in onPause/onResume
 * below that. releasePlayer saves the playback state and initializePlayer restores it, so
 * returning to the screen continues where playback stopped.
 */
package com.norlavan.intercom.ui.recordings

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import com.norlavan.intercom.R
import com.norlavan.intercom.base.activity.BaseActivity
import com.norlavan.intercom.util.PrefManager
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util

class VideoDetailActivity : BaseActivity() {

    private var player: ExoPlayer? = null
    private var uriVideo: Uri? = null

    /**
     * These three fields carry playback state from one release to the next initialization; their
     * defaults start at the beginning and play as soon as the player is ready.
     */
    private var playWhenReady = true
    private var currentWindow = 0
    private var playbackPosition = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        player = SimpleExoPlayer.Builder(this).build()
        findViewById<PlayerView>(R.id.playerView).player = player

        uriVideo = intent.getParcelableExtra("uriVideo")
        uriVideo?.let {
            buildMediaSource(it)
        }

    }

    private fun buildMediaSource(videoUri: Uri): MediaSource {
        // The token is read again each time a source is built.
        val token = PrefManager(this).token

        val userAgent = Util.getUserAgent(this, getString(R.string.app_name))
        return ProgressiveMediaSource.Factory(
            {
                // The factory lambda runs for each new data source, so every request it opens
                // carries the Authorization header.
                DefaultHttpDataSource(userAgent).apply {
                    setRequestProperty("Authorization", "BEARER $token")
                }
            }
        )
            .createMediaSource(MediaItem.fromUri(videoUri))
    }

    override fun onPause() {
        super.onPause()
        // Release happens here below API N and in onStop otherwise, mirroring where
        // initializePlayer is called.
        if (Util.SDK_INT < Build.VERSION_CODES.N) {
            releasePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        hideSystemUi()
        // On API N and above this only runs when no player exists.
        if (Util.SDK_INT < Build.VERSION_CODES.N || player == null) {
            initializePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT >= Build.VERSION_CODES.N) {
            releasePlayer()
        }
    }

    override fun onStart() {
        super.onStart()
        if (Util.SDK_INT >= Build.VERSION_CODES.N) {
            initializePlayer()
        }
    }

    private fun releasePlayer() {
        // When the player is already null nothing is saved, so the state kept from the earlier
        // release stays intact.
        player?.let { exoPlayer ->
            playWhenReady = exoPlayer.playWhenReady
            playbackPosition = exoPlayer.currentPosition
            currentWindow = exoPlayer.currentWindowIndex
            exoPlayer.release()
            player = null
        }
    }

    private fun initializePlayer() {
        // Without a URI nothing is prepared, and any player built in onCreate stays idle.
        uriVideo?.let { video ->
            // A released player has to be rebuilt before playback can resume
            if (player == null) {
                player = SimpleExoPlayer.Builder(this).build()
                findViewById<PlayerView>(R.id.playerView).player = player
            }
            player?.apply {
                // The qualified `this` copies the activity field into the player property of the
                // same name.
                this@apply.playWhenReady = this@VideoDetailActivity.playWhenReady
                seekTo(currentWindow, playbackPosition)
                // The two false arguments keep the seek just made and the player state instead of
                // resetting them to the start.
                prepare(buildMediaSource(video), false, false)
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun hideSystemUi() {
        // These flags hide the status and navigation bars; IMMERSIVE_STICKY lets a swipe show them
        // briefly before they hide again.
        findViewById<PlayerView>(R.id.playerView).systemUiVisibility =
            View.SYSTEM_UI_FLAG_LOW_PROFILE or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }
}
