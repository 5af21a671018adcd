/*
 * Builds the catalogue screen from the asset catalogue.json. It reads the whole file, turns each
 * array element into a Model and shows the models through Adapter in a RecyclerView made in code.
 * Tapping a row opens DetailActivity with all nine Model fields as string extras. Each change in
 * the action bar's search box goes to the adapter's filter. adapter is a field because that search
 * listener is set up in onCreateOptionsMenu, after onCreate.
 */
package com.brarilin.mapsforminecraftpe;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Scanner;

public class MainActivity extends AppCompatActivity {
    Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Model> list = new ArrayList<>();
        // The \A delimiter matches only at the start of input, so next() returns the whole file as
        // one token; an empty file makes next() throw, which is caught below.
        try (Scanner scanner = new Scanner(getAssets().open("catalogue.json")).useDelimiter("\\A")) {
            JSONArray items = new JSONArray(scanner.next());
            for (int i = 0; i < items.length(); i++) {
                list.add(new Model(items.getJSONObject(i)));
            }
        } catch (Exception e) {
            // A read or JSON failure is only logged, and items parsed before it stay in list, so
            // the screen may show part of the catalogue or none of it.
            e.printStackTrace();
        }

        adapter = new Adapter(this, list);
        adapter.setOnItemClickListener(position -> {
            // position is looked up in list, the unfiltered catalogue.
            Model model = list.get(position);
            startActivity(new Intent(this, DetailActivity.class)
                    .putExtra("imageUrl", model.getImageUrl())
                    .putExtra("screenone", model.getScreenone())
                    .putExtra("screensec", model.getScreensec())
                    .putExtra("title", model.getTitle())
                    .putExtra("description", model.getDescription())
                    .putExtra("version", model.getVersion())
                    .putExtra("size", model.getSize())
                    .putExtra("categorie", model.getCategorie())
                    .putExtra("file", model.getFile()));
        });
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // false leaves the submit to SearchView's default handling; filtering already
                // happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return true;
            }
        });
        return true;
    }
}
