/*
 * Exercises MusicService's actions, track end and audio-focus handling under Robolectric's media
 * player. setUp loads two tracks, of 60000 and 90000 ms, into MusicRetriever at position 0. send
 * delivers one action and advances time by a second so async preparation finishes. Duration and
 * position are read through the service's static getters, and the static player is read by
 * reflection. tearDown stops the service, which resets the static player and state that would
 * otherwise leak into the next test.
 */
package com.telreria.marcus.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import com.telreria.marcus.entities.Track;
import com.telreria.marcus.utils.SystemUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

    /**
     * Only created here; each send supplies the intent and runs onStartCommand.
     */
    private final ServiceController<MusicService> service = Robolectric.buildService(MusicService.class).create();

    @Before
    public void setUp() throws Exception {
        Track[] tracks = SystemUtils.MAPPER.readValue("[{\"title\":\"One\",\"stream_url\":\"http://s/1\"},"
                + "{\"title\":\"Two\",\"stream_url\":\"http://s/2\"}]", Track[].class);
        MusicRetriever.setTracks(new ArrayList<>(Arrays.asList(tracks)));
        MusicRetriever.setPosition(0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://s/1"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://s/2"), new ShadowMediaPlayer.MediaInfo(90000, 0));
    }

    @After
    public void tearDown() {
        send(MusicService.ACTION_STOP);
    }

    private void send(String action) {
        service.withIntent(new Intent(action)).startCommand(0, 1);
        // Lets prepareAsync complete and playback advance, so every send moves the clock by 1000
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Reads the private static player, since the service offers no other access to its volume or
     * playing state.
     */
    private static MediaPlayer player() throws Exception {
        Field field = MusicService.class.getDeclaredField("mPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(null);
    }

    @Test
    public void actionsPlayPauseResumeSkipRewindAndStop() {
        NotificationManager notifications = (NotificationManager) service.get().getSystemService(Context.NOTIFICATION_SERVICE);
        send(MusicService.ACTION_PLAY);
        assertEquals(MusicService.State.Playing, MusicService.mState);
        assertEquals(60000, MusicService.getDuration());
        assertEquals("One", shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TITLE));

        send(MusicService.ACTION_PAUSE);
        int pausedAt = MusicService.getCurrentPosition();
        send(MusicService.ACTION_TOGGLE_PLAYBACK);
        // Toggling from Paused resumes the same track rather than preparing it again, so the
        // position moves on by exactly the one idle second.
        assertEquals(pausedAt + 1000, MusicService.getCurrentPosition());

        send(MusicService.ACTION_SKIP);
        assertEquals(90000, MusicService.getDuration());
        send(MusicService.ACTION_REWIND);
        assertEquals(60000, MusicService.getDuration());
        // A new pick in the list switches the track that plays.
        MusicRetriever.setPosition(1);
        send(MusicService.ACTION_PLAY);
        // The service now plays the 90000 ms track, because MusicRetriever's current track no
        // longer matches the one held as paused.
        assertEquals(90000, MusicService.getDuration());

        send(MusicService.ACTION_STOP);
        assertEquals(MusicService.State.Stopped, MusicService.mState);
        assertNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    public void aTrackThatEndsLeavesTheServiceStopped() {
        send(MusicService.ACTION_PLAY);
        // PLAY plus these 60 s adds up to 61 s, past the 60000 ms track, so onCompletion runs and
        // calls stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(MusicService.State.Stopped, MusicService.mState);
    }

    @Test
    public void audioFocusLossPausesOrDucksAndGainRestores() throws Exception {
        send(MusicService.ACTION_PLAY);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) service.get()
                .getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.1f, shadowOf(player()).getLeftVolume(), 0);
        // A transient loss that cannot duck is handled like a full loss and pauses the player.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player().isPlaying());
        // The gain restarts the player at full volume, because mState stayed Playing while it was
        // paused for focus.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player().isPlaying());
        assertEquals(1f, shadowOf(player()).getLeftVolume(), 0);
    }
}
