// Replacement for the ffmpeg library's run callback: FFmpeg.execute reports here, on the main
// thread, how the machine's ffmpeg ended.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
