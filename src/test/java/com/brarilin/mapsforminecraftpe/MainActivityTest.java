/*
 * Checks the catalogue screen under Robolectric: row titles in catalogue order, and a search that
 * matches titles regardless of case. It also checks that an empty query shows all three items
 * again. A tap after searching must open DetailActivity with the extras of the row shown, not
 * those of the row at that position in the full list.
 */
package com.brarilin.mapsforminecraftpe;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads titleView from each laid-out child, so only rows that fit Start.rows' 480 by
            // 800 layout are counted.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.titleView)).getText().toString());
        }
        return titles;
    }

    //types into the action bar's search box and waits for the filter's results
    private static RecyclerView search(MainActivity activity, String text) {
        // Runs posted main-thread work before the search field is looked up.
        shadowOf(getMainLooper()).idle();
        ((EditText) activity.findViewById(androidx.appcompat.R.id.search_src_text)).setText(text);
        // A Filter does its filtering on a worker looper and publishes results on the main one, so
        // every looper is idled to finish both.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        return Start.rows(activity);
    }

    @Test
    public void listsEveryItemOfTheCatalogue() throws Exception {
        assertEquals(List.of("Sky Castle", "Survival Island", "Modern City"), titles(Start.rows(Start.launch())));
    }

    @Test
    public void searchKeepsMatchingTitlesAndEmptyTextShowsAll() throws Exception {
        MainActivity activity = Start.launch();
        assertEquals(List.of("Survival Island"), titles(search(activity, "sURVIVAL")));
        assertEquals(3, titles(search(activity, "")).size());
    }

    @Test
    public void tapAfterSearchOpensTheRowShown() throws Exception {
        MainActivity activity = Start.launch();
        search(activity, "city").getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Modern City", intent.getStringExtra("title"));
        // screensec shows the extras come from Modern City's own entry.
        assertEquals("file:///android_asset/city.png", intent.getStringExtra("screensec"));
        assertEquals("https://example.com/files/modern_city.mcworld", intent.getStringExtra("file"));
    }
}
