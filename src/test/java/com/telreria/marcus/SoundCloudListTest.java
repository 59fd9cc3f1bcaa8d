/*
 * Runs SoundCloudList against a local HTTP server that serves a fixed playlists response with a
 * chosen status code. open starts the server, sets the soundcloud.api system property to its
 * address, starts the list from MarcusButler's plugin, and waits for either the adapter or the
 * finishing activity. The tests check that the rows come from every playlist in order, that a
 * non-200 status ends in a toast and a finished activity, and that a tap fills MusicRetriever and
 * opens TrackDetail.
 */
package com.telreria.marcus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.telreria.marcus.entities.Track;
import com.telreria.marcus.services.MusicRetriever;

import org.apache.cordova.CordovaWebView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class SoundCloudListTest {

    /**
     * Two playlists holding three tracks in all. Only the first track has description and genre,
     * no track has artwork_url, and the id keys are fields Track does not map.
     */
    private static final byte[] PLAYLISTS = ("[{\"id\":1,\"tracks\":[{\"id\":9,\"title\":\"One\",\"description\":\"First\","
            + "\"genre\":\"Pop\",\"stream_url\":\"http://s/1\"},{\"title\":\"Two\",\"stream_url\":\"http://s/2\"}]},"
            + "{\"tracks\":[{\"title\":\"Three\",\"stream_url\":\"http://s/3\"}]}]").getBytes();

    private final ActivityController<MarcusButler> main = Robolectric.buildActivity(MarcusButler.class).setup();
    private HttpServer server;
    private SoundCloudList list;
    private ListView view;

    @After
    public void tearDown() {
        // Every test calls open, so server is always set by this point.
        server.stop(0);
        main.destroy();
    }

    // Opens the list as the page's music button does, against an API that answers with this status.
    private void open(int status) throws Exception {
        // Port 0 lets the system pick a free port, which the property below reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/users/exampleartist/playlists.json", exchange -> {
            // The body is sent whatever the status, so the 500 case differs from the 200 case only
            // in its status.
            exchange.sendResponseHeaders(status, PLAYLISTS.length);
            exchange.getResponseBody().write(PLAYLISTS);
            exchange.close();
        });
        server.start();
        System.setProperty("soundcloud.api", "http://127.0.0.1:" + server.getAddress().getPort());
        ((CordovaWebView) main.get().findViewById(100)).pluginManager.exec("SoundCloud", "open", "cb", "[]");
        // Builds the list from the intent MarcusButler actually started, so any extras it carried
        // reach the activity.
        list = Robolectric.buildActivity(SoundCloudList.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        view = list.findViewById(R.id.list);
        // The fetch runs off the main thread, so this waits in real time and runs the main looper
        // after each pause. It gives up after 200 rounds of 25 ms, about 5 s, and stops early once
        // an adapter appears or the activity is finishing, as happens on an error.
        for (int i = 0; i < 200 && view.getAdapter() == null && !list.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsTheTracksOfEveryPlaylistInOrder() throws Exception {
        open(200);
        // Three rows, two from the first playlist and one from the second, so the playlists are
        // flattened in order.
        assertEquals(3, view.getAdapter().getCount());
        View first = view.getAdapter().getView(0, null, view);
        assertEquals("One", ((TextView) first.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("First", ((TextView) first.findViewById(R.id.txt_description)).getText().toString());
        assertEquals("Pop", ((TextView) first.findViewById(R.id.txt_ganre)).getText().toString());
        ImageView artwork = first.findViewById(R.id.img_icon);
        // With no artwork_url, the row shows the bundled photo drawable.
        assertEquals(R.drawable.marcus_butler_photo, shadowOf(artwork.getDrawable()).getCreatedFromResId());
        assertEquals("Three", ((Track) view.getAdapter().getItem(2)).getTitle());
        assertEquals("http://s/2?client_id=YOUR_CLIENT_ID", ((Track) view.getAdapter().getItem(1)).getStreamUrl());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void anAnswerOtherThan200ClosesTheListWithAToast() throws Exception {
        open(500);
        assertEquals("Could not connect to Soundcloud", ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
    }

    @Test
    public void tappingATrackPlaysItOnTheNowPlayingScreen() throws Exception {
        open(200);
        // Taps position 1, the track titled Two, with no row view.
        view.performItemClick(null, 1, 1);
        assertSame(view.getAdapter().getItem(1), MusicRetriever.getCurrent());
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(TrackDetail.class.getName(), started.getComponent().getClassName());
        // Extras are present, which is what makes TrackDetail send the play action.
        assertNotNull(started.getExtras());
    }
}
