/*
 * Loads the picture at Utils.seturi into an ImageView inside a frame, and lets
 * Devsoft_MultiTouchListener move, scale and turn it. Done snapshots the frame's drawing, so only
 * what lies inside its bounds is kept. It stores that bitmap in the shared static Utils.mynewbit
 * and finishes with RESULT_OK and no result data, so the caller must read the bitmap from that
 * field.
 */
package com.pribelor.videopephoto;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pribelor.zoomview.Devsoft_MultiTouchListener;

import java.io.InputStream;

/**
 * Shows the picture at Utils.seturi in a fixed frame, where it can be moved and zoomed. Done puts
 * the framed part in Utils.mynewbit and finishes with RESULT_OK.
 */
public class CroppyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_croppy);
        final FrameLayout frame = findViewById(R.id.frame);
        ImageView picture = findViewById(R.id.picture);
        try {
            InputStream in = getContentResolver().openInputStream(Utils.seturi);
            picture.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (Exception e) {
            Log.e("crop", e.toString());
        }
        picture.setOnTouchListener(new Devsoft_MultiTouchListener());
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frame.setDrawingCacheEnabled(true);
                frame.buildDrawingCache();
                // The bitmap is taken from the cache before caching is switched off again.
                Utils.mynewbit = Bitmap.createBitmap(frame.getDrawingCache());
                frame.setDrawingCacheEnabled(false);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
