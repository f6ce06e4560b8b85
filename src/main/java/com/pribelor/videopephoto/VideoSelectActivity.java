/*
 * Shows a grid of the twelve bundled raw videos with their file sizes, and opens EditActivity for
 * the video the user taps. onCreate fills two static lists, resource URIs and formatted sizes, in
 * the same order as vidIds. It then passes both lists to GalleryAdapter, so a grid position
 * indexes both lists at once. It also creates a folder on external storage named after the app
 * label and loads a banner ad. Back navigation always opens MainActivity.
 */
package com.pribelor.videopephoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class VideoSelectActivity extends Activity {
    ImageView backy;

    /**
     * Keep this order identical to the Vidpaths entries below, because sizes and paths are matched
     * by grid position.
     */
    int[] vidIds={R.raw.badalon_ki_tarah,R.raw.jo_tu_russ_jaania,R.raw.kuch_soch_ke,R.raw.meri_kismat_ke,R.raw.mhjse_zyada_mere_jaisa,R.raw.naino_ki_jo_baat,R.raw.pass_au_me,R.raw.sar_juka_ke_main,R.raw.sochti_thi_ki_wo,R.raw.tenu_takya_to,R.raw.tu_bata_oo,R.raw.usne_baat_ki};
    AssetManager  assetFiles;
    /**
     * Static, so it outlives this activity instance; onCreate clears it before refilling so that
     * recreating the screen does not add duplicate entries.
     */
    public static ArrayList<String> Vidpaths=new ArrayList<>();
    public static ArrayList<String> Vid_size=new ArrayList<>();
    GridView listView;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_select);
        loadBanner();

        backy = findViewById(R.id.backy);

        listView = findViewById(R.id.list);

        create_appfolder(this);

        Vid_size.clear();

        Vidpaths.clear();
            Vidpaths.add("android.resource://" + getPackageName() + "/" + R.raw.badalon_ki_tarah);
            Vidpaths.add("android.resource://" + getPackageName() + "/" + R.raw.jo_tu_russ_jaania);
            Vidpaths.add("android.resource://" + getPackageName() + "/" + R.raw.kuch_soch_ke);
            Vidpaths.add("android.resource://" + getPackageName() + "/" + R.raw.meri_kismat_ke);
            Vidpaths.add("android.resource://" + getPackageName() + "/" + R.raw.mhjse_zyada_mere_jaisa);
            Vidpaths.add("android.resource://" + getPackageName() + "/" + R.raw.naino_ki_jo_baat);
            Vidpaths.add("android.resource://" + getPackageName() + "/" + R.raw.pass_au_me);
            Vidpaths.add("android.resource://" + getPackageName() + "/" + R.raw.sar_juka_ke_main);
            Vidpaths.add("android.resource://" + getPackageName() + "/" + R.raw.sochti_thi_ki_wo);
            Vidpaths.add("android.resource://" + getPackageName() + "/" + R.raw.tenu_takya_to);
            Vidpaths.add("android.resource://" + getPackageName() + "/" + R.raw.tu_bata_oo);
            Vidpaths.add("android.resource://" + getPackageName() + "/" + R.raw.usne_baat_ki);

        for (int i = 0; i < vidIds.length; i++) {
            InputStream is = this.getResources().openRawResource(vidIds[i]);

            try {
                // available() on a raw resource stream is used as the full file size.
                int sizeOfInputStream = is.available();
                // The first division is integer division, so it drops bytes below whole KiB before
                // the floating division. For example, 5,500,000 bytes becomes 5371, then 5.245…,
                // which is formatted as "5.25 mb".
                double mb = sizeOfInputStream / 1024 / 1024.0;
                DecimalFormat form = new DecimalFormat("0.00");
                Vid_size.add(form.format(mb) + " mb");
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The adapter receives paths, names from Utils.video_NAME and sizes, and all three are
        // read by the same position.
        final GalleryAdapter gadapter = new GalleryAdapter(VideoSelectActivity.this, Vidpaths,Utils.video_NAME,Vid_size);
        listView.setAdapter(gadapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Resets Utils.v and records the tapped index in Utils.VIDEONUMBER before the
                // editor starts. EditActivity also gets the URI through the "cur_vid" extra.
                Utils.v = 0;
                Utils.VIDEONUMBER = position;
                    Intent in = new Intent(VideoSelectActivity.this, EditActivity.class);

                    in.putExtra("cur_vid", Vidpaths.get(position));
                    startActivity(in);
            }
        });
        backy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, MainActivity is started explicitly and this activity is
        // finished.
        Intent intent = new Intent(VideoSelectActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Returns the File for <external storage>/<app label>. It returns null only if an exception is
     * thrown before the File is built, and the result of mkdirs is ignored.
     */
    public static File create_appfolder(Context con) {
        File myDir = null;
        try {
            myDir = new File(Environment.getExternalStorageDirectory()
                    .toString() + "/" + getAppName(con));
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
        } catch (Exception e) {
        }
        return myDir;
    }

    public static String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        // Uses the label "Unknown" when the package lookup fails. Otherwise the label CharSequence
        // is cast to String.
        final String title = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "Unknown");
        return title;
    }

    private void loadBanner() {
        adView = findViewById(R.id.adView);
        // ConsentSDK builds the request, so the ad follows the user's stored consent choice.
        AdRequest adRequest = ConsentSDK.getAdRequest(VideoSelectActivity.this);
        adView.loadAd(adRequest);
    }
}
