// Replacement for the ffmpeg library's load callback: FFmpeg.loadBinary reports whether the
// machine's ffmpeg runs.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {

    public void onSuccess() {
    }

    public void onFailure() {
    }
}
