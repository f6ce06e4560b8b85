/*
 * Plays a chosen video in a loop and lets the user place overlays above it: text rendered into
 * bitmaps, stickers returned by a picker activity, and a cropped gallery image whose edge blur and
 * transparency are driven by two seek bars. Other activities hand their results back through
 * static fields on Utils (pickedSticker, seturi, mynewbit), and onActivityResult turns those into
 * views inside addframe. The done button pauses playback, snapshots savelay on the UI thread,
 * writes it as tmp.png, copies a raw resource chosen by Utils.VIDEONUMBER to a fixed path, and
 * passes that path and a timestamped output path to MyMpegclass.BgMixer. Utils.keepPaused is the
 * shared flag that decides whether onResume restarts the video.
 */
package com.pribelor.videopephoto;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.pribelor.sticker.BubbleInputDialog;
import com.pribelor.sticker.BubbleTextView;
import com.pribelor.sticker.StickerView;
import com.pribelor.sticker.StickerView2;
import com.pribelor.sticker.Utilsdata;
import com.pribelor.zoomview.Devsoft_MultiTouchListener;
import com.roger.catloadinglibrary.CatLoadingView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import yuku.ambilwarna.AmbilWarnaDialog;

public class EditActivity extends AppCompatActivity {

    /**
     * Current text colour: it is the colour the picker opens with and is replaced when the
     * picker's OK is pressed.
     */
    int color = Color.parseColor("#000000");
    int color2 = Color.parseColor("#000000");
    VideoView videoView;
    FrameLayout addframe;
    /**
     * The StickerView2 in edit mode; setCurrentEdit and onEdit keep at most one such sticker
     * marked at a time.
     */
    public static StickerView2 mCurrentView2;
    /**
     * The StickerView in edit mode; done and touches on addframe take it out of edit mode before
     * the screen is captured or the touch is passed on.
     */
    public static StickerView mCurrentView;
    ImageView addimg,backy;
    LinearLayout pictureControls;
    InputStream in;
    String curVideo,newpaths,pathSDCard;
    SeekBar blendseek,alphaseek;
    ImageView moova;
    /**
     * Sticker order for the onTop callbacks: the last entry is treated as the top sticker.
     */
    static ArrayList<View> sticker_Views = new ArrayList<>();
    static ArrayList<View> sticker_Views2 = new ArrayList<>();
    RelativeLayout savelay;
    private BubbleInputDialog mBubbleInputDialog;
    private BubbleTextView mCurrentEditTextView;
    private TextView txtProgress;
    /**
     * stickbit is the bitmap the next addStickerView call wraps; stickbit2 is the cropped picture
     * that blurEdges always reads from, so the blur never piles up across calls.
     */
    public static Bitmap stickbit,stickbit2;
    private ProgressBar progressBar;
    private int pStatus = 0;
    private Handler handler = new Handler();
    static float BITMAP_SCALE = 0.05f;
    static float BLUR_RADIUS = 7.5f;
    CatLoadingView mView;
    Bitmap bitmapx;
    RelativeLayout myprog;
    TextView bit_txt;
    ImageView colorcodes,blurs;
    ImageView texts,stickers,done;
    String[] fontlist;
    String[] values;
    LinearLayout bgedit;
    /**
     * Request code for the gallery pick; 169 is used for the sticker picker and 123 for the
     * cropper.
     */
    private int PICK_IMAGE_REQUEST = 1;
    ImageView bgcolor;
    private FFmpeg ffmpeg;
    InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        loadInterstitial();
        loadFFMpegBinary();
        // With no extras curVideo stays null, and that null is what is passed on to Utils.fpaths
        // and the VideoView.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            curVideo = null;
        } else {
            curVideo = extras.getString("cur_vid");
        }
        // Starting at 0 lets onResume restart playback; it is set to 1 while a dialog or the
        // export is running.
        Utils.keepPaused=0;
        try {
            // Shape file names come from the assets folder, and the bitmaps decoded below keep the
            // same order, so index j in mBitArray matches index j in shapes_array.
            Utils.shapes_array = getAssets().list("shapes");
            Log.e("val", Utils.shapes_array[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Any exception ends the loop quietly, leaving later entries of mBitArray null.
            Utils.mBitArray = new Bitmap[Utils.shapes_array.length];

            for (int j = 0; j < Utils.shapes_array.length; j++) {

                Utils.mBitArray[j] = getBitmapFromAsset("shapes/" + Utils.shapes_array[j]);
            }
        } catch (Exception e) {
        }
        Utils.fpaths=curVideo;
        videoView=findViewById(R.id.videoview);
        addimg=findViewById(R.id.addimage);
        stickers=findViewById(R.id.stickers);
        texts=findViewById(R.id.texts);
        addframe=findViewById(R.id.addframe);
        backy=findViewById(R.id.backy);
        pictureControls=findViewById(R.id.allsucks);
        blendseek=findViewById(R.id.blendseek);
        alphaseek=findViewById(R.id.alphaseek);
        moova=findViewById(R.id.moova);
        done=findViewById(R.id.done);
        savelay=findViewById(R.id.savelay);
        txtProgress=findViewById(R.id.txtProgress);
        progressBar=findViewById(R.id.progressBar);
        myprog=findViewById(R.id.myprog);
        mView = new CatLoadingView();
        mView.setClickCancelAble(false);
        mView.setCancelable(false);
        // Button size is scaled from a 1080x1920 reference with integer maths: on a 720x1280
        // screen, 720*190/1080 = 126 px wide and 1280*137/1920 = 91 px high.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*190/1080,getResources().getDisplayMetrics().heightPixels*137/1920);
        buttonParams.gravity = Gravity.CENTER;
        addimg.setLayoutParams(buttonParams);
        stickers.setLayoutParams(buttonParams);
        texts.setLayoutParams(buttonParams);
        blendseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // A progress of 0 leaves the last blurred image in place; otherwise the blur
                // radius is progress + 7, so progress 3 gives radius 10.
                if(i>0) {
                    blurEdges(stickbit2, i + 7);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Lets the user drag the picked picture with touch gestures.
        moova.setOnTouchListener(new Devsoft_MultiTouchListener());
        // ImageView.setAlpha(int) takes a value from 0 to 255, so starting at 255 shows the
        // picture fully opaque, and the seek bar progress is passed to it directly.
        alphaseek.setProgress(255);
        alphaseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                moova.setAlpha(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Setting any click listener, even null, makes the view clickable, so the progress overlay
        // takes taps and keeps them from reaching the controls beneath while the export runs.
        myprog.setOnClickListener(null);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If an interstitial is ready the export waits until it is closed; otherwise it
                // starts at once. Both branches run the same steps.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Leaving edit mode first hides the sticker's handles so they are not
                            // part of the savelay snapshot.
                            if (mCurrentView != null) {
                                mCurrentView.setInEdit(false);
                            }
                            myprog.setVisibility(View.VISIBLE);
                            mView.show(getSupportFragmentManager(), "");
                            // keepPaused = 1 stops onResume from restarting the video when the ad
                            // or a later screen returns here.
                            Utils.keepPaused = 1;
                            videoView.pause();
                            new AsyncHelper().execute();
                            // A shown interstitial cannot be shown again, so a fresh one is
                            // requested for the next use.
                            loadInterstitial();
                        }
                    });
                    interstitialAd.show();
                } else {
                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    myprog.setVisibility(View.VISIBLE);
                    mView.show(getSupportFragmentManager(), "");
                    Utils.keepPaused = 1;
                    videoView.pause();
                    new AsyncHelper().execute();
                }
                }
        });
        backy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Playback starts before the prepared listener is attached; looping is set once the media
        // is prepared.
        videoView.setVideoPath(Utils.fpaths);
        Log.e("path", Utils.fpaths);
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
            }
        });
        addframe.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Deselects the current sticker on any touch in the frame; returning false leaves
                // the touch unconsumed so it can still reach other views.
                if(mCurrentView!=null) {
                    mCurrentView.setInEdit(false);
                }
                return false;
            }
        });
        addimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);

                // The chosen image comes back in onActivityResult under PICK_IMAGE_REQUEST and is
                // then sent to the cropper.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
            }
        });
        stickers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same ad gating as done: the sticker picker opens with request code 169, right
                // away or after the ad closes.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent in = new Intent(EditActivity.this, Stickergroup.class);
                            EditActivity.this.startActivityForResult(in, 169);
                            loadInterstitial();
                        }
                    });
                    interstitialAd.show();
                } else {
                    Intent in = new Intent(EditActivity.this, Stickergroup.class);
                    EditActivity.this.startActivityForResult(in, 169);
                }
            }
        });
        texts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback is paused while the text dialog is open. Both the cancel and the accept
                // path set keepPaused back to 0 and restart the video.
                Utils.keepPaused=1;
                videoView.pause();
                // Font file names under assets/fontstyle; the first entry is the default face for
                // the preview and the sticker text.
                String[] values= new String[] {"01.ttf","02.TTF","03.ttf","04.ttf","05.otf","06.ttf","07.ttf","08.ttf","09.ttf","10.otf","11.otf","12.ttf","13.ttf","15.otf"};
                final Dialog textDialog=new Dialog(EditActivity.this, android.R.style.Theme_Black_NoTitleBar);
                textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                textDialog.setCancelable(true);
                // Multiplying and dividing by the same reference makes the dialog exactly the
                // screen size.
                textDialog.getWindow().setLayout(getResources().getDisplayMetrics().widthPixels*1080/1080, getResources().getDisplayMetrics().heightPixels*1920/1920);
                textDialog.setContentView(R.layout.dialog_textsticker);
                ImageView yes = textDialog.findViewById(R.id.yes);
                ImageView no = textDialog.findViewById(R.id.no);
                ImageView sbtn = textDialog.findViewById(R.id.sbtn);
                final EditText textEdit = textDialog.findViewById(R.id.edit1);
                final TextView sampleText = textDialog.findViewById(R.id.textView1);
                final ImageView apply = textDialog.findViewById(R.id.check);
                // colorcodes and bit_txt must be assigned before displayColor runs below, because
                // it writes to both.
                colorcodes=textDialog.findViewById(R.id.colorcodes);
                RelativeLayout layout = textDialog.findViewById(R.id.mv);
                LinearLayout mybox = textDialog.findViewById(R.id.mybox);
                bit_txt=textDialog.findViewById(R.id.bit_txt);
                final LinearLayout catchme=textDialog.findViewById(R.id.catchme);
                final LinearLayout sbox=textDialog.findViewById(R.id.sbox);
                RelativeLayout tbox=textDialog.findViewById(R.id.tbox);
                // The swatch and text start with this colour, while the colour field keeps its old
                // value, so the picker still opens with the last colour chosen.
                displayColor(Color.parseColor("#213ed2"));
                final Typeface face = Typeface.createFromAsset(getAssets(),"fontstyle/"+values[0]);
                bit_txt.setTypeface(face);
                sampleText.setText("ABC");
                sampleText.setTypeface(face);
                colorcodes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openDialog(false);
                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utils.keepPaused = 0;
                        videoView.start();
                        textDialog.dismiss();
                    }
                });
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty sticker text shows a toast and keeps the dialog open.
                        if(bit_txt.getText().toString().equals(""))
                        {
                            Toast.makeText(EditActivity.this,"Please enter text to get sticker",Toast.LENGTH_SHORT).show();
                        }
                        else {
                            textDialog.dismiss();
                            // The catchme layout, holding the styled text, is captured from its
                            // drawing cache and becomes the sticker bitmap.
                            catchme.setDrawingCacheEnabled(true);
                            catchme.buildDrawingCache();
                            Bitmap bm = catchme.getDrawingCache();
                            // Text stickers use scalet 3, while stickers from the picker use 6 in
                            // onActivityResult.
                            Utilsdata.scalet=3;
                            stickbit = bm;
                            addStickerView();
                            Utils.keepPaused = 0;
                            videoView.start();
                        }
                    }
                });
                apply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Apply only copies the typed text into the preview; nothing becomes a
                        // sticker until yes is pressed.
                        hideSoftKeyboard(textEdit);
                        String alltext = textEdit.getText().toString();
                        bit_txt.setText(alltext);
                    }
                });
                sbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideSoftKeyboard(textEdit);
                        more(EditActivity.this, sbox, sampleText);
                    }
                });
                LinearLayout layout1 = textDialog.findViewById(R.id.boox);
                // Box sizes use the same 1080x1920 reference scaling as the toolbar buttons.
                LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*980/1080,getResources().getDisplayMetrics().heightPixels*150/1920);
                mybox.setLayoutParams(boxParams);
                LinearLayout.LayoutParams sboxParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*980/1080,getResources().getDisplayMetrics().heightPixels*150/1920);
                sboxParams.gravity=Gravity.CENTER_HORIZONTAL;
                sboxParams.gravity|=Gravity.BOTTOM;
                sbox.setLayoutParams(sboxParams);
                LinearLayout.LayoutParams tboxParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*1010/1080,getResources().getDisplayMetrics().heightPixels*568/1920);
                tboxParams.gravity=Gravity.CENTER_HORIZONTAL;
                tbox.setLayoutParams(tboxParams);
                textDialog.show();
            }
        });
        }
    /**
     * Shows a font list in a popup anchored to vr. Picking a font applies it to both the preview
     * text sp and bit_txt, the text later captured as the sticker, then closes the popup.
     */
    public void more(Context mContext, View vr, TextView sp)
    {
        LayoutInflater layoutInflater
                = (LayoutInflater) mContext
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.stylepopup, null, false);

        final RelativePopupWindow window = new RelativePopupWindow();
        window.setContentView(view);
        // Popup size is 975/1080 of the screen width and 1010/1920 of its height, the same values
        // used for mpops below.
        int width = mContext.getResources().getDisplayMetrics().widthPixels * 975 / 1080;
        int height = mContext.getResources().getDisplayMetrics().heightPixels * 1010 / 1920;
        window.setWidth(width);
        window.setHeight(height);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.showOnAnchor(vr, 2, 0);
        final ListView listr = view.findViewById(R.id.liststyle);
        LinearLayout mpops = view.findViewById(R.id.mpops);
        values = new String[] {"01.ttf","02.TTF","03.ttf","04.ttf","05.otf","06.ttf","07.ttf","08.ttf","09.ttf","10.otf","11.otf","12.ttf","13.ttf","15.otf"};
        LinearLayout.LayoutParams popupParams = new LinearLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels*975/1080,mContext.getResources().getDisplayMetrics().heightPixels*1010/1920);
        popupParams.gravity=Gravity.CENTER;
        mpops.setLayoutParams(popupParams);
        try {
            // The adapter lists the files found in assets/fontstyle, but a click looks up position
            // i in the hard-coded values array, so both must hold the same fonts in the same
            // order.
            fontlist = getAssets().list("fontstyle");
            StyleAdapter adapter = new StyleAdapter(this, fontlist);
            listr.setAdapter(adapter);
        } catch (IOException e) {
            e.printStackTrace();
        }
        listr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String itemValue = values[i];
                final Typeface face = Typeface.createFromAsset(getAssets(), "fontstyle/" + itemValue);
                bit_txt.setTypeface(face);
                sp.setText("ABC");
                sp.setTypeface(face);
                window.dismiss();
            }
        });
    }
    /**
     * Hides the soft keyboard using the window token of the given view, which is the text field in
     * the text dialog.
     */
    public void hideSoftKeyboard(View view) {
        InputMethodManager imm =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Paints the colour swatch and the sticker text with c. The swatch drawable must be a
     * GradientDrawable or the cast throws.
     */
    void displayColor(int c){
        GradientDrawable drawable = (GradientDrawable) colorcodes.getDrawable();
        drawable.setColor(c);
        colorcodes.setImageDrawable(drawable);
        bit_txt.setTextColor(c);
    }
    /**
     * Opens the colour picker at the current colour. OK stores the choice in color and applies it
     * through displayColor; cancel changes nothing.
     */
    void openDialog(boolean supportsAlpha) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color2) {
                color = color2;
                displayColor(color);
            }
        });
        dialog.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sticker picker hands its bitmap back through Utils.pickedSticker. Clearing it after use
        // stops a later result from adding the same sticker again.
        if (requestCode == 169 && resultCode == RESULT_OK) {
            if(Utils.pickedSticker!=null) {
                Utilsdata.scalet=6;
                stickbit = Utils.pickedSticker;
                Utils.pickedSticker=null;
                addStickerView();
            }
        }
        // The picked image's Uri is passed to CroppyActivity through Utils.seturi, and the crop
        // result comes back under request code 123.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            Uri filePath = data.getData();
            Utils.seturi=filePath;
            Intent in=new Intent(EditActivity.this,CroppyActivity.class);
            startActivityForResult(in,123);
            }
        // The cropped bitmap comes back through Utils.mynewbit. Showing pictureControls reveals the
        // blend and alpha controls for it.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            stickbit2 = Utils.mynewbit;
            moova.setImageBitmap(stickbit2);
            pictureControls.setVisibility(View.VISIBLE);

            }
    }
    /**
     * Writes bitmap as PNG to path/name and returns that file's path. Missing folders are created
     * and an existing file is deleted first. Any write error is swallowed, so the returned path
     * may point to a missing or partial file.
     */
    public static String saveImage(Context mContext, Bitmap bitmap, String path, String name) {

        File myDir = new File(path);
        myDir.mkdirs();
        File file = new File(myDir, name);
        String filePath = file.getPath();
        if (file.exists())
            file.delete();
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream ostream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, ostream);
            ostream.close();
        } catch (Exception e) {
        }

        return file.getPath();
    }
    /**
     * Wraps stickbit2 in a full-frame StickerView2, adds it on top of addframe and to
     * sticker_Views2, and makes it the current edit target. Errors while building it are only
     * logged.
     */
    private void addStickerView2() {
        try {
            StickerView2 stickerView=new StickerView2(EditActivity.this);
            stickerView.SetStickBitmap(stickbit2);
            stickerView.setOperationListener(new StickerView2.OperationListener() {
                @Override
                public void onDeleteClick() {
                    sticker_Views2.remove(stickerView);
                    addframe.removeView(stickerView);
                }

                @Override
                public void onEdit(StickerView2 stickerView) {
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                    }

                    // mCurrentView2 is non-null here because setCurrentEdit set it when the
                    // sticker was added.
                    mCurrentView2.setInEdit(false);
                    mCurrentView2 = stickerView;
                    mCurrentView2.setInEdit(true);
                }

                @Override
                public void onTop(StickerView2 stickerView) {
                    // A sticker already at the last index is left alone; any other one is removed
                    // and appended so it becomes last.
                    int position = sticker_Views2.indexOf(stickerView);
                    if (position == sticker_Views2.size() - 1) {
                        return;
                    }
                    // move the sticker to the end of the list
                    StickerView2 stickerTemp = (StickerView2) sticker_Views2.remove(position);
                    sticker_Views2.add(sticker_Views2.size(), stickerTemp);
                }

            });
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addframe.addView(stickerView,lp);
            sticker_Views2.add(stickerView);
            setCurrentEdit(stickerView);
        }
        catch (Exception e)
        {
            Log.e("err",e.toString());
        }
    }
    /**
     * Draws a rectangle inset by i on every side with a blur of radius i, so its alpha fades to
     * zero around the border. SRC_IN then keeps the bitmap's pixels only where that mask has
     * alpha, giving soft edges. For a 400x300 bitmap and i = 10 the solid area is (10,10) to
     * (390,290), fading out over about 10 px around it. The result is loaded into moova.
     */
    public void blurEdges(Bitmap bitmap,int i) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig()); //creates a transparent bitmap the same size as bitmap
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(i, BlurMaskFilter.Blur.NORMAL)); //blur radius is i
        Path path = new Path();
        path.moveTo(i, i);
        path.lineTo(canvas.getWidth() - i, i);
        path.lineTo(canvas.getWidth() - i, canvas.getHeight() - i);
        path.lineTo(i, canvas.getHeight() - i);
        path.lineTo(i, i);
        path.close();
        canvas.drawPath(path, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint); //draw the bitmap to blur into the transparent blurred path
        Glide.with(this).load(output).into(moova);
    }
    /**
     * Same flow as addStickerView2 for StickerView: it wraps stickbit, stacks the view on
     * addframe, records it in sticker_Views and makes it the current edit target.
     */
    private void addStickerView() {
        try {
            StickerView stickerView=new StickerView(EditActivity.this);
            stickerView.SetStickBitmap(stickbit);
            stickerView.setOperationListener(new StickerView.OperationListener() {
                @Override
                public void onDeleteClick() {
                    sticker_Views.remove(stickerView);
                    addframe.removeView(stickerView);
                }

                @Override
                public void onEdit(StickerView stickerView) {
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                    }

                    // mCurrentView has been set by setCurrentEdit by the time any sticker's onEdit
                    // can fire.
                    mCurrentView.setInEdit(false);
                    mCurrentView = stickerView;
                    mCurrentView.setInEdit(true);
                }

                @Override
                public void onTop(StickerView stickerView) {
                    int position = sticker_Views.indexOf(stickerView);
                    if (position == sticker_Views.size() - 1) {
                        return;
                    }
                    // move the sticker to the end of the list
                    StickerView stickerTemp = (StickerView) sticker_Views.remove(position);
                    sticker_Views.add(sticker_Views.size(), stickerTemp);
                }

            });
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addframe.addView(stickerView,lp);
            sticker_Views.add(stickerView);
            setCurrentEdit(stickerView);
        }
        catch (Exception e)
        {
            Log.e("err",e.toString());
        }
    }
    /**
     * Opens and decodes one asset. An open failure is thrown to the caller, and BitmapFactory
     * returns null for data it cannot decode.
     */
    private Bitmap getBitmapFromAsset(String strName) throws IOException {
        AssetManager assetManager = getAssets();

        InputStream istr = assetManager.open(strName);
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        istr.close();
        return bitmap;
    }
    /**
     * Loads the FFmpeg binary through the library singleton. Failure is only logged, so the
     * activity goes on whether or not the binary is ready.
     */
    private void loadFFMpegBinary() {

        ffmpeg = FFmpeg.getInstance(this);

        try {

            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    Log.e("dg ", "Exception ");

                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    Log.e("dg ", "success  ");
                }
            });
        } catch (Exception e) {
            Log.e("dg ", "Exception new" + e.toString());

        }

    }

    //marks the given sticker as the one being edited
    private void setCurrentEdit(StickerView2 stickerView){
        // Clears edit mode on the previous sticker and on the text bubble, if any, before marking
        // the new one, so only one item shows edit handles.
        if (mCurrentView2 != null) {
            mCurrentView2.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentView2 = stickerView;
        stickerView.setInEdit(true);
    }
    /**
     * StickerView version of the method above, tracking mCurrentView instead of mCurrentView2.
     */
    private void setCurrentEdit(StickerView stickerView){
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Only restarts when no dialog or export has paused playback. Setting the path again
        // reopens the video, so it plays from the start.
        if(Utils.keepPaused==0) {
            videoView.setVideoPath(Utils.fpaths);
            videoView.start();
        }
    }
    /**
     * Returns an ARGB_8888 copy of src drawn with paint alpha value (0 to 255). For example, 128
     * gives about half opacity. The canvas is cleared to fully transparent first, so uncovered
     * pixels stay clear.
     */
    public Bitmap setAlphaToBitmap(Bitmap src, int value) {
        int width = src.getWidth();
        int height = src.getHeight();

        Bitmap transBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(transBitmap);
        canvas.drawARGB(0, 0, 0, 0);

        Paint paint = new Paint();
        paint.setAlpha(value);
        canvas.drawBitmap(src, 0, 0, paint);

        return transBitmap;
    }
    @Override
    public void onBackPressed() {
        // super finishes this screen, and then the video selection screen is opened in its place.
        super.onBackPressed();
        Intent intent=new Intent(EditActivity.this,VideoSelectActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Runs the export. The UI-thread snapshot comes first, then the file work in the background,
     * then the mixer is started from the UI thread.
     */
    class AsyncHelper extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        Bitmap bm;
        public AsyncHelper() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Views are drawn on the UI thread only, so savelay is captured here.
            savelay.setDrawingCacheEnabled(true);
            savelay.buildDrawingCache();
            bm = savelay.getDrawingCache();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The snapshot always goes to the same name, tmp.png, in a folder named after the app,
            // replacing the previous one.
            String file_name = "tmp.png";
            String folder_name = getResources().getString(R.string.app_name);
            EditActivity.saveImage(EditActivity.this, bm, Environment.getExternalStorageDirectory() + "/" + folder_name, file_name);


            Calendar calendar2 = Calendar.getInstance();
            // yyyyMMddHHmmss gives 14 digits, so output names such as vid_ followed by those
            // digits and .mp4 differ per second. An existing file with the same name is deleted.
            SimpleDateFormat df2 = new SimpleDateFormat("yyyyMMddHHmmss");
            String formattedDate2 = df2.format(calendar2.getTime());
            String file_name2 = "vid_" + formattedDate2 + ".mp4";
            File myDirs = new File(Environment.getExternalStorageDirectory() + "/" + folder_name);
            File files = new File(myDirs, file_name2);
            if (files.exists())
                files.delete();

            // The raw resource is always copied to this fixed path, replacing the earlier copy on
            // each export.
            pathSDCard = Environment.getExternalStorageDirectory() + "/Android/data/vid.mp4";
            newpaths = files.getPath();
            // Utils.VIDEONUMBER from 0 to 11 picks which raw resource is opened; any other value
            // leaves in as it was.
            if(Utils.VIDEONUMBER==0)
            {
                in = getResources().openRawResource(R.raw.badalon_ki_tarah);
            }
            else if(Utils.VIDEONUMBER==1)
            {
                in = getResources().openRawResource(R.raw.jo_tu_russ_jaania);
            }
            else if(Utils.VIDEONUMBER==2)
            {
                in = getResources().openRawResource(R.raw.kuch_soch_ke);
            }
            else if(Utils.VIDEONUMBER==3)
            {
                in = getResources().openRawResource(R.raw.meri_kismat_ke);
            }
            else if(Utils.VIDEONUMBER==4)
            {
                in = getResources().openRawResource(R.raw.mhjse_zyada_mere_jaisa);
            }
            else if(Utils.VIDEONUMBER==5)
            {
                in = getResources().openRawResource(R.raw.naino_ki_jo_baat);
            }
            else if(Utils.VIDEONUMBER==6)
            {
                in = getResources().openRawResource(R.raw.pass_au_me);
            }
            else if(Utils.VIDEONUMBER==7)
            {
                in = getResources().openRawResource(R.raw.sar_juka_ke_main);

            }
            else if(Utils.VIDEONUMBER==8)
            {
                in = getResources().openRawResource(R.raw.sochti_thi_ki_wo);
            }
            else if(Utils.VIDEONUMBER==9)
            {
                in = getResources().openRawResource(R.raw.tenu_takya_to);
            }
            else if(Utils.VIDEONUMBER==10)
            {
                in = getResources().openRawResource(R.raw.tu_bata_oo);
            }

            else if(Utils.VIDEONUMBER==11)
            {
                in = getResources().openRawResource(R.raw.usne_baat_ki);
            }
            FileOutputStream out = null;
            try {
                new File(pathSDCard).getParentFile().mkdirs();
                out = new FileOutputStream(pathSDCard);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Copies the stream in 1 KB chunks until read returns 0 or less. If the output could
            // not be opened, out is null and nothing is copied.
            byte[] buff = new byte[1024];
            int read = 0;
            try {
                while (out != null && (read = in.read(buff)) > 0) {
                    out.write(buff, 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed whether or not the copy succeeded.
                try {
                    in.close();
                    if (out != null) out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // BgMixer receives the copied resource path and the timestamped output path.
            MyMpegclass.BgMixer bgmix=new MyMpegclass.BgMixer(EditActivity.this,pathSDCard,newpaths);
            bgmix.execute();
        }


    }
    /**
     * Builds a new interstitial each time and starts loading it with the consent library's ad
     * request; isLoaded stays false until that load finishes.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(EditActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(EditActivity.this));
    }
}
