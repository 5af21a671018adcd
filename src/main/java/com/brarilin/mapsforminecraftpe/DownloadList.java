/*
 * Lists every saved download in a RecyclerView built in code, and opens a tapped download's file
 * with an ACTION_VIEW intent. The activity itself is the adapter's click listener, so each row tap
 * arrives at onCLickItem with that download's file path.
 */
package com.brarilin.mapsforminecraftpe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;

public class DownloadList extends AppCompatActivity implements ItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new DownloadAdapter(this, Realm.getDefaultInstance().where(DownloadModel.class).findAll(), this));
        setContentView(recyclerView);
    }

    @Override
    public void onCLickItem(String s) {
        //a download not yet finished has no file yet
        if (!s.isEmpty()) {
            // Uri.parse takes the stored path as it is, so the path must already be a URI string.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
        }
    }
}
