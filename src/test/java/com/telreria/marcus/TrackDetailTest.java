/*
 * Drives TrackDetail against a running MusicService under Robolectric. The screen, opened with a
 * position extra, asks for ACTION_PLAY. The test feeds that intent to a manually started service,
 * advances time, and checks the title and both time labels. Each button press must send its
 * service action and leave the play button shown or hidden as the table says. Moving the volume
 * bar must set the music stream volume. The service is stopped at the end so its static player
 * does not carry over to other tests.
 */
package com.telreria.marcus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telreria.marcus.entities.Track;
import com.telreria.marcus.services.MusicRetriever;
import com.telreria.marcus.services.MusicService;
import com.telreria.marcus.utils.SystemUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TrackDetailTest {

    @Test
    public void showsThePlayingTrackAndItsButtonsDriveMusicService() throws Exception {
        Track track = SystemUtils.MAPPER.readValue("{\"title\":\"Song\",\"stream_url\":\"http://s/1\"}", Track.class);
        MusicRetriever.setTracks(new ArrayList<>(Collections.singletonList(track)));
        MusicRetriever.setPosition(0);
        // Registers a 125000 ms stream for the track's URL, which formats as 02:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://s/1"), new ShadowMediaPlayer.MediaInfo(125000, 0));

        TrackDetail screen = Robolectric.buildActivity(TrackDetail.class, new Intent().putExtra("position", 0)).setup().get();
        // Robolectric records started services without running them, so the test takes the intent
        // and starts MusicService itself.
        Intent play = shadowOf(screen).getNextStartedService();
        assertEquals(MusicService.ACTION_PLAY, play.getAction());
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class, play).create().startCommand(0, 1);
        // Advances 65.5 s of playback, which the current-time label shows as 01:05 after dropping
        // the half second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(65500));
        assertEquals("Song", ((TextView) screen.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("02:05", ((TextView) screen.findViewById(R.id.txt_all_time)).getText().toString());
        assertEquals("01:05", ((TextView) screen.findViewById(R.id.txt_current_time)).getText().toString());

        // Each row pairs a button with the visibility the play button must have after the press:
        // pause shows it, play hides it, and next and previous leave it hidden.
        int[][] buttons = {{R.id.img_pause, View.VISIBLE}, {R.id.img_play, View.INVISIBLE},
                {R.id.img_next, View.INVISIBLE}, {R.id.img_previous, View.INVISIBLE}};
        String[] actions = {MusicService.ACTION_PAUSE, MusicService.ACTION_PLAY, MusicService.ACTION_SKIP, MusicService.ACTION_REWIND};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i][0]).performClick();
            assertEquals(actions[i], shadowOf(screen).getNextStartedService().getAction());
            assertEquals(buttons[i][1], screen.findViewById(R.id.img_play).getVisibility());
        }

        ((SeekBar) screen.findViewById(R.id.volume_seek)).setProgress(3);
        // The bar's progress maps one to one onto the music stream volume, so 3 gives 3.
        assertEquals(3, ((AudioManager) screen.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        service.withIntent(new Intent(MusicService.ACTION_STOP)).startCommand(0, 2);
    }
}
