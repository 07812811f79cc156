package com.mirivia.app720.app.features.audio

import android.app.Notification
import android.content.Intent
import android.media.AudioManager
import android.view.View
import android.widget.ProgressBar
import android.widget.SeekBar
import com.mirivia.papyrus.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import support.Host
import support.Content
import java.time.Duration

/** The audio player: the audio sheet, opened from its list, plays, pauses and stops its file. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class AudioPlayerViewTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private var service: ServiceController<MediaPlayerService>? = null

    @Before
    fun setUp() = Host.reset()

    /** Hands the intents the view model started to the (one) running service, as the system does. */
    private fun deliver() {
        while (true) {
            val intent: Intent = shadowOf(app).nextStartedService ?: break
            val controller = service ?: Robolectric.buildService(MediaPlayerService::class.java, intent).create()
                .also { service = it }
            controller.withIntent(intent).startCommand(0, 1)
        }
        Host.settle(200)
    }

    /** The action the player's notification offers ("Play", "Pause", "Stop"), or null for none. */
    private fun offered(): String? =
        shadowOf(service!!.get()).lastForegroundNotification?.actions?.singleOrNull()?.title?.toString()

    /** The audio sheet opened from its list, as a user does: its player view. */
    private fun openAudioSheet(): AudioPlayerView {
        val host = Content.openHome()
        val sheet = host.dao.sheetDao.getSheet("9901")!!
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sheet.audioFileUri), ShadowMediaPlayer.MediaInfo(3000, 500))
        assertTrue(Content.tap(Content.screen(host), "Visiter"))
        assertTrue(Content.tap(Content.screen(host), "Audioguide : la grande salle"))
        return Content.screen(host).findViewById<AudioPlayerView>(R.id.audioPlayerView)
    }

    @Test
    fun audioSheetOpenedFromItsListPlaysPausesAndStops() {
        val view = openAudioSheet()
        assertTrue(view.isShown)
        assertTrue("La grande salle" in Content.texts(view))
        val button = view.findViewById<View>(R.id.playButton)
        val loading = view.findViewById<ProgressBar>(R.id.progressBarLoading)

        button.performClick()          // load: preparing
        deliver()
        assertEquals("Stop", offered())
        assertEquals(View.VISIBLE, loading.visibility)

        button.performClick()          // stop while preparing
        deliver()
        assertEquals(null, offered())
        assertTrue(loading.visibility != View.VISIBLE)

        button.performClick()          // load again, prepared: plays
        deliver()
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
        Host.settle(200)
        assertEquals("Pause", offered())
        assertTrue(view.findViewById<SeekBar>(R.id.seekBar).isEnabled)

        button.performClick()          // pause
        deliver()
        assertEquals("Play", offered())
    }

    @Test
    fun aCallPausesThePlayingAudioAndItsEndResumesIt() {
        val button = openAudioSheet().findViewById<View>(R.id.playButton)
        button.performClick()          // load, prepared: plays
        deliver()
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
        Host.settle(200)
        assertEquals("Pause", offered())
        val focus = shadowOf(service!!.get().getSystemService(AudioManager::class.java))
        val listener = focus.lastAudioFocusRequest.listener
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        Host.settle(200)
        assertEquals("Play", offered())
        // the system gives the focus back only to a request that was kept
        if (focus.lastAbandonedAudioFocusRequest == null) listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        Host.settle(200)
        assertEquals("Pause", offered())
    }
}
