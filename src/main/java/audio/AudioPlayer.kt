/*
 * Wraps one MediaPlayer in a small state machine driven by actions. dispatch routes each action to
 * a handler that acts only from certain states, and every transition goes through setState, which
 * stores the state and pushes it to the observer. Playing needs an audio-focus grant; focus
 * callbacks and player completion feed back into dispatch, and a one-second timer republishes the
 * position while playing. Load only acts from Idle, Play follows preparation or a pause, and after
 * Release the player is gone and dispatch ignores every action.
 */
package audio

import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Observer

import app.logging.Logger

import java.io.Serializable
import java.util.Timer
import java.util.TimerTask

/**
 * T is the payload type carried inside AudioInfo; the observer is told of every state change.
 */
class AudioPlayer<T: Serializable> internal constructor(
  private val audioManager: AudioManager, private val observer: Observer<AudioState<T>>) {

  /**
   * Starts Idle; only a Load leaves Idle, and Stop or Release return to it.
   */
  private var state: AudioState<T> = AudioState.Idle()

  /**
   * Nullable so release can drop the player; dispatch checks for null, and requirePlayer throws
   * once it is gone.
   */
  private var mediaPlayer: MediaPlayer? = MediaPlayer()
  /**
   * Main-looper handler: focus callbacks and timer ticks both run here, so state changes from them
   * happen on the main thread.
   */
  private val handler = Handler(Looper.getMainLooper())
  /**
   * Replaced by a fresh Timer in startTimer, since a cancelled java.util.Timer cannot schedule
   * again.
   */
  private var positionTimer = Timer()

  private val focusListener =
      AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
          // Restores full volume after a duck and resumes; Play only acts from Preparing or
          // Paused, so a gain while already playing changes nothing.
          AudioManager.AUDIOFOCUS_GAIN -> {
            requirePlayer().setVolume(1f, 1f)
            dispatch(AudioAction.Play())
          }
          // A permanent loss pauses and, with keepFocus false, abandons the focus request.
          AudioManager.AUDIOFOCUS_LOSS -> dispatch(AudioAction.Pause())
          // A transient loss keeps the focus request, so the gain that follows resumes playback.
          AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> dispatch(AudioAction.Pause(keepFocus = true))
          // Ducks to 20% volume and keeps playing; nothing here restores it except a later
          // AUDIOFOCUS_GAIN.
          AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ->
              requirePlayer().setVolume(0.2f, 0.2f)
        }
      }

  /**
   * Built on first use and typed Any, so each use casts it back to AudioFocusRequest.
   */
  val focusRequest: Any by lazy {
      // Delayed gain is accepted, so requestAudioFocus may answer with a delayed result; play then
      // returns and the later AUDIOFOCUS_GAIN dispatches Play.
      AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
          .setAudioAttributes(
              AudioAttributes.Builder()
                  .setUsage(AudioAttributes.USAGE_MEDIA)
                  .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                  .build())
          .setAcceptsDelayedFocusGain(true)
          .setWillPauseWhenDucked(true)
          .setOnAudioFocusChangeListener(focusListener, handler)
          .build()
  }

  init {
    // On natural completion while Playing, rewinds to 0 and pauses, leaving a Paused state at
    // position 0 with focus abandoned.
    requirePlayer().setOnCompletionListener {
      if (state is AudioState.ActiveState.Progress.Playing) {
        requirePlayer().seekTo(0)
        dispatch(AudioAction.Pause())
      }
    }
  }

  /**
   * Serializable so states can travel inside intents.
   */
  sealed class AudioState<T> : java.io.Serializable { //STADO ACTUAL
    class Idle<T> : AudioState<T>()
    sealed class ActiveState<T>(val info: AudioInfo<T>) : AudioState<T>() {
      class Preparing<T>(audioInfo: AudioInfo<T>) : ActiveState<T>(audioInfo)
      /**
       * Position and duration are both in milliseconds, read from the player when the state is
       * built.
       */
      sealed class Progress<T>(
          audioInfo: AudioInfo<T>,
          val positionMs: Int,
          val durationMs: Int
      ) : ActiveState<T>(audioInfo) {
        class Paused<T>(audioInfo: AudioInfo<T>, posms: Int, dur: Int) :
            Progress<T>(audioInfo, posms, dur)
        class Playing<T>(audioInfo: AudioInfo<T>, posms: Int, dur: Int) :
            Progress<T>(audioInfo, posms, dur)

        /**
         * Chains the parent strings, e.g. "Playing - " + info + ", currentPositionInMillis: 1500,
         * durationInMillis: 60000".
         */
        override fun toString(): String =
            super.toString() + ", currentPositionInMillis: " + positionMs + ", durationInMillis: " + durationMs
      }

      override fun toString(): String = super.toString() + info
    }

    override fun toString(): String = this::class.simpleName + " - "
  }

  sealed class AudioAction<T> : java.io.Serializable { //ACCION QUE QUIERO HACER SOBRE EL MEDIA PLAYER
    class Load<T>(val info: AudioInfo<T>) : AudioAction<T>()
    class Play<T> : AudioAction<T>()
    /**
     * keepFocus true pauses without abandoning focus, used for transient focus loss.
     */
    class Pause<T>(val keepFocus: Boolean = false) : AudioAction<T>()
    class Stop<T> : AudioAction<T>()
    class Release<T> : AudioAction<T>()
    class Seek<T>(val position: Int) : AudioAction<T>()
  }

  open class AudioInfo<T>( //INFORMACION DEL AUDIO
      val source: AudioSource,
      val title: String?,
      val info: String? = null,
      private val subtitle: String? = null,
      val payload: T
  ) : java.io.Serializable {
    sealed class AudioSource : java.io.Serializable {
      class UrlSource(val url: String) : AudioSource()
    }
  }

  /**
   * Actions are ignored once the player is released; after any handled action the resulting state
   * is logged.
   */
  fun dispatch(audioAction: AudioAction<T>) {
    if (mediaPlayer == null) {
      return
    }
    when (audioAction) {
      is AudioAction.Load -> load(audioAction.info)
      is AudioAction.Play -> play()
      is AudioAction.Seek -> seek(audioAction.position)
      is AudioAction.Pause -> pause(audioAction.keepFocus)
      is AudioAction.Stop -> stop()
      is AudioAction.Release -> release()
    }
    Logger.tag("audioState").log(state.toString())
  }

  /**
   * Only acts from Idle; loading a new source while active needs a Stop first, otherwise the Load
   * is silently dropped.
   */
  private fun load(audioInfo: AudioInfo<T>) {
    if (state is AudioState.Idle) {
      // Reset returns the player to its idle state, which setDataSource requires.
      requirePlayer().reset()
      when (val src = audioInfo.source) {
        is AudioInfo.AudioSource.UrlSource ->
          requirePlayer().setSource(src.url)
      }
      val preparing = AudioState.ActiveState.Preparing(audioInfo)
      // Autoplays only if still Preparing when preparation finishes; Stop also clears this
      // listener.
      requirePlayer().setOnPreparedListener {
        if (state is AudioState.ActiveState.Preparing) {
          dispatch(AudioAction.Play<T>())
        }
      }
      requirePlayer().prepareAsync()
      // State becomes Preparing right after prepareAsync is called, so the prepared callback finds
      // Preparing and dispatches Play.
      setState(preparing)
    }
  }

  private fun seek(position: Int) {
    // Seeking only applies while Playing or Paused; the new position reaches observers at the next
    // timer tick or pause.
    if (state is AudioState.ActiveState.Progress) {
      // Out-of-range positions are dropped: with duration 60000, seek(70000) or seek(-1) does
      // nothing.
      if (position in 0..requirePlayer().duration) {
        requirePlayer().seekTo(position)
      }
    }
  }

  private fun play() {
    val currentState = state
    if (currentState is AudioState.ActiveState) {
      when (currentState) {
        is AudioState.ActiveState.Preparing, is AudioState.ActiveState.Progress.Paused -> {
          // A track left at its end is rewound first, e.g. position 60000 of duration 60000 seeks
          // to 0.
          if (requirePlayer().currentPosition == requirePlayer().duration) {
            requirePlayer().seekTo(0)
          }
          // Playback waits for a grant. A delayed grant arrives later as AUDIOFOCUS_GAIN.
          if (audioManager.requestAudioFocus(focusRequest as AudioFocusRequest) !=
              AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // Without an immediate grant the state stays Preparing or Paused and playback does not
            // start.
            return
          }
          // Playing is published before start, with the position read at that moment.
          setState(
              AudioState.ActiveState.Progress.Playing(
                  currentState.info, requirePlayer().currentPosition, requirePlayer().duration))
          startTimer()
          requirePlayer().start()
        }
        else -> Unit
      }
    }
  }

  /**
   * Only a Playing state can pause; calls in any other state are ignored.
   */
  private fun pause(keepFocus: Boolean = false) {
    val curstate = state
    if (curstate is AudioState.ActiveState.Progress.Playing) {
      requirePlayer().pause()
      if (!keepFocus) abandonFocus()
      // Stops the position ticks so no further Playing state overwrites Paused.
      positionTimer.cancel()
      positionTimer.purge()

        // Position is read after pausing, so Paused carries where playback stopped.
        setState(
            AudioState.ActiveState.Progress.Paused(
                curstate.info, requirePlayer().currentPosition, requirePlayer().duration))
    }
  }

  private fun stop() {
    // Acts from Preparing as well as Progress states, returning the player to Idle via reset.
    if (state is AudioState.ActiveState) {
      // Cleared first so a preparation still in flight cannot dispatch Play.
      requirePlayer().setOnPreparedListener(null)
      requirePlayer().stop()
      requirePlayer().reset()
      abandonFocus()
      positionTimer.cancel()
      positionTimer.purge()
      setState(AudioState.Idle())
    }
  }

  /**
   * Media attributes are set before the data source, in that order on every load.
   */
  fun MediaPlayer.setSource(url: String) {
    val builder = AudioAttributes.Builder()
    builder.setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
    setAudioAttributes(builder.build())
    setDataSource(url)
  }

  /**
   * Stops through dispatch, detaches listeners, frees the player and nulls it, so every later
   * dispatch returns immediately.
   */
  fun release() {
    dispatch(AudioAction.Stop())
    requirePlayer().setOnPreparedListener(null)
    requirePlayer().setOnCompletionListener(null)
    requirePlayer().release()
    setState(AudioState.Idle())
    positionTimer.cancel()
    positionTimer.purge()
    mediaPlayer = null
  }

  private fun abandonFocus() {
    audioManager.abandonAudioFocusRequest(focusRequest as AudioFocusRequest)
  }

  private fun requestFocus() {
    audioManager.requestAudioFocus(focusRequest as AudioFocusRequest)
  }

  /**
   * Cancels any earlier timer and schedules a new one ticking every 1000 ms after a 1000 ms delay.
   */
  private fun startTimer() {
    positionTimer.cancel()
    positionTimer.purge()
    val newTimer = Timer()
    newTimer.schedule(
        object : TimerTask() {
          override fun run() {
            // Each tick hops to the main thread and republishes Playing with the fresh position,
            // e.g. 1000, 2000, 3000; ticks arriving after a pause or stop are skipped.
            handler.post {
              val curState = state
              if (curState is AudioState.ActiveState.Progress.Playing) {
                  setState(
                      AudioState.ActiveState.Progress.Playing(
                          curState.info,
                          requirePlayer().currentPosition,
                          requirePlayer().duration))
                }
            }
          }
        },
        1000L,
        1000L)
    positionTimer = newTimer
  }

  /**
   * Every transition passes here, so the observer sees each state synchronously in order.
   */
  fun setState(audioState: AudioState<T>) {
    state = audioState
    observer.onChanged(audioState)
  }

  /**
   * Throws NullPointerException once release has nulled the player.
   */
  private fun requirePlayer() = mediaPlayer!!

  companion object {
    private const val TIMEOUT_MS = 2000
    const val CHANNEL_ID = "channel_media_audio"
    /** The id of the player's foreground notification (geofences use 0, favourites 10000 on). */
    const val NOTIFICATION_ID = 1
    fun getChannelId() = CHANNEL_ID
    fun getTimeoutMs() = TIMEOUT_MS
  }
}
