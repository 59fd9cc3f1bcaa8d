/*
 * Sends broadcasts to the app under Robolectric and checks which MusicService action, if any, they
 * start. Unplugging headphones must show a toast and start ACTION_PAUSE. Only a media key's down
 * press is turned into an action; a key-up or a non-media key starts nothing.
 */
package com.telreria.marcus.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MusicIntentReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the next recorded service start, or null when the broadcast started none.
        return shadowOf(app).getNextStartedService();
    }

    private Intent key(int action, int code) {
        return broadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code)));
    }

    @Test
    public void unpluggingHeadphonesPausesMusicService() {
        Intent started = broadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertEquals("Headphones disconnected.", ShadowToast.getTextOfLatestToast());
        assertEquals(MusicService.ACTION_PAUSE, started.getAction());
        assertEquals(MusicService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aMediaKeyDownSendsItsActionAndKeyUpOrOtherKeysNothing() {
        assertEquals(MusicService.ACTION_SKIP, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT).getAction());
        // The matching key-up starts nothing, so one press sends its action only once.
        assertNull(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
        assertNull(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
    }
}
