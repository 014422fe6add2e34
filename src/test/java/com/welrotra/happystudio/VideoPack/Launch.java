/*
 * The test waits with runUntil until the list has rows or a toast has appeared, so a slow or
 * failed load still ends the run. If neither happens within the time limit, it prints whatever is
 * present at that point, which may be only the title. rowTitle and runUntil are static so that
 * VideoPackTest can reuse them.
 */
package com.welrotra.happystudio.VideoPack;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.welrotra.happystudio.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (mvn test -Dtest=Launch): opens VideoListGallery with the extras "postiton" and "name"
 * from the same-named properties, and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListGallery.class)
                .putExtra("postiton", System.getProperty("postiton"))
                .putExtra("name", System.getProperty("name"));
        VideoListGallery activity =
                Robolectric.buildActivity(VideoListGallery.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.video_list);
        // The toast check lets a failed load end the wait early instead of using the full five
        // seconds.
        runUntil(() -> list.getCount() > 0 || ShadowToast.getLatestToast() != null);
        System.out.println(activity.getSupportActionBar().getTitle());
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println(rowTitle(list, i));
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println(ShadowToast.getTextOfLatestToast());
        }
    }

    /** The title that the adapter shows in a row. */
    static String rowTitle(ListView list, int row) {
        // getView is passed a null convertView, so it builds a fresh row, which also works for
        // rows that are scrolled off screen.
        return ((TextView) list.getAdapter().getView(row, null, list)
                .findViewById(R.id.video_title)).getText().toString();
    }

    /** Runs the main looper until done, for five seconds at most. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // There are 100 rounds with a 50 ms sleep each, which gives the five-second limit.
        for (int i = 0; i < 100; i++) {
            // Runs the tasks posted to the main looper, such as database-stub deliveries and
            // Volley responses, which otherwise would never run under Robolectric.
            shadowOf(Looper.getMainLooper()).idle();
            // The check comes after idle, so a condition that is already met returns without
            // sleeping.
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
    }
}
