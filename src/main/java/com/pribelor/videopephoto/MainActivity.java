/*
 * Home screen with two buttons, each of which starts another activity and leaves this one running
 * underneath: start opens VideoSelectActivity and mycreation opens MyCreation.
 */
package com.pribelor.videopephoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Home screen: one button opens the video list, the other the saved videos.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An explicit intent naming the class, which BrowseTest checks by component name.
                startActivity(new Intent(MainActivity.this, VideoSelectActivity.class));
            }
        });
        findViewById(R.id.mycreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, MyCreation.class));
            }
        });
    }
}
