/*
 * Streams one audio URL at a time through a single static MediaPlayer. A start command whose type
 * extra is play builds a new player for the stream extra, or resumes the existing player when no
 * stream is given. A pause command pauses a playing player. Playback begins in onPrepared once
 * asynchronous preparation ends, and the static getters return 0 until then.
 */
package com.telreria.marcus.services;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

@Deprecated
public class SoundService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    public static final String ACTION_TYPE = "type_action";
    public static final String ACTION_PLAY = "play_action";
    public static final String STREAM_EXTRA = "stream_extra";

    public static final String ACTION_PAUSE = "pause_action";

    private static MediaPlayer mediaPlayer = null;

    private static boolean prepared = false;

    private static boolean isComplete = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent or an unrecognised type performs no action beyond the default return
        // value.
        String type = intent == null ? null : intent.getStringExtra(ACTION_TYPE);

        if (ACTION_PLAY.equals(type)) {

            // Cleared first so getDuration and getCurrentPosition report 0 while the new stream is
            // preparing.
            prepared = false;

            String stream = intent.getStringExtra(STREAM_EXTRA);

            playSound(stream);
        } else if (ACTION_PAUSE.equals(type)) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
    }

    private void playSound(String stream) {

        // After a track has finished, this rewinds to the start, so a resume without a new stream
        // plays from the beginning.
        if (isComplete) {
            mediaPlayer.seekTo(0);
            isComplete = false;
        }

        if ((stream == null) && (mediaPlayer != null)) {
            prepared = true;
            mediaPlayer.start();
        } else {

            try {
                // The previous player is released before being replaced, so only one player holds
                // audio resources at a time.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();

                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(stream + "?client_id=YOUR_CLIENT_ID");

                mediaPlayer.setOnPreparedListener(this);

                // prepareAsync returns at once and start happens in onPrepared, so the calling
                // thread is not blocked while the stream buffers.
                mediaPlayer.prepareAsync();

                mediaPlayer.setOnCompletionListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static int getDuration() {

        if ((mediaPlayer != null) && prepared) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    public static int getCurrentPosition() {
        if ((mediaPlayer != null) && prepared) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public static boolean isComplete() {
        return isComplete;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        isComplete = true;
    }

}
