/*
 * Serves as the UI-side bridge to a foreground media service: actions go out as service intents
 * and state comes back through a broadcast. Each sendAction starts MediaPlayerService with the
 * action serialized under the key "AudioAction", and the receiver unpacks states broadcast with
 * action "MediaPlayerGateway" into LiveData. Clearing the model releases the player only if an
 * action was ever sent, then unregisters the receiver.
 */
package audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.MutableLiveData

import app.logging.Logger

import com.mirivia.app720.app.features.audio.MediaPlayerService

class AudioPlayerViewModel(
    applicationContext: Context,
    private val onRequestAudioManager: () -> AudioManager
) : ViewModel() {

  private val context: Context = applicationContext

  /**
   * Set by the first sendAction so onCleared only sends Release when the service was started.
   */
  private var started = false

  private val receiver =
      object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
          Logger.tag("test").log("ok")
          if (intent.action == "MediaPlayerGateway") {
            // The state extra is keyed by the AudioState simple name and cast to the
            // AudioInfoSheet payload type.
            stateData.setValue(
                intent.getSerializableExtra(AudioPlayer.AudioState::class.simpleName)
                    as AudioPlayer.AudioState<AudioInfoSheet>)
          }
        }
      }

  /**
   * Observers see Idle until the first broadcast arrives.
   */
  private val stateData = MutableLiveData<AudioPlayer.AudioState<AudioInfoSheet>>(AudioPlayer.AudioState.Idle())
  val state: LiveData<AudioPlayer.AudioState<AudioInfoSheet>> = stateData

  init {
    // Runs after the properties above are initialised, and the receiver is not exported, so only
    // broadcasts from this app are received.
    applicationContext.registerReceiver(
        receiver, IntentFilter("MediaPlayerGateway"), Context.RECEIVER_NOT_EXPORTED)
  }

  override fun onCleared() {
    super.onCleared()
    if (started) {
      sendAction(AudioPlayer.AudioAction.Release())
    }
    context.unregisterReceiver(receiver)
  }

  fun sendAction(audioAction: AudioPlayer.AudioAction<AudioInfoSheet>) {
    started = true
    startService(
        context,
        Intent(context, MediaPlayerService::class.java).apply {
          // The action string and the extra key are both the simple name "AudioAction".
          action = AudioPlayer.AudioAction::class.simpleName
          putExtra(AudioPlayer.AudioAction::class.simpleName, audioAction)
        })
  }

  private fun startService(context: Context, intent: Intent) {
    // Every action, including Release, goes through a foreground-service start.
    context.startForegroundService(intent)
  }

  /** Builds the view model on the application context and its audio manager. */
  class Factory(private val context: Context) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        AudioPlayerViewModel(context.applicationContext) {
          context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        } as T
  }
}
