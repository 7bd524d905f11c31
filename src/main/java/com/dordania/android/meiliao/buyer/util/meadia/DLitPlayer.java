/*
 * Plays one audio source through a single MediaPlayer. start releases any earlier player, then
 * prepares and starts a new one. stop frees the player, and it runs on completion, on error or
 * when called. Calling start again restarts playback from the beginning.
 */
package com.dordania.android.meiliao.buyer.util.meadia;

import android.media.MediaPlayer;

import com.dordania.android.meiliao.buyer.util.Logger;

import java.io.IOException;

/**
 * Plays one voice file (a path or URL) once and frees the player when done.
 */
public class DLitPlayer {

    private final String path;
    private MediaPlayer player;

    public DLitPlayer(String path) {
        this.path = path;
    }

    public void start() {
        // Releases the player from an earlier start, so at most one exists per instance.
        stop();
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        try {
            player.setDataSource(path);
            // prepare is synchronous, so start blocks the calling thread until the source is
            // ready; for a URL that includes the network read.
            player.prepare();
            player.start();
        } catch (IOException e) {
            Logger.d("DLitPlayer", path + " " + e);
            stop();
        } catch (RuntimeException e) {
            Logger.d("DLitPlayer", path + " " + e);
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            try {
                // isPlaying can itself throw IllegalStateException in some player states, so it
                // sits inside the try; release runs either way.
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException e) {
                Logger.d("DLitPlayer", e.toString());
            }
            player.release();
            player = null;
        }
    }
}
