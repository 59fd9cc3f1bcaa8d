/*
 * Plays tracks from a static player, driven by action intents through onStartCommand. PLAY and
 * TOGGLE_PLAYBACK resolve to play, which resumes the paused track or prepares MusicRetriever's
 * current one. SKIP and REWIND prepare the retriever's next or previous track. prepareAsync ends
 * in onPrepared, then startPlaying requests audio focus, posts the foreground notification and
 * lets applyFocus set the volume or pause. The player and mState are static, so the getDuration
 * and getCurrentPosition getters can read them without a service instance. stop releases
 * everything and ends the service, and the end of a track calls stop rather than moving on.
 */
package com.telreria.marcus.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.telreria.marcus.TrackDetail;
import com.telreria.marcus.entities.Track;
import com.telreria.marcus.utils.MusicFocusable;

import java.io.IOException;

/**
 * Plays MusicRetriever's tracks on the actions that TrackDetail and MusicIntentReceiver send. While it
 * plays it stays in the foreground with notification 1, which opens TrackDetail.
 */
public class MusicService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener, MusicFocusable {

    private static final String TAG = "MusicService";

    public static final String ACTION_PLAY = "com.telreria.marcus.services.action.PLAY";
    public static final String ACTION_PAUSE = "com.telreria.marcus.services.action.PAUSE";
    public static final String ACTION_TOGGLE_PLAYBACK = "com.telreria.marcus.services.action.TOGGLE_PLAYBACK";
    public static final String ACTION_SKIP = "com.telreria.marcus.services.action.SKIP";
    public static final String ACTION_REWIND = "com.telreria.marcus.services.action.REWIND";
    public static final String ACTION_STOP = "com.telreria.marcus.services.action.STOP";

    // MarcusButler cancels this id when it closes.
    public static final int NOTIFICATION_ID = 1;

    private static final float DUCK_VOLUME = 0.1f;

    public enum State {
        Stopped, Preparing, Playing, Paused
    }

    /**
     * Public and static, so tests and other classes can read the state directly; it lasts longer
     * than any one service instance.
     */
    public static State mState = State.Stopped;

    /**
     * Static so the static getters can reach it; it is created lazily in playTrack and nulled in
     * stop.
     */
    private static MediaPlayer mPlayer;

    private MusicRetriever mRetriever;
    private AudioManager mAudioManager;
    /**
     * The track the player was last given; play compares it with the retriever's current track to
     * decide between resuming and preparing again.
     */
    private Track mTrack;

    // AUDIOFOCUS_GAIN, AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK or AUDIOFOCUS_LOSS.
    private int mFocus = AudioManager.AUDIOFOCUS_LOSS;

    @Override
    public void onCreate() {
        super.onCreate();
        mRetriever = new MusicRetriever(getContentResolver());
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any action not listed here falls through and is ignored.
        String action = intent.getAction();
        if (ACTION_PLAY.equals(action)) {
            play();
        } else if (ACTION_PAUSE.equals(action)) {
            pause();
        } else if (ACTION_TOGGLE_PLAYBACK.equals(action)) {
            // Preparing counts as playing here, so a toggle during preparation calls pause, which
            // does nothing because it acts only in Playing.
            if (mState == State.Paused || mState == State.Stopped) {
                play();
            } else {
                pause();
            }
        } else if (ACTION_SKIP.equals(action)) {
            playTrack(mRetriever.getNext());
        } else if (ACTION_REWIND.equals(action)) {
            playTrack(mRetriever.getPrevious());
        } else if (ACTION_STOP.equals(action)) {
            stop();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void play() {
        Track current = MusicRetriever.getCurrent();
        // Resumes only when the same track object is paused; if the list pick changed, for example
        // to position 1, the new track is prepared from the start.
        if (mState == State.Paused && current == mTrack) {
            mState = State.Playing;
            startPlaying();
        } else {
            playTrack(current);
        }
    }

    private void playTrack(Track track) {
        mTrack = track;
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnCompletionListener(this);
        } else {
            // reset returns the player to its idle state, which setDataSource needs before a new
            // source is set.
            mPlayer.reset();
        }
        try {
            mPlayer.setDataSource(track.getStreamUrl());
        } catch (IOException e) {
            Log.e(TAG, "setDataSource", e);
            stop();
            return;
        }
        mState = State.Preparing;
        // Preparation runs asynchronously, and onPrepared, registered when the player was created,
        // continues the start.
        mPlayer.prepareAsync();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mState = State.Playing;
        startPlaying();
    }

    private void startPlaying() {
        // If focus is refused, mFocus keeps its earlier value, which on a first play is
        // AUDIOFOCUS_LOSS, so applyFocus leaves the player paused until a gain arrives.
        if (mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mFocus = AudioManager.AUDIOFOCUS_GAIN;
        }
        mAudioManager.registerMediaButtonEventReceiver(new ComponentName(this, MusicIntentReceiver.class));

        // No extras, so TrackDetail shows the playing track without starting it again.
        PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(this, TrackDetail.class), 0);
        // Each start, including a resume after pause removed it, posts the notification again with
        // the current track's title.
        startForeground(NOTIFICATION_ID, new Notification.Builder(this)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(mTrack.getTitle())
                .setContentIntent(pi)
                .setOngoing(true)
                .build());
        applyFocus();
    }

    // Plays at full volume with focus, lowered where the loss allows ducking, and not at all without.
    private void applyFocus() {
        // A loss pauses only the player and leaves mState at Playing, so a later gain from
        // onGainedAudioFocus starts it again.
        if (mFocus == AudioManager.AUDIOFOCUS_LOSS) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            }
            return;
        }
        float volume = mFocus == AudioManager.AUDIOFOCUS_GAIN ? 1f : DUCK_VOLUME;
        mPlayer.setVolume(volume, volume);
        if (!mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    private void pause() {
        if (mState == State.Playing) {
            mState = State.Paused;
            mPlayer.pause();
            // Drops the notification but keeps the service and the prepared player, so a later
            // play resumes from the same position.
            stopForeground(true);
        }
    }

    private void stop() {
        mState = State.Stopped;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mAudioManager.abandonAudioFocus(this);
        stopForeground(true);
        // The service ends after this, and the next action creates a fresh service and a fresh
        // player.
        stopSelf();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            onGainedAudioFocus();
        } else {
            // Any loss that is not the duckable kind, transient or not, is treated as a full loss
            // that pauses playback.
            onLostAudioFocus(focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        }
    }

    @Override
    public void onGainedAudioFocus() {
        mFocus = AudioManager.AUDIOFOCUS_GAIN;
        if (mState == State.Playing) {
            applyFocus();
        }
    }

    @Override
    public void onLostAudioFocus(boolean canDuck) {
        mFocus = canDuck ? AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK : AudioManager.AUDIOFOCUS_LOSS;
        if (mState == State.Playing) {
            applyFocus();
        }
    }

    // The player is prepared while it plays or is paused; until then both are 0, as in SoundService.
    private static boolean prepared() {
        // Outside Playing and Paused, including during Preparing, the getters return 0 rather than
        // asking the player.
        return mPlayer != null && (mState == State.Playing || mState == State.Paused);
    }

    public static int getDuration() {
        return prepared() ? mPlayer.getDuration() : 0;
    }

    public static int getCurrentPosition() {
        return prepared() ? mPlayer.getCurrentPosition() : 0;
    }

}
