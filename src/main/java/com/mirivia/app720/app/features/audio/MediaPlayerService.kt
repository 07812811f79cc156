/*
 * Bridges a media session to an audio player manager so that playback can be driven from media
 * buttons, notification actions, transport controls and explicit start intents. onCreate builds
 * the manager, handing over the service itself as the second constructor argument, then creates
 * and activates the session whose callback turns each command into an AudioAction dispatched to
 * the manager. When a new AudioState arrives through onChanged, the service rebuilds the
 * foreground notification, the session metadata and the playback state, and rebroadcasts the
 * state. onCreate must have run before any command arrives, because every field it sets is
 * lateinit.
 */
package com.mirivia.app720.app.features.audio

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.Observer
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver

import audio.AudioInfoSheet
import audio.AudioPlayer as MediaPlayerManager
import com.mirivia.papyrus.R

class MediaPlayerService : MediaBrowserServiceCompat(), Observer<MediaPlayerManager.AudioState<AudioInfoSheet>> {

    companion object

    /**
     * These lateinit fields are all assigned in onCreate, so reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var stopIcon: IconCompat
    private lateinit var playIcon: IconCompat
    private lateinit var pauseIcon: IconCompat
    private lateinit var mediaPlayerManager: MediaPlayerManager<AudioInfoSheet>

    /**
     * Runs before every notification build, so the channel for CHANNEL_ID exists before
     * startForeground posts to it; recreating an existing channel ID does not add a second
     * channel.
     */
    private fun createChannel(context: Context) {
        // create android channel
        val notificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        // Create the NotificationChannel
        val name: CharSequence = context.getString(R.string.channel_favorite_name)
        val importance = NotificationManager.IMPORTANCE_HIGH
        val mChannel = NotificationChannel(MediaPlayerManager.CHANNEL_ID, name, importance)
        mChannel.description = ""
        // Register the channel with the system
        notificationManager.createNotificationChannel(mChannel)
    }

    override fun onCreate() {
        super.onCreate()
        // The icons are loaded once here and reused by the actions that updateNotification adds
        // for each state.
        pauseIcon = IconCompat.createWithResource(applicationContext, R.drawable.media_audio_notification_pause_48dp);
        playIcon = IconCompat.createWithResource(applicationContext, R.drawable.media_audio_notification_play_48dp);
        stopIcon = IconCompat.createWithResource(applicationContext, R.drawable.rounded_audio_stop_24dp);

        val audioManager: AudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The service passes itself as the second argument and is an Observer of the manager's
        // AudioState type.
        mediaPlayerManager = MediaPlayerManager(audioManager, this)
        mediaSession = MediaSessionCompat(applicationContext, "PlayerService").apply {
            // These flags let media buttons and transport controls reach the callback set below.
            setFlags(
                MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                        or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
                        or MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS
            )
            // Only play, pause, stop and seek are overridden, so any other session command falls
            // through to the empty defaults of MediaSessionCompat.Callback.
            setCallback(object : MediaSessionCompat.Callback() {

                override fun onPlay() {
                    mediaPlayerManager.dispatch(MediaPlayerManager.AudioAction.Play())
                }

                override fun onPause() {
                    mediaPlayerManager.dispatch(MediaPlayerManager.AudioAction.Pause())
                }

                override fun onStop() {
                    mediaPlayerManager.dispatch(MediaPlayerManager.AudioAction.Stop())
                }

                override fun onSeekTo(pos: Long) {
                    // toInt keeps only the low 32 bits, so a position above 2,147,483,647 ms would
                    // wrap to a negative value.
                    mediaPlayerManager.dispatch(MediaPlayerManager.AudioAction.Seek(pos.toInt()))
                }


            })
        }
        // Publishing the token here lets controllers connect to the session, and activating it
        // lets the session receive media button events.
        sessionToken = mediaSession.sessionToken
        mediaSession.isActive = true
    }

