/*
 * Shows the video lists of one content entry. onCreate reads the "postiton" and "name" extras,
 * points at content/<postiton> in the Firebase Realtime Database and attaches an empty adapter to
 * the list. onStart registers a value listener whose snapshot yields a JsonLink url, which
 * loadJson fetches with Volley and parses into VideoList rows. Tapping a row opens VideoGallery
 * with that list's link and name. onStop removes the listener, so each start gets exactly one
 * active listener.
 */
package com.welrotra.happystudio.VideoPack;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.welrotra.happystudio.JsonLink;
import com.welrotra.happystudio.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListGallery extends AppCompatActivity {
    private ProgressDialog mProgressDialog;
    private ValueEventListener mContentListener;
    private DatabaseReference mContentReference;
    String jsonLink;
    VideoListAdapter listAdapter;
    ListView listView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list_gallery);
        // The dialog stays up until the first row is added or the request fails.
        showProgressDialog();

        Bundle bundle = getIntent().getExtras();
        // The extra key is spelled "postiton", so the starting intent must use that exact key, and
        // its value picks the child node under content.
        String postiton = bundle.getString("postiton");
        String name = bundle.getString("name");
        mContentReference = FirebaseDatabase.getInstance().getReference()
                .child("content").child(postiton);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(name);
        setSupportActionBar(toolbar);
        ImageView backbut = findViewById(R.id.back_video);
        backbut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        listView = findViewById(R.id.video_list);

        // The adapter starts empty and is filled by loadJson once the database has given a url.
        listAdapter = new VideoListAdapter(this, new ArrayList<VideoList>());

        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoList videoList = listAdapter.getItem(position);

                //Create a new intent to open the videos of the selected list
                Intent intent = new Intent(VideoListGallery.this, VideoGallery.class);

                // putting the link and name of the selected list
                intent.putExtra("link", videoList.getLink());
                intent.putExtra("name", videoList.getName());
                // Starting new activity
                startActivity(intent);
            }
        });


    }

    protected void onStart() {
        super.onStart();
        // A value listener fires once with the current data and again on each change under the
        // node, so every change reloads the list from the new url.
        ValueEventListener contentListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Get JsonLink object and load the list from its url
                JsonLink link = dataSnapshot.getValue(JsonLink.class);
                jsonLink = link.url;
                loadJson(jsonLink);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(VideoListGallery.this, "Failed to load Content.",
                        Toast.LENGTH_SHORT).show();
            }
        };
        mContentReference.addValueEventListener(contentListener);
        // Keep copy of the listener so it can be removed when the activity stops
        mContentListener = contentListener;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the field makes a repeated onStop do nothing, and onStart then registers a
        // fresh listener.
        if (mContentListener != null) {
            mContentReference.removeEventListener(mContentListener);
            mContentListener = null;
        }
    }

    public void loadJson(String url) {
        // Rows are cleared first, so each reload replaces the rows from an earlier snapshot
        // instead of appending to them.
        listAdapter.clear();
        // A new queue is made on each call, and both callbacks stop it once its single request has
        // finished.
        RequestQueue queue = Volley.newRequestQueue(this);


        // Because the request body is null, Volley sends this as a GET.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                queue.stop();

                try {
                    // The expected shape is
                    // {"list":[{"listitem":{"name":…,"image":…,"link":…}},…]}. A missing key
                    // throws JSONException, which ends the loop and keeps the rows already added.
                    JSONArray feedArray = response.getJSONArray("list");
                    for (int i = 0; i < feedArray.length(); i++) {
                        JSONObject listitem = feedArray.getJSONObject(i);
                        JSONObject properties = listitem.getJSONObject("listitem");
                        String name = properties.getString("name");
                        String image = properties.getString("image");
                        String link = properties.getString("link");
                        // The constructor takes the arguments in the order name, image, link.
                        VideoList videoList = new VideoList(name, image, link);
                        //Add the video list info to our Adapter
                        listAdapter.add(videoList);
                        // This runs on every iteration, but only the first call dismisses the
                        // dialog, because later calls find it no longer showing.
                        hideProgressDialog();

                    }


                } catch (JSONException e) {
                    // If an error is thrown when executing any of the above statements in the "try" block,
                    // catch the exception here, so the app doesn't crash. Print a log message
                    // with the message from the exception.
                    Log.e("VideoListGallery", "Problem parsing the video list JSON results", e);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("error in response", "Error: " + error.getMessage());
                queue.stop();
                hideProgressDialog();
                Toast.makeText(VideoListGallery.this, "Failed to load Content.",
                        Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(jsObjRequest);
    }

    public void showProgressDialog() {
        // The dialog is built once and reused. Being cancelable, it can be dismissed with back
        // while loading.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setMessage("Loading Data...");
        }
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        // The isShowing check lets this be called any number of times, including before show.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
