/*
 * onCreate sets up the toolbar, the back button and an empty VideoAdapter, then hands the feed url
 * to loadJson. loadJson fetches the feed once through its own Volley queue and appends one Video
 * per entry to that same adapter as the response arrives. The list view therefore starts empty and
 * grows when the response is handled. A row tap reads the Video back from the adapter by position
 * and turns its videoID into a YouTube watch url.
 */
package com.welrotra.happystudio.VideoPack;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welrotra.happystudio.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Lists the videos of the feed at the extra "link" under the title "name"; opens a tapped one. */
public class VideoGallery extends AppCompatActivity {
    /**
     * Shared between the list view, the click listener and loadJson; it must exist before loadJson
     * runs, because the response handler appends to it.
     */
    VideoAdapter videoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list_gallery);

        Bundle bundle = getIntent().getExtras();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(bundle.getString("name"));
        setSupportActionBar(toolbar);
        ImageView backbut = findViewById(R.id.back_video);
        backbut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        ListView listView = findViewById(R.id.video_list);
        // Rows arrive only later, from the loadJson response.
        videoAdapter = new VideoAdapter(this, new ArrayList<Video>());
        listView.setAdapter(videoAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Video video = videoAdapter.getItem(position);
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/watch?v=" + video.videoID)));
            }
        });
        // Called last, so the adapter and the click listener are already in place when the
        // response comes back.
        loadJson(bundle.getString("link"));
    }

    public void loadJson(String url) {
        // A new queue for each call; both callbacks stop it, because it only ever carries this one
        // request.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                queue.stop();
                try {
                    // Expects {"list":[{"listitem":{"name":..,"video":..,"image":..}}, ...]}; a
                    // missing "list" or "listitem" throws at once, and nothing is added.
                    JSONArray feedArray = response.getJSONArray("list");
                    for (int i = 0; i < feedArray.length(); i++) {
                        JSONObject item = feedArray.getJSONObject(i).getJSONObject("listitem");
                        // Items are appended in feed order. If an item lacks a key, getString
                        // throws and the loop ends there, so for the items A, B (no "video"), C
                        // only A is shown.
                        videoAdapter.add(new Video(item.getString("name"),
                                item.getString("video"), item.getString("image")));
                    }
                } catch (JSONException e) {
                    Log.e("VideoGallery", "Problem parsing the video JSON results", e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("error in response", "Error: " + error.getMessage());
                queue.stop();
                // Shown for network or response-parse failures; malformed content inside a
                // well-formed response is only logged.
                Toast.makeText(VideoGallery.this, "Failed to load videos.", Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