    override fun onDestroy() {
        // The session is released before the superclass tears down the service.
        mediaSession.release()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            // The action string and the extra key are both the simple class name "AudioAction", so
            // senders must use that same name for the intent to be treated as a serialized
            // command.
            if (it.action == MediaPlayerManager.AudioAction::class.simpleName) {
                val action =
                    it.getSerializableExtra(MediaPlayerManager.AudioAction::class.simpleName) as MediaPlayerManager.AudioAction<AudioInfoSheet>
                mediaPlayerManager.dispatch(action)
                // Release is dispatched to the manager first, and only then is the service
                // stopped.
                if (action is MediaPlayerManager.AudioAction.Release) stopSelf()
            } else {
                // Any other intent is handed to MediaButtonReceiver. The Play, Pause and Stop
                // notification actions come back this way and end in onPlay, onPause or onStop
                // above.
                MediaButtonReceiver.handleIntent(mediaSession, intent)
            }
        }
        // START_STICKY lets the system restart the service with a null intent, which the
        // intent?.let above skips.
        return START_STICKY
    }

    /**
     * Posts through startForeground with a fixed NOTIFICATION_ID, so each call replaces the same
     * notification instead of stacking new ones.
     */
    fun updateNotification(audioState: MediaPlayerManager.AudioState<AudioInfoSheet>) {
        createChannel(applicationContext)
        val notification =
            NotificationCompat.Builder(applicationContext, MediaPlayerManager.CHANNEL_ID).apply {
                    setStyle(
                        androidx.media.app.NotificationCompat.MediaStyle()
                            .setMediaSession(mediaSession.sessionToken)
                    )
                    setSmallIcon(R.drawable.ic_stat_onesignal_default)
                    setContentText(if (audioState is MediaPlayerManager.AudioState.ActiveState) audioState.info.title else "")
                    // The channel has high importance, yet each notification is marked silent, so
                    // state changes do not play a sound.
                    setNotificationSilent()
                    // The notification shows at most one action: Paused offers Play, Playing
                    // offers Pause, Preparing offers Stop, and Idle shows none.
                    if (audioState is MediaPlayerManager.AudioState.ActiveState.Progress.Paused) {
                        addAction(
                            NotificationCompat.Action(
                                playIcon,
                                "Play",
                                MediaButtonReceiver.buildMediaButtonPendingIntent(
                                    applicationContext,
                                    PlaybackStateCompat.ACTION_PLAY
                                )
                            )
                        )
                    } else if (audioState is MediaPlayerManager.AudioState.ActiveState.Progress.Playing) {
                        addAction(
                            NotificationCompat.Action(
                                pauseIcon,
                                "Pause",
                                MediaButtonReceiver.buildMediaButtonPendingIntent(
                                    applicationContext,
                                    PlaybackStateCompat.ACTION_PAUSE
                                )
                            )
                        )
                    }else if (audioState is MediaPlayerManager.AudioState.ActiveState.Preparing) {
                        addAction(
                            NotificationCompat.Action(
                                stopIcon, "Stop",
                                MediaButtonReceiver.buildMediaButtonPendingIntent(
                                    applicationContext,
                                    PlaybackStateCompat.ACTION_STOP
                                )
                            )
                        )
                    } else if (audioState is MediaPlayerManager.AudioState.Idle) {
                    }
                }.build()

        // The title comes from info.title and the artist from payload.audioTitle. Duration is
        // added only in Progress states, so Preparing has no duration and Idle publishes empty
        // metadata.
        var metadataBuilder = MediaMetadataCompat.Builder()
        if (audioState is MediaPlayerManager.AudioState.ActiveState) {
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, audioState.info.title)
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, audioState.info.payload.audioTitle)
            if (audioState is MediaPlayerManager.AudioState.ActiveState.Progress) {
                metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, audioState.durationMs.toLong())
            }
        }
        val metadata = metadataBuilder.build()
        mediaSession.setMetadata(metadata)

        var stateBuilder = PlaybackStateCompat.Builder()
        // Playing at positionMs 30000 reports STATE_PLAYING at 30000 ms at speed 1 and allows seek
        // and pause. Idle leaves the builder at its default state.
        when (audioState) {
            is MediaPlayerManager.AudioState.ActiveState.Preparing -> stateBuilder.setState(
                PlaybackStateCompat.STATE_BUFFERING,
                0,
                1F
            ).setActions(PlaybackStateCompat.ACTION_SEEK_TO or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_STOP)
            is MediaPlayerManager.AudioState.ActiveState.Progress.Playing -> stateBuilder.setState(
                PlaybackStateCompat.STATE_PLAYING, audioState.positionMs.toLong(), 1F
            ).setActions(PlaybackStateCompat.ACTION_SEEK_TO or PlaybackStateCompat.ACTION_PAUSE)
            is MediaPlayerManager.AudioState.ActiveState.Progress.Paused -> stateBuilder.setState(
                PlaybackStateCompat.STATE_PAUSED, audioState.positionMs.toLong(), 1F
            ).setActions(PlaybackStateCompat.ACTION_SEEK_TO or PlaybackStateCompat.ACTION_PLAY)
            is MediaPlayerManager.AudioState.Idle -> {}
        }
        mediaSession.setPlaybackState(stateBuilder.build())
        // This is called for every state, Idle included, so the service stays in the foreground
        // until it is stopped.
        startForeground(MediaPlayerManager.NOTIFICATION_ID, notification)
    }

    /**
     * The broadcast has the action "MediaPlayerGateway" and carries the state under the key
     * "AudioState". It is sent after the notification and session are updated.
     */
    override fun onChanged(audioState: MediaPlayerManager.AudioState<AudioInfoSheet>) {
        updateNotification(audioState)
        val intent = Intent()
        intent.action = "MediaPlayerGateway"
        intent.putExtra(MediaPlayerManager.AudioState::class.simpleName, audioState)
        sendBroadcast(intent)
    }

    /**
     * Returning null refuses every browser connection, so control goes only through the session
     * token and start intents.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        return null
    }

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {

    }
}
