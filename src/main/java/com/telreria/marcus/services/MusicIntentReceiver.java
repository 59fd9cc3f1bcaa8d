/*
 * Turns system broadcasts into MusicService commands. Audio becoming noisy, as when headphones are
 * unplugged, shows a toast and pauses playback. Media button key events map to toggle, play,
 * pause, stop, skip and rewind actions sent through startService.
 */
package com.telreria.marcus.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

public class MusicIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (intent.getAction().equals(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            Toast.makeText(ctx, "Headphones disconnected.", Toast.LENGTH_SHORT).show();
            ctx.startService(new Intent(ctx, MusicService.class).setAction(MusicService.ACTION_PAUSE));
        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
            KeyEvent keyEvent = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);

            // A button press arrives as both a down and an up event; acting only on ACTION_DOWN
            // keeps one press from being handled twice.
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
                return;

            switch (keyEvent.getKeyCode()) {
                // The headset hook and the combined play/pause key both toggle, since neither says
                // which state the user wants.
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    ctx.startService(new Intent(ctx, MusicService.class).setAction(MusicService.ACTION_TOGGLE_PLAYBACK));
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    ctx.startService(new Intent(ctx, MusicService.class).setAction(MusicService.ACTION_PLAY));
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    ctx.startService(new Intent(ctx, MusicService.class).setAction(MusicService.ACTION_PAUSE));
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    ctx.startService(new Intent(ctx, MusicService.class).setAction(MusicService.ACTION_STOP));
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    ctx.startService(new Intent(ctx, MusicService.class).setAction(MusicService.ACTION_SKIP));
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    ctx.startService(new Intent(ctx, MusicService.class).setAction(MusicService.ACTION_REWIND));
                    break;
                // Other keys are ignored and no command is sent.
                default:
                    break;
            }
        }
    }
}
