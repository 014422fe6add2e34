/*
 * These Robolectric tests run VideoListGallery and VideoGallery end to end against a local HTTP
 * server and the file-backed database stub. Each test puts JSON bodies into the feeds map keyed by
 * path. openList then writes a database file whose content/7 points at /list and starts the list
 * activity. The tests wait with runUntil for rows or toasts and then check titles, started intents
 * and toasts. Any path not in the map is answered with status 200 and an empty body.
 */
package com.welrotra.happystudio.VideoPack;

import static com.welrotra.happystudio.VideoPack.Launch.rowTitle;
import static com.welrotra.happystudio.VideoPack.Launch.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.welrotra.happystudio.R;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoPackTest {
    /**
     * A request path, such as "/Stories", mapped to the body served for it. The server thread
     * reads this map when it answers a request.
     */
    private final Map<String, String> feeds = new HashMap<>();
    private HttpServer server;

    @Before
    public void serveFeeds() throws Exception {
        // Port 0 lets the system choose a free port, and url() reads it back, so tests don't clash
        // over a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // For an unknown path, getOrDefault gives "", which means an empty 200 response rather
            // than a 404.
            byte[] body = feeds.getOrDefault(exchange.getRequestURI().getPath(), "").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** A feed of items with key set to each name's url. */
    private String feed(String key, String... names) {
        StringBuilder items = new StringBuilder();
        for (String name : names) {
            // The unquoted keys and single quotes rely on org.json's lenient parser. feed("video",
            // "Boat") gives an item with name 'Boat', image '' and video set to the url of /Boat.
            // "Broken" carries only a name, so reading any other key from it throws.
            items.append(name.equals("Broken") ? "{listitem:{name:'Broken'}}," : "{listitem:{name:'"
                    + name + "',image:''," + key + ":'" + url("/" + name) + "'}},");
        }
        return "{list:[" + items + "]}";
    }

    /** Opens content/7 of a database holding the url of /list, or broken. */
    private ActivityController<VideoListGallery> openList(boolean readable) throws Exception {
        // The stub reads this property again on each delivery. The text "{" cannot be parsed, so
        // the listener gets onCancelled instead of a node.
        System.setProperty("firebase.database", Files.write(Files.createTempFile("db", ".json"),
                (readable ? "{content:{'7':{url:'" + url("/list") + "'}}}" : "{").getBytes()).toString());
        // postiton "7" selects content/7, and "name" becomes the toolbar title.
        return Robolectric.buildActivity(VideoListGallery.class, new Intent(
                RuntimeEnvironment.getApplication(), VideoListGallery.class)
                .putExtra("postiton", "7").putExtra("name", "Cartoons")).setup();
    }

    @Test
    public void aTappedListShowsItsVideosAndATappedVideoIsViewed() throws Exception {
        feeds.put("/list", feed("link", "Songs", "Stories"));
        // /Songs is never filled because only the second row is tapped.
        feeds.put("/Stories", feed("video", "Boat", "Moon"));
        VideoListGallery lists = openList(true).get();
        ListView listView = lists.findViewById(R.id.video_list);
        runUntil(() -> listView.getCount() > 0);
        assertEquals("Cartoons", lists.getSupportActionBar().getTitle());
        // Row 1 is the second feed item, so the rows keep feed order.
        assertEquals("Stories", rowTitle(listView, 1));

        listView.performItemClick(null, 1, 1);
        Intent started = shadowOf(lists).getNextStartedActivity();
        assertEquals(VideoGallery.class.getName(), started.getComponent().getClassName());
        // The started intent carries the tapped list's link and name, which is why the title below
        // is "Stories" and the rows come from /Stories.
        VideoGallery videos = Robolectric.buildActivity(VideoGallery.class, started).setup().get();
        ListView videoView = videos.findViewById(R.id.video_list);
        runUntil(() -> videoView.getCount() > 0);
        assertEquals("Stories", videos.getSupportActionBar().getTitle());
        assertEquals("Moon", rowTitle(videoView, 1));

        videoView.performItemClick(null, 1, 1);
        Intent viewed = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewed.getAction());
        // The video key holds a url here, so the expected string is simply the prefix followed by
        // that url.
        assertEquals("https://www.youtube.com/watch?v=" + url("/Moon"), viewed.getDataString());
        videos.findViewById(R.id.back_video).performClick();
        assertTrue(videos.isFinishing());
    }

    @Test
    public void aRestartReplacesTheRowsUpToAnItemMissingAKey() throws Exception {
        feeds.put("/list", feed("link", "Songs", "Stories"));
        ActivityController<VideoListGallery> controller = openList(true);
        ListView listView = controller.get().findViewById(R.id.video_list);
        runUntil(() -> listView.getCount() > 0);

        // Broken sits between Poems and Stories, so parsing stops after Poems.
        feeds.put("/list", feed("link", "Poems", "Broken", "Stories"));
        // Stopping and starting the activity is expected to read the database again and replace
        // the rows.
        controller.stop().start();
        // The old rows end with "Stories", so waiting only for any rows could pass before the
        // reload.
        runUntil(() -> listView.getCount() > 0
                && !rowTitle(listView, listView.getCount() - 1).equals("Stories"));
        // A single row shows that the old rows were cleared and that parsing stopped at Broken.
        assertEquals(1, listView.getCount());
        assertEquals("Poems", rowTitle(listView, 0));
    }

    @Test
    public void failedLoadsShowAToast() throws Exception {
        // The unreadable database file triggers the first toast.
        openList(false);
        runUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Failed to load Content.", ShadowToast.getTextOfLatestToast());
        // With the server stopped, the /list fetch can't connect, so a second toast is expected.
        server.stop(0);
        openList(true);
        runUntil(() -> ShadowToast.shownToastCount() > 1);
        // Whatever dialog the list activity showed while loading must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The server is still stopped, so this fetch fails to connect. With no "name" extra, the
        // title is null.
        Robolectric.buildActivity(VideoGallery.class, new Intent().putExtra("link", url("/"))).setup();
        runUntil(() -> ShadowToast.shownToastCount() > 2);
        assertEquals("Failed to load videos.", ShadowToast.getTextOfLatestToast());
    }
}
