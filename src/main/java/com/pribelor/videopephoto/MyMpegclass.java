/*
 * Runs one ffmpeg command through the FFmpeg library to lay a picture over a video, then opens the
 * result in VideoPreview. The overlay must already be saved as tmp.png in the output's folder
 * before execute is called. The context must be an EditActivity, since onFinish casts it to hide
 * its myprog view and dismiss its mView.
 */
package com.pribelor.videopephoto;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import java.io.File;

public class MyMpegclass {

    /**
     * Overlays tmp.png, which lies beside the output file, on the video, scaled to it, keeping the
     * sound. On success the result opens in VideoPreview.
     */
    public static class BgMixer {
        private final Context context;
        private final String video;
        private final String out;

        public BgMixer(Context context, String video, String out) {
            this.context = context;
            this.video = video;
            this.out = out;
        }

        public void execute() {
            String overlay = new File(new File(out).getParentFile(), "tmp.png").getPath();
            // Input 0 is the video and input 1 the picture. In the graph, [o] is the picture and
            // [v] the video, and overlay puts [o] over [v]. -c:a copy keeps the sound unchanged,
            // and -y overwrites an existing out.
            String[] cmd = {"-y", "-i", video, "-i", overlay, "-filter_complex",
                    "[1:v][0:v]scale2ref[o][v];[v][o]overlay", "-c:a", "copy", out};
            FFmpeg.getInstance(context).execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    Utils.outget = out;
                    Utils.previewSource = 1;
                    context.startActivity(new Intent(context, VideoPreview.class));
                }

                @Override
                public void onFailure(String message) {
                    MyUtils.Toast(context, "Video could not be saved");
                }

                @Override
                public void onFinish() {
                    EditActivity edit = (EditActivity) context;
                    edit.myprog.setVisibility(View.GONE);
                    edit.mView.dismiss();
                }
            });
        }
    }
}
