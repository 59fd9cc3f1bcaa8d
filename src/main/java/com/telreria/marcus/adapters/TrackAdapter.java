/*
 * Binds a list of Track objects to rows of the track_item layout, filling title, description and
 * genre text and loading each artwork image through the shared image loader.
 */
package com.telreria.marcus.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telreria.marcus.R;
import com.telreria.marcus.entities.Track;
import com.telreria.marcus.utils.SystemUtils;

import java.util.List;

public class TrackAdapter extends ArrayAdapter<Track> {

    private Context context;

    public TrackAdapter(Context context, int resource, List<Track> objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = View.inflate(context, R.layout.track_item, null);
        ((TextView) item.findViewById(R.id.txt_title)).setText(getItem(position).getTitle());
        ((TextView) item.findViewById(R.id.txt_description)).setText(getItem(position).getDescription());
        ((TextView) item.findViewById(R.id.txt_ganre)).setText(getItem(position).getGenre());
        // SystemUtils.IMAGELOADER must already hold the loader set up by
        // MarcusButler.initImageLoader, since it is used without a null check. A null artwork URL
        // shows the placeholder photo from the default display options.
        SystemUtils.IMAGELOADER.displayImage(getItem(position).getArtworkUrl(), ((ImageView) item.findViewById(R.id.img_icon)));
        return item;
    }

}
