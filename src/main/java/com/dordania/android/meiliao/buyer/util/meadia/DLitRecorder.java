/*
 * Records microphone audio as AMR narrow-band into one file between start and stop. On any failure
 * the MediaRecorder is released and the field cleared, so a later stop does nothing.
 */
package com.dordania.android.meiliao.buyer.util.meadia;

import android.media.MediaRecorder;

import com.dordania.android.meiliao.buyer.util.Logger;

import java.io.IOException;

/**
 * Records voice from the microphone into an AMR file.
 */
public class DLitRecorder {

    private final String fileName;
    private MediaRecorder recorder;

    public DLitRecorder(String fileName) {
        this.fileName = fileName;
    }

    public void start() {
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, then output format, then encoder and file,
            // then prepare and start. A wrong order throws IllegalStateException, which the
            // RuntimeException catch below handles.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(fileName);
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            Logger.d("DLitRecorder", fileName + " " + e);
            release();
        } catch (RuntimeException e) {
            Logger.d("DLitRecorder", fileName + " " + e);
            release();
        }
    }

    public void stop() {
        if (recorder != null) {
            try {
                // stop throws a RuntimeException when no valid audio was captured, for example
                // right after start; the file may then hold no usable audio, but the recorder is
                // still released.
                recorder.stop();
            } catch (RuntimeException e) {
                Logger.d("DLitRecorder", "nothing recorded: " + e);
            }
            release();
        }
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
