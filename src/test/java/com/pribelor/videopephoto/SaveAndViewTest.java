/*
 * Drives the app's save and view screens under Robolectric. The first test picks a video, adds a
 * sticker and presses Done, then checks the saved video with the machine's ffprobe and ffmpeg.
 * Done's work ends off the main thread and reports back through the main looper, so waitFor sleeps
 * and idles the looper in turns. The other tests seed the app folder with a copied raw video and
 * check MyCreation's list and VideoPreview's playback, sharing and deleting. Static fields in
 * Utils (pickedSticker, outget, previewSource) carry state between screens, and the tests both set
 * and read them.
 */
package com.pribelor.videopephoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveAndViewTest {

    /**
     * Clicks grid position 3 on the selection screen, so the grid needs at least four items. It
     * then builds EditActivity from the intent that click started; if the click starts nothing,
     * that intent is null.
     */
    private EditActivity openEdit() {
        VideoSelectActivity select = Robolectric.setupActivity(VideoSelectActivity.class);
        ((GridView) select.findViewById(R.id.list)).performItemClick(null, 3, 3);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return edit;
    }

    /**
     * Polls at most 600 times with 100 ms sleeps, about a minute, and idles the main looper after
     * each sleep so callbacks posted from worker threads run. On timeout it returns without error,
     * so the caller's next assertion is what fails.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 600 && !done.call(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Collects standard output until the end of the stream, then waits for the process to exit.
     * The exit code is not checked, so a failing command shows up as missing or wrong bytes.
     */
    private static byte[] output(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buff = new byte[4096];
        for (int read; (read = p.getInputStream().read(buff)) > 0; ) {
            out.write(buff, 0, read);
        }
        p.waitFor();
        return out.toByteArray();
    }

    @Test
    public void doneMixesTheOverlayIntoANewVideoAndOpensIt() throws Exception {
        final EditActivity edit = openEdit();
        // A 60 by 60 solid red sticker goes in the shared Utils field. The stickers click starts
        // an activity, and receiveResult feeds an OK result back as if a sticker had been chosen.
        Utils.pickedSticker = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        Utils.pickedSticker.eraseColor(android.graphics.Color.RED);
        edit.findViewById(R.id.stickers).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), android.app.Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();

        edit.findViewById(R.id.done).performClick();
        // The progress view must show at once, before the background work ends.
        assertEquals(View.VISIBLE, edit.myprog.getVisibility());
        final Intent[] preview = new Intent[1];
        // The one-slot array lets the lambda keep the started intent. The wait ends as soon as any
        // activity is started.
        waitFor(() -> (preview[0] = shadowOf(edit).getNextStartedActivity()) != null);

        assertEquals(VideoPreview.class.getName(), preview[0].getComponent().getClassName());
        File folder = new File(Environment.getExternalStorageDirectory(), "Video Overlay");
        assertTrue(new File(folder, "tmp.png").exists());
        // The copy of the raw video must be as long as the resource's available() count.
        assertEquals(edit.getResources().openRawResource(R.raw.meri_kismat_ke).available(),
                new File(Environment.getExternalStorageDirectory(), "Android/data/vid.mp4").length());
        File out = new File(Utils.outget);
        assertEquals(folder, out.getParentFile());
        // The name must be vid_ followed by 14 digits, for example vid_20260101120000.mp4.
        assertTrue(out.getName().matches("vid_\\d{14}\\.mp4"));
        // ffprobe prints one codec_type per stream with no header, so exactly one video stream
        // followed by one audio stream is expected.
        assertEquals("video\naudio\n", new String(output("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type", "-of", "csv=p=0", out.getPath())));
        // the red sticker, centred on savelay, is mixed into the middle of the video
        byte[] middle = output("ffmpeg", "-v", "error", "-i", out.getPath(), "-frames:v", "1",
                "-vf", "format=rgb24,crop=1:1:iw/2:ih/2", "-f", "rawvideo", "-");
        // The crop keeps the centre pixel of the first frame as three rgb24 bytes. Red above 200
        // with green below 60 allows for drift from lossy encoding.
        assertTrue((middle[0] & 0xff) > 200 && (middle[1] & 0xff) < 60);
        // previewSource set to 1 marks the preview as opened from a save, and the back press below
        // depends on it.
        assertEquals(1, Utils.previewSource);
        assertEquals(View.GONE, edit.myprog.getVisibility());
        // The latest dialog is taken to be the loading dialog; it must exist and be closed once
        // the work ends.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        assertFalse(loading.isShowing());

        // opened from a save, the preview plays the new file and goes home on back
        VideoPreview view = Robolectric.buildActivity(VideoPreview.class, preview[0]).setup().get();
        assertEquals(out.getPath(), shadowOf((VideoView) view.findViewById(R.id.videoView)).getVideoURIString());
        view.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedMixShowsAToastAndTakesTheLoadingViewDown() throws Exception {
        // the chosen video can't be copied out: a file stands where its folder goes
        new File(Environment.getExternalStorageDirectory(), "Android").mkdirs();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/data").createNewFile());
        final EditActivity edit = openEdit();
        // Cleared first, so the null check below proves the failed run set no output path.
        Utils.outget = null;
        edit.findViewById(R.id.done).performClick();
        // The progress view going GONE is the signal waited on here, since no activity starts on
        // failure.
        waitFor(() -> edit.myprog.getVisibility() == View.GONE);
        assertEquals("Video could not be saved", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(Utils.outget);
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    /**
     * Copies raw pass_au_me into the folder create_appfolder returns, replacing any file of the
     * same name. The preview test calls it again to bring back a deleted video.
     */
    private File savedVideo(String name) throws Exception {
        File video = new File(VideoSelectActivity.create_appfolder(org.robolectric.RuntimeEnvironment.getApplication()), name);
        try (InputStream in = org.robolectric.RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.pass_au_me)) {
            Files.copy(in, video.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return video;
    }

    @Test
    public void myCreationListsSavedVideosAndOpensOne() throws Exception {
        File video = savedVideo("vid_20260101120000.mp4");
        // tmp.png sits in the same folder but must not be listed; only the mp4 counts.
        new File(video.getParentFile(), "tmp.png").createNewFile();
        // Set to 1 first, so reading 0 after the click shows that opening a video from MyCreation
        // reset it.
        Utils.previewSource = 1;
        MyCreation creation = Robolectric.setupActivity(MyCreation.class);
        ListView list = (ListView) creation.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(video.getName(), list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(creation).getNextStartedActivity();
        assertEquals(VideoPreview.class.getName(), open.getComponent().getClassName());
        assertEquals(video.getPath(), open.getStringExtra("selvideo"));
        assertEquals(0, Utils.previewSource);
        creation.findViewById(R.id.backy).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(creation).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Each delete click must show a fresh dialog, which getLatestDialog returns.
     */
    private static android.app.Dialog askDelete(VideoPreview view) {
        view.findViewById(R.id.btndelete).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void previewPlaysSharesAndDeletes() throws Exception {
        File video = savedVideo("vid_20260101120000.mp4");
        Utils.previewSource = 0;
        // The controller is kept so the activity can be paused, stopped and destroyed at the end
        // of the test.
        org.robolectric.android.controller.ActivityController<VideoPreview> controller = Robolectric.buildActivity(VideoPreview.class,
                new Intent().putExtra("selvideo", video.getPath())).setup();
        VideoPreview view = controller.get();
        VideoView videoView = (VideoView) view.findViewById(R.id.videoView);
        ShadowVideoView shadowVideo = shadowOf(videoView);
        assertEquals(video.getPath(), shadowVideo.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());
        // A 12000 ms duration must give a seek bar maximum of 12, so the bar counts whole seconds,
        // and an end label of 00:12 in mm:ss.
        shadowVideo.setDuration(12000);
        // The shadow does not prepare media itself, so the prepared listener is fired by hand with
        // a fresh MediaPlayer.
        shadowVideo.getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
        assertEquals(12, ((SeekBar) view.findViewById(R.id.seekBar1)).getMax());
        assertEquals("00:12", ((TextView) view.findViewById(R.id.ends)).getText().toString());
        assertEquals("00:00", ((TextView) view.findViewById(R.id.starts)).getText().toString());

        ImageView play = (ImageView) view.findViewById(R.id.iv_play);
        // Each click toggles the state: playing goes to PAUSE with the play icon, and paused goes
        // back to START with the pause icon.
        play.performClick();
        assertEquals(ShadowVideoView.PAUSE, shadowVideo.getCurrentVideoState());
        assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());
        assertEquals(R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        // a playback error is left to VideoView to report, not retried
        play.performClick();
        // Paused first by the click, so the state seen after onError returns false is still PAUSE.
        assertFalse(shadowVideo.getOnErrorListener().onError(null, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        assertEquals(ShadowVideoView.PAUSE, shadowVideo.getCurrentVideoState());

        view.findViewById(R.id.btnshare).performClick();
        // Sharing goes through a chooser that wraps an ACTION_SEND carrying the file's path as
        // EXTRA_STREAM.
        Intent chooser = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals(video.getPath(), ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        android.app.Dialog ask = askDelete(view);
        ask.findViewById(R.id.no).performClick();
        assertFalse(ask.isShowing());
        ask = askDelete(view);
        // Both no and ab must close the dialog and leave the file in place.
        ask.findViewById(R.id.ab).performClick();
        assertFalse(ask.isShowing());
        assertTrue(video.exists());

        // a file already gone: yes only closes the dialog
        assertTrue(video.delete());
        ask = askDelete(view);
        ask.findViewById(R.id.yes).performClick();
        assertFalse(ask.isShowing());
        assertFalse(view.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Restores the file so that the second yes has something to delete.
        savedVideo(video.getName());
        ask = askDelete(view);
        ask.findViewById(R.id.yes).performClick();
        assertFalse(video.exists());
        assertEquals("Video Delete Successfully...", ShadowToast.getTextOfLatestToast());
        assertTrue(view.isFinishing());
        assertEquals(MyCreation.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        // After finishing, han must still hold the run callback; pause, stop and destroy together
        // must remove it.
        assertTrue(view.han.hasCallbacks(view.run));
        controller.pause().stop().destroy();
        assertFalse(view.han.hasCallbacks(view.run));
    }
}
