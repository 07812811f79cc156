/*
 * A player widget that shows one sheet's audio track with a play button, a seek bar and elapsed
 * and remaining times, and turns taps and drags into actions for a player. bindSheet is the entry
 * point. It hides the view when the sheet has no audio URI. Otherwise it gets a view model scoped
 * to the fragment, stores the track with setupAudio, hands the state LiveData and the action
 * callback to bindState, which wires the listeners, and then observes state into render. render,
 * the click handler and the seek handlers all compare the stored track's sheetId with the one in
 * the current state, and only act on playback when they match. The handlers read
 * audioStateLiveData.value with !!, so the LiveData must already hold a state before a user
 * touches the view.
 */
package com.mirivia.app720.app.features.audio

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.content.Context
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.extensions.setVisibleIf
import audio.AudioInfoSheet
import audio.AudioPlayer
import audio.AudioPlayerViewModel
import app.model.Sheet as SheetItem
import com.mirivia.papyrus.R

class AudioPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * One tint colour shared by the play, pause and stop icons.
     */
    private val activeColor = Color.parseColor("#3DC000")

    /**
     * SRC_ATOP keeps each icon's shape and paints it in activeColor; the !! makes construction
     * throw if the drawable resource cannot be loaded.
     */
    private val playDrawable: Drawable =
        ContextCompat.getDrawable(context, R.drawable.rounded_audio_play_24dp)!!.apply {
            colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                activeColor, BlendModeCompat.SRC_ATOP
            )
        }
    private val pauseDrawable =
        ContextCompat.getDrawable(context, R.drawable.rounded_audio_pause_24dp)!!.apply {
            colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                activeColor, BlendModeCompat.SRC_ATOP
            )
        }
    private val stopDrawable =
        ContextCompat.getDrawable(context, R.drawable.rounded_audio_stop_24dp)!!.apply {
            colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                activeColor, BlendModeCompat.SRC_ATOP
            )
        }

    /**
     * Assigned only in bindState; reading it earlier throws, so no listener may fire before
     * bindState.
     */
    private lateinit var audioStateLiveData: LiveData<AudioPlayer.AudioState<AudioInfoSheet>>
    private lateinit var performAction: (AudioPlayer.AudioAction<AudioInfoSheet>) -> Unit
    /**
     * Null until setupAudio runs; while null, render resets the UI and every handler returns
     * without acting.
     */
    private var audioInfo: AudioPlayer.AudioInfo<AudioInfoSheet>? = null

    // Set when a seek drag paused playback, so playback resumes once the drag ends
    private var tracking = false

    init {
        // Passing this as root attaches the layout's children to this view, which is why the
        // findViewById calls below resolve.
        inflate(context, R.layout.audio_player_view, this)
    }

    /**
     * Integer division drops the milliseconds and minutes are not capped at 59, e.g. 3,725,000 ms
     * gives 3725 s, that is 62 min and 5 s, shown as "62:05".
     */
    private fun formatTime(milliseconds: Int): String {
        var seconds = milliseconds / 1000
        var minutes = Math.floor(seconds / 60.toDouble()).toInt()
        seconds = Math.floor(seconds % 60.toDouble()).toInt()

        val minutesStr = if (minutes < 10) "0$minutes" else "$minutes"
        val secondsStr = if (seconds < 10) "0$seconds" else "$seconds"

        return "$minutesStr:$secondsStr"
    }


    private fun setupListeners() {
        // Starts with the play icon; the render call at the end of this method then replaces it to
        // match the current state.
        findViewById<ImageView>(R.id.playButton).setImageDrawable(playDrawable)
        findViewById<ImageView>(R.id.playButton).setOnClickListener {
            handleClick(it)
        }
        findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Elvis binds tighter than ==, so this returns when no track is set. Changes that
                // render makes in code arrive with fromUser false and send no Seek.
                if (!fromUser || audioInfo ?: return == null) return
                when (val audioState = audioStateLiveData.value!!) {
                    is AudioPlayer.AudioState.ActiveState -> when {
                        // Seeking only applies when this view's sheet is the one the player has
                        // loaded.
                        audioInfo!!.payload.sheetId == audioState.info.payload.sheetId -> {
                            when (audioState) {
                                is AudioPlayer.AudioState.ActiveState.Progress -> {
                                    performAction(AudioPlayer.AudioAction.Seek(progress))
                                    // Passing the thumb position updates the times at once,
                                    // instead of waiting for the next state. For example, a
                                    // 180,000 ms track dragged to 60,000 shows "01:00" and
                                    // "-02:00".
                                    updateProgress(audioState, progress)
                                }
                                else -> {}
                            }
                        }
                    }
                    else -> {}
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                if (audioInfo ?: return == null) return
                val audioState = audioStateLiveData.value!!
                when (audioState) {
                    is AudioPlayer.AudioState.ActiveState -> if (audioInfo!!.payload.sheetId == audioState.info.payload.sheetId) {
                        // Playback is paused while the thumb is held, and tracking records that
                        // this drag caused the pause, so onStopTrackingTouch knows to resume.
                        if (audioState is AudioPlayer.AudioState.ActiveState.Progress.Playing) {
                            performAction(AudioPlayer.AudioAction.Pause())
                            tracking = true
                        } else if (audioState is AudioPlayer.AudioState.ActiveState.Progress.Paused) {
                            // A drag that starts while paused must leave playback paused when the
                            // thumb is released.
                            tracking = false
                        }
                    }
                    else -> {}
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (audioInfo ?: return == null) return
                val audioState = audioStateLiveData.value!!
                when (audioState) {
                    is AudioPlayer.AudioState.ActiveState -> if (audioInfo!!.payload.sheetId == audioState.info.payload.sheetId) {
                        // Resumes only if the drag itself paused playback and the player has
                        // reached Paused by the time the thumb is released.
                        if (audioState is AudioPlayer.AudioState.ActiveState.Progress.Paused && tracking) {
                            performAction(AudioPlayer.AudioAction.Play())
                        }
                    }
                    else -> {}
                }
            }

        })
        // Draws the current state straight away, so the view does not wait for the next emission;
        // the !! requires the LiveData to already hold a value.
        render(audioStateLiveData.value!!)
    }

    private fun handleClick(it: View?) {
        if (audioInfo ?: return == null) return
        val audioState = audioStateLiveData.value!!
        when (audioState) {
            is AudioPlayer.AudioState.ActiveState -> {
                // When this sheet is loaded, the tap toggles play and pause, or cancels while
                // Preparing. When another sheet is loaded, it is stopped first and this sheet is
                // loaded in its place.
                when (audioInfo!!.payload.sheetId == audioState.info.payload.sheetId) {
                    true -> {
                        when (audioState) {
                            is AudioPlayer.AudioState.ActiveState.Progress.Paused -> performAction(
                                AudioPlayer.AudioAction.Play()
                            )
                            is AudioPlayer.AudioState.ActiveState.Progress.Playing -> performAction(
                                AudioPlayer.AudioAction.Pause()
                            )
                            is AudioPlayer.AudioState.ActiveState.Preparing -> performAction(
                                AudioPlayer.AudioAction.Stop()
                            )
                        }
                    }
                    false -> {
                        performAction(AudioPlayer.AudioAction.Stop())
                        performAction(AudioPlayer.AudioAction.Load(audioInfo!!))
                    }
                }
            }
            is AudioPlayer.AudioState.Idle -> performAction(AudioPlayer.AudioAction.Load(audioInfo!!))
        }
    }

    /**
     * Returns to the not-started look. The remaining time shows the sheet's full duration when it
     * is known.
     */
    private fun resetUi() {
        val duration = audioInfo?.payload?.duration
        findViewById<ProgressBar>(R.id.progressBarLoading).setVisibleIf(false)
        findViewById<SeekBar>(R.id.seekBar).progress = 0
        findViewById<SeekBar>(R.id.seekBar).isEnabled = false
        findViewById<TextView>(R.id.elapsedText).text = "00:00"
        findViewById<TextView>(R.id.textViewTimeleft).text =
            if (duration != null) "-${formatTime(duration)}" else "00:00"
        findViewById<ImageView>(R.id.playButton).setImageDrawable(playDrawable)
    }

    private fun updateProgress(
        progress: AudioPlayer.AudioState.ActiveState.Progress<AudioInfoSheet>,
        seekPosition: Int? = null,
    ) {
        // A drag position, when given, takes precedence over the player's reported position.
        val position = seekPosition ?: progress.positionMs
        findViewById<TextView>(R.id.elapsedText).text =
            formatTime(position)
        // Within the last second the remaining time shows "-00:00". For example, with a duration
        // of 180,000 and a position of 179,500, the position is not below 179,000.
        if (position < progress.info.payload.duration - 1000) {
            findViewById<TextView>(R.id.textViewTimeleft).text =
                "-${formatTime(progress.info.payload.duration - position)}"
        } else {
            findViewById<TextView>(R.id.textViewTimeleft).text = "-00:00"
        }
        findViewById<TextView>(R.id.textViewTimeleft).setVisibleIf(true)
    }

    /**
     * Stores the state source and action sink, then wires the listeners. Calling it again replaces
     * the earlier click and seek listeners.
     */
    fun bindState(
        audioStateLiveData: LiveData<AudioPlayer.AudioState<AudioInfoSheet>>,
        performAction: (AudioPlayer.AudioAction<AudioInfoSheet>) -> Unit,
    ) {
        this.audioStateLiveData = audioStateLiveData
        this.performAction = performAction
        setupListeners()
    }

    /**
     * Updates the widgets for one state. If the track is not set, the state is Idle, or another
     * sheet is active, the view falls back to resetUi.
     */
    fun render(audioState: AudioPlayer.AudioState<AudioInfoSheet>) {
        // The run block resets the UI and returns from render when no track has been set.
        if (audioInfo ?: run {
                resetUi()
                return
            } == null) return
        when (audioState) {
            is AudioPlayer.AudioState.ActiveState -> when {
                audioInfo!!.payload.sheetId == audioState.info.payload.sheetId -> {
                    when (audioState) {
                        is AudioPlayer.AudioState.ActiveState.Preparing -> {
                            findViewById<SeekBar>(R.id.seekBar).isEnabled = false
                            findViewById<ProgressBar>(R.id.progressBarLoading).setVisibleIf(true)
                            findViewById<ImageView>(R.id.playButton).setImageDrawable(stopDrawable)
                        }
                        is AudioPlayer.AudioState.ActiveState.Progress -> {
                            findViewById<ProgressBar>(R.id.progressBarLoading).setVisibleIf(false)
                            when (audioState) {
                                is AudioPlayer.AudioState.ActiveState.Progress.Paused -> {
                                    // The larger of the sheet's duration and the player's duration
                                    // becomes the maximum, so the position cannot run past the end
                                    // of the bar. For example, 180,000 and 181,200 give 181,200.
                                    findViewById<SeekBar>(R.id.seekBar).max = maxOf(
                                        audioState.info.payload.duration, audioState.durationMs
                                    )
                                    findViewById<SeekBar>(R.id.seekBar).isEnabled = false
                                    // Setting progress in code reaches onProgressChanged with
                                    // fromUser false, so it does not send a Seek back to the
                                    // player.
                                    findViewById<SeekBar>(R.id.seekBar).progress =
                                        audioState.positionMs
                                    findViewById<SeekBar>(R.id.seekBar).isEnabled = true
                                    findViewById<ImageView>(R.id.playButton).setImageDrawable(
                                        playDrawable
                                    )
                                    updateProgress(audioState)
                                }
                                is AudioPlayer.AudioState.ActiveState.Progress.Playing -> {
                                    findViewById<SeekBar>(R.id.seekBar).max = maxOf(
                                        audioState.info.payload.duration, audioState.durationMs
                                    )
                                    findViewById<SeekBar>(R.id.seekBar).isEnabled = false
                                    findViewById<SeekBar>(R.id.seekBar).progress =
                                        audioState.positionMs
                                    findViewById<SeekBar>(R.id.seekBar).isEnabled = true
                                    findViewById<ImageView>(R.id.playButton).setImageDrawable(
                                        pauseDrawable
                                    )
                                    updateProgress(audioState)
                                }
                            }
                            // Both Paused and Playing end with seeking enabled.
                            findViewById<SeekBar>(R.id.seekBar).isEnabled = true
                        }
                    }
                }
                else -> resetUi()
            }
            else -> resetUi()
        }
    }

    /**
     * Only stores the track and shows its title. The widgets reflect it from the next render call
     * onward.
     */
    fun setupAudio(audioInfo: AudioPlayer.AudioInfo<AudioInfoSheet>) {
        this.audioInfo = audioInfo
        findViewById<TextView>(R.id.songTitle).apply {
            text = audioInfo.payload.audioTitle
        }
    }

    /**
     * Shows [sheet]'s audio file in this view (hidden when it has none). The view model lives as
     * long as [fragment], sends the view's actions to MediaPlayerService and brings every state
     * back to render.
     */
    fun bindSheet(fragment: Fragment, sheet: SheetItem, categoryId: String? = null) {
        // The whole view is hidden when the sheet has no audio file, and nothing is bound.
        setVisibleIf(sheet.audioFileUri.isNotEmpty())
        if (sheet.audioFileUri.isEmpty()) return
        // Using the fragment as the owner returns the same view model each time this is called for
        // that fragment.
        val viewModel = ViewModelProvider(fragment, AudioPlayerViewModel.Factory(context))[AudioPlayerViewModel::class.java]
        setupAudio(
            AudioPlayer.AudioInfo(
                AudioPlayer.AudioInfo.AudioSource.UrlSource(sheet.audioFileUri),
                sheet.title,
                payload = AudioInfoSheet(sheet.audioTitle, sheet.id, sheet.audioDuration, categoryId),
            )
        )
        // bindState must come before observe, since render's listeners depend on the fields it
        // sets.
        bindState(viewModel.state, viewModel::sendAction)
        // Observing with the view lifecycle owner stops updates once the fragment's view is
        // destroyed.
        viewModel.state.observe(fragment.viewLifecycleOwner, ::render)
    }
}
