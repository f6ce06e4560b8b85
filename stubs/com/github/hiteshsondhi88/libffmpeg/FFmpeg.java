// Replacement for the ffmpeg library, whose binaries are built for Android only: it hands the
// same arguments to the machine's ffmpeg (Debian's package) on a thread of its own and reports
// on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    public void loadBinary(final LoadBinaryResponseHandler handler) {
        execute(new String[]{"-version"}, new ExecuteBinaryResponseHandler() {
            @Override
            public void onSuccess(String message) {
                handler.onSuccess();
            }

            @Override
            public void onFailure(String message) {
                handler.onFailure();
            }
        });
    }

    /**
     * Unlike the library, which throws when a command is already running and also reports onStart
     * and onProgress, this starts a new thread on every call and reports only success or failure,
     * followed by onFinish.
     */
    public void execute(final String[] cmd, final ExecuteBinaryResponseHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                String output;
                try {
                    List<String> command = new ArrayList<>(Arrays.asList(cmd));
                    command.add(0, "ffmpeg");
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    InputStream in = process.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buff = new byte[4096];
                    int read;
                    while ((read = in.read(buff)) > 0) {
                        bytes.write(buff, 0, read);
                    }
                    ok = process.waitFor() == 0;
                    output = bytes.toString();
                } catch (Exception e) {
                    output = e.toString();
                }
                final boolean success = ok;
                final String message = output;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            handler.onSuccess(message);
                        } else {
                            handler.onFailure(message);
                        }
                        handler.onFinish();
                    }
                });
            }
        }).start();
    }
}
