/*
 * Plays a stream through SoundService, which takes its command from the ACTION_TYPE extra rather
 * than from the intent action. It checks the duration and position reached after a second, that
 * pausing holds the position, that resuming plays on to completion, and that a null intent is
 * handled.
 */
package com.telreria.marcus.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SoundServiceTest {

    private static Intent type(String type) {
        return new Intent().putExtra(SoundService.ACTION_TYPE, type);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void playsTheStreamWithTheClientIdPausesAndResumesToTheEnd() {
        // The media is registered under the URL with client_id added, so the test passes only if
        // the service adds that query to the plain URL it is given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://s/1?client_id=YOUR_CLIENT_ID"),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        ServiceController<SoundService> service = Robolectric.buildService(SoundService.class,
                type(SoundService.ACTION_PLAY).putExtra(SoundService.STREAM_EXTRA, "http://s/1")).create().startCommand(0, 1);
        idle(1);
        assertEquals(30000, SoundService.getDuration());
        assertEquals(1000, SoundService.getCurrentPosition());

        service.withIntent(type(SoundService.ACTION_PAUSE)).startCommand(0, 2);
        idle(1);
        // After pausing, a further second of idling leaves the position at 1000 ms.
        assertEquals(1000, SoundService.getCurrentPosition());

        service.withIntent(type(SoundService.ACTION_PLAY)).startCommand(0, 3);
        // 30 s covers the remaining 29 s of the 30000 ms stream, so playback completes.
        idle(30);
        assertTrue(SoundService.isComplete());

        // Calls onStartCommand directly with a null intent, as Android may pass on a restart; the
        // test requires only that it does not throw.
        service.get().onStartCommand(null, 0, 4);
    }
}
