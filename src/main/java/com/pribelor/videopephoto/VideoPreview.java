/*
 * Plays one video file with a play/pause button, a seek bar and elapsed and total time labels, and
 * lets the user share or delete the file. Utils.previewSource decides both where the path comes
 * from and which screen onBackPressed opens. playVideo registers the prepare, completion and error
 * listeners and asks the VideoView to start. Once the video is prepared, the total time and bar
 * range are set and SeekUpdation begins a once-per-second Handler loop that onDestroy stops.
 * Deleting through the confirm dialog leaves the screen through onBackPressed.
 */
package com.pribelor.videopephoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

public class VideoPreview extends Activity {
    /**
     * Created along with the activity on the main thread, so run is posted to the main looper and
     * may touch views.
     */
    Handler han = new Handler();
    /**
     * Refreshes the seek bar and elapsed time. SeekUpdation reposts this every second while
     * videoView is non-null, until onDestroy removes it.
     */
    Runnable run = new Runnable() {
        public void run() {
            SeekUpdation();
        }

    };
    ImageView back, btn1, btn2, btn3;
    VideoView videoView;
    String selvideo;
    MediaController mediaControls;
    RelativeLayout box;
    int l = 0;
    MediaPlayer ses;
    /**
     * The activity itself, used as the Context for toasts, the AlertDialog and the Intents in
     * onBackPressed.
     */
    Context cn = this;
    SeekBar sb;
    ImageView btnshare;
    ImageView btndelete;
    TextView starts, ends, sticktext;
    /**
     * Set on pause and zeroed on completion; used for the seek on completion and for logging.
     */
    private int stopPosition;
    private ImageView ivPlay;
    ImageView btnback;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_preview);
        // init must run after setContentView and before the listeners below, since it is where
        // those view fields get their values.
        init();
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        // previewSource 0 takes the "selvideo" extra, anything else takes Utils.outget.
        // onBackPressed uses the same flag to choose the next screen.
        if (Utils.previewSource == 0) {
            // selvideo must end up non-null, since new File(null) below throws
            // NullPointerException.
            selvideo = getIntent().getStringExtra("selvideo");
        } else {
            selvideo = Utils.outget;
        }

        String path = selvideo;
        Log.e("paths-----", path);
        File f = new File(path);
        playVideo(f.getPath());


        // 80x80 px on the 1080x1920 reference. A 1440x2560 screen gives 1440*80/1080 = 106 and
        // 2560*80/1920 = 106 after integer division.
        LinearLayout.LayoutParams playParams = new LinearLayout.LayoutParams(
                (getResources().getDisplayMetrics().widthPixels * 80) / 1080,
                (getResources().getDisplayMetrics().heightPixels * 80) / 1920);

        playParams.gravity = Gravity.CENTER;
        ivPlay.setLayoutParams(playParams);


        btnshare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Any exception from building or launching the chooser is only logged.
                try {
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("video/mp4");
                    i.putExtra(Intent.EXTRA_STREAM,
                            Uri.fromFile(new File(selvideo)));
                    startActivity(Intent.createChooser(i, "Share Video"));
                } catch (Exception e) {
                    Log.e("Err", e.toString());
                }
            }
        });

        btndelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A dialog with a transparent window background, so the layout inside supplies the
                // visible box.
                final Dialog dialog1 = new Dialog(VideoPreview.this,
                        android.R.style.Theme_Black_NoTitleBar);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog1.setContentView(
                        R.layout.dialog_deletes);
                ImageView yes = dialog1.findViewById(R.id.yes);
                ImageView no = dialog1.findViewById(R.id.no);
                LinearLayout pops = dialog1.findViewById(R.id.pops);
                RelativeLayout ab = dialog1.findViewById(R.id.ab);
                // The box is 1054x427 and each button 290x100 on the 1080x1920 reference, with
                // width and height scaled separately.
                RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(
                        (getResources().getDisplayMetrics().widthPixels * 1054) / 1080,
                        (getResources().getDisplayMetrics().heightPixels *  427) /1920);
                boxParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                pops.setLayoutParams(boxParams);


                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                        (getResources().getDisplayMetrics().widthPixels* 290)/1080 , (getResources().getDisplayMetrics().heightPixels*100)/1920);
                buttonParams.gravity=Gravity.CENTER_HORIZONTAL;
                yes.setLayoutParams(buttonParams);
                no.setLayoutParams(buttonParams);

                // setOnClickListener(null) still marks pops clickable, so taps inside the box stop
                // there instead of reaching the view behind it. ab dismisses the dialog on any tap
                // that reaches it.
                pops.setOnClickListener(null);

                ab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog1.dismiss();

                    }
                });
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        // Nothing is deleted when the file is already gone; the dialog just
                        // closes.
                        File f = new File(selvideo);
                        if (f.exists()) {
                            f.delete();
                            MyUtils.Toast(cn, "Video Delete Successfully...");

                            // onBackPressed starts the next screen and finishes this one before
                            // the dialog is dismissed on the line below.
                            onBackPressed();
                        }

                        dialog1.dismiss();
                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog1.dismiss();
                    }
                });
                dialog1.show();
            }
        });

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // stopPosition is only logged here; start() resumes from the position VideoView
                // held at pause.
                if (videoView.isPlaying()) {
                    ivPlay.setImageResource(R.drawable.play);
                    videoView.pause();
                    stopPosition = videoView.getCurrentPosition();
                    Log.e("stop->", "" + stopPosition);
                } else {
                    ivPlay.setImageResource(R.drawable.pause);
                    Log.e("start->", "" + stopPosition);
                    videoView.start();
                }
            }
        });


        sb = findViewById(R.id.seekBar1);

        // Dragging pauses playback and releasing resumes it. onProgressChanged does nothing, so
        // the video is not moved to the thumb, and the next SeekUpdation tick sets the bar back to
        // the playing position.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
                if (videoView != null) {

                    videoView.start();
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

                if (videoView != null) {
                    videoView.pause();
                }
            }

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });

    }

    /**
     * The bar uses whole seconds, so 95,400 ms gives progress 95; the label shows minutes and
     * seconds, "01:35".
     */
    public void SeekUpdation() {

        if (videoView != null) {
            sb.setProgress(videoView.getCurrentPosition() / 1000);

            starts.setText(String.format("%02d:%02d", videoView.getCurrentPosition() / 60000, videoView.getCurrentPosition() / 1000 % 60));
            han.postDelayed(run, 1000);
        }

    }


    private void playVideo(final String paths) {
        videoView.setVideoURI(Uri.parse(paths));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            // Runs after onCreate has returned, because player callbacks come through the main
            // looper; that is why sb, found later in onCreate, is already set.
            public void onPrepared(MediaPlayer mp) {
                try {
                    // The seek bar range is in whole seconds. A 3,725,000 ms video gives max 3725
                    // and the label "62:05", since minutes are not wrapped into hours.
                    sb.setMax(videoView.getDuration() / 1000);
                    ends.setText(String.format("%02d:%02d", videoView.getDuration() / 60000, videoView.getDuration() / 1000 % 60));
                } catch (Exception e) {
                    Log.e("JJ", e.toString());

                }
                SeekUpdation();
                // 100 means full volume: setVolume turns it into 1.0.
                setVolume(mp, 100);
            }
        });

        videoView
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        setVolume(mp, 100);
                        ivPlay.setImageResource(R.drawable.play);
                        // Playback stays stopped at the start with the play icon shown; nothing
                        // restarts it.
                        stopPosition = 0;
                        videoView.seekTo(stopPosition);

                    }
                });

        // on a playback error VideoView reports it and then calls the completion listener
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });


        // This runs before preparation finishes; VideoView records the request and begins playback
        // once prepared.
        videoView.start();
    }

    /**
     * Maps amount on a log curve to a MediaPlayer volume: 1 - ln(100 - amount)/ln(100), using 0
     * for the log once amount reaches 100. So 0 gives 0.0 (silent), 90 gives 1 - ln10/ln100 = 0.5,
     * and 99 or more gives 1.0.
     */
    private void setVolume(MediaPlayer mp, int amount) {
        final int MAX_VOLUME = 100;
        final int CURRENT_VOLUME = amount;
        final float volume = (float) (1 - ((MAX_VOLUME - CURRENT_VOLUME > 0 ? Math.log(MAX_VOLUME - CURRENT_VOLUME) : 0.0) / Math.log(MAX_VOLUME)));
        mp.setVolume(volume, volume);
    }

    /**
     * Builds a confirm dialog with the same delete-then-leave steps as the custom dialog's yes
     * button, and returns it without showing it.
     */
    private AlertDialog AskOption(final int position) {
        AlertDialog myQuittingDialogBox = new AlertDialog.Builder(cn)
                .setTitle("Delete")
                .setMessage("Do you want to delete?")
                .setPositiveButton("Delete",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                File f = new File(selvideo);
                                if (f.exists()) {
                                    f.delete();
                                    MyUtils.Toast(cn, "Video Delete Successfully...");
                                    onBackPressed();
                                }
                            }
                        })
                .setNegativeButton("cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        })
                .create();
        return myQuittingDialogBox;
    }

    @Override
    protected void onDestroy() {
        // Without this, the pending run would keep firing and reposting after the activity is
        // destroyed, holding on to it and its views.
        han.removeCallbacks(run);
        super.onDestroy();
    }

    public void onBackPressed() {
        // super finishes this activity. Utils.previewSource then picks the next screen: MyCreation
        // for 0, MainActivity otherwise.
        super.onBackPressed();
        // A successful delete also comes through here, so after deleting, the user lands on the
        // same screen that Back would open.
        Intent intent;
        if (Utils.previewSource == 0) {
            intent = new Intent(cn, MyCreation.class);
        } else {
            intent = new Intent(cn, MainActivity.class);
        }

        startActivity(intent);
        finish();

    }

    /**
     * Looks up the views this activity uses, except sb, which onCreate finds itself.
     */
    void init() {
        videoView = findViewById(R.id.videoView);
        btnshare = findViewById(R.id.btnshare);
        btndelete = findViewById(R.id.btndelete);
        ivPlay = findViewById(R.id.iv_play);
        btnback = findViewById(R.id.btnback);
        box = findViewById(R.id.box);
        starts = findViewById(R.id.starts);
        ends = findViewById(R.id.ends);
        sticktext = findViewById(R.id.sticktext);
    }

}
