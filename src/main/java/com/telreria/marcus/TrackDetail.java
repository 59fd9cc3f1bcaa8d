/*
 * Shows a now-playing screen with track title, elapsed and total time, a progress bar, a volume
 * slider, and play, pause, next and previous buttons. Button taps go to MusicService as
 * start-service intents with action strings, and so does an initial play when the launching intent
 * carries extras. Playback state is read back from static members of MusicService and
 * MusicRetriever. A Handler loop started in onStart and removed in onStop refreshes the views
 * every 200 ms, but only while the activity is visible.
 */
package com.telreria.marcus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telreria.marcus.services.MusicRetriever;
import com.telreria.marcus.services.MusicService;
import com.telreria.marcus.widget.AutoScrollingTextView;

public class TrackDetail extends Activity implements View.OnClickListener {

    /**
     * Refresh period in milliseconds for the progress loop; each message schedules the next one
     * after this delay.
     */
    private static final int UPDATE_DELAY = 200;

    private AutoScrollingTextView title;

    private ProgressBar progressTrack;
    private ImageView pause;
    private ImageView play;
    private ImageView next;
    private ImageView previous;
    private TextView soundLength;
    private TextView soundPosition;
    private SeekBar volume;

    /**
     * Last title shown; it starts empty, so the first refresh with a non-empty title sets the
     * text, and later refreshes touch the view only when the current track's title changes.
     */
    private String trackTitle = "";

    /**
     * Each message with what 0 refreshes the views and re-posts itself, forming a self-sustaining
     * loop that only removeMessages(0) in onStop ends.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateProgress();
            sendEmptyMessageDelayed(0, UPDATE_DELAY);
        }
    };

    private void updateProgress() {
        if ((soundLength != null) && (soundPosition != null) && title != null) {
            int dur = MusicService.getDuration();
            // Splits milliseconds into whole minutes and leftover seconds: 185,400 ms gives 3
            // minutes and (185,400 - 180,000) / 1000 = 5 seconds, shown as 03:05.
            int durSec = (dur - (dur / 60000) * 60000) / 1000;
            int durMin = dur / 60000;
            soundLength.setText(String.format("%02d:%02d", durMin, durSec));

            int cur = MusicService.getCurrentPosition();
            int curSec = (cur - (cur / 60000) * 60000) / 1000;
            int curMin = cur / 60000;
            soundPosition.setText(String.format("%02d:%02d", curMin, curSec));
            // The bar's maximum is reset to the duration on every tick, so its progress is
            // measured in milliseconds of the current track.
            progressTrack.setMax(dur);
            progressTrack.setProgress(cur);

            // getCurrent reads the shared playlist position, so a change of the current track
            // shows up here within one tick.
            if (!trackTitle.equals(MusicRetriever.getCurrent().getTitle())) {
                trackTitle = MusicRetriever.getCurrent().getTitle();
                title.setText(trackTitle);
            }

        }
        // Re-reads the system music volume each tick so the slider follows changes made with
        // hardware keys or by other apps.
        if (volume != null) {
            volume.setProgress(((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        }
        if (play != null) {
            if ((pause != null)) {
                // Exactly one of the two buttons is visible: pause in any state other than Paused
                // or Stopped, and play in those two states.
                pause.setVisibility((MusicService.mState != MusicService.State.Paused && MusicService.mState != MusicService.State.Stopped) ? View.VISIBLE : View.INVISIBLE);
                play.setVisibility((MusicService.mState == MusicService.State.Paused || MusicService.mState == MusicService.State.Stopped) ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_detail_activity);

        title = (AutoScrollingTextView) findViewById(R.id.txt_title);

        soundLength = (TextView) findViewById(R.id.txt_all_time);
        soundPosition = (TextView) findViewById(R.id.txt_current_time);

        progressTrack = (ProgressBar) findViewById(R.id.progress_track);

        volume = (SeekBar) findViewById(R.id.volume_seek);

        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The slider's range equals the device's music stream volume steps, so its progress maps
        // directly to a volume index.
        volume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        });


        // Any extras on the launching intent start playback; opening the screen without extras
        // only displays the current state.
        if (getIntent().getExtras() != null) {
            startService(new Intent(getApplicationContext(), MusicService.class).setAction(MusicService.ACTION_PLAY));
        }

        pause = (ImageView) findViewById(R.id.img_pause);
        pause.setOnClickListener(this);

        play = (ImageView) findViewById(R.id.img_play);
        play.setOnClickListener(this);

        next = (ImageView) findViewById(R.id.img_next);
        next.setOnClickListener(this);

        previous = (ImageView) findViewById(R.id.img_previous);
        previous.setOnClickListener(this);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, so overridePendingTransition has to follow it
        // to replace the closing animation with pred_enter and pred_leave.
        super.onBackPressed();
        overridePendingTransition(R.anim.pred_enter, R.anim.pred_leave);
    }

    @Override
    public void onStart() {
        // Posts the first refresh with no delay; from then on the handler keeps re-posting itself.
        progressHandler.sendEmptyMessageDelayed(0, 0);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Ends the refresh loop while the activity is hidden; without this the handler would keep
        // re-posting after the screen stops.
        progressHandler.removeMessages(0);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Each button sends its action to MusicService and flips play/pause visibility at once.
        // The next refresh then shows the service's actual state.
        switch (v.getId()) {
            case R.id.img_pause:
                startService(new Intent(getApplicationContext(), MusicService.class).setAction(MusicService.ACTION_PAUSE));
                pause.setVisibility(View.INVISIBLE);
                play.setVisibility(View.VISIBLE);

                break;
            case R.id.img_play:
                startService(new Intent(getApplicationContext(), MusicService.class).setAction(MusicService.ACTION_PLAY));
                pause.setVisibility(View.VISIBLE);
                play.setVisibility(View.INVISIBLE);

                break;
            case R.id.img_next:
                startService(new Intent(getApplicationContext(), MusicService.class).setAction(MusicService.ACTION_SKIP));
                pause.setVisibility(View.VISIBLE);
                play.setVisibility(View.INVISIBLE);

                break;
            case R.id.img_previous:
                startService(new Intent(getApplicationContext(), MusicService.class).setAction(MusicService.ACTION_REWIND));
                pause.setVisibility(View.VISIBLE);
                play.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }

    }

}
