/*
 * Plays one sound resource at a time through a MediaPlayer, which is released when playback
 * completes or when another sound is started.
 */
package com.evrencoskun.warehouse.AppLogic.util;

import android.content.Context;
import android.media.MediaPlayer;

public class AudioPlayer {
    private MediaPlayer mMediaPlayer;
    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
    public void play(Context context, int id) {
        stop();
        mMediaPlayer = MediaPlayer.create(context, id);
        mMediaPlayer
                .setOnCompletionListener((mP) -> stop());
        mMediaPlayer.start();
    }
}
