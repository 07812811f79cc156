package audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.p_2

import bi.a_2

import com.mirivia.app720.app.features.audio.MediaPlayerService

/**
 * Sends actions to MediaPlayerService through intents and republishes the state it broadcasts as
 * LiveData.
 */
class AudioPlayerViewModel(
    applicationContext: Context,
    private val onRequestAudioManager: () -> AudioManager
) : ViewModel() {

  private val context: Context = applicationContext

  /**
   * Set by the first action so that onCleared only sends Release to a service that was started.
   */
  private var started = false

  private val receiver =
      object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
          a_2.a("test").a("ok")
          // The extra key is the AudioState simple class name, and the cast assumes an
          // AudioState<AudioInfoSheet> payload.
          if (intent.action == "MediaPlayerGateway") {
            stateData.n(
                intent.getSerializableExtra(AudioPlayer.AudioState::class.simpleName)
                    as AudioPlayer.AudioState<AudioInfoSheet>)
          }
        }
      }

  private val stateData = p_2<AudioPlayer.AudioState<AudioInfoSheet>>(AudioPlayer.AudioState.Idle())
  val state: LiveData<AudioPlayer.AudioState<AudioInfoSheet>> = stateData

  /**
   * Runs after stateData is initialized, so a broadcast cannot reach a null field. Not exported,
   * so only this app's broadcasts arrive.
   */
  init {
    applicationContext.registerReceiver(
        receiver, IntentFilter("MediaPlayerGateway"), Context.RECEIVER_NOT_EXPORTED)
  }

  override fun onCleared() {
    super.onCleared()
    if (started) {
      sendAction(AudioPlayer.AudioAction.Release())
    }
    // Required because the application context outlives this ViewModel.
    context.unregisterReceiver(receiver)
  }

  fun sendAction(audioAction: AudioPlayer.AudioAction<AudioInfoSheet>) {
    started = true
    startService(
        context,
        Intent(context, MediaPlayerService::class.java).apply {
          action = AudioPlayer.AudioAction::class.simpleName
          putExtra(AudioPlayer.AudioAction::class.simpleName, audioAction)
        })
  }

  /**
   * Android requires the started service to call startForeground promptly.
   */
  private fun startService(context: Context, intent: Intent) {
    context.startForegroundService(intent)
  }
}
