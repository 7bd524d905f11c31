/*
 * Records voice clips and plays audio files. startRecord names a new .amr file with a UUID inside
 * a shared voice directory under the SD card root, makes the directory if needed, and starts a
 * recorder on that path. stopRecord stops the recorder and returns the path, and play starts a
 * player on a given path.
 */
package com.dordania.android.meiliao.buyer.util.meadia;

import android.os.Environment;
import android.util.Log;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.UUidUtil;
import com.dlit.tool.util.bossonz.sd.SdUtil;
import com.dordania.android.meiliao.buyer.app.HLConstant;

import java.io.File;

public class MediaUtil {

    private static final String LOG_TAG = "MediaUtil";

    public static final String dirName = SdUtil.getRootPath() + HLConstant.APP_ABRIDGE + File.separator + "voice"
            + File.separator;
    /**
     * Null until startRecord runs, so stopRecord before any recording returns null.
     */
    String fileName = null;

    private DLitPlayer player = null;
    private DLitRecorder recorder = null;

    public void startRecord() {
        fileName = dirName + UUidUtil.getUuId() + ".amr";

        String state = Environment.getExternalStorageState();
        // A missing or unmounted card is only logged; recording still goes ahead.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Log.i(LOG_TAG, "SD Card is not mounted,It is  " + state);
        }

        File directory = new File(fileName).getParentFile();
        // A failed mkdirs is also only logged, and the recorder is still created on the path.
        if (!directory.exists() && !directory.mkdirs()) {
            Log.i(LOG_TAG, "Path to file could not be created");
        }

        recorder = new DLitRecorder(fileName);
        recorder.start();
    }

    /**
     * Returns the last recorded path even if the recorder was already stopped.
     */
    public String stopRecord() {
        if (recorder != null) {
            recorder.stop();
        }
        return fileName;
    }

    public void play(String filePath) {

        // An empty or null path is ignored. Each call creates a new player and drops the reference
        // to the last one.
        if (!TextUtils.isEmpty(filePath)) {
            player = new DLitPlayer(filePath);
            player.start();

        }

    }

}
