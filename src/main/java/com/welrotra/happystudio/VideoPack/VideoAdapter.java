/*
 * Binds each Video to a row of the video_list_content layout, reusing the recycled row view when
 * one is passed in and inflating a new one otherwise. Glide loads the preview from imageVideo into
 * the row's image asynchronously, and the title text comes from nameVideo.
 */
package com.welrotra.happystudio.VideoPack;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welrotra.happystudio.R;

import java.util.ArrayList;

public class VideoAdapter extends ArrayAdapter<Video> {

    public VideoAdapter(Activity context, ArrayList<Video> videos) {
        // The resource id is 0 because getView inflates its own layout, and the given list becomes
        // the adapter's backing data.
        super(context, 0, videos);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View listItemView = convertView;

        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.video_list_content, parent, false);
        }
        Video video = getItem(position);
        ImageView imageView = listItemView.findViewById(R.id.video_img);
        // For a null item the row is returned unchanged, so a recycled view keeps its earlier
        // image and title.
        if (video != null) {
            Glide.with(getContext()).load(video.imageVideo).into(imageView);
            TextView name = listItemView.findViewById(R.id.video_title);
            name.setText(video.nameVideo);
        }

        return listItemView;
    }

}
