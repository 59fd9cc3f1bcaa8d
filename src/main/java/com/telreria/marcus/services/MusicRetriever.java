/*
 * Keeps the playlist and the current index in static fields shared across the process. getNext and
 * getPrevious move the index, clamped to the list's ends, and return the track there.
 */
package com.telreria.marcus.services;

import android.content.ContentResolver;

import com.telreria.marcus.entities.Track;

import java.util.ArrayList;

public class MusicRetriever {

    final String TAG = "MusicRetriever";

    ContentResolver mContentResolver;

    public MusicRetriever(ContentResolver cr) {
        mContentResolver = cr;
    }

    public ContentResolver getContentResolver() {
        return mContentResolver;
    }

    private static int currentPosition;
    private static ArrayList<Track> tracks = new ArrayList<Track>();

    public Track getNext() {

        // At the last track the index stays put, so next returns the same track again rather than
        // wrapping: with 3 tracks at index 2, it stays 2.
        if ((currentPosition + 1) < tracks.size())
            currentPosition++;

        return tracks.get(currentPosition);

    }

    public Track getPrevious() {
        if ((currentPosition - 1) >= 0)
            currentPosition--;

        return tracks.get(currentPosition);
    }

    /**
     * Needs a non-empty list and an index within it, because List.get throws otherwise.
     */
    public static Track getCurrent() {
        return tracks.get(currentPosition);
    }

    public static void setTracks(ArrayList<Track> tracks) {
        MusicRetriever.tracks = tracks;
    }

    public static void setPosition(int pos) {
        currentPosition = pos;
    }

}
