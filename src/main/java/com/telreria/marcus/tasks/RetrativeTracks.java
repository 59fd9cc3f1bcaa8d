/*
 * Fetches a user's playlists from the SoundCloud API off the UI thread, flattens their tracks into
 * one list and hands it to the list activity. doInBackground stores the list in a field and
 * returns true only after an HTTP 200 and a successful parse. onPostExecute then runs on the UI
 * thread and either passes that field to the activity or shows an error toast and closes the
 * activity, with the progress view hidden by BaseTask either way.
 */
package com.telreria.marcus.tasks;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.telreria.marcus.SoundCloudList;
import com.telreria.marcus.entities.Track;
import com.telreria.marcus.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.codehaus.jackson.type.TypeReference;

public class RetrativeTracks extends BaseTask {

	private static final String TAG = RetrativeTracks.class.getSimpleName();
	private SoundCloudList activity;
	private ArrayList<Track> tracks;

	public RetrativeTracks(SoundCloudList activity, View progressBar) {
		super(progressBar);
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			// The API's address is a setting, so that a run can point the app at another server.
			HttpGet request = new HttpGet(System.getProperty("soundcloud.api", "https://api.soundcloud.com")
					+ "/users/exampleartist/playlists.json?client_id=YOUR_CLIENT_ID");
			DefaultHttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(request);

			int status = response.getStatusLine().getStatusCode();
			Log.i("Cheb", "status " + status);

			// Any other status, or an exception from the request or the parse, leads to the false
			// return below.
			if (status == 200) {

				tracks = new ArrayList<Track>();

				ArrayList<PlayList> playList = SystemUtils.MAPPER.readValue(
						response.getEntity().getContent(),
						new TypeReference<ArrayList<PlayList>>() {
						});

				for (PlayList list : playList) {
					tracks.addAll(list.tracks);

				}

				// Each stream URL gets the same client_id query that the playlist request used.
				for (Track t : tracks) {
					t.setStreamUrl(t.getStreamUrl()
							+ "?client_id=YOUR_CLIENT_ID");
				}

				return true;
			}

		} catch (Exception e) {
			Log.e(TAG, "doInBackgroud", e);

		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			activity.setTracks(tracks);
		} else {

			Toast.makeText(activity, "Could not connect to Soundcloud",
					Toast.LENGTH_LONG).show();
			activity.finish();
		}
	}

	/**
	 * Jackson fills the public tracks field from each object in the JSON array.
	 */
	private static class PlayList {
		public List<Track> tracks;

		@Override
		public String toString() {
			return "PlayList [tracks=" + tracks + "]";
		}
	}
}
