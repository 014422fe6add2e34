/*
 * Binds each VideoList to a row of the video_list_content layout, the same row layout used for
 * single videos. A recycled row view is reused when passed in, otherwise a new one is inflated.
 * Glide loads the image from getImage into the row asynchronously, and the title comes from
 * getName.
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

public class VideoListAdapter extends ArrayAdapter<VideoList> {

    public VideoListAdapter(Activity context, ArrayList<VideoList> videoLists) {
        // The resource id is 0 because getView inflates its own layout, and the given list becomes
        // the adapter's backing data.
        super(context, 0, videoLists);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View listItemView = convertView;

        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.video_list_content, parent, false);
        }
        VideoList videoList = getItem(position);
        ImageView imageView = listItemView.findViewById(R.id.video_img);
        // For a null item the row is returned unchanged, so a recycled view keeps its earlier
        // image and title.
        if (videoList != null) {
            Glide.with(getContext()).load(videoList.getImage()).into(imageView);
            TextView name = listItemView.findViewById(R.id.video_title);
            name.setText(videoList.getName());
        }

        return listItemView;
    }

}
