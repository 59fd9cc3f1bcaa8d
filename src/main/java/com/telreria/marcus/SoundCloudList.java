/*
 * Shows a list of tracks and hands the tapped one to playback. onCreate wires the list and starts
 * RetrativeTracks with the progress view, and the list stays empty until setTracks installs an
 * adapter over the loaded tracks. A tap copies the whole list and the chosen index into
 * MusicRetriever's static state before TrackDetail opens, so the service reads the same list and
 * position when it plays.
 */
package com.telreria.marcus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telreria.marcus.adapters.TrackAdapter;
import com.telreria.marcus.entities.Track;
import com.telreria.marcus.services.MusicRetriever;
import com.telreria.marcus.tasks.RetrativeTracks;

import java.util.ArrayList;

/**
 * Lists the artist's SoundCloud tracks; tapping one opens the now-playing screen, which plays it.
 */
public class SoundCloudList extends Activity implements AdapterView.OnItemClickListener {

    private ListView list;
    /**
     * Null until setTracks runs, but a tap needs an adapter, so onItemClick never sees it null.
     */
    private ArrayList<Track> tracks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sound_cloud_list);
        list = (ListView) findViewById(R.id.list);
        list.setOnItemClickListener(this);
        new RetrativeTracks(this, findViewById(R.id.progress)).execute();
    }

    /**
     * Keeps the list for onItemClick and shows it through TrackAdapter, one track_item row per
     * entry, in the given order.
     */
    public void setTracks(ArrayList<Track> tracks) {
        this.tracks = tracks;
        list.setAdapter(new TrackAdapter(this, R.layout.track_item, tracks));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The retriever must hold the list and position before TrackDetail starts, because the
        // play request reads MusicRetriever.getCurrent().
        MusicRetriever.setTracks(tracks);
        MusicRetriever.setPosition(position);
        // The extra tells TrackDetail to start playing.
        startActivity(new Intent(this, TrackDetail.class).putExtra("position", position));
        overridePendingTransition(R.anim.slide_in, R.anim.slide_stay);
    }

}
