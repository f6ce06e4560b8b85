/*
 * Lists, by name, the .mp4 files found directly in the folder that
 * VideoSelectActivity.create_appfolder returns, and opens the tapped one in VideoPreview. videos
 * and the shown names are filled together, so one list position indexes both. Back, whether from
 * the key or the backy button, starts MainActivity and finishes this screen.
 */
package com.pribelor.videopephoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the videos saved in the app folder; a tap plays one in VideoPreview.
 */
public class MyCreation extends Activity {
    final ArrayList<File> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_creation);
        ArrayList<String> names = new ArrayList<>();
        File[] files = VideoSelectActivity.create_appfolder(this).listFiles();
        // listFiles gives null when the folder can't be listed, which leaves the list empty.
        if (files != null) {
            for (File f : files) {
                // The match is case-sensitive, so a name ending in .MP4 is skipped.
                if (f.getName().endsWith(".mp4")) {
                    videos.add(f);
                    names.add(f.getName());
                }
            }
        }
        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Previews started from here use source 0 and pass the path as the selvideo extra,
                // while BgMixer uses source 1 and Utils.outget.
                Utils.previewSource = 0;
                Intent in = new Intent(MyCreation.this, VideoPreview.class);
                in.putExtra("selvideo", videos.get(position).getPath());
                startActivity(in);
            }
        });
        findViewById(R.id.backy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(MyCreation.this, MainActivity.class));
        finish();
    }
}
